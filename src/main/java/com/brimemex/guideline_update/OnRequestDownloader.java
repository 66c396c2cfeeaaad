/*
 * Downloads one or more zip archives named in the launching intent, unpacks each into a folder on
 * the device, and returns the outcome through setResult. onCreate reads the extras, shows a dialog
 * and checks storage on a background thread; if there is room, startDownload takes a partial wake
 * lock, registers a connectivity receiver and runs ResourceDownloadManager. Each task run streams
 * one URL into a temporary file, resuming with a Range header when that file already exists, then
 * renames it to .zip and unzips it. onPostExecute moves on to the next list item, relaunches
 * failed runs, or finishes with a result code. Fields such as taskState, byteCount and
 * isliveconnection are shared between the worker thread and the UI thread.
 */
package com.brimemex.guideline_update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public class OnRequestDownloader extends Activity {

	/**
	 * Intent extra keys; onCreate reads the URL, URL list, view type, user message and destination
	 * path under these names.
	 */
	public static final String CONTENT_DOWNLOAD_URL = "content_download_url";
	public static final String DEVICE_DESTINATION_FILE_PATH = "device_destination_file_path";
	public static final String CONTENT_DOWNLOAD_URL_LIST = "content_download_url_list";
	public static final String GUIDELINE_DOWNLOAD_NAME_LIST = "guideline_download_name_list";

	public static final String DOWNLOAD_VIEW_USER_MESSAGE = "download_view_user_message";
	public static final String DOWNLOAD_VIEW_TYPE = "download_view_type";
	public static final String contentExtension = ".zip";
	/**
	 * Type 0 hides llDownloadView and shows status text in a ProgressDialog; type 1 shows the
	 * panel with size, transfer and percentage.
	 */
	public static final int VIEW_TYPE_ONLY_PROGRESS = 0, VIEW_TYPE_WHOLE_VIEW = 1;

	/**
	 * Static, so the value is shared by every instance; onCreate overwrites it from the intent on
	 * each launch.
	 */
	public static String onlineContentZipUrl = "";
	public static String deviceDestinationUrl = "";

	/**
	 * Free space needed before downloading: 50 * 1024 * 1024 = 52,428,800 bytes, and analyseSDCard
	 * requires strictly more than this.
	 */
	public static long minimumSize = 50 * 1024 * 1024;

	public static final int MAX_DELAY = 20;
	/* retries if not able to launch a service */
	public static final int MAX_RETRIES = 150;

	/* retries if not able to launch a service */
	public static final int RETRY = 10;

	/**
	 * Used as the wake-lock name in startDownload.
	 */
	String tag = "BASE_APP_GUIDELINES";

	private AndroidHttpClient client;
	private ResourceDownloadManager resourceDownloadManager;

	private final boolean maintainLog = true;
	private DownloadFileManager fileManager;
	private PowerManager powerMgr;
	private PowerManager.WakeLock wakeLock;
	private Intent requestIntent;
	/**
	 * no_retry_instances counts the 20-second waits in retry(), and each wait is allowed only
	 * while it is below 10; no_internet is raised on the UI thread for each published 90 and
	 * compared with 100 in doInBackground.
	 */
	int no_retry_instances;
	int no_internet;

	private ConnectivityManager mConnectivityManager;
	private NetworkInfo nwInfo;
	private WifiManager wifiManager;

	/**
	 * Holds the HTTP reason phrase or an exception message; onPostExecute shows it for states 83,
	 * 84 and 85.
	 */
	private String exception = "empty";
	/**
	 * Relaunch counter: resetDownload zeroes it, while onPostExecute retries and pollNetworkState
	 * restarts raise it.
	 */
	private int instances = 0;

	private StatusLine statusLine;
	private HttpGet httpgetRequest;
	private InputStream inputt;
	private HttpResponse downloadResponse;
	private Header header;
	private File output;

	/**
	 * Outcome code read by onPostExecute and pollNetworkState: 0 idle, 81–85 HTTP status class, 90
	 * no connection, 100 downloaded and unzipped, 101 nothing to download, 500–505 stream or
	 * response failures.
	 */
	private int taskState = 0;
	/**
	 * Bytes in the output file so far, including any resumed prefix; onProgressUpdate passes it to
	 * setDownloadUI.
	 */
	private int byteCount;
	/**
	 * Expected total size: Content-Length, plus the existing partial length when a 206 resume is
	 * accepted.
	 */
	private long filesize;
	private int responseStatus;
	/**
	 * Index into onlineContentZipUrlList; it starts at 0 and only onPostExecute advances it, after
	 * a finished item.
	 */
	int itemToDownload;
	private boolean resumeddownload = false;
	boolean glshown;

	private FileOutputStream fOut;

	private int downloadviewType;
	private float progress;

	private String downloadviewMessage, datatransferred, datasize,
			downloadingchapter;
	private LinearLayout llDownloadView;

	private String url, deviceDestinationFilePath;

	private TextView txtDownloadState, txtDCName, txtDCDatasize, txtDCDataTran,
			txtDPercentage;
	private ImageView imgInternet;
	private ProgressBar pbarDProgress;
	int progressViewType = VIEW_TYPE_ONLY_PROGRESS;

	private NetworkMonitor networkMonitor;
	private IntentFilter intentFilter;
	boolean isliveconnection;

	private String appLanguage;
	public ArrayList<String> onlineContentZipUrlList;
	private ContentUpdateBehavior contentUpdateBehavior;

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		// Null when storage checks failed, because only startDownload creates the lock.
		if (wakeLock != null)
			wakeLock.release();
		finish();
		super.onDestroy();
	}

	/**
	 * Each call opens a new dialog and replaces the reference, so quitProgress dismisses only the
	 * newest one.
	 */
	public void showProgress(int messageID) {
		progressdialog = ProgressDialog.show(OnRequestDownloader.this, "",
				getString(messageID));

	}

	public void showProgress(String message) {
		progressdialog = ProgressDialog.show(OnRequestDownloader.this, "",
				message);

	}

	/**
	 * Dismisses whether or not the dialog is showing; the empty isShowing branch has no effect.
	 */
	public void quitProgress() {
		if (progressdialog != null) {
			if (progressdialog.isShowing()) {
			}
			progressdialog.dismiss();
		}
	}

	ProgressDialog progressdialog;

	/**
	 * Runs on analyseThread from onCreate; each outcome is posted to the UI thread because it
	 * touches the dialog and calls finish. No card yields 404, and too little space yields 405, in
	 * the "from_case" extra.
	 */
	public void analyseSDCard() {
		if (fileManager.isHavingSDCard()) {

			if (fileManager.getAvailableBytes() > minimumSize) {
				runOnUiThread(fireDownload);
			} else {
				runOnUiThread(cancelDownload);
			}
		} else {
			runOnUiThread(abortDownload);
		}
	}

	private final Runnable fireDownload = new Runnable() {
		public void run() {
			quitProgress();
			startDownload();

		}
	};

	private final Runnable abortDownload = new Runnable() {
		public void run() {
			quitProgress();
			sendDownloadFailed(404);
		}
	};
	private final Runnable cancelDownload = new Runnable() {
		public void run() {
			quitProgress();
			sendDownloadFailed(405);
		}
	};

	/**
	 * Creates the message source first, then binds the views; panel visibility depends on
	 * downloadviewType, so this must run after onCreate reads the extras.
	 */
	public void initializeViews() {

		try {
			contentUpdateBehavior = new ContentUpdateBehavior();
		} catch (ResourceNotFoundOrCorruptException e1) {
		}
		llDownloadView = (LinearLayout) findViewById(R.id.llDownloadView);
		imgInternet = (ImageView) findViewById(R.id.imgInternet);
		txtDownloadState = (TextView) findViewById(R.id.txtDownload);

		txtDCName = (TextView) findViewById(R.id.txtDCName);
		txtDCDatasize = (TextView) findViewById(R.id.txtDCDataSize);
		txtDCDataTran = (TextView) findViewById(R.id.txtDCDataTransferred);
		txtDPercentage = (TextView) findViewById(R.id.txtDTPercentage);

		pbarDProgress = ((ProgressBar) findViewById(R.id.pbarDProgress));
		pbarDProgress.setProgressDrawable(getResources().getDrawable(
				R.drawable.pro_bar));
		// Any other view type leaves the panel as the layout inflated it.
		switch (downloadviewType) {
		case VIEW_TYPE_ONLY_PROGRESS:
			llDownloadView.setVisibility(View.GONE);
			break;
		case VIEW_TYPE_WHOLE_VIEW:
			llDownloadView.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_view_manager);

		// This same intent is later filled with extras and returned by sendDResponse and
		// sendDownloadFailed.
		requestIntent = getIntent();
		fileManager = new DownloadFileManager(this);

		onlineContentZipUrl = requestIntent
				.getStringExtra(CONTENT_DOWNLOAD_URL);
		onlineContentZipUrlList = requestIntent
				.getStringArrayListExtra(CONTENT_DOWNLOAD_URL_LIST);
		downloadviewType = requestIntent.getIntExtra(DOWNLOAD_VIEW_TYPE,
				VIEW_TYPE_ONLY_PROGRESS);
		downloadviewMessage = requestIntent
				.getStringExtra(DOWNLOAD_VIEW_USER_MESSAGE);
		deviceDestinationFilePath = requestIntent
				.getStringExtra(DEVICE_DESTINATION_FILE_PATH);

		AppInfoManager appInfoManager = new AppInfoManager(
				getApplicationContext());
		appLanguage = appInfoManager.getCurrentLanguage();

		initializeViews();

		// The dialog stays up during the storage check; fireDownload, abortDownload and
		// cancelDownload each dismiss it before acting.
		showProgress(contentUpdateBehavior.getAnalyseSDCardMessage());

		// Storage is queried off the main thread; the result comes back through runOnUiThread.
		Thread analyseThread = new Thread() {
			public void run() {
				analyseSDCard();
			}
		};
		analyseThread.start();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The receiver is dropped while paused; onResume registers it again.
		unregisterNetWorkMonitor();
	}

	/**
	 * Order matters: counters reset, the receiver registers so connectivity changes can restart
	 * work, the wake lock keeps the CPU running, and the client exists before the task's
	 * doInBackground calls client.execute.
	 */
	public void startDownload() {
		resetDownload();
		registerNetworkMonitor();

		powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
		wakeLock.acquire();
		client = AndroidHttpClient.newInstance("Android",
				OnRequestDownloader.this);

		resourceDownloadManager = new ResourceDownloadManager();
		resourceDownloadManager.execute();
	}

	public void resetDownload() {
		instances = 0;
		responseStatus = 0;
		taskState = 0;

	}

	/**
	 * Aborting the request releases the connection, and the file stream is flushed and closed.
	 * This is called from many paths, including the task's finally block, so it can run several
	 * times in one attempt.
	 */
	public void destroyDownloadTools() {
		if (httpgetRequest != null)
			httpgetRequest.abort();
		httpgetRequest = null;
		if (inputt != null)
			inputt = null;
		if (downloadResponse != null)
			downloadResponse = null;
		try {
			if (fOut != null) {
				fOut.flush();
				fOut.close();
			}
		} catch (IOException e) {

			if (maintainLog)
				LogCatManager.printLog(e);
		}

	}

	/**
	 * Blocks the calling thread for 20 seconds; it is only called from doInBackground, so the
	 * worker waits, not the UI. The counter is never reset here.
	 */
	public void retry() {
		no_retry_instances++;
		try {
			Thread.sleep(20 * 1000);
		} catch (InterruptedException e) {
			if (maintainLog)
				LogCatManager.printLog(e);
		}
	}

	/**
	 * Result code 1; when the list has the current index, the URL just finished is returned as
	 * "latest_version_data_update". With an empty list the guard skips the extra.
	 */
	public void sendDSuccess(int task) {
		requestIntent = getIntent();
		if (onlineContentZipUrlList != null
				&& itemToDownload < onlineContentZipUrlList.size())
			requestIntent.putExtra("latest_version_data_update",
					onlineContentZipUrlList.get(itemToDownload));
		this.setResult(1, requestIntent);
		finish();
	}

	/**
	 * Result code 0, with taskState in "from_case" so the caller can tell 83, 84, 85, 90 and 505
	 * apart.
	 */
	public void sendDResponse(int task) {
		requestIntent.putExtra("from_case", task);
		OnRequestDownloader.this.setResult(0, requestIntent);
		finish();

	}

	/**
	 * Same shape as sendDResponse, used for the storage codes 404/405 and the retry-cap code 505.
	 */
	public void sendDownloadFailed(int task) {
		requestIntent.putExtra("from_case", task);
		OnRequestDownloader.this.setResult(0, requestIntent);
		finish();
	}

	public void cleanData() {
		if (output != null) {
			output.delete();
		}
	}

	/**
	 * In progress-only mode it reuses the open dialog or opens one; in whole-view mode it copies
	 * the fields set by setDownloadUI into the panel.
	 */
	public void logStatus(String message) {
		switch (downloadviewType) {
		case VIEW_TYPE_ONLY_PROGRESS:

			if (progressdialog.isShowing()) {
				progressdialog.setMessage(message);
			} else {
				showProgress(message);
			}
			break;

		case VIEW_TYPE_WHOLE_VIEW:
			// Rounded with no decimals: progress 37.6 shows as "38%".
			txtDPercentage.setText(new StringBuilder(String.format("%.0f",
					progress)).append("%").toString());
			pbarDProgress.setProgress((int) progress);
			txtDownloadState.setText(message);
			txtDPercentage.setText(new StringBuilder(String.format("%.0f",
					progress)).append("%").toString());
			txtDCDataTran.setText(datatransferred);
			txtDCDatasize.setText(datasize);
			txtDCName.setText(downloadingchapter);
			pbarDProgress.setProgress((int) progress);
			break;

		}

	}

	public void giveMessage(String message) {
	}

	/**
	 * from is the stage code published by doInBackground: -1 start, -2 connecting, 0 chunk
	 * written, 90 no connection. value is byteCount.
	 */
	private void setDownloadUI(int value, int from) {
		switch (from) {

		case -1:
			if (maintainLog)
				logStatus(contentUpdateBehavior.getServerConnectionWaitingMessage());
			break;
		case -2:
			if (maintainLog)
				logStatus(contentUpdateBehavior
						.getServerConnectionStatusMessage());
			break;
		case 0:
			downloadingchapter = downloadviewMessage;

			switch (downloadviewType) {
			case VIEW_TYPE_ONLY_PROGRESS:
				break;
			case VIEW_TYPE_WHOLE_VIEW:
				// Example: value 5,767,168 gives "5.50 MB", filesize 20,971,520 gives "20.00 MB",
				// and progress becomes 27.5.
				datatransferred = new StringBuilder(String.format("%.2f",
						(value / (1024f * 1024f)))).append(" MB").toString();
				datasize = new StringBuilder(String.format("%.2f",
						(filesize / (1024f * 1024f)))).append(" MB").toString();

				// German uses a decimal comma
				switch (appLanguage) {
				// "5.50 MB" becomes "5,50 MB"; languages other than DE keep the text unchanged.
				case "DE":
					datatransferred = datatransferred.replace(".", ",");
					datasize = datasize.replace(".", ",");
					break;

				case "EN":
					break;
				}

				progress = value * 100f / filesize;
				break;
			}

			if (maintainLog)
				logStatus(downloadingchapter);
			break;
		case 3:
			if (maintainLog)
				logStatus(contentUpdateBehavior.getServerConnectionWaitingMessage());
			break;
		// Each no-connection report raises no_internet, which doInBackground uses to decide when
		// to give up.
		case 90:

			if (maintainLog)
				logStatus(Constants.AppCommonStringsBehavior.getInternetConnectionMessage());

			no_internet++;

			break;
		}
	}

	/**
	 * One run handles one URL; AsyncTask instances execute only once, so every retry or next item
	 * builds a new instance.
	 */
	public class ResourceDownloadManager extends
			AsyncTask<Void, Integer, Boolean> {

		private byte[] buffer;
		private int bytesRead;

		@Override
		protected void onCancelled() {
			super.onCancelled();
			destroyDownloadTools();
		}

		/**
		 * Returns true when taskState is a final outcome for onPostExecute's switch, and false to
		 * ask for a relaunch, except that state 90 still ends the activity.
		 */
		@Override
		protected Boolean doInBackground(Void... arg0) {

			boolean success = false;
			publishProgress(-1);

			// The single-URL extra is only a default; with no list nothing is fetched and the
			// state becomes 101.
			url = onlineContentZipUrl;
			if (onlineContentZipUrlList == null) {
				taskState = 101;
				success = true;
			} else {

				boolean itemsToDownload = true;
				if (onlineContentZipUrlList.size() == 0)
					itemsToDownload = false;

				if (itemsToDownload) {
					url = onlineContentZipUrlList.get(itemToDownload);
					// Connectivity is re-checked before each slow stage, since the network can
					// drop between building the request, executing it and reading the body.
					checkConnection();
					exception = "";
					try {

						if (!isliveconnection) {

							destroyDownloadTools();

							taskState = 90;
							publishProgress(taskState);

							// Below 100 reports success stays false; either way onPostExecute ends
							// with sendDResponse(90) unless the relaunch cap has been reached.
							if (no_internet < 100) {

							} else {

								success = true;

							}

						} else {

							httpgetRequest = new HttpGet(url);

							output = new File(getExternalFilesDir("")
									+ File.separator
									+ "updated_content.obb");

							// resume a partial download if one exists
							if (output.exists()) {
								// Example: a 1,048,576-byte leftover sends "bytes=1048576-",
								// asking the server only for the rest.
								httpgetRequest.addHeader("Range", "bytes="
										+ output.length() + "-");
								resumeddownload = true;

							} else {
								output.createNewFile();

								resumeddownload = false;

							}

							publishProgress(-2);
							checkConnection();

							if (!isliveconnection) {

								destroyDownloadTools();

								taskState = 90;
								publishProgress(taskState);

								if (no_internet < 100) {

								} else {

									success = true;

								}

							} else {
								downloadResponse = client
										.execute(httpgetRequest);

								if (downloadResponse == null) {
									destroyDownloadTools();
									taskState = 503;
									publishProgress(2);

									if (no_retry_instances < 10) {
										retry();
									} else {

									}

								} else {

									statusLine = downloadResponse
											.getStatusLine();
									// The status class comes from integer division: 206 gives 2,
									// 404 gives 4 and 503 gives 5.
									responseStatus = statusLine.getStatusCode() / 100;
									exception = statusLine.getReasonPhrase();
									switch (responseStatus) {
									case 1:
										destroyDownloadTools();
										taskState = 81;
										success = true;
										break;

									case 2:

										// set the case that the download was
										// successfull.

										taskState = 82;
										break;

									// Redirect, client and server classes end the attempt with
									// true, so onPostExecute reports 83, 84 or 85 through
									// sendDResponse.
									case 3:
										destroyDownloadTools();
										taskState = 83;
										success = true;
										break;

									case 4:
										destroyDownloadTools();
										taskState = 84;
										success = true;
										break;

									case 5:
										destroyDownloadTools();
										taskState = 85;
										success = true;
										break;
									}

									// check the validity of the server
									// response
									if (!success) {

										// test the internet connectivity
										checkConnection();

										if (!isliveconnection) {

											destroyDownloadTools();

											taskState = 90;
											publishProgress(taskState);

											if (no_internet < 100) {

											} else {

												success = true;

											}

										} else {

											// response status is valid and
											// can
											// proceed to download.

											header = downloadResponse
													.getFirstHeader("Content-Length");

											// A missing Content-Length yields 502; after up to 10
											// waits of 20 seconds the false result makes
											// onPostExecute relaunch.
											if (header == null) {
												destroyDownloadTools();
												taskState = 502;
												publishProgress(2);

												if (no_retry_instances < 10) {
													retry();
												}

											} else {

												// A non-numeric value throws NumberFormatException,
												// which is caught below as state 504.
												filesize = Long
														.parseLong(header
																.getValue());

												// A length of 0 or 1 is rejected as 501, with the
												// same wait-then-relaunch path.
												if (filesize <= 1) {
													destroyDownloadTools();
													taskState = 501;
													publishProgress(2);

													if (no_retry_instances < 10) {
														retry();
													}

												} else {

													// test the internet
													// connectivity
													checkConnection();

													if (!isliveconnection) {

														destroyDownloadTools();

														taskState = 90;
														publishProgress(taskState);

														if (no_internet < 100) {

														} else {

															success = true;

														}

													} else {
														inputt = downloadResponse
																.getEntity()
																.getContent();
														byteCount = 0;

														// Data is appended only when the server answered 206
														// to the Range request; a 200 carries the full body,
														// so the file is rewritten from the start. Example:
														// 1,048,576 existing bytes plus a Content-Length of
														// 3,145,728 give a filesize of 4,194,304, with
														// byteCount starting at 1,048,576.
														if (resumeddownload
																&& statusLine.getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {

															fOut = new FileOutputStream(
																	output,
																	true);
															filesize += output
																	.length();
															byteCount += output
																	.length();

														} else {
															fOut = new FileOutputStream(
																	output);
														}
														buffer = new byte[4096];
														bytesRead = -1;
														try {

															// test the
															// internet
															// connectivity
															checkConnection();

															// Inside the loop isliveconnection is only updated
															// by the receiver's pollNetworkState on the UI
															// thread.
															while ((bytesRead = inputt
																	.read(buffer)) != -1) {

																if (!isliveconnection) {

																	destroyDownloadTools();

																	taskState = 90;
																	publishProgress(taskState);

																	if (no_internet < 100) {

																	} else {

																		success = true;

																	}

																	// Returning here skips the unzip and keeps the
																	// partial file for a later resume; the finally block
																	// still runs.
																	return success;

																} else {
																	fOut.write(
																			buffer,
																			0,
																			bytesRead);
																	byteCount += bytesRead;
																	// One update per chunk of up to 4096 bytes; the UI
																	// reads byteCount whenever the update actually runs.
																	publishProgress(0);
																}

															}
															fOut.flush();
															fOut.close();

														} catch (Exception exception) {
															destroyDownloadTools();
															taskState = 500;
															publishProgress(taskState);
															return false;

														}

														// download should be
														// complete by
														// here so unzip
														// the file

														// file is temporary so
														// convert the file to a
														// .zip

														destroyDownloadTools();
														taskState = 100;
														// ".../updated_content.obb" is renamed to
														// ".../updated_content.zip", and that path is what
														// gets unzipped into deviceDestinationFilePath.
														output.renameTo(new File(
																output.getPath()
																		.replace(
																				".obb",
																				"")
																		+ ".zip"));

														// The unzip result decides the outcome: true
														// finishes or advances to the next item, false
														// relaunches with state 100.
														success = fileManager
																.unzipStartData(
																		output.getPath()
																				.replace(
																						".obb",
																						"")
																				+ ".zip",
																		deviceDestinationFilePath);
														if (success) {
															output.delete();
														}

													}

												}

											}

										}

									}

								}

							}
						}
					} catch (ConnectTimeoutException timeout) {
						// Handle non-connectivity case.
						taskState = 505;
						// A timeout is final: true with 505 makes onPostExecute finish through
						// sendDResponse instead of relaunching.
						destroyDownloadTools();
						success = true;
					} catch (Exception ex) {
						// Any other failure gives 504 with success false, so onPostExecute
						// relaunches; the message is kept for display.
						exception = ex.getMessage();
						destroyDownloadTools();
						taskState = 504;
					} finally {
						// Runs on every path out of the try, including the early return inside the
						// read loop.
						destroyDownloadTools();
					}

				} else {
					taskState = 101;
					success = true;
				}

			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			if (result) {
				destroyDownloadTools();
				String message;
				switch (taskState) {

				case 82:

					quitProgress();

					// After the current item, the index advances and a fresh task fetches the next
					// URL; the last item ends with sendDSuccess.
					if (itemToDownload < onlineContentZipUrlList.size() - 1) {

						itemToDownload += 1;

						resourceDownloadManager = new ResourceDownloadManager();
						resourceDownloadManager.execute();

					} else {
						message = contentUpdateBehavior
								.getDataDownloadedMessage();

						logStatus(message);
						sendDSuccess(taskState);

					}
					break;
				case 83:
					message = exception;

					logStatus(message);
					giveMessage(contentUpdateBehavior.getServerBusyMessage());

					sendDResponse(taskState);
					break;
				case 84:
					message = exception;

					logStatus(message);

					sendDResponse(taskState);
					break;
				case 85:
					message = exception;

					logStatus(message);
					giveMessage(contentUpdateBehavior.getServerBusyMessage());

					sendDResponse(taskState);
					break;
				case 90:
					sendDResponse(taskState);
					break;
				case 100:
					quitProgress();

					if (itemToDownload < onlineContentZipUrlList.size() - 1) {

						itemToDownload += 1;

						resourceDownloadManager = new ResourceDownloadManager();
						resourceDownloadManager.execute();

					} else {
						message = contentUpdateBehavior
								.getDataDownloadedMessage();

						logStatus(message);
						sendDSuccess(taskState);

					}
					break;
				// Nothing was requested, so the activity reports success at once.
				case 101:
					quitProgress();
					message = contentUpdateBehavior
							.getDataDownloadedMessage();

					logStatus(message);
					sendDSuccess(taskState);

					break;
				case 505:
					sendDResponse(taskState);
					break;

				}
			} else {
				// retry downloading. at a later time.

				if (instances < MAX_RETRIES) {

					// After a false result it relaunches up to MAX_RETRIES (150) times, counted in
					// instances. A no-connection state ends with sendDResponse(90) instead, and
					// reaching the cap ends with sendDownloadFailed(505).
					if (taskState != 90) {

						instances++;
						resourceDownloadManager = new ResourceDownloadManager();
						resourceDownloadManager.execute();
					} else {
						sendDResponse(taskState);
					}

				} else {
					giveMessage(contentUpdateBehavior.getServerBusyMessage());
					sendDownloadFailed(505);
				}
			}

		}

		/**
		 * Resets state on the UI thread so a relaunch does not see the previous run's outcome.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			taskState = 0;
			responseStatus = 0;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Only the stage code travels in values; the byte count is read from the shared field
			// when the update runs.
			setDownloadUI(byteCount, values[0]);
		}
	}

	/**
	 * Android delivers the current sticky connectivity broadcast when the receiver is registered,
	 * so pollNetworkState can run immediately.
	 */
	public void registerNetworkMonitor() {
		if (networkMonitor == null) {
			networkMonitor = new NetworkMonitor();
		}

		intentFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("android.net.wifi.STATE_CHANGE");
		registerReceiver(networkMonitor, intentFilter);

	}

	public class NetworkMonitor extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			pollNetworkState();
		}
	}

	@Override
	protected void onResume() {
		registerNetworkMonitor();
		super.onResume();
	}

	public void unregisterNetWorkMonitor() {
		if (networkMonitor != null) {
			unregisterReceiver(networkMonitor);
			networkMonitor = null;
		}

	}

	/**
	 * Does the same test as checkConnection, but also sets the status icon and restarts the task
	 * when a network is connected while taskState is 90 or 91. It is called from the receiver, so
	 * it runs on the UI thread.
	 */
	public void pollNetworkState() {

		mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		isliveconnection = false;
		if (mConnectivityManager == null) {
			isliveconnection = false;
		} else {
			nwInfo = mConnectivityManager.getActiveNetworkInfo();

			if (nwInfo != null) {
				if (nwInfo.isConnected()) {
					isliveconnection = true;

					// restart a download that stopped for lack of a connection
					if (taskState == 90
							|| taskState == 91) {
						instances++;

						taskState = 0;
						resourceDownloadManager = new ResourceDownloadManager();
						resourceDownloadManager.execute();
					}

				} else {
					isliveconnection = false;
				}
			} else {
				isliveconnection = false;
			}

		}
		if (isliveconnection) {
			imgInternet.setImageResource(android.R.drawable.presence_online);
		} else {
			imgInternet.setImageResource(android.R.drawable.presence_busy);
		}

	}

	/**
	 * Flips Wi-Fi: an enabled radio is turned off, and a disabled one is turned on.
	 */
	@SuppressWarnings("deprecation")
	public void setNetworkState() {

		wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
		// toggle the wifi state
		if (wifiManager.isWifiEnabled())
			wifiManager.setWifiEnabled(false);
		else
			wifiManager.setWifiEnabled(true);

	}

	/**
	 * Updates only isliveconnection and touches no views, so doInBackground can call it from the
	 * worker thread.
	 */
	public void checkConnection() {
		mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		isliveconnection = false;
		if (mConnectivityManager == null) {
			isliveconnection = false;
		} else {
			nwInfo = mConnectivityManager.getActiveNetworkInfo();

			if (nwInfo != null) {

				isliveconnection = nwInfo.isConnected();
			} else {
				isliveconnection = false;
			}

		}
	}

}
