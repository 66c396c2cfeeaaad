/*
 * Reads one screen's navigationLeftButtonType object from a behaviour JSON and turns its boolean
 * flags into a button type code plus the image name for that button. The home, back and logo image
 * names come from shared Constants behaviour objects when the instance is created. Getters and
 * setters expose and override the result afterwards.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationLeftButtonBehavior extends Behavior {

	

	/**
	 * Type codes stored in NavigationLeftButtonType; BUTTON_NONE marks that no left button was
	 * chosen.
	 */
	public static final int BUTTON_HOME = 0;
	public static final int BUTTON_BACK = 1;
	public static final int BUTTON_CLIENT_ICON = 2;
	public static final int BUTTON_NONE = -1;

	public static final String NAVIGATION_LEFT_BUTTON_TYPE = "navigationLeftButtonType";
	public static final String HOME = "home";
	public static final String BACK = "back";
	public static final String NONE = "none";
	public static final String CLIENT_ICON = "clientIcon";

	/**
	 * Field initialisers run before the constructor body, so these names are already set when the
	 * constructor copies one into NavigationBackButton.
	 */
	protected String HomeButtonImg = Constants.AppCommonUIBehavior
			.getHomeButtonImg();
	protected String BackButtonImg = Constants.AppCommonUIBehavior
			.getBackButtonImg();
	protected String ClientIconImg = Constants.AppCommonStringsBehavior
			.getLogoImage();
	protected int NavigationLeftButtonType;

	/**
	 * target names the screen's section in obj; if that section is missing, getJSONObject throws
	 * and the constructor fails with ResourceNotFoundOrCorruptException.
	 */
	public NavigationLeftButtonBehavior(JSONObject obj, String target)
			throws ResourceNotFoundOrCorruptException {
		try {
			JSONObject type = obj.getJSONObject(target).optJSONObject(
					NAVIGATION_LEFT_BUTTON_TYPE);
			if (type != null) {

				// optBoolean gives false for absent or non-boolean flags, and the first true flag
				// wins in the order home, back, clientIcon. For example,
				// {"home":false,"back":true} gives BUTTON_BACK with BackButtonImg.
				if (type.optBoolean(HOME)) {
					this.NavigationLeftButtonType = BUTTON_HOME;
					this.NavigationBackButton = HomeButtonImg;
				} else if (type.optBoolean(BACK)) {
					this.NavigationLeftButtonType = BUTTON_BACK;
					this.NavigationBackButton = BackButtonImg;
				}

				else if (type.optBoolean(CLIENT_ICON)) {
					this.NavigationLeftButtonType = BUTTON_CLIENT_ICON;
					this.NavigationBackButton = ClientIconImg;
				}

				else {
					// In both BUTTON_NONE branches NavigationBackButton is not assigned and stays
					// null.
					this.NavigationLeftButtonType = BUTTON_NONE;
				}
			} else {
				this.NavigationLeftButtonType = BUTTON_NONE;
			}

		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public int getNavigationLeftButtonType() {
		return NavigationLeftButtonType;
	}

	public String getHomeButtonImg() {
		return HomeButtonImg;
	}

	public String getBackButtonImg() {
		return BackButtonImg;
	}

	public String getNavigationBackButton() {
		return NavigationBackButton;
	}

	/**
	 * Holds the image name picked by the constructor for the chosen button type, or a value given
	 * through the setter.
	 */
	protected String NavigationBackButton;

	public void setNavigationLeftButtonType(int navigationLeftButtonType) {
		this.NavigationLeftButtonType = navigationLeftButtonType;
	}

	public void setHomeButtonImg(String homeButtonImg) {
		this.HomeButtonImg = homeButtonImg;
	}

	public void setBackButtonImg(String backButtonImg) {
		this.BackButtonImg = backButtonImg;
	}

	public void setNavigationBackButton(String navigatonBackButton) {
		this.NavigationBackButton = navigatonBackButton;
	}

}
