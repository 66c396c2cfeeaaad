/*
 * Holds the how-to-use view's header settings, a coming-soon message and an ordered list of
 * profiles, each made of an id and an image name. HeaderBehavior first reads the title and client
 * icon from the HowToUseView section of Constants.BehavioralFileObject. This constructor then
 * reads the same section again for the rest.
 */
package com.brimemex.appbehavior;

import com.brimemex.infoview.HowToUseProfile;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds information from behavioral file.
 *  
 */
public class HowToUseBehaviour extends HeaderBehavior {

	public static final String HOW_TO_USE = "HowToUseView";
	public static final String IMAGE = "image";
	public static final String ID = "id";
	public static final String VIDEO_COMING_SOON_NSG = "videoComingSoonMSG";
	public static final String How_TO_Use_ProFile = "howToUseProfile";
	private String comingSoonMsg;
	private ArrayList<HowToUseProfile> list;

	public HowToUseBehaviour()
			throws ResourceNotFoundOrCorruptException {
		super(Constants.BehavioralFileObject, HOW_TO_USE);
		try {
			JSONObject obj = Constants.BehavioralFileObject
					.getJSONObject(HOW_TO_USE);
			// The message is read before the loop because obj is reassigned to each array entry
			// below.
			this.comingSoonMsg = obj.getString(VIDEO_COMING_SOON_NSG);
			JSONArray arr = obj.getJSONArray(How_TO_Use_ProFile);
			HowToUseProfile howToUseProfile;
			list = new ArrayList<HowToUseProfile>();
			// Entries keep the array's order, and an empty array gives an empty list. Any entry
			// lacking an integer id or an image fails the whole constructor.
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				howToUseProfile = new HowToUseProfile(obj.getInt(ID),
						obj.getString(IMAGE));
				list.add(howToUseProfile);
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public ArrayList<HowToUseProfile> getHowtouseItemList() {
		return list;
	}

	public String getComingSoonMsg() {
		return comingSoonMsg;
	}

	public void setComingSoonMsg(String comingSoonMsg) {
		this.comingSoonMsg = comingSoonMsg;
	}

}
