/*
 * Static helpers that read JSON files whose top level is an array of objects.
 * getTocNumFromJSonFile turns each object's "numtree", "nametree" and "htmlpage" into a
 * TreeViewNode and adds the nodes to a new TreeView in array order. The two mapping methods build
 * HashMaps from old to new page entries. All of them read the file through the private
 * getJsonString, log JSONException and IndexOutOfBoundsException, and return whatever was built
 * before the failure.
 */
package com.brimemex.toc_module;

import com.brimemex.guideline_toc.Node;
import com.brimemex.guideline_toc.TreeView;
import com.brimemex.guideline_toc.TreeViewNode;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Class for parsing Table Of Contents Json (TOC) files into a TreeView
 * and into page mappings between editions.
 */
public class JsonTocParser{

	/**
	 * The TreeView is created before parsing. A missing file or bad JSON returns an empty tree,
	 * and an error partway through keeps the nodes already added.
	 */
	public static TreeView getTocNumFromJSonFile(String filePath){
		TreeView tree=null;
		try{
			tree=new TreeView();
			JSONArray jArray = new JSONArray(getJsonString(filePath));

			for(int i=0;i<jArray.length();i++){
				JSONObject jObject=jArray.getJSONObject(i);
				String numtree=jObject.getString("numtree");
				TreeViewNode node= new TreeViewNode (new Node(numtree, jObject.getString("nametree"), jObject.getString("htmlpage")));
				tree.addChild(node);
			}
		}
		catch(JSONException ex){
			LogCatManager.printLog(ex);
		}
		catch(IndexOutOfBoundsException e){
			LogCatManager.printLog(e);
		}
		return tree;
	}

	/**
	 * Instance method, unlike the rest of this class. It logs a missing key and returns the
	 * passed-in array unchanged.
	 */
	public String[] getJsonStringArray(JSONObject jObject, String arrayName,String[] a){
		try {
			JSONArray array=jObject.getJSONArray(arrayName);

			a = new String[array.length()];
			for(int j=0;j<array.length();j++){
				String gp=array.getString(j);
				a[j] = gp;        				
			}	
		} catch (JSONException e) {
			LogCatManager.printLog(e);
		}
		return a;
	}

	private static String getJsonString(String filePath){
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
		}
		return stringBuilder.toString();
	}
	
	
	/*
	 * Returns mapping of 
	 * page no. of previous edition and new html page of new edition
	 */
	public static HashMap<String, String> getMappingPrevPageAndNewPageFromJSonFile(String filePath){
		// Old page numbers are keyed with "." turned into "_". For example, "2.3.1" maps as
		// "2_3_1". A repeated old number keeps the last entry, since put overwrites.
		HashMap<String, String> map=new HashMap<String, String>();
		try{
			JSONArray jArray = new JSONArray(getJsonString(filePath));
			for(int i=0;i<jArray.length();i++){
				JSONObject jObject=jArray.getJSONObject(i);
				String prev_num_page=jObject.getString("old_numtree");
				String new_htmlpage=jObject.getString("new_htmlpage");
				//replace '.' with '_' in page name
				prev_num_page=prev_num_page.replace(".", "_");
				map.put(prev_num_page, new_htmlpage);
			}
		}
		catch(JSONException ex){
			LogCatManager.printLog(ex);
		}
		catch(IndexOutOfBoundsException e){
			LogCatManager.printLog(e);
		}
		return map;
	}
	
	
	/*
	 * Returns mapping of 
	 * html page of previous edition and new html page of new edition
	 */
	public static HashMap<String, String> getMappingPrevPageAndNewPageFromJSonFileOfDatabaseBackup(String filePath){
		// Keys are the "old_htmlpage" values as written, with no replacement of characters.
		// Duplicates keep the last entry.
		HashMap<String, String> map=new HashMap<String, String>();
		try{
			JSONArray jArray = new JSONArray(getJsonString(filePath));       		
			for(int i=0;i<jArray.length();i++){
				JSONObject jObject=jArray.getJSONObject(i);
				String prev_num_page=jObject.getString("old_htmlpage");
				String new_htmlpage=jObject.getString("new_htmlpage");
				map.put(prev_num_page, new_htmlpage);
			}
		}
		catch(JSONException ex){
			LogCatManager.printLog(ex);
		}
		catch(IndexOutOfBoundsException e){
			LogCatManager.printLog(e);
		}
		return map;
	}
}
