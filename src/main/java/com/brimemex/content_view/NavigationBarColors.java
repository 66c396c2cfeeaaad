package com.brimemex.content_view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * Holds navigation bar styling. Fields a constructor does not set keep the defaults: white
 * buttons, dark-gray press color, and a white title aligned left. Arrays and the font family stay
 * null.
 */
public class NavigationBarColors {
	private int NavigationButtonColor = Color.WHITE;
	private int NavigationButtonOnPressColor = Color.DKGRAY;
	private int TitleColor = Color.WHITE;
	private String TitleFontFamily;
	private int TitleSize;
	private int TitleGravity = Gravity.LEFT;
	private int stickerColor[];
	private int LevelColors[];
	private Drawable LevelColorDrawable[];

	public NavigationBarColors(){

	}

	/**
	 * Sets int level colors and a title size. LevelColorDrawable stays null.
	 */
	public NavigationBarColors(int nVarColor, int onPressColor, int tTextColor, int tTextGravity, int tTextSize, int levelColors[], int stickerColor[]){
		this.NavigationButtonColor = nVarColor;
		this.NavigationButtonOnPressColor = onPressColor;
		this.TitleColor = tTextColor;
		this.TitleGravity = tTextGravity;
		// The arrays are stored as passed, so later changes by the caller show through.
		this.LevelColors = levelColors;
		this.TitleSize = tTextSize;
		this.stickerColor = stickerColor;
	}
	
	/**
	 * Sets level drawables instead. LevelColors stays null and TitleSize stays 0, so callers must
	 * check which array is present.
	 */
	public NavigationBarColors(int nVarColor, int onPressColor, int tTextColor, int tTextGravity, Drawable levelCBGDraw[], int stickerColor[]){
		this.NavigationButtonColor = nVarColor;
		this.NavigationButtonOnPressColor = onPressColor;
		this.TitleColor = tTextColor;
		this.TitleGravity = tTextGravity;
		this.LevelColorDrawable = levelCBGDraw;
		this.stickerColor = stickerColor;
	}
	/**
	 * @return the navigationButtonColor
	 */
	public int getNavigationButtonColor() {
		return NavigationButtonColor;
	}

	/**
	 * @param navigationButtonColor the navigationButtonColor to set
	 */
	public void setNavigationButtonColor(int navigationButtonColor) {
		NavigationButtonColor = navigationButtonColor;
	}

	/**
	 * @return the navigationButtonOnPressColor
	 */
	public int getNavigationButtonOnPressColor() {
		return NavigationButtonOnPressColor;
	}

	/**
	 * @param navigationButtonOnPressColor the navigationButtonOnPressColor to set
	 */
	public void setNavigationButtonOnPressColor(int navigationButtonOnPressColor) {
		NavigationButtonOnPressColor = navigationButtonOnPressColor;
	}

	/**
	 * @return the titleColor
	 */
	public int getTitleColor() {
		return TitleColor;
	}

	/**
	 * @param titleColor the titleColor to set
	 */
	public void setTitleColor(int titleColor) {
		TitleColor = titleColor;
	}

	/**
	 * @return the titleGravity
	 */
	public int getTitleGravity() {
		return TitleGravity;
	}

	/**
	 * @param titleGravity the titleGravity to set
	 */
	public void setTitleGravity(int titleGravity) {
		TitleGravity = titleGravity;
	}

	/**
	 * @return the levelColorDrawable
	 */
	public Drawable[] getLevelColorDrawable() {
		return LevelColorDrawable;
	}

	/**
	 * @param levelColorDrawable the levelColorDrawable to set
	 */
	public void setLevelColorDrawable(Drawable[] levelColorDrawable) {
		LevelColorDrawable = levelColorDrawable;
	}

	/**
	 * @return the levelColors
	 */
	public int[] getLevelColors() {
		return LevelColors;
	}

	/**
	 * @param levelColors the levelColors to set
	 */
	public void setLevelColors(int[] levelColors) {
		LevelColors = levelColors;
	}

	/**
	 * @return the titleFontFamily
	 */
	public String getTitleFontFamily() {
		return TitleFontFamily;
	}

	/**
	 * @param titleFontFamily the titleFontFamily to set
	 */
	public void setTitleFontFamily(String titleFontFamily) {
		TitleFontFamily = titleFontFamily;
	}

	/**
	 * @return the titleSize
	 */
	public int getTitleSize() {
		return TitleSize;
	}

	/**
	 * @param titleSize the titleSize to set
	 */
	public void setTitleSize(int titleSize) {
		TitleSize = titleSize;
	}

	/**
	 * @return the stickerColor
	 */
	public int[] getStickerColor() {
		return stickerColor;
	}

	/**
	 * @param stickerColor the stickerColor to set
	 */
	public void setStickerColor(int[] stickerColor) {
		this.stickerColor = stickerColor;
	}
}
