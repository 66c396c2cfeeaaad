/*
 * Supplies ViewPager pages that each show one NewsProfile: its HTML content in a WebView, its
 * title in a header bar, and previous, next, bookmark and note buttons. instantiateItem inflates
 * the page and stores its views in fields. setNewsContentBehaviour then styles those views from
 * NewsContentBehaviour, and setNewsBarStatus picks icons and arrow visibility from the database
 * handler, so both helpers act on the page just built. Button clicks and link taps are forwarded
 * to the NewsContentView given to the constructor through the two nested interfaces.
 */
package com.brimemex.news_manager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimemex.appbehavior.NewsContentBehaviour;
import com.brimemex.appbehavior.NewsSetBehaviour;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;

public class ViewPagerNews extends PagerAdapter implements View.OnClickListener{
	
	/**
	 * Only the first entry is ever inflated.
	 */
	public Integer[] layouts = {R.layout.web_view_news};
	/**
	 * These view fields are overwritten by every instantiateItem call, so they always refer to the
	 * most recently built page.
	 */
	private WebView webviewNews;
	private TextView txtnewsHeader1;
	private ImageView imgNewsNext,imgNewsPrev, imgNewsToolBookmarks, imgNewsToolNote;
	private RelativeLayout newTitle;
	public Context context;
	ArrayList<NewsProfile> newsProfilesList;
	NewsImageClickInterface newsClick;
	NewsLinkClickInterface newsLinkClick;
	NewsDataBaseHandler dbnbHandler;
    NewsContentBehaviour newsContentBehaviour;
	
	/**
	 * newsContentView is stored as both callback interfaces, so it must implement each of them.
	 */
	public ViewPagerNews(Context context, ArrayList<NewsProfile> newsProfilesList, NewsContentView newsContentView, NewsDataBaseHandler dbnbHandler, NewsContentBehaviour newsContentBehaviour) {
		this.context=context;
		this.newsProfilesList=newsProfilesList;
		this.newsClick=newsContentView;
		this.newsLinkClick=newsContentView;
		this.dbnbHandler=dbnbHandler;
        this.newsContentBehaviour=newsContentBehaviour;
	}

	/**
	 * Removing the object works because instantiateItem returns the page view itself as its key.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		((ViewPager)container).removeView((View)view);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		//Called after instantiateItem and/or destroyItem for the current set of pages is completed
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout layout 			= new LinearLayout(context);
		LayoutInflater inflater 		= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is attached below with addView at index 0.
		LinearLayout innerLayout 		= (LinearLayout) inflater.inflate(layouts[0], null, false);
		
		webviewNews = (WebView) innerLayout.findViewById(R.id.webviewNews);
		newTitle = (RelativeLayout) innerLayout.findViewById(R.id.newsTitle);
		txtnewsHeader1 = (TextView) innerLayout.findViewById(R.id.txtnewsHeader1);
		imgNewsNext = (ImageView)innerLayout.findViewById(R.id.imgNewsNext);
		imgNewsNext.setOnClickListener(this);
		imgNewsPrev = (ImageView)innerLayout.findViewById(R.id.imgNewsPrev);
		imgNewsPrev.setOnClickListener(this);
		imgNewsToolBookmarks = (ImageView)innerLayout.findViewById(R.id.imgNewsToolBookmark);
		imgNewsToolBookmarks.setOnClickListener(this);
		imgNewsToolNote = (ImageView)innerLayout.findViewById(R.id.imgNewsToolNote);
		imgNewsToolNote.setOnClickListener(this);
		webviewNews.getSettings().setJavaScriptEnabled(true);
		webviewNews.getSettings().setBuiltInZoomControls(true);
		webviewNews.getSettings().setSupportZoom(true);
		webviewNews.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link tap goes to the callback with type 101, and returning true stops the
				// WebView from loading the URL itself.
				newsLinkClick.onNewLinkClick(101, url);
				return true;
			}
		});
		// The asset base URL lets relative paths in the content resolve against the app's assets
		// folder.
		webviewNews.loadDataWithBaseURL("file:///android_asset", newsProfilesList.get(position).content, "text/html", "UTF-8", null);
        // Must run after the field lookups above, since it styles exactly those fields.
        setNewsContentBehaviour();
		txtnewsHeader1.setText(newsProfilesList.get(position).title);
		setNewsBarStatus(position);
		container.addView(innerLayout, 0);

		// Returning the inflated view makes it the key object compared in isViewFromObject.
		return innerLayout;
	}
    public void setNewsContentBehaviour(){
        try {
            ResourceManager.setDrawable(newTitle, newsContentBehaviour.getlevel1_BgColor_hex());
            NewsSetBehaviour.setTextViewBehaviour(txtnewsHeader1, "",
                    newsContentBehaviour.getlevel1_FontStyle(),
                    newsContentBehaviour.getlevel1_FontFamily(),
                    newsContentBehaviour.getlevel1_FontSize(), newsContentBehaviour.getlevel1_FontColor_hex());
            // Drawables are looked up by the resource name the behaviour supplies. An unknown name
            // gives id 0, getDrawable then throws, and the catch below logs it.
            ResourceManager.setDrawable(imgNewsNext, context.getResources().getDrawable(context.getResources().getIdentifier(newsContentBehaviour.getnavigationbarNextImg(), "drawable", context.getPackageName())));
            ResourceManager.setDrawable(imgNewsPrev, context.getResources().getDrawable(context.getResources().getIdentifier(newsContentBehaviour.getnavigationbarPreviousImg(), "drawable", context.getPackageName())));
            // The later notes and bookmarks checks override this one: with this flag "false" but
            // notes not "false", the note button still ends up visible.
            if(newsContentBehaviour.getShowNewsNotesAndBookMarks().equalsIgnoreCase("false")){
                imgNewsToolBookmarks.setVisibility(View.GONE);
                imgNewsToolNote.setVisibility(View.GONE);

            }else{
                imgNewsToolBookmarks.setVisibility(View.VISIBLE);
                imgNewsToolNote.setVisibility(View.VISIBLE);
            }
            if (newsContentBehaviour.getnotes().equalsIgnoreCase("false")) {
                imgNewsToolNote.setVisibility(View.GONE);

            }else{
                imgNewsToolNote.setVisibility(View.VISIBLE);
            }
            if(newsContentBehaviour.getbookmarks().equalsIgnoreCase("false")){
                imgNewsToolBookmarks.setVisibility(View.GONE);
            }else{
                imgNewsToolBookmarks.setVisibility(View.VISIBLE);
            }

        }catch(Exception e){
            LogCatManager.printLog(e);
        }
    }

	@Override
	public void startUpdate(ViewGroup container) {
		//Called before the presentation of a set of views
	}

	@Override
	public int getCount() {
		return newsProfilesList.size();
	}

	@Override
	public boolean isViewFromObject(View contentView, Object newLayoutView) {
		return contentView.equals(newLayoutView);
	}
	private void setNewsBarStatus(int newsPosition)
	{
		try{	
			// Icons reflect the database state for this item's id; any non-null note lookup counts
			// as noted.
			if(dbnbHandler.isNewsToolBookMarked(newsProfilesList.get(newsPosition).id))
			{
				ResourceManager.setDrawable(imgNewsToolBookmarks, context.getResources().getDrawable(context.getResources().getIdentifier(newsContentBehaviour.getbookmarkedImg(), "drawable", context.getPackageName())));
			}
			else
			{
				ResourceManager.setDrawable(imgNewsToolBookmarks, context.getResources().getDrawable(context.getResources().getIdentifier(newsContentBehaviour.getbookmarkImg(), "drawable", context.getPackageName())));
			}
			if(dbnbHandler.isNewsToolNoted(newsProfilesList.get(newsPosition).id)!=null)
			{
				ResourceManager.setDrawable(imgNewsToolNote, context.getResources().getDrawable(context.getResources().getIdentifier(newsContentBehaviour.getnotedImg(), "drawable", context.getPackageName())));
			}
			else
			{
				ResourceManager.setDrawable(imgNewsToolNote, context.getResources().getDrawable(context.getResources().getIdentifier(newsContentBehaviour.getnoteImg(), "drawable", context.getPackageName())));
			}
			// Position 0 is checked first, so a one-item list shows the next arrow and hides the
			// previous one.
			if(newsPosition==0)
			{
				imgNewsNext.setVisibility(View.VISIBLE);
				imgNewsPrev.setVisibility(View.INVISIBLE);	
			}
			else if(newsPosition==(newsProfilesList.size()-1))
			{
				imgNewsNext.setVisibility(View.INVISIBLE);
				imgNewsPrev.setVisibility(View.VISIBLE);	
			}
			else
			{
				imgNewsNext.setVisibility(View.VISIBLE);
				imgNewsPrev.setVisibility(View.VISIBLE);	
			}
		}catch(Exception e){
			LogCatManager.printLog(e);
		}
	}

	public interface NewsImageClickInterface {
		public void onNewImagePrevClick();
		public void onNewImageNextClick();
		public void onBookmarksClick(View v);
		public void onNotesClick(View v);
	}
	public interface NewsLinkClickInterface {
		public void onNewLinkClick(int type,String web_link);
	}
	/**
	 * Dispatches by view id; clicks on any other view are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.imgNewsPrev:
			newsClick.onNewImagePrevClick();
			break;
		case R.id.imgNewsNext:
			newsClick.onNewImageNextClick();
			break;
		case R.id.imgNewsToolBookmark:
			newsClick.onBookmarksClick(v);
			break;
		case R.id.imgNewsToolNote:
			newsClick.onNotesClick(v);
			break;
		}
	}
		

}
