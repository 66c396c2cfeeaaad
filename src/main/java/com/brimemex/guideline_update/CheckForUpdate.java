/*
 * Runs entirely from its constructor. If the behaviour file loads, updates are enabled and the
 * device is online, checkStatus runs on a new thread. There it reads the status JSON, compares
 * versions, and only then moves to the UI thread to show the dialog. The dialog's positive
 * callback passes the package URL to OnRequestDownloader through MainActivity. Network and JSON
 * failures are logged and the check just ends with no dialog; nothing is retried.
 */
package com.brimemex.guideline_update;

import android.content.Context;
import android.content.Intent;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.TemporaryDataManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NetworkManager;
import com.brimemex.utils.network.NoDataReceivedException;
import com.brimemex.utils.network.RestWebServicesManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content-update check, started by the constructor when server downloading is enabled and the
 * device is online. It reads <BasePath><LANG>/content_update_status.json ({"version": "1.3"}) and
 * compares that version with the installed one ("current_data_update_version_no" holds the URL of
 * the last installed package, e.g. <BasePath>EN/1.2.zip; none installed means 1.0). When the server
 * has a newer one, the alertForDownload dialog asks; accepting downloads
 * <BasePath><LANG>/<version>.zip into the files folder through OnRequestDownloader, for result
 * Constants.UPDATE_DOWNLOAD_MANAGER_REQUEST_CODE.
 */
public class CheckForUpdate {

	public static final String STATUS_VERSION = "version";
	public static final String CURRENT_DATA_UPDATE_VERSION_NO = "current_data_update_version_no";
	/**
	 * Used when no package URL is stored, so on a fresh install any server version above 1.0 is
	 * offered.
	 */
	private static final String FIRST_VERSION = "1.0";

	private final Context context;
	private final MainActivity mainActivity;
	private final TemporaryDataManager tempdataManager;
	private final String basePathOnBucket;
	private final String language;
	/**
	 * Not final because the constructor can return before assigning it; on that path no thread
	 * starts, so the other methods never read it.
	 */
	private ContentUpdateBehavior contentUpdateBehavior;

	public CheckForUpdate(Context context, MainActivity mainActivity,
			TemporaryDataManager tempdataManager, NetworkManager networkManager,
			String basePathOnBucket) {
		this.context = context;
		this.mainActivity = mainActivity;
		this.tempdataManager = tempdataManager;
		this.basePathOnBucket = basePathOnBucket;
		this.language = new AppInfoManager(context).getCurrentLanguage();
		try {
			contentUpdateBehavior = new ContentUpdateBehavior();
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			// Without the behaviour file there is no dialog text to show, so the check stops here
			// and does not touch the network.
			return;
		}
		if (contentUpdateBehavior.isEnable() && networkManager.isConnectedToInternet()) {
			// The network read must stay off the main thread, where Android throws
			// NetworkOnMainThreadException.
			new Thread() {
				@Override
				public void run() {
					checkStatus();
				}
			}.start();
		}
	}

	private void checkStatus() {
		try {
			// The format arguments are the bucket base path, then the language, in that order.
			JSONObject status = new JSONObject(readUrl(String.format(
					Constants.CONTENT_UPDATE_NOTIFICATION_URL, basePathOnBucket, language)));
			// getString throws JSONException when "version" is missing, which ends the check in
			// the catch below.
			final String latestVersion = status.getString(STATUS_VERSION);
			// connectDB must come before getString, because the manager's preferences are null
			// until it runs.
			tempdataManager.connectDB();
			String installedPackage = tempdataManager.getString(CURRENT_DATA_UPDATE_VERSION_NO);
			tempdataManager.closeDB();
			// Example: the server says "1.3" and the stored URL ends in "1.2.zip", so versionOf
			// gives "1.2". The first parts are equal and 3 > 2, so the result is 1 and the dialog
			// is shown. An equal or older server version shows nothing.
			if (compareVersions(latestVersion, versionOf(installedPackage)) > 0) {
				// The formatted data URL ends at the language folder, and the version and
				// extension are appended, e.g. "1.3" then ".zip".
				final String packageUrl = String.format(Constants.CONTENT_UPDATE_DATA_URL,
						basePathOnBucket, language) + latestVersion
						+ OnRequestDownloader.contentExtension;
				// Dialogs must be built on the UI thread; this worker thread only computes the
				// URL.
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						askForDownload(packageUrl);
					}
				});
			}
		} catch (IOException e) {
			LogCatManager.printLog(e);
		} catch (JSONException e) {
			LogCatManager.printLog(e);
		} catch (NoDataReceivedException e) {
			LogCatManager.printLog(e);
		}
	}

	private void askForDownload(final String packageUrl) {
		MessageDialog alert = contentUpdateBehavior.getAlertDialog();
		// Only the positive action has a callback. Declining runs no code here, and nothing in
		// this class records the refusal.
		MessageAlertDialog dialog = new MessageAlertDialog(alert.getMessage(), new Callback() {
			@Override
			public Object callback(Object... params) {
				startDownload(packageUrl);
				return null;
			}
		}, null);
		dialog.setTitle(alert.getTitle());
		// getButtonText() needs at least two entries: index 0 for the positive button and index 1
		// for the negative one.
		dialog.setPositiveButtonText(alert.getButtonText()[0]);
		dialog.setNegativeButtonText(alert.getButtonText()[1]);
		dialog.show(mainActivity.getFragmentManager().beginTransaction(), "contentUpdate", true);
	}

	private void startDownload(String packageUrl) {
		Intent intent = new Intent(context, OnRequestDownloader.class);
		// The downloader takes a list even for a single package, and the same URL is also passed
		// on its own.
		ArrayList<String> urlsList = new ArrayList<String>();
		urlsList.add(packageUrl);
		intent.putExtra(OnRequestDownloader.CONTENT_DOWNLOAD_URL_LIST, urlsList);
		intent.putExtra(OnRequestDownloader.CONTENT_DOWNLOAD_URL, packageUrl);
		intent.putExtra(OnRequestDownloader.DEVICE_DESTINATION_FILE_PATH,
				Constants.getBaseResoursePath(context));
		intent.putExtra(OnRequestDownloader.DOWNLOAD_VIEW_TYPE,
				OnRequestDownloader.VIEW_TYPE_WHOLE_VIEW);
		intent.putExtra(OnRequestDownloader.DOWNLOAD_VIEW_USER_MESSAGE,
				contentUpdateBehavior.getViewHeader());
		// The outcome comes back to MainActivity under UPDATE_DOWNLOAD_MANAGER_REQUEST_CODE.
		mainActivity.startActivityResult(intent,
				Constants.UPDATE_DOWNLOAD_MANAGER_REQUEST_CODE);
	}

	/** "1.3" from ".../EN/1.3.zip"; FIRST_VERSION when nothing was installed. */
	private static String versionOf(String installedPackage) {
		// "" is the TemporaryDataManager default for a missing key, so it stands for nothing
		// installed; the value is never null.
		if (installedPackage.equals("")) {
			return FIRST_VERSION;
		}
		// Keeps the text after the last '/' and strips the extension, e.g. ".../EN/1.2.zip" to
		// "1.2.zip" to "1.2". A value without '/' is used whole, since lastIndexOf returns -1.
		return installedPackage.substring(installedPackage.lastIndexOf("/") + 1).replace(
				OnRequestDownloader.contentExtension, "");
	}

	/** Compares dotted version numbers part by part ("1.10" is newer than "1.9"). */
	private static int compareVersions(String a, String b) {
		String[] partsA = a.split("\\.");
		String[] partsB = b.split("\\.");
		// Missing parts count as 0, so "1.2" equals "1.2.0". For "1.10" against "1.9", the first
		// parts are both 1, then 10 > 9 gives 1. Parts must be plain integers, otherwise parseInt
		// throws NumberFormatException.
		for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
			int partA = i < partsA.length ? Integer.parseInt(partsA[i]) : 0;
			int partB = i < partsB.length ? Integer.parseInt(partsB[i]) : 0;
			if (partA != partB) {
				return partA < partB ? -1 : 1;
			}
		}
		return 0;
	}

	private String readUrl(String address) throws IOException, NoDataReceivedException {
		InputStream in = new RestWebServicesManager(context).getRemoteFileStream(address);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads to end of stream in 4 KB chunks and decodes the whole body once, so a UTF-8
			// character split across two chunks stays intact.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			// Closes the stream whether reading succeeds or throws.
			in.close();
		}
	}
}
