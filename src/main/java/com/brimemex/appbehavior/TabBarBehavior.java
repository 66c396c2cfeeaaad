/*
 * Reads the behavioral JSON file and takes its "bottomBar" section: a background color array and
 * an ordered list of tab items, each pairing an int id with an image name from "tabBarProfile".
 * Any IOException or JSONException is logged and rethrown as ResourceNotFoundOrCorruptException.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBarBehavior extends Behavior {

	public static final String TAB_BAR_PROFILE = "tabBarProfile";
	public static final String ID = "id";
	public static final String IMAGE = "image";
	public static final String TAB_BAR_BACKGROUND_COLORS = "backgroundColor";
	public static final String BOTTON_BAR = "bottomBar";

	private int BackgroundColors[];
	ArrayList<TabBarItem> Items;

	/**
	 * A non-static inner class, so each instance is tied to the enclosing TabBarBehavior.
	 */
	public class TabBarItem {

		public int Id;
		public String Image;

		public TabBarItem(int id, String image) {
			Id = id;
			Image = image;
		}
	}

	public  TabBarBehavior(Context context)
			throws ResourceNotFoundOrCorruptException {
		JSONReader reader = new JSONReader();

		try {
			JSONObject Info = reader
					.readJsonFileToObject(Constants
							.getBehavioralFilePath(context));
			
			JSONObject InfoItem = Info.getJSONObject(BOTTON_BAR);
			
			this.BackgroundColors = getColors(InfoItem
					.getJSONArray(TAB_BAR_BACKGROUND_COLORS));
			
			Items = new ArrayList<TabBarItem>();
			
			JSONArray TabBarProfile = InfoItem.getJSONArray(TAB_BAR_PROFILE);
			
			// Items keep the array order. Duplicate ids are kept as they are, and an empty profile
			// array gives an empty list.
			for (int i = 0; i < TabBarProfile.length(); i++) {
				// InfoItem is reused for each tab entry, because the bottomBar object is no longer
				// needed.
				InfoItem = TabBarProfile.getJSONObject(i);
				Items.add(new TabBarItem(InfoItem.getInt(ID), InfoItem
						.getString(IMAGE)));
			}
			
		} catch (IOException | JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	public int[] getBackgroundColors() {
		return BackgroundColors;
	}

	public ArrayList<TabBarItem> getItems() {
		// Returns the live list, so callers that add or remove entries change this object's items.
		return Items;
	}
}
