/*
 * Shows a list of news items one at a time in a ViewPager, with a header bar that carries the
 * current item's date and title. The index toolsnewsPos is shared by page swipes, the adapter's
 * next and previous callbacks, and deletion. Each of these ends in doNewsToolsNavigation, which
 * moves the pager, refreshes the header, and records the item as visited in the database and in
 * memory. The adapter calls back here for note, bookmark and link clicks, and notes and bookmarks
 * are written through NewsDataBaseHandler. Colours, fonts, icons and visibility come from
 * NewsContentBehaviour, and the host must call setNewsClick before the back button or links are
 * used.
 */
package com.brimemex.news_manager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.appbehavior.NewsContentBehaviour;
import com.brimemex.appbehavior.NewsSetBehaviour;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.utils.io.LogCatManager;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class NewsContentView extends Fragment
		implements View.OnClickListener, ViewPagerNews.NewsImageClickInterface, ViewPagerNews.NewsLinkClickInterface {
	/**
	 * imgNewsToolNote is not found in this fragment's layout; onNotesClick assigns it from the
	 * page view the adapter passes in.
	 */
	private ImageView imgNewsToolDelete, imgNewsToolNote;
	private TextView txtnewsDateHeader, txtNewTitleHeader, txtnewsHeader;
	public LinearLayout llNoteFrame_news;
	public boolean isToolsOver;
	ViewPager viewPagerNews;
	private EditText edittextNotes_news;
	private ImageView btnSaveNote1_news, btnDeleteNote_news, btnSaveNote_news, imgNewsMainBack;
	private InputMethodManager inputMethodManager;
	int imageName;
	Drawable drawable;
	private NewsDataBaseHandler dbnbHandler;
	private ArrayList<NewsProfile> newsShowNodes;
	public boolean isnoteedited;
	public boolean isNotepopup;
	public boolean isNotepopupUIThread;
	public String notetosave;
	/**
	 * Index into newsShowNodes of the item on screen; the constructor sets the starting position
	 * and navigation and deletion update it.
	 */
	int toolsnewsPos;
	/**
	 * The full news list, separate from the displayed newsShowNodes; it is only read when counting
	 * visited items.
	 */
	ArrayList<NewsProfile> newsMainNodes;
	NewsContentClickInterface newsClick;
	Activity activity;
	Context mainCtx;
	NewsContentBehaviour newsContentBehaviour;
	RelativeLayout rellayoutNewsBar,newDateLevel;
	public interface NewsContentClickInterface {
		public void loadViews();

		public void onLinkClick(final int whichPlace, String url);
	}

	/**
	 * Keeps the creating activity and its application context; the styling object is built at once
	 * from that context.
	 */
	public NewsContentView(Activity activity, NewsDataBaseHandler dbnbHandler, ArrayList<NewsProfile> newsShowNodes,
			int toolsnewsPos, ArrayList<NewsProfile> newsMainNodes) throws JSONException, IOException {
		this.activity = activity;
		this.mainCtx = activity.getApplicationContext();
		this.dbnbHandler = dbnbHandler;
		this.newsShowNodes = newsShowNodes;
		this.toolsnewsPos = toolsnewsPos;
		this.newsMainNodes = newsMainNodes;
		newsContentBehaviour = new NewsContentBehaviour(mainCtx);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.news_content, container, false);
		// Falls back to the attached activity so that hideKeyboard and sethomeImageResource have
		// one when this fragment is created without the constructor arguments.
		if (activity == null)
			activity = getActivity();
		initializeNewsToolContentViews(v);
		return v;

	}

	/**
	 * Order matters here: the views must be bound before styling, the adapter must exist before
	 * setCurrentItem, and the initial navigation fills the header for the starting position.
	 */
	void initializeNewsToolContentViews(View v) {

		rellayoutNewsBar = (RelativeLayout) v.findViewById(R.id.rellayoutNewsBar);
		newDateLevel= (RelativeLayout) v.findViewById(R.id.newDateLevel);
		txtnewsDateHeader = (TextView) v.findViewById(R.id.txtnewsDateHeader);
		txtnewsHeader = (TextView) v.findViewById(R.id.txtnewsHeader);
		txtNewTitleHeader = (TextView) v.findViewById(R.id.txtNewTitleHeader);
		imgNewsMainBack = (ImageView) v.findViewById(R.id.imgNewsMainBack);
		imgNewsMainBack.setOnClickListener(this);
		imgNewsToolDelete = (ImageView) v.findViewById(R.id.imgNewsToolDelete);
		imgNewsToolDelete.setOnClickListener(this);
		llNoteFrame_news = (LinearLayout) v.findViewById(R.id.llNoteFrame_news);
		btnSaveNote1_news = (ImageView) v.findViewById(R.id.btnSaveNote1_news);
		btnSaveNote1_news.setOnClickListener(this);
		btnSaveNote_news = (ImageView) v.findViewById(R.id.btnSaveNote_news);
		btnSaveNote_news.setOnClickListener(this);
		btnDeleteNote_news = (ImageView) v.findViewById(R.id.btnDeleteNote_news);
		btnDeleteNote_news.setOnClickListener(this);
		edittextNotes_news = (EditText) v.findViewById(R.id.edittextNotes_news);
		viewPagerNews = (ViewPager) v.findViewById(R.id.viewPagerNews);
		viewPagerNews.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// A swipe changes the index first, so the header and visited flag follow the page
				// the user landed on.
				toolsnewsPos = position;
				doNewsToolsNavigation();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		setNewsContentBehaviour();
		setViewPagerAdapter();
		doNewsToolsNavigation();
	}

	/**
	 * Any failure while reading or applying the behaviour values is logged, and the remaining
	 * styling steps in the block are skipped.
	 */
	public void setNewsContentBehaviour() {
		try {
			//news title  start
			ResourceManager.setDrawable(rellayoutNewsBar,
					newsContentBehaviour.gettitleBarBgColor_hex());
			NewsSetBehaviour.setTextViewBehaviour(txtNewTitleHeader,
					newsContentBehaviour.gettitle(),
					"bold", newsContentBehaviour.gettitleBarFontFamily(), newsContentBehaviour.gettitleBarFontSize(),
					newsContentBehaviour.gettitleBarTextColor_hex());
			sethomeImageResource(newsContentBehaviour.getHomeContent(), newsContentBehaviour.getBackContent(), imgNewsMainBack);
			
			
			//news title  end
			
			
			//news date header bar start
			ResourceManager.setDrawable(newDateLevel,
					newsContentBehaviour.getlevel0_BgColor_hex());
			// The text is empty here; doNewsToolsNavigation fills in the date later, so this call
			// only applies style, font, size and colour.
			NewsSetBehaviour.setTextViewBehaviour(txtnewsDateHeader,
					"",
					newsContentBehaviour.getlevel0_FontStyle(), newsContentBehaviour.getlevel0_FontFamily(), newsContentBehaviour.getlevel0_FontSize(),
					newsContentBehaviour.getlevel0_FontColor_hex());
			
			// The delete icon is looked up by drawable name from the behaviour, so a wrong name
			// makes getIdentifier return 0 and getDrawable throw, which the catch logs.
			ResourceManager.setDrawable(imgNewsToolDelete, mainCtx.getResources().getDrawable(
						mainCtx.getResources().getIdentifier(newsContentBehaviour.getnewsDeleteImage(),
								"drawable", mainCtx.getPackageName())));
			// Only the exact string "false" in any case hides the button; any other value,
			// including an empty one, shows it.
			if(newsContentBehaviour.getnewsDelete().equalsIgnoreCase("false")){
				imgNewsToolDelete.setVisibility(View.GONE);
			}
			else{
				imgNewsToolDelete.setVisibility(View.VISIBLE); 
			}
			if(newsContentBehaviour.getShowDateAndDeleteButtonBar().equalsIgnoreCase("false")){
				newDateLevel.setVisibility(View.GONE); 
			}
			else{
				newDateLevel.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgNewsMainBack:
			// newsClick comes from setNewsClick and returns control to the host's list view.
			newsClick.loadViews();
			break;
		// This button only closes the keyboard; the note text stays in the editor and is not
		// saved.
		case R.id.btnSaveNote1_news:
			hideKeyboard(edittextNotes_news);
			break;

		case R.id.btnDeleteNote_news:
			deleteNewsNote();
			break;
		case R.id.btnSaveNote_news:
			saveNewsNote();
			break;
		case R.id.imgNewsToolDelete:
			deleteNews();
			break;
		default:
			break;

		}
	}

	/**
	 * Builds a new adapter over the current newsShowNodes, so after a deletion the pager shows the
	 * shortened list.
	 */
	public void setViewPagerAdapter() {
		ViewPagerNews profileImageAdapter = new ViewPagerNews(mainCtx, newsShowNodes, this, dbnbHandler,
				newsContentBehaviour);

		viewPagerNews.setAdapter(profileImageAdapter);
	}

	public void doNewsToolsNavigation() {

		viewPagerNews.setCurrentItem(toolsnewsPos);
		// Html.fromHtml renders markup stored in the date and title, such as entities or bold
		// tags, instead of showing it as raw text.
		txtnewsDateHeader.setText(Html.fromHtml(newsShowNodes.get(toolsnewsPos).date));
		txtnewsHeader.setText(Html.fromHtml(newsShowNodes.get(toolsnewsPos).title));
		txtnewsDateHeader.setText(Html.fromHtml(newsShowNodes.get(toolsnewsPos).date));
		txtnewsHeader.setText(Html.fromHtml(newsShowNodes.get(toolsnewsPos).title));
		// Visited state is stored in the database and also set on the in-memory node, so later
		// reads of the list see it without reloading.
		dbnbHandler.addNewsToolVisited(newsShowNodes.get(toolsnewsPos).id);
		newsShowNodes.get(toolsnewsPos).isvisited = true;
		setNewNewsCount();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Removes the note first and then the item, both by id, and then takes the item out of the
	 * list. For example, with 3 items at index 2, the removal leaves size 2, which equals the
	 * index, so the view wraps to 0. At index 1 the index stays 1 and now points at the item that
	 * followed.
	 */
	private void deleteNews() {
		if (newsShowNodes.size() != 0) {
			dbnbHandler.deleteNewsToolNote(newsShowNodes.get(toolsnewsPos).id);
			dbnbHandler.deleteNewsToolNews(newsShowNodes.get(toolsnewsPos).id);
			newsShowNodes.remove(toolsnewsPos);

			if (newsShowNodes.size() == toolsnewsPos) {
				toolsnewsPos = 0;
			}
			// The adapter is rebuilt and navigation runs only while items remain.
			if (newsShowNodes.size() != 0) {
				setViewPagerAdapter();
				doNewsToolsNavigation();
			}
		}

	}

	/**
	 * Opens the note panel for the current item, prefilled with any stored note. isnoteedited
	 * records whether a note already existed.
	 */
	private void makeNewsNote() {
		llNoteFrame_news.setVisibility(View.VISIBLE);
		isNotepopup = true;
		edittextNotes_news.setText("");
		String notetext = dbnbHandler.isNewsToolNoted(newsShowNodes.get(toolsnewsPos).id);

		if (notetext != null) {
			edittextNotes_news.setText(notetext);

			isnoteedited = true;
			// Puts the cursor after the existing text so editing continues at the end.
			edittextNotes_news.setSelection(edittextNotes_news.getText().toString().length());
			edittextNotes_news.requestFocus();
			edittextNotes_news.setFocusable(true);
		} else {
			isnoteedited = false;

			edittextNotes_news.setFocusable(true);
			edittextNotes_news.requestFocus();
			inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is forced open only when there is no stored note.
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		}

	}

	private void saveNewsNote() {
		notetosave = edittextNotes_news.getText().toString();

		// Whitespace-only text counts as empty and shows the toast; in both cases the panel closes
		// and the editor is cleared.
		if (!notetosave.trim().equals("")) {
			// A type "1" item is stored with category "3" and any other type with "4";
			// onBookmarksClick uses the same mapping.
			if (newsShowNodes.get(toolsnewsPos).type.equals("1"))
				dbnbHandler.addNewsToolNotes(newsShowNodes.get(toolsnewsPos).id, newsShowNodes.get(toolsnewsPos).date,
						newsShowNodes.get(toolsnewsPos).title, "3", edittextNotes_news.getText().toString());
			else
				dbnbHandler.addNewsToolNotes(newsShowNodes.get(toolsnewsPos).id, newsShowNodes.get(toolsnewsPos).date,
						newsShowNodes.get(toolsnewsPos).title, "4", edittextNotes_news.getText().toString());

			
			// Switches the page's note icon to the noted image. imgNewsToolNote must already have
			// been set by onNotesClick.
			ResourceManager.setDrawable(imgNewsToolNote, mainCtx.getResources().getDrawable(
					mainCtx.getResources().getIdentifier(newsContentBehaviour.getnotedImg(),
							"drawable", mainCtx.getPackageName()
							)));
			 
			
		} else {
			Toast.makeText(mainCtx, "empty notes can not be saved", Toast.LENGTH_SHORT).show();
		}
		llNoteFrame_news.setVisibility(View.GONE);
		isNotepopup = false;
		edittextNotes_news.setText("");
		hideKeyboard(edittextNotes_news);

	}

	/**
	 * Deletes the current item's note by id and resets the note icon to the plain note image.
	 */
	private void deleteNewsNote() {
		dbnbHandler.deleteNewsToolNote(newsShowNodes.get(toolsnewsPos).id);
		ResourceManager.setDrawable(imgNewsToolNote, mainCtx.getResources().getDrawable(
				mainCtx.getResources().getIdentifier(newsContentBehaviour.getnoteImg(),
						"drawable", mainCtx.getPackageName()
						)));
		llNoteFrame_news.setVisibility(View.GONE);
		isNotepopup = false;
		edittextNotes_news.setText("");
		hideKeyboard(edittextNotes_news);

	}

	/**
	 * Takes the input service from the activity, so it needs a non-null activity, and hides the
	 * keyboard for the given field's window.
	 */
	public void hideKeyboard(EditText txtEdit) {
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(txtEdit.getWindowToken(), 0);
	}

	public void setNewNewsCount() {
		int nCount = 0;
		for (int i = 0; i < newsMainNodes.size(); i++) {
			if (newsMainNodes.get(i).isvisited)
				nCount++;
		}
		nCount = newsMainNodes.size() - 1 - nCount;

	}

	/**
	 * Must be called before the back button or a link is clicked, because both call through
	 * newsClick.
	 */
	public void setNewsClick(NewsContentClickInterface noteBookclick) {
		newsClick = noteBookclick;

	}

	@Override
	public void onNewImageNextClick() {
		// The adapter's next arrow moves the index up by one and reuses the same navigation path
		// as a swipe.
		toolsnewsPos++;
		doNewsToolsNavigation();

	}

	@Override
	public void onNewImagePrevClick() {
		toolsnewsPos--;
		doNewsToolsNavigation();

	}

	@Override
	public void onNewLinkClick(int whichPlace, String url) {
		newsClick.onLinkClick(whichPlace, url);
	}

	/**
	 * The add call's return value picks the icon. When it returns true, the bookmarked image is
	 * shown; otherwise the plain bookmark image is shown. The same id, date, title and category go
	 * in as for notes.
	 */
	@Override
	public void onBookmarksClick(View imgBookmark) {
		
		boolean bkstatus = true;
		if (newsShowNodes.get(toolsnewsPos).type.equalsIgnoreCase("1"))
			bkstatus = dbnbHandler.addNewsToolBookMark(newsShowNodes.get(toolsnewsPos).id,
					newsShowNodes.get(toolsnewsPos).date, newsShowNodes.get(toolsnewsPos).getTitle(), "3");
		else
			bkstatus = dbnbHandler.addNewsToolBookMark(newsShowNodes.get(toolsnewsPos).id,
					newsShowNodes.get(toolsnewsPos).date, newsShowNodes.get(toolsnewsPos).getTitle(), "4");
		
		if (bkstatus) {
			ResourceManager.setDrawable(((ImageView) imgBookmark), mainCtx.getResources()
					.getDrawable(mainCtx.getResources().getIdentifier(
							newsContentBehaviour.getbookmarkedImg(),
							"drawable", mainCtx.getPackageName())));
		} else {
			ResourceManager.setDrawable(((ImageView) imgBookmark), mainCtx.getResources()
					.getDrawable(mainCtx.getResources().getIdentifier(
							newsContentBehaviour.getbookmarkImg(),
							"drawable", mainCtx.getPackageName())));

		}

	}

	@Override
	public void onNotesClick(View v) {
		// Remembers which page's note icon was tapped so that saveNewsNote and deleteNewsNote can
		// change its image later.
		imgNewsToolNote = (ImageView) v;
		makeNewsNote();
	}
	/**
	 * A "true" home flag wins over the back flag, so the home image is shown even when both are
	 * true. When neither is exactly "true", the button is hidden. Errors in the lookup are logged
	 * and leave the view as it was.
	 */
	private void sethomeImageResource(String ishome, String isback, ImageView img) {
		try {
			if (ishome.equals("true")) {
				imageName = (int) activity.getResources().getIdentifier(newsContentBehaviour.getHomeImgName(),
								"drawable", activity.getPackageName());
				drawable = activity.getResources().getDrawable(imageName);
				ResourceManager.setDrawable(img, drawable);
			} else if (isback.equals("true")) {
				imageName = (int) activity.getResources().getIdentifier(newsContentBehaviour.getBackImgName(),
								"drawable", activity.getPackageName());
				drawable = activity.getResources().getDrawable(imageName);
				ResourceManager.setDrawable(img, drawable);
			} else {

				img.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
	}
}
