/*
 * Pulls four string values out of the guideline table-of-contents JSON from a JsonTocInfoReader,
 * once in the constructor, and hands them back through getters. The styling and level fields are
 * public but never assigned here, so they stay null until other code sets them.
 */
package com.brimemex.toc_module;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TocInfoProfile {
     public JSONObject guideLineTocInfo;
     public String guideLineIdentifiers;
     public String guideLineAbbreviatedNames;
     public String guideLineLiteraturePages;
     public String interactiveToolIndexes;
     
     public String glTextSize;
 	 public String glTextFontFamily;
 	 public String glStickerColor;
 	 public String glItemBgColor;
 	 public String glTextColor;
 	 public String glItemNavigationColor;
 	 public JSONObject levelZero;
 	 public JSONObject levelOne;
 	 public JSONObject levelTwo;
 	 public JSONObject levelThree;
 	 public JSONObject levelFour;
 	 public JSONObject levelFive;
     
     public TocInfoProfile(JsonTocInfoReader jsonTocInfoReader) {
    	this.guideLineTocInfo = jsonTocInfoReader.getGuideLineTocInfo();
    	// Keys are read in order, and a missing key throws JSONException, which is only logged.
    	// Fields read before it keep their values and later ones stay null: with no
    	// "guideLineLiteraturePages" key, that field and interactiveToolIndexes both remain null.
    	try {
    		this.guideLineIdentifiers = guideLineTocInfo.getString("guideLineIdentifiers");
    		this.guideLineAbbreviatedNames = guideLineTocInfo.getString("guideLineAbbreviatedNames");
    		this.guideLineLiteraturePages = guideLineTocInfo.getString("guideLineLiteraturePages");
    		this.interactiveToolIndexes = guideLineTocInfo.getString("interactiveToolIndexes");
		} catch (JSONException e) {
			LogCatManager.printLog(e);
		}
     }

	public String getGuideLineAbbreviatedNames() {
		return guideLineAbbreviatedNames;
	}

	public String getGuideLineIdentifiers() {
		return guideLineIdentifiers;
	}

	public String getGuideLineLiteraturePages() {
		return guideLineLiteraturePages;
	}
	
	public String getInteractiveToolIndexes() {
		return interactiveToolIndexes;
	}
}
