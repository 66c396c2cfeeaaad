/*
 * Builds and shows a dropdown PopupWindow just below an anchor view from a JSON description:
 * buttonsOnRows is an array of rows, each an array of button objects giving title, icon, colors,
 * size and an onClick_Android target. Each button becomes a clickable cell whose icon comes from
 * DrawableManager in mode 0. A click passes the target's id, view and Extra strings to the hosting
 * activity through DropDownViewClick and closes the popup. Popup height is the row count times the
 * cell height, clipped to the screen, and width is the full or half screen.
 */
package com.brimemex.pharma_homescreen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.utils.io.LogCatManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDropDown implements View.OnClickListener {

	/**
	 * Set from the hosting activity on each showPopup call and used by every cell's click
	 * listener.
	 */
	public DropDownViewClick dropdownClickInterface;

	@Override
	public void onClick(View v) {
		
	}
	
	public void showPopup(final Activity context, View v,
			final JSONObject dropdownObject, double dropdownListCellHeight,
			int dropdownListWidth, final String dropdownListBgColor)
			throws JSONException {
		try {
			// The activity must implement DropDownViewClick; if it does not, the cast failure is
			// only logged and the field keeps its previous value.
			dropdownClickInterface = (DropDownViewClick) context;
		} catch (ClassCastException e1) {
			LogCatManager.printLog(e1);
		}
		final PopupWindow popup = new PopupWindow(context);
		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.dropdownViewGroup);
		DrawableManager drManager = new DrawableManager(context, 0);

		// inflate the layout of the popup window
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout to that group and returns the group
		// itself, so layout is the activity's dropdownViewGroup when it exists.
		View layout = layoutInflater.inflate(R.layout.dropdown_fragment,
				viewGroup);

		LinearLayout llParentLayout = (LinearLayout) layout
				.findViewById(R.id.dropdownPopup);
		llParentLayout.setOrientation(LinearLayout.VERTICAL);

		// Each row of the dropdown list
		JSONArray dropdownItems = dropdownObject.getJSONArray("buttonsOnRows");
		int dropdownlength = dropdownItems.length();
		for (int listrow = 0; listrow < dropdownlength; listrow++) {
			/* Row to be displayed in dropdown */
			final LinearLayout ll = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			params.width = LinearLayout.LayoutParams.FILL_PARENT;
			// Every row gets the same fixed pixel height; the fraction of dropdownListCellHeight
			// is dropped by the cast.
			params.height = (int) dropdownListCellHeight;
			/*
			 * no of columns to be shown within a row
			 */
			int columns = dropdownItems.getJSONArray(listrow).length();
			for (int column = 0; column < columns; column++) {
				final JSONObject objectButton = dropdownItems.getJSONArray(
						listrow).getJSONObject(column);
				/* Column in a row */

				final LinearLayout llCol = new LinearLayout(context);
				Drawable stateDrawable = ResourceManager
						.createSelectors(
								ResourceManager.createRectangleShape(
										Behavior.getColors(objectButton
												.getJSONArray("bgColorHex")),
										null, 2),
								ResourceManager.createRectangleShape(
										Behavior.getColors(objectButton
												.getJSONArray("bgColorHex")),
										null, 2));
				ResourceManager.setDrawable(llCol, stateDrawable);

				RelativeLayout rlsingleItem = (RelativeLayout) layoutInflater
						.inflate(R.layout.home_dropdown_cell_item, llCol, false);
				// Child indexes follow home_dropdown_cell_item: 0 is the left icon, 1 the right
				// icon, 2 the title and 3 the notification text, so reordering that layout breaks
				// these casts.
				TextView txtTitle = (TextView) rlsingleItem.getChildAt(2);
				ImageView imgLeft = (ImageView) rlsingleItem.getChildAt(0);
				// A row with a single button gets a 15-pixel left inset on both title and icon.
				if (columns < 2) {
					ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) txtTitle
							.getLayoutParams();
					marginParams.setMargins(15, 0, 0, 0);
					marginParams = (ViewGroup.MarginLayoutParams) imgLeft
							.getLayoutParams();
					marginParams.setMargins(15, 0, 0, 0);
				}
				ImageView imgRight = (ImageView) rlsingleItem.getChildAt(1);
				TextView TxtNotification = (TextView) rlsingleItem.getChildAt(3);

				txtTitle.setTypeface(Typeface.create("", Typeface.BOLD));
				imgLeft.setImageBitmap(drManager.setIconImage(objectButton
						.getString("iconName")));
				imgRight.setVisibility(View.GONE);
				TxtNotification.setVisibility(View.GONE);

				// A button with an empty title shows only its icon, pushed to the right edge of
				// the cell.
				if (objectButton.getString("title").equals("")) {

					txtTitle.setVisibility(View.GONE);
					RelativeLayout.LayoutParams imgparams = (RelativeLayout.LayoutParams) imgLeft
							.getLayoutParams();
					imgparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					imgLeft.setLayoutParams(imgparams);
				}

				// An empty iconName hides the icon and pins the title to the left edge instead.
				if (objectButton.getString("iconName").equals("")) {
					imgLeft.setVisibility(View.GONE);
					RelativeLayout.LayoutParams imgparams = (RelativeLayout.LayoutParams) txtTitle
							.getLayoutParams();
					imgparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					txtTitle.setLayoutParams(imgparams);
				}

				txtTitle
						.setText(Html.fromHtml(objectButton.getString("title")));
				txtTitle.setTextColor(Behavior.getColors(objectButton
						.getJSONArray("titleColorHex"))[0]);
				// titleSize is read as an int and applied in the TextView's default unit, scaled
				// pixels.
				txtTitle.setTextSize(objectButton.getInt("titleSize"));

				/* Layout Parameters for the each column in list row */
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				/* setting column width */
				try {
					// The weight is the reciprocal of numberOfColumns, e.g. "3" gives 0.333; a
					// missing or non-numeric value falls to the catch with weight 1. Columns after
					// the first get a 6-pixel left gap in both branches.
					float no_of_cols = Float.parseFloat(objectButton
							.getString("numberOfColumns"));
					params1.width = 0;
					params1.leftMargin = (column != 0) ? 1 * 6 : 0;
					params1.weight = (1 / no_of_cols);
				} catch (Exception e) {
					params1.width = 250;
					params1.weight = 1;
					params1.leftMargin = (column != 0) ? 1 * 6 : 0;
				}
				params1.bottomMargin = 1;
				// Column width is then set to half the display width in pixels, e.g. 540 on a
				// 1080-pixel-wide screen, whichever branch ran above.
				params1.width = context.getResources().getDisplayMetrics().widthPixels / 2;


				llCol.addView(rlsingleItem);
				llCol.setPadding(5, 0, 5, 0);

				llCol.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						try {
							// The target is read from onClick_Android at click time, not when the
							// cell is built; a JSONException is logged and leaves the popup open,
							// since dismiss runs only after the callback returns.
							dropdownClickInterface.dropdownItemClicked(
									objectButton.getJSONObject("onClick_Android").getString("id"), objectButton.getJSONObject("onClick_Android").getString("view")
									, objectButton.getJSONObject("onClick_Android").getString("Extra"));
							popup.dismiss();
						} catch (JSONException e) {
							LogCatManager.printLog(e);
						}

					}
				});

				ll.addView(llCol, params1);
			}
			((LinearLayout) layout.findViewById(R.id.dropdownPopup)).addView(
					ll, params);
			((LinearLayout) layout.findViewById(R.id.dropdownPopup))
					.setFocusable(false);
			((LinearLayout) layout.findViewById(R.id.dropdownPopup))
					.setBackgroundColor(Color.parseColor(dropdownListBgColor));
		}

		layout.measure(0, 0);
		// Height is rows times cell height before truncation, e.g. 4 rows at 60.5 give 242 pixels.
		int popupHeight = (int) (dropdownlength * dropdownListCellHeight);
		popup.setContentView(layout);
		popup.setFocusable(true);
		// click on the postion and to open the popup(dropdown)
		final Point p = new Point();
		final Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		p.x = rect.left;
		// The popup's top is 3 pixels below the anchor's bottom edge in screen coordinates,
		// aligned with its left edge.
		p.y = rect.top + rect.height() + 3;
		int popupWidth;
		// Only the value 100 gives the full screen width; any other value gives half, e.g. 1080 or
		// 540 pixels.
		if (dropdownListWidth == 100)
			popupWidth = context.getResources().getDisplayMetrics().widthPixels;
		else
			popupWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
		// If the list would run past the screen bottom, the height is cut to the space below the
		// anchor. E.g. p.y 400, height 1000, screen 1280 gives 1280 - 400 = 880.
		if(p.y+popupHeight >context.getResources().getDisplayMetrics().heightPixels){
			popupHeight = context.getResources().getDisplayMetrics().heightPixels - p.y;
		}


		popup.setHeight(popupHeight);
		popup.setWidth(popupWidth);
		final int OFFSET_X = p.x;
		final int OFFSET_Y = p.y;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());
		// Displaying the popup at the specified location
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, OFFSET_X, OFFSET_Y);
		ScrollView scrollview = (ScrollView) layout
				.findViewById(R.id.scrollviewContainer);
		// Scrolled to the top after showing so the first row is visible when the list opens.
		scrollview.fullScroll(ScrollView.FOCUS_UP);

	}

	/**
	 * Implemented by the activity passed to showPopup; receives the clicked button's id, view and
	 * Extra strings.
	 */
	public interface DropDownViewClick {

		public void dropdownItemClicked(String id, String view, String extra);
	}
}
