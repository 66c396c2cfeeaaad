/*
 * Builds paths under an "app_manifest" folder on external storage. getInternalDir and getRoot
 * return the same path, one static. isFolderExists creates that folder with mkdir, which needs its
 * parent to exist already.
 */
package com.brimemex.general_surgery_apocketcards;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageManager {

	Context context;

	public StorageManager(Context context) {
		this.context = context;
	}

	public String getInternalDir() {

		return Environment.getExternalStorageDirectory() + File.separator
				+ "app_manifest";

	}

	public static String getRoot() {

		return Environment.getExternalStorageDirectory() + File.separator
				+ "app_manifest";

	}

	public String getManifestName() {

		return getInternalDir() + File.separator + "manifest" + ".json";

	}

	public void isFolderExists() {

		File file = new File(getInternalDir());

		if (!file.exists()) {

			file.mkdir();

		}

	}
}
