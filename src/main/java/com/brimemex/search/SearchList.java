/*
 * Adapts a list of HTML-formatted labels, with optional per-row bitmaps, into search result rows.
 * getView recycles rows through ListRowHolder and renders each label with Html.fromHtml. It then
 * shows or hides the icon according to mode and app type, and reapplies the row background.
 * removeAllData empties the labels and targets, then tells the list to refresh.
 */
package com.brimemex.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SearchBehavior;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;

import java.util.ArrayList;

public class SearchList extends ArrayAdapter {

	/**
	 * The same list that is handed to the superclass, so clearing it also empties the adapter's
	 * data.
	 */
	private ArrayList<String> homeList;
	private Context ctx;
	/**
	 * Kept in step with homeList; getView does not read it.
	 */
	private ArrayList<String> targetList;
	/**
	 * Indexed by row position in mode 1, so it must be at least as long as homeList.
	 */
	private ArrayList<Bitmap> icon;
	/**
	 * Colors passed to ResourceManager.createSelectors for every row background.
	 */
	private int[] listColors;
	SearchBehavior searchBeh;

	// will hold the mode of search list 0 for Text based search and 1 for
	// icon-text based search.
	int mode;

	public SearchList(Context context, int item_layout_id, ArrayList<String> objects,
			ArrayList<String> targets, ArrayList<Bitmap> icon, int mode,
			int[] listColors) throws ResourceNotFoundOrCorruptException {
		super(context, item_layout_id, objects);

		this.ctx = context;
		this.homeList = objects;
		this.targetList = targets;
		this.icon = icon;
		this.mode = mode;
		this.listColors = listColors;
		searchBeh = new SearchBehavior();
	}

	public void removeAllData() {
		if (targetList != null)
			targetList.clear();

		if (homeList != null)
			homeList.clear();

		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views in the row tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ListRowHolder {

		TextView txtMainlabel;
		ImageView imgNavigator;
		ImageView imgIcon;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListRowHolder holder = null;
		View row = convertView;
		
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (row == null) {
			// Always inflates search_list_item, not the layout id given to the constructor.
			row = inflater.inflate(R.layout.search_list_item, parent, false);

			holder = new ListRowHolder();
			holder.txtMainlabel = (TextView) row.findViewById(R.id.txtMainlabel);
			holder.imgNavigator = (ImageView) row.findViewById(R.id.imgNavigator);
			holder.imgIcon = (ImageView) row.findViewById(R.id.imgIcon);

			// Text color is set only when a row is inflated; recycled rows keep the color they
			// already have.
			holder.txtMainlabel.setTextColor(ResourceManager.createSelectorsForTextView(searchBeh.getSearchListTextColor()));
			row.setTag(holder);
		} else {
			holder = (ListRowHolder) row.getTag();
		}

		String text = homeList.get(position);

		holder.txtMainlabel.setText(Html.fromHtml(text));

		// A mode other than 0 or 1 leaves the icon as the recycled row had it.
		switch (mode) {
		case 0:

			holder.imgIcon.setVisibility(View.GONE);
			break;
		case 1:

			// App type 2 hides icons even in icon mode.
			if (Constants.AppCommonUIBehavior.getAppType() == 2) {

				holder.imgIcon.setVisibility(View.GONE);
			} else {
				holder.imgIcon.setVisibility(View.VISIBLE);
				holder.imgIcon.setImageBitmap(icon.get(position));
			}
			break;

		}
		
		// The background selector is rebuilt on every call, recycled rows included.
		ResourceManager.setDrawable(row,
				ResourceManager.createSelectors(listColors));

		return row;
	}
}
