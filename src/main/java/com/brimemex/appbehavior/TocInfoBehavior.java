/*
 * Loads one guideline's table-of-contents styling from an external JSON file and keeps it in plain
 * fields. The constructor reads the whole guideLineTocInfo object at once: name, identifier and
 * literature-page strings, a sticker color array, an integer index, and one NavigationBarColors
 * for each tree level from level_0 through level_5. Every required key is fetched with a throwing
 * getter, so an absent or mistyped entry stops construction with JSONException, and nothing gets a
 * default value. After construction the fields are only read or replaced through the accessors,
 * and no setter recomputes any other field.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.content_view.NavigationBarColors;
import com.brimemex.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No superclass constructor is called explicitly, so Behavior's no-argument constructor runs
 * before the file is read.
 */
public class TocInfoBehavior extends Behavior {

	/**
	 * GUIDELINE_TOC_INFO names the top-level object, and the next two keys are read from inside
	 * it.
	 */
	public static final String GUIDELINE_TOC_INFO = "guideLineTocInfo";
	public static final String GUIDELINE_ABBREVIATITED_NAMES = "guideLineAbbreviatedNames";
	public static final String GUIDELINE_IDENTIFIER = "guideLineIdentifiers";

	/**
	 * Of the GL_ keys, only GL_STICKER_COLOR is read from tocInfo itself. The others, and the
	 * NAV_BAR_ keys, are read from each level object.
	 */
	public static final String GL_STICKER_COLOR = "glStickerColor";
	public static final String GL_TEXT_SIZE = "glTextSize";
	public static final String GL_TEXT_COLOR = "glTextColor";
	public static final String GL_ITEM_BG_COLOR = "glItemBgColor";
	/**
	 * Preferred keys: when a level object has an array under one of these, it is used instead of
	 * the matching GL_TEXT_COLOR or GL_ITEM_BG_COLOR array.
	 */
	public static final String NAV_BAR_TEXT_COLOR = "navBarTextColorHex";
	public static final String NAV_BAR_COLOR_HEX = "navBarColorHex";

	private String GuidelineAbbreviatedName;

	private String GuidelineIdentifiers;

	private String GuidelineLitraturePage;

	/**
	 * All six level entries receive this same array through setStickerColor in the constructor.
	 */
	private int[] GlStickerColor;

	private int InteractiveToolIndex;

	/**
	 * Holds six entries after construction, added in order, so index n holds the styling read from
	 * level_n.
	 */
	private ArrayList<NavigationBarColors> level;


	/**
	 * GuidelineNo only selects the file path through Constants and is not stored. The read goes
	 * through readExternalJsonFileToObject on a context-bound JSONReader, and any IOException from
	 * it reaches the caller unchanged.
	 */
	public TocInfoBehavior(Context ctx, int GuidelineNo) throws IOException, JSONException {
		JSONReader jsonReader = new JSONReader(ctx);
		JSONObject objinfo = jsonReader
				.readExternalJsonFileToObject(Constants.getNavigationInfoFilePath(ctx, GuidelineNo));

		JSONObject tocInfo = objinfo.getJSONObject(TocInfoBehavior.GUIDELINE_TOC_INFO);
		GuidelineAbbreviatedName = tocInfo.getString(TocInfoBehavior.GUIDELINE_ABBREVIATITED_NAMES);

		GuidelineIdentifiers = tocInfo.getString(TocInfoBehavior.GUIDELINE_IDENTIFIER);

		GuidelineLitraturePage = tocInfo.getString("guideLineLiteraturePages");

		// Converted once here and then reused for all six levels below.
		GlStickerColor = getColors(tocInfo.getJSONArray(TocInfoBehavior.GL_STICKER_COLOR));

		InteractiveToolIndex = tocInfo.getInt("interactiveToolIndexes");

		level = new ArrayList<NavigationBarColors>();

		// Each level block repeats the same steps. Title size and font family are required, and
		// each color then falls back from its navBar key to its gl key.
		JSONObject obj = tocInfo.getJSONObject("level_0");

		NavigationBarColors navBar = new NavigationBarColors();

		navBar.setTitleSize(obj.getInt(TocInfoBehavior.GL_TEXT_SIZE));

		navBar.setTitleFontFamily(obj.getString("glTextFontFamily"));
		// optJSONArray returns null when the key is absent or not an array, and in either case the
		// glTextColor array is read instead, so that array must then exist. Only element 0 of the
		// converted array is used, so the chosen array must yield at least one color. For example,
		// [a, b] sets the title color to a and ignores b.
		if (obj.optJSONArray(NAV_BAR_TEXT_COLOR) != null) {
			navBar.setTitleColor(getColors(obj.getJSONArray(NAV_BAR_TEXT_COLOR))[0]);
		}else{
			navBar.setTitleColor(getColors(obj.getJSONArray(GL_TEXT_COLOR))[0]);
		}
		
		// Unlike the title color, the whole converted array is kept, so one level can carry
		// several background colors.
		if (obj.optJSONArray(NAV_BAR_COLOR_HEX) != null) {
			navBar.setLevelColors(getColors(obj.getJSONArray(NAV_BAR_COLOR_HEX)));
		}else{
			navBar.setLevelColors(getColors(obj.getJSONArray(GL_ITEM_BG_COLOR)));
		}
		
		navBar.setStickerColor(GlStickerColor);

		level.add(navBar);

		// A new NavigationBarColors is created for each level, so filling this one leaves the
		// entries already in the list unchanged.
		obj = tocInfo.getJSONObject("level_1");

		navBar = new NavigationBarColors();
		navBar.setTitleSize(obj.getInt(TocInfoBehavior.GL_TEXT_SIZE));

		navBar.setTitleFontFamily(obj.getString("glTextFontFamily"));
		if (obj.optJSONArray(NAV_BAR_TEXT_COLOR) != null) {
			navBar.setTitleColor(getColors(obj.getJSONArray(NAV_BAR_TEXT_COLOR))[0]);
		}else{
			navBar.setTitleColor(getColors(obj.getJSONArray(GL_TEXT_COLOR))[0]);
		}
		if (obj.optJSONArray(NAV_BAR_COLOR_HEX) != null) {
			navBar.setLevelColors(getColors(obj.getJSONArray(NAV_BAR_COLOR_HEX)));
		}else{
			navBar.setLevelColors(getColors(obj.getJSONArray(GL_ITEM_BG_COLOR)));
		}
		
		navBar.setStickerColor(GlStickerColor);

		level.add(navBar);

		obj = tocInfo.getJSONObject("level_2");

		navBar = new NavigationBarColors();
		navBar.setTitleSize(obj.getInt(TocInfoBehavior.GL_TEXT_SIZE));
		navBar.setTitleFontFamily(obj.getString("glTextFontFamily"));
		if (obj.optJSONArray(NAV_BAR_TEXT_COLOR) != null) {
			navBar.setTitleColor(getColors(obj.getJSONArray(NAV_BAR_TEXT_COLOR))[0]);
		}else{
			navBar.setTitleColor(getColors(obj.getJSONArray(GL_TEXT_COLOR))[0]);
		}
		if (obj.optJSONArray(NAV_BAR_COLOR_HEX) != null) {
			navBar.setLevelColors(getColors(obj.getJSONArray(NAV_BAR_COLOR_HEX)));
		}else{
			navBar.setLevelColors(getColors(obj.getJSONArray(GL_ITEM_BG_COLOR)));
		}
		
		navBar.setStickerColor(GlStickerColor);

		level.add(navBar);

		obj = tocInfo.getJSONObject("level_3");
		navBar = new NavigationBarColors();
		navBar.setTitleSize(obj.getInt(TocInfoBehavior.GL_TEXT_SIZE));
		navBar.setTitleFontFamily(obj.getString("glTextFontFamily"));
		if (obj.optJSONArray(NAV_BAR_TEXT_COLOR) != null) {
			navBar.setTitleColor(getColors(obj.getJSONArray(NAV_BAR_TEXT_COLOR))[0]);
		}else{
			navBar.setTitleColor(getColors(obj.getJSONArray(GL_TEXT_COLOR))[0]);
		}
		if (obj.optJSONArray(NAV_BAR_COLOR_HEX) != null) {
			navBar.setLevelColors(getColors(obj.getJSONArray(NAV_BAR_COLOR_HEX)));
		}else{
			navBar.setLevelColors(getColors(obj.getJSONArray(GL_ITEM_BG_COLOR)));
		}
		
		navBar.setStickerColor(GlStickerColor);

		level.add(navBar);

		obj = tocInfo.getJSONObject("level_4");
		navBar = new NavigationBarColors();
		navBar.setTitleSize(obj.getInt(TocInfoBehavior.GL_TEXT_SIZE));
		navBar.setTitleFontFamily(obj.getString("glTextFontFamily"));
		if (obj.optJSONArray(NAV_BAR_TEXT_COLOR) != null) {
			navBar.setTitleColor(getColors(obj.getJSONArray(NAV_BAR_TEXT_COLOR))[0]);
		}else{
			navBar.setTitleColor(getColors(obj.getJSONArray(GL_TEXT_COLOR))[0]);
		}
		if (obj.optJSONArray(NAV_BAR_COLOR_HEX) != null) {
			navBar.setLevelColors(getColors(obj.getJSONArray(NAV_BAR_COLOR_HEX)));
		}else{
			navBar.setLevelColors(getColors(obj.getJSONArray(GL_ITEM_BG_COLOR)));
		}
		navBar.setStickerColor(GlStickerColor);

		level.add(navBar);

		// Last level read: any further levels in the file are ignored. A file without level_5
		// throws here after five levels were built, and no instance is returned.
		obj = tocInfo.getJSONObject("level_5");
		navBar = new NavigationBarColors();
		navBar.setTitleSize(obj.getInt(TocInfoBehavior.GL_TEXT_SIZE));
		navBar.setTitleFontFamily(obj.getString("glTextFontFamily"));
		if (obj.optJSONArray(NAV_BAR_TEXT_COLOR) != null) {
			navBar.setTitleColor(getColors(obj.getJSONArray(NAV_BAR_TEXT_COLOR))[0]);
		}else{
			navBar.setTitleColor(getColors(obj.getJSONArray(GL_TEXT_COLOR))[0]);
		}
		if (obj.optJSONArray(NAV_BAR_COLOR_HEX) != null) {
			navBar.setLevelColors(getColors(obj.getJSONArray(NAV_BAR_COLOR_HEX)));
		}else{
			navBar.setLevelColors(getColors(obj.getJSONArray(GL_ITEM_BG_COLOR)));
		}
		
		navBar.setStickerColor(GlStickerColor);

		level.add(navBar);
	}

	public String getGuidelineAbbreviatedName() {
		return GuidelineAbbreviatedName;
	}

	public void setGuidelineAbbreviatedName(
			String guidelineAbbreviatedName) {
		GuidelineAbbreviatedName = guidelineAbbreviatedName;
	}

	public String getGuidelineIdentifiers() {
		return GuidelineIdentifiers;
	}

	public void setGuidelineIdentifiers(String guidelineIdentifiers) {
		GuidelineIdentifiers = guidelineIdentifiers;
	}

	public String getGuidelineLitraturePage() {
		return GuidelineLitraturePage;
	}

	public void setGuidelineLitraturePage(String guidelineLitraturePage) {
		GuidelineLitraturePage = guidelineLitraturePage;
	}

	public int[] getGlStickerColor() {
		return GlStickerColor;
	}

	/**
	 * Replacing this array does not reach the level entries, which still hold the array given to
	 * them during construction.
	 */
	public void setGlStickerColor(int[] glStickerColor) {
		GlStickerColor = glStickerColor;
	}

	public int getInteractiveToolIndex() {
		return InteractiveToolIndex;
	}

	public void setInteractiveToolIndex(int interactiveToolIndex) {
		InteractiveToolIndex = interactiveToolIndex;
	}

	/**
	 * Returns the live list, so any changes a caller makes are seen by this object and by every
	 * other holder of the list.
	 */
	public ArrayList<NavigationBarColors> getLevel() {
		return level;
	}

	public void setLevel(ArrayList<NavigationBarColors> level) {
		this.level = level;
	}
}
