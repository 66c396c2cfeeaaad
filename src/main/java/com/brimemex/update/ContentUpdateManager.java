/*
 * All the work happens in the constructor: it deletes one leftover file from the external files
 * folder and ignores whether the delete succeeds.
 */
package com.brimemex.update;

import android.content.Context;

import java.io.File;

/**
 * Housekeeping before a content-update check: removes the archive a finished update leaves in the
 * app's external files folder (the downloader renames updated_content.obb to updated_content.zip,
 * extracts it and then deletes only the .obb name). A partial updated_content.obb is kept, since
 * the downloader resumes it.
 */
public class ContentUpdateManager {

	public ContentUpdateManager(Context context) {
		File folder = context.getExternalFilesDir("");
		// getExternalFilesDir returns null when external storage is unavailable, and nothing is
		// deleted then.
		if (folder != null) {
			new File(folder, "updated_content.zip").delete();
		}
	}
}
