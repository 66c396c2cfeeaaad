/*
 * Shows a paged list of news items whose colours, fonts and data source come from a
 * NewsTocBehaviour. onCreateView builds the behaviour and a database handler, then
 * initializeNewsToolViews wires the views, styles them and starts LoadNewSTools. That task runs
 * getNewsData on a background thread to fill newsMainNodes from a device file or a server URL,
 * copies the first items into newsShowNodes, and shows them through a fresh NewsAdpater. The
 * footer button runs LoadMoreNews, which appends up to ten more items from newsMainNodes. Item
 * clicks and the back image are handed to the NewsClickInterface set through setNewsClick.
 */
package com.brimemex.news_manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.NewsSetBehaviour;
import com.brimemex.appbehavior.NewsTocBehaviour;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.TemporaryDataManager;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.infoview.WebManager;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

public class NewsFragment extends BaseFragment implements View.OnClickListener {
	public ListView listViewNewsTools;
	public NewsAdpater newsAdapter;
	/**
	 * The slice of newsMainNodes currently shown; getNewsData replaces it with a new list on every
	 * load.
	 */
	ArrayList<NewsProfile> newsShowNodes;
	/**
	 * Every parsed news item; it is only read from files while the list is empty, so paging and
	 * re-slicing work on this list.
	 */
	ArrayList<NewsProfile> newsMainNodes;

	private OnSaveHistoryListener historyManager;
	Context mainCtx;
	Activity activity;
	/**
	 * Stays 0 until the first LoadNewSTools finishes, then becomes 1.
	 */
	int onstart = 0;
	Animation rAnimation;

	public RelativeLayout rellayoutSearchBar;
	private ImageView imgNewsTop, imgNewsRefresh, imgNewsToolsBack;
	public LinearLayout linlayoutNewsToolsLoading;

	NewsTocBehaviour newsTocBehaviour;
	TextView newsTitle;
	public RelativeLayout subTitleNews;
	TextView subTitleText;

	Drawable drawable;

	/**
	 * refreshcall is set by the refresh image and cleared when the load completes; newsLoaded
	 * turns true after each completed load.
	 */
	public boolean refreshcall;
	public boolean newsLoading;
	public boolean newsLoaded;

	/**
	 * noNewstoShow holds the size of the last slice built by getNewsData, and newsLength the size
	 * of newsMainNodes, which LoadMoreNews uses as its upper bound.
	 */
	private int noNewstoShow;
	private int newsLength;
	private int toolsnewsPos;

	int currentLength;
	public Button btnAddMoreNews;
	private NewsDataBaseHandler dbnbHandler;

	private WebManager webManager;
	private TemporaryDataManager tempdataManager;
	int imageName;
	NewsClickInterface newsClick;

	/**
	 * Keeps the host activity as the context, then creates the database handler and the behaviour
	 * before initializeNewsToolViews, which uses both. If the behaviour constructor throws a
	 * JSONException, the error is only logged.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.newstools_listview, container,
				false);

		activity = getActivity();
		mainCtx = activity;

		dbnbHandler = new NewsDataBaseHandler(activity);

		try {
			newsTocBehaviour = new NewsTocBehaviour();
		} catch (JSONException e) {

			LogCatManager.printLog(e);
		}

		initializeNewsToolViews(v);

		return v;
	}

	/**
	 * Implemented by the host; onNewItemClick receives the shown slice, the clicked position and
	 * the full list, and loadViews receives a row id and a tab number.
	 */
	public interface NewsClickInterface {

		public void onNewItemClick(ArrayList<NewsProfile> newShownodes,
				int toolNewsPos, ArrayList<NewsProfile> newsMainNode);

		public void loadViews(int row_id, int whichtab);

	}

	public void initializeNewsToolViews(View mainView) {
		tempdataManager = new TemporaryDataManager(mainCtx);
		webManager = new WebManager(mainCtx);

		rellayoutSearchBar = (RelativeLayout) mainView
				.findViewById(R.id.rellayoutSearchBar);
		subTitleNews = (RelativeLayout) mainView
				.findViewById(R.id.subTitleNews);
		newsTitle = (TextView) mainView.findViewById(R.id.newsTitle);
		subTitleText = (TextView) mainView.findViewById(R.id.subTitleText);
		imgNewsToolsBack = (ImageView) mainView
				.findViewById(R.id.imgNewsToolsBack);
		imgNewsToolsBack.setOnClickListener(this);

		imgNewsRefresh = (ImageView) mainView.findViewById(R.id.imgNewsRefresh);
		imgNewsRefresh.setOnClickListener(this);
		imgNewsTop = (ImageView) mainView.findViewById(R.id.imgNewsTop);
		imgNewsTop.setOnClickListener(this);
		linlayoutNewsToolsLoading = (LinearLayout) mainView
				.findViewById(R.id.linlayoutNewsToolsLoading);

		listViewNewsTools = (ListView) mainView
				.findViewById(R.id.listviewNewsTools);

		newsMainNodes = new ArrayList<NewsProfile>();

		newsShowNodes = new ArrayList<NewsProfile>();
		// This first adapter wraps the empty slice; LoadNewSTools swaps in a new adapter once the
		// data has been read.
		newsAdapter = new NewsAdpater(mainCtx, R.layout.news_list_item,
				newsShowNodes, newsTocBehaviour);
		listViewNewsTools.setAdapter(newsAdapter);
		listViewNewsTools.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// newsClick is set by MainActivity.loadNewsTool through setNewsClick.
				toolsnewsPos = position;
				newsClick.onNewItemClick(newsShowNodes, toolsnewsPos,
						newsMainNodes);
			}
		});

		// The load-more button is added as a list footer here; each load hides it first and then
		// removes it or adds it back, depending on how many items there are.
		btnAddMoreNews = new Button(mainCtx);
		btnAddMoreNews.setVisibility(View.VISIBLE);
		btnAddMoreNews.setPadding(5, 20, 5, 20);
		listViewNewsTools.addFooterView(btnAddMoreNews);
		btnAddMoreNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new LoadMoreNews().execute();

			}
		});
		onstart = 0;
		rAnimation = AnimationUtils.loadAnimation(mainCtx, R.anim.self_rotate);
		setNewsTocBehaviour();
		// Styling runs before the load starts so the title bar and footer are styled while the
		// loading indicator is shown.
		new LoadNewSTools().execute();

	}

	/**
	 * Applies the title bar, subtitle and load-more button styles from the behaviour. A single
	 * catch covers every step, so a bad colour string or font size skips all the steps after it,
	 * and the error is only logged.
	 */
	public void setNewsTocBehaviour() {
		try {
			ResourceManager.setDrawable(rellayoutSearchBar,
					newsTocBehaviour.gettitleBarBgColor_hex());

			NewsSetBehaviour.setTextViewBehaviour(newsTitle,
					newsTocBehaviour.gettitle(), "bold",
					newsTocBehaviour.gettitleBarFontFamily(),
					newsTocBehaviour.gettitleBarFontSize(),
					newsTocBehaviour.gettitleBarTextColor_hex());

			sethomeImageResource(newsTocBehaviour.getHomeList(),
					newsTocBehaviour.getBackList(), imgNewsToolsBack);

			ResourceManager.setDrawable(subTitleNews,
					newsTocBehaviour.getsubTitleBgColor_hex());

			NewsSetBehaviour.setTextViewBehaviour(subTitleText,
					newsTocBehaviour.getsubTitle(),
					newsTocBehaviour.getsubTitleFontStyle(),
					newsTocBehaviour.getsubTitleFontFamily(),
					newsTocBehaviour.getsubTitleFontSize(),
					newsTocBehaviour.getsubTitleFontColor_hex());
			btnAddMoreNews.setBackgroundColor(Color.parseColor(newsTocBehaviour
					.getloadMoreNewBgColor_hex()));
			btnAddMoreNews.setText(Html.fromHtml(newsTocBehaviour
					.getloadMoreNewTitle()));
			btnAddMoreNews.setTextSize(Float.parseFloat(newsTocBehaviour
					.getloadMoreFontSize()));
			btnAddMoreNews.setTextColor(Color
					.parseColor(newsTocBehaviour.getloadMoreFontColor_hex()));

			if (newsTocBehaviour.getloadMoreFontStyle()
					.equalsIgnoreCase("bold")) {
				btnAddMoreNews.setTypeface(Typeface.create(newsTocBehaviour
						.getloadMoreFontFamily(), Typeface.BOLD));

			} else {
				btnAddMoreNews.setTypeface(Typeface.create(newsTocBehaviour
						.getloadMoreFontFamily(), Typeface.NORMAL));
			}
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}

	}

	/**
	 * Picks a source and parses it into newsMainNodes. If online and soapAction is "true", the
	 * server's counter decides: a first part of "0" reads the local backup (from = 1), and
	 * anything else fetches from the server URL (from = 2). If online without soapAction, it
	 * always fetches from the server. If offline, it reads the local file. JSON is used when
	 * jsonFile is "true", otherwise XML when xmlFile is "true"; if neither is set, newsMainNodes
	 * is left as it was.
	 */
	public void getNewsData() {
		tempdataManager.connectDB();
		// The counter stored after the last load is passed to NewsManager.getNewsCounter so the
		// server can report whether anything changed.
		int lastcounter = tempdataManager.getInt("news_tool_changes_op_counter");
		tempdataManager.closeDB();
		// Default used when no counter is requested; its second part, 0, is then stored as the new
		// counter.
		String newsStatusCounter = "1_0";
		String deviceXmlFileName = Environment.getExternalStorageDirectory()
				+ File.separator + getResources().getString(R.string.backup_folder_name)
				+ File.separator + "news.xml";
		String deviceJsonFileName = Environment.getExternalStorageDirectory()
				+ File.separator + getResources().getString(R.string.backup_folder_name)
				+ File.separator + "news.json";
		String newsFileName =null;
		int from;
		
		// Files are read only while the list is still empty (a refresh empties it first). Once
		// rows are shown, the existing newsMainNodes is kept and only re-sliced below.
		if (newsAdapter.getCount() == 0) {

			if (webManager.isConnected()) {

				if (newsTocBehaviour.getsoapAction().equalsIgnoreCase("true")) {

					newsStatusCounter = NewsManager.getNewsCounter(lastcounter,
							newsTocBehaviour);

					String[] s = newsStatusCounter.split("_");

					// "0_..." means no changes on the server: read the local copy
					if (s[0].equals("0")) {
						from = 1;
						if (newsTocBehaviour.getjsonFile()
								.equalsIgnoreCase("true")) {
							newsFileName = deviceJsonFileName;
							NewsManager.readNewsFile(deviceJsonFileName,
									deviceJsonFileName, from, dbnbHandler,newsTocBehaviour);
							newsMainNodes = NewsManager.readJSONFile(newsFileName);
						} else {
							if (newsTocBehaviour.getxmlFile().equalsIgnoreCase(
									"true")) {
								newsFileName = deviceXmlFileName;
								NewsManager.readNewsFile(deviceXmlFileName,
										deviceXmlFileName, from, dbnbHandler,newsTocBehaviour);
								newsMainNodes = NewsManager.readXmlFile(newsFileName);
							}
						}

					}
					
					else {
						from = 2;
						if (newsTocBehaviour.getjsonFile()
								.equalsIgnoreCase("true")) {
							String url = newsTocBehaviour
									.getNewsToolServerJsonUrl();
							newsFileName = deviceJsonFileName;
							// The first argument is the server URL and the second is the device
							// path; the parse on the next line always reads the device path.
							NewsManager.readNewsFile(
									newsTocBehaviour
											.getNewsToolServerJsonUrl(),
									deviceJsonFileName, from,dbnbHandler, newsTocBehaviour);
							newsMainNodes = NewsManager.readJSONFile(newsFileName);
						} else {
							if (newsTocBehaviour.getxmlFile().equalsIgnoreCase(
									"true")) {
								String url = newsTocBehaviour
										.getNewsToolServerXmlUrl();
								newsFileName = deviceXmlFileName;
								NewsManager.readNewsFile(
										newsTocBehaviour.getNewsToolServerXmlUrl(),
										deviceXmlFileName, from,dbnbHandler, newsTocBehaviour);
								newsMainNodes = NewsManager.readXmlFile(newsFileName);
							}

						}
					}

					

				} else {
					from = 2;
					if (newsTocBehaviour.getjsonFile()
							.equalsIgnoreCase("true")) {
						String url = newsTocBehaviour
								.getNewsToolServerJsonUrl();
						newsFileName = deviceJsonFileName;
						NewsManager
								.readNewsFile(
										newsTocBehaviour
												.getNewsToolServerJsonUrl(),
										deviceJsonFileName, from,dbnbHandler, newsTocBehaviour);
						newsMainNodes = NewsManager.readJSONFile(newsFileName);
					} else {
						if (newsTocBehaviour.getxmlFile().equalsIgnoreCase(
								"true")) {
							String url = newsTocBehaviour
									.getNewsToolServerXmlUrl();
							newsFileName = deviceXmlFileName;
							NewsManager.readNewsFile(
									newsTocBehaviour.getNewsToolServerXmlUrl(),
									deviceXmlFileName, from,dbnbHandler, newsTocBehaviour);
							newsMainNodes = NewsManager.readXmlFile(newsFileName);
						}

					}
				}

			} else {
				from = 1;
				if (newsTocBehaviour.getjsonFile().equalsIgnoreCase("true")) {
					newsFileName = deviceJsonFileName;
					NewsManager.readNewsFile(deviceJsonFileName,
							deviceJsonFileName,from, dbnbHandler,newsTocBehaviour);
					newsMainNodes = NewsManager.readJSONFile(newsFileName);
				} else {

					if (newsTocBehaviour.getxmlFile().equalsIgnoreCase("true")) {
						newsFileName = deviceXmlFileName;
						NewsManager.readNewsFile(deviceXmlFileName,
								deviceXmlFileName,from, dbnbHandler,newsTocBehaviour);
						newsMainNodes = NewsManager.readXmlFile(newsFileName);

					}
				}
				File file = new File(newsFileName);

			}
		}
		
		// Builds the visible slice. On a first or refreshed load it takes up to 10 items, for
		// example 25 parsed items give 10 and 7 give 7. If rows are already shown, it keeps their
		// count.
		if (newsMainNodes != null) {
			tempdataManager.connectDB();
			// Stores the second part of the counter, so a result of "0_5" saves 5 for the next
			// getNewsCounter call.
			int newsCounter = Integer.parseInt(newsStatusCounter.split("_")[1]);
			tempdataManager.setInt("news_tool_changes_op_counter", newsCounter);
			tempdataManager.closeDB();
			newsShowNodes = new ArrayList<NewsProfile>();
			newsLength = newsMainNodes.size();
			int newsize;
			if (newsAdapter.getCount() == 0) {
				if (newsLength > 10) {
					newsize = 10;
				} else {
					newsize = newsLength;
				}
			} else {
				newsize = newsAdapter.getCount();
			}
			noNewstoShow = newsize;
			for (int ns = 0; ns < newsize; ns++) {
				newsShowNodes.add(newsMainNodes.get(ns));
			}
		} else {
			newsShowNodes = new ArrayList<NewsProfile>();
			newsLength = 0;
		}
	}

	/**
	 * Loads and parses the news off the UI thread, then rebuilds the list on the UI thread.
	 */
	private class LoadNewSTools extends
			AsyncTask<Void, Void, NewsAdpater> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The footer is hidden while loading, so it cannot start a LoadMoreNews against a list
			// that is still changing.
			linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);

			btnAddMoreNews.setVisibility(View.GONE);

		}

		@Override
		protected NewsAdpater doInBackground(
				Void... params) {

			getNewsData();

			return newsAdapter;
		}

		@Override
		protected void onPostExecute(NewsAdpater result) {

			onstart = 1;
			newsLoading = false;
			linlayoutNewsToolsLoading.setVisibility(View.GONE);
			if (refreshcall == true) {
				refreshcall = false;
			}

			// A refresh may have removed the footer earlier, so it is added back only when there
			// are more than 10 items and no footer is present.
			if (newsLength > 10 && listViewNewsTools.getFooterViewsCount() == 0) {
				listViewNewsTools.addFooterView(btnAddMoreNews);
			}

			// A new adapter is needed because getNewsData replaced newsShowNodes, and the old
			// adapter still holds the previous list.
			newsAdapter = new NewsAdpater(mainCtx, R.layout.news_list_item,
					newsShowNodes, newsTocBehaviour);
			listViewNewsTools.setAdapter(newsAdapter);

			if (newsLength > 10) {
				btnAddMoreNews.setVisibility(View.VISIBLE);

			} else {
				listViewNewsTools.removeFooterView(btnAddMoreNews);
			}
			newsLoaded=true;

			setNewNewsCount();

		}
	}

	/**
	 * Does its work in onPostExecute on the UI thread; the background step only returns the
	 * current adapter.
	 */
	private class LoadMoreNews extends
			AsyncTask<Void, Void, NewsAdpater> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);

		}

		@Override
		protected NewsAdpater doInBackground(
				Void... arg0) {

			return newsAdapter;
		}

		@Override
		protected void onPostExecute(NewsAdpater result) {
			// append the next page of up to 10 news items
			currentLength = newsShowNodes.size();
			int newsize;
			// Example: with 25 items and 10 shown, newsize becomes 20; with 20 shown it becomes
			// 25. The footer is then removed because all items are showing.
			if (newsLength >= currentLength + 10) {
				newsize = currentLength + 10;
			} else {
				newsize = newsLength;
			}
			for (int ns = currentLength; ns < newsize; ns++) {
				newsShowNodes.add(newsMainNodes.get(ns));
			}

			if (newsShowNodes.size() == newsMainNodes.size()) {
				listViewNewsTools.removeFooterView(btnAddMoreNews);
			} else {
				btnAddMoreNews.setVisibility(View.VISIBLE);
			}

			newsAdapter = new NewsAdpater(mainCtx, R.layout.news_list_item,
					newsShowNodes, newsTocBehaviour);

			linlayoutNewsToolsLoading.setVisibility(View.GONE);
			listViewNewsTools.setAdapter(newsAdapter);
			newsAdapter.notifyDataSetChanged();
			// Scrolls to the last row shown before the append, for example row 9 after going from
			// 10 to 20 rows.
			listViewNewsTools.setSelection(currentLength - 1);

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The load runs asynchronously, so notifyDataSetChanged below runs before it finishes and
		// shows the emptied list until onPostExecute replaces the adapter.
		case R.id.imgNewsRefresh:
			refreshcall = true;
			imgNewsRefresh.startAnimation(rAnimation);
			// An empty list makes getNewsData ask the server again.
			newsAdapter.clear();

			new LoadNewSTools().execute();

			newsAdapter.notifyDataSetChanged();
			break;

		case R.id.imgNewsTop:
			listViewNewsTools.setSelection(0);
			break;

		case R.id.imgNewsToolsBack:
			// Passes row id 0 to the host when the home list flag is "true", otherwise 6, with tab
			// 8.
			newsClick.loadViews(newsTocBehaviour.getHomeList().equals("true") ? 0 : 6, 8);
			break;

		default:
			break;
		}

	}

	/**
	 * The host activity must implement OnSaveHistoryListener, or the cast throws a
	 * ClassCastException; saveInHistory relies on this field.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		historyManager = (OnSaveHistoryListener) activity;
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Counts the items marked as visited and subtracts that count and one from the total. For
	 * example, 12 items with 3 visited give 8. It returns early when no list was parsed.
	 */
	public void setNewNewsCount() {

		if (newsMainNodes == null) {
			return;
		}

		int nCount = 0;

		for (int i = 0; i < newsMainNodes.size(); i++) {

			if (newsMainNodes.get(i).isvisited == true) {

				nCount = nCount + 1;
			}
		}

		int trueNewnCount = newsMainNodes.size() - 1 - nCount;

	}

	/**
	 * Must be called before the first item click or back press, because both call newsClick
	 * directly.
	 */
	public void setNewsClick(NewsClickInterface noteBookclick) {

		this.newsClick = noteBookclick;
	}

	/**
	 * Finds a drawable by its name in the app package. The home image takes precedence over the
	 * back image, and the view is hidden when neither flag is "true". If the name is not found,
	 * getIdentifier returns 0, and the resulting getDrawable failure is caught and logged.
	 */
	private void sethomeImageResource(String ishome, String isback,
			ImageView img) {

		try {
			if (ishome.equals("true")) {
				imageName = activity.getResources().getIdentifier(
						newsTocBehaviour.getHomeImgName(), "drawable",
						activity.getPackageName());

				drawable = activity.getResources().getDrawable(imageName);
				ResourceManager.setDrawable(img, drawable);

			} else if (isback.equals("true")) {
				imageName = activity.getResources().getIdentifier(
						newsTocBehaviour.getBackImgName(), "drawable",
						activity.getPackageName());
				drawable = activity.getResources().getDrawable(imageName);
				ResourceManager.setDrawable(img, drawable);

			} else {
				img.setVisibility(View.GONE);

			}

		} catch (Exception e) {
			LogCatManager.printLog(e);
		}

	}

	/**
	 * Records this screen by passing a history piece built with the fixed id 135 to the listener
	 * captured in onAttach.
	 */
	@Override
	public void saveInHistory() {
		InfoviewHistoryPiece piece = new InfoviewHistoryPiece(135);
		historyManager.onSaveHistory(piece);
	}

}
