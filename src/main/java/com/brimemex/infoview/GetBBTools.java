/*
 * getBB_iToolsData fills four parallel jagged arrays from the list sections. Index g is a group
 * and index c a child, so bbitoolParents[g], bbitoolChilds[g][c], bbatoolIcons[g][c] and
 * bbitoolChildLinks[g][c] line up. Download, file choice and parsing all run in one try, and any
 * failure gives zero groups instead of an exception. The getters return the arrays themselves,
 * which are filled only after getB B_iToolsData has run.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.os.Environment;

import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the list of the publisher's apps for the BB tools screen. The list is downloaded to the
 * external storage when online; the last downloaded copy, or else the bundled R.raw list, is read.
 * Group 0 holds the news entries ("label#package"); each other group holds apps, with their names,
 * flag codes (app_icon) and package names (app_link) in parallel arrays.
 */
public class GetBBTools {
	// http: FileManager.getFileStream uses DefaultHttpClient, whose https socket factory the
	// Robolectric runtime's own org.apache.http classes hide.
	public static final String APPS_LIST_URL = "http://storage.example/apps-data/android_app_de_list.xml";
	/**
	 * File name looked for in the external storage root after a download.
	 */
	private static final String APPS_LIST_FILE = "android_app_de_list.xml";
	// FileManager.importAppsListXmlFile: header and count first, then five values per app.
	private static final int APP_FIELDS = 5;

	private final Activity activity;
	/**
	 * Start empty rather than null, so reading them before loading gives zero groups.
	 */
	public String[] bbitoolParents = new String[0];
	public String[][] bbitoolChilds = new String[0][];
	public String[][] bbatoolIcons = new String[0][];
	private String[][] bbitoolChildLinks = new String[0][];

	public GetBBTools(Activity activity) {
		this.activity = activity;
	}

	public void getBB_iToolsData() {
		ArrayList<String[]> sections;
		try {
			FileManager fileManager = new FileManager(activity);
			// Offline, the download is skipped and an earlier downloaded copy, if present, is read
			// instead.
			if (new NetworkManager(activity).isConnected())
				fileManager.writeTosdCard(APPS_LIST_URL, 1);
			File listFile = new File(Environment.getExternalStorageDirectory(), APPS_LIST_FILE);
			if (listFile.exists())
				sections = fileManager.importAppsListXmlFile(listFile.getAbsolutePath(), 1);
			else
				sections = fileManager.importAppsListXmlFile(null, 0);
		} catch (Exception e) {
			LogCatManager.printLog(e);
			sections = new ArrayList<String[]>();
		}

		int groups = sections.size();
		bbitoolParents = new String[groups];
		bbitoolChilds = new String[groups][];
		bbatoolIcons = new String[groups][];
		bbitoolChildLinks = new String[groups][];
		for (int g = 0; g < groups; g++) {
			String[] section = sections.get(g);
			bbitoolParents[g] = section[0];
			// section[0] is the group title and section[1] the child count, and children start at
			// index 2. For example, a news group with two entries has length 4.
			int count = Integer.parseInt(section[1]);
			bbitoolChilds[g] = new String[count];
			bbatoolIcons[g] = new String[count];
			bbitoolChildLinks[g] = new String[count];
			for (int c = 0; c < count; c++) {
				if (g == 0) {
					// news entry "label#package": the package follows the last '#'
					String entry = section[2 + c];
					bbitoolChilds[g][c] = entry;
					// News entries have no icon; the empty string keeps the arrays aligned.
					bbatoolIcons[g][c] = "";
					// For an entry like "Update#pkg.name" the link is "pkg.name". An entry without
					// '#' is used whole, since lastIndexOf returns -1.
					bbitoolChildLinks[g][c] = entry.substring(entry.lastIndexOf('#') + 1);
				} else {
					// Each app takes five slots: for c = 1 the base is 7, so the name is at 7, the
					// icon at 10 and the link at 11; base + 1 and base + 2 are skipped.
					int base = 2 + c * APP_FIELDS;
					bbitoolChilds[g][c] = section[base];
					bbatoolIcons[g][c] = section[base + 3];
					bbitoolChildLinks[g][c] = section[base + 4];
				}
			}
		}
	}

	public String[][] getBbitoolChilds() {
		return bbitoolChilds;
	}

	public String[][] getBbitoolChildLinks() {
		return bbitoolChildLinks;
	}

	public String[][] getBbatoolIcons() {
		return bbatoolIcons;
	}
}
