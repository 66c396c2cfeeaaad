package com.brimemex.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SearchBehavior;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.general_surgery_apocketcards.JsoanReader;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.SearchHistoryPiece;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocItem;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Search will handle full text search and index search both on the same fragment.
 * 
 */
public class Search extends BaseFragment implements OnClickListener,
		OnItemClickListener {
	/**
	 * @param loadFragment
	 *            OnLoadFragment interface Object
	 */
	private OnLoadFragment loadFragment;
	/**
	 * @param imgSearchHome
	 *            Home/Back Button Image
	 */
	private ImageView imgSearchHome;
	/** @param searchlistAdapter SearchList i.e. the data given to the listview i.e of full text search or index search */
	private SearchList searchlistAdapter;
	/** @param btnGTSSearch Full Text Search */
	private Button btnGTSSearch;
	/** @param btnIndexSearch Index Search= search based on index headers */
	private Button btnIndexSearch;
	/** @param whichsearch WhichSearch= INDEX_SEARCH or FULL_SEARCH */
	private int whichsearch;
	/** @param FULL_SEARCH =1 */
	public static final int FULL_SEARCH = 1;
	/** @param INDEX_SEARCH =0 */
	public static final int INDEX_SEARCH = 0;
	/** @param searchTag SearchTag=the searched word */
	private String searchTag;
	/** Delete the searched word button. */
	private ImageView imgDelSearchterm;
	/** Cancel/Search button */
	private Button imgAbbrechenSearch;
	/**
	 * Toc data nodes searched by the full text search.
	 */
	ArrayList<TocDataNode> tocLoader;
	/**
	 * @param indexTocHash
	 *            Toc items by target, used to resolve full text search
	 *            results.
	 */
	public Hashtable indexTocHash;
	/**
	 * Toc data nodes used while the full text search runs.
	 */
	private ArrayList<TocDataNode> escToc;
	/** Listview will contain all search data ECS search header list */
	private ListView listviewSearch;
	/** Search Title */
	private TextView search_header;
	/**
	 * This search dialog is opened from which window
	 * 
	 */
	private int requestFrom;

	/** @param SEARCH_TAG Constant for bundle */
	public static final String SEARCH_TAG = "searchTag";
	/** @param REQUEST_FROM Constant for bundle */
	public static final String REQUEST_FROM = "requestFrom";
	/** @param WHICH_SEARCH Constant for bundle */
	public static final String WHICH_SEARCH = "whichSearch";
	/**
	 * @param SearchTag
	 *            Searched Tag/key:Word
	 */
	private String SearchTag;

	/** @param activity Hosting activity */
	private Activity activity;
	/** @param mainCtx Application context */
	private Context mainCtx;
	/** @param context Activity Context */
	private Context context;
	/** Search term input */
	private EditText editTextSearch;
	/** Receives exceptions raised in this fragment */
	private ExceptionListener exceptionListener;
	/** Receives the history piece of this fragment */
	private OnSaveHistoryListener historyListener;
	/** Receives search item clicks and view loading requests */
	private OnSearchItemClick onSearchItemClick;
	/** Listener for missing or corrupt resources */
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	/** Home/Back button image */
	Drawable drawable;
	/** SDK level checked when setting a background drawable */
	int sdk;
	int imageName;
	JsoanReader jsoanReader;
	public ArrayList<Bitmap> homesearchIcons;
	/**
	 * @param inputMethodManager
	 *            Edittext manager
	 */
	private InputMethodManager inputMethodManager;
	/**
	 * @param searchBehavior
	 *            Appearance and behavior of the search view
	 */
	private SearchBehavior searchBehavior;
	/** @param listColors Order of list colors */
	private int[] listColors;
	/** @param searchdataHolder_gbl Holder of the full text search file data */
	private FileManager.dataholder_gbl searchdataHolder_gbl = new FileManager.dataholder_gbl();
	/** @param WordNotFoundText Words not found dialog Msg Text */
	private String WordNotFoundText;
	/** @param OkButtonText Dialog OK button Text */
	private String OkButtonText;

	/**
	 * Full Text search item and search term matching. Target of the guideline
	 * where the searched term is found.
	 */
	private ArrayList<String> gsTargets;
	/**
	 * Full Text search item and search term matching. Header or ECS name of
	 * guideline where searched term is found.
	 */
	private ArrayList<String> gsHeaders;

	/**
	 * Full Text Search result Guideline Icons
	 */
	public ArrayList<Bitmap> gsIcons;

	/** Index search header list of ECS names. */
	private ArrayList<String> idxHeaders;
	/**
	 * Index search target list corresponding to the ECS headers.
	 */
	private ArrayList<String> idxTargets;

	/**
	 * File manager used to read the full text search files.
	 */
	private FileManager fileManager;

	/**
	 * @param tocitem
	 *            TocItem matched for the current full text search target
	 */
	private TocItem tocitem;
	/**
	 * Search title bar background
	 */
	private RelativeLayout search_navigation_bar;

	/**
	 * Array List Size goes here frequently.
	 */
	private int tocLen;

	/**
	 * @param main
	 *            Toc data nodes searched by the full text search
	 * @param mainGL
	 *            Toc items by target
	 */
	public Search(ArrayList<TocDataNode> main, Hashtable mainGL) {
		this.tocLoader = main;
		this.indexTocHash = mainGL;
	}

	/**
	 * Non parameter constructor for BaseFragment to avoid
	 * InstantiationException
	 */
	public Search() {

	}

	/**
	 * Create View for this Fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.esc_search_listview, container,
				false);
		try {
			activity = getActivity();
			requestFrom = getArguments().getInt(REQUEST_FROM);
			whichsearch = getArguments().getInt(WHICH_SEARCH);
			searchTag = getArguments().getString(SEARCH_TAG);
			// 103 is the code saveInHistory gives an index search history piece, so it maps back
			// to INDEX_SEARCH. Any other value becomes FULL_SEARCH, including a missing argument,
			// which getInt reads as 0.
			if (whichsearch == 103) {
				whichsearch = 0;
			} else {
				whichsearch = 1;
			}
			// init must run before inititalizeAll, which reads mainCtx and searchBehavior, and
			// both need activity from above.
			init();
			inititalizeAll(v);
			// Type 2 shows both tabs and opens the mode the arguments asked for; types 0 and 1
			// have set whichsearch to their only mode in inititalizeAll.
			setSearchView(whichsearch);

		} catch (ResourceNotFoundOrCorruptException e) {
			exceptionListener.onException(e, 101);
		}
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// Only requests from 701 restore the saved term and, in index mode, scroll to it.
			if (requestFrom == 701) {
				editTextSearch.setText(searchTag);
				if (whichsearch != FULL_SEARCH) {
					if (editTextSearch.getText().toString().length() == 0) {
						imgDelSearchterm.setVisibility(View.GONE);
					} else {
						imgDelSearchterm.setVisibility(View.VISIBLE);
					}

					if (whichsearch == INDEX_SEARCH) {
						String searchTerm = editTextSearch.getText().toString()
								.trim();
						if (!searchTerm.equals("")) {
							giveSearchJumping(searchTerm);
						}
						listviewSearch.invalidate();
					}
				}
			}
		} catch (Exception e) {
			exceptionListener.onException(e, 101);
		}
		// This runs outside the try, so the keyboard is shown even if restoring the term fails.
		showKeyboard(editTextSearch);
		super.onViewCreated(view, savedInstanceState);
	}

	private void init() throws ResourceNotFoundOrCorruptException {
		mainCtx = activity.getApplicationContext();
		context = getActivity();
		CommonStringBehavior common = Constants.AppCommonStringsBehavior;
		searchBehavior = new SearchBehavior();
		listColors = searchBehavior.getSearchListBgColors();
		WordNotFoundText = searchBehavior.getWordNotFoundMsg();
		OkButtonText = common.getOkButtonTitle();
	}

	/**
	 * Set Search view based on full text search or index search. Set Search
	 * View based on its appearance property and AppCommonuIProperties
	 * 
	 * @param viewType
	 */
	public void setSearchView(int viewType) {

		search_header.setText(searchBehavior.getTitle());
		ResourceManager.setDrawable(search_navigation_bar,
				searchBehavior.getNavigationBarColor());
		search_header.setTypeface(Typeface.create(
				searchBehavior.getFontFamily(), Typeface.BOLD));
		((TextView) search_header).setTextColor(searchBehavior.getTitleColor());
		((TextView) search_header).setTextSize(searchBehavior.getTitleSize());

		// Type 0 shows the home image and type 1 the back image; any other type hides the button.
		if (searchBehavior.getNavigationLeftButtonType() == 0) {
			drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(
					getResources(), Constants.getCommonImagesPath(mainCtx)
							+ "/" + searchBehavior.getHomeButtonImg(),
					getResources().getInteger(R.integer.icon_height));
			imgSearchHome.setImageDrawable(drawable);
		} else if (searchBehavior.getNavigationLeftButtonType() == 1) {
			drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(
					getResources(), Constants.getCommonImagesPath(mainCtx)
							+ "/" + searchBehavior.getBackButtonImg(),
					getResources().getInteger(R.integer.icon_height));
			imgSearchHome.setImageDrawable(drawable);
		} else {
			imgSearchHome.setVisibility(View.GONE);
		}

		imgAbbrechenSearch.setText(searchBehavior.getSearchBtnText());
		imgAbbrechenSearch.setTextColor(searchBehavior.getSearchBtnTextColor());
		imgAbbrechenSearch.setTextSize(searchBehavior.getSearchBtnTextSize());
		imgAbbrechenSearch
				.setTypeface(Typeface.create(
						searchBehavior.getSearchBtnTextFontFamily(),
						Typeface.BOLD));

		if (searchBehavior.getType() == 2) {

			btnGTSSearch.setText(searchBehavior.getFullTextTabText());
			btnGTSSearch.setTextColor(searchBehavior.getFullTextTabTextColor());
			ResourceManager.setDrawable(btnGTSSearch,
					searchBehavior.getFullTextTabBgColor());
			btnGTSSearch.setTextSize(searchBehavior.getFullTextTabTextSize());
			btnGTSSearch
					.setTypeface(Typeface.create(
							searchBehavior.getFullTextTabTextFontFamily(),
							Typeface.BOLD));

			btnIndexSearch.setText(searchBehavior.getIndexTabText());
			btnIndexSearch.setTextColor(searchBehavior.getIndexTabTextColor());
			ResourceManager.setDrawable(btnIndexSearch,
					searchBehavior.getIndexTabBgColor());
			btnIndexSearch.setTextSize(searchBehavior.getIndexTabTextSize());
			btnIndexSearch
					.setTypeface(Typeface.create(
							searchBehavior.getIndexTabTextFontFamily(),
							Typeface.BOLD));

			// The tab colours are swapped on purpose: the active tab takes the other tab's
			// configured background, so the two tabs always differ. Both tabs use the same corner
			// radii.
			switch (viewType) {
			case FULL_SEARCH:

				ResourceManager.setDrawable(btnGTSSearch,
						ResourceManager.createRectangleShape(
								searchBehavior.getIndexTabBgColor(), null,
								new int[] { 20, 20, 0, 0 }));
				ResourceManager.setDrawable(btnIndexSearch,
						ResourceManager.createRectangleShape(
								searchBehavior.getFullTextTabBgColor(), null,
								new int[] { 20, 20, 0, 0 }));
				break;
			case INDEX_SEARCH:
				ResourceManager.setDrawable(btnGTSSearch,
						ResourceManager.createRectangleShape(
								searchBehavior.getFullTextTabBgColor(), null,
								new int[] { 20, 20, 0, 0 }));
				ResourceManager.setDrawable(btnIndexSearch,
						ResourceManager.createRectangleShape(
								searchBehavior.getIndexTabBgColor(), null,
								new int[] { 20, 20, 0, 0 }));
				break;
			}
		}
		switch (viewType) {
		case INDEX_SEARCH:
			listviewSearch.setVisibility(View.VISIBLE);
			imgAbbrechenSearch.setVisibility(View.GONE);
			GiveIndexedSearchData gsi = new GiveIndexedSearchData();
			gsi.execute();

			// onPreExecute has already set whichsearch on this thread, since execute calls it
			// before returning. This keeps the value for the non-async paths.
			whichsearch = viewType;
			showKeyboard(editTextSearch);
			break;
		case FULL_SEARCH:
			// Full text search with an empty term runs no task and only hides the list. The search
			// then starts from the search button or the keyboard's search action.
			if (!editTextSearch.getText().toString().equals("")) {
				imgAbbrechenSearch.setVisibility(View.VISIBLE);
				GiveGlobalSearchResults gsa = new GiveGlobalSearchResults();
				gsa.execute();
			} else {
				listviewSearch.setVisibility(View.GONE);
			}
			whichsearch = viewType;
			showKeyboard(editTextSearch);
			break;
		}
	}

	/**
	 * Click Items such as FullText search or indexSearch, or Back button
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			/**
			 * Go back to home page
			 */
			case R.id.imgSearchBack:
				onSearchItemClick
						.loadViews(
								0,
								22);
				break;
			/**
			 * Click index search button
			 */
			case R.id.btnIndexedSearch:
				whichsearch = INDEX_SEARCH;
				setSearchView(whichsearch);
				break;
			/**
			 * Click full text search button
			 */
			case R.id.btnFTSearch:
				whichsearch = FULL_SEARCH;
				setSearchView(whichsearch);
				break;
			}
		} catch (Exception e) {
			exceptionListener.onException(e, 101);
		}
	}

	/**
	 * Click list items of Index search listView or full text search listview
	 */
	@Override
	public void onItemClick(AdapterView<?> list, View view, int position,
			long id) {
		hideKeyboard(editTextSearch);
		switch (list.getId()) {
		case R.id.listSearch:
			switch (whichsearch) {
			case INDEX_SEARCH:
				// position indexes idxTargets directly; it lines up with the rows because the
				// adapter was built from idxHeaders of the same reader.
				onSearchItemClick
						.onSearchItemClick(idxTargets.get(position),
								editTextSearch.getText().toString(), false);
				break;
			case FULL_SEARCH:
				onSearchItemClick
						.onSearchItemClick(gsTargets.get(position),
								editTextSearch.getText().toString(), true);
				break;
			}
			break;
		}
	}

	/**
	 * On Search item click communication interface.
	 */
	public interface OnSearchItemClick {
		void loadViews(int newMainviewIndexTobeLoaded, int operationType);

		void onSearchItemClick(String target, String serachTerm,
				boolean isGlobal);
	}

	/**
	 * Hide keyboard
	 * 
	 * @param txtEdit
	 */
	public void hideKeyboard(EditText txtEdit) {
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(txtEdit.getWindowToken(), 0);
	}

	/**
	 * Show keyboard
	 * 
	 * @param txtEdit
	 */
	public void showKeyboard(EditText txtEdit) {// Focus sets programitically
		// Focus comes first, because showSoftInput acts on the view that has focus.
		txtEdit.requestFocus();
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(txtEdit, InputMethodManager.SHOW_IMPLICIT);
		// SOFT_INPUT_STATE_VISIBLE asks for the keyboard again whenever the window gains focus,
		// not only for this call.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * Scroll the index list to the first header starting with the searched
	 * word.
	 * 
	 * @param searchterm
	 *            String Word searched
	 * @throws Exception
	 */
	public void giveSearchJumping(String searchterm) throws Exception {
		// idxTargets stays null until the index task has loaded idx.json; until then the call
		// returns without scrolling.
		if (idxTargets != null) {
			tocLen = idxTargets.size();
			for (int idx = 0; idx < tocLen; idx++) {
				// The first header that starts with the term wins. Headers are read by the same
				// index as idxTargets, so both lists must be the same length.
				if (SearchRegExpression.startsWithIgnoreCase(
						idxHeaders.get(idx), searchterm)) {
					listviewSearch.setSelection(idx);
					return;
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each cast throws ClassCastException unless the hosting activity implements all five
		// interfaces.
		onSearchItemClick = (OnSearchItemClick) activity;
		historyListener = (OnSaveHistoryListener) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
		exceptionListener = (ExceptionListener) activity;
		loadFragment = (OnLoadFragment) activity;
	}

	/**
	 * Async task to extract Full text search headers and targets.
	 */
	private class GiveGlobalSearchResults extends
			AsyncTask<Void, Void, SearchList> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			whichsearch = FULL_SEARCH;
		}

		@Override
		protected SearchList doInBackground(Void... params) {
			// escToc refers to the same node list as tocLoader, so gsContent filled here stays
			// cached on the nodes for later searches.
			escToc = tocLoader;
			try {
				// Fresh lists for each run keep results from an earlier term from piling up.
				gsHeaders = new ArrayList<String>();
				gsTargets = new ArrayList<String>();

				gsIcons = new ArrayList<Bitmap>();
				String term = editTextSearch.getText().toString();
				tocLen = escToc.size();
				for (int gs = 0; gs < tocLen; gs++) {
					if (!escToc.get(gs).isblocked
							&& escToc.get(gs).isdownloaded) {
						// Each node's search file is read only once, and blocked or not downloaded
						// nodes are skipped. The file is the guideline's own: gts_<staticNo+1>.json.
						if (escToc.get(gs).gsContent == null) {
							File gtsXmlFile = new File(Constants
									.getSearchFilesPath(mainCtx)
									+ "/gts_"
									+ (escToc.get(gs).guidelineStaticNo + 1) + ".json");
							searchdataHolder_gbl = fileManager
									.getSearchgblSearchforPocket(
											gtsXmlFile,
											escToc.get(gs).guidelineStaticNo + 1,
											"GtsProfile");
							int len = searchdataHolder_gbl.content_gbl.size();
							escToc.get(gs).gsContent = new ArrayList<String>();
							escToc.get(gs).gsContentTargets = new ArrayList<String>();
							// targets_gbl is read with the same index as content_gbl, so it must
							// be at least as long.
							for (int k = 0; k < len; k++) {
								escToc.get(gs).gsContent
										.add(searchdataHolder_gbl.content_gbl
												.get(k));
								escToc.get(gs).gsContentTargets
										.add(searchdataHolder_gbl.targets_gbl
												.get(k));
							}
							pushSearchData(escToc.get(gs).gsContent,
									escToc.get(gs).gsContentTargets,
									escToc.get(gs).guidelineStaticNo + 1, term);
						} else {
							pushSearchData(escToc.get(gs).gsContent,
									escToc.get(gs).gsContentTargets,
									escToc.get(gs).guidelineStaticNo + 1, term);
						}
					}
				}
				searchlistAdapter = new SearchList(mainCtx, R.layout.search_list_item, gsHeaders, null, gsIcons,
						1, listColors);
			} catch (Exception e) {
				exceptionListener.onException(e, 101);
			}
			return searchlistAdapter;
		}

		@Override
		protected void onPostExecute(SearchList result) {
			hideKeyboard(editTextSearch);
			if (result == null)
				return;

			// No hits shows a dialog whose callback does nothing and hides the list.
			if (result.isEmpty()) {

				MessageAlertDialog dialog = new MessageAlertDialog(
						WordNotFoundText, new Callback() {
							@Override
							public Object callback(Object... params) {
								return null;
							}
						});
				dialog.setPositiveButtonText(OkButtonText);
				dialog.show(getFragmentManager(), "wordNotFoundDialog");
				listviewSearch.setVisibility(View.GONE);
			} else {
				listviewSearch.setVisibility(View.VISIBLE);
				listviewSearch.setAdapter(result);
			}
		}
	}

	/**
	 * Async task class to extract index Headers and targets. Read data from
	 * idx.json and assign to the listviewSearch
	 */
	private class GiveIndexedSearchData extends
			AsyncTask<Void, Void, SearchList> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			whichsearch = INDEX_SEARCH;

		}

		@Override
		protected SearchList doInBackground(Void... params) {

			JsonReader searchJsonReader = new JsonReader(mainCtx,
					Constants.getSearchFilesPath(mainCtx) + File.separator
							+ "idx.json");

			// valueList gives the shown headers and keyList the targets, paired by position.
			idxHeaders = searchJsonReader.valueList;
			idxTargets = searchJsonReader.keyList;
			try {
				// Index results pass targets and no icons. Full text results pass icons and no
				// targets, because their targets are kept in gsTargets.
				searchlistAdapter = new SearchList(mainCtx, 0, idxHeaders,
						idxTargets, null, 0, listColors);
			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
				exceptionListener.onException(e, 101);
			}
			return searchlistAdapter;
		}

		@Override
		protected void onPostExecute(SearchList result) {
			super.onPostExecute(result);
			listviewSearch.setVisibility(View.VISIBLE);
			listviewSearch.setAdapter(result);
		}
	}

	/**
	 * Push search data string and targets in Arraylist.
	 * 
	 * @param content
	 * @param targets
	 * @param gl_no
	 * @param searchTerm
	 * @throws Exception
	 */
	public void pushSearchData(ArrayList<String> content,
			ArrayList<String> targets, int gl_no, String searchTerm)
			throws Exception {
		int slen = content.size();
		String target;
		for (int gsin = 0; gsin < slen; gsin++) {
			// This is a case-insensitive substring match. The term is not trimmed, so a term of
			// one space matches every entry that contains a space.
			if (content.get(gsin).toLowerCase()
					.contains(searchTerm.toLowerCase())) {
				try {
					// The target with every ".html" removed is the key into indexTocHash. Matches
					// whose key has no TocItem are dropped, and every matching entry adds its own
					// row.
					target = replaceHTML(targets.get(gsin));
					tocitem = (TocItem) indexTocHash.get(target);
					// Header, target and icon are added together or not at all, so a list position
					// in gsTargets always matches the adapter row.
					if (tocitem != null) {
						gsHeaders.add(tocitem.lastbarHeader);
						gsTargets.add(target);
						gsIcons.add(tocitem.glicon);
					}
				} catch (Exception e) {
					LogCatManager.printLog(e);
				}
			}
		}
	}

	/**
	 * Display Toast
	 * 
	 * @param text
	 */
	public void showToast(String text) {
		Toast.makeText(mainCtx, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Replace HTML character from the index targets.
	 * Decodes URL encoded characters using UTF-8.
	 * @param url
	 * @return Finally -if the url has .html in it, cut it from the last .html on. 
	 */
	public String replaceHTMLGarbage(String url) {

		try {
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogCatManager.printLog(e);
		}
		// Decoding happens first, then everything from the last ".html" on is cut. For example,
		// "a%20b.html#x" becomes "a b". If decoding fails, the raw url is cut instead.
		if (url.contains(".html")) {
			url = url.substring(0, url.lastIndexOf(".html"));
		}
		return url;
	}

	/**
	 * Replace .html with empty string 
	 * @param target
	 * @return target without .html
 	 */
	public String replaceHTML(String target) {
		// Unlike replaceHTMLGarbage, this removes every ".html" and keeps what follows. For
		// example, "x.html#y" becomes "x#y".
		return target.replace(".html", "");
	}

	/**
	 * Initialize all the views . Set Index and Full text listeners which will
	 * load data from SearchFiles or from search folder
	 * 
	 * @throws ResourceNotFoundOrCorruptException
	 */
	public void inititalizeAll(View v) throws ResourceNotFoundOrCorruptException {
		fileManager = new FileManager(mainCtx);
		View glBar = (View) v.findViewById(R.id.rlGlBar);
		ResourceManager.setDrawable(glBar, ResourceManager.createGradientDrawable(Constants.AppCommonUIBehavior.getSubHeaderBarColor()));
		listviewSearch = (ListView) v.findViewById(R.id.listSearch);
		listviewSearch.setOnItemClickListener(this);
		search_navigation_bar = (RelativeLayout) v
				.findViewById(R.id.search_navigation_bar);
		search_header = (TextView) v.findViewById(R.id.search_header);
		imgSearchHome = (ImageView) v.findViewById(R.id.imgSearchBack);
		imgSearchHome.setOnClickListener(this);
		imgDelSearchterm = (ImageView) v.findViewById(R.id.imgDelASterm);
		editTextSearch = (EditText) v.findViewById(R.id.edittextSearch);
		editTextSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							// The keyboard's search action does exactly what tapping the search
							// button does. Returning true consumes the action.
							imgAbbrechenSearch.performClick();
							return true;
						}
						return false;
					}
				});

		editTextSearch.setHint(searchBehavior.getSearchBtnText());
		imgDelSearchterm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				editTextSearch.setText("");
			}
		});
		imgAbbrechenSearch = (Button) v.findViewById(R.id.btnCancelAS);
		imgAbbrechenSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only full text mode searches from this button, and only with a non-empty term.
				if (whichsearch == FULL_SEARCH) {
					if (!editTextSearch.getText().toString().equals("")) {
						GiveGlobalSearchResults gsa = new GiveGlobalSearchResults();
						gsa.execute();
						hideKeyboard(editTextSearch);
					}
				}
			}
		});
		// The watcher is added after the views it touches have been found, so setting text cannot
		// reach an unset field.
		editTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				SearchTag = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// With an empty term both buttons hide. The search button comes back only in full
				// text mode.
				if (s.toString().length() == 0) {
					imgDelSearchterm.setVisibility(View.GONE);
					imgAbbrechenSearch.setVisibility(View.GONE);
				} else {
					imgDelSearchterm.setVisibility(View.VISIBLE);
					if (whichsearch == FULL_SEARCH) {
						imgAbbrechenSearch.setVisibility(View.VISIBLE);
					}
				}
				// In index mode every keystroke scrolls the list to the term. In full text mode
				// the shown results are cleared, so old results never stand under a new term.
				if (whichsearch == INDEX_SEARCH) {
					try {
						String searchTerm = s.toString().trim();
						if (!searchTerm.equals("")) {
							giveSearchJumping(searchTerm);
						}
					} catch (Exception e) {
						exceptionListener.onException(e, 101);
					}
				} else {
					if (listviewSearch != null
							&& listviewSearch.getAdapter() != null)
						((SearchList) listviewSearch.getAdapter())
								.removeAllData();
				}
			}
		});

		btnIndexSearch = (Button) v.findViewById(R.id.btnIndexedSearch);
		btnIndexSearch.setOnClickListener(this);

		btnGTSSearch = (Button) v.findViewById(R.id.btnFTSearch);
		btnGTSSearch.setOnClickListener(this);

		// A single-mode type seeds whichsearch. Only type 2 keeps the tab row visible.
		if (searchBehavior.getType() != 2) {
			whichsearch = searchBehavior.getType();
			v.findViewById(R.id.tableSearchButton).setVisibility(View.GONE);
		}
		if (searchBehavior.getClientIconInfo() != null
				&& searchBehavior.getClientIconInfo().isEnable()) {
			final CustomViewBehavior info = searchBehavior.getClientIconInfo();
			ImageView imgClientLogo = (ImageView) v
					.findViewById(R.id.imgSearchClientLogo);
			imgClientLogo.setVisibility(View.VISIBLE);
			ResourceManager
					.setDrawable(
							imgClientLogo,
							BitmapsManager.decodeSampledBitmapDrawableInDp(
									getResources(),
									(Constants
											.getCommonImagesPath(getActivity())
											+ "/" + info.getImageName()),
									getResources().getInteger(
											R.integer.client_logo_height)));
			imgClientLogo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// A non-empty extra selects the two-argument load; otherwise only the target
					// is passed.
					if (info.getExtra() != null && !info.getExtra().equals("")) {
						loadFragment.onLoadFragment(info.getTarget(),
								info.getExtra());
					} else
						loadFragment.onLoadFragment(info.getTarget());
				}
			});
		}
	}

	/**
	 * Set drawable for this level>=16, <16
	 */
	@SuppressLint("NewApi")
	public void setDrawable(View image, Drawable drawable, int width, int height) {
		// setBackground exists only from API level 16; older levels need setBackgroundDrawable.
		if (sdk < 16) {
			((ImageView) image).setBackgroundDrawable(drawable);
		} else {
			((ImageView) image).setBackground(drawable);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void saveInHistory() {
		// 104 marks a full text search and 103 an index search. onCreateView turns 103 back into
		// INDEX_SEARCH when the piece is restored.
		SearchHistoryPiece historyPiece = (whichsearch == FULL_SEARCH) ? new SearchHistoryPiece(
				104) : new SearchHistoryPiece(103);
		historyPiece.setSearchTag(editTextSearch.getText().toString());
		historyPiece.setScrollY(listviewSearch.getScrollY());
		historyListener.onSaveHistory(historyPiece);
	}

}
