package com.brimemex.toc_module;

import android.content.Context;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Holds the interactive tools data read from tools.json
public class JsonToolsDataManager {

	public int noofPublishedIntTools;	
	private boolean icInitialDownloaded[]; // whether Initial download has been done.
	private String interactiveCalci[]; // contains the name of interactive calculators
	private String interactiveHtml[]; // html page location of calculator
	private int interactiveGuidelinesNos[]; // The guideline reference number in tool if any.
	private int interactiveIconOrder[]; // The order in which icons must be shown.
	public int interactiveTypes[]; // The type of each interactive tool
	private boolean icPDFStates[]; // Boolean values, whether a PDF is available.
	private boolean icBlockedStatus[]; // Boolean values, whether this interactive tools is blocked or not.

	/**
	 * Reads tools.json as one JSON array of objects. Entry i in every array below describes the
	 * same tool. If the file is missing or unreadable, or any entry is malformed, the error is
	 * logged and all arrays stay null.
	 */
	public JsonToolsDataManager(Context context) {
		try {
			File file = new File(Constants.getJsonFilesPath(context)
					+ File.separator + "tools.json");
			JSONObject jObject = null;
			JSONArray jArray = null;
			String json = getJsonString(file);
			jArray = new JSONArray(json);
			// The temporary arrays are assigned to the fields only after the whole loop succeeds.
			// A missing key in any entry therefore leaves every field null rather than half
			// filled.
			String tempinteractiveCalci[] = new String[jArray.length()]; // contains the name of interactive calculators
			String tempinteractiveHtml[] = new String[jArray.length()]; // html page location of calculator
			int tempinteractiveGuidelinesNos[] = new int[jArray.length()]; // The guideline reference number in tool if any.
			int tempinteractiveIconOrder[] = new int[jArray.length()]; // The order in which icons must be shown.
			boolean tempicInitialDownloaded[] = new boolean[jArray.length()]; // whether Initial download has been done.
			boolean tempicPDFStates[] = new boolean[jArray.length()]; // Boolean values, whether a PDF is available.
			boolean tempicBlockedStatus[] = new boolean[jArray.length()]; // Boolean values, whether this interactive tools is blocked or not.
			int tempinteractiveTypes[] = new int[jArray.length()]; // The type of each interactive tool


			// Every entry must hold all eight keys with matching types, or getString, getInt or
			// getBoolean throws JSONException.
			for (int i = 0; i < jArray.length(); i++) {
				jObject = jArray.getJSONObject(i);
				tempinteractiveCalci[i] = jObject.getString("nametree");
				tempinteractiveHtml[i] =jObject.getString("htmlpage");
				tempinteractiveGuidelinesNos[i] =jObject.getInt("ToolFromGL");
				tempinteractiveIconOrder[i] =jObject.getInt("ToolIconOrder");
				tempicInitialDownloaded[i] =jObject.getBoolean("interactiveInitialDownloadStates"); 
				tempicPDFStates[i] =jObject.getBoolean("haspdf");
				tempicBlockedStatus[i] =jObject.getBoolean("interactiveCalciBlocked");
				tempinteractiveTypes[i] =jObject.getInt("interactiveTypes");
			}
			interactiveCalci = tempinteractiveCalci; // contains the name of interactive calculators
			interactiveHtml = tempinteractiveHtml; // html page location of calculator
			interactiveGuidelinesNos = tempinteractiveGuidelinesNos; // The guideline reference number in tool if any.
			interactiveIconOrder = tempinteractiveIconOrder; // The order in which icons must be shown.
			icInitialDownloaded = tempicInitialDownloaded; // whether Initial download has been done.
			icPDFStates = tempicPDFStates; // Boolean values, whether a PDF is available.
			icBlockedStatus = tempicBlockedStatus; // Boolean values, whether this interactive tools is blocked or not.
			interactiveTypes = tempinteractiveTypes; // The type of each interactive tool
			
			// Runs only after all eight fields are set, because sorting swaps every array and
			// would fail on a null one.
			sortToolsList();

		} catch (JSONException e) {
			LogCatManager.printLog(e);
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
	}

	public boolean isIcBlocked(int pos) {
		return icBlockedStatus[pos];
	}

	public boolean[] getIcInitialDownloaded() {
		return icInitialDownloaded;
	}

	public boolean getIcInitialDownloadState(int position) {
		return icInitialDownloaded[position];
	}

	public String[] getInteractiveCalci() {
		return interactiveCalci;
	}

	public String getInteractiveCalciName(int position) {
		return interactiveCalci[position];
	}

	public String[] getInteractiveHtml() {
		return interactiveHtml;
	}

	public String getInteractiveHtmlNo(int position) {
		return interactiveHtml[position];
	}

	public int[] getIntGuidelinenos() {
		return interactiveGuidelinesNos;
	}

	public int getIntGuidelineno(int position) {
		return interactiveGuidelinesNos[position];
	}

	public int[] getInteractiveIconOrders() {
		return interactiveIconOrder;
	}
	
	public int getInteractiveIconOrder(int position) {
		return interactiveIconOrder[position];
	}
	
	public int getInteractiveType(int position) {
		return interactiveTypes[position];
	}
	
	
	public boolean[] getIcPDFStates() {
		return icPDFStates;
	}

	public boolean getIcPDFState(int position) {
		return icPDFStates[position];
	}
	
	
	private String getJsonString(File file) {
		// Appends a newline after every line, including the last. On IOException it returns
		// whatever was read so far, possibly an empty string. The JSONArray constructor then
		// rejects that, and the caller catches the error.
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
			reader.close();

		} catch (IOException iOE) {
			LogCatManager.printLog(iOE);
		}
		return builder.toString();

	}

	/**
	 * The passed array is never written to; only the returned reference changes. If the key is
	 * missing, the argument comes back unchanged. If an item fails partway, a new array comes back
	 * with its remaining slots null.
	 */
	public String[] getJsonStringArray(JSONObject jsonObject, String jsonArrayName,
			String localArraytoFill[]) {
		try {
			JSONArray jsonArray = jsonObject.getJSONArray(jsonArrayName);
			localArraytoFill = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				localArraytoFill[i] = jsonArray.getString(i);
			}
		} catch (JSONException jSE) {
			LogCatManager.printLog(jSE);
		}
		return localArraytoFill;
	}

	/**
	 * Same rules as getJsonStringArray; unread slots stay 0.
	 */
	public int[] getJsonIntArray(JSONObject jsonObject, String jsonArrayName,
			int localArraytoFill[]) {
		try {
			JSONArray jsonArray = jsonObject.getJSONArray(jsonArrayName);
			localArraytoFill = new int[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				localArraytoFill[i] = jsonArray.getInt(i);
			}
		} catch (JSONException jSE) {
			LogCatManager.printLog(jSE);
		}
		return localArraytoFill;
	}
	
	/**
	 * Same rules as getJsonStringArray; unread slots stay false.
	 */
	public boolean[] getJsonBooleanArray(JSONObject jsonObject, String jsonArrayName,
			boolean localArraytoFill[]) {
		try {
			JSONArray jsonArray = jsonObject.getJSONArray(jsonArrayName);
			localArraytoFill = new boolean[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				localArraytoFill[i] = jsonArray.getBoolean(i);
			}
		} catch (JSONException jSE) {
			LogCatManager.printLog(jSE);
		}
		return localArraytoFill;
	}
	
	
	/**
	 * Exchange sort, O(n squared), ordering by name without regard to case. All eight arrays must
	 * be swapped together to keep index i pointing at one tool, so any new parallel array needs a
	 * swap here. Equal names may change their relative order.
	 */
	public void sortToolsList() {
		// Sort all tool arrays together by name, ignoring case
		for (int i = 0; i < interactiveCalci.length; i++) {
			for (int j = i + 1; j < interactiveCalci.length; j++) {
				if (interactiveCalci[j]
						.compareToIgnoreCase(interactiveCalci[i]) < 0) {
					swap(interactiveCalci, j, i);
					swap(interactiveHtml, j, i);
					swap(interactiveGuidelinesNos, j, i);
					swap(interactiveIconOrder, j, i);
					swap(icPDFStates, j, i);
					swap(icInitialDownloaded, j, i);
					swap(icBlockedStatus, j, i);
					swap(interactiveTypes, j, i);
				}
			}
		}
	}
	
	/**
	 * Exchanges positions i and j; the order of the two indexes does not matter.
	 */
	public void swap(String array[], int i, int j) {
		String tempv;
		tempv = array[j];
		array[j] = array[i];
		array[i] = tempv;
	}

	public void swap(int array[], int i, int j) {
		int tempv;
		tempv = array[j];
		array[j] = array[i];
		array[i] = tempv;
	}
	
	public void swap(boolean array[], int i, int j) {
		boolean tempv;
		tempv = array[j];
		array[j] = array[i];
		array[i] = tempv;
	}

}
