/*
 * Value holder: the id is fixed once built and read through getId, and image stays a public,
 * writable field.
 */
package com.brimemex.infoview;

/**
 * One tile of the info screen grid: the view id it opens and the image name.
 */
public class InfoViewProfile {
	private int id;
	public String image;

	public InfoViewProfile(int id, String image) {
		this.id = id;
		this.image = image;
	}

	public int getId() {
		return id;
	}
}
