/*
 * Loads the table-of-contents tool styling from TOCdesign_tools.json in the app's JSON folder and
 * exposes it as arrays indexed by level, 0 or 1. The constructor reads the file into a string and
 * parses its ToolInfo object. For level_0 and level_1 it keeps the first color of each color array
 * plus the font size and family. The arrays are assigned only after both levels parse, so any read
 * or parse failure is logged and leaves all five public arrays null.
 */
package com.brimemex.toc_module;

import android.content.Context;

import com.brimemex.appbehavior.Behavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class ToolInfoProfile {
	public int[] bgColor, textColor, textSize, navigationBarColor; 
	public String[] textFamily;
	JSONObject jObject = null, ToolInfo, levelOne, levelZero;
	Context context;
	
	public ToolInfoProfile(Context ctx){
		this.context = ctx;
		String jString = getJsonString(new File(Constants.getJsonFilesPath(ctx) + File.separator + "TOCdesign_tools.json"));
		try {
			jObject =  new JSONObject(jString);
			ToolInfo = jObject.getJSONObject("ToolInfo");
			
			// Array size; the loop below walks the same two levels.
			int level = 2;
			int[] strClr = new int[level];
			int[] strTextSize = new int[level];
			String[] strTextFontFamily = new String[level];
			int[] strTextColor = new int[level];
			int[] strItemNavigationColor = new int[level];
			for (int i = 0; i < 2; i++) {
				JSONObject jsontempObj = ToolInfo.getJSONObject("level_" + i);
				// Only the first color that Behavior.getColors returns is kept for each color key.
				int[] color = Behavior.getColors(jsontempObj.getJSONArray("Background-Color-Hex"));
				strClr[i] = color[0];
				strTextSize[i] = jsontempObj.getInt("font-size");
				strTextFontFamily[i] = jsontempObj.getString("font-family");
				int[] txtColor = Behavior.getColors(jsontempObj.getJSONArray("Text-Color-Hex"));
				strTextColor[i] = txtColor[0];
				int[] itemNavigationColor = Behavior.getColors(jsontempObj.getJSONArray("ItemNavigationColor"));
				strItemNavigationColor[i] = itemNavigationColor[0];
			}
			bgColor = strClr;
			textColor = strTextColor;
			textFamily = strTextFontFamily;
			textSize = strTextSize;
			navigationBarColor = strItemNavigationColor;
		} catch (Exception e) {
			LogCatManager.printLog(e); 
		}
	}

	/**
	 * Reads the file line by line and adds a newline after each. On IOException it logs and
	 * returns whatever was read so far, possibly an empty string.
	 */
	private String getJsonString(File file) {
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line + "\n");
			}
			br.close();
		} catch (IOException e) {
			LogCatManager.printLog(e); 
		}
		return text.toString();
	}
	
	public int[] getTextColor() {
		return textColor;
	}
	
	public String[] getTextFamily() {
		return textFamily;
	}
	
	public int[] getTextSize() {
		return textSize;
	}

	 
	public int[] getBgColor() {
		return bgColor;
	}
	
	public int[] getNavigationBarColor() {
		return navigationBarColor;
	}
}
