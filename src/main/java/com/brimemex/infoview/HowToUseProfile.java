/*
 * Value holder: id is fixed at construction and read through getId, while image is a public field
 * callers can change.
 */
package com.brimemex.infoview;

/**
 * One tile of the "how to use" grid: its id and the image name.
 */
public class HowToUseProfile {
	private int id;
	public String image;

	public HowToUseProfile(int id, String image) {
		this.id = id;
		this.image = image;
	}

	public int getId() {
		return id;
	}
}
