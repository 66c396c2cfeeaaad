/*
 * Reads the guideline identifier list from toc.json in the app's JSON folder into a string array
 * at construction. Read failures and parse failures are both logged and reported as
 * ResourceNotFoundOrCorruptException, so callers handle a single exception type.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TocJsonBehavior extends Behavior{

	public static final String GUIDELINE_IDENTIFIER = "guideLineIdentifiers";
		
	private String[] GuidelineIdentifier;
	
	public TocJsonBehavior(final Context ctx) throws ResourceNotFoundOrCorruptException {
    	final JSONReader jsonReader = new JSONReader();
    	try {
    		JSONObject obj = jsonReader.readJsonFileToObject(Constants.getJsonFilesPath(ctx) + "/toc.json");
    		JSONArray dep = obj.getJSONArray(GUIDELINE_IDENTIFIER);
    		GuidelineIdentifier = getStrings(dep);
		} catch (IOException e) {
			// The original exception is logged but not attached to the new one, so its stack trace
			// exists only in the log.
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException();
		}
	}

	public String[] getGuidelineIdentifier() {
		return GuidelineIdentifier;
	}

	public void setGuidelineIdentifier(String[] guidelineIdentifier) {
		GuidelineIdentifier = guidelineIdentifier;
	}

	
}
