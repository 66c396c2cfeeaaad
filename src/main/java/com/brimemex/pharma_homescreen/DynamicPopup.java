/*
 * Shows a popup of icon buttons just below an anchor view from a JSON description with
 * numberOfRows and objects Row_1 to Row_N, each mapping keys to button objects. Every button
 * becomes an ImageView whose icon is loaded by DrawableManager in mode 0. All of them are added in
 * order to one horizontal layout, so rows are not laid out separately. A click forwards the
 * button's onClick_Android id, view and Extra strings to the hosting activity through
 * PopupViewClick and then closes the popup, which is sized to its measured content.
 */
package com.brimemex.pharma_homescreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.utils.io.LogCatManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPopup implements View.OnClickListener {

	/**
	 * Assigned from the hosting activity on each showPopup call and read by every icon's click
	 * listener.
	 */
	public PopupViewClick popupInterface;
	
	@Override
	public void onClick(View v) {

	}
	
	public void showPopup(final Activity context, View v,
			final JSONObject subviewObject) throws JSONException {
		try {
			// If the activity does not implement PopupViewClick, the failure is logged and the
			// field keeps its previous value.
			popupInterface = (PopupViewClick) context;
		} catch (ClassCastException e) {
			LogCatManager.printLog(e);
		}
		final PopupWindow popup = new PopupWindow(context);
		final LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.dialog_fragment);
		DrawableManager drManager = new DrawableManager(context, 0);

		// inflate the layout of the popup window
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = layoutInflater.inflate(R.layout.dialog_fragment,
				viewGroup);

		LinearLayout llParentLayout = (LinearLayout) layout
				.findViewById(R.id.popup);
		llParentLayout.setOrientation(LinearLayout.HORIZONTAL);

		/*
		 * Get the total Number of rows in the POPUP (DIALOG) menu
		 */
		int rowNo = subviewObject.getInt("numberOfRows");
		// Row objects are looked up by one-based name, so numberOfRows 2 reads Row_1 and Row_2; a
		// missing one throws JSONException out of showPopup.
		for (int i = 0; i < rowNo; i++) {

			/*
			 * Iterate over the button keys of the current row; each one is
			 * displayed in the popup.
			 */
			@SuppressWarnings("unchecked")
			final Iterator<String> iterator = subviewObject.getJSONObject(
					"Row_" + (i + 1)).keys();

			/*
			 * Row index captured for the click listener
			 */
			int iRow = i;
			// Each key in the row yields one icon; the key's value must be an object with iconName
			// and onClick_Android.
			while (iterator.hasNext()) {

				final String currentDynamicKey = (String) iterator.next();
				/*
				 * Get the button object for the current key
				 */
				final JSONObject dialogbuttonObject = subviewObject
						.getJSONObject("Row_" + (i + 1)).getJSONObject(
								currentDynamicKey);

				ImageView imgDynaPopup = new ImageView(context);
				LinearLayout.LayoutParams bgImgparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// A 15-pixel margin on every side spaces the icons within the single row.
				bgImgparams.setMargins(15, 15, 15, 15);

				imgDynaPopup.setImageBitmap(drManager
						.setIconImage(subviewObject.getJSONObject(
								"Row_" + (i + 1)).getJSONObject(
								currentDynamicKey).getString("iconName")));
				imgDynaPopup.setAdjustViewBounds(true);
				imgDynaPopup.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							
							// iRow is an effectively final copy of i, which the anonymous listener
							// needs. The JSON path is re-read at click time, and any failure shows
							// a toast and is logged before the popup is dismissed anyway.
							popupInterface.homeItemClicked(
									subviewObject
											.getJSONObject("Row_" + (iRow + 1))
											.getJSONObject(currentDynamicKey)
											.getJSONObject("onClick_Android")
											.getString("id"),
									subviewObject
											.getJSONObject("Row_" + (iRow + 1))
											.getJSONObject(currentDynamicKey)
											.getJSONObject("onClick_Android")
											.getString("view"),subviewObject
											.getJSONObject("Row_" + (iRow + 1))
											.getJSONObject(currentDynamicKey)
											.getJSONObject("onClick_Android")
											.getString("Extra"));
						} catch (Exception e) {
							Toast.makeText(context, "Clicked with error",
									Toast.LENGTH_SHORT).show();
							LogCatManager.printLog(e);
						}

						popup.dismiss();
					}
				});

				((LinearLayout) layout.findViewById(R.id.popup)).addView(
						imgDynaPopup, bgImgparams);

			}

		}

		layout.measure(0, 0);
		// Measuring with unspecified specs gives the content's natural size, which becomes the
		// popup's exact width and height.
		int popupWidth = layout.getMeasuredWidth();
		int popupHeight = layout.getMeasuredHeight();
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);
		// click on the postion and to open the popup(dropdown)
		final Point p = new Point();
		final Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		p.x = rect.left;
		// The top edge sits 5 pixels below the anchor's bottom, aligned to its left, in screen
		// coordinates.
		p.y = rect.top + rect.height() + 5;
		final int OFFSET_X = p.x;
		final int OFFSET_Y = p.y;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());
		// Displaying the popup at the specified location
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, OFFSET_X, OFFSET_Y);
	}

	
	public interface PopupViewClick{
		
		public void homeItemClicked(String id, String view, String extra);
	}
}
