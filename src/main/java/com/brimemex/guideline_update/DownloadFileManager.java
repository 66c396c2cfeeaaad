/*
 * Adds nothing to its superclass; it only provides a class of this name in the update package,
 * built from an Activity.
 */
package com.brimemex.guideline_update;

import android.app.Activity;

/**
 * Storage checks and extraction for the download activities; the same as
 * general_surgery_apocketcards.DownloadFileManager.
 */
public class DownloadFileManager extends
		com.brimemex.general_surgery_apocketcards.DownloadFileManager {

	public DownloadFileManager(Activity activity) {
		super(activity);
	}
}
