/*
 * Mutable holder of four arrays, one per kind of styling, filled through setters and read through
 * getters. Arrays are kept and returned by reference without copying, so changing an array after
 * setting it changes what every reader of this object sees.
 */
package com.brimemex.notes_bookmarks;

/**
 * Colour set of one guideline, read from its TOC info: per TOC level the item background colour,
 * text colour and font family, plus the sticker colours.
 */
public class ColorConfiguration {
	private int[] colorConfig;
	private int[] guidelineTextColor;
	private String[] guidelineTextFontFamily;
	private int[] guidelineStickerColor;

	/**
	 * All four arrays stay null until their setter runs, so readers must handle null.
	 */
	public ColorConfiguration() {
	}

	public int[] getColorConfig() {
		return colorConfig;
	}

	public void setColorConfig(int[] colorConfig) {
		this.colorConfig = colorConfig;
	}

	public int[] getGuidelineTextColor() {
		return guidelineTextColor;
	}

	public void setGuidelineTextColor(int[] guidelineTextColor) {
		this.guidelineTextColor = guidelineTextColor;
	}

	public String[] getGuidelineTextFontFamily() {
		return guidelineTextFontFamily;
	}

	public void setGuidelineTextFontFamily(String[] guidelineTextFontFamily) {
		this.guidelineTextFontFamily = guidelineTextFontFamily;
	}

	public int[] getGuidelineStickerColor() {
		return guidelineStickerColor;
	}

	public void setGuidelineStickerColor(int[] guidelineStickerColor) {
		this.guidelineStickerColor = guidelineStickerColor;
	}
}
