/*
 * Downloads one or more zip files listed in the launching intent, one after another, unzips each
 * into a destination folder, and hands the updated item list back to the caller through setResult.
 * onCreate reads the extras and checks storage on a background thread, then startDownload launches
 * the ResourceDownloadManager task on the UI thread. Each task run fetches the URL at
 * itemToDownload into a temporary file, resuming with a Range header when that file already
 * exists. onPostExecute reads the shared taskState code to choose between re-running the task,
 * moving to the next item, or finishing. The NetworkMonitor receiver restarts the task when
 * connectivity returns after an offline stop.
 */
package com.brimemex.get_more_association;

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
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.guideline_update.DownloadFileManager;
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

public class OnRequestDownloaderForGuideline extends Activity {

	/**
	 * Several constants share the values 0 and 1 because each pair belongs to a different intent
	 * extra. MAX_DELAY is seconds slept in retry(), MAX_RETRIES caps re-runs counted by instances,
	 * and RETRY caps sleeps after a null response.
	 */
	public static final int VIEW_TYPE_ONLY_PROGRESS = 0, VIEW_TYPE_WHOLE_VIEW = 1,
			DOWNLOAD_FROM_UPDATE = 0, DOWNLOAD_FROM_GETMORE = 1, MAX_DELAY = 20,
			MAX_RETRIES = 150, RETRY = 10;

	/**
	 * Intent extra keys read in onCreate; GUIDELINE_DOWNLOAD_ITEM_LIST is also written back into
	 * the result intent.
	 */
	public static final String CONTENT_DOWNLOAD_URL = "content_download_url",
			DOWNLOAD_VIEW_TYPE = "download_view_type", DOWNLOAD_VIEW_USER_MESSAGE = "download_view_user_message",
			DOWNLOAD_TYPE = "download_type", GUIDELINE_DOWNLOAD_ITEM_LIST = "guideline_download_item_list",
			DEVICE_DESTINATION_FILE_PATH = "device_destination_file_path", CONTENT_DOWNLOAD_URL_LIST = "content_download_url_list",
			GUIDELINE_DOWNLOAD_NAME_LIST = "guideline_download_name_list";

	/**
	 * Replaces the ".obb" suffix of the temporary file before it is handed to the unzipper.
	 */
	public static final String contentExtension = ".zip";

	public static String onlineContentZipUrl = "", deviceDestinationUrl = "";
	/**
	 * 50 MiB, that is 52,428,800 bytes; analyseSDCard needs strictly more free space than this to
	 * start.
	 */
	public static long minimumSize = 50 * 1024 * 1024;

	private final boolean maintainLog = true;
	String tag = "BASE_APP_GUIDELINES"; // for wake lock identification
	/**
	 * Bytes received for the current item, including any resumed part, read by onProgressUpdate on
	 * the UI thread.
	 */
	private int byteCount; // progress
	private PowerManager powerMgr;// power
	private PowerManager.WakeLock wakeLock;// wake lock
	private WifiManager wifiManager;
	private Intent requestIntent;
	private DownloadFileManager fileManager;
	private AndroidHttpClient client; // client
	/**
	 * Holds the HTTP reason phrase or an exception message; onPostExecute shows it for the 83, 84
	 * and 85 states.
	 */
	private String exception = "empty", url;
	/**
	 * taskState is the code shared between the background task, onPostExecute and
	 * pollNetworkState: 0 reset, 81-85 HTTP status class, 90 offline, 95 unzip failed, 100 item
	 * done, 101 nothing to download, 500-505 transfer errors.
	 */
	private int instances = 0, responseStatus, taskState = 0, downloadType,
			downloadviewType;
	/**
	 * True when the temporary file already existed and a Range header was sent for the current
	 * run.
	 */
	private boolean resumeddownload = false;

	private NetworkInfo nwInfo;
	private ConnectivityManager mConnectivityManager;
	private NetworkMonitor networkMonitor;
	private IntentFilter intentFilter;

	private ImageView imgInternet;
	private LinearLayout llDownloadView;
	private TextView txtDownloadState, txtDCName, txtDCDatasize, txtDCDataTran,
			txtDPercentage;
	private ProgressBar pbarDProgress;
	private StatusLine statusLine;
	private Header header;
	private HttpResponse downloadResponse;
	private HttpGet httpgetRequest;
	private long filesize;
	private InputStream inputt;
	private FileOutputStream fOut;
	private File output;
	private float progress;
	private String downloadviewMessage, downloadingchapter, datatransferred,
			datasize, appLanguage, deviceDestinationFilePath;

	/**
	 * Only incremented, in retry(), so the limits of 10 sleeps apply across all items of one
	 * activity.
	 */
	int  no_retry_instances;
	/**
	 * Index shared by the URL list, the name list and the item info list; only onPostExecute
	 * advances it.
	 */
	int itemToDownload;

	public ArrayList<String> onlineContentZipUrlList, guidelineDownloadNameList;
	ArrayList<DownloadItemInfo> downloadItemInfoList;

	boolean isliveconnection, glshown;

	ProgressDialog progressdialog;

	private ResourceDownloadManager resourceDownloadManager;

	/**
	 * Left empty so the back key cannot leave the screen while a download runs.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {

		// Null when startDownload never ran, for example when the storage check failed.
		if (wakeLock != null) {
			wakeLock.release();
		}
		finish();
		super.onDestroy();
	}

	public void showProgress(int message) {
		progressdialog = ProgressDialog.show(this, "", getString(message));
	}

	public void showProgress(String message) {
		progressdialog = ProgressDialog.show(this, "", message);
	}

	public void quitProgress() {
		if (progressdialog != null) {
			if (progressdialog.isShowing()) {

			}
			progressdialog.dismiss();
		}
	}

	/**
	 * no_internet counts offline UI updates; once it reaches 100 the offline branches of
	 * doInBackground return true instead of false.
	 */
	int progressViewType = VIEW_TYPE_ONLY_PROGRESS, no_internet = 0;

	/**
	 * Runs on the background thread started in onCreate and posts exactly one runnable to the UI
	 * thread: fireDownload when free space exceeds minimumSize, cancelDownload (result 405) when
	 * it does not, abortDownload (result 404) when there is no card.
	 */
	public void analyseSDCard() {
		
		if (fileManager.isHavingSDCard()) {
			if (fileManager.getAvailableBytes() > minimumSize) {
				runOnUiThread(fireDownload);
			} else {
				runOnUiThread(cancelDownload);
			}
		}else {
			runOnUiThread(abortDownload);
		}

	}

	/**
	 * Needs setContentView to have run first; for VIEW_TYPE_ONLY_PROGRESS the detail panel is
	 * hidden and status goes to the progress dialog instead.
	 */
	public void initializeViews() {
		llDownloadView = (LinearLayout) findViewById(R.id.llDownloadView);
		imgInternet = (ImageView) findViewById(R.id.imgInternet);

		txtDownloadState = (TextView) findViewById(R.id.txtDownload);

		txtDCName = (TextView) findViewById(R.id.txtDCName);
		txtDCDatasize = (TextView) findViewById(R.id.txtDCDataSize);
		txtDCDataTran = (TextView) findViewById(R.id.txtDCDataTransferred);
		txtDPercentage = (TextView) findViewById(R.id.txtDTPercentage);

		pbarDProgress = (ProgressBar) findViewById(R.id.pbarDProgress);
		pbarDProgress.setProgressDrawable(getResources().getDrawable(
				R.drawable.pro_bar));

		// According to the view type initialize the progress view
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
		requestIntent = getIntent();
		fileManager = new DownloadFileManager(this);
		// Retrieve the content download file path, type and view type
		onlineContentZipUrl = requestIntent
				.getStringExtra(CONTENT_DOWNLOAD_URL);
		onlineContentZipUrlList = requestIntent
				.getStringArrayListExtra(CONTENT_DOWNLOAD_URL_LIST);

		guidelineDownloadNameList = requestIntent
				.getStringArrayListExtra(GUIDELINE_DOWNLOAD_NAME_LIST);

		// Unchecked cast; the caller must put a serializable ArrayList of DownloadItemInfo, whose
		// downloaded_state fields are set per item and returned in the result.
		downloadItemInfoList = (ArrayList<DownloadItemInfo>) requestIntent
				.getSerializableExtra(GUIDELINE_DOWNLOAD_ITEM_LIST);
		
		// Missing extras default to the dialog-only view and DOWNLOAD_FROM_UPDATE.
		downloadviewType = requestIntent.getIntExtra(DOWNLOAD_VIEW_TYPE,VIEW_TYPE_ONLY_PROGRESS);
		downloadType = requestIntent.getIntExtra(DOWNLOAD_TYPE,DOWNLOAD_FROM_UPDATE);
		downloadviewMessage = requestIntent.getStringExtra(DOWNLOAD_VIEW_USER_MESSAGE);
		deviceDestinationFilePath = requestIntent.getStringExtra(DEVICE_DESTINATION_FILE_PATH);
		// Retrieve App Language
		appLanguage = new AppInfoManager(getApplicationContext()).getCurrentLanguage();
		initializeViews();// initialize the views
		// The dialog opened here is dismissed by whichever runnable analyseSDCard posts.
		showProgress(R.string.analyse_sd_card);
		new Thread() {
			@Override
			public void run() {
				analyseSDCard();
			}
		}.start();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, which registers the receiver again.
		unregisterNetWorkMonitor();
	}

	private final Runnable fireDownload = new Runnable() {

		@Override
		public void run() {
			quitProgress();
			startDownload();
		}
	};

	private final Runnable abortDownload = new Runnable() {

		@Override
		public void run() {
			quitProgress();
			sendDownloadFailed(404);
		}
	};

	private final Runnable cancelDownload = new Runnable() {

		@Override
		public void run() {
			quitProgress();
			sendDownloadFailed(405);
		}
	};

	/**
	 * Must run on the UI thread because AsyncTask.execute is called here. The partial wake lock
	 * acquired here is held until onDestroy, and the one client is reused by every task run.
	 */
	public void startDownload() {
		resetDownload();
		registerNetworkMonitor();

		powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
		wakeLock.acquire();
		client = AndroidHttpClient.newInstance("Android", this);
		resourceDownloadManager = new ResourceDownloadManager();
		resourceDownloadManager.execute();

	}

	public void resetDownload() {
		instances = 0;
		responseStatus = 0;
		taskState = 0;

	}

	/**
	 * Called from every failure path and again from the finally block, so it can run several times
	 * per task run; it aborts the request and flushes and closes the output stream.
	 */
	public void destroyDownloadTools() {

		if (httpgetRequest != null)
			httpgetRequest.abort();
		httpgetRequest = null;

		if (inputt != null)
			inputt = null;

		if (downloadResponse != null)
			downloadResponse = null;

		if (fOut != null) {
			try {
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				LogCatManager.printLog(e);
			}

		}
	}

	/**
	 * Blocks the calling background thread for MAX_DELAY * 1000 = 20,000 ms before the task
	 * returns false and is re-run.
	 */
	public void retry() {

		no_retry_instances++;

		try {
			Thread.sleep(MAX_DELAY * 1000);
		} catch (InterruptedException e) {
			LogCatManager.printLog(e);

		}

	}

	// Here send success save the item or item which was downloaded
	public void sendDSuccess(int taskState) {
		requestIntent = getIntent();
		requestIntent.putExtra(GUIDELINE_DOWNLOAD_ITEM_LIST,
				downloadItemInfoList);
		if (taskState != 101)
			requestIntent.putExtra("latest_version_data_update", onlineContentZipUrlList.get(itemToDownload));
		setResult(1, requestIntent);
		finish();
	}

	/**
	 * Result code 0, with the task state under "from_case" so the caller can tell why the download
	 * stopped.
	 */
	public void sendDResponse(int taskState) {
		requestIntent = getIntent();
		requestIntent.putExtra(GUIDELINE_DOWNLOAD_ITEM_LIST, downloadItemInfoList);
		requestIntent.putExtra("from_case", taskState);
		setResult(0, requestIntent);
		finish();
	}

	public void sendDownloadFailed(int taskState) {

		requestIntent = getIntent();
		requestIntent.putExtra(GUIDELINE_DOWNLOAD_ITEM_LIST,
				downloadItemInfoList);
		requestIntent.putExtra("from_case", taskState);
		setResult(0, requestIntent);
		finish();

	}

	// delete Data
	public void cleanData() {

		if (output != null)
			output.delete();

	}

	/**
	 * Must run on the UI thread. In dialog mode progressdialog must already exist, since isShowing
	 * is called on it; in full-view mode the panel is refreshed from the fields setDownloadUI
	 * computed.
	 */
	public void logStatus(String status) {
		switch (downloadviewType) {
		case VIEW_TYPE_ONLY_PROGRESS:
			if (progressdialog.isShowing()) {
				progressdialog.setMessage(status);
			} else
				showProgress(status);
			break;

		case VIEW_TYPE_WHOLE_VIEW:
			txtDPercentage.setText(String.format("%.0f", progress)
					+ "%");
			pbarDProgress.setProgress((int) progress);
			txtDownloadState.setText(status);
			txtDPercentage.setText(String.format("%.0f", progress)
					+ "%");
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
	 * mode is the value passed to publishProgress: 90 offline, 0 bytes received, -1 waiting, -2
	 * connecting, 3 verifying. Other values such as 2 or 500 match no case and change nothing.
	 */
	private void setDownloadUI(int recievedBytes, int mode,
			String downloadviewMessage) {

		switch (mode) {

		case 90:
			logStatus("No Internet Connection");
			no_internet++;
			break;
		case 0:
			
			downloadingchapter = downloadviewMessage;
			switch (downloadviewType) {
			case VIEW_TYPE_ONLY_PROGRESS:

				break;

			case VIEW_TYPE_WHOLE_VIEW:

				// For 5,242,880 received bytes of a 20,971,520-byte file this yields "5.00 MB" and
				// "20.00 MB", and progress becomes 25.0.
				datatransferred = String.format("%.2f",
						(float) recievedBytes / 1048576)
						+ " MB";
				datasize = String.format("%.2f",
						(float) filesize / 1048576) + " MB";
				// A null appLanguage would throw NullPointerException in this string switch; for
				// "DE" the text becomes "5,00 MB".
				switch (appLanguage) {
				case "DE":
					datatransferred = datatransferred.replace(".", ",");
					datasize = datasize.replace(".", ",");
					break;

				case "EN":

					break;

				}

				// filesize cannot be 0 here, because doInBackground rejects a Content-Length of 1
				// or less before reading any bytes.
				progress = recievedBytes * 100.0f / filesize;
				break;

			}
			logStatus(downloadingchapter);

			break;

		case -1:
			logStatus(getString(R.string.waiting_connection));
			break;
		case -2:
			logStatus(getString(R.string.connecting_status));
			break;
		case 3:
			logStatus(getString(R.string.verifying_data));
			break;

		}

	}

	/**
	 * Runs on the main thread for each connectivity or Wi-Fi state broadcast.
	 */
	public class NetworkMonitor extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			pollNetworkState();
		}
	}

	public void registerNetworkMonitor() {

		if (networkMonitor == null) {
			networkMonitor = new NetworkMonitor();
		}

		// Listens for both general connectivity changes and Wi-Fi network state changes.
		intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(networkMonitor, intentFilter);

	}

	@Override
	protected void onResume() {
		registerNetworkMonitor();
		super.onResume();
	}

	public void unregisterNetWorkMonitor() {
		// Setting the field to null makes a second call a no-op until registerNetworkMonitor
		// creates a new receiver.
		if (networkMonitor != null) {
			unregisterReceiver(networkMonitor);
			networkMonitor = null;
		}
	}

	/**
	 * Besides updating the online indicator, it restarts the download when the network is
	 * connected and the last run stopped offline, counting that restart in instances. It also
	 * writes isliveconnection, which the download loop reads on the background thread.
	 */
	public void pollNetworkState() {

		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		isliveconnection = false;
		if (mConnectivityManager == null) {
			isliveconnection = false;
		} else {
			if ((nwInfo = mConnectivityManager.getActiveNetworkInfo()) != null) {
				if (nwInfo.isConnected()) {
					isliveconnection = true;
					if (taskState == 90 || taskState == 91) {
						instances += 1;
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
	 * Flips Wi-Fi to the opposite of its current enabled state.
	 */
	public void setNetworkState() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled())
			wifiManager.setWifiEnabled(false);
		else
			wifiManager.setWifiEnabled(true);
	}

	/**
	 * Same connectivity test as pollNetworkState but with no restart or UI change, so it can run
	 * on the task's background thread.
	 */
	public void checkConnection() {
		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		isliveconnection = false;
		if (mConnectivityManager == null) {
			isliveconnection = false;
		} else {
			if ((nwInfo = mConnectivityManager.getActiveNetworkInfo()) != null) {
				isliveconnection = nwInfo.isConnected();
			} else {
				isliveconnection = false;
			}
		}
	}

	/************************************************************************/
	public class ResourceDownloadManager extends AsyncTask<Void, Integer, Boolean> {

		private int bytesRead;
		private byte buffer[];

		/**
		 * Releases the connection and stream if the task is cancelled mid-transfer.
		 */
		@Override
		protected void onCancelled() {

			super.onCancelled();
			destroyDownloadTools();

		}

		/**
		 * Returning false asks onPostExecute for another run of the same item, within MAX_RETRIES;
		 * returning true makes it act on taskState. The connection is rechecked before each stage
		 * so an offline stop is reported as 90.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			publishProgress(-1);
			url = onlineContentZipUrl;
			// A null or empty URL list ends the run at once with state 101, which onPostExecute
			// reports as success.
			if (onlineContentZipUrlList != null) {
				if(onlineContentZipUrlList.size()==0){
					taskState = 101;
					return true;
				}
				url = onlineContentZipUrlList.get(itemToDownload);
				// For DOWNLOAD_FROM_GETMORE the guideline's name becomes the progress label.
				if (downloadType == DOWNLOAD_FROM_GETMORE)
					downloadviewMessage = guidelineDownloadNameList.get(itemToDownload);
			}
			else{
				taskState = 101;
				return true;
			}

			checkConnection();
			exception = "";
			try {

				// Checking connection availability before downloading start
				if (!isliveconnection) {
					destroyDownloadTools();
					taskState = 90;
					publishProgress(taskState);
					// Either way onPostExecute ends with sendDResponse and "from_case" 90: false
					// reaches its offline branch, true reaches case 90.
					return no_internet < 100 ? false : true;
				}

				httpgetRequest = new HttpGet(url);

				// A fixed name in the app's external files folder; if it still exists, an earlier
				// run stopped partway through.
				output = new File(getExternalFilesDir("") + File.separator
						+ "updated_content.obb");

				// Resume a partial download from where it stopped
				if (output.exists()) {
					// With 1,048,576 bytes already on disk the header is "bytes=1048576-", asking
					// only for the remainder.
					httpgetRequest.addHeader("Range", "bytes="
							+ output.length() + "-");

					resumeddownload = true;
				} else {
					output.createNewFile();

					resumeddownload = false;
				}

				publishProgress(-2);

				// Checking connection availability after set Headers and make
				// decisions before
				// downloading start
				checkConnection();
				if (!isliveconnection) {
					destroyDownloadTools();
					taskState = 90;
					publishProgress(taskState);
					return no_internet < 100 ? false : true;
				}

				downloadResponse = client.execute(httpgetRequest);

				// Excuting http request and checking null for unreachable url
				if (downloadResponse == null) {
					// A null response sets 503, sleeps while fewer than RETRY retries were made,
					// and returns false so the task is run again.
					destroyDownloadTools();
					taskState = 503;
					publishProgress(2);
					if (no_retry_instances < RETRY)
						retry();
					return false;
				}

				// Below make analyze about error response
				statusLine = downloadResponse.getStatusLine();
				// Integer division keeps only the status class: 206 gives 2 and 404 gives 4. Only
				// class 2 continues to the transfer; classes 1, 3, 4 and 5 end the run with states
				// 81, 83, 84 or 85.
				responseStatus = statusLine.getStatusCode() / 100;

				exception = statusLine.getReasonPhrase();
				switch (responseStatus) {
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

				// Check connection after give response but before start data
				// header checking
				checkConnection();
				if (!isliveconnection) {
					destroyDownloadTools();
					taskState = 90;
					publishProgress(taskState);
					return no_internet < 100 ? false : true;
				}

				// verify the content length header and make decisions
				// according to it

				header = downloadResponse.getFirstHeader("Content-Length");

				// Without a Content-Length header progress cannot be computed, so the run ends
				// with 502 and is retried after a sleep.
				if (header == null) {
					destroyDownloadTools();

					taskState = 502;
					publishProgress(2);
					if (no_retry_instances < 10)
						retry();
					return false;
				}

				// A non-numeric value throws NumberFormatException, which the outer catch turns
				// into state 504.
				filesize = Long
						.parseLong(header.getValue());

				if (filesize <= 1) {

					destroyDownloadTools();
					taskState = 501;
					publishProgress(2);
					if (no_retry_instances < 10)
						retry();
					return false;
				}

				// Due to this connection might be on the verge and headers are
				// huge we
				// need to check again as last resource
				checkConnection();
				if (!isliveconnection) {
					destroyDownloadTools();
					taskState = 90;
					publishProgress(taskState);
					return no_internet < 100 ? false : true;
				}

				// Above check is also the last check and we can start downloading
				// if we
				// are hitting here means we have a stable connection
				// header with file as proper
				// exception can be raise due to slow network connection

				inputt = downloadResponse.getEntity().getContent();

				byteCount = 0;
				// Appending happens only when the file existed and the server answered 206; a
				// plain 200 to a range request overwrites the file from the start. With 206 the
				// header counts only the remaining bytes: 3 MB on disk plus 7 MB remaining gives a
				// filesize of 10 MB and a byteCount starting at 3 MB.
				if (resumeddownload
						&& statusLine.getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
					// Append to the partial file and count its bytes as
					// already received
					fOut = new FileOutputStream(output, true);
					filesize = filesize + output.length();
					byteCount = byteCount + (int) output.length();

				} else {
					fOut = new FileOutputStream(output);

				}
				/* Now Buffering begins */
				buffer = new byte[4096];
				bytesRead = -1;
				try {
					// Checked once here; inside the loop isliveconnection can still change because
					// pollNetworkState writes it on the main thread.
					checkConnection();

					while ((bytesRead = inputt.read(buffer)) != -1) {
						if (isliveconnection) {

							fOut.write(buffer, 0, bytesRead);

							byteCount = byteCount + bytesRead;

							// One update per 4096-byte chunk; setDownloadUI reads byteCount when
							// the update runs, not when it was posted.
							publishProgress(0);

						} else {
							destroyDownloadTools();
							taskState = 90;
							publishProgress(taskState);
							return no_internet < 100 ? false : true;

						}

					}
					/* Done with still writing */
					fOut.flush();
					fOut.close();

				} catch (Exception e) {
					// A read or write failure sets 500 and returns false; the partial file stays,
					// so the next run resumes with a Range header.
					destroyDownloadTools();
					taskState = 500;
					publishProgress(taskState);
					return false;

				}

			} catch (ConnectTimeoutException e) {

				// A connect timeout is not retried: it returns true and onPostExecute sends state
				// 505 back to the caller.
				taskState = 505;
				destroyDownloadTools();
				return true;

			} catch (Exception ex) {

				// Any other failure sets 504 and returns false so the item is downloaded again.
				exception = ex.getMessage();

				destroyDownloadTools();

				taskState = 504;

				return false;

			} finally {
				// Runs after every return inside the try as well, so the stream is closed on
				// success too.
				destroyDownloadTools();
			}

			taskState = 100;
			output.renameTo(new File(output.getPath().replace(".obb", "")
					+ contentExtension));

			// unzip onlinecontent

			if (!fileManager.unzipStartData(
					output.getPath().replace(".obb", "") + contentExtension,deviceDestinationFilePath)) {
				// On unzip failure the item is marked 0 and false is returned, so the same
				// itemToDownload is fetched again.
				downloadItemInfoList.get(itemToDownload).downloaded_state= 0;
				taskState = 95;
				output.delete();
				return false;
			}
			downloadItemInfoList.get(itemToDownload).downloaded_state = 1;

			output.delete();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);

			// Runs on the UI thread. A false result is re-run until instances reaches MAX_RETRIES
			// (150), except state 90, which is sent back straight away; after the cap the caller
			// receives 505.
			if (!result) {
				if (instances < MAX_RETRIES) {
					if (taskState != 90) {
						instances += 1;

						resourceDownloadManager = new ResourceDownloadManager();
						resourceDownloadManager.execute();

					} else {
						sendDResponse(taskState);// When error occurs and
													// connection is
													// offline
					}
				} else {
					// When retry instances are over send the error message and
					// stop downloading
					giveMessage(getString(R.string.server_busy_message));
					sendDownloadFailed(505);
				}
			} else {
				destroyDownloadTools();
				switch (taskState) {

				/* Success case */
				case 100:
					// With three URLs, indexes 0 and 1 each start a new task for the next item,
					// and index 2 finishes with sendDSuccess.
					quitProgress();
					logStatus(downloadItemInfoList.get(itemToDownload).guidelineName+ " "+ getString(R.string.data_downloaded));
					if (itemToDownload < onlineContentZipUrlList.size() - 1) {
						itemToDownload++;
						resourceDownloadManager = new ResourceDownloadManager();
						resourceDownloadManager.execute();
					} else {
						logStatus(getString(R.string.data_downloaded));
						sendDSuccess(taskState);
					}

					break;

				case 101:
					quitProgress();
					logStatus(getString(R.string.data_downloaded));
					sendDSuccess(taskState);
					break;
				/*-------------------------------------------------------*/

				case 90:
					sendDResponse(taskState);
					break;

				/*
				 * Connection timed out
				 */
				case 505:
					sendDResponse(taskState);
					break;

				// Advances to the next item the same way as state 100.
				case 82:
					quitProgress();
					if (itemToDownload < onlineContentZipUrlList.size() - 1) {
						itemToDownload++;
						resourceDownloadManager = new ResourceDownloadManager();
						resourceDownloadManager.execute();
					} else {
						logStatus(downloadItemInfoList.get(itemToDownload).guidelineName+ " "+ getString(R.string.data_downloaded));
						sendDSuccess(taskState);
					}

					break;
				case 83:
					logStatus(exception);
					giveMessage(getString(R.string.server_busy_message));
					sendDResponse(taskState);
					break;
				case 84:
					logStatus(exception);
					sendDResponse(taskState);
					break;
				case 85:
					logStatus(exception);
					giveMessage(getString(R.string.server_busy_message));
					sendDResponse(taskState);
					break;
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reset on the UI thread before each run so a previous 90 cannot make pollNetworkState
			// start a second task.
			taskState = 0;
			responseStatus = 0;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// values[0] is the mode; the current byteCount and label are read from the activity's
			// fields.
			setDownloadUI(byteCount, values[0], downloadviewMessage);
		}

	}
}
