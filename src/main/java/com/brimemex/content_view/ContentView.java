/*
 * Shows guideline content pages and tool pages, stored as local HTML files, in a fragment that
 * also has a navigation bar, notes, bookmarks and history. Pages sit in a tree built from JSON
 * table-of-contents files. A ContentNavigator holds the current node, and next/back, bar taps and
 * links tapped inside a page move it and load the matching file. Each new page loads into the
 * hidden one of two WebViews in a ViewFlipper, and onPageFinished then animates the flipper,
 * restores scroll and runs follow-up scripts. Before each move a history piece for the page being
 * left is built; it is saved afterwards through the host activity, which onAttach requires to
 * implement every listener used here.
 */
package com.brimemex.content_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.brimemex.animations.AnimationFactory;
import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentAnimatorListener;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentViewBehavior;
import com.brimemex.appbehavior.CustomViewBehavior;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.appbehavior.NotesBehavior;
import com.brimemex.appbehavior.ResourceFilesManager;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.TocInfoBehavior;
import com.brimemex.customview.FlavouredToast;
import com.brimemex.customview.SimpleMessageView;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.general_surgery_apocketcards.ResourceNotFoundOrCorruptListener;
import com.brimemex.google_analytics.GoogleAnalytics;
import com.brimemex.history.ContentViewHistoryPiece;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.infoview.FontFeatureManager;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.toclib.FirstChildReached;
import com.brimemex.toclib.LastChildReached;
import com.brimemex.toclib.NoNodeFoundException;
import com.brimemex.toclib.NumberedNode;
import com.brimemex.toclib.TreeView;
import com.brimemex.toclib.TreeViewNode;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.NetworkManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView sets the page state (whichToc, RequestFrom, GuidelineNo, HtmlPage, the navigator
 * and the two WebViews) from the fragment arguments, and loadFromHistory replaces it as a whole.
 * Navigation bar events come back through the NavigationBarEventListener methods below.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class ContentView extends BaseFragment implements
		NavigationBarEventListener {

	/*
	 * Sets the device type.
	 */
	public ContentView(int deviceType){
		// The value goes into a static field, so it is shared by every ContentView and is kept for
		// instances made with the no-argument constructor.
		ContentView.deviceType = deviceType;
	}
	
	public ContentView() {

	}

	// Integer codes only make sense within their group: TOC and origin codes (TOOL 2, CONTENT 3,
	// SEARCH 5, BOOKMARK 6, NOTE 7), animation types (SLIDE 1 and 2, FLIP 3 and 4) and history
	// moves (9 and 10). FLIP_LEFT and CONTENT_TOC are both 3, so values from different groups must
	// not be compared. The String constants are argument keys read in onCreateView.
	public static final int BOOKMARK_TOC = 6;
	public static final int CONTENT_TOC = 3;
	public static final String GUIDELINE = "Guideline";
	public static final int FLIP_RIGHT = 4;
	public static final int FLIP_LEFT = 3;
	public static final String HTML_PAGE = "HtmlPage";
	public static final int NOTE_TOC = 7;
	public static final String PDF_VISIBLE = "PdfVisible";
	public static final String REQUEST_FROM = "RequestFrom";
	public static final int SEARCH_TOC = 5;
	public static final int SLIDE_LEFT = 1;
	public static final int SLIDE_RIGHT = 2;
	public static final String WHICH_TOC = "WhichToc";
	public static final int TOOL_TOC = 2;
	public static final int HISTORY = 8;
	public static final int HISTORY_BACK = 10;
	public static final int HISTORY_NEXT = 9;
	public static final String APP_TYPE = "appType";
	public static final int APP_TYPE_INHOUSE = 101;
	public static final int APP_TYPE_ASSOCIATION = 102;
	private ImageView HideKeyboard;
	// Letters offered by the side index list that prepareIndexList shows on the index page.
	private Character[] alphabates = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
			'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
			'W', 'X', 'Y', 'Z' };
	// Transition that onPageFinished plays when the next load finishes: SLIDE_LEFT, SLIDE_RIGHT,
	// FLIP_LEFT, FLIP_RIGHT, or -1 for none. onPageFinished sets it back to SLIDE_LEFT afterwards.
	private int animationType;
	private int appType;
	private OnBarClickListener barClickListener;
	private OnFlipPdfClickListener onFlipPdfClickListener;
	private ContentViewBehavior conf;
	// Copy of navigator.getCurrentNode(), refreshed after each move; page URLs are built from its
	// html page name.
	private TreeViewNode CurrentNode;
	// Zero-based guideline index. Folders and TOC files use it plus one, so 0 gives the /GL1/
	// folder.
	private int GuidelineNo;
	public GoogleAnalytics googleAnalytics;
	private GestureDetector detector;

	private FontFeatureManager fontFeature;
	private ExceptionListener exceptionListener;
	private View noteFrame;
	private boolean isNoteFrameVisible;
	// Page name taken from the arguments or from history, kept without the .html extension.
	private String HtmlPage;
	private ImageView imgDeleteNote, imgSaveNote;
	private String imagePath;
	private Activity activity;
	private int indexListWordColor;

	private ListView IndexListView;
	private boolean isPdfVisible;
	private OnLoadFragment loadFragment;
	private boolean loadingFromHistory;

	// Flat list of page entries for one guideline, or for all of tools.json. It must be loaded for
	// the right source before getNumTreeFromHtmlPage or hasFlipPdf is called.
	private ArrayList<TreeViewNode> mappingToc;
	private NavigationBar navBar;
	// Holds the current node and steps through pages with next/previous; its getGuidelineNo feeds
	// note, bookmark and URL building.
	ContentNavigator<TreeView<TreeViewNode>> navigator;
	NoteBookmarkInteface noteBookmarkHandler;
	// Implemented by the host activity, which is cast to it in onAttach. Guideline pages are keyed
	// by page, guideline number and language; tool pages by page and language only.
	public interface NoteBookmarkInteface {
		public String getNotedText(String htmlPage, int guideLineNo,
				String language);

		public boolean addNote(String htmlPage, int guideLineNo, String notes,
				String language);

		public int deleteNote(String htmlPage, int guideLineNo, String language);

		public boolean isNoted(String htmlPage, int guideLineNo, String language);

		public boolean addBookmark(String htmlPage, int guideLineNo,
				String language);

		public boolean isBookmark(String htmlPage, int guideLineNo,
				String language);

		public String getToolNotedText(String htmlPage, String language);

		public boolean addToolNote(String htmlPage, String notes, String language);

		public int deleteToolNote(String htmlPage, String language);

		public boolean isToolNoted(String htmlPage, String language);

		public boolean addToolBookmark(String htmlPage, String language);

		public boolean isToolBookmarked(String htmlPage, String language);

	}

	// Tree position of the current page, looked up in mappingToc by page name.
	private String NumTree;
	// Note text as it was when the note frame opened. saveNote compares against it to skip
	// unchanged writes, and the delete button checks it to decide whether a stored note exists.
	private String noteText;
	private NavigationLeftButtonClickListener backButtonListener;
	private ResourceFilesManager resManager;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	private PageChangedListener pageChangedListener;

	private TocInfoBehavior tocInfo;

	// Page tree that the current node is searched in: the tools tree on tool pages, the full
	// guideline tree on content pages.
	private TreeView<TreeViewNode> guidelineTV;
	private EditText edittextNote;

	private String indexPageNumTree;
	private InputMethodManager inputMethodManager;

	@SuppressWarnings("rawtypes")
	ArrayList<NavigationBarColors> Colors;

	/**
	 * this webview is used to reload the flippdf view. once the old pdf is
	 * loaded onto webview use getActiveeWebVIew and getINActiveWebView to flip
	 * the screen.
	 */
	private WebView outView;

	// Flipper holding both WebViews; its displayed child index decides which view getActiveWebview
	// and loadUrl use.
	private ViewAnimator viewAnimator;
	/**
	 * Where the page was opened from; the on* navigation methods in this class
	 * work according to the value of this.
	 */
	private int RequestFrom;
	private FlavouredToast abbrTost;

	public static int deviceType;
	// Picks the flip button icon on the next flip tap; set back to true by page moves and to false
	// when history restores the PDF side.
	private boolean turn = true;

	// Reads ContentViewBehavior and configures the navigation bar flags and button images. It must
	// run after navBar is found and whichToc is read, which is the order onCreateView uses. Tool
	// pages get a back-style home button with the absolute scheme and the common back image; other
	// pages take their home settings from the config. Any exception, such as a missing config or
	// image, leaves the bar with built-in drawables and a visible home button.
	private void init() {
		abbrTost = new FlavouredToast(getActivity());
		// Trailing slash so image names from the config can be appended directly.
		imagePath = Constants.getHtmlViewImagesPath(activity) + "/";
		try {
			// Google analytics object
			googleAnalytics = new GoogleAnalytics(activity);
			fontFeature = new FontFeatureManager(getActivity());

			// get ContentView config settings
			conf = new ContentViewBehavior();
			indexPageNumTree = conf.getIndexPageNumTree();
			indexListWordColor = conf.getIndexWordColor();
			navBar.setGuideLineExist(conf.isGuidelineExist());
			navBar.setGuideLineNavigation(conf.isGuidelineNavigation());
			navBar.setPageNavigation(true);
			navBar.setRelativeButtonScheme(true); // scheme of home button:
													// Relative or not.
			navBar.setStickerVisible(conf.isStickerEnable());
			if (whichToc == TOOL_TOC) {
				navBar.setHomeVisible(true);
				// home button works as back button on tool pages
				navBar.setHomeButtonType(4);
				// Resetting Scheme to Absolute
				navBar.setRelativeButtonScheme(false);
				navBar.setHomeBtnImgDrawable(BitmapsManager
						.decodeSampledBitmapDrawableInDp(getResources(),
								Constants.getCommonImagesPath(activity) + "/"
										+ Constants.AppCommonUIBehavior.getBackButtonImg(),
								getResources().getInteger(
										R.integer.icon_height)));
			} else {
				navBar.setHomeVisible(conf.isHomeVisible());
				navBar.setHomeButtonType(conf.getHomeButtonType());
				navBar.setHomeBtnImgDrawable(BitmapsManager
						.decodeSampledBitmapDrawableInDp(getResources(),
								Constants.getCommonImagesPath(activity) + "/"
										+ conf.getHomeButtonImage(),
								getResources().getInteger(
										R.integer.icon_height)));
			}

			navBar.setInteractiveTitle(conf.getInteractiveTitle());
			navBar.setInteractiveNavigation(false);

			navBar.setNotesBtnDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(), imagePath
							+ conf.getNoteImage(), getResources().getInteger(
							R.integer.icon_height)));
			navBar.setNotedBtnDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(), imagePath
							+ conf.getNotedImage(), getResources().getInteger(
							R.integer.icon_height)));
			navBar.setBookmarkBtnDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(), imagePath
							+ conf.getBookmarkImage(), getResources()
							.getInteger(R.integer.icon_height)));
			navBar.setBookmarkedBtnDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(), imagePath
							+ conf.getBookmarkedImage(), getResources()
							.getInteger(R.integer.icon_height)));
			navBar.setGuideLineExist(conf.isGuidelineExist());
			navBar.setGuideLineNavigation(conf.isGuidelineNavigation());
			navBar.setFlipPdfBtnDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(), imagePath
							+ conf.getFlipPdfButtonImage(), getResources()
							.getInteger(R.integer.icon_height)));
			navBar.setNextBtnDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(), imagePath
							+ conf.getNextButtonImage(), getResources()
							.getInteger(R.integer.icon_height)));
			navBar.setBackBtnDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(), imagePath
							+ conf.getBackButtonImage(), getResources()
							.getInteger(R.integer.icon_height)));
			navBar.setAfterFlipPdfBtnDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(),
							imagePath + conf.getAfterFlipPdfButtonImage(),
							getResources().getInteger(R.integer.icon_height)));

			// The client logo is shown only when the config has an entry for it and that entry is
			// enabled; it also turns on the bar's secondary level.
			if (conf.getClientIconInfo() != null) {
				final CustomViewBehavior clientBeh = conf.getClientIconInfo();
				if (clientBeh.isEnable()) {
					navBar.setClientLogo(true);
					navBar.setSecondryLevel(true);
					navBar.setClientLogoImgDrawable(BitmapsManager
							.decodeSampledBitmapDrawableInDp(getResources(),
									Constants.getCommonImagesPath(activity)
											+ "/" + clientBeh.getImageName(),
									getResources().getInteger(
											R.integer.client_logo_height)));

					navBar.setOnClientLogoClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens the fragment named as the target in the config, passing along
							// the entry's extra value.
							loadFragment.onLoadFragment(clientBeh.getTarget(), clientBeh.getExtra());
						}
					});
				}
			}

		} catch (Exception e) {
			if (Constants.TEST_MODE) {
				showToast("Oops, Something went wrong!(Config)");
			}
			LogCatManager.printLog(e);
			navBar.setHomeVisible(true);
			navBar.setHomeBtnImgResource(R.drawable.ic_launcher);

			navBar.setNotesBtnResource(R.drawable.note_notick);
			navBar.setNotedBtnResource(R.drawable.note_tick);
			navBar.setBookmarkBtnResource(R.drawable.fav_notick);
			navBar.setBookmarkedBtnResource(R.drawable.fav_tick);

			navBar.setFlipPdfBtnImgResource(R.drawable.ic_launcher);
			navBar.setAfterFlipPdfBtnImgResource(R.drawable.ic_launcher);
		}
	}

	// Returns a message when the bar listener is missing, an empty string when the note handler is
	// missing, and null when both are set.
	private String checkForAllInitialValues() {
		if (barClickListener == null) {
			return "BarClickListener is not initialized. Initialize it with ContentView.setBarClickListener() methode before loading ContentView.";
		}
		if (noteBookmarkHandler == null) {
			return "";
		}
		return null;
	}

	// Web View Objects
	private WebView webviewNavContent;

	// Builds the view and shows the first page. The arguments must be read before init(), and the
	// navigator must hold the start node before checkForFlipPdf, which reads its guideline number.
	// The first page loads straight into the active WebView with animationType -1, so no
	// transition plays when it finishes.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		activity = getActivity();
		View v = inflater.inflate(R.layout.layout_contentview, container, false);

		// Creating Web view
		webviewNavContent = (WebView) v.findViewById(R.id.webviewContent);
		outView = (WebView) v.findViewById(R.id.flipOutPage);
		viewAnimator = (ViewFlipper) v.findViewById(R.id.animatorWebview);

		webviewNavContent.getSettings().setJavaScriptEnabled(true);
		outView.getSettings().setJavaScriptEnabled(true);
		// getActiveWebview maps child 1 to webviewNavContent, so that view shows the first page
		// and outView stays hidden for the next load.
		viewAnimator.setDisplayedChild(1);
		// Creating Navigation bar
		navBar = (NavigationBar) v.findViewById(R.id.navBar1);
		IndexListView = (ListView) v.findViewById(R.id.listViewIndexList);
		// Arguments come from the caller; a missing key reads as 0, false or null.
		whichToc = getArguments().getInt(WHICH_TOC);
		RequestFrom = getArguments().getInt(REQUEST_FROM);
		GuidelineNo = getArguments().getInt(GUIDELINE);
		HtmlPage = getArguments().getString(HTML_PAGE);
		isPdfVisible = getArguments().getBoolean(PDF_VISIBLE);
		appType = getArguments().getInt("appType");
		init();
		// Only appType 1 shows guideline navigation. This overrides the flag that init() set from
		// the config.
		if (appType != 1) {
			navBar.setGuideLineExist(false);
		} else {
			navBar.setGuideLineExist(true);
		}

		try {
			// Strips the extension so the name matches the htmlpage entries of the mapping, e.g.
			// 'abc.html' becomes 'abc'. A null page, for example from bad history data, is passed
			// to the exception listener with code 101.
			if (HtmlPage.contains(".html")) {
				HtmlPage = HtmlPage.substring(0, HtmlPage.lastIndexOf(".html"));
			}
		} catch (NullPointerException e) {
			if (Constants.TEST_MODE) {
				showToast("HTML page is null (Because of wrong data of history).");
			}
			exceptionListener.onException(e, 101);
		}
		navBar.setWhichToc(whichToc);

		webviewNavContent.setWebViewClient(new CustomWebviewClient());
        outView.setWebViewClient(new CustomWebviewClient());
		
		// The bar reports 1 for the bookmark button and 2 for the note button; the note button
		// toggles the note frame.
		navBar.setOnNotesBookmarkEventListener(new Callback() {

			@Override
			public Object callback(Object... params) {
				switch (Integer.parseInt(params[0].toString())) {
				case 1:
					addBookmark();
					break;
				case 2:
					if (!isNoteFrameVisible) {
						showNoteFrame();
					} else {
						hideNoteFrame();
					}
					break;

				default:
					break;
				}
				return null;
			}
		});
		// for zooming and touch event detection for toolbar and abbreviations
		webviewNavContent.getSettings().setBuiltInZoomControls(true);
		webviewNavContent.getSettings().setDisplayZoomControls(false);

		outView.getSettings().setBuiltInZoomControls(true);
		outView.getSettings().setDisplayZoomControls(false);
		// Scale read before any page is loaded; swipes turn pages only while the zoom stays near
		// this value.
		webviewScale = webviewNavContent.getScale();
		animationType = -1;
		
		// Both WebViews feed the same GestureDetector. The action callback receives 100 for a
		// double tap, 101 for a single tap, and 102 for a scroll, with 103 (next) or 104 (back) as
		// the direction.
		TouchActionDetector dblTapDetector = new TouchActionDetector();
		detector = new GestureDetector(activity, dblTapDetector);
		
		dblTapDetector.setAction(new Callback() {

			@Override
			public Object callback(Object... params) {
				switch (Integer.parseInt(params[0].toString())) {
				// double tap
				case 100:
					// Leaving full screen is always allowed; entering it is refused on level-0
					// nodes.
					if (navBar.isFullScreen()) {
						navBar.toggleFullScreen();

					} else if (CurrentNode.getLevel() != 0) {
						navBar.toggleFullScreen();
					}
					break;

				// single tap
				case 101:
					if (abbrTost != null)
						abbrTost.dismiss();
					break;
				// scroll: swipe left goes to next page, swipe right to previous one
				case 102: {
					// A swipe turns the page only when the zoom is within 0.1 of the starting
					// scale. With a start of 1.0, a scale of 1.05 turns the page, while at 1.3 the
					// gesture only pans the zoomed page.
					if (getActiveWebview().getScale() > webviewScale - 0.1
							&& getActiveWebview().getScale() < webviewScale + 0.1) {
						if (103 == Integer
								.parseInt(params[1].toString())) {
							next();
						} else if (104 == Integer
								.parseInt(params[1].toString())) {
							back();
						}
					}
				}
					break;

				default:
					break;
				}
				return null;
			}
		});

		webviewNavContent.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		
		outView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		
		TreeViewNode node = null;
		// check for pdf option in PDF toc
		resManager = new ResourceFilesManager(activity);
		// On tool pages both the tree and the mapping come from tools.json, and the node is found
		// directly by numtree. When the page is not there, onDestroy is called and node stays
		// null.
		if (whichToc == TOOL_TOC) {
			try {
				tocInfo = new TocInfoBehavior(activity, GuidelineNo + 1);
			} catch (Exception e) {
				if (Constants.TEST_MODE) {
					showToast("Oops, Something went wrong!");
				}
				LogCatManager.printLog(e);
			}
			guidelineTV = loadToolToc();
			mappingToc = loadMappingToc();
			try {
				NumTree = getNumTreeFromHtmlPage(HtmlPage);
				node = guidelineTV.getNode(NumTree);
			} catch (Exception e) {
				if (Constants.TEST_MODE) {
					showToast("Page not found!");
				}
				LogCatManager.printLog(e);
				onDestroy();
			}

		} else { // CASE FOR CONTENT TOC OR search toc. In this case the HTML
					// page may be concatenated with the word to be highlighted
			if (HtmlPage.contains("#fullsearch_")) {
				// For 'abc#fullsearch_fever', HtmlPage becomes 'abc' and 'fever' is highlighted
				// once the page has loaded.
				String s[] = HtmlPage.split("#fullsearch_");
				HtmlPage = s[0];
				wordToHighlight = s[1];
			} else
				wordToHighlight = null;
			// The mapping for the chosen guideline must be loaded before the numtree lookup below.
			mappingToc = loadMappingToc(GuidelineNo);
			try {
				NumTree = getNumTreeFromHtmlPage(HtmlPage);
			} catch (MappingNotFoundException e) {
				if (Constants.TEST_MODE) {
					showToast("Page not found!(Mapping):" + HtmlPage);
				}
				LogCatManager.printLog(e);
				onDestroy();
			}
			try {
				tocInfo = new TocInfoBehavior(activity, GuidelineNo + 1);
			} catch (Exception e) {
				LogCatManager.printLog(e);
				resourceNotFoundListener.onResourceNotFoundOrCorrupt();
			}
			// loadToc hangs each guideline's page tree under one child of the root. So child
			// GuidelineNo, then its first child, is the root of that guideline's pages, and the
			// numtree is searched only inside it.
			guidelineTV = loadToc();
			node = (TreeViewNode) guidelineTV.getRootNode().getChildren()
					.get(GuidelineNo);
			node = (TreeViewNode) node.getChildren().get(0);
			TreeView<TreeViewNode> tv = new TreeView<TreeViewNode>(node);
			try {
				node = tv.getNode(NumTree);
			} catch (NoNodeFoundException e) {
				if (Constants.TEST_MODE) {
					showToast("Oops something went wrong!");
				}
				LogCatManager.printLog(e);
			}
		}
		// Needs tocInfo, which is set above.
		setColorsFromConf();

		navBar.setColors(tocInfo.getLevel());

		navBar.setNavigationBarEventListener(this);

		// initialise the node variable with the one selected by toc to display
		// in webview
		navigator = new ContentNavigator<TreeView<TreeViewNode>>();
		navigator.setCurrentNode(node);
		CurrentNode = navigator.getCurrentNode();

		// PDF view for Pocket Cards
		checkForFlipPdf(resManager, HtmlPage);

		navBar.setContentNode(CurrentNode);
		navBar.setNotesBookmarkHandler(noteBookmarkHandler);
		// A page opened with its PDF shown loads '<page>-old.html' and marks the flip button as
		// flipped; otherwise the plain page loads. prevUrl gets the same URL so that a later link
		// to this file is treated as a reload.
		if (isPdfVisible) {

			if (whichToc == TOOL_TOC) {
				getActiveWebview().loadUrl(
						Constants.getResourseHtmlPath(activity)
								+ "/interactives/"
								+ CurrentNode.getHtmlPage() + "-old.html");
				prevUrl = Constants.getResourseHtmlPath(activity)
						+ "/interactives/" + CurrentNode.getHtmlPage()
						+ "-old.html";
			} else {
				getActiveWebview().loadUrl(
						Constants.getResourseHtmlPath(activity) + "/GL"
								+ (GuidelineNo + 1) + "/"
								+ CurrentNode.getHtmlPage() + "-old.html");
				prevUrl = Constants.getResourseHtmlPath(activity) + "/GL"
								+ (GuidelineNo + 1) + "/"
								+ CurrentNode.getHtmlPage() + "-old.html";
			}
			navBar.setFlipPdfStatus(FLIP_LEFT);
		} else {
			if (whichToc == TOOL_TOC) {
				getActiveWebview().loadUrl(
						Constants.getResourseHtmlPath(activity)
								+ "/interactives/"
								+ CurrentNode.getHtmlPage() + ".html");
				prevUrl = Constants.getResourseHtmlPath(activity)
						+ "/interactives/" + CurrentNode.getHtmlPage() + ".html";
			} else {
				getActiveWebview().loadUrl(
						Constants.getResourseHtmlPath(activity) + "/GL"
								+ (GuidelineNo + 1) + "/"
								+ CurrentNode.getHtmlPage() + ".html");
				prevUrl = Constants.getResourseHtmlPath(activity) + "/GL"
						+ (GuidelineNo + 1) + "/" + CurrentNode.getHtmlPage()
						+ ".html";
			}
			navBar.setFlipPdfStatus(FLIP_RIGHT);
		}

		

		// Full-screen mode follows the current orientation.
		setUpFullScreenInvironment(getResources().getConfiguration());

		noteFrame = v.findViewById(R.id.llNoteFrame);
		View noteView = v.findViewById(R.id.llNoteFrame1);
		noteView.setBackgroundResource(R.drawable.note_background);
		edittextNote = (EditText) v.findViewById(R.id.edittextNotes);
		imgSaveNote = (ImageView) v.findViewById(R.id.btnSaveNote);
		// Supplies the image names for the note frame buttons; a failure is passed to the
		// exception listener with code 101.
		NotesBehavior noteBehavior = null;
		try {
			noteBehavior = new NotesBehavior();
		} catch (ResourceNotFoundOrCorruptException e1) {
			exceptionListener.onException(e1, 101);
		}
		String notePath = Constants.getNotesViewImagesPath(activity) + "/";

		imgSaveNote.setImageDrawable(BitmapsManager
				.decodeSampledBitmapDrawableInDp(getResources(), notePath
						+ noteBehavior.getSaveNoteButtonImage(), getResources()
						.getInteger(R.integer.icon_height)));
		// A blank note asks for confirmation and, on the positive answer, deletes the note stored
		// for the page. Any other text goes through saveNote.
		imgSaveNote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (edittextNote.getText().toString().trim()
						.equals("")) {
					NotesBehavior notes = null;
					try {
						notes = new NotesBehavior();
					} catch (ResourceNotFoundOrCorruptException e) {
						LogCatManager.printLog(e);
						resourceNotFoundListener.onResourceNotFoundOrCorrupt();
					}
					CommonStringBehavior notesBeh = Constants.AppCommonStringsBehavior;

					MessageAlertDialog dialog = new MessageAlertDialog("",
							new Callback() {

								@Override
								public Object callback(Object... params) {
									if (whichToc == TOOL_TOC) {
										noteBookmarkHandler
												.deleteToolNote(
														navigator
																.getCurrentNode()
																.getHtmlPage(),
														Constants.LANGUAGE_NAME);
										navBar.updateNoteBookmarkView();
										hideNoteFrame();
									} else {
										noteBookmarkHandler.deleteNote(
												navigator.getCurrentNode()
														.getHtmlPage(),
												getGuidelineNo(navigator
														.getCurrentNode()),
												Constants.LANGUAGE_NAME);
										navBar.updateNoteBookmarkView();
										hideNoteFrame();
									}
									return null;
								}
							});
					dialog.setNegativeButton(true);
					dialog.setTitle(notes.getEmptyNoteMessage());
					dialog.setPositiveButtonText(notesBeh.getOkButtonTitle());
					dialog.show(activity.getFragmentManager(), "tag2");
				} else {
					saveNote();
				}
			}
		});

		HideKeyboard = (ImageView) v.findViewById(R.id.btnHideKeybord);

		// to load the image from basefolder in phone
		HideKeyboard.setImageDrawable(BitmapsManager
				.decodeSampledBitmapDrawableInDp(getResources(), notePath
						+ noteBehavior.getKeyboardHideButtonImage(),
						getResources().getInteger(R.integer.icon_height)));

		HideKeyboard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
			}
		});

		imgDeleteNote = (ImageView) v.findViewById(R.id.btnDeleteNote);
		imgDeleteNote.setBackground(BitmapsManager
				.decodeSampledBitmapDrawableInDp(getResources(), notePath
						+ noteBehavior.getDeleteNoteButtonImage(),
						getResources().getInteger(R.integer.icon_height)));

		// The three buttons share one LayoutParams object, so the 480 dpi (xxhdpi) sizes below
		// apply to all of them: each becomes 220 by 100 pixels.
		ViewGroup.LayoutParams params = imgDeleteNote.getLayoutParams();
		imgSaveNote.setLayoutParams(params);
		HideKeyboard.setLayoutParams(params);
		int type = getResources().getDisplayMetrics().densityDpi;
		switch (type) {
		case 480:
			params.height = 100;
			params.width = 220;

			break;

		default:
			break;
		}

		// Deletes the stored note only if the frame opened with text; if it opened empty, the
		// button just closes the frame.
		imgDeleteNote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!noteText
						.toString()
						.trim()
						.equals("")) {
					if (whichToc == TOOL_TOC) {
						noteBookmarkHandler.deleteToolNote(navigator
								.getCurrentNode().getHtmlPage(),
								Constants.LANGUAGE_NAME);
						navBar.updateNoteBookmarkView();
						hideNoteFrame();
					} else {
						noteBookmarkHandler.deleteNote(navigator
								.getCurrentNode().getHtmlPage(), getGuidelineNo(navigator
								.getCurrentNode()), Constants.LANGUAGE_NAME);
						navBar.updateNoteBookmarkView();
						hideNoteFrame();
					}
				} else {
					hideNoteFrame();
				}
			}
		});
		// When opened from the notes list, the note editor is shown at once and the page then
		// behaves as a content page.
		if (RequestFrom == NOTE_TOC) {
			showNoteFrame();
			RequestFrom = CONTENT_TOC;
		}
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	// Writes the edited note for the current page and closes the editor. Nothing is written when
	// the field is blank or still equals noteText, so clearing the text and leaving does not
	// remove a stored note; deletion goes through the delete button or the empty-note dialog.
	// Content and search pages also refresh GuidelineNo from the navigator before storing.
	private void saveNote() {
		// noteText is set to the noted text fetched from the database
		// in the last if/else block of showNoteFrame().
		// Case : If nothing has changed to the noted text.
		if (edittextNote.getText().toString().trim().equals("")
				|| noteText.equals(edittextNote.getText().toString())) { // Text
																			// has
																			// not
																			// changed;
																			// no
																			// changes
																			// to
																			// database
			hideNoteFrame();
			hideSoftKeyboard();
			return;
		}
		if (whichToc == TOOL_TOC) {
			noteBookmarkHandler.addToolNote(
					navigator.getCurrentNode().getHtmlPage(), edittextNote
							.getText().toString(), Constants.LANGUAGE_NAME);
			hideNoteFrame();
			navBar.updateNoteBookmarkView();
			hideSoftKeyboard();
		} else {// whichToc==CONTENT_TOC || whichToc==SEARCH_TOC
			GuidelineNo = navigator.getGuidelineNo();
			noteBookmarkHandler.addNote(navigator.getCurrentNode()
					.getHtmlPage(), GuidelineNo, edittextNote.getText()
					.toString(), Constants.LANGUAGE_NAME);
			hideNoteFrame();
			navBar.updateNoteBookmarkView();
			hideSoftKeyboard();
		}
	}

	// Shows the flip button only when a '<page>-old.html' file exists next to the page.
	// guideLineNo is one-based here: callers pass the zero-based index plus one, so 2 checks the
	// GL2 folder.
	private void checkForContentFlipPdf(String htmlPage, int guideLineNo) {
		String htmlNameWithoutExtension;
		if (htmlPage.contains(".html")) {
			htmlNameWithoutExtension = htmlPage.substring(0,
					htmlPage.lastIndexOf("."));
		} else {
			htmlNameWithoutExtension = htmlPage;
		}
		File oldFile = new File(Constants.getHtmlFilePath(activity) + "/GL"
				+ (guideLineNo) + "/" + htmlNameWithoutExtension
				+ "-old.html");
		if (oldFile.exists()) {
			// pdf exists
			navBar.setFlipPdfVisible(true);
			navBar.setFlipPdfStatus(FLIP_RIGHT);
		} else {
			navBar.setFlipPdfVisible(false);
		}
	}

	private void checkForFlipPdf(ResourceFilesManager resManager, String htmlPage) {
		// checks for flip pdf button in content toc and sets visibility
		// accordingly
		try {
			// Pages listed by the resource manager as tools always get the button; other pages
			// depend on the file check. Errors are logged and leave the button as it was.
			if (resManager.contains(resManager.getToolsList(), htmlPage)) {
				navBar.setFlipPdfVisible(true);
				navBar.setFlipPdfStatus(FLIP_RIGHT);
			} else {
				checkForContentFlipPdf(htmlPage, navigator.getGuidelineNo() + 1);
			}
		} catch (Exception e3) {
			if (Constants.TEST_MODE == true) {
				showToast("Config file is not available or Corrupted!");
			}
			LogCatManager.printLog(e3);
		}
	}

	// An open note is saved before the fragment pauses, and any abbreviation toast is closed.
	@Override
	public void onPause() {
		super.onPause();
		if (isNoteFrameVisible == true) {
			saveNote();
			hideNoteFrame();
		}
		if (abbrTost != null)
			abbrTost.dismiss();
	}

	// Toggles between a page and its '-old.html' twin by looking at the active WebView's URL:
	// '.../GL2/abc.html' loads '.../GL2/abc-old.html' with FLIP_LEFT, and the reverse loads the
	// plain page with FLIP_RIGHT. The history piece is made before the switch so it records the
	// side being left.
	private void flipPdf() {
		onFlipPdfClickListener.onFlipPdfClickListener();
		ContentViewHistoryPiece piece = makeHistoryPiece();
		// Tool pages live under /interactives/, content pages under /GL<n>/.
		String folder = whichToc == TOOL_TOC ? "/interactives/" : "/GL"
				+ (navigator.getGuidelineNo() + 1) + "/";
		
		if (!getActiveWebview().getUrl().contains("-old.html")) {
			animationType=FLIP_LEFT;
			loadUrl(Constants.getResourseHtmlPath(activity) + folder
							+ navigator.getCurrentNode().getHtmlPage()
							+ "-old.html");
			isPdfVisible=true;
			navBar.setFlipPdfStatus(FLIP_LEFT);
		} else {
			animationType=FLIP_RIGHT;
			loadUrl(Constants.getResourseHtmlPath(activity) + folder
							+ navigator.getCurrentNode().getHtmlPage() + ".html");
			navBar.setFlipPdfStatus(FLIP_RIGHT);
			isPdfVisible=false;
		}
		saveHistoryPiece(piece);
	}

	// Hide soft keyboard
	private void hideSoftKeyboard() {
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				edittextNote.getWindowToken(), 0);
	}

	private void showKeybord() {
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(edittextNote, 0);
	}

	// Stores the editor text directly, without saveNote's unchanged check. Only tool and content
	// pages are handled; any other whichToc does nothing.
	private void addNote() {
		switch (whichToc) {
		case TOOL_TOC:
			noteBookmarkHandler.addToolNote(
					navigator.getCurrentNode().getHtmlPage(), edittextNote
							.getText().toString(), Constants.LANGUAGE_NAME);
			navBar.updateNoteBookmarkView();
			break;

		case CONTENT_TOC:
			noteBookmarkHandler.addNote(
					navigator.getCurrentNode().getHtmlPage(),
					getGuidelineNo(navigator.getCurrentNode()),
					edittextNote.getText().toString(), Constants.LANGUAGE_NAME);
			navBar.updateNoteBookmarkView();
			break;

		default:
			break;
		}
	}

	// Removes the stored note for tool or content pages; any other whichToc does nothing.
	private void deleteNote() {
		switch (whichToc) {
		case TOOL_TOC:
			noteBookmarkHandler.deleteToolNote(navigator.getCurrentNode()
					.getHtmlPage(), Constants.LANGUAGE_NAME);
			navBar.updateNoteBookmarkView();
			break;

		case CONTENT_TOC:
			noteBookmarkHandler.deleteNote(navigator.getCurrentNode()
					.getHtmlPage(), getGuidelineNo(navigator.getCurrentNode()), Constants.LANGUAGE_NAME);
			navBar.updateNoteBookmarkView();
			break;

		default:
			break;
		}

	}

	// Search pages are bookmarked like content pages, keyed by the navigator's guideline number;
	// any other whichToc does nothing.
	private void addBookmark() {
		// add to db
		switch (whichToc) {
		case TOOL_TOC:
			noteBookmarkHandler.addToolBookmark(navigator.getCurrentNode()
					.getHtmlPage(), Constants.LANGUAGE_NAME);
			break;

		case CONTENT_TOC:
			noteBookmarkHandler.addBookmark(navigator.getCurrentNode()
					.getHtmlPage(), navigator.getGuidelineNo(), Constants.LANGUAGE_NAME);
			break;

		case SEARCH_TOC:
			noteBookmarkHandler.addBookmark(navigator.getCurrentNode()
					.getHtmlPage(), navigator.getGuidelineNo(), Constants.LANGUAGE_NAME);
			break;

		default:
			break;
		}

	}

	// NOTES
	private void showNoteFrame() {
		edittextNote.requestFocus();
		showKeybord();
		noteFrame.setVisibility(View.VISIBLE);
		edittextNote.setText("");
		if (whichToc == CONTENT_TOC) {
			if (noteBookmarkHandler.isNoted(navigator.getCurrentNode()
					.getHtmlPage(), navigator.getGuidelineNo(), Constants.LANGUAGE_NAME)) {
				edittextNote.setText(noteBookmarkHandler.getNotedText(navigator
						.getCurrentNode().getHtmlPage(), navigator.getGuidelineNo(), Constants.LANGUAGE_NAME));
			} else {
				edittextNote.setText("");
			}
		} else if (whichToc == TOOL_TOC) {
			if (noteBookmarkHandler.isToolNoted(navigator.getCurrentNode()
					.getHtmlPage(), Constants.LANGUAGE_NAME)) {
				edittextNote.setText(noteBookmarkHandler
						.getToolNotedText(navigator.getCurrentNode()
								.getHtmlPage(), Constants.LANGUAGE_NAME));
			} else {
				edittextNote.setText("");
			}
		}
		// note on a page opened from search
		else if (whichToc == SEARCH_TOC) {
			if (noteBookmarkHandler.isNoted(navigator.getCurrentNode()
					.getHtmlPage(), navigator.getGuidelineNo(), Constants.LANGUAGE_NAME)) {
				edittextNote.setText(noteBookmarkHandler.getNotedText(navigator
						.getCurrentNode().getHtmlPage(), navigator.getGuidelineNo(), Constants.LANGUAGE_NAME));
			}
		}
		isNoteFrameVisible = true;
		noteText = edittextNote.getText().toString();
	}

	private void hideNoteFrame() {
		noteFrame.setVisibility(View.GONE);
		isNoteFrameVisible = false;
		hideSoftKeyboard();
	}

	// Animations
	// left/Next
	private void animateToLeft(View v) {
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.anim_slide_right_to_left);
		v.startAnimation(anim);
	}

	// Slides each view in the list; used on the navigation bar's title views alongside the page
	// slide.
	private void animateToLeft(ArrayList<View> v) {
		for (View v1 : v) {
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.anim_slide_right_to_left);
			v1.startAnimation(anim);
		}
	}

	// right/Back
	private void animateToRight(ArrayList<View> v) {
		for (View v1 : v) {
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.anim_slide_left_to_right);
			v1.startAnimation(anim);
		}
	}

	private void animateToRight(View v) {
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.anim_slide_left_to_right);
		v.startAnimation(anim);
	}

	// Miscelleanous
	private void jumpToContentPage(String htmlPage) throws NoNodeFoundException,
			MappingNotFoundException {
		// method is used to load Html Page from Content toc or others to
		// "Guideline_"
		// filter.

		isPdfVisible = false;
		// The text before the first '_' in the page name is the guideline identifier, so the name
		// must contain '_'; the target guideline may differ from the current one. The history
		// piece is made before any state changes so it describes the page being left, and it is
		// saved before the new page is requested.
		if (htmlPage.contains(".html")) {
			htmlPage = htmlPage.substring(0, htmlPage.lastIndexOf(".html"));
		}
		CurrentNode = navigator.getCurrentNode();
		
		checkForFlipPdf(resManager, htmlPage);

		ContentViewHistoryPiece piece = makeHistoryPiece();
		// From a tool page the lookup switches to content mode: the tree starts at the first
		// guideline's page root, and whichToc and RequestFrom both become CONTENT_TOC.
		if (whichToc == TOOL_TOC) {

			TreeView<TreeViewNode> tv = loadToc();
			TreeViewNode node = (TreeViewNode) tv.getRootNode().getChildren()
					.get(0);
			node = (TreeViewNode) node.getChildren().get(0);
			tv = new TreeView<TreeViewNode>(node);
			GuidelineNo = getGuidelineNoFromIdentifier(htmlPage.substring(0,
					htmlPage.indexOf("_")));
			mappingToc = loadMappingToc(GuidelineNo);
			NumTree = getNumTreeFromHtmlPage(htmlPage);
			CurrentNode = tv.getNode(GuidelineNo, NumTree);

			whichToc = CONTENT_TOC;
			RequestFrom = CONTENT_TOC;
		} else {
			TreeView<TreeViewNode> tv = new TreeView<TreeViewNode>(
					CurrentNode);
			// The page's identifier names its guideline, which may be another one.
			GuidelineNo = getGuidelineNoFromIdentifier(htmlPage.substring(0,
					htmlPage.indexOf("_")));
			mappingToc = loadMappingToc(GuidelineNo);
			NumTree = getNumTreeFromHtmlPage(htmlPage);
			CurrentNode = tv.getNode(GuidelineNo, NumTree);

		}
		
		// Content pages use the configured home button with the relative scheme, replacing the
		// back-style button that tool pages use.
		navBar.setHomeVisible(conf.isHomeVisible());
		navBar.setHomeButtonType(conf.getHomeButtonType());
		navBar.setRelativeButtonScheme(true);
		navBar.setHomeBtnImgDrawable(BitmapsManager
				.decodeSampledBitmapDrawableInDp(getResources(),
						Constants.getCommonImagesPath(activity) + "/"
								+ conf.getHomeButtonImage(), getResources()
								.getInteger(R.integer.icon_height)));

		navigator.setCurrentNode(CurrentNode);
		CurrentNode = navigator.getCurrentNode();
		navBar.setContentNode(CurrentNode);
		navBar.setWhichToc(whichToc);
		navBar.commit();
		saveHistoryPiece(piece);
		
		// The folder number comes from the node's own guideline plus one.
		loadUrl(Constants.getResourseHtmlPath(activity) + "/GL"+ (getGuidelineNo(CurrentNode) + 1) + "/"
				+ CurrentNode.getHtmlPage() + ".html");

	}

	// Opens a tool page from a link. The mapping and tree are both reloaded from tools.json and
	// the node is found by numtree; a missing node is logged and rethrown to the caller. The
	// back-style home button is set only when the fragment was already in tool mode before this
	// call; afterwards whichToc is TOOL_TOC.
	private void jumpToInterative(String htmlPage)
			throws MappingNotFoundException, NoNodeFoundException {// from
																	// guideline_/interative_
		isPdfVisible = false;
		mappingToc = loadMappingToc();
		NumTree = getNumTreeFromHtmlPage(htmlPage);
		ContentViewHistoryPiece piece = makeHistoryPiece();
		TreeViewNode node;
		guidelineTV = loadToolToc();
		try {
			node = guidelineTV.getNode(NumTree);
		} catch (NoNodeFoundException e) {// FATAL ERROR
			LogCatManager.printLog(e);
			throw e;
		}
		if (whichToc == TOOL_TOC) {
			navBar.setHomeVisible(true);
			navBar.setHomeButtonType(4);
			navBar.setRelativeButtonScheme(false);

			navBar.setHomeBtnImgDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(),
							Constants.getCommonImagesPath(activity) + "/"
									+ Constants.AppCommonUIBehavior.getBackButtonImg(),
							getResources().getInteger(R.integer.icon_height)));

		}
		whichToc = TOOL_TOC;
		navigator.setCurrentNode(node);
		checkForFlipPdf(resManager, htmlPage);
		CurrentNode = navigator.getCurrentNode();
		navBar.setContentNode(CurrentNode);
		navBar.setWhichToc(whichToc);
		navBar.commit();
		loadUrl(Constants.getResourseHtmlPath(activity)
						+ "/interactives/" + CurrentNode.getHtmlPage()
						+ ".html");
		
		saveHistoryPiece(piece);
	}

	// Builds a flat tree with every tools.json entry as a child of the root, taking ids from the
	// 'id' field. On an IO, JSON or tree error, the nodes added so far are kept and the partial
	// tree is returned.
	private TreeView<TreeViewNode> loadToolToc() {
		TreeView<TreeViewNode> guidelineTV = new TreeView<TreeViewNode>();
		try {
			JSONReader reader = new JSONReader(activity);
			JSONArray arr;
			arr = reader.readExternalJsonFileToArray(Constants
					.getJsonFilesPath(activity) + File.separator + "tools.json");

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				TreeViewNode node = new TreeViewNode(
						obj.getString("numtree"),
						obj.getString("nametree"),
						obj.getString("htmlpage"), obj.getInt("id"));
				guidelineTV.addChild(node);
			}
			return guidelineTV;
		} catch (IOException e) {
			LogCatManager.printLog(e);
			if (Constants.TEST_MODE == true) {
				showToast("Oops,Something went wrong!");
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			if (Constants.TEST_MODE == true) {
				showToast("Oops,Something went wrong!");
			}
		} catch (NoNodeFoundException e) {
			if (Constants.TEST_MODE == true) {
				LogCatManager.printLog(e);
			}
			showToast("Oops,Something went wrong!");
		}
		return guidelineTV;
	}

	// method for content toc
	private TreeView<TreeViewNode> loadToc() {
		TreeView<TreeViewNode> guidelineTV = new TreeView<TreeViewNode>();
		try {

			JSONReader reader = new JSONReader(activity);
			JSONArray arr;
			arr = Constants.TocJsonObject.getJSONArray("guideLineNames");
			for (int i = 0; i < arr.length(); i++) {
				TreeViewNode node = new TreeViewNode((i + 1) + ".0.0.0",
						arr.getString(i), "null", i);
				guidelineTV.addChild(node);
				String s = Constants.getTOCTreeFilePath(activity, (i + 1));
				JSONArray arr1 = reader.readExternalJsonFileToArray(s);
				TreeView<TreeViewNode> tv = new TreeView<TreeViewNode>();
				for (int e = 0; e < arr1.length(); e++) {
					JSONObject obj = arr1.getJSONObject(e);
					TreeViewNode node1 = new TreeViewNode(
							obj.getString("numtree"),
							obj.getString("nametree"),
							obj.getString("htmlpage"), obj.getInt("id"));
					tv.addChild(node1);
				}
				node.insertChild(tv.getRootNode());
			}
			return guidelineTV;
		} catch (IOException e) {
			LogCatManager.printLog(e);
			if (Constants.TEST_MODE == true) {
				showToast("Oops,Something went wrong!");
			}

		} catch (JSONException e) {
			LogCatManager.printLog(e);
			if (Constants.TEST_MODE == true) {
				showToast("Oops,Something went wrong!");
			}
		} catch (NoNodeFoundException e) {
			LogCatManager.printLog(e);
			if (Constants.TEST_MODE == true) {
				showToast("Oops,Something went wrong!");
			}
		}
		return guidelineTV;
	}

	// Flat list of one guideline's TOC entries, read from its file at GuidelineNo + 1. Any error
	// is logged and the list built so far, possibly empty, is returned, so later lookups throw
	// MappingNotFoundException.
	private ArrayList<TreeViewNode> loadMappingToc(int GuidelineNo) {
		ArrayList<TreeViewNode> toc = new ArrayList<TreeViewNode>();
		JSONReader reader = new JSONReader(activity);
		try {
			JSONArray arr = reader.readExternalJsonFileToArray(Constants
					.getTOCTreeFilePath(activity, (GuidelineNo + 1)));
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				toc.add(new TreeViewNode(obj.getString("numtree"), obj
						.getString("nametree"), obj
						.getString("htmlpage"), obj.getInt("id")));
			}
		} catch (Exception e) {
			if (Constants.TEST_MODE == true) {
				showToast("Oops, Something went wrong!");
			}
			LogCatManager.printLog(e);
		}
		return toc;
	}

	/*
	 * val id is set to 1 if tool has pdf. mappingToc should be loaded before
	 * calling this
	 */
	private boolean hasFlipPdf(String htmlPage) {
		// The first entry with a matching trimmed page name decides the result; no match gives
		// false.
		for (TreeViewNode node : mappingToc) {
			if (node.getHtmlPage().trim().equals(htmlPage.trim())) {
				return node.getId() == 1;
			}
		}
		return false;
	}

	/*
	 * Load mappingToc for whole tools.json
	 */
	private ArrayList<TreeViewNode> loadMappingToc() {
		// Each node's id holds 1 when the entry's haspdf is true and 0 otherwise, instead of the
		// file's id field.
		ArrayList<TreeViewNode> toc = new ArrayList<TreeViewNode>();
		JSONReader reader = new JSONReader(activity);
		try {
			JSONArray arr = reader.readExternalJsonFileToArray(Constants
					.getJsonFilesPath(activity) + File.separator + "tools.json");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				toc.add(new TreeViewNode(obj.getString("numtree"), obj
						.getString("nametree"), obj
						.getString("htmlpage"), obj
						.getBoolean("haspdf") == true ? 1 : 0));
			}
		} catch (Exception e) {
			if (Constants.TEST_MODE == true) {
				showToast("Oops, Something went wrong!");
			}
			LogCatManager.printLog(e);
		}
		return toc;
	}

	// Returns the numtree of the first mappingToc entry whose trimmed page name equals the given
	// one after any '.html' is removed, so 'abc.html' matches an entry 'abc'. The result is only
	// right if mappingToc was loaded for the right guideline or for tools.json.
	private String getNumTreeFromHtmlPage(String htmlPage)
			throws MappingNotFoundException {
		Iterator<TreeViewNode> e = mappingToc.iterator();
		TreeViewNode node;
		if (htmlPage != null && htmlPage.contains(".html")) {
			htmlPage = htmlPage.substring(0, htmlPage.lastIndexOf(".html"));
		}
		while (e.hasNext()) {
			node = e.next();
			if (node.getHtmlPage().trim().equals(htmlPage.trim())) {
				return node.getNumTree();
			}
		}

		throw new MappingNotFoundException(
				"htmlpage to numtree entry not found!");

	}

	// URL of the page last requested or finished; shouldOverrideUrlLoading uses it to spot a link
	// to the page already shown.
	private String prevUrl = "";
	// Literature reference waiting for the next finished page; onPageFinished jumps to it and then
	// clears it.
	String id;
	// Search word to highlight after the next load; it is cleared once used.
	private String wordToHighlight;


	// Moves to the next page. An open note is saved first, and the history piece is made before
	// the move. On tool pages, if interactive navigation is off or the last tool is reached, it
	// returns without loading or saving history. On content pages, running past the end of a
	// guideline moves to the parent's next sibling when guideline navigation is on; at the last
	// one nothing loads.
	private void next() {
		isPdfVisible=false;
		turn=true;
		animationType=SLIDE_LEFT;

		if (isNoteFrameVisible) {
			saveNote();
			hideNoteFrame();
		}
		// Update history code
		HistoryBase piece = makeHistoryPiece();
		if (whichToc == TOOL_TOC) {
			if (!navBar.isInteractiveNavigation())
				return;
			try {
				navBar.setContentNode(navigator.next());
				CurrentNode = navigator.getCurrentNode();
				checkForFlipPdf(resManager, CurrentNode.getHtmlPage());
				navBar.commit();
				loadUrl(Constants
								.getResourseHtmlPath(activity)
								+ "/interactives/"
								+ CurrentNode.getHtmlPage() + ".html");
			} catch (EndOfGuidelineContentException e) {
				return;
			}

		} else {

			try {
				navBar.setContentNode(navigator.next());
			} catch (EndOfGuidelineContentException e) {
				if (!navBar.isGuideLineNavigation())
					return;
				// Takes the root of a TreeView built on the current node; that root's parent's
				// next sibling becomes current.
				TreeViewNode node = navigator.getCurrentNode();
				TreeView<TreeViewNode> tv = new TreeView<TreeViewNode>(node);
				node = tv.getRootNode();
				try {
					navigator.setCurrentNode(node.getParent().nextSibling());
					navBar.setContentNode(navigator.getCurrentNode());
				} catch (LastChildReached reached) {
					return;
				}

			}
			CurrentNode = navigator.getCurrentNode();
			checkForFlipPdf(resManager, CurrentNode.getHtmlPage());
			navBar.commit();
			loadUrl(Constants.getResourseHtmlPath(activity) + "/GL"
							+ (getGuidelineNo(CurrentNode) + 1) + "/"
							+ CurrentNode.getHtmlPage() + ".html");			
		}
		// The listener and history calls are reached only when a page was requested, because every
		// stop above returns early.
		updateContentListener.onUpdateContentListener();
		saveHistoryPiece(piece);
	}

	private float webviewScale;

	// Mirror of next() using previous(). It also hides the note frame even when the frame was
	// closed. At the start of a guideline it steps to the parent's previous sibling through the
	// two-argument setCurrentNode.
	private void back() {

		isPdfVisible=false;
		turn=true;
		if (isNoteFrameVisible) {
			saveNote();
		}
		hideNoteFrame();
		// Update history code
		HistoryBase piece = makeHistoryPiece();

		webviewNavContent.getUrl();
		animationType=SLIDE_RIGHT;

		if (whichToc == TOOL_TOC) {
			if (!navBar.isInteractiveNavigation())
				return;
			try {
				navBar.setContentNode(navigator.previous());
				CurrentNode = navigator.getCurrentNode();
				checkForFlipPdf(resManager, CurrentNode.getHtmlPage());

				navBar.commit();
				loadUrl(Constants
								.getResourseHtmlPath(activity)
								+ "/interactives/"
								+ CurrentNode.getHtmlPage() + ".html");
			} catch (EndOfGuidelineContentException e) {
				return;
			}

		} else {

			try {
				navBar.setContentNode(navigator.previous());
			} catch (EndOfGuidelineContentException e) {
				if (!navBar.isGuideLineNavigation())
					return;
				TreeViewNode node = navigator.getCurrentNode();
				TreeView<TreeViewNode> tv = new TreeView<TreeViewNode>(node);
				node = tv.getRootNode();
				try {
					navigator.setCurrentNode(node.getParent().previousSibling(), true);
					navBar.setContentNode(navigator.getCurrentNode());
				} catch (FirstChildReached reached) {
					return;
				}

			}
			CurrentNode = navigator.getCurrentNode();
			checkForFlipPdf(resManager, CurrentNode.getHtmlPage());
			navBar.commit();
			loadUrl(Constants.getResourseHtmlPath(activity) + "/GL"
							+ (getGuidelineNo(CurrentNode) + 1) + "/"
							+ CurrentNode.getHtmlPage() + ".html");
			
		}
		updateContentListener.onUpdateContentListener();
		saveHistoryPiece(piece);
	}

	// Always loads into the hidden WebView: with child 0 displayed that is webviewNavContent,
	// otherwise outView, matching getInActiveWebview. onPageFinished then brings it into view with
	// the chosen animation.
	private void loadUrl(String url) {
		if (viewAnimator.getDisplayedChild() == 0)
			webviewNavContent.loadUrl(url);
		else
			outView.loadUrl(url);
		prevUrl = url;
	}

	// Each WebView gets its own instance. shouldOverrideUrlLoading routes taps inside pages, and
	// onPageFinished completes each load using the fragment's shared fields.
	class CustomWebviewClient extends WebViewClient {
		private FontFeatureManager fontFeature;

		public CustomWebviewClient() {

		}

		/*
		 * Intercepts every url being loaded and routes it to popups, content
		 * pages, interactive pages, literature references, abbreviations or
		 * external links.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Last path segment, e.g. 'abc.html' for '.../GL1/abc.html'; used for the same-page
			// check and the name-pattern checks.
			String newHtmlPage = url.substring(url.lastIndexOf("/") + 1);

			// The checks run in order, so a URL containing 'popup_' is never treated as a page
			// link. The decoded text after 'popup_' is passed to loadFragment with code 1011.
			if (url.contains("popup_")) {

				try {

					String message = URLDecoder.decode(url, "UTF-8");
					message = message.substring(url.indexOf("popup_") + 6);

					loadFragment.onLoadFragment(1011, message);

				} catch (UnsupportedEncodingException e) {
					LogCatManager.printLog(e);
				}

			} else if (prevUrl.substring(prevUrl.lastIndexOf("/") + 1).equals(
					newHtmlPage)
					&& url.contains("file:")) {
				// same page: reload without animation
				animationType=-1;
				// Reloading keeps the active view in place, so no flipper switch happens.
				getActiveWebview().reload();
			} else {
				animationType=SLIDE_LEFT;
				if (url.contains("www.") || url.contains("http")) {
					ExternalLinkBehavior external = null;
					try {
						external = new ExternalLinkBehavior(activity);
					} catch (ResourceNotFoundOrCorruptException e1) {
						LogCatManager.printLog(e1);
						resourceNotFoundListener
								.onResourceNotFoundOrCorrupt();
						return true;
					}
					MessageAlertDialog dialog = new MessageAlertDialog(
							external.getMessage(), new Callback() {

								@Override
								public Object callback(Object... params) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									String link = url.contains("www.") ? "http://"
											+ url.substring(url.indexOf("www.")) : url;
									intent.setData(Uri.parse(link));
									startActivity(intent);
									return null;
								}
							}, new Callback() {

								@Override
								public Object callback(Object... params) {
									return null;
								}
							});
					dialog.setPositiveButtonText(external
							.getPositiveButtonText());
					dialog.setNegativeButtonText(external
							.getNegativeButtonText());
					NetworkManager netMan = new NetworkManager(activity);
					// When offline, only the connection dialog appears and the link is not
					// offered.
					if (!netMan.isConnectedToInternet())
						showInternetConnectionDialog();
					else
						dialog.show(getFragmentManager().beginTransaction(),
								"externalLink1", true);
				}
				else if (url.contains("guideline_")) {
					pageChangedListener.onPageChanged(true);
					// Ten characters skip 'guideline_', so '.../guideline_abc_1.html' yields
					// 'abc_1.html'.
					String htmlPage = url.substring(url
							.lastIndexOf("guideline_") + 10);
					try {
						jumpToContentPage(htmlPage);
					} catch (Exception e) {
						if (Constants.TEST_MODE == true) {
							showToast("Page not Found! :" + htmlPage);
						}
						LogCatManager.printLog(e);
					}
				} else if (url.contains("ref_")) {

					pageChangedListener.onPageChanged(true);
					// Four characters skip 'ref_'; the rest is opened as a content page.
					String htmlPage = url.substring(url.lastIndexOf("ref_") + 4);
					try {
						jumpToContentPage(htmlPage);
					} catch (Exception e) {
						if (Constants.TEST_MODE == true) {
							showToast("Page not Found! :" + htmlPage);
						}
						LogCatManager.printLog(e);
					}

				} else if (url.contains("interactive_")) {
					pageChangedListener.onPageChanged(true);
					// Unlike the branches above, this keeps the 'interactive_' prefix, so the name
					// is matched as it is against the tools.json page names.
					String htmlPage = url.substring(url
							.lastIndexOf("interactive_"));
					try {
						jumpToInterative(htmlPage);
					} catch (Exception e) {
						if (Constants.TEST_MODE == true) {
							showToast("Interactive Page not Found! :" + htmlPage);
						}
						LogCatManager.printLog(e);
					}
				} else if (url.contains("flipView")) {
					// flip pdf
					onFlipPdfClickListener(CurrentNode,
							navBar.getFlipButton());
				} else if (url.substring(url.lastIndexOf("/") + 1).matches(
						"[\\d]+[(%E2%80%93)-,]?(.*)")) {
					// A last segment that starts with digits is a literature reference. The
					// guideline's literature page is opened, and id keeps the first number:
					// '12-15' or '12,14' gives 12, which onPageFinished then jumps to.
					pageChangedListener.onPageChanged(false);

					// Using ids to load literature section.
					
					try {
						tocInfo = new TocInfoBehavior(activity,
								navigator.getGuidelineNo() + 1);
					} catch (IOException | JSONException e1) {
						if (Constants.TEST_MODE == true) {
							showToast("Oops, Something went wrong!");
						}
						LogCatManager.printLog(e1);
					}
					// If TocInfoBehavior failed just above, the previous tocInfo is used.
					String htmlPage = tocInfo.getGuidelineLitraturePage();

					try {
						id = url.substring(url.lastIndexOf("/") + 1)
								.replace(" ", "").split("%E2%80%93")[0]
								.split("%E2%80%94")[0].split("-")[0]
								.split(",")[0];
						jumpToContentPage(htmlPage);
					} catch (NoNodeFoundException | MappingNotFoundException e) {
						if (Constants.TEST_MODE) {
							showToast("Oops,something went wrong!");
						}
						LogCatManager.printLog(e);
					}
				} else if (newHtmlPage.matches("[\\w\\d]+_[\\d\\w\\.]+")
						&& !newHtmlPage.contains("abbr_")) {
					// guidemapping for literature content toc uses mapping
					GuidelineNo = getGuidelineNoFromIdentifier(newHtmlPage
							.substring(0, newHtmlPage.indexOf("_")));

					loadMappingToc(GuidelineNo);
					try {
						// Names of the form identifier_page, such as 'abc_12.html', open that page
						// in the guideline named by the identifier.
						jumpToContentPage(newHtmlPage);
					} catch (NoNodeFoundException | MappingNotFoundException e) {
						if (Constants.TEST_MODE) {
							showToast("Oops,something went wrong!");
						}
						LogCatManager.printLog(e);
					}

				}

				else if (newHtmlPage.contains("abbr_")) {
					// The text after 'abbr_' is the key into Constants.abbrHashList; its value
					// appears in the floating toast, which a single tap dismisses.
					String abbr = newHtmlPage.substring(newHtmlPage.indexOf("abbr_") + 5);
					abbrTost.show(Constants.abbrHashList.get(abbr));
				} else {
					if (Constants.TEST_MODE == true) {
						if (Constants.TEST_MODE == true) {
							showToast("href value is wrong in html page.");
						}
					}
					// Unrecognized links are swallowed without updating prevUrl.
					return true;
				}
				prevUrl = url;
			}
			// Returning true stops the WebView from navigating on its own; every handled link is
			// loaded by this class.
			return true;

		}

		/**
		 * Runs after each load in either WebView. It highlights a search word, applies the font
		 * CSS, plays the transition chosen by animationType, schedules a literature jump,
		 * refreshes the index list, restores a history scroll position, then reports the page to
		 * analytics. animationType falls back to SLIDE_LEFT and pageScrollY to 0 so later loads
		 * start from the defaults.
		 */
		@Override
		public void onPageFinished(final WebView view, String url) {
			fontFeature = new FontFeatureManager(activity);
			super.onPageFinished(view, url);
			if (wordToHighlight != null && RequestFrom==SEARCH_TOC) {
				// Backslashes are doubled first and quotes escaped second, so the word stays
				// inside the JavaScript string: it's becomes it\'s.
				String searchWord = wordToHighlight.replace("\\", "\\\\").replace("'", "\\'");
				view.loadUrl("javascript:letSearch('" + searchWord + "')");
				wordToHighlight = null;
			}
			String whichCss=fontFeature.getCssFileName(); 
			// Loads the CSS file chosen by the font settings into the page through the page's
			// loadCssFile script.
			view.loadUrl("javascript:loadCssFile('" + whichCss + "')");
			switch (animationType) {
			case SLIDE_LEFT:
				viewAnimator.setInAnimation(activity,R.anim.anim_left_slide_in);
				viewAnimator.setOutAnimation(activity,R.anim.anim_left_slide_out);
				// showNext reveals the view that just loaded, and the bar's title texts slide in
				// the same direction.
				viewAnimator.showNext();
				
				animateToLeft(navBar.getTextViews());
				break;
			
			case SLIDE_RIGHT:
				viewAnimator.setInAnimation(activity,R.anim.anim_right_slide_in);
				viewAnimator.setOutAnimation(activity,R.anim.anim_right_slide_out);
				viewAnimator.showNext();
				
				animateToRight(navBar.getTextViews());
				break;
			case FLIP_LEFT:
				// Both flip directions use the same flip transition.
				AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
				break;
			case FLIP_RIGHT:
				AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
				break;
			}
			if (id != null) {
				// jump to the literature reference once the page has settled
				new Thread(new Runnable() {
					public void run() {
						// The Runnable's own monitor must be held to call wait(1000), which pauses
						// this background thread for one second. The script then runs on the
						// WebView's thread through post.
						synchronized (this) {
							try {
								wait(1000);
							} catch (InterruptedException e) {
								LogCatManager.printLog(e);
							}
							view.post(new Runnable() {
								public void run() {
									view.loadUrl("javascript:jump_literature_reference("
											+ id + ")");
									id = null;
								}
							});
						}
					}
				}).start();
			}

			prepareIndexList();
			prevUrl = url;
			fragmentAnimatorListener.onAnimationEnd(null);
			animationType=SLIDE_LEFT;
			// Restores the scroll position saved in a history piece; it is 0 for ordinary loads.
			view.scrollTo(0, pageScrollY);
			pageScrollY=0;
			loadingFromHistory=false;
			
			// Content pages report 'Content_' with the guideline name and the page name; tool
			// pages report 'Interactive_' with the page name. A failed guideline lookup skips the
			// report.
			if(animationType==SLIDE_LEFT || animationType==SLIDE_RIGHT)
				if(whichToc!=TOOL_TOC)
					try {
						googleAnalytics.catchOnLoadedContentPageReport("Content_"+guidelineTV.getNode(String.valueOf(navigator.getGuidelineNo()+1)).getNameTree()+"_"+navigator.getCurrentNode().getNameTree());
					} catch (NoNodeFoundException e) {
					}
				else 
					googleAnalytics.catchOnLoadedContentPageReport("Interactive_"+navigator.getCurrentNode().getNameTree());
			
		}
	}// END of webviewClient INNER CLASS

	/**
	 * This method populates a listview with names of alphabets such that it can
	 * be used to jump to any of the alphabets by simply clicking listviewItems.
	 * Upon listener attachement, the listeners expect method tags to be loaded
	 * in the HTMLPage of "Index page" element.
	 */
	private void prepareIndexList() {

		// The A–Z list appears only when the current node equals a NumberedNode built from the
		// configured index numtree; on every other page it is hidden.
		CurrentNode = navigator.getCurrentNode();

		if (indexPageNumTree != null
				&& CurrentNode.equals(new NumberedNode(indexPageNumTree))) {
			IndexList adapter = new IndexList(activity, R.layout.layout_alphabet,indexListWordColor,alphabates);
			IndexListView.setAdapter(adapter);
			IndexListView.setVisibility(View.VISIBLE);

			IndexListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							SimpleMessageView msg = new SimpleMessageView(activity);
							msg.setDuration(1000);
							// Each row's tag holds its TextView. The letter is shown for one
							// second and passed to the page's scrollTop script.
							String letter = ((TextView) arg1.getTag())
									.getText().toString();
							msg.show(letter);
							getActiveWebview().loadUrl("javascript:scrollTop('" + letter + "')");
						}
					});
		} else {
			IndexListView.setVisibility(View.GONE);
		}
	}

	// SETTER AND GETTER METHOD
	public OnHomeClickListener getOnHomeButtonClickListener() {
		return onHomeButtonClickListener;
	}

	public void setOnHomeButtonClickListener(
			OnHomeClickListener onHomeButtonClickListener) {
		this.onHomeButtonClickListener = onHomeButtonClickListener;
	}

	private OnHomeClickListener onHomeButtonClickListener;
	OnUpdateContentListener updateContentListener;

	// Vertical scroll to restore once the next page finishes; set by loadFromHistory.
	private int pageScrollY=0;

	// Bar back button. Tool pages delegate to back(), which saves its own history piece, so the
	// piece made here is dropped. On content pages the previous sibling at the same level becomes
	// current. At the first child the node stays unchanged and the current page is loaded again,
	// still sliding right and saving history.
	@Override
	public void onBackClickListener(TreeViewNode node, NavigationBar navBar) {
		// Update history code
		isPdfVisible=false;
		turn=true;
		HistoryBase piece = makeHistoryPiece();
		try {
			if (isNoteFrameVisible) {
				saveNote();
				hideNoteFrame();
			}
			if (RequestFrom == TOOL_TOC || whichToc == TOOL_TOC) {
				back();
				return;
			} else {
				navigator.setCurrentNode(node.previousSibling());
				CurrentNode = navigator.getCurrentNode();
				checkForContentFlipPdf(CurrentNode.getHtmlPage(),
						getGuidelineNo(CurrentNode) + 1);
				navBar.setContentNode(navigator.getCurrentNode());
				navBar.commit();
			}
		} catch (FirstChildReached reached) {
			// Handled for back function for level-0 nodes
			if (Constants.TEST_MODE == true) {
				showToast("Oops'Something went wrong!");
			}

		}
		webviewNavContent.getUrl();
		animationType=SLIDE_RIGHT;
		loadUrl(Constants.getResourseHtmlPath(activity) + "/GL"
						+ (getGuidelineNo(CurrentNode) + 1) + "/"
						+ CurrentNode.getHtmlPage() + ".html");
		updateContentListener.onUpdateContentListener();

		saveHistoryPiece(piece);
	}

	// Bar next button, the mirror of onBackClickListener using nextSibling and LastChildReached.
	// Here the history piece is made before an open note is saved.
	@Override
	public void onNextClickListener(TreeViewNode node, NavigationBar navBar) {

		// Update history code
		HistoryBase piece = makeHistoryPiece();
		isPdfVisible=false;
		turn=true;
		try {
			if (isNoteFrameVisible) {
				saveNote();
				hideNoteFrame();
			}
			if (RequestFrom == TOOL_TOC || whichToc == TOOL_TOC) {

				next();
				return;

			} else {

				navigator.setCurrentNode(node.nextSibling());
				CurrentNode = navigator.getCurrentNode();
				navBar.setContentNode(navigator.getCurrentNode());
				checkForContentFlipPdf(CurrentNode.getHtmlPage(),
						getGuidelineNo(CurrentNode) + 1);
				navBar.commit();
			}
		} catch (LastChildReached reached) {
			// showing toast if node is last node
			if (Constants.TEST_MODE == true) {
				showToast("Oops'Something went wrong!");
			}
		}

		webviewNavContent.getUrl();
		animationType=SLIDE_LEFT;
		loadUrl(Constants.getResourseHtmlPath(activity) + "/GL"
						+ (getGuidelineNo(CurrentNode) + 1) + "/"
						+ CurrentNode.getHtmlPage() + ".html");
		updateContentListener.onUpdateContentListener();
		saveHistoryPiece(piece);
	}

	/**
	 * Do whatever necessary to facilitate loadfragment method for going back
	 * from fullscreenView.
	 */
	@Override
	public void onHomeClickListener(TreeViewNode node, NavigationBar navBar) {
		// History is saved before leaving. Content pages ask the home listener to go on with
		// HISTORY_NEXT; tool pages load fragment 32.
		saveInHistory();
		if (whichToc != TOOL_TOC)
			onHomeButtonClickListener.onHomeClickListener(HISTORY_NEXT);
		else
			loadFragment
					.onLoadFragment(32);
	}

	/*
	 * This dialog appears when there is no internet connection.
	 */
	public void showInternetConnectionDialog() {
		CommonStringBehavior common = Constants.AppCommonStringsBehavior;

		// The dialog offers only an OK button, whose callback does nothing.
		MessageAlertDialog dialog = new MessageAlertDialog(
				common.getInternetConnectionMessage(), new Callback() {

					@Override
					public Object callback(Object... params) {
						return null;
					}
				});
		dialog.setPositiveButtonText(common.getOkButtonTitle());

		dialog.show(activity.getFragmentManager().beginTransaction(), "internet",
				true);
	}

	public OnBarClickListener getBarClickListener() {
		return barClickListener;
	}

	public void setBarClickListener(OnBarClickListener barClickListener) {
		this.barClickListener = barClickListener;
	}

	// navBar is created in onCreateView, so this must be called after the view exists.
	public void setOnAfterBarClickListener(OnAfterBarClickListener listener) {
		navBar.setOnAfterBarClickLIstener(listener);
	}

	public void setOnFlipPdfClickListener(OnFlipPdfClickListener listener) {
		onFlipPdfClickListener = listener;
	}

	@Override
	public void onNavigationBarClickListener(TreeViewNode node,
			NavigationBar navBar) {
		if (barClickListener != null) {
			barClickListener.onBarClickListener(node, navBar);
		}
	}

	@Override
	public void onFlipPdfClickListener(TreeViewNode node,
			NavigationButton flipButton) {
		// turn picks the icon: when true, the after-flip image is shown. The flag then inverts, so
		// each tap alternates the icon while flipPdf alternates the page.
		if(turn)
			flipButton.setImageDrawable(navBar.getAfterFlipPdfBtnDrawable());
		else
			flipButton.setImageDrawable(navBar.getFlipPdfBtnDrawable());
		turn=!turn;
		flipPdf();
	}

	@Override
	public void onGlossarClickListener(TreeViewNode node, NavigationBar navBar) {

	}

	@Override
	public void onSendEmailClickListener(TreeViewNode node, NavigationBar navBar) {

	}

	// Builds four color sets: index 0 with red/yellow levels, and indexes 1 to 3 sharing one
	// object, so a change to one of them changes all three. Both sets take the sticker color from
	// tocInfo, which must already be loaded.
	protected void setColorsFromConf() {
		Colors = new ArrayList<NavigationBarColors>();
		NavigationBarColors colors = new NavigationBarColors();
		colors.setNavigationButtonColor(Color.YELLOW);
		colors.setNavigationButtonOnPressColor(Color.DKGRAY);
		colors.setTitleColor(Color.WHITE);
		colors.setTitleGravity(Gravity.LEFT);
		colors.setLevelColors(new int[] { Color.RED, Color.YELLOW });
		colors.setStickerColor(tocInfo.getGlStickerColor());
		Colors.add(colors);
		NavigationBarColors colors1 = new NavigationBarColors();
		colors1.setNavigationButtonColor(Color.RED);
		colors1.setNavigationButtonOnPressColor(Color.YELLOW);
		colors1.setTitleColor(Color.DKGRAY);
		colors1.setTitleGravity(Gravity.LEFT);
		colors1.setLevelColors(new int[] { Color.BLUE, Color.WHITE });
		colors1.setStickerColor(tocInfo.getGlStickerColor());
		Colors.add(colors1);
		Colors.add(colors1);
		Colors.add(colors1);

	}

	// A NullPointerException from the toast call, for example before the activity is set, is
	// ignored.
	private void showToast(String string) {
		try{
		Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
		}catch(NullPointerException e){
			
		}
	}

	@Override
	public void saveInHistory() {
		// Records the current page without moving, e.g. before leaving through the home button.
		HistoryBase piece = makeHistoryPiece();
		historyListener.onSaveHistory(piece);
	}

	/*
	 * Makes the ContentViewHistoryPiece: 124 for a content page and 125 for a
	 * tool page. A page opened from search is switched to content state.
	 */
	private ContentViewHistoryPiece makeHistoryPiece() {
		// Besides building the piece, a page opened from search is switched to CONTENT_TOC for
		// both RequestFrom and whichToc. After the first piece, such a page navigates and stores
		// notes as a content page, and only that first piece carries the search word. The visible
		// WebView's scroll and the PDF state are stored so loadFromHistory can restore them.
		ContentViewHistoryPiece piece;
		
		if (whichToc == TOOL_TOC) {
			piece = new ContentViewHistoryPiece(125);
			piece.setRequestFrom(RequestFrom);
			piece.setGuidelineNo(GuidelineNo);
		} else {
			if (RequestFrom == SEARCH_TOC) {
				piece = new ContentViewHistoryPiece(124);
				piece.setRequestFrom(RequestFrom);
				piece.setSearchTag(wordToHighlight);
				piece.setGuidelineNo(navigator.getGuidelineNo());
				// Necessary fix to create appropriate navigator for
				// contentview from search toc
				
				RequestFrom = CONTENT_TOC;
				whichToc = CONTENT_TOC;
			} else {
				piece = new ContentViewHistoryPiece(124);
				piece.setRequestFrom(RequestFrom);
				piece.setGuidelineNo(navigator.getGuidelineNo());
			}
		}
		piece.setWebviewYScroll(getActiveWebview().getScrollY());

		piece.setHtmlPage(navigator.getCurrentNode().getHtmlPage());
		piece.setWhichToc(whichToc);// either from content Toc or from Tool Toc
									// or from Search Toc
		piece.setPdfVisible(isPdfVisible);
		return piece;
	}

	private void saveHistoryPiece(HistoryBase piece) {
		historyListener.onSaveHistory(piece);
	}

	// TOC the page came from (TOOL_TOC, CONTENT_TOC or SEARCH_TOC in the paths shown). It selects
	// URL folders, note and bookmark calls, and the navigation mode.
	private int whichToc;

	// The host activity must implement all nine listener interfaces cast here; otherwise attaching
	// throws ClassCastException.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		noteBookmarkHandler = (NoteBookmarkInteface) activity;
		historyListener = (OnSaveHistoryListener) activity;
		fragmentAnimatorListener = (FragmentAnimatorListener) activity;
		updateContentListener = (OnUpdateContentListener) activity;
		resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
		exceptionListener = (ExceptionListener) activity;
		pageChangedListener = (PageChangedListener) activity;
		loadFragment = (OnLoadFragment) activity;
		backButtonListener = (NavigationLeftButtonClickListener) activity;
	}

	OnSaveHistoryListener historyListener;
	FragmentAnimatorListener fragmentAnimatorListener;

	// Returns true when the back press only closed the note editor, after saving it; false lets
	// the caller handle the press.
	public boolean onBackPressed() {
		if (isNoteFrameVisible) {
			saveNote();
			hideNoteFrame();
			return true;
		}
		return false;
	}

	/*
	 * Restores the page state from a history piece without saving a new
	 * history piece.
	 */
	public void loadFromHistory(ContentViewHistoryPiece piece, int history) {

		// The direction follows the history move: HISTORY_NEXT slides left and HISTORY_BACK slides
		// right; other values keep the current animationType. All page state is taken from the
		// piece, and turn is false when the PDF side is restored, so the next flip tap shows the
		// normal icon.
		if (isNoteFrameVisible) {
			saveNote();
			hideNoteFrame();
		}
		
		if (history == HISTORY_NEXT)
			animationType=SLIDE_LEFT;
		else if (history == HISTORY_BACK)
			animationType=SLIDE_RIGHT;
		
		
		RequestFrom = piece.getRequestFrom();
		HtmlPage = piece.getHtmlPage();
		GuidelineNo = piece.getGuidelineNo();
		whichToc = piece.getWhichToc();
		wordToHighlight = piece.getSearchTag();
		isPdfVisible=piece.isPdfVisible();
		turn=isPdfVisible?false:true;
		TreeViewNode node=null;
		
		// checkForFlipPdf runs here with the navigator as it stood before this call; a
		// NullPointerException is logged and ignored.
		try {
			
			resManager = new ResourceFilesManager(activity);
			checkForFlipPdf(resManager, HtmlPage);
		} catch (NullPointerException e) { 
			LogCatManager.printLog(e);
			Log.w("debugging msg","Handled");
		}
		// Rebuilds the tree, mapping and node the same way onCreateView does, and resets the home
		// button for tool or content mode.
		if (whichToc == TOOL_TOC) {
			try {
				tocInfo = new TocInfoBehavior(activity, GuidelineNo + 1);
			} catch (Exception e) {
				if (Constants.TEST_MODE) {
					showToast("Oops, Something went wrong!");
				}
				LogCatManager.printLog(e);
			}
			guidelineTV = loadToolToc();
			mappingToc = loadMappingToc();
			try {
				NumTree = getNumTreeFromHtmlPage(HtmlPage);
				node=guidelineTV.getNode(NumTree);
			} catch (Exception e) {
				if (Constants.TEST_MODE) {
					showToast("Page not found!");
				}
				LogCatManager.printLog(e);
				onDestroy();
			}

			navBar.setHomeVisible(true);
			navBar.setHomeButtonType(4);
			navBar.setRelativeButtonScheme(false);
			navBar.setHomeBtnImgDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(), Constants
							.getCommonImagesPath(activity)
							+ "/"
							+ Constants.AppCommonUIBehavior.getBackButtonImg(), getResources()
							.getInteger(R.integer.icon_height)));

		} else {
			mappingToc = loadMappingToc(GuidelineNo);
			try {
				NumTree = getNumTreeFromHtmlPage(HtmlPage);
			} catch (MappingNotFoundException e) {
				if (Constants.TEST_MODE) {
					showToast("Page not found!(Mapping):" + HtmlPage);
				}
				LogCatManager.printLog(e);
			}
			try {
				tocInfo = new TocInfoBehavior(activity, GuidelineNo + 1);
			} catch (Exception e) {
				if (Constants.TEST_MODE) {
					showToast("Oops, Something went wrong!");
				}
				LogCatManager.printLog(e);
			}
			guidelineTV = loadToc();
			node = (TreeViewNode) guidelineTV.getRootNode().getChildren().get(GuidelineNo);
			node = (TreeViewNode) node.getChildren().get(0);
			TreeView<TreeViewNode> tv = new TreeView<TreeViewNode>(node);
			try {
				node = tv.getNode(NumTree);
			} catch (NoNodeFoundException e) {
				if (Constants.TEST_MODE) {
					showToast("data is wrong!");
				}
				LogCatManager.printLog(e);
			}
			navBar.setHomeVisible(conf.isHomeVisible());
			navBar.setRelativeButtonScheme(true);
			navBar.setHomeButtonType(conf.getHomeButtonType());
			navBar.setHomeBtnImgDrawable(BitmapsManager
					.decodeSampledBitmapDrawableInDp(getResources(),
							Constants.getCommonImagesPath(activity) + "/"
									+ conf.getHomeButtonImage(),
							getResources().getInteger(R.integer.icon_height)));
		}
		// A new navigator replaces the old one, starting at the restored node.
		navigator = new ContentNavigator<TreeView<TreeViewNode>>();
		navigator.setCurrentNode(node);
		CurrentNode = navigator.getCurrentNode();
		
		navBar.setContentNode(CurrentNode);
		navBar.setNotesBookmarkHandler(noteBookmarkHandler);
		navBar.setWhichToc(whichToc);
		// Loads into the hidden WebView so onPageFinished plays the history transition and applies
		// the scroll taken from the piece.
		if(isPdfVisible){
			
			if (whichToc == TOOL_TOC) {
				getInActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity)
						+ "/interactives/"+ CurrentNode.getHtmlPage() + "-old.html");
				prevUrl = Constants.getResourseHtmlPath(activity)
						+ "/interactives/" + CurrentNode.getHtmlPage() + "-old.html";
			} else {
				getInActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/GL"
								+ (GuidelineNo + 1) + "/" + CurrentNode.getHtmlPage() + "-old.html");
				prevUrl = Constants.getResourseHtmlPath(activity) + "/GL"
								+ (GuidelineNo + 1) + "/" + CurrentNode.getHtmlPage() + "-old.html";
					
			}
			navBar.setFlipPdfStatus(FLIP_LEFT);
		}
		else{
			if (whichToc == TOOL_TOC){
				getInActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity)
						+ "/interactives/"+ CurrentNode.getHtmlPage() + ".html");
				prevUrl = Constants.getResourseHtmlPath(activity) + "/interactives/"+ CurrentNode.getHtmlPage() + ".html";
			}
			else{
				getInActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/GL"
						+ (GuidelineNo + 1) + "/" + CurrentNode.getHtmlPage() + ".html");					
				prevUrl = Constants.getResourseHtmlPath(activity) + "/GL"
						+ (GuidelineNo + 1) + "/" + CurrentNode.getHtmlPage() + ".html";					
			}
			navBar.setFlipPdfStatus(FLIP_RIGHT);
		}
		
		setUpFullScreenInvironment(getResources().getConfiguration());
		pageScrollY = piece.getWebviewYScroll();
		loadingFromHistory=true;
	}

	// Climbs parents until it reaches the node whose grandparent is null, a direct child of the
	// tree root, and returns that node's id. With loadToc's tree this is the zero-based guideline
	// index: a page under the third guideline returns 2, and its URL uses /GL3/.
	public int getGuidelineNo(TreeViewNode node) {
		// method to get last node(guideline)

		return (node.getParent().getParent() == null) ? node.getId()
				: getGuidelineNo(node.getParent());
	}

	/*
	 * method to get guideline Number using identifier from json file
	 */
	private int getGuidelineNoFromIdentifier(String identifier) {
		// Returns the position of the identifier in the TOC's guideLineIdentifiers array, e.g. 1
		// when it is the second entry. A missing identifier or any read error is logged and gives
		// -1.
		JSONArray obj;
		JSONReader reader = new JSONReader(getActivity());
		try {

			obj = Constants.TocJsonObject.getJSONArray("guideLineIdentifiers");
			for (int i = 0; i < obj.length(); i++) {
				if (obj.getString(i).equals(identifier)) {
					return i;
				}
			}
			throw new RuntimeException(identifier
					+ " identifier to guideline mapping is not found.");
		} catch (Exception e) {
			LogCatManager.printLog(e);
			return -1;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// After a rotation, full-screen mode follows the new orientation.
		setUpFullScreenInvironment(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	private void setUpFullScreenInvironment(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			navBar.fullScreen();
		} else {
			navBar.disableFullScreen();
		}
	}

	// With child 1 shown, webviewNavContent is the visible view. getInActiveWebview returns the
	// other one, so the two methods always return different views.
	private WebView getActiveWebview() {
		return viewAnimator.getDisplayedChild() == 1 ? webviewNavContent
				: outView;
	}

	private WebView getInActiveWebview() {
		return viewAnimator.getDisplayedChild() == 0 ? webviewNavContent
				: outView;
	}
}
