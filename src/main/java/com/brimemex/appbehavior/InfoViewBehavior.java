/*
 * Holds the info view's settings: header data from HeaderBehavior, a get-more button flag, a
 * background image name, a logo icon and an ordered list of profiles, each with an id and an
 * image. The parent constructor and this constructor both read the InfoViewController section of
 * Constants.BehavioralFileObject. Any JSON failure becomes ResourceNotFoundOrCorruptException
 * carrying the error message.
 */
package com.brimemex.appbehavior;

import com.brimemex.infoview.InfoViewProfile;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds Information of infoView from behavioural file.
 *
 */
public class InfoViewBehavior extends HeaderBehavior {

	public static final String INFOVIEW_CONTROLLER = "InfoViewController";
	public static final String SHOW_GET_MOTE_BUTTON = "showGetMoreButton";
	public static final String INFOVIEW_BG_IMG = "infoViewBGImg";
	public static final String INFOVIEW_PROFILE = "infoViewProfile";
	public static final String IMAGE = "image";
	public static final String ID = "id";
	public static final String SHOW_TOPBAR_FOR_SEARCH_BUTTON = "showTopBarForSearchButton";

	private boolean getMoreButton;
	private String InfoviewBgImg;
	private ArrayList<InfoViewProfile> list;

	private LogoIcon logoIcon;

	public InfoViewBehavior() throws ResourceNotFoundOrCorruptException {
		super(Constants.BehavioralFileObject, INFOVIEW_CONTROLLER);
		try {
			JSONObject obj = Constants.BehavioralFileObject
					.getJSONObject(INFOVIEW_CONTROLLER);
			// The flag and the background image name are required keys; getBoolean and getString
			// throw JSONException when they are absent.
			getMoreButton = obj.getBoolean(SHOW_GET_MOTE_BUTTON);
			InfoviewBgImg = obj.getString(INFOVIEW_BG_IMG);
			// LogoIcon.init has to receive the section before the loop below reassigns obj to each
			// array entry.
			logoIcon = LogoIcon.init(obj);
			JSONArray arr = obj.getJSONArray(InfoViewBehavior.INFOVIEW_PROFILE);
			InfoViewProfile infoViewProfile;
			list = new ArrayList<InfoViewProfile>();
			// Entries keep the array's order, and an empty array gives an empty list. One entry
			// without an integer id or an image fails the whole constructor.
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				infoViewProfile = new InfoViewProfile(obj.getInt(ID),
						obj.getString(IMAGE));
				list.add(infoViewProfile);
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public boolean isGetMoreButton() {
		return getMoreButton;
	}

	public void setGetMoreButton(boolean getMoreButton) {
		this.getMoreButton = getMoreButton;
	}

	public String getInfoviewBgImg() {
		return InfoviewBgImg;
	}

	public void setInfoviewBgImg(String infoviewBgImg) {
		InfoviewBgImg = infoviewBgImg;
	}

	public ArrayList<InfoViewProfile> getInfoViewItemList() {
		// Returns the stored list itself, so changes made by one caller are seen by later callers.
		return list;
	}

	public LogoIcon getLogoIcon() {
		return logoIcon;
	}

}
