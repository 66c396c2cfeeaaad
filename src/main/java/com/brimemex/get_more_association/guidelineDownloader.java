/*
 * Downloads each archive URL in the launching intent's list into one temporary file under the
 * app's external files directory, unzips it into the requested destination path, and reports the
 * outcome to the caller through setResult and finish. onCreate reads the intent extras and checks
 * free storage on a worker thread. If enough space is free, startDownload runs on the UI thread:
 * it takes a partial wake lock, creates one HTTP client and starts a ResourceDownloadManager task.
 * Each task leaves its outcome in the shared taskState field and returns a Boolean, and
 * onPostExecute uses both to retry, move to the next item or finish. A NetworkMonitor receiver,
 * registered in onResume and startDownload and removed in onPause, starts a new task when
 * connectivity returns after a task has set taskState to 90 or 91. The counters instances,
 * no_retry_instances and no_internet limit how many retries and waits happen.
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

public class guidelineDownloader extends Activity {

    /**
     * The task that is running now. It is replaced by a new instance on every retry, on every move
     * to the next list item and on every network resume, because an AsyncTask can execute only
     * once.
     */
    private ResourceDownloadManager resourceDownloadManager;
    /**
     * Read into onlineContentZipUrl. The task first copies that value into url, but it then either
     * returns (when the list is empty) or overwrites url with a list entry, so requests go only to
     * list entries.
     */
    public static final String CONTENT_DOWNLOAD_URL = "content_download_url";
    public static final String CONTENT_DOWNLOAD_URL_LIST = "content_download_url_list";
    public static final String DOWNLOAD_VIEW_TYPE = "download_view_type";
    public static final String DOWNLOAD_VIEW_USER_MESSAGE = "download_view_user_message";
    public static final String DEVICE_DESTINATION_FILE_PATH = "device_destination_file_path";
    /**
     * Index of the list entry being fetched. It starts at 0, and onPostExecute raises it after
     * each item finishes. resetDownload does not change it.
     */
    int itemToDownload;

    /**
     * Values for DOWNLOAD_VIEW_TYPE, with 0 as the default. ONLY_PROGRESS hides the detail layout
     * and shows each status in the dialog. WHOLE_VIEW shows the name, sizes, percentage and bar.
     */
    public static final int VIEW_TYPE_ONLY_PROGRESS = 0;
    public static final int VIEW_TYPE_WHOLE_VIEW = 1;

    /**
     * Limit for no_retry_instances: retry() is called only while the count is below 10. The count
     * is never reset, so the 20-second pauses happen at most 10 times for the whole activity.
     */
    public static final int RETRY = 10;
    /**
     * Seconds that retry() blocks: 20 * 1000 = 20000 ms.
     */
    public static final int MAX_DELAY = 20;
    /**
     * Limit for instances in onPostExecute. When a task fails after 150 restarts, the activity
     * finishes with code 505 instead of starting another task.
     */
    public static final int MAX_RETRIES = 150;
    int no_retry_instances;
    /**
     * After a download, ".obb" is removed from the temporary path and this suffix is added, so
     * updated_content.obb becomes updated_content.zip.
     */
    public static final String contentExtension = ".zip";

    public static String onlineContentZipUrl = "";
    public static String deviceDestinationUrl = "";
    boolean glshown;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes. analyseSDCard needs strictly more free space than this
     * before it starts downloading.
     */
    public static long minimumSize = 50 * 1024 * 1024;

    private Intent requestIntent;
    private int downloadviewType;
    public ArrayList<String> onlineContentZipUrlList;
    private String deviceDestinationFilePath, downloadviewMessage, downloadingchapter;
    private AndroidHttpClient client;
    private InputStream inputt;
    private String url, datasize, datatransferred;
    private HttpGet httpgetRequest;
    private HttpResponse downloadResponse;
    private PowerManager powerMgr;
    private NetworkInfo nwInfo;
    private Header header;
    private StatusLine statusLine;
    private File output;
    private FileOutputStream fOut;
    private PowerManager.WakeLock wakeLock;
    private DownloadFileManager fileManager;
    private long filesize;
    /**
     * byteCount is the total bytes of the file on disk, including bytes kept from an earlier
     * partial download when resuming. onProgressUpdate reads it on the UI thread.
     */
    private int byteCount, responseStatus;
    /**
     * Percentage from 0 to 100, computed in setDownloadUI as byteCount * 100 / filesize.
     */
    private float progress;
    String tag = "BASE_APP_GUIDELINES";

    private WifiManager wifiManager;
    private LinearLayout llDownloadView;
    private TextView txtDownloadState, txtDCName, txtDCDatasize, txtDCDataTran, txtDPercentage;
    private ProgressBar pbarDProgress;
    private ImageView imgInternet;
    private NetworkMonitor networkMonitor;
    boolean isliveconnection;
    private IntentFilter intentFilter;
    private ConnectivityManager mConnectivityManager;

    /**
     * Holds the HTTP reason phrase or an exception message. logStatus shows it for states 83 to
     * 85.
     */
    private String exception = "empty";
    /**
     * Counts the tasks restarted by onPostExecute and pollNetworkState. Only resetDownload sets it
     * back to zero.
     */
    private int instances = 0;
    /**
     * Outcome code shared by the background task, the UI callbacks and the network receiver.
     * Codes: 0 = reset; 81 to 85 = HTTP status class 1xx to 5xx; 90 = no connection; 100 =
     * unzipped; 101 = empty list; 500 to 505 = read failures, bad length, no response, exceptions
     * and connect timeout.
     */
    private int taskState = 0;
    ProgressDialog progressdialog;
    /**
     * True when the temporary file already existed and a Range header was sent. Together with a
     * 206 reply, it decides whether new bytes are appended.
     */
    private boolean resumeddownload = false;
    private final boolean maintainLog = true;

    @Override
    public void onBackPressed() {
        //Disable back key till download completion
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the storage check ended the activity before
        // startDownload could create the lock.
        if (wakeLock != null)
            wakeLock.release();
        finish();
        super.onDestroy();
    }

    /**
     * Opens a modal dialog with no title and stores it, so that quitProgress and logStatus can
     * reuse or dismiss it later.
     */
    public void showProgress(int message) {
        progressdialog = ProgressDialog.show(guidelineDownloader.this, "", getString(message));
    }

    public void showProgress(String message) {
        progressdialog = ProgressDialog.show(guidelineDownloader.this, "", message);
    }

    /**
     * Dismisses the dialog last stored by showProgress. It does nothing if no dialog has been
     * created yet.
     */
    public void quitProgress() {
        if (progressdialog != null) {
            if (progressdialog.isShowing())
                ;
            progressdialog.dismiss();
        }
    }

    /**
     * Runs on the worker thread started in onCreate. Every outcome is posted to the UI thread,
     * because each one touches the dialog, and startDownload executes an AsyncTask. Example: 40
     * MiB free gives cancelDownload (405); no SD card gives abortDownload (404).
     */
    public void analyseSDCard() {
        if (fileManager.isHavingSDCard()) {
            if (fileManager.getAvailableBytes() > minimumSize)
                runOnUiThread(fireDownload);
            else {
                runOnUiThread(cancelDownload);
            }
        } else {
            runOnUiThread(abortDownload);
        }
    }

    /**
     * Posted when there is enough storage. It closes the analysing dialog before the first task
     * starts.
     */
    private final Runnable fireDownload = new Runnable() {
        @Override
        public void run() {
            quitProgress();
            startDownload();
        }
    };

    /**
     * Ends the activity with RESULT_CANCELED and from_case 404 when no SD card is reported.
     */
    private final Runnable abortDownload = new Runnable() {
        @Override
        public void run() {
            quitProgress();
            sendDownloadFailed(404);
        }
    };

    /**
     * Ends the activity with RESULT_CANCELED and from_case 405 when free space is at or below
     * minimumSize.
     */
    private final Runnable cancelDownload = new Runnable() {
        @Override
        public void run() {
            quitProgress();
            sendDownloadFailed(405);
        }
    };

    int progressViewType = 0;
    /**
     * Raised on the UI thread each time setDownloadUI handles mode 90. doInBackground compares it
     * with 100 to choose between returning false and returning true for a no-connection result.
     */
    int no_internet = 0;

    /**
     * Must run after setContentView so that findViewById finds the views. A view type other than 0
     * or 1 leaves the detail layout at its layout-file visibility.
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
        pbarDProgress.setProgressDrawable(getResources().getDrawable( R.drawable.pro_bar ));

        switch (downloadviewType) {
            case VIEW_TYPE_ONLY_PROGRESS:
                llDownloadView.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_WHOLE_VIEW:
                llDownloadView.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Language code from AppInfoManager. setDownloadUI uses it to pick the decimal separator: only
     * "DE" gets a comma.
     */
    private String appLanguage;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout is set before initializeViews binds the views. fileManager is created before
        // the storage thread uses it.
        setContentView(R.layout.download_view_manager);

        requestIntent = getIntent();
        fileManager = new DownloadFileManager(guidelineDownloader.this);

        //initalize all the variables from the request received
        onlineContentZipUrl = requestIntent.getStringExtra(CONTENT_DOWNLOAD_URL);
        // This may be null. doInBackground treats a null or empty list as nothing to download and
        // finishes with state 101.
        onlineContentZipUrlList = requestIntent.getStringArrayListExtra(CONTENT_DOWNLOAD_URL_LIST);
        downloadviewType = requestIntent.getIntExtra(DOWNLOAD_VIEW_TYPE, VIEW_TYPE_ONLY_PROGRESS);
        downloadviewMessage = requestIntent.getStringExtra(DOWNLOAD_VIEW_USER_MESSAGE);
        deviceDestinationFilePath = requestIntent.getStringExtra(DEVICE_DESTINATION_FILE_PATH);
        appLanguage = new AppInfoManager(getApplicationContext()).getCurrentLanguage();
        initializeViews();
        // The dialog is shown before the storage thread starts, so the runnable posted back can
        // dismiss it with quitProgress.
        showProgress(R.string.analyse_sd_card);

        new Thread() {
            public void run() {
                analyseSDCard();
            }
        }.start();
    }


    /**
     * The receiver is removed while the activity is paused. onResume registers a new one.
     */
    protected void onPause() {
        super.onPause();
        unregisterNetWorkMonitor();
    }

    /**
     * Must run on the UI thread. It clears the counters, starts listening for network changes and
     * takes a partial wake lock so the CPU keeps running while the screen is off. It builds one
     * AndroidHttpClient that every later task reuses, then starts the first task.
     */
    public void startDownload() {
        resetDownload();
        registerNetworkMonitor();
        powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BASE_APP_GUIDELINES");
        wakeLock.acquire();
        client = AndroidHttpClient.newInstance("Android", this);
        resourceDownloadManager = new ResourceDownloadManager();
        resourceDownloadManager.execute();
    }

    /**
     * Clears only the restart count and the state. itemToDownload, no_retry_instances and
     * no_internet keep their values.
     */
    public void resetDownload() {
        instances = 0;
        responseStatus = 0;
        taskState = 0;
    }

    /**
     * Called from many exit paths, including the task's finally block, so it can run several times
     * for one task. Failures from flush or close are logged, not thrown. fOut keeps its reference
     * after closing.
     */
    public void destroyDownloadTools() {
        if (httpgetRequest != null)
            httpgetRequest.abort();
        httpgetRequest = null;
        if (inputt != null) {
            inputt = null;
        }
        if (downloadResponse != null)
            downloadResponse = null;
        if (fOut != null)
            try {
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
            	LogCatManager.printLog(e);
            }
    }

    /**
     * Blocks the calling background task for MAX_DELAY seconds and counts the pause. Callers check
     * the count against RETRY first.
     */
    public void retry() {

        no_retry_instances++;
        try {
            Thread.sleep(MAX_DELAY * 1000);
        } catch (InterruptedException e) {
        	LogCatManager.printLog(e);
        }
    }

    /**
     * Returns RESULT_FIRST_USER with the list entry at itemToDownload under
     * "latest_version_data_update"; with no list (state 101) that extra is left out.
     */
    public void sendDSuccess(int taskState) {
        // Re-reads the launching intent, so the caller gets back its own extras plus the new one.
        // After the last item, itemToDownload equals size - 1; for example, with 3 entries it is
        // 2, so the extra holds the third URL.
        requestIntent = getIntent();
        if (onlineContentZipUrlList != null && itemToDownload < onlineContentZipUrlList.size())
            requestIntent.putExtra("latest_version_data_update", onlineContentZipUrlList.get(itemToDownload));
        setResult(RESULT_FIRST_USER, requestIntent);
        finish();
    }

    /**
     * Reports a state that came from the network or HTTP side (83, 84, 85, 90, 505) as
     * RESULT_CANCELED with from_case. sendDownloadFailed writes the same extra. Code 505 can come
     * from either method: a connect timeout here, or exhausted restarts there.
     */
    public void sendDResponse(final int taskState) {
        //send to parent class, as this is a HTTP response
        requestIntent.putExtra("from_case", taskState);
        setResult(RESULT_CANCELED, requestIntent);
        finish();
    }

    public void sendDownloadFailed(final int taskState) {
        //send from UI element
        requestIntent.putExtra("from_case", taskState);
        setResult(RESULT_CANCELED, requestIntent);
        finish();
    }

    /**
     * Deletes the temporary file of the current item, if one was created.
     */
    public void cleanData() {
        if (output != null)
            output.delete();
    }

    /**
     * Runs on the UI thread, from onProgressUpdate and onPostExecute. In ONLY_PROGRESS mode it
     * reuses the dialog while it is showing, or opens a new one; progressdialog is never null here
     * because onCreate always shows one first. In WHOLE_VIEW mode it copies the values from
     * setDownloadUI into the views.
     */
    public void logStatus(final String status) {
        switch (downloadviewType) {
            case VIEW_TYPE_ONLY_PROGRESS:
                if (progressdialog.isShowing())
                    progressdialog.setMessage(status);
                else
                    showProgress(status);
                break;
            case VIEW_TYPE_WHOLE_VIEW:

                txtDPercentage.setText(String.format("%.0f", progress) + "%");
                pbarDProgress.setProgress((int) progress);
                txtDownloadState.setText(status);
                txtDPercentage.setText(String.format("%.0f", progress) + "%");
                txtDCDataTran.setText(datatransferred);
                txtDCDatasize.setText(datasize);
                txtDCName.setText(downloadingchapter);
                pbarDProgress.setProgress((int) progress);
                break;
        }
    }

    public void giveMessage(final String message) {

    }

    /**
     * mode is the value the task published. 0 = one more chunk was written; 90 = no connection; -1
     * = waiting; -2 = connecting; 3 = verifying. Other values, such as 2 or 500, change nothing on
     * screen.
     */
    private void setDownloadUI(final int recievedBytes, final int mode) {
        switch (mode) {
            case 0:
                downloadingchapter = downloadviewMessage;
                switch (downloadviewType) {
                    case VIEW_TYPE_ONLY_PROGRESS:
                        break;
                    case VIEW_TYPE_WHOLE_VIEW:
                        // Example: 5,242,880 of 10,485,760 bytes gives "5.00 MB" and "10.00 MB".
                        // For "DE" these become "5,00 MB" and "10,00 MB", and progress is 50.0.
                        datatransferred = String.format("%.2f", (float) recievedBytes / (1024 * 1024)) + " MB";
                        datasize = String.format("%.2f", (float) filesize / (1024 * 1024)) + " MB";
                        switch (appLanguage) {
                            case "EN":
                                break;
                            case "DE":
                                datatransferred = datatransferred.replace(".", ",");
                                datasize = datasize.replace(".", ",");
                                break;
                        }
                        // Both values include any resumed bytes, so the percentage covers the
                        // whole file. Mode 0 is only published after filesize has been checked to
                        // be above 1, so this division never divides by zero.
                        progress = ((recievedBytes * 100.0f) / ((filesize)));
                        break;
                }
                logStatus(downloadingchapter);
                break;
            case 90:
                logStatus("No Internet Connection");
                // The count raised here is what doInBackground checks against 100.
                no_internet++;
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
     * The receiver object is created only when none exists. Both the connectivity and the Wi-Fi
     * state actions lead to pollNetworkState on the main thread.
     */
    public void registerNetworkMonitor() {
        if (networkMonitor == null)
            networkMonitor = new NetworkMonitor();
        intentFilter = new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        this.registerReceiver(networkMonitor, intentFilter);
    }

    @Override
    protected void onResume() {
        // The receiver is registered again here because onPause always unregisters it.
        registerNetworkMonitor();
        super.onResume();
    }

    public void unregisterNetWorkMonitor() {
        if (networkMonitor != null) {

            // The field is set to null after unregistering, so a second call does nothing and the
            // next register call builds a fresh receiver.
            this.unregisterReceiver(networkMonitor);
            networkMonitor = null;
        }
    }

    /**
     * Runs on the main thread for each network broadcast. It writes the shared isliveconnection
     * field, which the running download loop also reads. It starts a new task only when the last
     * one ended in state 90 or 91, and it sets the state back to 0 first so that later broadcasts
     * do not start duplicate tasks.
     */
    public void pollNetworkState() {
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        isliveconnection = false;

        if (mConnectivityManager == null) {
            // not connected
            isliveconnection = false;
        } else {

            nwInfo = mConnectivityManager.getActiveNetworkInfo();

            if (nwInfo != null) {
                if (nwInfo.isConnected()) {
                    // connected
                    isliveconnection = true;

                    // resume a download that stopped for lack of connection
                    if (taskState == 90 || taskState == 91) {
                        instances++;
                        taskState = 0;
                        resourceDownloadManager = new ResourceDownloadManager();
                        resourceDownloadManager.execute();
                    }

                } else
                    isliveconnection = false;
            }
            //  not connected
            else
                isliveconnection = false;

        }

        // imgInternet is bound in every view type, so the icon is updated even when the detail
        // layout is hidden.
        if (isliveconnection)
            imgInternet.setImageResource(android.R.drawable.presence_online);
        else
            imgInternet.setImageResource(android.R.drawable.presence_busy);
    }

    /**
     * Switches Wi-Fi to the opposite of its current enabled state.
     */
    public void setNetworkState() {
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) { // disable WiFi
            wifiManager.setWifiEnabled(false);
        } else {
            // enable WiFi
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Same test as pollNetworkState, but with no restart and no icon change. The background task
     * calls it repeatedly and reads the result from the shared isliveconnection field.
     */
    public void checkConnection() {

        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        isliveconnection = false;

        if (mConnectivityManager == null) {
            // not connected
            isliveconnection = false;
        } else {

            nwInfo = mConnectivityManager.getActiveNetworkInfo();

            if (nwInfo != null) {

                // connected
                isliveconnection = nwInfo.isConnected();

            }
            //  not connected
            else
                isliveconnection = false;

        }
    }

    /**
     * One instance downloads one list item once. Returning true means taskState is a final outcome
     * that onPostExecute handles. Returning false means a failure that onPostExecute retries, or
     * ends on state 90 or after MAX_RETRIES.
     */
    public class ResourceDownloadManager extends AsyncTask<Void, Integer, Boolean> {
        /**
         * A 4 KiB buffer for copying the response into the temporary file.
         */
        private byte[] buffer;
        private int bytesRead;

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Releases the request and the file stream if the task is cancelled.
            destroyDownloadTools();
        }

        protected Boolean doInBackground(Void... s) {

            // Shows the "waiting for connection" message before any work starts.
            publishProgress(-1);
            url = onlineContentZipUrl;

            // nothing to download
            if (onlineContentZipUrlList == null || onlineContentZipUrlList.size() == 0) {
                taskState = 101;
                return true;
            }

            // The current item is chosen by itemToDownload, which onPostExecute moves forward.
            url = onlineContentZipUrlList.get(itemToDownload);

            checkConnection();
            // Cleared here so that a message from a previous task is not shown for this one.
            exception = "";
            try {
                if (isliveconnection) {
                    httpgetRequest = new HttpGet(url);

                    // Every item uses the same temporary name. A leftover file, for example from
                    // an interrupted run, is treated as a partial download and resumed.
                    output = new File(getExternalFilesDir("") + File.separator + "updated_content.obb");
                    if (output.exists()) {
                        // resume a partial download
                        httpgetRequest.addHeader("Range", "bytes=" + output.length() + "-");
                        resumeddownload = true;
                    } else {
                        output.createNewFile();
                        resumeddownload = false;
                    }

                    // Shows the "connecting" message.
                    publishProgress(-2);
                    checkConnection();
                    if (isliveconnection) {
                        downloadResponse = client.execute(httpgetRequest);

                        // With no response, the task sets 503, may pause, and returns false so
                        // that onPostExecute starts the item again.
                        if (downloadResponse == null) {
                            destroyDownloadTools();
                            taskState = 503;

                            publishProgress(2);
                            if (no_retry_instances < RETRY)
                                retry();

                            return false;

                        }

                        statusLine = downloadResponse.getStatusLine();
                        // Integer division keeps only the status class: 206 / 100 = 2 and 404 /
                        // 100 = 4.
                        responseStatus = statusLine.getStatusCode() / 100;
                        exception = statusLine.getReasonPhrase();
                        // Only 2xx continues to the body. Classes 1, 3, 4 and 5 release the tools
                        // and return true with states 81, 83, 84 and 85.
                        switch (responseStatus) {
                            case 1:
                                destroyDownloadTools();
                                // go to case
                                taskState = 81;
                                return true;
                            case 2:
                                taskState = 82;
                                //good case
                                break;
                            case 3:
                                destroyDownloadTools();
                                taskState = 83;
                                // go to case
                                return true;
                            case 4:
                                destroyDownloadTools();
                                taskState = 84;
                                // go to case
                                return true;
                            case 5:
                                destroyDownloadTools();
                                taskState = 85;
                                //go to case
                                return true;
                        }
                        checkConnection();
                        if (isliveconnection) {
                            // A missing Content-Length header leads to 502. A value that is not a
                            // number makes parseLong throw, which the generic catch turns into
                            // 504.
                            header = downloadResponse.getFirstHeader("Content-Length");
                            if (header != null) {

                                filesize = Long.parseLong(header.getValue());
                                // A length of 0 or 1 is treated as an empty body and goes to 501
                                // with a retry.
                                if (filesize > 1) {
                                    checkConnection();
                                    if (isliveconnection) {

                                        inputt = downloadResponse.getEntity().getContent();
                                        byteCount = 0;
                                        // Bytes are appended only when a resume was requested and
                                        // the server answered 206. Example: 3 MB on disk plus a 7
                                        // MB Content-Length gives filesize 10 MB, and byteCount
                                        // starts at 3 MB. A plain 200 reply overwrites the file
                                        // from the start.
                                        if (resumeddownload && statusLine.getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
                                            fOut = new FileOutputStream(output, true);
                                            filesize += output.length();
                                            byteCount += output.length();
                                        } else
                                            fOut = new FileOutputStream(output);
                                        buffer = new byte[4096];
                                        bytesRead = -1;
                                        try {

                                            // The loop does not call checkConnection itself. It
                                            // sees a lost connection only when pollNetworkState
                                            // updates the shared field after a broadcast.
                                            checkConnection();
                                            while (true) {
                                                bytesRead = inputt.read(buffer);

                                                if (bytesRead == -1) {
                                                    break;
                                                }
                                                if (isliveconnection) {
                                                    fOut.write(buffer, 0, bytesRead);
                                                    byteCount += bytesRead;
                                                    // Sends mode 0 once per chunk. The UI reads
                                                    // byteCount when it handles the update, so it may
                                                    // show a larger total than at publish time.
                                                    publishProgress(0);
                                                } else {

                                                    // The partial file stays on disk, so the next
                                                    // attempt resumes it with a Range request.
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
                                            // Any read or write failure sets 500 and returns
                                            // false, so onPostExecute retries and the kept partial
                                            // file is resumed.
                                            destroyDownloadTools();
                                            taskState = 500;
                                            publishProgress(taskState);
                                            return false;
                                        }

                                    } else {
                                        destroyDownloadTools();
                                        taskState = 90;
                                        publishProgress(taskState);
                                        if (no_internet < 100)
                                            return false;
                                        else
                                            return true;
                                    }

                                } else {

                                    destroyDownloadTools();
                                    taskState = 501;

                                    publishProgress(2);
                                    if (no_retry_instances < RETRY)
                                        retry();

                                    return false;
                                }

                            } else {
                                destroyDownloadTools();
                                taskState = 502;

                                publishProgress(2);
                                if (no_retry_instances < RETRY)
                                    retry();

                                return false;
                            }

                        } else

                        {

                            destroyDownloadTools();
                            taskState = 90;
                            publishProgress(taskState);
                            if (no_internet < 100)
                                return false;
                            else
                                return true;
                        }

                    } else
                    //NO CONNECTION ERROR
                    {
                        destroyDownloadTools();
                        taskState = 90;
                        publishProgress(taskState);

                        if (no_internet < 100)
                            return false;
                        else
                            return true;
                    }

                } else {
                    destroyDownloadTools();
                    taskState = 90;
                    publishProgress(taskState);

                    if (no_internet < 100)
                        return false;
                    else
                        return true;
                }


            } catch (ConnectTimeoutException e) {

                // This catch comes before the generic one, so connect timeouts end with 505 and
                // are not retried.
                taskState = 505;
                destroyDownloadTools();

                return true;

            } catch (Exception e) {
                // Any other failure, including a bad Content-Length, sets 504 and returns false
                // for a retry.
                exception = e.getMessage();
                destroyDownloadTools();
                taskState = 504;


                return false;

            } finally {
                // The finally block runs on every return and also on normal completion, so the
                // file stream is closed before the rename below.
                destroyDownloadTools();
            }

            destroyDownloadTools();
            // Reached only after a full 2xx body, so state 100 replaces 82.
            taskState = 100;
            output.renameTo(new File(output.getPath().replace(".obb", "") + contentExtension));
            // A failed unzip returns false, so onPostExecute starts this item again.
            if (fileManager.unzipStartData(output.getPath().replace(".obb", "") + contentExtension, deviceDestinationFilePath))
            {

                output.delete();
            } else {
                return false;
            }

            return true;
        }

        /**
         * Runs on the UI thread. On failure, the task is restarted for the same item while
         * instances is below 150; state 90 ends the activity instead. On success, the branch
         * depends on taskState.
         */
        protected void onPostExecute(final Boolean download_success) {
            super.onPostExecute(download_success);

            if (!download_success) {
                if (instances < MAX_RETRIES) {

                    if (taskState != 90) {

                        instances++;

                        resourceDownloadManager = new ResourceDownloadManager();
                        resourceDownloadManager.execute();
                    } else {
                        sendDResponse(taskState);
                    }
                } else {

                    giveMessage(getString(R.string.server_busy_message));
                    sendDownloadFailed(505);
                }
            }

            else
            {
                destroyDownloadTools();

                switch (taskState) {

                    case 82:

                        quitProgress();
                        // Moves through the list. Example: with 3 entries the index goes 0, 1, 2,
                        // and at 2 (size - 1) the activity reports success.
                        if (itemToDownload < onlineContentZipUrlList.size() - 1) {
                            itemToDownload++;
                            resourceDownloadManager = new ResourceDownloadManager();
                            resourceDownloadManager.execute();

                        } else {
                            logStatus(getString(R.string.data_downloaded));
                            sendDSuccess(taskState);
                        }

                        break;
                    case 100:
                        quitProgress();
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
                    // A connect timeout reaches this branch because that catch returns true.
                    case 505:
                        sendDResponse(taskState);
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

                    case 90:
                        sendDResponse(taskState);
                        break;

                }

            }
        }

        /**
         * Resets the state on the UI thread before each attempt, so a stale 90 does not let
         * pollNetworkState start a second task while this one runs.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            taskState = 0;
            responseStatus = 0;
        }

        protected void onProgressUpdate(final Integer... recievedBytes) {
            super.onProgressUpdate(recievedBytes);
            // The published value is the UI mode, not a byte count; the byte figure comes from the
            // byteCount field.
            setDownloadUI(byteCount, recievedBytes[0]);
        }
    }


    /**
     * Delivers connectivity and Wi-Fi broadcasts on the main thread to pollNetworkState.
     */
    public class NetworkMonitor extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            pollNetworkState();

        }

    }

}
