/*
 * Shows a scrollable list of calendar events and keeps the locally stored calendar JSON in step
 * with a server. loadCalendar reads a saved counter; when the device is online, ResponseAnalyzer
 * posts that counter to a caretaker webservice, and the "flag_counter" reply decides whether
 * DownloadCalFromUrl fetches a new file before analyzeManifestFile parses it. When offline, the
 * stored file is parsed directly. The fields ctr, pendingCounter, deviceFileName and
 * tempdataManager are shared across these steps, so initializeCalendarToolViews must run before
 * loadCalendar. Link clicks from list rows open a confirmation dialog that then starts a browser
 * intent.
 */
package com.brimemex.infoview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.CalendarTextSetBehaviour;
import com.brimemex.appbehavior.CalendarTocBehaviour;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.general_surgery_apocketcards.JsoanReader;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting activity must implement the four listener interfaces cast in onAttach, otherwise
 * attaching throws ClassCastException.
 */
public class CalendarFragment extends BaseFragment implements View.OnClickListener,
AdapterView.OnItemClickListener, CalendarList.linkClickedListener {

	private InputStream inputStream;
	private String jsonString;
	public LinearLayout linlayoutNewsToolsLoading;
	/**
	 * Replaced with a fresh list on every parse, and the list that results is what the adapter
	 * receives.
	 */
	ArrayList<CalendarListItem> calItemList = new ArrayList<CalendarListItem>();
	Animation rAnimation;
	String deviceFileName;
	RelativeLayout rlCalHeader;
	TextView txtCalHeader;
	private ListView listCal;
	/**
	 * Indexed by Calendar.MONTH, which is zero for January; shortMonths holds the first three
	 * characters of each name.
	 */
	String[] months, shortMonths;
	/**
	 * Counter loaded from the temporary store in loadCalendar and appended to the webservice URL.
	 */
	int ctr;
	/**
	 * Counter from a flag-1 reply, held until the downloaded file has been moved into place.
	 */
	String pendingCounter;

	
	private WebManager webManager;
	private com.brimemex.general_surgery_apocketcards.TemporaryDataManager tempdataManager;
	private OnSaveHistoryListener historyManager;
	private OnHomeClickListener homeClickListener;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	private NavigationLeftButtonClickListener navigationLeftButtonListener;
	ImageView imgCalHome,imgCalRefresh;
	
	// JSOAN
	JsoanReader jsoanReader;

	private boolean inAppCal = false;
	DownloadCalFromUrl downloadFileFromUrl = new DownloadCalFromUrl();
	ProgressDialog pDialog;
	HttpURLConnection urlConnection;
	/**
	 * Row index chosen by getNearestDate and scrolled to after each parse.
	 */
	int nearestDate = 0;
	Activity activity ;
	Context mainCtx,con;
	CalendarTocBehaviour calendarTocBehaviour;
	Intent intent;
	
	int imageName;
	 Drawable drawable; 
	public CalendarFragment(Activity activity) {
		this.activity=activity;
		mainCtx=activity.getApplicationContext();
		con=getActivity();
		try {
			calendarTocBehaviour = new CalendarTocBehaviour();
		} catch (JSONException | IOException | ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			// No listener is attached yet, so onCreateView reports the failure.
		}
	}

	public CalendarFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rl_calendar_list, container, false);
		// A fragment built without an activity uses the one it is attached to.
		if(activity==null)
		  activity = getActivity();
		// A fragment recreated by the system comes through the no-argument constructor.
		if (mainCtx == null) {
			mainCtx = activity.getApplicationContext();
			try {
				calendarTocBehaviour = new CalendarTocBehaviour();
			} catch (JSONException | IOException | ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
			}
		}
		// The behaviour is still missing, so the failure is reported and the bare layout is
		// returned with nothing wired or loaded.
		if (calendarTocBehaviour == null) {
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();
			return v;
		}
		// Must come first: loadCalendar uses tempdataManager and webManager created here, and the
		// parse needs months and deviceFileName.
		initializeCalendarToolViews(v);

		loadCalendar();
		return v;

	}

	/**
	 * Initialise all the view of Calendar list
	 * */
	public void initializeCalendarToolViews(View v) {
		tempdataManager = new com.brimemex.general_surgery_apocketcards.TemporaryDataManager(mainCtx);
		webManager=new WebManager(mainCtx);
		
		rlCalHeader=(RelativeLayout)v.findViewById(R.id.rlCalHeader);
		txtCalHeader=(TextView)v.findViewById(R.id.txtCalHeader);
		
		listCal = (ListView) v.findViewById(R.id.listCal);
		listCal.setOnItemClickListener(this);
		
		imgCalRefresh = (ImageView) v.findViewById(R.id.imgCalRefresh);
		imgCalRefresh.setOnClickListener(this);// to refresh this list
		
		imgCalHome = (ImageView) v.findViewById(R.id.imgCalHome);
		// The back-button image is decoded from the common images folder and scaled to the
		// icon_height integer resource.
		ResourceManager.setDrawable( imgCalHome, BitmapsManager.decodeSampledBitmapDrawableInDp(getResources(),Constants.getCommonImagesPath(getActivity())+"/"+calendarTocBehaviour.getNavigationBackButton(),getResources().getInteger(R.integer.icon_height)));
		imgCalHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				navigationLeftButtonListener.onNavigationLeftButtonClick(calendarTocBehaviour.getNavigationLeftButtonType(),11);
				
			}
			
		});
		

		months = calendarTocBehaviour.geteventMonthName();
		((TextView) v.findViewById(R.id.txtPleaseWait)).setText(Constants.AppCommonStringsBehavior.getPleaseWaitMsg());
		// For example, "January" becomes "Jan", while "May" is kept whole because it is not longer
		// than three characters.
		shortMonths = new String[months.length];
		for (int m = 0; m < months.length; m++)
			shortMonths[m] = months[m].length() > 3 ? months[m].substring(0, 3) : months[m];
		linlayoutNewsToolsLoading = (LinearLayout) v.findViewById(R.id.linlayoutNewsToolsLoading);

		rAnimation = AnimationUtils.loadAnimation(mainCtx,
				R.anim.self_rotate);
		// Called after the header views and imgCalHome are found, because it styles them.
		setCalendarTocBehaviour();

		// The same path is written by DownloadCalFromUrl and read by analyzeManifestFile.
		deviceFileName = Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ getString(R.string.backup_folder_name)
				+ File.separator
				+ "calendar.json";

	}
	
	public void setCalendarTocBehaviour(){
		// Any exception is logged and ends the method, so later styling steps such as the home
		// image are skipped.
		try{
			
			ResourceManager.setDrawable(rlCalHeader, calendarTocBehaviour.gettitleBarBgColor_hex());
			CalendarTextSetBehaviour.setTextViewBehaviour(txtCalHeader, calendarTocBehaviour.gettitle(),"bold", calendarTocBehaviour.gettitleBarFontFamily(), calendarTocBehaviour.gettitleBarFontSize(),calendarTocBehaviour.gettitleBarTextColor_hex());
			sethomeImageResource(calendarTocBehaviour.getHomeList(), calendarTocBehaviour.getBackList(),imgCalHome);
		}catch(Exception e){
			LogCatManager.printLog(e);
		}
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgCalRefresh:
			imgCalRefresh.startAnimation(rAnimation);
			loadCalendar();// automatic loading occurs with the help of Async Task
			break;
		case R.id.imgCalHome:
			homeClickListener.onHomeClickListener(11);
			break;
		default:
			break;
		}

	}

	private void loadCalendar() {

		tempdataManager.connectDB();
		// An empty stored value means 0, and "42" gives ctr 42; a non-numeric value would throw
		// NumberFormatException here.
		if (!tempdataManager.getString("counter").equals("")) {
			ctr = Integer.parseInt(tempdataManager.getString("counter"));
		} else {
			ctr = 0;
		}
		tempdataManager.closeDB();

		// Online, the server reply decides whether to download first. Offline, the file already on
		// the device is parsed.
		if (webManager.isConnected()) {
			new ResponseAnalyzer().execute(0);
		} else {
			inAppCal = true;
			analyzeManifestFile();// for In-app calendar

		}
	}

	/**
	 * Posts to serverUrl and returns the body as text. If no response arrives at all, it returns
	 * "0_0", which ResponseAnalyzer reads as flag 0 and saves counter "0".
	 */
	private String parseData(String serverUrl) throws JSONException {
		// Reset so that a stream from an earlier call is never read again.
		inputStream = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(serverUrl);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (ClientProtocolException e1) {
			LogCatManager.printLog(e1);
		} catch (IOException e1) {
			LogCatManager.printLog(e1);
		} catch (Exception e1) {
			LogCatManager.printLog(e1);
		}
		if (httpResponse != null) {
			HttpEntity httpEntity = httpResponse.getEntity();
			try {
				inputStream = httpEntity.getContent();
			} catch (IllegalStateException e) {
				LogCatManager.printLog(e);
			} catch (IOException e) {
				LogCatManager.printLog(e);
			}
		} else {
			jsonString = "0_0";
		}
		if (inputStream != null) {
			jsonString = getJsonString(inputStream);
		}
		return jsonString;
	}



	private void analyzeManifestFile() {
		// onPreExecute shows the loading panel, doInBackground parses the stored file, and
		// onPostExecute binds the rows and hides the panel on the main thread.
		new AsyncTask<Integer, Void, ArrayList<CalendarListItem>>() {
			ProgressDialog calendarDialog;
			@Override
			protected void onPreExecute() {
				linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ArrayList<CalendarListItem> result) {
				super.onPostExecute(result);
				// This fragment is passed as the link listener, so row link taps arrive in
				// linkClicked.
				listCal.setAdapter(new CalendarList(mainCtx, CalendarFragment.this, R.layout.calendar_block_item,result,calendarTocBehaviour));
				nearestDate = getNearestDate(result);
				listCal.setSelection(nearestDate);
				
				linlayoutNewsToolsLoading.setVisibility(View.GONE);
			}
			

			@Override
			protected ArrayList<CalendarListItem> doInBackground(Integer... params) {
				JSONObject jObject;
				String id,start_date,end_date,start_month,end_month,start_year,end_year,
				start_time,end_time,title,place,content,website,currMonth = "",end_short_month;
				// A failure part-way through keeps the entries added before it. A missing or
				// unreadable file gives null text, the JSONObject constructor fails, and the list
				// stays empty.
				calItemList = new ArrayList<CalendarListItem>();
				JSONArray jArray;
				File file = new File(deviceFileName);

				String fileInString;
				file.exists();
				try {
					fileInString = getJsonString(file);
					int i2 = 0, mode;
					jObject = new JSONObject(fileInString);
					jArray = jObject.getJSONArray("All_News");
					// Walks the "All_News" array from its last element to its first, so the last
					// element becomes the first row.
					for (i2 = jArray.length() - 1; i2 >= 0; i2--) {
						jObject = jArray.getJSONObject(i2);
						id = jObject.getString("id");
						GregorianCalendar startGreCal = getDate(jObject
								.getString("start_date"));
						start_date = getExactDate(String.valueOf(startGreCal.get(Calendar.DATE)));
						start_month = months[startGreCal.get(Calendar.MONTH)];
						start_year = String.valueOf(startGreCal.get(Calendar.YEAR));
						GregorianCalendar endGreCal = getDate(jObject
								.getString("end_date"));
						end_date = getExactDate(String.valueOf(endGreCal.get(Calendar.DATE)));
						end_month = months[endGreCal.get(Calendar.MONTH)];
						end_short_month = shortMonths[endGreCal
								.get(Calendar.MONTH)];
						end_year = String.valueOf(endGreCal.get(Calendar.YEAR));

						// mode 1 marks the first entry of a new month
						if (i2 == jArray.length() - 1) {
							currMonth = start_month;
							mode = 1;
						} else {
							// Example: start months March, March, April in walking order give
							// modes 1, 0, 1, one header per month change.
							if (start_month.equals(currMonth))
								mode = 0;
							else {
								mode = 1;
								currMonth = start_month;
							}
						}

						start_time = jObject.getString("start_time");
						end_time = jObject.getString("end_time");
						title = jObject.getString("title");
						place = jObject.getString("place");
						content = jObject.getString("content");
						website = jObject.getString("website");
						calItemList.add(new CalendarListItem(id,
								start_date, end_date, start_time, end_time,
								start_month, end_month, end_short_month,
								start_year, end_year, title, place, content,
								website, mode));

					}

				} catch (Exception e) {
					LogCatManager.printLog(e);
				}
				
					return calItemList;
			}
		}.execute(0);
	}


	/**
	 * Parses eight digits as year, month and day. Text that cannot be parsed is logged, and the
	 * calendar keeps the current time.
	 */
	private GregorianCalendar getDate(String date) {
		GregorianCalendar gCalendar = new GregorianCalendar();
		try {
			Date d = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
					.parse(date);
			gCalendar.setTime(d);
		} catch (ParseException e) {
			LogCatManager.printLog(e);
		}
		return gCalendar;
	}

	/**
	 * Pads single-digit days, for example "7" becomes "07" and "12" is unchanged; non-numeric text
	 * throws NumberFormatException.
	 */
	public String getExactDate(String date) {
		String dt;
		if (Integer.parseInt(date) < 10)
			dt = "0" + date;
		else
			dt = String.valueOf(date);
		return dt;

	}

	/**
	 * Returns the first row, in list order, that is in today's year and month and either starts
	 * today or has an end day not before today. A row in a later month of this year, or in a later
	 * year, also qualifies. If no row matches, it returns 0, the top row.
	 */
	private int getNearestDate(ArrayList<CalendarListItem> calArrayList) {
		List<String> monList = Arrays.asList(months);
		GregorianCalendar gCal = new GregorianCalendar();
		int currDate = gCal.get(Calendar.DATE);
		int currMonth = gCal.get(Calendar.MONTH);
		int currYear = gCal.get(Calendar.YEAR), tCurrDate, tCurrMonth, tCurrYear;
		int i, j=0;
		for (i = 0; i < calArrayList.size(); i++) {
			CalendarListItem calendarListItem = calArrayList.get(i);
			tCurrDate = Integer.parseInt(calendarListItem.start_date);
			// Matches full month names; a name not found in months gives -1.
			tCurrMonth = monList.indexOf(calendarListItem.start_month);
			tCurrYear = Integer.parseInt(calendarListItem.start_year);
			if (tCurrYear == currYear) {
				if (tCurrMonth == currMonth) {
					if (tCurrDate == currDate) {
						j=i;
						break;
					} else {
						// Only the end day number is compared, against today, within the start
						// month.
						tCurrDate = Integer.parseInt(calendarListItem.end_date);
						if (currDate <= tCurrDate) {
							j=i;
							break;
						}
					}
				} else if (tCurrMonth > currMonth) {
					j=i;
					break;
				}
			} else if (tCurrYear > currYear) {
				j=i;
				break;
			}
		}
		return j;
	}


	/* method to get data in string format */
	private String getJsonString(InputStream inputStream) {
		String result = null;

		try {
			// Decodes as ISO-8859-1 with an 8-character buffer, and every line gets "\n" appended.
			// Any failure is logged and returns null.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();
			result = sb.toString();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}
		return result;
	}

	/* method to get data in string format */
	public String getJsonString(File file) {
		String result = null;

		try {
			// FileReader decodes with the platform default charset, unlike the stream overload.
			BufferedReader reader = new BufferedReader(new FileReader(file), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			result = sb.toString();
			reader.close();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}

		return result;
	}



	/**
	 * Runs the webservice call off the main thread and returns a flag; onPostExecute turns flag 1
	 * into a download and any other value into a direct parse.
	 */
	class ResponseAnalyzer extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			inAppCal=true;

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 1)// a new calendar file has to be downloaded
				new DownloadCalFromUrl().execute(0);
			else
				analyzeManifestFile();
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			// Kept when parseData throws JSONException; the split below then fails and the result
			// is 0.
			String temp = "sam";

			try {
				temp = parseData(calendarTocBehaviour.getCalendarToolCareTakerWebservice() + ctr);
			} catch (JSONException e) {
				LogCatManager.printLog(e);
			}

			// The reply is expected as "flag_counter", for example "1_42": flag 1 asks for a new
			// file, and 42 is stored as the next counter once that file is in place. A reply
			// without "_" fails on parts[1], and the catch below returns 0, so the stored file is
			// parsed instead.
			try {
				String[] parts = temp.split("_");
				int flag = Integer.parseInt(parts[0]);
				if (flag == 1) {
					pendingCounter = parts[1].trim();
					return flag;
				}
				// Any flag other than 1 needs no download, so the counter is stored at once. For
				// example, "0_42" saves "42" and the existing file is parsed.
				tempdataManager.connectDB();
				tempdataManager.setString("counter", parts[1].trim());
				tempdataManager.closeDB();
				return flag;
			} catch (Exception e) {
				return 0;
			}
		}

	}

	/**
	 * Writes the server JSON to deviceFileName, then parses it when doInBackground returns true.
	 */
	class DownloadCalFromUrl extends AsyncTask<Integer, String, Boolean> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result)
				analyzeManifestFile();// should come only after downloading
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
			// Disconnects the connection opened in doInBackground, held in the shared
			// urlConnection field.
			if (urlConnection != null)
				urlConnection.disconnect();

		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			File file = new File(Environment.getExternalStorageDirectory()
					.getPath() + File.separator + getString(R.string.backup_folder_name));
			// If the folder is not created before then create it
			if (!file.exists()) {
				file.mkdir();
			}
			boolean hasDownloaded = true;
			try {
				URL url = new URL(calendarTocBehaviour.getCalendarToolServerJsonUrl());
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.connect();
				urlConnection.getContentLength();
				// The bytes come from url.openStream(), a stream separate from urlConnection,
				// which is what onCancelled disconnects.
				InputStream input = new BufferedInputStream(url.openStream());
				// The download goes to a temporary file that replaces the file analyzeManifestFile
				// reads only when complete, so a later parse sees only the newest full download.
				OutputStream output = new FileOutputStream(deviceFileName + ".tmp");
				byte data[] = new byte[1024];
				long total = 0;
				int count;

				while ((count = input.read(data)) != -1) {
					// Cancellation is checked once per 1024-byte chunk.
					if (isCancelled()) {
						// keep reading to the end without writing
						hasDownloaded = false;
						continue;
					}
					total += count;
					output.write(data, 0, count);
				}
				output.flush();
				// closing streams
				output.close();
				input.close();
				urlConnection.disconnect();
				File downloaded = new File(deviceFileName + ".tmp");
				// The counter is saved only when the download was not cancelled and the rename
				// succeeded. Otherwise the old counter stays, and the next load asks the server
				// again with it.
				if (hasDownloaded && downloaded.renameTo(new File(deviceFileName))) {
					tempdataManager.connectDB();
					tempdataManager.setString("counter", pendingCounter);
					tempdataManager.closeDB();
				}

			} catch (MalformedURLException e1) {
				LogCatManager.printLog(e1);
			} catch (IOException e) {
				LogCatManager.printLog(e);
			}
			return hasDownloaded;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// All four listeners are the activity itself, cast once here and used by the click, link
		// and error paths.
		historyManager = (OnSaveHistoryListener) activity;
		homeClickListener = (OnHomeClickListener) activity;		
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener)activity;
		navigationLeftButtonListener = (NavigationLeftButtonClickListener)activity;
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> list, View list_item, int position,
			long arg3) {
		switch (list.getId()) {
		default:
			break;
		}

	}



	@Override
	public void linkClicked(int whichPlace, String clickedLinkUrl) {
		goToCalendarLink(clickedLinkUrl);
	}
	
	private void sethomeImageResource(String ishome,String isback,ImageView img){
		try{
			// The home image is preferred over the back image, and the view is hidden when neither
			// flag is the string "true". An image name that is not found gives id 0, and the
			// getDrawable failure is logged.
			if(ishome.equals("true")){
				imageName=activity.getResources().getIdentifier( calendarTocBehaviour.getHomeImgName(), "drawable", activity.getPackageName());
	    		drawable=activity.getResources().getDrawable(imageName);
			 ResourceManager.setDrawable(img,  drawable);
			}else if(isback.equals("true")){
				imageName=activity.getResources().getIdentifier( calendarTocBehaviour.getBackImgName(), "drawable", activity.getPackageName());
	    		drawable=activity.getResources().getDrawable(imageName);
			 ResourceManager.setDrawable(img,  drawable);
			}else{
				img.setVisibility(View.GONE);
			}
		}catch(Exception e){
			LogCatManager.printLog(e);
		}
	}
	
	
	private void goToCalendarLink(String calendarurl) {
		ExternalLinkBehavior exter = null;
		try {
			// If the link behaviour cannot be loaded, the failure is reported and no dialog is
			// shown.
			exter = new ExternalLinkBehavior(mainCtx);
		} catch (ResourceNotFoundOrCorruptException e1) {
			LogCatManager.printLog(e1);
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();
			return;
		}

		final String url = calendarurl;

		final MessageAlertDialog dialog = new MessageAlertDialog(
				exter.getMessage(), new Callback() {
					@Override
					public Object callback(Object... args) {

						CommonStringBehavior behavior = Constants.AppCommonStringsBehavior;
						String webUrl = url.indexOf("www.") >= 0 ? url.substring(url.indexOf("www."))
								: url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://", "");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://" + webUrl));
						CalendarFragment.this.startActivity(intent);
						return null;
					}
				}, new Callback() {
					@Override
					public Object callback(Object... args) {						
						return null;
					}
				});

		dialog.setPositiveButtonText(exter.getPositiveButtonText());
		dialog.setNegativeButtonText(exter.getNegativeButtonText());
		dialog.show(getFragmentManager(), "externalLink");


	}
	
	@Override
	public void saveInHistory() {
		// Records this screen in the host's history through the listener cast in onAttach.
		InfoviewHistoryPiece infoviewHistoryPiece=new InfoviewHistoryPiece(134);
		historyManager.onSaveHistory(infoviewHistoryPiece);
	}
	

}
