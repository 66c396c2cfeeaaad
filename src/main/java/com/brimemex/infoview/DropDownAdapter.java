/*
 * Plain ArrayAdapter setup. The constructor picks the closed-spinner layout and text view, and
 * setDropDownViewResource gives the open-list layout, so no getView override is needed.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.brimemex.general_surgery_apocketcards.R;

/**
 * Language spinner adapter: the closed spinner shows the selected name with selectedItemLayout,
 * the open list uses dropDownItemLayout. Both layouts hold the name in R.id.txtContent.
 */
public class DropDownAdapter extends ArrayAdapter<String> {

	public DropDownAdapter(Activity activity, String[] items,
			int selectedItemLayout, int dropDownItemLayout) {
		super(activity, selectedItemLayout, R.id.txtContent, items);
		// Without this call the open list would reuse selectedItemLayout, which ArrayAdapter takes
		// as its drop-down default.
		setDropDownViewResource(dropDownItemLayout);
	}
}
