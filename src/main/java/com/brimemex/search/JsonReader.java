/*
 * Loads a JSON array from a file on disk into two parallel lists, pairing each element's "jumpto"
 * string with its "name" string at the same index. The constructor calls setIndexJSonFile, which
 * reads the whole file through getJsonString and then walks the array. getKeyList and getValueList
 * hand out the lists themselves, not copies. A separate static helper copies a named string array
 * out of any JSONObject.
 */
package com.brimemex.search;

import android.content.Context;

import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonReader {
	
	/**
	 * Holds "jumpto" values; index i here matches index i in valueList.
	 */
	ArrayList<String> keyList;
	ArrayList<String> valueList;
	JSONArray jsonArray;
	Context context;
	
	public JsonReader(Context ctx,String searchJsonFilePath){
		
		context = ctx;
		setIndexJSonFile(searchJsonFilePath);

	}
	
	public void setIndexJSonFile(String jsonFileName){
		JSONArray jsonTree;

		// Both lists are replaced before parsing, so a second call discards earlier entries.
		keyList = new ArrayList<String>();
    	valueList = new ArrayList<String>();

    	try {
			jsonTree = new JSONArray(getJsonString(jsonFileName));

		    for(int jsonElm=0;jsonElm<jsonTree.length();jsonElm++) {
		        JSONObject object = jsonTree.getJSONObject(jsonElm);  
		        // If an element lacks either key, getString throws, the loop stops, and pairs
		        // added before that element remain.
		        keyList.add(object.getString("jumpto"));
		        valueList.add(object.getString("name"));

		    }
		    
		} catch (JSONException e) {
			// If the file could not be read, the text is empty, this constructor throws, and both
			// lists stay empty.
			LogCatManager.printLog(e);
		}
    	catch(IndexOutOfBoundsException ex)
    	{
    		LogCatManager.printLog(ex);
    	}
	}
	
	/**
	 * Reads line by line and adds a newline after each line; on IOException the text read so far
	 * is returned.
	 */
	private static String getJsonString(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        File jsonFile = new File(fileName);
        try {
          BufferedReader bufferedReader = new BufferedReader(
                                            new FileReader(jsonFile));
          String line;
          while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line + "\n");
          }
          bufferedReader.close();
        } catch (IOException e) {
        	LogCatManager.printLog(e);
        }
        return stringBuilder.toString();
      }
	
	/**
	 * 
	 * This function is used to get the json string array from the json data and returns the data as	String array.
	 * @param jsonObject
	 * @param jsonArrayName 
	 * @param localArraytoFill
	 * @return array
	 */
	public static String[] getJsonStringArray(JSONObject jsonObject,String jsonArrayName,String[] localArraytoFill)
	{
		JSONArray jsonArray;
	   	try {
			jsonArray = jsonObject.getJSONArray(jsonArrayName);
			
			// A new array replaces the one passed in, so the caller's array is never written. On
			// JSONException the result is either the array that was passed in or this new array,
			// partly filled.
			localArraytoFill= new String[jsonArray.length()];
		       for(int i = 0; i < jsonArray.length(); i++){
		    	   localArraytoFill[i]=jsonArray.getString(i);
		    	     
		       }
			
		} catch (JSONException e) {
			LogCatManager.printLog(e);
		}
	    
	    
	    return localArraytoFill;
	}

	public ArrayList<String> getKeyList() {
		return keyList;
	}
	
	public ArrayList<String> getValueList() {
		return valueList;
	}
}
