/*
 * Holds the display properties of one home item: title, icon name, title color and an onClick
 * string, all exposed through getters. The constructor also builds the background once, as a
 * state-list drawable from two rectangle shapes in the normal and pressed colors sharing the given
 * corner radius, so getBgStateDrawable returns that same instance each time.
 */
package com.brimemex.pharma_homescreen;

import android.graphics.drawable.StateListDrawable;

import com.brimemex.graphics.ResourceManager;

public class HomeItemPropertyController {
	@SuppressWarnings("unused")
	private int[] bgColor_normal, bgColor_pressed;
	private String title, titleColor;
	private String iconName;
	private String onClick;
	private StateListDrawable bgStateDrawable;

	public HomeItemPropertyController(String title, String iconName,
			int[] bgColorN, int[] bgColorP, String titleColor, String onClick, int roundedCorner) {
		this.title = title;
		this.iconName = iconName;
		this.bgColor_normal = bgColorN;
		this.bgColor_pressed = bgColorP;
		this.titleColor = titleColor;
		this.onClick = onClick;

		bgStateDrawable = ResourceManager.createSelectors(ResourceManager
				.createRectangleShape(bgColorN, null, roundedCorner),
				ResourceManager.createRectangleShape(bgColorP, null, roundedCorner));

	}

	public String getTitle() {
		return title;
	}

	public String getIconName() {
		return iconName;
	}

	public StateListDrawable getBgStateDrawable() {
		return bgStateDrawable;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public String getOnClick() {
		return onClick;
	}
}
