/*
 * Loads one guideline's TOC info JSON, found through Constants.getTOCInfoFilePath with the
 * guideline number, and exposes its "guideLineTocInfo" object and the six "level_0" to "level_5"
 * objects inside it. All reading happens in the constructor; the getters return the stored
 * objects. Any exception during loading is logged and not rethrown, so fields from the failing
 * lookup onward stay null.
 */
package com.brimemex.toc_module;

import android.content.Context;
import android.util.Log;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class JsonTocInfoReader {

	JSONObject jObject;
	Context ctx;
	/**
	 * Each level field is the JSONObject found under "level_N" inside guideLineTocInfo.
	 */
	JSONObject guideLineTocInfo,levelZero,levelOne,levelTwo,levelThree,levelFour,levelFive;
	
	public JsonTocInfoReader(Context ctx, int GLNo) {
		this.ctx=ctx;
		String filePath="";
		filePath=Constants.getTOCInfoFilePath(ctx, GLNo);
		try{
			 jObject = new JSONObject(getJsonString(filePath));
			guideLineTocInfo = jObject.getJSONObject("guideLineTocInfo");
			
			// Lookups run in order, so a missing "level_3" still sets the first three levels but
			// leaves levelThree, levelFour and levelFive null.
			levelZero = guideLineTocInfo.getJSONObject("level_0");
			levelOne = guideLineTocInfo.getJSONObject("level_1");
			levelTwo = guideLineTocInfo.getJSONObject("level_2");
			levelThree = guideLineTocInfo.getJSONObject("level_3");
			levelFour = guideLineTocInfo.getJSONObject("level_4");
			levelFive = guideLineTocInfo.getJSONObject("level_5");
		}catch (Exception e) {
			LogCatManager.printLog(e);
		}
		
	}
	
	/**
	 * Reads like the TocDataManager helper, but is public and also logs the failure under the tag
	 * "Buffer Error". A missing file therefore yields "".
	 */
	public String getJsonString(String filePath){
		StringBuilder stringBuilder = new StringBuilder();
		File jsonFile = new File(filePath);
		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader(jsonFile));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line + "\n");
			}
			bufferedReader.close();
		} catch (IOException exc) {
			LogCatManager.printLog(exc);
			Log.e("Buffer Error", "Error converting result " + exc.toString());
		}
		return stringBuilder.toString();
	}

	public JSONObject getGuideLineTocInfo() {
		return guideLineTocInfo;
	}

	public JSONObject getLevelZero() {
		return levelZero;
	}

	public JSONObject getLevelOne() {
		return levelOne;
	}

	public JSONObject getLevelTwo() {
		return levelTwo;
	}

	public JSONObject getLevelThree() {
		return levelThree;
	}

	public JSONObject getLevelFour() {
		return levelFour;
	}

	public JSONObject getLevelFive() {
		return levelFive;
	}
}
