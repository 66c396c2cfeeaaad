/*
 * Holds the settings of a custom view: an enable flag, an int target, an extra string and an image
 * name, all set by the constructor and changeable through setters.
 */
package com.brimemex.appbehavior;

public class CustomViewBehavior {

	private boolean enable;
	private int target;
	private String extra;
	private String imageName;

	public CustomViewBehavior(boolean enable, int target, String imageName,
			String extra) {
		this.enable = enable;
		this.target = target;
		this.extra = extra;
		this.imageName = imageName;
	}

	public boolean isEnable() {
		return enable;
	}

	public int getTarget() {
		return target;
	}

	public String getExtra() {
		return extra;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getImageName() {
		// Adds ".png" only when the name does not already contain it anywhere: "logo" gives
		// "logo.png", while "logo.png" is returned as is. A null name throws NullPointerException.
		return !imageName.contains(".png") ? imageName + ".png" : imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

}
