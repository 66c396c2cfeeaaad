/*
 * Plain value holder whose public fields are set once by the constructor and may be changed freely
 * afterwards.
 */
package com.brimemex.general_surgery_apocketcards;

/**
 * One tab of the tab-bar JSON: its id and image name.
 */
public class TabBarProfile {
	public String id;
	public String image;

	public TabBarProfile(String id, String image) {
		this.id = id;
		this.image = image;
	}
}
