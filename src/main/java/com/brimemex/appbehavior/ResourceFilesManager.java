/*
 * Loads the list of tools from "tools.json" in the directory returned by
 * Constants.getJsonFilesPath and offers a lookup over such a list. The constructor sets the static
 * TOOLS_PATH, which getToolsList then reads. Because the field is static, each new instance
 * overwrites the path for every instance. Read and parse errors are not caught here but passed to
 * the caller.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.JSONReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceFilesManager {
Context context;
private static String TOOLS_PATH="";
	public ResourceFilesManager(Context con) {
		this.context=con;
		// Example: if getJsonFilesPath returns "/data/json", the path becomes
		// "/data/json/tools.json" on Android, where File.separator is "/".
		TOOLS_PATH= Constants.getJsonFilesPath(context)+File.separator+"tools.json";
	}
	
	/**
	 * Every key read below is required in each JSON object. A missing or mistyped key throws
	 * JSONException out of the method, and no partial list is returned.
	 */
	public ArrayList<ToolInfo> getToolsList() throws IOException, JSONException{
		ArrayList<ToolInfo> toolList=new ArrayList<ToolInfo>();
		JSONReader jr=new JSONReader(context);
		ToolInfo ti;
			//read json file to Array List<JSONObj>
			JSONArray ary= jr.readJsonFileToArray(TOOLS_PATH);
			//append each obj to list
			for (int i = 0; i < ary.length(); i++) {
				ti=new ToolInfo();
				JSONObject obj=ary.getJSONObject(i);
				ti=new ToolInfo();
				ti.setNumTree(obj.getString("numtree"));
			    ti.setId(obj.getInt("id"));
			    ti.setNameTree(obj.getString("nametree"));
			    ti.setHtmlPage(obj.getString("htmlpage"));
			    ti.setIcon(obj.getString("ToolFromGL"));
			    ti.setToolFromGL(obj.getInt("ToolFromGL"));
			    ti.setHasPdf(obj.getBoolean("haspdf"));
	            ti.setToolIconOrder(obj.getInt("ToolIconOrder"));
	            ti.setInteractiveTypes(obj.getInt("interactiveTypes"));
	            ti.setInitialDownloadStates(obj.getBoolean("interactiveInitialDownloadStates"));
	            ti.setCalciBlocked(obj.getBoolean("interactiveCalciBlocked"));
			    toolList.add(ti);
			}
		return toolList;
	}
	
	/**
	 * Returns true at the first tool whose htmlPage equals htlmpage and whose hasPdf is true, and
	 * an empty list gives false. Example: entries (a.html, no pdf) then (a.html, pdf) give true at
	 * the second entry.
	 */
	public boolean contains(ArrayList<ToolInfo> list,String htlmpage){
		boolean b=false;
		for (Iterator<ToolInfo> ite = list.iterator(); ite.hasNext();) {
			ToolInfo temp = ite.next();
			if(temp.getHtmlPage().equals(htlmpage) && temp.isHasPdf()){
				b=true;
				break;
			}
		}
		return b;
	}
	
	
	
	
	

}
