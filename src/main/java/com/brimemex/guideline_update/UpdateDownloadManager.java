/*
 * Checks external storage, then downloads a content zip from the URL in the launching intent and
 * reports the outcome to the caller through setResult. A partial file left by an earlier run is
 * resumed with an HTTP Range header. onCreate runs the storage check on a plain thread, which
 * posts one of three runnables to the UI thread; fireDownload calls startDownload, which takes a
 * wake lock, builds the HTTP client and runs one ResourceDownloadManager task. Each task writes
 * its outcome code into the shared taskState field, and onPostExecute uses that code with the
 * task's boolean result to start a fresh task or finish. NetworkMonitor broadcasts call
 * pollNetworkState, which restarts a task that stopped for lack of network, and a CountDownLatch
 * holds the worker thread until the user answers the mobile-data dialog.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NetworkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

public class UpdateDownloadManager extends Activity {

	String updated_file_name;
	private HttpGet httpgetRequest;
	private AndroidHttpClient client;
	private HttpResponse downloadResponse;
	private StatusLine statusLine;
	private Header header;
	private InputStream inputt;
	private FileOutputStream fOut = null;
	String tag = "BASE_APP_GUIDELINES";
	private PowerManager powerMgr;
	private PowerManager.WakeLock wakeLock;
	private boolean maintainLog = true;
	NetworkManager networkManager;
	private ConnectivityManager mConnectivityManager;
	private NetworkInfo nwInfo;
	private WifiManager wifiManager;
	private IntentFilter intentFilter;
	private NetworkMonitor networkMonitor;
	private Intent requestIntent;
	private TextView txtDownloadState, txtDCDatasize, txtDCDataTran,
			txtDPercentage;
	private String url;
	private File output;
	private int byteCount;
	private ProgressBar pbarDProgress;
	private long filesize;
	private String datasize, datatransferred;
	private com.brimemex.general_surgery_apocketcards.DownloadFileManager fileManager;
	private float progress;
	private int responseStatus;
	/**
	 * onCreate overwrites contentzipUrl from the "content_update_url" extra, and every task copies
	 * it into url when it starts.
	 */
	public static String contentzipUrl = "", deviceDestinationUrl = "";
	public static final String contentExtension = ".zip";
	boolean glshown;
	private String exception = "empty";
	private int instances = 0;
	/**
	 * Outcome code shared by the worker thread and the UI thread; doInBackground sets it, and
	 * onPostExecute and pollNetworkState read it, with 90 meaning no live connection.
	 */
	private int taskState = 0;
	public static final int MAX_RETRIES = 150, MAX_DELAY = 20, RETRY = 10;
	int no_retry_instances;
	/**
	 * 50 * 1024 * 1024 = 52,428,800 bytes; analyseSDCard starts the download only when the
	 * available bytes are strictly greater than this.
	 */
	public static long minimumSize = 50 * (1024 * 1024);
	boolean isliveconnection;
	ProgressDialog progressdialog;
	private boolean resumeddownload = false;
	/**
	 * Counts status-90 updates in setDownloadUI; below 100 a lost connection makes the task return
	 * false, and from 100 on it returns true, but both paths end in sendDResponse(90).
	 */
	int no_internet = 0;
	String contentDataZipUrl;
	/**
	 * One-shot latch created for each large download over mobile data; either dialog button or
	 * onDestroy counts it down so the blocked worker thread can go on.
	 */
	private volatile CountDownLatch mobileDataConsent;
	/**
	 * Only the positive button sets this, and it does so before countDown, so the worker reads the
	 * answer after await returns.
	 */
	private volatile boolean mobileDataAccepted = false;

	/**
	 * startDownload registers a receiver and executes an AsyncTask, so it is posted here to run on
	 * the UI thread rather than on the storage-check thread.
	 */
	private Runnable fireDownload = new Runnable() {

		public void run() {

			quitProgress(); // close the progress
			UpdateDownloadManager.this.startDownload(); // start download

		}

	};

	private Runnable abortDownload = new Runnable() {

		public void run() {

			quitProgress(); // close the progress

			// Reason code 404 goes back to the caller as the "from_case" extra when fileManager
			// reports no SD card.
			sendDownloadFailed(404);

		}

	};

	private Runnable cancelDownload = new Runnable() {

		public void run() {

			quitProgress(); // close the progress

			// Reason code 405 goes back when the card has no more than minimumSize bytes free.
			sendDownloadFailed(405);

		}

	};

	@Override
	public void onBackPressed() {
		// Do nothing
	}

	@Override
	protected void onDestroy() {
		// A download still waiting for the mobile-data answer ends with the screen.
		if (mobileDataConsent != null)
			mobileDataConsent.countDown();
		if (wakeLock != null)
			wakeLock.release();
		finish();
		super.onDestroy();
	}

	public void showProgress(final int status) {
		// No progress dialog is shown
	}

	public void quitProgress() {
		if (progressdialog != null) {
			if (progressdialog.isShowing()) {
			}

			progressdialog.dismiss();
		}

	}

	/**
	 * Runs on the thread started in onCreate and only posts a runnable, so every UI change and the
	 * download start happen on the UI thread.
	 */
	public void analyseSDCard() {
		if (fileManager.isHavingSDCard()) {
			if ((fileManager.getAvailableBytes() > UpdateDownloadManager.minimumSize)) {
				runOnUiThread(fireDownload);
			} else
				runOnUiThread(cancelDownload);

		} else {
			runOnUiThread(abortDownload);
		}
	}

	/**
	 * Must run after setContentView, because findViewById needs the inflated layout;
	 * networkManager is later used by doInBackground to tell a mobile connection apart.
	 */
	public void initializeViews() {
		pbarDProgress = (ProgressBar) findViewById(R.id.pbarDProgress);
		pbarDProgress
				.setProgressDrawable(getResources().getDrawable(
						R.drawable.pro_bar));

		txtDownloadState = (TextView) findViewById(R.id.txtDownload);
		txtDCDatasize = (TextView) findViewById(R.id.txtDCDataSize);
		txtDCDataTran = (TextView) findViewById(R.id.txtDCDataTransferred);
		txtDPercentage = (TextView) findViewById(R.id.txtDTPercentage);
		networkManager = new NetworkManager(getApplicationContext());

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.association_progress);
		// The launching intent is kept and reused as the result intent that carries "from_case".
		requestIntent = getIntent();
		fileManager = new com.brimemex.general_surgery_apocketcards.DownloadFileManager(
				(Activity) this);
		contentzipUrl = requestIntent.getStringExtra("content_update_url");
		initializeViews();
		showProgress(R.string.analyse_sd_card);
		new Thread() {
			public void run() {

				showProgress(R.string.analyse_sd_card);
				analyseSDCard();

			}
		}.start();

	};

	@Override
	protected void onPause() {
		super.onPause();
		unregisterNetWorkMonitor();
	}

	public void startDownload() {

		// Zeroing instances gives the new download the full MAX_RETRIES budget.
		resetDownload();
		registerNetworkMonitor();

		powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);

		// A partial wake lock keeps the CPU running while the screen is off; onDestroy releases
		// it.
		wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
		wakeLock.acquire();
		client = AndroidHttpClient.newInstance("Android", this);
		resourceDownloadManager = new ResourceDownloadManager();
		resourceDownloadManager.execute((Void[]) null);

	}

	public void resetDownload() {
		instances = 0;
		responseStatus = taskState = 0;

	}

	/**
	 * Called many times, including from the finally block of every attempt; it aborts the request,
	 * drops the stream references and flushes and closes any open file stream.
	 */
	public void destroyDownloadTools() {
		if (httpgetRequest != null)
			httpgetRequest.abort();
		httpgetRequest = null;
		if (inputt != null)
			inputt = null;
		if (downloadResponse != null)
			downloadResponse = null;
		if (fOut != null)
			try {
				fOut.flush();
				fOut.close();
			} catch (IOException ioe) {
				LogCatManager.printLog(ioe);
			}

	}

	/**
	 * Blocks the calling thread for 20000 ms (20 s); it is called on the worker thread, so it
	 * delays onPostExecute and with it the next attempt. no_retry_instances only ever grows here,
	 * so once it reaches RETRY (10) failed attempts no longer wait.
	 */
	public void retry() {

		no_retry_instances++;

		try {
			Thread.sleep(20000);
		} catch (InterruptedException e) {
			LogCatManager.printLog(e);
		}

	}

	/**
	 * RESULT_FIRST_USER with no extras is the success result.
	 */
	public void sendDSuccess(final int task) {
		setResult(RESULT_FIRST_USER);
		finish();
	}

	/**
	 * Puts the outcome code under "from_case" and returns RESULT_CANCELED, the same as
	 * sendDownloadFailed.
	 */
	public void sendDResponse(final int task) {

		requestIntent.putExtra("from_case", task);
		setResult(RESULT_CANCELED, requestIntent);
		finish();
	}

	public void sendDownloadFailed(final int reason) {
		requestIntent.putExtra("from_case", reason);
		setResult(RESULT_CANCELED, requestIntent);
		finish();

	}

	public void cleanData() {
		if (output != null) {
			output.delete();
		}

	}

	/**
	 * Touches views, so it must run on the UI thread; the percentage is printed with no decimals,
	 * so 42.7 shows as "43%".
	 */
	public void logStatus(String status) {

		if (maintainLog) {
			txtDPercentage.setText(String.format("%.0f", progress) + "%");
			pbarDProgress.setProgress((int) progress);
		}
		txtDownloadState.setText(status);
		txtDPercentage.setText(String.format("%.0f", progress) + "%");
		txtDCDataTran.setText(datatransferred);
		txtDCDatasize.setText(datasize);
		pbarDProgress.setProgress((int) progress);

	}

	public void giveMessage(String message) {

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Maps the codes sent by publishProgress to screen text. Status 2, which the task sends for a
	 * missing response or a bad Content-Length, has no case and leaves the screen unchanged.
	 */
	private void setDownloadUI(int recievedBytes, int status) {

		switch (status) {
		case -2: {

			logStatus(getString(R.string.connecting_status));
		}
			break;
		case 0: {
			getString(R.string.initial_guidelines_download_chapter);
			datatransferred = String.format("%.2f",
					((float) recievedBytes / (1024 * 1024.0f)))
					+ " " + "MB";

			datasize = String.format("%.2f",
					((float) filesize / (1024 * 1024.0f))) + " " + "MB";

			// Example: with 5,242,880 bytes received of 20,971,520, the texts read "5.00 MB" and
			// "20.00 MB" and progress is 25.0.
			progress = (recievedBytes * 100.0f) / (filesize);

			logStatus(getString(R.string.downloading_status));

		}
			break;

		case 3: {

			logStatus(getString(R.string.verifying_data));

		}
			break;
		case 90: {
			logStatus("No Internet Connection");
			no_internet++;
		}
			break;

		case -1: {

			logStatus(getString(R.string.waiting_connection));

		}
			break;

		}
	}

	/**
	 * Creates a receiver only when none is held, and listens for both connectivity changes and
	 * Wi-Fi network-state changes.
	 */
	public void registerNetworkMonitor() {

		if (networkMonitor == null)
			networkMonitor = new NetworkMonitor();

		intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

		registerReceiver(networkMonitor, intentFilter);

	}

	@Override
	protected void onResume() {
		registerNetworkMonitor();
		super.onResume();
	}

	/**
	 * The field is cleared so the next register call builds a fresh receiver.
	 */
	public void unregisterNetWorkMonitor() {
		if (networkMonitor != null) {
			unregisterReceiver(networkMonitor);
			networkMonitor = null;
		}
	}

	/**
	 * Runs on the main thread for each broadcast; besides refreshing isliveconnection, it starts a
	 * new task when the last one stopped with code 90 or 91, and that restart counts against
	 * MAX_RETRIES through instances.
	 */
	public void pollNetworkState() {

		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		isliveconnection = false;

		if (mConnectivityManager == null) {
			isliveconnection = false;
		} else {

			nwInfo = mConnectivityManager.getActiveNetworkInfo();

			if (nwInfo != null) {

				if (nwInfo.isConnected()) {
					isliveconnection = true;
					// restart a download that stopped for lack of network
					if (taskState == 90 || taskState == 91) {
						instances++;
						taskState = 0;
						resourceDownloadManager = new ResourceDownloadManager();
						resourceDownloadManager.execute((Void[]) null);
					}
				} else
					isliveconnection = false;

			} else
				isliveconnection = false;

		}

	}

	/**
	 * Flips Wi-Fi to the opposite of its current enabled state.
	 */
	public void setNetworkState() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		} else {
			wifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * Unlike pollNetworkState, this only refreshes isliveconnection and never restarts a task, so
	 * the worker thread can call it between steps.
	 */
	public void checkConnection() {

		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		isliveconnection = false;

		if (mConnectivityManager == null) {
			isliveconnection = false;
		} else {

			nwInfo = mConnectivityManager.getActiveNetworkInfo();

			if (nwInfo != null)
				isliveconnection = nwInfo.isConnected();
			else
				isliveconnection = false;

		}

	}

	/**
	 * An AsyncTask instance can execute only once, so every retry or restart builds a new one;
	 * each instance makes a single download attempt.
	 */
	public class ResourceDownloadManager extends AsyncTask<Void, Integer, Boolean> {
		private int bytesRead;
		private byte[] buffer;

		@Override
		protected void onCancelled() {
			super.onCancelled();
			destroyDownloadTools();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Shows the waiting-for-connection text before the first connectivity check.
			publishProgress(-1);
			url = contentzipUrl;

			checkConnection();

			exception = "";

			try {
				// ============================== Resource retrieval
				// ======================================================

				if (!isliveconnection) {

					destroyDownloadTools();
					taskState = 90;
					publishProgress(taskState);
					if (no_internet < 100)
						return false;
					else
						return true;

				}

				httpgetRequest = new HttpGet(url);
				// The partial file is named updated_file_name + ".obb" in the app's external files
				// directory and is renamed to ".zip" only after the whole body has been read.
				output = new File(getExternalFilesDir("") + File.separator
						+ updated_file_name + ".obb");

				// resume a partial download from where it stopped
				if (output.exists()) {
					// Example: with 3,000,000 bytes already on disk the header is
					// "bytes=3000000-".
					httpgetRequest.addHeader("Range", "bytes=" + output.length()
							+ "-");
					resumeddownload = true;
				} else {
					output.createNewFile();
					resumeddownload = false;

				}

				publishProgress(-2);
				// ============================ Client Execution
				// ================================================

				checkConnection();
				if (!isliveconnection) {

					destroyDownloadTools();
					taskState = 90;
					publishProgress(taskState);
					if (no_internet < 100)
						return false;
					else
						return true;

				}

				// Blocks this worker thread until the server answers or the client gives up.
				downloadResponse = client.execute(httpgetRequest);
				if (downloadResponse == null) {
					destroyDownloadTools();
					taskState = 503;
					publishProgress(2);
					if (no_retry_instances < RETRY)
						retry();
					return false;
				}

				statusLine = (StatusLine) downloadResponse.getStatusLine();
				// Integer division keeps only the status class, so 206 gives 2 and 416 gives 4.
				responseStatus = (statusLine.getStatusCode()) / 100;

				exception = statusLine.getReasonPhrase();

				// =========================== Verify Response
				// ============================================================

				switch (responseStatus) {
				// Classes 1, 3, 4 and 5 return true with codes 81, 83, 84 and 85, so onPostExecute
				// ends without retrying; only class 2 goes on to read the body.
				case 1:
					destroyDownloadTools();
					taskState = 81;
					return true;

				case 2:
					taskState = 82;
					break;

				case 3:
					destroyDownloadTools();
					taskState = 83;
					return true;

				case 4:
					destroyDownloadTools();
					taskState = 84;
					return true;

				case 5:
					destroyDownloadTools();
					taskState = 85;
					return true;
				}

				checkConnection();
				if (!isliveconnection) {

					destroyDownloadTools();
					taskState = 90;
					publishProgress(taskState);
					if (no_internet < 100)
						return false;
					else
						return true;

				}

				// On a 206 reply this length covers only the remaining bytes, which is why
				// filesize is increased by the file length further down.
				header = downloadResponse.getFirstHeader("Content-Length");

				if (header == null) {
					destroyDownloadTools();
					taskState = 502;
					publishProgress(2);
					if (no_retry_instances < RETRY)
						retry();
					return false;
				}
				filesize = Long.parseLong(header.getValue());

				// A missing, zero or one-byte length counts as a bad reply and leads to another
				// attempt.
				if (filesize <= 1) {
					destroyDownloadTools();
					taskState = 501;
					publishProgress(2);
					if (no_retry_instances < RETRY)
						retry();
					return false;
				}
				// Above 30 MB (31,457,280 bytes) on a mobile connection, the worker posts the
				// consent dialog and waits for an answer.
				if (filesize > ((1024 * 1024) * 30)
						&& (networkManager.getConnectedNetworkType() == ConnectivityManager.TYPE_MOBILE)) {
					mobileDataAccepted = false;
					mobileDataConsent = new CountDownLatch(1);
					runOnUiThread(new Runnable() {
						public void run() {
							showTwoButtonAlert(UpdateDownloadManager.this,
									R.string.access_mobile_data,
									160,
									R.string.mobile_data_usage_messaage,
									R.string.yes_button, R.string.no_button);
						}
					});
					// Blocks the worker until a button or onDestroy counts the latch down; an
					// interruption falls into the outer catch as code 504.
					mobileDataConsent.await();
					// A refusal returns true with code 1000, which onPostExecute ignores, because
					// the negative button has already sent result 1000 and finished the activity.
					if (!mobileDataAccepted) {
						destroyDownloadTools();
						taskState = 1000;
						return true;
					}
				}

				checkConnection();
				if (!isliveconnection) {

					destroyDownloadTools();
					taskState = 90;
					publishProgress(taskState);
					if (no_internet < 100)
						return false;
					else
						return true;

				}
				// ============================= Download
				// ========================================================================

				inputt = downloadResponse.getEntity().getContent();

				byteCount = 0;

				// Appending happens only when the server really answered 206. If it sent the whole
				// file instead, the file is truncated and written from the start.
				if (resumeddownload && statusLine.getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {

					fOut = new FileOutputStream(output, true);

					// Example: with 3,000,000 bytes on disk and a Content-Length of 7,000,000,
					// filesize becomes 10,000,000 and byteCount starts at 3,000,000, so the first
					// update shows 30%.
					filesize = filesize + output.length();

					byteCount += output.length();
				} else {

					fOut = new FileOutputStream(output);

				}

				buffer = new byte[4096];

				bytesRead = -1;

				try {
					checkConnection();
					// Each 4096-byte chunk checks isliveconnection, which the broadcast handler
					// keeps up to date on the main thread. Each written chunk also sends one
					// progress update.
					while ((bytesRead = inputt.read(buffer)) != -1) {
						if (isliveconnection) {
							fOut.write(buffer, 0, bytesRead);
							byteCount += bytesRead;
							publishProgress(0);
						} else {
							destroyDownloadTools();
							taskState = 90;
							publishProgress(taskState);
							if (no_internet < 100)
								return false;
							else
								return true;

						}
					}
					fOut.flush();
					fOut.close();

				} catch (Exception e) {
					destroyDownloadTools();
					taskState = 500;
					publishProgress(taskState);
					return false;
				}

			} catch (ConnectTimeoutException cte) {
				taskState = 505;
				destroyDownloadTools();
				return true;
			} catch (Exception e) {

				exception = e.getMessage();

				destroyDownloadTools();
				taskState = 504;
				return false;

			} finally {

				destroyDownloadTools();
			}

			destroyDownloadTools();
			// ============================= Verify Data
			// ==========================================================

			taskState = 100;

			// output keeps its ".obb" path, so the zip path is rebuilt by string replacement:
			// ".../name.obb" becomes ".../name.zip".
			output.renameTo(new File(output.getPath().replace(".obb", "")
					+ ".zip"));

			// An unzip failure returns false with taskState still 100, which is not 90, so another
			// attempt runs while retries remain.
			if (!(fileManager.unzipStartData(output.getPath().replace(
					".obb", "")
					+ ".zip", ""))) {

				return Boolean.valueOf(false);
			}

			// ============================ Verification Complete
			// ==========================================

			return Boolean.valueOf(true);
		};

		/**
		 * Runs on the UI thread. A false result starts a new task while instances is below 150,
		 * except for code 90, which ends at once; once the limit is reached it shows a toast and
		 * returns reason 505. A true result is handled by the switch on taskState.
		 */
		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);

			if (!result) {

				if (instances < MAX_RETRIES) {
					if (taskState != 90) {
						instances++;
						resourceDownloadManager = new ResourceDownloadManager();
						resourceDownloadManager.execute((Void[]) null);

					} else {
						sendDResponse(taskState);
					}

				} else {
					giveMessage(getString(R.string.server_busy_message));
					sendDownloadFailed(505);
				}

			} else {
				destroyDownloadTools();
				switch (taskState) {

				case 90:
					sendDResponse(taskState);
					break;

				case 100:
					quitProgress();
					logStatus(getString(R.string.data_downloaded));
					sendDSuccess(taskState);
					break;

				case 82:
					quitProgress();
					logStatus(getString(R.string.data_downloaded));
					sendDSuccess(taskState);
					break;

				case 505:
					sendDResponse(taskState);
					break;

				case 84:
					logStatus(exception);
					sendDResponse(taskState);
					break;

				case 83:

					logStatus(exception);
					giveMessage("Unable to process your request");
					sendDResponse(taskState);
					break;

				case 85:
					logStatus(exception);
					giveMessage(getString(R.string.server_busy_message));
					sendDResponse(taskState);
					break;

				// Codes with no case, such as 81 and 1000, take no action here.
				default:

					break;
				}

			}
		};

		/**
		 * Resets the shared state on the UI thread before doInBackground starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			taskState = 0;
			responseStatus = 0;
			showProgress(R.string.update_network_state);

		};

		@Override
		protected void onProgressUpdate(Integer... status) {
			super.onProgressUpdate(status);
			// The status code travels in the update, while the byte count is read from the shared
			// byteCount field.
			setDownloadUI(byteCount, status[0]);
		}

	}

	public class NetworkMonitor extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			pollNetworkState();

		}

	}

	/**
	 * Holds the latest task, and is replaced on every retry or network restart.
	 */
	private ResourceDownloadManager resourceDownloadManager;

	/**
	 * The positive callback sets the flag before counting down, so the worker sees acceptance. The
	 * negative callback returns result 1000 and finishes, then counts down, so the worker wakes up
	 * with mobileDataAccepted still false.
	 */
	public void showTwoButtonAlert(Context context, final int headerText,
			final int requestTaskCode, int message_text, int positive_text,
			int negative_text) {

		MessageAlertDialog dialog_confirmation = new MessageAlertDialog(
				"" + message_text, new Callback() {

					@Override
					public Object callback(Object... params) {

						mobileDataAccepted = true;
						if (mobileDataConsent != null)
							mobileDataConsent.countDown();
						return 1;
					}
				}, new Callback() {

					@Override
					public Object callback(Object... params) {

						sendDResponse(1000);
						UpdateDownloadManager.this.finish();
						if (mobileDataConsent != null)
							mobileDataConsent.countDown();
						return null;
					}
				});

		dialog_confirmation.setTitle(getString(headerText));
		dialog_confirmation
				.setPositiveButtonText(getString(positive_text));
		dialog_confirmation
				.setNegativeButtonText(getString(negative_text));

		android.app.FragmentManager manager = getFragmentManager();
		android.app.FragmentTransaction ft = manager.beginTransaction();
		dialog_confirmation.show(ft, "dialog", true);
	}

	/**
	 * Request code 160 is the value passed to showTwoButtonAlert; a cancelled result there ends
	 * the screen with code 1000, like the dialog's negative button.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 160:

			switch (resultCode) {

			case RESULT_CANCELED:

				sendDResponse(1000);
				UpdateDownloadManager.this.finish();
				break;
			}
		}
	}

}
