/*
 * Hosts every screen of the app as fragments swapped into a top container (plus a second pane when
 * deviceType is 1) above a bottom TabBar, and drives startup, history navigation and downloads.
 * Startup runs onCreate, an optional license check, triggerAppStart, unpacking or
 * onContinueButtonListener, language handling and loadAppInitialPackageData; once TOC data arrives
 * in onAsychCompleted, showInitialViews runs. Each load method first lets saveHistory record the
 * screen being left, chosen by currentFragment, then replaces the fragment and updates
 * currentFragment and current_view. Back and the history tabs replay HistoryManager pieces through
 * the same loaders, with isclickingHistoryTab and postHistorytabClick deciding what gets recorded.
 */
package com.brimemex.general_surgery_apocketcards;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.animations.fragments.FragmentAnimatorListener;
import com.brimemex.animations.fragments.FragmentChange;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.BaseBehavior;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ContentUpdateBehavior;
import com.brimemex.appbehavior.DeleteLangDataDialogBehavior;
import com.brimemex.appbehavior.DocCheckBehavior;
import com.brimemex.appbehavior.ExternalLinkBehavior;
import com.brimemex.appbehavior.GCMBehavior;
import com.brimemex.appbehavior.HistoryDialogBehavior;
import com.brimemex.appbehavior.ImprintBehavior;
import com.brimemex.appbehavior.LicenseBehavior;
import com.brimemex.appbehavior.LicenseDialogBehavior;
import com.brimemex.appbehavior.LoginBehaviour;
import com.brimemex.appbehavior.LoginInfoManager;
import com.brimemex.appbehavior.MessageDialog;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.bottom_tab_bar.TabBar;
import com.brimemex.bottom_tab_bar.TabbarCreatedListener;
import com.brimemex.content_view.ContentView;
import com.brimemex.content_view.NavigationBar;
import com.brimemex.content_view.NavigationLeftButtonClickListener;
import com.brimemex.content_view.OnBarClickListener;
import com.brimemex.content_view.OnFlipPdfClickListener;
import com.brimemex.content_view.OnHomeClickListener;
import com.brimemex.content_view.OnUpdateContentListener;
import com.brimemex.content_view.PageChangedListener;
import com.brimemex.dialog.Callback;
import com.brimemex.dialog.MessageAlertDialog;
import com.brimemex.drag_drop_pager_home_screen.DragDropGrid;
import com.brimemex.drag_drop_pager_home_screen.PagedDragDropGrid;
import com.brimemex.email_handler.MailManager;
import com.brimemex.gcm_push_notification_module.GCM_APP_Constants;
import com.brimemex.gcm_push_notification_module.ServerUtilities;
import com.brimemex.get_more_association.AvailableGuidelineScreen;
import com.brimemex.get_more_association.DownloadItemInfo;
import com.brimemex.google_analytics.GoogleAnalytics;
import com.brimemex.guideline_toc.NumberedNode;
import com.brimemex.guideline_update.CheckForUpdate;
import com.brimemex.guideline_update.OnRequestDownloader;
import com.brimemex.history.ContentViewHistoryPiece;
import com.brimemex.history.EmptyHistoryException;
import com.brimemex.history.FirstElementReachedException;
import com.brimemex.history.HistoryBase;
import com.brimemex.history.HistoryManager;
import com.brimemex.history.HomeScreenHistoryPiece;
import com.brimemex.history.InfoviewHistoryPiece;
import com.brimemex.history.LastElementReachedException;
import com.brimemex.history.NotesBookmarksHistoryPiece;
import com.brimemex.history.OnSaveHistoryListener;
import com.brimemex.history.ProductPageHistoryPiece;
import com.brimemex.history.RepeatedEntryException;
import com.brimemex.history.SearchHistoryPiece;
import com.brimemex.history.TocHistoryPiece;
import com.brimemex.home_association.DynamicGridParameterNode;
import com.brimemex.home_association.GLGridAdapter;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.home_association.Home_Screen_Folder;
import com.brimemex.home_association.LandingPageHomeScreenFolder;
import com.brimemex.home_association.OnHomeItemClickListener;
import com.brimemex.home_association.onGetGridSize;
import com.brimemex.infoview.BbToolsManager;
import com.brimemex.infoview.CalendarFragment;
import com.brimemex.infoview.Glossar;
import com.brimemex.infoview.HowToUseManager;
import com.brimemex.infoview.Imprint;
import com.brimemex.infoview.InfoScreen;
import com.brimemex.infoview.LanguageChangeListener;
import com.brimemex.infoview.Member;
import com.brimemex.infoview.SettingBackup;
import com.brimemex.infoview.SettingManager;
import com.brimemex.infoview.Sponsor;
import com.brimemex.infoview.Support;
import com.brimemex.infoview.UserGuideManager;
import com.brimemex.infoview.VideoPlayer;
import com.brimemex.login.LoginFragment;
import com.brimemex.login.LoginManager;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.multiPageImprint.ImprintNode;
import com.brimemex.multiPageImprint.ImprintToc;
import com.brimemex.multiPageImprint.ImprintTocItemClickListener;
import com.brimemex.news_manager.NewsContentView;
import com.brimemex.news_manager.NewsDataBaseHandler;
import com.brimemex.news_manager.NewsFragment;
import com.brimemex.news_manager.NewsProfile;
import com.brimemex.notes_bookmarks.ColorConfiguration;
import com.brimemex.notes_bookmarks.DataBaseHandler;
import com.brimemex.notes_bookmarks.NotesBookmarksExpandListView;
import com.brimemex.olddatabasemodule.OldDatabaseBackup;
import com.brimemex.pharma_homescreen.DynamicDropDown;
import com.brimemex.pharma_homescreen.DynamicPopup;
import com.brimemex.pharma_homescreen.HomeViewFragment;
import com.brimemex.productpage.Production;
import com.brimemex.search.Search;
import com.brimemex.toc_module.DynamicTocLoader;
import com.brimemex.toc_module.JsonTocDataManager;
import com.brimemex.toc_module.JsonToolsDataManager;
import com.brimemex.toc_module.TocDataNode;
import com.brimemex.toc_module.TocLoader;
import com.brimemex.toc_module.ToolInfoProfile;
import com.brimemex.toclib.TreeViewNode;
import com.brimemex.update.ContentUpdateManager;
import com.brimemex.utils.io.AssetsManager;
import com.brimemex.utils.io.FileManager;
import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.ProgressListener;
import com.brimemex.xmlBackupRestore.XMLNBBackup;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragments and helper views call back into this activity through the listed interfaces. It keeps
 * one field per fragment type, so saveHistory can ask whichever fragment is on screen to store its
 * own state.
 */
public class MainActivity extends Activity implements
		TocLoader.interfaceTocItemClickListener,
		NotesBookmarksExpandListView.NotesBookmarkClickInterface,
		DragDropGrid.ClickMessenger, GLGridAdapter.MsgSender,
		ContentView.NoteBookmarkInteface, OnHomeClickListener,
		Search.OnSearchItemClick, DynamicTocLoader.onAsynchTaskConcluded,
		HomeMainClass.onHomeItemClicked, TabBar.Tabbarinterface,
		OnLoadFragment, OnSaveHistoryListener, FragmentAnimatorListener,
		OnHomeItemClickListener, HomeViewFragment.HomeViewClick,
		DynamicPopup.PopupViewClick, DynamicDropDown.DropDownViewClick,
		OnUpdateContentListener, ResourceNotFoundOrCorruptListener,
		ContinueButtonListener, LanguageChangeListener, TabbarCreatedListener,
		FragmentChange, ExceptionListener, PageChangedListener,
		AppResumeListener, ImprintTocItemClickListener,
		BaseFragment.FragmentStopListener, NavigationLeftButtonClickListener,
		pdfViewer, onBackupRestoreCall, onGetGridSize,
		NewsFragment.NewsClickInterface, NewsContentView.NewsContentClickInterface {

	// UI
	public FrameLayout containerMaster;
	/**
	 * Second pane, looked up only when deviceType is 1. In that mode settings, tools, glossary,
	 * imprint and similar screens go into frameTopContainerSlave, while frameTopContainer keeps
	 * the list beside them.
	 */
	public FrameLayout containerSlave;
	LinearLayout lltopview;
	public FrameLayout llSplash;
	public FrameLayout fullScreenFrame;

	private RelativeLayout splashScreenContainer;
	private TocLoader tocLoaderFragment;
	private LoginFragment loginFragment;
	private BbToolsManager bbToolsFragment;
	private SettingManager settingFragment;
	private Search searchFragment;
	private InfoScreen infoScreenFragment;
	private AvailableGuidelineScreen availableGlDownloadScreenFragment;
	private HomeMainClass homeClassFragment;
	private SplashScreenFragment splashFragment;
	NotesBookmarksExpandListView notesBookmarksExpandListViewFragment;
	private ContentView contentView;
	Production ProductPageFragment;
	Glossar glosarFragment;
	HowToUseManager howToUseFragment;
	UserGuideManager userGuideFragment;
	Support supportFragment;
	private VideoPlayer videoFragment;
	Imprint imprintFragment;
	Member memeberFragment;
	CalendarFragment calendarFragment;
	ImprintToc imprintTocFragment;
	private com.brimemex.multiPageImprint.Imprint multipageImprintFragment;
	public HomeViewFragment dynamicHome;
	private NewsFragment newsToolFragment;

	public DisplayMetrics dispMetrics;
	public ImageView btnContinue;
	/**
	 * Animation resources for the next fragment transaction. Most navigation sets the left slide,
	 * while back and the history-back tab set the right slide before replaying a piece.
	 */
	private int animSlideIn;
	private int animSlideOut;

	boolean flag;

	// data
	public ArrayList<TocDataNode> allGLToc;
	/**
	 * Index tables filled by onAsychCompleted and handed as they are to Search, TocLoader and the
	 * notes/bookmarks list. They stay null until the TOC data has arrived.
	 */
	public Hashtable indexTocHash;
	public Hashtable indexToolHash;
	public ArrayList<TocDataNode> toolsToc;
	public ArrayList<ColorConfiguration> clrsList;
	public JsoanReader jsoanReader;
	/**
	 * Items per home grid page, set by getGridSizeInfo from the screen density (12, 16 or 20).
	 */
	public int itemsinSGLPage;

	private DataBaseHandler dbnbHandler;
	private JsonTocDataManager jsonTocDataManager;
	private JsonToolsDataManager toolsDataManager;
	private TemporaryDataManager tempdataManager;
	private ToolInfoProfile toolInfoProfile;
	public DynamicTocLoader dynamicTocLoader;
	private HistoryManager historyManager;

	/**
	 * Bundle key under which each loader tells its fragment which entry point opened it, such as
	 * the 1001 to 1006 modes of LoadTocView or 111/112 for the notes and bookmarks lists.
	 */
	public static final String FROMVIEW = "requestView";
	public TabBar tabBar;
	public com.brimemex.bottom_tab_bar.TabbarManager tabclass;
	private boolean fullScreen;
	/**
	 * Chooses per-language history. When true, history is loaded and saved together with the
	 * current language and swapped in beforeLanguageChange/afterLanguageChange; when false, one
	 * shared history is used.
	 */
	private boolean historyChangeFlag;

	/**
	 * Mirrors the home grid's edit mode. onItemClicked reads it, so a tap while editing ends
	 * editing instead of opening an item.
	 */
	public static boolean isGLEdit = false;
	/**
	 * Layout mode read by the loaders: 1 selects the two-pane containers, any other value the
	 * single top container.
	 */
	public static int deviceType = 0;
	public AppProfile appProfile;
	/**
	 * Passed to each new TocLoader. LoadTocView resets it to -1 when it opens a TOC in mode 1005
	 * without a pattern.
	 */
	public int openedTocItemBackground;

	Intent intent;
	/**
	 * Set when the user confirms the first-run language dialog or onLanguageChange receives a
	 * second argument. showInitialViews then opens settings instead of home.
	 */
	private boolean goToSettingView;
	/**
	 * While true, every loader skips saveHistory, so screens rebuilt from history or opened at
	 * startup are not recorded again. saveHistory clears it after each call.
	 */
	boolean isclickingHistoryTab = false;
	private boolean isSearchClick;
	/**
	 * True after a history step has been shown. The next saveHistory then records nothing and only
	 * moves the flags on, so a replayed screen is not pushed onto the history a second time.
	 */
	boolean postHistorytabClick = false;

	/**
	 * Index of the guideline whose splash was last shown through loadSplashView, or -1. loadView
	 * uses it to choose between the guideline overview and this guideline's TOC, and loadHomeView
	 * resets it.
	 */
	private int guidelineNo = -1;
	/**
	 * Tab-level id of the visible screen, numbered like the loadView cases (0 home, 1 TOC, 2
	 * search, 9 content, 10 settings and so on). loadView compares it to skip reloading the screen
	 * already shown.
	 */
	private int current_view = -1;
	ViewAnimation customAnim;

	// For Content View History
	private int currentFragment = -1;
	/**
	 * currentFragment holds the history code of the fragment on screen (see saveHistory).
	 * previousFragment is taken just before a history step, so pieces for the multi-page imprint
	 * (121) and content (130) can be replayed inside the live fragment instead of a new one.
	 */
	private int previousFragment = -1;

	AppInfoManager appInfoManager;

	/**
	 * Last non-empty full-text search term. onSearchItemClick reuses it when a result arrives
	 * without a term.
	 */
	String tempSearchTerm = "";
	SecuredSharedPreferences securedSharedPreferences;

	ArrayList<Integer> disableButton;

	ProgressDialog progressDialog;

	int height;
	int width;

	int sdk;

	FileManager fileManager;

	/**
	 * Request code of the last download result handled. The value 480 stops showInitialViews from
	 * starting another update check right after a content update.
	 */
	public int lastRequestCode;

	com.brimemex.dialog.ProgressDialog progressDiag;

	Context mainCtx;

	boolean insideGuildeLine = false;
	boolean isTOCExpand = false;
	Thread.UncaughtExceptionHandler unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			onException((Exception) ex, 101);
		}
	};
	GoogleAnalytics objGoogleAnalytics;
	BaseBehavior base;
	CheckForUpdate checkForUpdate;
	com.brimemex.utils.network.NetworkManager networkManager;
	/**
	 * Set by ordinary navigation and read by updateHistoryButton, which disables the forward tab
	 * while it is true and then clears it.
	 */
	private boolean nonHistoryButtonClick;
	boolean historyButtonFlag = true;
	boolean isFullScreen = false;
	ProgressDialog progressdialog;
	boolean isglrestore;
	/**
	 * Language code of the package being fetched. A successful result for request 500 passes it to
	 * onLanguageChange.
	 */
	private String languageBeingDownloaded = "";
	/**
	 * True from onContinueButtonListener, or from the start splash, until removeWelcomeSplash
	 * runs. onKeyDown swallows the back key meanwhile.
	 */
	private boolean initializeMode = false;
	ArrayList<DownloadItemInfo> downloadItemList;
	int downloadItemLength;
	/**
	 * Landing-page flag of the folder last opened by handleHomeFolderIconsClick: true shows a
	 * full-screen folder fragment, false a folder dialog.
	 */
	boolean landingPageViewEnable = true;
	/**
	 * Folders last opened. onParentClicked uses them to leave edit mode in an open folder as well
	 * as in the home grid.
	 */
	Home_Screen_Folder homeScreenFolder = null;
	LandingPageHomeScreenFolder landingPageHomeScreenFolder = null;
	String densityFolder = "hdpi";
	ProgressDialog proDialog;
	LicensingConstants licConstants;

	private LicenseBehavior licenseBehavior;
	LicenseDialogBehavior licenseDialogBehavior;

	TextView text;

	private LicenseCheckerCallback mLicenseCheckerCallback;
	private LicenseChecker mChecker;
	private Handler mHandler;

	Boolean isLicenseChecked;

	public WebView webviewSplash, webViewToc;
	int tocLen;
	ArrayList<TocDataNode> glTocGrid;
	File file;

	AsyncTask<Void, Void, Void> mRegisterTask;

	String gcm_email;

	private GCMBehavior gcmBehavior;

	String glCongig;

	String externalStorageFileName;
	private Display display;

	int device_data_version_no;
	int online_data_version_no;
	JSONObject jsonObject;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainCtx = this;
		// Created first because showGCMConfirmationDialog, at the end of onCreate, reads and
		// writes its database.
		tempdataManager = new TemporaryDataManager(this);
		appInfoManager = new AppInfoManager(mainCtx);
		// From here on every uncaught exception on any thread goes to the handler from
		// ExceptionHandler instead of the platform default.
		ExceptionHandler unCaughtExceptionHandler = new ExceptionHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(unCaughtExceptionHandler
				.getUncaughtExceptionHandler(this));
		// On a first open, the seed JSON files and the bundled resource folder are copied from the
		// assets into the base resource path. An IOException from multiLang.json or the folder
		// copy is only logged here. The local helper used for license.json and
		// gcmNotification.json shows the resource dialog itself.
		if (!appInfoManager.getFirstOpenStatus()) {
			AssetsManager assetsManager = new AssetsManager(mainCtx);
			try {
				assetsManager.copyfileFromAssets(
						"multiLang.json",
						Constants.getBaseResoursePath(mainCtx)
								+ "/multiLang.json");
				copyfileFromAssets("license.json",
						Constants.getBaseResoursePath(mainCtx)
								+ "/license.json");
				copyfileFromAssets("gcmNotification.json",
						Constants.getBaseResoursePath(mainCtx)
								+ "/gcmNotification.json");
				assetsManager.copyfilesFromAssets("resource", getResources()
						.getAssets().list("resource"),
						Constants.getBaseResoursePath(mainCtx), false);
			} catch (IOException e) {
				LogCatManager.printLog(e);
			}
		}
		// Runs on every start, after the copy step.
		Constants.initInitialData(mainCtx);
		try {
			base = new BaseBehavior();

			objGoogleAnalytics = new GoogleAnalytics(this);
			securedSharedPreferences = new SecuredSharedPreferences(this,
					"bb_pocket_app", "YOUR_PREFERENCES_KEY", true);
			licConstants = new LicensingConstants();
			// The license check runs at most until it succeeds once. It is skipped when the
			// secured preference isLicenseChecked exists, which displayResult stores after
			// success, or when the behaviour says the app is not paid.
			if (securedSharedPreferences.getString("isLicenseChecked") != null || !base.isPaidApp()) {
				triggerAppStart();
			} else {

				licenseBehavior = new LicenseBehavior(mainCtx);
				licenseDialogBehavior = licenseBehavior.getDialogBehavior();
				proDialog = ProgressDialog.show(this, "",
						licenseDialogBehavior.getCheckingLicense());
				proDialog.setCancelable(false);
				mHandler = new Handler();

				// Construct the LicenseCheckerCallback. The library calls this
				// when done.
				mLicenseCheckerCallback = new MyLicenseCheckerCallback(this);

				String deviceId = Settings.Secure.getString(this.getContentResolver(),
						Settings.Secure.ANDROID_ID);

				mHandler = new Handler();
				// Construct the LicenseChecker with a Policy.
				mChecker = new LicenseChecker(this, new ServerManagedPolicy(
						this, new AESObfuscator(LicensingConstants.SALT,
								getPackageName(), deviceId)),
						licenseBehavior.getPublicKey());

				doCheck();
			}
		} catch (ResourceNotFoundOrCorruptException e2) {
			// A missing or corrupt behaviour resource stops startup here. The dialog that follows
			// offers to download the language package or to quit.
			LogCatManager.printLog(e2);
			onResourceNotFoundOrCorrupt();
		}

		// Runs on both paths, so the GCM question can appear while the license check or the splash
		// is still on screen.
		showGCMConfirmationDialog();

		networkManager = new com.brimemex.utils.network.NetworkManager(mainCtx);
	}

	/**
	 * Does nothing unless the behaviour enables GCM. Otherwise it registers gcmMessageReceiver,
	 * which onDestroy unregisters under the same condition. Until the user has answered once, it
	 * asks whether to take notifications: accept registers with GCM, decline only records the
	 * answer, and both store isGCMConfirmationAsked so the question is not repeated.
	 */
	public void showGCMConfirmationDialog() {

		if (base.isIshavingGCM_Notification()) {
			tempdataManager.connectDB();
			boolean isGCMConfirmationAsked = tempdataManager
					.getBoolean("isGCMConfirmationAsked");
			tempdataManager.closeDB();
			try {
				gcmBehavior = new GCMBehavior(mainCtx);
				// The sender id and the service constants are set on every start, before the
				// dialog is shown: the accept callback, the GCM service and the receiver rely on them.
				GCM_APP_Constants.DISPLAY_MESSAGE_ACTION_SERVICE_IDENTIFIER = gcmBehavior
						.getDisplayMsgActionServiceIndentifier();
				GCM_APP_Constants.NOTIFICATION_GCM_SENDER_ID = gcmBehavior.getGcmSenderID();
				GCM_APP_Constants.NOTIFICATION_REGISTRATION_WEBSERVICE = gcmBehavior
						.getGcmRegistrationWebServiceLink();
				GCM_APP_Constants.NOTIFICATION_REGISTER_ERROR_MESSAGE = gcmBehavior
						.getErrorDialog().getMessage();
				registerReceiver(gcmMessageReceiver, new IntentFilter(
						GCM_APP_Constants.DISPLAY_MESSAGE_ACTION_SERVICE_IDENTIFIER));
				if (!isGCMConfirmationAsked) {
					MessageDialog dialogBeh = gcmBehavior.getConfirmationDialog();
					MessageAlertDialog dialog = new MessageAlertDialog(
							dialogBeh.getMessage(), new Callback() {

								@Override
								public Object callback(Object... params) {
									registerGCM(GCM_APP_Constants.NOTIFICATION_REGISTER_ERROR_MESSAGE);
									tempdataManager.connectDB();
									tempdataManager.setBoolean(
											"isGCMConfirmationAsked", true);
									tempdataManager.closeDB();

									return null;
								}

							}, new Callback() {

								@Override
								public Object callback(Object... params) {
									tempdataManager.connectDB();
									tempdataManager.setBoolean(
											"isGCMConfirmationAsked", true);
									tempdataManager.closeDB();

									return null;
								}

							});
					dialog.setTitle(dialogBeh.getTitle());
					dialog.setPositiveButtonText(dialogBeh.getButtonText()[0]);
					dialog.setNegativeButtonText(dialogBeh.getButtonText()[1]);
					dialog.show(getFragmentManager().beginTransaction(),
							"dialog", true);
				}
			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
				onResourceNotFoundOrCorrupt(e.toString());
			}
		}
	}

	/** Shows each message the GCM service broadcasts (a push message or a registration error). */
	private final BroadcastReceiver gcmMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast becomes a status notification with id 1 that opens MainActivity and
			// shows the message extra.
			new com.brimemex.dialog.Notification(context, 1, R.drawable.ic_launcher, getString(R.string.app_name))
					.fireSpecificNotification(intent.getStringExtra("message"), MainActivity.class);
		}
	};

	/**
	 * Takes the first device account whose name is an e-mail address; when none matches, gcm_email
	 * keeps its previous value, null on a first call. With no local registration id it asks GCM to
	 * register with the sender id. With an id the server has not confirmed yet, it registers that
	 * id with the web service on a background task, passing the e-mail as both name and address.
	 */
	public void registerGCM(final String registrationErrorMessage) {

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager mAccountManager = AccountManager.get(this);
		Account[] accounts = mAccountManager.getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				gcm_email = account.name;
				break;
			}
		}
		GCM_APP_Constants.NOTIFICATION_USER_EMAIL = gcm_email;

		// checkDevice and checkManifest throw when the device or the manifest does not support
		// GCM, which ends the call here.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		final String regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals("")) {
			GCMRegistrar.register(this, GCM_APP_Constants.NOTIFICATION_GCM_SENDER_ID);
		} else {
			if (!GCMRegistrar.isRegisteredOnServer(this)) {

				final Context context = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						ServerUtilities.register(context, gcm_email,
								gcm_email, regId,
								GCM_APP_Constants.NOTIFICATION_REGISTER_ERROR_MESSAGE);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Cleared when finished, so the field only holds a task that is still
						// running.
						mRegisterTask = null;
					}

				};

				mRegisterTask.execute(null, null, null);
			}
		}
	}

	/**
	 * Next step after the license gate. With login enabled and required, it starts LoginManager
	 * for result 11002; onActivityResult continues the same way on success and finishes on
	 * failure. Otherwise it shows the start splash, which needs layout_main_mobile set first
	 * because the splash goes into its container, or goes straight to extractPackageData.
	 */
	public void triggerAppStart() {
		LoginInfoManager loginManager = new LoginInfoManager(mainCtx);
		try {
			LoginBehaviour loginBeh = new LoginBehaviour();
			if (loginBeh != null && loginBeh.isEnable()) {
				if (loginManager.goForLogin()) {
					Intent intent = new Intent(mainCtx, LoginManager.class);
					startActivityForResult(intent, 11002);
				} else {
					if (base.isSplashScreen()) {
						setContentView(R.layout.layout_main_mobile);
						loadSplashViewFragment(-1);

					} else {
						extractPackageData();
					}

				}
			} else {
				if (base.isSplashScreen()) {
					setContentView(R.layout.layout_main_mobile);
					loadSplashViewFragment(-1);
				} else {
					extractPackageData();
				}
			}
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
		}
	}

	/**
	 * Copies one asset file to a device path in 1 KiB chunks, replacing any file already there. An
	 * IOException is logged and answered with the resource-not-found dialog.
	 */
	private void copyfileFromAssets(String assetFilePath, String distnationPath) {
		InputStream reader;
		try {
			reader = getResources().getAssets().open(assetFilePath);
			FileOutputStream out = new FileOutputStream(distnationPath);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = reader.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			reader.close();

		} catch (IOException e) {
			LogCatManager.printLog(e);
			onResourceNotFoundOrCorrupt();
		}

	}

	private void copyfilesFromAssets(String assetDirectoryPath,
			boolean ignoreFirst) {

		String[] assetsList;
		try {
			assetsList = getAssets().list(assetDirectoryPath);
			for (String fileName : assetsList) {
			}
		} catch (IOException e) {
			LogCatManager.printLog(e);
		}
	}

	/**
	 * The behavioural JSON file marks the resources as unpacked. When it is missing,
	 * UnzipExeternalData unpacks them and then calls onContinueButtonListener; when it exists,
	 * that continuation runs at once.
	 */
	private void extractPackageData() {
		File file = new File(Constants.getBehavioralFilePath(mainCtx));
		if (!file.exists()) {
			new UnzipExeternalData().execute(new Integer[] { 0 });
		} else {
			onContinueButtonListener();

		}
	}

	/**
	 * Only the exact codes "EN" and "DE" are matched. Anything else, including lower-case "de" or
	 * "FR", falls back to the English text, so callers pass upper-case codes.
	 */
	private String getPleaseWaitMsg(String currLanguage) {
		return (currLanguage.equals("EN")) ? getResources().getString(
				R.string.EN_please_wait) : (currLanguage.equals("DE")) ? getResources()
				.getString(R.string.DE_please_wait) : getResources().getString(
				R.string.EN_please_wait);

	}

	/**
	 * Has to run before initializeMain: loadAppProfile creates the database handler and JSON
	 * managers that DynamicTocLoader and every TocLoader receive. It then puts an empty
	 * placeholder fragment into the top container.
	 */
	private void prepareLayout() {
		if (Constants.TEST_MODE) {
			((TextView) findViewById(R.id.txtTestMode)).setVisibility(View.VISIBLE);
		}
		loadAppProfile();

		insideGuildeLine = false;
		final FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.add(R.id.frameTopContainer, new Fragment());
		trans.commitAllowingStateLoss();
	}

	/**
	 * Tab id 101 steps back and 102 steps forward through HistoryManager, rebuilding the screen a
	 * piece describes; any other id is a view id for loadView. Both history branches keep
	 * isclickingHistoryTab true while the loaders run, so the screens they rebuild are not
	 * recorded.
	 */
	@Override
	public void tabbaritemclicked(int view) {

		animSlideIn = R.anim.slide_in_left;
		animSlideOut = R.anim.slide_out_left;
		// Taken before any loader changes currentFragment, so the 121 and 130 cases below know
		// which fragment is live.
		previousFragment = currentFragment;
		isclickingHistoryTab = false;
		if (view == 101) {
			nonHistoryButtonClick = false;

			animSlideIn = R.anim.slide_in_right;
			animSlideOut = R.anim.slide_out_right;
			isclickingHistoryTab = true;

			// When the last step was not a history step, the screen being left has not been
			// recorded yet. It is saved first so that forward can return to it. saveHistory clears
			// isclickingHistoryTab, which is why it is set again.
			if (postHistorytabClick == false) {
				historyManager.setSaveOnHistoryBack(true);
				saveHistory();
				isclickingHistoryTab = true;
			}
			{
				try {
					// previous() throws FirstElementReachedException at the start of the history
					// and EmptyHistoryException when there are no entries; both end in the
					// empty-history dialog.
					HistoryBase piece = historyManager.previous();
					int type = piece.getType();
					switch (type) {
					case 100:
						HomeScreenHistoryPiece homePiece = (HomeScreenHistoryPiece) piece;
						try {
							switch (Constants.AppCommonUIBehavior.getAppType()) {
							case 1:
								// Home is not reloaded when it is already shown. appType 1
								// restores the grid page holding the saved item, appType 2
								// rebuilds the pharma home.
								if (current_view != 0) {
									loadHomeView(1003,
											(homePiece.getPosItemName()));
								}
								break;
							case 2:
								if (current_view != 0) {
									loadHomeViewPharma();
								}
								break;
							}

						} catch (Exception e) {
							LogCatManager.printLog(e);
						}

						break;
					case 101:
					case 102:
						TocHistoryPiece tocPiece = (TocHistoryPiece) piece;

						if (tocPiece.getWhichToc() != 2) {
							try {

								NumberedNode numNode = tocPiece.getNumNode();
								LoadTocView(
										1004,
										"", tocPiece.getActiveGL(), (numNode
												.getGrandParent())
												+ "."
												+ (numNode.getParent())
												+ "."
												+ (numNode.getChild())
												+ "."
												+ (numNode.getGrandChild()),
										numNode.getLevel());
							} catch (Exception e) {
								LoadTocView(
										1003,
										"", tocPiece.getActiveGL(), "");
							}

						} else {
							// whichToc 2 pieces store their four positions directly and reopen in
							// mode 1006.
							LoadTocView(
									1006,
									"",
									tocPiece.getActiveGL(),
									(tocPiece.getGreatGrandPaPos())
											+ "."
											+ (tocPiece.getGrandPaPos())
											+ "."
											+ (tocPiece.getGrandChildPos())
											+ "."
											+ (tocPiece.getChildPos()));
						}
						break;
					case 103:
					case 104:
						SearchHistoryPiece searchPiece = (SearchHistoryPiece) piece;

						// The piece type (103 or 104) is passed on as whichSearch, together with
						// the saved search tag.
						loadSearch(
								701,
								searchPiece.getType(),
								searchPiece.getSearchTag());
						break;
					case 105:
					case 106:

						NotesBookmarksHistoryPiece nbPiece = (NotesBookmarksHistoryPiece) piece;
						// Pieces 105/106 are notes (view 112) and 107/108 bookmarks (view 111).
						// The even type selects list type 2 and the odd one type 3, the same types
						// addToolNote and addNote use.
						loadNBView(112, type == 106 ? 2 : 3);
						break;
					case 107:
					case 108:
						nbPiece = (NotesBookmarksHistoryPiece) piece;
						loadNBView(111, type == 108 ? 2 : 3);
						break;
					case 109:
						InfoviewHistoryPiece infoviewPiece = (InfoviewHistoryPiece) piece;

						loadInfoView(701);
						break;
					case 110:
						loadSettingsView();
						break;
					case 111:
						loadImprint();
						break;
					case 113:
						loadUserGuide();
						break;
					case 114:
						loadSupport();
						break;
					case 119:
						InfoviewHistoryPiece infoPiece = (InfoviewHistoryPiece) piece;
						loadBBToolsView(infoPiece.getExpandedItem());
						break;
					case 120:
						loadImprint();
						break;
					case 121:
						// When the multi-page imprint is already on screen it pages inside the
						// live fragment, with 10 for back and 9 for forward. Otherwise a new
						// fragment opens at the saved numTree.
						if (previousFragment != 121) {
							infoPiece = (InfoviewHistoryPiece) piece;
							loadMultiPageImprint(infoPiece.getNumTree());
						} else {
							multipageImprintFragment.loadFromHistory(
									(InfoviewHistoryPiece) piece, 10);
						}
						break;
					case 129:
						loadHowToUse();
						break;
					case 135:
						loadNewsTool();
						break;

					case 134:
						loadCalenderView();
						break;
					case 133:
						loadMember();
						break;
					case 132:
						loadGlossar();
						break;
					case 136:
						ProductPageHistoryPiece productPiece = (ProductPageHistoryPiece) piece;
						loadProductPage(productPiece.getProductPage());
						break;
					case 124:
					case 125:
						// Content follows the same rule: a live ContentView replays the piece
						// itself. Otherwise a saved search tag is appended as an anchor, so page p
						// with tag t gives "p#fullsearch_t", and the page reopens with the
						// requestFrom stored in the piece.
						if (previousFragment != 130) {
							ContentViewHistoryPiece contentPiece = (ContentViewHistoryPiece) piece;
							String pageName = contentPiece.getSearchTag();
							if (pageName == null) {
								pageName = contentPiece.getHtmlPage();
							} else {
								pageName = contentPiece.getHtmlPage()
										+ "#fullsearch_"
										+ contentPiece.getSearchTag();
							}
							loadContentView(contentPiece.getGuidelineNo(),
									pageName, contentPiece.getWhichToc(),
									contentPiece.getRequestFrom(),
									contentPiece.isPdfVisible());
						} else {
							contentView.loadFromHistory(
									(ContentViewHistoryPiece) piece,
									10);
						}
						break;
					}
				} catch (FirstElementReachedException e) {

					// The history tabs are refreshed before the dialog tells the user there is no
					// earlier page.
					updateHistoryButton();

					showHistoryEmptyDialog();
				} catch (EmptyHistoryException e) {
					updateHistoryButton();

					showHistoryEmptyDialog();
				}
			}

		} else if (view == 102) {
			// Forward step: the same replay as the back branch, using next() and direction 9.
			// LastElementReachedException takes the place of FirstElementReachedException.
			nonHistoryButtonClick = false;
			isclickingHistoryTab = true;

			if (postHistorytabClick == false) {
				historyManager.setSaveOnHistoryBack(true);
				saveHistory();
				isclickingHistoryTab = true;
			}
			{
				try {
					HistoryBase piece = historyManager.next();
					int type = piece.getType();
					switch (type) {
					case 100:
						HomeScreenHistoryPiece homePiece = (HomeScreenHistoryPiece) piece;
						try {
							switch (Constants.AppCommonUIBehavior.getAppType()) {
							case 1:
								if (current_view != 0) {
									loadHomeView(1003,
											(homePiece.getPosItemName()));
								}
								break;
							case 2:
								if (current_view != 0) {
									loadHomeViewPharma();
								}
								break;
							}

						} catch (Exception e) {
							LogCatManager.printLog(e);
						}

						break;
					case 101:
					case 102:
						TocHistoryPiece tocPiece = (TocHistoryPiece) piece;

						if (tocPiece.getWhichToc() != 2) {
							try {

								NumberedNode numNode = tocPiece.getNumNode();
								LoadTocView(
										1004,
										"", tocPiece.getActiveGL(), (numNode
												.getGrandParent())
												+ "."
												+ (numNode.getParent())
												+ "."
												+ (numNode.getChild())
												+ "."
												+ (numNode.getGrandChild()),
										numNode.getLevel());
							} catch (Exception e) {
								LoadTocView(
										1003,
										"", tocPiece.getActiveGL(), "");
							}

						} else {
							LoadTocView(
									1006,
									"",
									tocPiece.getActiveGL(),
									(tocPiece.getGreatGrandPaPos())
											+ "."
											+ (tocPiece.getGrandPaPos())
											+ "."
											+ (tocPiece.getGrandChildPos())
											+ "."
											+ (tocPiece.getChildPos()));
						}
						break;
					case 103:
					case 104:
						SearchHistoryPiece searchPiece = (SearchHistoryPiece) piece;

						loadSearch(
								701,
								searchPiece.getType(),
								searchPiece.getSearchTag());
						break;
					case 105:
					case 106:

						NotesBookmarksHistoryPiece nbPiece = (NotesBookmarksHistoryPiece) piece;
						loadNBView(112, type == 106 ? 2 : 3);
						break;
					case 107:
					case 108:
						nbPiece = (NotesBookmarksHistoryPiece) piece;
						loadNBView(111, type == 108 ? 2 : 3);
						break;
					case 109:
						InfoviewHistoryPiece infoviewPiece = (InfoviewHistoryPiece) piece;

						loadInfoView(701);
						break;
					case 110:
						loadSettingsView();
						break;
					case 111:
						loadImprint();
						break;
					case 113:
						loadUserGuide();
						break;
					case 114:
						loadSupport();
						break;
					case 119:
						InfoviewHistoryPiece infoPiece = (InfoviewHistoryPiece) piece;
						loadBBToolsView(infoPiece.getExpandedItem());
						break;
					case 120:
						loadImprint();
						break;
					case 121:
						if (previousFragment != 121) {
							infoPiece = (InfoviewHistoryPiece) piece;
							loadMultiPageImprint(infoPiece.getNumTree());
						} else {
							multipageImprintFragment.loadFromHistory(
									(InfoviewHistoryPiece) piece, 9);
						}
						break;
					case 129:
						loadHowToUse();
						break;
					case 135:
						loadNewsTool();
						break;

					case 134:
						loadCalenderView();
						break;
					case 133:
						loadMember();
						break;
					case 132:
						loadGlossar();
						break;
					case 136:
						ProductPageHistoryPiece productPiece = (ProductPageHistoryPiece) piece;
						loadProductPage(productPiece.getProductPage());
						break;
					case 124:
					case 125:
						if (previousFragment != 130) {
							ContentViewHistoryPiece contentPiece = (ContentViewHistoryPiece) piece;
							String pageName = contentPiece.getSearchTag();
							if (pageName != null) {
								if (pageName == null) {
									pageName = contentPiece.getHtmlPage();
								} else {
									pageName = contentPiece.getHtmlPage()
											+ "#fullsearch_"
											+ contentPiece.getSearchTag();
								}
							} else {
								pageName = contentPiece.getHtmlPage();
							}
							loadContentView(contentPiece.getGuidelineNo(),
									pageName, contentPiece.getWhichToc(),
									contentPiece.getRequestFrom(),
									contentPiece.isPdfVisible());
						} else {
							contentView.loadFromHistory(
									(ContentViewHistoryPiece) piece,
									9);
						}
						break;
					}
				} catch (LastElementReachedException e) {
					updateHistoryButton();

					showHistoryEmptyDialog();
				} catch (EmptyHistoryException e) {
					updateHistoryButton();
					showHistoryEmptyDialog();
				}
			}
		} else {
			// Any other tab counts as ordinary navigation. It will be recorded, and
			// updateHistoryButton then disables forward.
			nonHistoryButtonClick = true;
			postHistorytabClick = false;
			loadView(String.valueOf(view), 23, "");
		}

		// Runs after every tab, history or not, to refresh which history tabs are enabled.
		updateHistoryButton();
	}

	/**
	 * Single-button dialog with title and message from HistoryDialogBehavior. If the behaviour
	 * cannot be read, the resource-not-found dialog is shown first.
	 */
	private void showHistoryEmptyDialog() {

		HistoryDialogBehavior historyDialog = null;
		try {

			historyDialog = new HistoryDialogBehavior(mainCtx);
		} catch (ResourceNotFoundOrCorruptException e1) {
			LogCatManager.printLog(e1);
			onResourceNotFoundOrCorrupt();
		}
		MessageAlertDialog dialog = new MessageAlertDialog(
				historyDialog.getMessage());
		dialog.setTitle(historyDialog.getTitle());
		dialog.setPositiveButton(true);
		dialog.show(getFragmentManager(), "history");

	}

	private void showToast(String txt) {
		Toast.makeText(mainCtx, txt, Toast.LENGTH_SHORT).show();
	}

	/**
	 * viewId must be a decimal number, or parseInt throws. Cases that read extra[0] do nothing
	 * without an extra. Callers usually pass "" so that extra[0] becomes "".
	 */
	public void loadView(String viewId, int from, Object... extra) {
		// Every view request starts with the left slide and releases any orientation lock a
		// previous screen set.
		animSlideIn = R.anim.slide_in_left;
		animSlideOut = R.anim.slide_out_left;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		switch (Integer.parseInt(viewId)) {
		case 0:
			try {
				// appType 1 uses the classic grid home and appType 2 the pharma home. Neither is
				// reloaded when current_view is already 0, but the analytics screen is logged
				// either way.
				switch (Constants.AppCommonUIBehavior.getAppType()) {
				case 1:
					if (current_view != 0) {
						loadHomeView(1005, "");
					}
					break;
				case 2:

					if (current_view != 0) {
						loadHomeViewPharma();
					}
					break;
				}
			} catch (Exception e) {
				LogCatManager.printLog(e);
			}
			objGoogleAnalytics.catchOnLoadedViewScreen("Home");
			break;
		case 1:
			// Pharma apps open a TOC only with an extra pattern of six dot-separated numbers (see
			// LoadTocView mode 1005). For other apps, with no guideline chosen and the TOC not on
			// screen, the overview (1002) opens; in every other case the TOC of guidelineNo
			// reopens in mode 1005.
			if (AppProfile.appType == 2) {
				if (current_view != 1) {
					if (extra.length > 0) {

						LoadTocView(1005, "", 0, String.valueOf(extra[0]), 0);
					}
				}
			} else if (current_view != 1
					&& this.guidelineNo == -1) {
				LoadTocView(1002, "",
						this.guidelineNo, "");
			} else {
				LoadTocView(1005, "", this.guidelineNo, "");
			}

			current_view = Integer.parseInt(viewId);
			objGoogleAnalytics.catchOnLoadedViewScreen("TOC");
			break;
		case 2:

			if (current_view != 2) {
				loadSearch(from, 103, "");
			}
			objGoogleAnalytics.catchOnLoadedViewScreen("SearchScreen");

			current_view = Integer.parseInt(viewId);
			break;
		case 4:
			loadLoginView();
			break;
		case 5:
			loadAvailableGlDownloadView();
			break;
		case 6:
			if (current_view != 6) {
				loadInfoView(from);
			}
			objGoogleAnalytics.catchOnLoadedViewScreen("Information");

			current_view = Integer.parseInt(viewId);
			break;
		case 7:
			current_view = Integer.parseInt(viewId);

			objGoogleAnalytics.catchOnLoadedViewScreen("UserGuide");

			break;
		case 8:
			current_view = Integer.parseInt(viewId);
			loadNewsTool();

			objGoogleAnalytics.catchOnLoadedViewScreen("NewsList");

			break;
		case 9:
			// Pharma content requests carry "gl#toc#pdf#page" in the extra; for other app types
			// this case only records the view id.
			if (AppProfile.appType == 2) {
				if (extra.length > 0) {
					loadDirectContentFromPharmaHome(String.valueOf(extra[0]),
							from);
				}
			}
			current_view = Integer.parseInt(viewId);
			objGoogleAnalytics.catchOnLoadedViewScreen("Content");
			break;
		case 10:
			if (current_view != 10) {
				// In two-pane mode the info list fills the master pane before settings open in the
				// slave pane; single-pane devices show settings alone.
				if (deviceType == 1) {
					loadInfoView(0);
				}
				loadSettingsView();
			}

			objGoogleAnalytics.catchOnLoadedViewScreen("Settings");

			current_view = Integer.parseInt(viewId);
			break;
		case 11:
			loadCalenderView();
			break;
		case 12:
			if (current_view != 12) {
				// Same two-pane pattern for the tools list: info in the master pane, tools beside
				// it.
				if (deviceType == 1) {
					loadInfoView(from);
				}

				loadBBToolsView(null);
			}
			objGoogleAnalytics.catchOnLoadedViewScreen("BBApps");

			current_view = Integer.parseInt(viewId);
			break;
		case 13:
			current_view = Integer.parseInt(viewId);

			loadSupport();

			objGoogleAnalytics.catchOnLoadedViewScreen("Support");

			break;
		case 14:
			current_view = Integer.parseInt(viewId);

			loadMember();

			objGoogleAnalytics.catchOnLoadedViewScreen("MemberPage");

			break;
		case 15:
			loadGlossar();
			break;
		case 16:
			if (current_view != 16) {
				// Two-pane devices show how-to-use in the master pane and the user guide beside
				// it.
				if (deviceType == 1) {
					loadHowToUse();
					loadUserGuide();
				} else {
					loadUserGuide();
				}

			}
			current_view = Integer.parseInt(viewId);

			objGoogleAnalytics.catchOnLoadedViewScreen("UserGuide");

			break;
		case 17:

			loadHowToUse();
			break;
		case 18:
			current_view = Integer.parseInt(viewId);

			loadSponsor();

			objGoogleAnalytics.catchOnLoadedViewScreen("INFO SPONSOR SCREEN");

			break;
		case 19:

			// An extra containing the imprint information tag opens the imprint at that section;
			// anything else opens its start.
			if (extra.length != 0) {
				if (String.valueOf(extra[0]).contains(
						Constants.IMPRINT_INFORMATION_TAG)) {
					loadImprint(String.valueOf(extra[0]));
				} else {
					loadImprint();
				}
			} else {
				loadImprint();
			}
			objGoogleAnalytics.catchOnLoadedViewScreen("Imprint");

			current_view = Integer.parseInt(viewId);
			break;
		case 20:
			current_view = Integer.parseInt(viewId);

			objGoogleAnalytics.catchOnLoadedViewScreen("INFO CROSSAPP SCREEN");

			break;
		case 21:
			if (extra != null && extra.length > 0) {
				loadVideoView(String.valueOf(extra[0]));
			} else {
				loadVideoView(null);
			}
			break;
		case 27:
			if (extra.length > 0) {
				loadMultiPageImprint(String.valueOf(extra[0]));
			} else {
				loadMultiPageImprint("1.0.0.0");
			}
			break;
		case 28:
			loadImprint();
			break;
		case 29:
			if (extra.length > 0) {
				loadProductPage(String.valueOf(extra[0]));
			}
			break;

		case 30:

			if (current_view != 30) {
				loadNBView(112, 3);
			}
			current_view = Integer.parseInt(viewId);

			objGoogleAnalytics.catchOnLoadedViewScreen("Notes");

			break;
		case 31:

			if (current_view != 31) {
				loadNBView(111, 3);
			}
			current_view = Integer.parseInt(viewId);

			objGoogleAnalytics.catchOnLoadedViewScreen("Bookmarks");

			break;
		case 32:
			LoadTocView(1006, "", -1, "");
			break;
		case 101:
			// A view request for 101 acts as the history-back tab. postHistorytabClick is set
			// afterwards, so the next saveHistory leaves the replayed screen unrecorded.
			tabbaritemclicked(101);
			postHistorytabClick = true;
			break;

		// Codes from 1000 up are actions rather than screens: external links behind a confirmation
		// dialog, mail and rating actions, a custom message, closing the app, the client website
		// and opening a PDF. Those that read an extra do nothing without one.
		case 1008:
			if (extra.length > 0) {
				loadExternalLinkHome(String.valueOf(extra[0]));
			}
			break;

		case 1006:
			if (extra.length > 0) {
				loadExternalLink(String.valueOf(extra[0]));
			}
			break;
		case 1000:
			doFeedback();
			break;
		case 1001:
			doRecommend();
			break;
		case 1002:
			doRate();
			break;
		case 1011:
			if (extra.length > 0) {
				loadCustomMessageDialog(String.valueOf(extra[0]));
			}
			break;
		case 1010:
			finish();
			break;
		case 1003:
			goToClientWebsite();
			break;
		case 1009:
			if (extra.length > 0) {
				openPdfFile(String.valueOf(extra[0]));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a content page and makes it the current fragment (130). Outside history replay the
	 * screen being left is recorded. During replay it is recorded only when a search result click
	 * set isSearchClick, so the search screen still gets its own entry.
	 */
	private void loadContentView(int guidelineNo, String htmlPage,
			int whichToc, int requestFrom, boolean isPdfVisible) {
		if (isclickingHistoryTab == false) {
			saveHistory();
			isSearchClick = false;
		} else {
			if (isSearchClick) {
				postHistorytabClick = false;
				saveHistory();
				isSearchClick = false;
				postHistorytabClick = false;
			}

		}
		Bundle bundle = new Bundle();
		bundle.putInt("Guideline", guidelineNo);
		bundle.putInt("WhichToc", whichToc);
		bundle.putInt("RequestFrom", requestFrom);
		bundle.putInt("appType", appProfile.getAppType());
		bundle.putString("HtmlPage", htmlPage);


		FragmentTransaction trans = getFragmentManager().beginTransaction();
		ContentView contView = new ContentView(deviceType);
		bundle.putBoolean("PdfVisible", isPdfVisible);

		// Tapping a breadcrumb in the navigation bar opens that node's guideline TOC expanded one
		// level below the node, recorded as ordinary navigation. Nodes of interactive pages are
		// ignored.
		contView.setBarClickListener(new OnBarClickListener() {

			@Override
			public void onBarClickListener(TreeViewNode node, NavigationBar bar) {
				if (!node.getHtmlPage().contains("interactive")) {
					String historyPattern = node.getNumTree();
					int tocExpandAtPos = node.getLevel() + 1;

					nonHistoryButtonClick = true;
					postHistorytabClick = false;
					LoadTocView(1004, "",
							bar.getGuidelineNo(node), historyPattern,
							tocExpandAtPos);
				}
			}

		});
		contView.setOnHomeButtonClickListener(this);
		contView.setArguments(bundle);
		// Turning to the PDF counts as ordinary navigation, so the next screen change is recorded.
		contView.setOnFlipPdfClickListener(new OnFlipPdfClickListener() {

			@Override
			public void onFlipPdfClickListener() {
				isclickingHistoryTab = false;
				postHistorytabClick = false;
			}
		});

		trans.setCustomAnimations(animSlideIn, animSlideOut);

		// Two-pane devices show content beside the TOC in the slave pane.
		if (deviceType == 1) {
			trans.replace(R.id.frameTopContainerSlave, contView);
		} else {
			trans.replace(R.id.frameTopContainer, contView);
		}
		trans.commitAllowingStateLoss();
		this.contentView = contView;
		currentFragment = 130;
		current_view = 9;
		tabBar.highLightTabBar(701);

	}

	/**
	 * Opens the news list (history code 135). Articles opened from it through onNewItemClick do
	 * not change currentFragment, so history keeps the list.
	 */
	private void loadNewsTool() {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		newsToolFragment = new NewsFragment();
		newsToolFragment.setNewsClick(this);
		FragmentTransaction trans = getFragmentManager().beginTransaction();

		trans.setCustomAnimations(animSlideIn, animSlideOut);
		trans.replace(R.id.frameTopContainer, newsToolFragment);
		trans.commitAllowingStateLoss();
		currentFragment = 135;
	}

	/**
	 * Shows one article over the list with its own NewsDataBaseHandler. Any failure while building
	 * it is only logged.
	 */
	@Override
	public void onNewItemClick(ArrayList<NewsProfile> newShownodes,
			int toolNewsPos, ArrayList<NewsProfile> newsMainNode) {
		try {
			NewsContentView newsContentView = new NewsContentView(this,
					new NewsDataBaseHandler(this), newShownodes, toolNewsPos, newsMainNode);
			newsContentView.setNewsClick(this);
			FragmentTransaction trans = getFragmentManager().beginTransaction();
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainer, newsContentView);
			trans.commitAllowingStateLoss();
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
	}

	@Override
	public void loadViews() {
		loadNewsTool();
	}

	@Override
	public void onLinkClick(int whichPlace, String url) {
		// Links inside news go through the same confirmation as other external links (view 1006),
		// with from 8.
		loadView("1006", 8, url);
	}

	/**
	 * The TabBar is created once and reattached on later calls, replacing whatever occupies the
	 * bottom container.
	 */
	private void loadBottomBar() {
		if (tabBar == null) {
			tabBar = new TabBar(deviceType);
		}

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.replace(R.id.frameBottomContainer, tabBar);

		trans.commitAllowingStateLoss();
	}

	/**
	 * Flips fullScreen and hides or shows the bottom bar to match; current_view becomes 9 in both
	 * cases.
	 */
	private void toggleFullScreen() {
		fullScreen = !fullScreen;
		if (fullScreen) {
			findViewById(R.id.frameBottomContainer)
					.setVisibility(View.GONE);
		} else {
			View v = findViewById(R.id.frameBottomContainer);
			v.setVisibility(View.VISIBLE);

		}
		current_view = 9;
	}

	/**
	 * Builds the shell after prepareLayout: the two-pane lookups, the app locale, the
	 * DynamicTocLoader and the bottom bar.
	 */
	public void initializeMain() {
		if (deviceType == 1) {

			lltopview = (LinearLayout) findViewById(R.id.lltopView);
			containerMaster = (FrameLayout) findViewById(R.id.frameTopContainer);
			containerSlave = (FrameLayout) findViewById(R.id.frameTopContainerSlave);
			fullScreenFrame = (FrameLayout) findViewById(R.id.frameFullScreen);
			// A tap on the full-screen frame hides or restores the master pane through
			// fullScreenMode.
			fullScreenFrame.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					fullScreenMode();

				}

			});
		}
		Configuration config = getResources().getConfiguration();
		// The resource locale follows the stored language in lower case, so "DE" becomes "de".
		config.locale = new Locale(appInfoManager.getCurrentLanguage()
				.toLowerCase());
		getResources()
				.updateConfiguration(config, getResources().getDisplayMetrics());
		// Receives the managers created by loadAppProfile, so prepareLayout has to run first.
		dynamicTocLoader = new DynamicTocLoader(this, jsonTocDataManager,
				toolsDataManager, tempdataManager, dbnbHandler);
		getFragmentManager().beginTransaction();
		getFragmentManager().beginTransaction();
		getFragmentManager()
				.beginTransaction()
				.add(R.id.frameBottomContainer, new Fragment())
				.commitAllowingStateLoss();

		loadBottomBar();

	}

	/**
	 * Lets helpers start an activity whose result comes back through this activity's
	 * onActivityResult.
	 */
	public void startActivityResult(Intent intent,
			int updateDownloadManagerRequestCode) {
		startActivityForResult(intent,
				updateDownloadManagerRequestCode);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics session tracking starts only while analytics is switched on.
		if (objGoogleAnalytics.isOn()) {
			objGoogleAnalytics.catchOnstart();
		}
	}

	/**
	 * Starts the launcher activity again with FLAG_ACTIVITY_CLEAR_TOP, which clears activities
	 * above an existing instance. It is called after language, DocCheck and content changes.
	 */
	void restartApp() {
		Intent mStartActivity = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		overridePendingTransition(0, 0);
		mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		overridePendingTransition(0, 0);
		startActivity(mStartActivity);
	}

	/**
	 * Returns true only when it started the DocCheck login: the language must be "DE", the account
	 * not yet verified and DocCheck enabled in the behaviour. The caller then stops.
	 * onActivityResult (request 11001) stores the verification, switches to German and restarts,
	 * or finishes on cancel. A behaviour failure goes to onException and returns false.
	 */
	private boolean docCheckLogin(String newLanguageCode) {
		boolean flag = false;
		try {
			new BaseBehavior();
			DocCheckBehavior docCheckBeh = new DocCheckBehavior();
			if (!appInfoManager.isDocCheckVarified()
					&& newLanguageCode.equals("DE")) {
				flag = docCheckBeh.isEnable();
				if (flag) {
					Intent i = new Intent(mainCtx, DocCheckLogin.class);
					i.putExtra("loginId", docCheckBeh.getId());
					i.putExtra("templateName", "s_mobile");
					i.putExtra("countryCode", "de");
					startActivityForResult(i, 11001);
				}
			}
		} catch (ResourceNotFoundOrCorruptException e) {
			onException(e, 101);
		}
		return flag;
	}

	/**
	 * Each resume builds a fresh HistoryManager and loads the history that onPause saved.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		historyChangeFlag = false;

		// Screens loaded right after resuming are not recorded.
		isclickingHistoryTab = true;
		if (historyChangeFlag) {
			try {
				appInfoManager = new AppInfoManager(mainCtx);
				this.historyManager = new HistoryManager(mainCtx,
						new BaseBehavior().isMultilingual());
				this.historyManager
						.loadHistory(appInfoManager.getCurrentLanguage());
			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
				onResourceNotFoundOrCorrupt();
			}
		} else {
			this.historyManager = new HistoryManager(mainCtx, false);
			this.historyManager.loadHistory();
		}
		hideKeyboard();
	}

	/**
	 * Records the screen being left unless it came from a history step, then writes the whole
	 * history to the database. EmptyHistoryException only means there is nothing to store.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isclickingHistoryTab = false;
		if (this.postHistorytabClick == false) {
			this.historyManager.setSaveOnHistoryBack(true);
			saveHistory();
		}
		try {
			if (historyChangeFlag) {
				this.historyManager.saveHistoryInDatabase(appInfoManager
						.getCurrentLanguage());
			} else {
				this.historyManager.saveHistoryInDatabase();
			}
		} catch (EmptyHistoryException e) {

		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// The timestamp check of SettingBackup runs on a separate thread, not on the main thread.
		Thread t = new Thread() {

			@Override
			public void run() {
				try {
					SettingBackup backup = new SettingBackup(mainCtx);
					backup.getDBdatetimestamp();
				} catch (ResourceNotFoundOrCorruptException e) {
					LogCatManager.printLog(e);
					onResourceNotFoundOrCorrupt();
				}
			}
		};
		t.start();

		if (objGoogleAnalytics.isOn()) {
			objGoogleAnalytics.catchOnStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters under the same condition showGCMConfirmationDialog used to register the
		// receiver.
		if (base.isIshavingGCM_Notification()) {
			unregisterReceiver(gcmMessageReceiver);
		}
		Thread t = new Thread() {

			@Override
			public void run() {
				try {
					SettingBackup backup = new SettingBackup(mainCtx);
					backup.getDBdatetimestamp();
				} catch (ResourceNotFoundOrCorruptException e) {
					LogCatManager.printLog(e);
					onResourceNotFoundOrCorrupt();
				}
			}
		};
		t.start();

		// The license checker exists only when the check ran in this process; its onDestroy
		// releases the connection to the licensing service.
		if (mChecker != null) {
			mChecker.onDestroy();
		}

	}

	/**
	 * A leaf of the TOC opens content as ordinary navigation, with requestFrom 2 for whichToc 2
	 * and 3 otherwise.
	 */
	@Override
	public void tocItemFinalClicked(int activeGLNo, String fileName, int whichToc) {
		nonHistoryButtonClick = true;
		postHistorytabClick = false;
		isclickingHistoryTab = false;
		if (whichToc == 2) {
			loadContentView(activeGLNo, fileName, whichToc, 2, false);
		} else {
			loadContentView(activeGLNo, fileName, whichToc, 3, false);
		}

	}

	@Override
	public void onHomeInteractiveClick(int GuidelineNo, int whichToc,
			String fileName) {
		loadContentView(GuidelineNo, fileName, whichToc, 2, false);
	}

	@Override
	public void onHomeItemClick(String iconPosition) {
		isclickingHistoryTab = false;
		LoadTocView(1001, iconPosition, -1, "");
	}

	@Override
	public void returnColorsList(ArrayList<ColorConfiguration> clrList) {
		clrsList = clrList;
	}

	/**
	 * Guideline splashes pass activeGL + 1 because -1 means the start splash, so activeGL 0 is
	 * sent as 1. guidelineNo then makes the TOC tab reopen this guideline.
	 */
	@Override
	public void loadSplashView(int activeGL) {
		loadSplashViewFragment(activeGL + 1);
		guidelineNo = activeGL;

	}

	/**
	 * Bookmarks (item type 111) open with requestFrom 6, notes with 7.
	 */
	@Override
	public void onNotesBookmarkClick(int guideLineNo, String nameTree,
			int whichtoc, int itemType) {
		nonHistoryButtonClick = true;
		postHistorytabClick = false;
		if (itemType == 111) {
			loadContentView(guideLineNo, nameTree, whichtoc, 6, false);
		} else {
			loadContentView(guideLineNo, nameTree, whichtoc, 7, false);
		}

	}

	@Override
	public void loadViews(int viewId, int from) {

		loadView(new StringBuilder().append(viewId).toString(), from, "");

	}

	/**
	 * Handles taps on home grid items by their position name. A tap during edit mode only ends
	 * editing. "FOLDER_GL_n" opens guideline n-1 unless its folder-view flag is true, which opens
	 * a folder instead; "FOLDER_GL_3" checks index 2 and opens TOC icon "GL_3". "GL_n" opens
	 * guideline n-1, and "IC_" names go to the TocLoader. Any exception, such as a non-numeric
	 * name, goes to onException.
	 */
	@Override
	public void onItemClicked(String positionItemname) {

		isclickingHistoryTab = false;
		isGLEdit = homeClassFragment.isGlEdit();
		try {

			if (isGLEdit) {
				isGLEdit = false;
				homeClassFragment.editGRID(homeClassFragment.gridGL, false, true);
			} else if (positionItemname.startsWith("FOLDER_GL_")) {
				String homeScreenItemPosName = positionItemname.replace(
						"FOLDER_GL_", "");
				int glno = Integer.parseInt(homeScreenItemPosName) - 1;
				if (!Boolean
						.valueOf(jsonTocDataManager
								.getGuidelineFolderViewTypeList()[glno])) {

					LoadTocView(1001, "GL_" + homeScreenItemPosName, glno, "");
				} else {
					handleHomeFolderIconsClick(positionItemname);
				}
			} else if (positionItemname.startsWith("GL_")) {
				LoadTocView(
						1001,
						positionItemname,
						Integer.parseInt(positionItemname.replace("GL_", "")) - 1,
						"");
			} else if (positionItemname.startsWith("IC_")) {
				tocLoaderFragment.handleHomeIconsClick(positionItemname);
			}
		} catch (Exception e) {
			onException(e, 101);
		}
	}

	/**
	 * Adapter 0 leaves edit mode everywhere: in the home grid and in any folder still referenced.
	 * Each folder grid's first argument is its fourth configuration entry parsed as a number.
	 */
	@Override
	public void onParentClicked(int whichadapter) {
		switch (whichadapter) {
		case 0:
			isGLEdit = false;
			if (homeClassFragment != null) {
				homeClassFragment.editGRID(homeClassFragment.gridGL, false, true);
			}
			if (landingPageHomeScreenFolder != null) {
				landingPageHomeScreenFolder.editFolderGRID(
						Integer.parseInt(landingPageHomeScreenFolder.glConfig[3]),
						landingPageHomeScreenFolder.homeviewIconsAdapter,
						landingPageHomeScreenFolder.homeIconsGrid, false, true);
			}
			if (homeScreenFolder != null) {
				homeScreenFolder.editFolderGRID(
						Integer.parseInt(homeScreenFolder.glConfig[3]),
						homeScreenFolder.homeviewIconsAdapter,
						homeScreenFolder.homeIconsGrid, false, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemDeleted(String itemId) {

	}

	/**
	 * Login (11002) and DocCheck (11001) results are handled first; their codes then also pass
	 * through the switch below, which has no case for them. Download activities report resultCode
	 * 0 with a from_case code, mapped to one of the common error messages, or 1 for success.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 11002) {
			if (resultCode == Constants.LOGIN_SUCCESS) {
				if (base.isSplashScreen()) {
					setContentView(R.layout.layout_main_mobile);
					loadSplashViewFragment(-1);
				} else {
					extractPackageData();
				}
			} else {
				finish();
			}
		} else if (requestCode == 11001) {
			if (resultCode == RESULT_OK) {
				if (data.getBooleanExtra("LOGIN_RESULT", false)) {
					appInfoManager.setDocCheckVarified(true);
					appInfoManager.setCurrentLanguage("DE");
					restartApp();
				}
			} else if (resultCode == RESULT_CANCELED) {
				finish();
			}
		}
		switch (requestCode) {
		case 478:
			loadAppInitialPackageData();
			break;
		case 480:
			lastRequestCode = requestCode;
			switch (resultCode) {
			case 0:
				switch (data.getIntExtra("from_case", 0)) {
				case 84:
					onLanguageChangeError(Constants.AppCommonStringsBehavior.getConnectionTimeOutMsg());
					break;
				case 90:
					onLanguageChangeError(Constants.AppCommonStringsBehavior.getInternetConnectionMessage());
					break;
				case 404:
					onLanguageChangeError(Constants.AppCommonStringsBehavior.getSdCardNotAvailableMsg());
					break;
				case 405:
					onLanguageChangeError(Constants.AppCommonStringsBehavior.getSdCardIsFullMsg());
					break;
				case 505:
					onLanguageChangeError(Constants.AppCommonStringsBehavior.getConnectionTimeOutMsg());
					break;
				default:
					break;
				}
				break;
			// Content update finished: the new version number is stored, then a background thread
			// empties the home grid configuration, rebuilds it from guidelineOrder and updates the
			// guideline table, and the app restarts on the UI thread.
			case 1:
				lastRequestCode = requestCode;
				tempdataManager.connectDB();
				tempdataManager.setString("current_data_update_version_no",
						data.getStringExtra("latest_version_data_update"));
				tempdataManager.closeDB();
				showProgress(getPleaseWaitMsg(appInfoManager.getCurrentLanguage()));
				Thread updateGuidelinesThread = new Thread() {
					@Override
					public void run() {
						String[] toc = jsonTocDataManager.guidelineOrder.split(";");
						int tocLen = toc.length;
						String notinParams = "";
						tempdataManager.connectDB();
						tempdataManager.getString("guidelines_config");
						tempdataManager.setString("guidelines_config", "");
						tempdataManager.closeDB();
						// For a guidelineOrder of "0;2;1" the loop builds notinParams
						// "'0','2','1'" and appends FOLDER_GL_1, FOLDER_GL_3 and FOLDER_GL_2 in
						// that order, each through addNewGuideline.
						for (int toc_order = 0; toc_order < tocLen; toc_order++) {
							if (toc_order == (tocLen - 1)) {
								notinParams += ("'" + toc[toc_order] + "'");
							} else {
								notinParams += ("'" + toc[toc_order] + "',");
							}
							addNewGuideline("FOLDER_GL_"
									+ (Integer.parseInt(toc[toc_order]) + 1), false);
						}
						dbnbHandler.updateGuidelinesTableAfterContentUpdate(notinParams);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgress();
								restartApp();
							}
						});
					}
				};
				updateGuidelinesThread.start();
				break;
			default:
				break;
			}
			break;
		case 500:
			lastRequestCode = requestCode;
			switch (resultCode) {
			case 0:
				switch (data.getIntExtra("from_case", 0)) {
				case 84:
					onLanguageChangeError(Constants.AppCommonStringsBehavior.getConnectionTimeOutMsg());
					break;
				case 90:
					onLanguageChangeError(Constants.AppCommonStringsBehavior.getInternetConnectionMessage());
					break;
				case 404:
					onLanguageChangeError(Constants.AppCommonStringsBehavior.getSdCardNotAvailableMsg());
					break;
				case 405:
					onLanguageChangeError(Constants.AppCommonStringsBehavior.getSdCardIsFullMsg());
					break;
				case 505:
					onLanguageChangeError(Constants.AppCommonStringsBehavior.getConnectionTimeOutMsg());
					break;
				default:
					onLanguageChangeError(Constants.AppCommonStringsBehavior.getInternetConnectionMessage());
					break;
				}
				break;
			case 1:
				// Language package downloaded: onLanguageChange now finds it on disk and continues
				// with the new language.
				onLanguageChange(languageBeingDownloaded);
				break;
			default:
				break;
			}
			break;
		case 1200: {
			int fromWhere;
			int done;
			// Without result data the expansion step counts as coming from startup (fromWhere 1)
			// and loads the package data. done 1 means expansion files arrived, so they are
			// unpacked first.
			if (data != null) {
				fromWhere = data.getExtras().getInt("fromWhere");
				done = data.getExtras().getInt("done");
			} else {
				fromWhere = 1;
				done = 0;
			}
			try {
				if (fromWhere == 1) {
					loadAppInitialPackageData();
				} else if (done == 1) {
					Toast.makeText(getApplicationContext(),
							"Expansion files downloaded successfully",
							Toast.LENGTH_SHORT).show();
					extractPackageData();
				} else {
					loadAppInitialPackageData();
				}
			} catch (Exception e) {
				LogCatManager.printLog(e);
				return;
			}
			break;
		}
		case 5000:
			lastRequestCode = requestCode;
			switch (resultCode) {
			case 0:
				switch (data.getIntExtra("from_case", 0)) {
				case 84:
					// The error dialog's OK still calls installGuideline with the same data, so
					// items that did arrive are installed.
					onDownloadError(data, Constants.AppCommonStringsBehavior.getConnectionTimeOutMsg());
					break;
				case 90:
					onDownloadError(data, Constants.AppCommonStringsBehavior.getInternetConnectionMessage());
					break;
				case 404:
					onDownloadError(data, Constants.AppCommonStringsBehavior.getSdCardNotAvailableMsg());
					break;
				case 405:
					onDownloadError(data, Constants.AppCommonStringsBehavior.getSdCardIsFullMsg());
					break;
				case 505:
					onDownloadError(data, Constants.AppCommonStringsBehavior.getConnectionTimeOutMsg());
					break;
				default:
					onDownloadError(data, Constants.AppCommonStringsBehavior.getInternetConnectionMessage());
					break;
				}
				break;
			case 1:
				installGuideline(data);
				break;
			default:
				break;
			}
			break;
		// Success reopens the TOC at the icon position the started activity returned.
		case 300514:
			if (resultCode == 1) {
				LoadTocView(1001, data.getStringExtra("icon_position"), -1, "");
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * On two-pane devices the bookmark or note list in the master pane is reloaded before the
	 * database write, with type 3 for guidelines and 2 for tools as in the history replay. The
	 * guideline number is passed to the handler as a string, and its result is returned.
	 */
	@Override
	public boolean addBookmark(String htmlPage, int guidelineNo, String language) {
		if (deviceType == 1) {
			loadNBView(111, 3);
		}
		return dbnbHandler.addBookmark(htmlPage, String.valueOf(guidelineNo),
				language);
	}

	@Override
	public boolean addToolBookmark(String htmlPage, String language) {
		if (deviceType == 1) {
			loadNBView(111, 2);
		}
		return dbnbHandler.addToolBookMark(htmlPage, language);
	}

	@Override
	public boolean addNote(String htmlPage, int guidelineNo, String noteText,
			String language) {
		if (deviceType == 1) {
			loadNBView(112, 3);
		}
		return dbnbHandler.addNotes(htmlPage, String.valueOf(guidelineNo),
				noteText, language);
	}

	@Override
	public boolean addToolNote(String htmlPage, String noteText, String language) {
		if (deviceType == 1) {
			loadNBView(112, 2);
		}
		return dbnbHandler.addToolNotes(htmlPage, noteText, language);
	}

	@Override
	public boolean isBookmark(String htmlPage, int guidelineNo, String language) {
		return dbnbHandler.isBookMarked(htmlPage, String.valueOf(guidelineNo),
				language);
	}

	@Override
	public boolean isToolBookmarked(String htmlPage, String language) {
		return dbnbHandler.isToolBookMarked(htmlPage, language);
	}

	/**
	 * The handler returns the note text, with "" meaning no note, so a page counts as noted only
	 * when that text is non-empty. getNotedText returns the same text.
	 */
	@Override
	public boolean isNoted(String htmlPage, int guidelineNo, String language) {
		return (!(dbnbHandler.isNoted(htmlPage, String.valueOf(guidelineNo),
				language).equals("")));
	}

	@Override
	public boolean isToolNoted(String htmlPage, String language) {
		return (!(dbnbHandler.isToolNoted(htmlPage, language).equals("")));
	}

	/**
	 * deleteNote takes the guideline number first and the page second, the reverse of the lookup
	 * methods; the handler's result is returned as it is.
	 */
	@Override
	public int deleteNote(String htmlPage, int guidelineNo, String language) {
		if (deviceType == 1) {
			loadNBView(112, 3);
		}

		return dbnbHandler.deleteNote(String.valueOf(guidelineNo), htmlPage,
				language);
	}

	@Override
	public int deleteToolNote(String htmlPage, String language) {
		if (deviceType == 1) {
			loadNBView(112, 2);
		}
		return dbnbHandler.deleteToolNote(htmlPage, language);
	}

	@Override
	public String getNotedText(String htmlPage, int guidelineNo, String language) {

		return dbnbHandler.isNoted(htmlPage, String.valueOf(guidelineNo), language);
	}

	@Override
	public String getToolNotedText(String htmlPage, String language) {

		return dbnbHandler.isToolNoted(htmlPage, language);
	}

	/**
	 * Type 0 always goes home. Type 1 goes to the info screen, or home when the request came from
	 * the info screen itself (from 6). Other types do nothing.
	 */
	@Override
	public void onNavigationLeftButtonClick(int type, int from, Object... extras) {
		if (type == 0) {
			onLoadFragment(0);
		} else if (type == 1) {

			if (from != 6) {
				onLoadFragment(6);
			} else {
				onLoadFragment(0);
			}
		}
	}

	/**
	 * Home button from content and other fragments, handled as ordinary navigation with the left
	 * slide. Pharma apps always go home; other apps send requests from 11, 13 and 19 to the info
	 * screen and the rest home.
	 */
	@Override
	public void onHomeClickListener(int from, Object... extras) {
		postHistorytabClick = false;
		isclickingHistoryTab = false;
		animSlideIn = R.anim.slide_in_left;
		animSlideOut = R.anim.slide_out_left;
		nonHistoryButtonClick = true;
		if (appProfile.getAppType() == 2) {
			loadView(String.valueOf(0), from, "");
		} else {
			switch (from) {
			case 11:
			case 13:
			case 19:
				loadView(String.valueOf(6), from, "");
				break;
			default:
				loadView(String.valueOf(0), from, "");
				break;
			}
		}
	}

	/**
	 * Turns a search hit into a guideline number and opens it with whichToc 5 and requestFrom 5.
	 * Interactive pages map through tools.json (pharma apps, and every full-text hit) or to
	 * guideline 0. Other pages use the text before the first "_" as the identifier, so
	 * "ab_12.html" looks up "ab" in toc.json. Full-text hits add "#fullsearch_<term>" to the page.
	 */
	@Override
	public void onSearchItemClick(String HtmlPage, String searchTerm,
			boolean isFullText) {
		isSearchClick = true;
		nonHistoryButtonClick = true;
		postHistorytabClick = false;
		animSlideIn = R.anim.slide_in_left;
		animSlideOut = R.anim.slide_out_left;
		String identifier = "";

		if (!isFullText) {

			if (HtmlPage.contains("interactive_")) {
				if (Constants.AppCommonUIBehavior.getAppType() != 2) {
					loadContentView(0, HtmlPage, 5, 5, false);
				} else {
					loadContentView(
							getGuidelineNoFromInteractive(HtmlPage),
							HtmlPage, 5, 5, false);
				}

			} else {
				identifier = HtmlPage.substring(0, HtmlPage.indexOf("_"));
				loadContentView(
						getGuidelineNoFromIdentifier(identifier),
						HtmlPage, 5, 5, false);
			}

		} else {
			// An empty or null term reuses the last one; a new term is remembered for later hits.
			if (searchTerm == null || searchTerm.equals("")) {
				searchTerm = tempSearchTerm;
			} else {
				tempSearchTerm = searchTerm;
			}
			if (HtmlPage.contains("interactive_")) {
				loadContentView(
						getGuidelineNoFromInteractive(HtmlPage),
						HtmlPage + "#fullsearch_" + searchTerm,
						5, 5, false);
			} else {
				identifier = HtmlPage.substring(0, HtmlPage.indexOf("_"));
				loadContentView(getGuidelineNoFromIdentifier(identifier),
						HtmlPage + "#fullsearch_" + searchTerm,
						5, 5, false);

			}
		}

	}

	/**
	 * Returns the identifier's index in toc.json's guideLineIdentifiers array; ["a","b"] with "b"
	 * gives 1. An unknown identifier or an unreadable file is logged and gives -1.
	 */
	private int getGuidelineNoFromIdentifier(String identifier) {
		JSONReader reader = new JSONReader(mainCtx);
		JSONObject object;
		try {
			int i;
			object = reader
					.readExternalJsonFileToObject(Constants
							.getJsonFilesPath(mainCtx) + "/toc.json");
			JSONArray obj = object.getJSONArray("guideLineIdentifiers");
			for (i = 0; i < obj.length(); i++) {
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

	/**
	 * Returns ToolFromGL of the first tools.json entry whose htmlpage equals the name exactly. No
	 * match or a read error is logged and gives -1.
	 */
	private int getGuidelineNoFromInteractive(String interactiveName) {
		JSONReader reader = new JSONReader(mainCtx);
		try {
			JSONArray obj = reader.readExternalJsonFileToArray(Constants
					.getJsonFilesPath(mainCtx)
					+ "/tools.json");
			int i;
			for (i = 0; i < obj.length(); i++) {
				if (obj.getJSONObject(i).getString("htmlpage")
						.equals(interactiveName)) {
					return obj.getJSONObject(i).getInt("ToolFromGL");
				}
			}
			throw new RuntimeException(interactiveName
					+ " identifier to guideline mapping is not found.");
		} catch (Exception e) {
			LogCatManager.printLog(e);
			return -1;
		}
	}

	/**
	 * Resolves the drawable by resource name in this package and sets it as the view's background;
	 * the view has to be an ImageView for the cast.
	 */
	@SuppressLint("NewApi")
	public void setDrawable(View image, String imgname, int width, int height) {

		int imageName = getResources().getIdentifier(imgname, "drawable",
				this.getPackageName());

		Drawable drawable = getResources().getDrawable(imageName);

		if (sdk < 16) {
			((ImageView) image).setBackgroundDrawable(drawable);
		} else {
			((ImageView) image).setBackground(drawable);
		}

	}

	/**
	 * Search screen, history code 126. from, the search type and the tag go into the arguments, so
	 * a replayed search can restore its type and term.
	 */
	private void loadSearch(int from, int whichSearch, String searchTag) {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		searchFragment = new Search(allGLToc, indexTocHash);
		Bundle bundle = new Bundle();

		bundle.putInt("requestFrom", from);
		bundle.putInt("whichSearch", whichSearch);
		bundle.putString("searchTag", searchTag);
		searchFragment.setArguments(bundle);
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.setCustomAnimations(animSlideIn, animSlideOut);
		trans.replace(R.id.frameTopContainer, searchFragment);

		trans.commitAllowingStateLoss();
		currentFragment = 126;

		current_view = 2;
		if (tabBar != null) {
			tabBar.highLightTabBar(current_view);
		}

	}

	/**
	 * Info list, history code 109. On two-pane devices it serves as the master list beside
	 * settings, tools and similar screens.
	 */
	private void loadInfoView(int from) {

		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		infoScreenFragment = new InfoScreen();

		Bundle bundle = new Bundle();
		bundle.putInt("requestFrom", from);
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.setCustomAnimations(animSlideIn, animSlideOut);
		trans.replace(R.id.frameTopContainer, infoScreenFragment);

		trans.commitAllowingStateLoss();
		currentFragment = 109;
		current_view = 6;
		if (tabBar != null) {
			tabBar.highLightTabBar(6);
		}

	}

	/**
	 * Guideline download screen, history code 138; it keeps the info tab highlighted.
	 */
	private void loadAvailableGlDownloadView() {

		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		availableGlDownloadScreenFragment = new AvailableGuidelineScreen(
				dbnbHandler, allGLToc);

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.setCustomAnimations(animSlideIn, animSlideOut);
		trans.replace(R.id.frameTopContainer, availableGlDownloadScreenFragment);
		trans.commitAllowingStateLoss();
		currentFragment = 138;
		current_view = 6;
		if (tabBar != null) {
			tabBar.highLightTabBar(6);
		}
	}

	/**
	 * First screen after the TOC data has loaded: settings when the language dialog asked for
	 * them, otherwise home for the app type.
	 */
	private void showInitialViews() {
		if (goToSettingView) {
			loadSettingsView();
		} else {
			try {
				switch (Constants.AppCommonUIBehavior.getAppType()) {
				case 1:
					if (current_view != 0) {
						// The start screen is loaded with recording off, so nothing is stored for
						// the screen before it.
						isclickingHistoryTab = true;

						loadHomeView(0, "");
					}
					break;
				case 2:
					if (current_view != 0) {
						isclickingHistoryTab = true;
						loadHomeViewPharma();
					}
					break;
				}
			} catch (Exception e) {
				LogCatManager.printLog(e);
			}

		}
		// back after a switch to another language (at first launch both are the same): offer to
		// delete the previous language's data
		if (!appInfoManager.getPreviousLanguage().equals(appInfoManager.getCurrentLanguage()))
			deleteOtherLanguageData();

		hideProgress();
		try {
			languageBeingDownloaded = Constants.LANGUAGE_NAME;

			// skip the update check right after a content update
			if (!(lastRequestCode == 480)) {
				checkForUpdates();
			}
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
		}

	}

	/**
	 * Receives the parsed TOC data. The TocLoader built here exists before any TOC is opened, so
	 * "IC_" home clicks and saveHistory already have one. Backup restore starts next and, while
	 * db_shifted_done is false, the old-database migration on its own thread; both start before
	 * showInitialViews.
	 */
	@Override
	public void onAsychCompleted(ArrayList<TocDataNode> result,
			ArrayList<TocDataNode> toolToc, Hashtable tocIndexHash,
			Hashtable toolIndexHash) {
		allGLToc = result;
		toolsToc = toolToc;
		indexTocHash = tocIndexHash;
		indexToolHash = toolIndexHash;
		tocLoaderFragment = new TocLoader(this, jsonTocDataManager,
				toolsDataManager, dbnbHandler, toolInfoProfile, allGLToc,
				toolsToc, indexTocHash, indexToolHash, -1);
		// check and restore
		onBackupRestore();
		tempdataManager.connectDB();
		boolean isdbShifted = tempdataManager.getBoolean("db_shifted_done");
		tempdataManager.closeDB();

		if (!isdbShifted) {
			Thread t = new Thread() {

				@Override
				public void run() {
					new OldDatabaseBackup(
							mainCtx, dbnbHandler, allGLToc, toolsDataManager);
				}
			};
			t.start();
		}
		showInitialViews();
	}

	public void loadSplashViewFragment(int guidelineNo) {
		// While initializeMode is true, onKeyDown swallows the back key. Only the start splash
		// sets it: removeWelcomeSplash clears it, while a guideline splash closes by itself.
		if (guidelineNo == -1)
			initializeMode = true;
		// The container is shown and emptied. An empty placeholder is added and at once replaced
		// by the splash, which slides in from the bottom; the guideline number (-1 for the start
		// splash) reaches the fragment as guidelineNO.
		splashScreenContainer = (RelativeLayout) findViewById(R.id.layoutSplashContainer);
		splashScreenContainer.setVisibility(View.VISIBLE);
		splashScreenContainer.removeAllViews();
		splashFragment = new SplashScreenFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("guidelineNO", guidelineNo);
		splashFragment.setArguments(bundle);

		getFragmentManager().beginTransaction()
				.add(R.id.layoutSplashContainer, new Fragment()).commit();
		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_bottom,
						R.anim.slide_out_bottom)
				.replace(R.id.layoutSplashContainer, splashFragment)
				.commitAllowingStateLoss();
	}

	public void removeWelcomeSplash() {
		// Settings, when asked for, are loaded by showInitialViews.
		if (!goToSettingView) {
			animSlideIn = R.anim.slide_in_bottom;
			animSlideOut = R.anim.slide_out_bottom;
		}
		getFragmentManager().beginTransaction().remove(splashFragment)
				.commit();
		splashScreenContainer.setVisibility(View.GONE);
		// Later transactions use the default left slide again, and the back key works once
		// initializeMode is false.
		animSlideIn = R.anim.slide_in_left;
		animSlideOut = R.anim.slide_out_left;
		initializeMode = false;

	}

	// Rebuilds the home grid configuration ("page;item#...%%..."), 20 items per page
	public void addNewGuideline(String glNo, boolean insertAtFront) {
		tempdataManager.connectDB();
		String glConfig = tempdataManager.getString("guidelines_config");
		tempdataManager.closeDB();
		// The presence test looks for the whole entry ";<glNo>#", so FOLDER_GL_1 is not found
		// inside FOLDER_GL_10. When it matches, the stored value is written back unchanged.
		if (!glConfig.contains(";" + glNo + "#")) {
			// With an empty stored value the split yields one empty piece, no old entries are
			// kept, and the result is just "1;<glNo>#".
			String pagers[] = glConfig.split("%%", 5);
			glConfig = "";
			ArrayList<String> glonpages = new ArrayList<String>();
			if (insertAtFront) {
				glonpages.add(glNo);
			}

			for (int page_no = 0; page_no < pagers.length; page_no++) {

				// Each entry is read as the text after its last ";". Old page numbers, and a "%%"
				// left inside the fifth piece by the split limit, are dropped, and pages are
				// numbered again from 1.
				String itemsinPage[] = pagers[page_no].split("#");
				for (int glonpage = 0; glonpage < itemsinPage.length; glonpage++) {

					if (!itemsinPage[glonpage].equals("")) {
						String page_gl_combi = itemsinPage[glonpage];
						glonpages.add(page_gl_combi.substring(
								page_gl_combi.lastIndexOf(";") + 1,
								page_gl_combi.length()));
					}
				}
			}
			if (!insertAtFront) {
				glonpages.add(glNo);
			}

			// Each page takes 20 entries (tracker 1..20); the entry written in the break branch
			// is the new page's first.
			int gladdedTracker = 1;
			int pageno = 1;
			// Adding FOLDER_GL_3 at the end of "1;FOLDER_GL_1#1;FOLDER_GL_2#" gives
			// "1;FOLDER_GL_1#1;FOLDER_GL_2#1;FOLDER_GL_3#"; a 21st entry would start "%%2;".
			for (int addglonpage = 0; addglonpage < glonpages.size(); addglonpage++) {
				if (gladdedTracker <= 20) {
					glConfig += pageno + ";" + glonpages.get(addglonpage) + "#";
					gladdedTracker++;
				} else {
					glConfig += "%%";
					pageno++;
					gladdedTracker = 2;
					glConfig += pageno + ";" + glonpages.get(addglonpage) + "#";

				}
			}
		}

		tempdataManager.connectDB();
		tempdataManager.setString("guidelines_config", glConfig);
		tempdataManager.closeDB();
	}

	/**
	 * Rebinds the context, temporary data and network managers and hands them, with this activity
	 * and the content-update path from ContentUpdateBehavior, to a new CheckForUpdate. A missing
	 * behaviour resource propagates to the caller.
	 */
	public void checkForUpdates() throws ResourceNotFoundOrCorruptException {

		new ContentUpdateManager(mainCtx);
		ContentUpdateBehavior updateBeh = new ContentUpdateBehavior();
		mainCtx = this;
		tempdataManager = new TemporaryDataManager(mainCtx);
		networkManager = new com.brimemex.utils.network.NetworkManager(mainCtx);
		checkForUpdate = new CheckForUpdate(mainCtx, this, tempdataManager,
				networkManager,
				updateBeh.getContentUpdateBasePathOnBucket());

	}

	/**
	 * Settings, history code 110, shown in the slave pane on two-pane devices. An NPE while
	 * highlighting goes to onException with 103, a code that is only logged.
	 */
	private void loadSettingsView() {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		current_view = 10;
		settingFragment = new SettingManager(deviceType, mainCtx);

		if (deviceType == 1) {
			getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(animSlideIn, animSlideOut)
					.replace(R.id.frameTopContainerSlave, settingFragment)

					.commitAllowingStateLoss();
		} else {
			getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(animSlideIn, animSlideOut)
					.replace(R.id.frameTopContainer, settingFragment)
					.commitAllowingStateLoss();
		}

		currentFragment = 110;
		try {
			if (tabBar != null) {
				tabBar.highLightTabBar(10);
			}
		} catch (NullPointerException e) {
			onException(e, 103);
		}
	}

	/**
	 * Tools list, history code 119. Groups saved as expanded in a history piece come back through
	 * the ExpandedItem argument; null passes no arguments.
	 */
	public void loadBBToolsView(ArrayList<Integer> expandedGroup) {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		bbToolsFragment = new BbToolsManager(deviceType);
		if (expandedGroup != null) {
			Bundle bundle = new Bundle();
			bundle.putIntegerArrayList("ExpandedItem", expandedGroup);
			bbToolsFragment.setArguments(bundle);
		}
		if (deviceType == 1) {

			getFragmentManager().beginTransaction()
					.setCustomAnimations(animSlideIn, animSlideOut)
					.replace(R.id.frameTopContainerSlave, bbToolsFragment)
					.commitAllowingStateLoss();
		} else {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(animSlideIn, animSlideOut)

					.replace(R.id.frameTopContainer, bbToolsFragment)
					.commitAllowingStateLoss();
		}
		currentFragment = 119;
		current_view = 12;

		if (tabBar != null) {
			tabBar.highLightTabBar(12);
		}

	}

	/**
	 * Opens the TOC without an expand position, then sets current_view to 1, which the
	 * five-argument form does not set itself.
	 */
	public void LoadTocView(int fromWhere, String homeIconPosItem, int glNo,
			String historyPattern) {

		LoadTocView(fromWhere, homeIconPosItem, glNo, historyPattern, -1);

		current_view = 1;

	}

	/**
	 * Builds the TocLoader arguments for the entry mode, sets history code 127, and adds the
	 * transaction to the back stack, which most loaders do not.
	 */
	public void LoadTocView(int fromWhere, String homeIconPosItem, int glNo,
			String historyPattern, int tocExpandAtPos) {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}

		Bundle args = new Bundle();
		switch (fromWhere) {

		case 1001:
			args.putString("home_icon_position_clicked", homeIconPosItem);
			args.putInt(FROMVIEW, fromWhere);

			break;
		case 1002:
			args.putInt(FROMVIEW, fromWhere);

			break;
		case 1003:
			args.putInt(FROMVIEW, fromWhere);
			args.putInt("GLNo", glNo);
			args.putString("pattern", historyPattern);

			break;
		case 1004:
			String hierarchy[] = historyPattern.split("\\.");
			args.putInt("tocExpandAt", tocExpandAtPos);
			args.putInt("ggParent", glNo);
			args.putInt("gParent", Integer.valueOf(hierarchy[0]) - 1);
			args.putInt("parent", Integer.valueOf(hierarchy[1]) - 1);
			args.putInt("child", Integer.valueOf(hierarchy[2]) - 1);
			args.putInt("child2Pos", Integer.valueOf(hierarchy[3]) - 1);
			args.putInt(FROMVIEW, fromWhere);
			args.putInt("GLNo", glNo);
			args.putString("pattern", historyPattern);

			break;
		// Mode 1005 takes six numbers: the first two (guideline and expand position) are used as
		// they are, the other four are 1-based. An empty pattern resets the opened-item colour to
		// -1.
		case 1005:
			if (!historyPattern.equals("")) {
				String patternHome[] = historyPattern.split("\\.");
				args.putInt("ggParent", Integer.valueOf(patternHome[0]));
				args.putInt("tocExpandAt", Integer.valueOf(patternHome[1]));
				args.putInt("gParent", Integer.valueOf(patternHome[2]) - 1);
				args.putInt("parent", Integer.valueOf(patternHome[3]) - 1);
				args.putInt("child", Integer.valueOf(patternHome[4]) - 1);
				args.putInt("child2Pos", Integer.valueOf(patternHome[5]) - 1);

			} else {
				openedTocItemBackground = -1;

			}
			args.putInt("openedTocBackgroundColor", openedTocItemBackground);
			args.putInt(FROMVIEW, fromWhere);
			args.putInt("GLNo", glNo);
			args.putString("pattern", historyPattern);
			break;
		// Any other mode, such as 1002 or 1006, passes only the mode.
		default:
			args.putInt(FROMVIEW, fromWhere);

		}

		tocLoaderFragment = new TocLoader(this, jsonTocDataManager,
				toolsDataManager, dbnbHandler, toolInfoProfile, allGLToc,
				toolsToc, indexTocHash, indexToolHash, openedTocItemBackground);
		tocLoaderFragment.setArguments(args);
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		ft.setCustomAnimations(animSlideIn, animSlideOut);

		ft.replace(R.id.frameTopContainer, tocLoaderFragment).addToBackStack(
				null);
		ft.commitAllowingStateLoss();

		currentFragment = 127;

		if (tabBar != null) {
			tabBar.highLightTabBar(1);
		}
	}

	/**
	 * Classic home grid, history code 100. Mode 1003 restores the page holding the given item,
	 * 1005 opens without one, and any other mode sends empty arguments. guidelineNo goes back to
	 * -1, so the TOC tab shows the overview next.
	 */
	public void loadHomeView(int fromWhere, String homeIconPosItem) {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}

		Bundle args = new Bundle();
		switch (fromWhere) {
		case 1003:
			args.putInt(FROMVIEW, fromWhere);
			args.putString("home_icon_position_clicked", homeIconPosItem);
			break;
		case 1005:
			args.putInt(FROMVIEW, fromWhere);
			break;
		}
		homeClassFragment = new HomeMainClass(dbnbHandler, allGLToc,
				jsonTocDataManager);

		homeClassFragment.setArguments(args);
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		ft.setCustomAnimations(animSlideIn, animSlideOut);

		ft.replace(R.id.frameTopContainer, homeClassFragment).commitAllowingStateLoss();

		currentFragment = 100;
		current_view = 0;

		if (tabBar != null) {
			tabBar.highLightTabBar(0);
		}

		guidelineNo = -1;

	}

	/**
	 * Pharma home built from jsoanReader, also history code 100 and tagged "Home"; saveHistory
	 * tells the two homes apart by app type.
	 */
	public void loadHomeViewPharma() {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}

		dynamicHome = new HomeViewFragment(jsoanReader);

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.setCustomAnimations(animSlideIn, animSlideOut);

		trans.replace(R.id.frameTopContainer, dynamicHome, "Home");

		trans.commitAllowingStateLoss();
		current_view = 0;

		currentFragment = 100;
		if (tabBar != null) {
			tabBar.highLightTabBar(0);
		}
		hideKeyboard();
	}

	/**
	 * Plays the given path, or starts with a null path when none came with the request.
	 * currentFragment keeps its value.
	 */
	private void loadVideoView(String videoPath) {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}

		videoFragment = new VideoPlayer();
		Bundle bundle = new Bundle();
		bundle.putString("videoPath", videoPath);
		videoFragment.setArguments(bundle);
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.setCustomAnimations(animSlideIn, animSlideOut);

		trans.replace(R.id.frameTopContainer, videoFragment);
		trans.commitAllowingStateLoss();
	}

	/**
	 * Only a visible home screen is rebuilt after a configuration change; other screens stay as
	 * they are.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// get current view and update activity accordingly.
		if (current_view == 0) {

			switch (Constants.AppCommonUIBehavior.getAppType()) {
			case 1:
				if (current_view == 0) {
					loadHomeView(1005, "");
				}
				break;
			case 2:
				if (current_view == 0) {
					loadHomeViewPharma();
				}
				break;
			}
		}
	}

	/**
	 * Notes (112, current_view 30) or bookmarks (111, current_view 31) list, history code 128;
	 * type picks guideline (3) or tool (2) entries. Colours are derived from allGLToc the first
	 * time they are needed.
	 */
	public void loadNBView(int whichView, int type) {

		if (isclickingHistoryTab == false) {
			saveHistory();
		}

		if (whichView == 112) {
			current_view = 30;
		} else if (whichView == 111) {
			current_view = 31;
		}
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt(FROMVIEW, whichView);
		if (clrsList == null) { // Bookmarks fragment needs the colors list
			clrsList = getColorsList(allGLToc);
		}
		notesBookmarksExpandListViewFragment = new NotesBookmarksExpandListView(
				this, dbnbHandler, jsonTocDataManager, toolsToc, indexTocHash,
				indexToolHash, clrsList);
		notesBookmarksExpandListViewFragment.setNotesBookmarkClick(this);

		notesBookmarksExpandListViewFragment.setArguments(args);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(animSlideIn, animSlideOut);

		ft.replace(R.id.frameTopContainer, notesBookmarksExpandListViewFragment)
				.commitAllowingStateLoss();

		currentFragment = 128;
		if (tabBar != null) {
			tabBar.highLightTabBar(current_view);
		}

	}

	/**
	 * One colour entry per guideline, at the index of its static number (as DataBaseHandler reads
	 * it).
	 */
	public static ArrayList<ColorConfiguration> getColorsList(
			ArrayList<TocDataNode> allGLToc) {

		ArrayList<ColorConfiguration> clrList = new ArrayList<ColorConfiguration>();

		// Guidelines with static numbers 0 and 3 give [c0, null, null, c3]: gaps are filled with
		// null so set() always has a slot.
		for (int i = 0; i < allGLToc.size(); i++) {

			while (clrList.size() <= allGLToc.get(i).getGuidelineStaticNo())
				clrList.add(null);
			clrList.set(allGLToc.get(i).getGuidelineStaticNo(), allGLToc.get(i).colorList);
		}
		return clrList;
	}

	/**
	 * Returns a new array with the second array's items after the first's; {"a"} and {"b","c"}
	 * give {"a","b","c"}.
	 */
	String[] concat(String[] firstOne, String[] secondOne) {
		int aLen = firstOne.length;
		int bLen = secondOne.length;
		String[] newOne = new String[aLen + bLen];
		System.arraycopy(firstOne, 0, newOne, 0, aLen);
		System.arraycopy(secondOne, 0, newOne, aLen, bLen);
		return newOne;
	}

	/**
	 * Same, appending one item to a copy of the array.
	 */
	String[] concat(String[] firstOne, String secondOne) {
		int aLen = firstOne.length;

		String[] newOne = new String[aLen + 1];
		System.arraycopy(firstOne, 0, newOne, 0, aLen);
		newOne[aLen] = secondOne;
		return newOne;
	}

	/**
	 * Fragments request another view here. It counts as ordinary navigation, and from is -1.
	 */
	@Override
	public void onLoadFragment(int viewId, Object... extras) {
		nonHistoryButtonClick = true;
		postHistorytabClick = false;
		loadView(String.valueOf(viewId), -1, extras);
	}

	/**
	 * Glossary, history code 132. In the slave pane on two-pane devices, where current_view stays
	 * unchanged; single-pane sets 15.
	 */
	private void loadGlossar() {

		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		glosarFragment = new Glossar();
		FragmentTransaction trans = getFragmentManager().beginTransaction();

		if (deviceType == 1) {
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainerSlave, glosarFragment);
			trans.commitAllowingStateLoss();

		} else {
			current_view = 15;
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainer, glosarFragment);
			trans.commitAllowingStateLoss();

		}

		currentFragment = 132;
	}

	/**
	 * Login screen, current_view 4. Its history code 137 has no case in saveHistory, so leaving it
	 * records nothing.
	 */
	private void loadLoginView() {

		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		loginFragment = new LoginFragment();

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.setCustomAnimations(animSlideIn, animSlideOut);
		trans.replace(R.id.frameTopContainer, loginFragment);
		trans.commitAllowingStateLoss();
		current_view = 4;
		currentFragment = 137;
		tabBar.highLightTabBar(4);

	}

	/**
	 * Calendar, history code 134, shown like the glossary; single-pane sets current_view 11.
	 */
	private void loadCalenderView() {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		calendarFragment = new CalendarFragment(this);

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		if (deviceType == 1) {
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainerSlave, calendarFragment);
			trans.commitAllowingStateLoss();
		} else {
			current_view = 11;
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainer, calendarFragment);
			trans.commitAllowingStateLoss();
		}

		currentFragment = 134;
	}

	/**
	 * Member page, history code 133, shown like the glossary; single-pane sets current_view 14.
	 */
	private void loadMember() {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		memeberFragment = new Member();

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		if (deviceType == 1) {
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainerSlave, memeberFragment);
			trans.commitAllowingStateLoss();
		} else {
			current_view = 14;
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainer, memeberFragment);
			trans.commitAllowingStateLoss();

		}

		currentFragment = 133;
	}

	/**
	 * Sponsor page in the top container; currentFragment keeps its old value.
	 */
	private void loadSponsor() {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.setCustomAnimations(animSlideIn, animSlideOut);
		trans.replace(R.id.frameTopContainer, new Sponsor());
		trans.commitAllowingStateLoss();
	}

	private void goToClientWebsite() {
		ExternalLinkBehavior exter;
		try {
			exter = new ExternalLinkBehavior(mainCtx);
			MessageAlertDialog dialog = new MessageAlertDialog(
					exter.getMessage(), new Callback() {

						@Override
						public Object callback(Object... params) {
							String url = Constants.AppCommonStringsBehavior.getClientWebsite();
							Intent i = new Intent(Intent.ACTION_VIEW);
							int wwwIndex = url.indexOf("www.");
							i.setData(Uri.parse(wwwIndex >= 0 ? "http://"
									+ url.substring(wwwIndex) : url));
							startActivity(i);

							return null;
						}
					}, new Callback() {

						@Override
						public Object callback(Object... params) {

							return null;
						}

					});
			dialog.setPositiveButtonText(exter.getPositiveButtonText());
			dialog.setNegativeButtonText(exter.getNegativeButtonText());
			dialog.show(getFragmentManager(), "externalLink");
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			onResourceNotFoundOrCorrupt();
		}

	}

	/**
	 * Shows the text with a single OK button; null text shows nothing.
	 */
	private void loadCustomMessageDialog(String str) {
		if (str != null) {

			MessageAlertDialog dialog = new MessageAlertDialog(str);
			dialog.setPositiveButtonText(Constants.AppCommonStringsBehavior.getOkButtonTitle());
			dialog.setPositiveButton(true);
			dialog.show(getFragmentManager().beginTransaction(),
					"customMsgDialog", true);
		}
	}

	/**
	 * Asks before opening the link in a viewer. Without the behaviour resource it shows the
	 * resource dialog and opens nothing.
	 */
	private void loadExternalLink(final String link) {

		ExternalLinkBehavior exter = null;
		try {
			exter = new ExternalLinkBehavior(mainCtx);
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			onResourceNotFoundOrCorrupt();
			return;
		}

		MessageAlertDialog dialog = new MessageAlertDialog(
				exter.getMessage(), new Callback() {

					@Override
					public Object callback(Object... params) {
						String externalLink = link;
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(externalLink));
						startActivity(i);
						return null;
					}
				}, new Callback() {

					@Override
					public Object callback(Object... params) {
						return null;
					}
				});
		dialog.setPositiveButtonText(exter.getPositiveButtonText());
		dialog.setNegativeButtonText(exter.getNegativeButtonText());
		dialog.show(getFragmentManager(), "externalLink");

	}

	/**
	 * Same as loadExternalLink, but with the home alert's message and button texts.
	 */
	private void loadExternalLinkHome(final String link) {

		ExternalLinkBehavior exter = null;
		try {
			exter = new ExternalLinkBehavior(mainCtx);
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			onResourceNotFoundOrCorrupt();
			return;
		}
		MessageAlertDialog dialog = new MessageAlertDialog(
				exter.getHomeAlertMessage(), new Callback() {

					@Override
					public Object callback(Object... params) {

						String externalLink = link;
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(externalLink));
						startActivity(i);
						return null;
					}
				}, new Callback() {

					@Override
					public Object callback(Object... params) {
						return null;
					}
				});
		dialog.setPositiveButtonText(exter.getHomeAlertPositiveButtonText());
		dialog.setNegativeButtonText(exter.getHomeAlertNegativeButtonText());
		dialog.show(getFragmentManager(), "externalLink");

	}

	/**
	 * Type 52 imprints are multi-page: the section is the numTree of the last TOC node whose name
	 * tree contains the information tag, or the given value when none does. Other types load the
	 * single-page imprint, expanding its information part with a fixed JavaScript call. A
	 * behaviour failure goes to onException and then falls through to the single page.
	 */
	private void loadImprint(String numTree) {
		try {
			ImprintBehavior imprintBehaviour = new ImprintBehavior();
			if (imprintBehaviour.getType() == 52) {
				ArrayList<ImprintNode> imprintToc = imprintBehaviour
						.getTocList();
				for (int item = 0; item < imprintToc.size(); item++) {
					if (imprintToc.get(item).getNameTree()
							.contains(Constants.IMPRINT_INFORMATION_TAG)) {
						numTree = imprintToc.get(item).getNumTree();
					}
				}

				loadMultiPageImprint(numTree);
				return;
			}
		} catch (ResourceNotFoundOrCorruptException e) {
			onException(e, 101);
		}
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		numTree = "javascript:expandInformation()";
		imprintFragment = new Imprint(numTree);

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		if (deviceType == 1) {
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainerSlave, imprintFragment);
			trans.commitAllowingStateLoss();
		} else {
			current_view = 19;
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainer, imprintFragment);
			trans.commitAllowingStateLoss();
		}

		currentFragment = 111;
	}

	/**
	 * Type 52 opens the imprint TOC; other types open the single-page imprint, history code 111.
	 */
	private void loadImprint() {
		try {
			ImprintBehavior imprintBehaviour = new ImprintBehavior();
			if (imprintBehaviour.getType() == 52) {
				loadImprintToc();
				return;
			}
		} catch (ResourceNotFoundOrCorruptException e) {
			onException(e, 101);
		}
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		imprintFragment = new Imprint();
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		if (deviceType == 1) {
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainerSlave, imprintFragment);
			trans.commitAllowingStateLoss();
		} else {
			current_view = 19;
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainer, imprintFragment);
			trans.commitAllowingStateLoss();
		}

		currentFragment = 111;
	}

	/**
	 * Product page for the numTree, history code 136. Single-pane sets current_view 19, the same
	 * id as the imprint.
	 */
	private void loadProductPage(String numTree) {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		ProductPageFragment = new Production();
		Bundle bundle = new Bundle();
		bundle.putString("NumTree", numTree);
		ProductPageFragment.setArguments(bundle);

		FragmentTransaction trans = getFragmentManager().beginTransaction();
		if (deviceType == 1) {
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainerSlave, ProductPageFragment);
			trans.commitAllowingStateLoss();
		} else {
			current_view = 19;
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainer, ProductPageFragment);
			trans.commitAllowingStateLoss();
		}

		currentFragment = 136;
	}

	/**
	 * Support, history code 114; single-pane sets current_view 13.
	 */
	private void loadSupport() {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		supportFragment = new Support();
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		if (deviceType == 1) {
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainerSlave, supportFragment);
			trans.commitAllowingStateLoss();
		} else {
			current_view = 13;
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainer, supportFragment);
			trans.commitAllowingStateLoss();
		}

		currentFragment = 114;
	}

	/**
	 * How-to-use, history code 129, always in the top container.
	 */
	private void loadHowToUse() {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		howToUseFragment = new HowToUseManager();
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		trans.setCustomAnimations(animSlideIn, animSlideOut);
		trans.replace(R.id.frameTopContainer, howToUseFragment);
		trans.commitAllowingStateLoss();

		currentFragment = 129;
		current_view = 7;
	}

	/**
	 * User guide, history code 113; current_view becomes 16 in both layouts.
	 */
	private void loadUserGuide() {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		userGuideFragment = new UserGuideManager(deviceType);
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		if (deviceType == 1) {
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainerSlave, userGuideFragment);
			trans.commitAllowingStateLoss();
		} else {
			trans.setCustomAnimations(animSlideIn, animSlideOut);
			trans.replace(R.id.frameTopContainer, userGuideFragment);
			trans.commitAllowingStateLoss();

		}

		currentFragment = 113;
		current_view = 16;
	}

	/**
	 * Plain network-error dialog that the mail actions show when there is no connection.
	 */
	private void showSingleMsgDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle(getString(R.string.network)).setMessage(
				getString(R.string.no_internet));
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Needs a connection. The behaviour JSON is read first and handed to MailManager, null when
	 * reading failed.
	 */
	private void doFeedback() {
		JSONObject obj = null;
		JSONReader reader = new JSONReader(this);
		try {
			obj = reader.readJsonFileToObject(Constants
					.getBehavioralFilePath(mainCtx));
		} catch (Exception e1) {
			LogCatManager.printLog(e1);
		}
		networkManager = new com.brimemex.utils.network.NetworkManager(this);
		if (networkManager.isConnectedToInternet()) {

			MailManager mailManager = new MailManager(this, obj);
			try {

				mailManager.sendFeedbackMail();

			} catch (JSONException e) {
				LogCatManager.printLog(e);
			}
		} else {
			showSingleMsgDialog();
		}
	}

	/**
	 * Same checks as doFeedback, then sends the recommendation mail.
	 */
	private void doRecommend() {
		JSONObject obj = null;
		JSONReader reader = new JSONReader(this);
		try {
			obj = reader.readJsonFileToObject(Constants
					.getBehavioralFilePath(mainCtx));
		} catch (Exception e1) {
			LogCatManager.printLog(e1);
		}
		com.brimemex.utils.network.NetworkManager networkManager = new com.brimemex.utils.network.NetworkManager(
				this);
		if ((networkManager.isConnectedToInternet())) {
			MailManager mailManager = new MailManager(this, obj);
			try {

				mailManager.sendRecommendMail();

			} catch (JSONException e) {
				LogCatManager.printLog(e);
			}
		} else {
			showSingleMsgDialog();
		}
	}

	/**
	 * Same checks as doFeedback, then runs the rating action.
	 */
	private void doRate() {

		JSONObject obj = null;
		JSONReader reader = new JSONReader(this);
		try {
			obj = reader.readJsonFileToObject(Constants
					.getBehavioralFilePath(mainCtx));
		} catch (Exception e1) {
			LogCatManager.printLog(e1);
		}
		com.brimemex.utils.network.NetworkManager networkManager = new com.brimemex.utils.network.NetworkManager(
				this);
		if ((networkManager.isConnectedToInternet())) {
			MailManager mailManager = new MailManager(this, obj);

			mailManager.rateFunction();

		} else {
			showSingleMsgDialog();
		}

	}

	/**
	 * Fragments push their pieces here. A RepeatedEntryException from HistoryManager drops the
	 * piece without notice.
	 */
	@Override
	public void onSaveHistory(HistoryBase piece) {
		try {
			this.historyManager.saveHistory(piece);
		} catch (RepeatedEntryException e) {

		}
	}

	private int getDeviceType() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
		if ((getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			deviceType = 0;
		} else {
			deviceType = 0;
		}
		return deviceType;
	}

	/**
	 * Asks the fragment on screen, chosen by currentFragment, to push its own history piece.
	 */
	private void saveHistory() {
		try {

			// Right after a history step the screen came from history, so nothing is recorded.
			// Either way isclickingHistoryTab is copied into postHistorytabClick and cleared.
			// onBackPressed sets isclickingHistoryTab, this call records the screen and sets
			// postHistorytabClick, and onBackPressed sets isclickingHistoryTab again so the loader
			// it calls records nothing.
			if (postHistorytabClick) {
				postHistorytabClick = isclickingHistoryTab;
				isclickingHistoryTab = false;

			}

			else {
				AppCommonUI commonUi = Constants.AppCommonUIBehavior;

				// Codes: 100 home, 109 info, 110 settings, 111 imprint, 113 user guide, 114
				// support, 119 tools, 120 imprint TOC, 121 multi-page imprint, 126 search, 127
				// TOC, 128 notes/bookmarks, 129 how-to-use, 130 content, 132 glossary, 133 member,
				// 134 calendar, 136 product page, 138 guideline download. Any other code, including
				// 137 for login, records nothing.
				switch (currentFragment) {
				case 100:
					if (commonUi.getAppType() == 1) {
						homeClassFragment.saveInHistory();
					} else {
						dynamicHome.saveInHistory();
					}
					break;
				case 127:
					tocLoaderFragment.saveInHistory();
					break;
				case 126:
					hideKeyboard();
					searchFragment.saveInHistory();
					break;
				case 110:
					settingFragment.saveInHistory();
					break;
				case 119:
					bbToolsFragment.saveInHistory();
					break;
				case 128:
					notesBookmarksExpandListViewFragment.saveInHistory();
					break;
				case 109:
					infoScreenFragment.saveInHistory();

					break;
				case 113:
					userGuideFragment.saveInHistory();
					break;
				case 120:
					imprintTocFragment.saveInHistory();
					break;
				case 111:
					imprintFragment.saveInHistory();
					break;
				case 114:
					supportFragment.saveInHistory();
					break;
				case 121:
					multipageImprintFragment.saveInHistory();
					break;
				case 132:
					glosarFragment.saveInHistory();
					break;
				case 135:
					newsToolFragment.saveInHistory();
					break;
				case 133:
					memeberFragment.saveInHistory();
					break;
				case 134:
					calendarFragment.saveInHistory();
					break;
				case 129:
					howToUseFragment.saveInHistory();
					break;

				case 130:
					contentView.saveInHistory();
					break;

				case 136:
					ProductPageFragment.saveInHistory();
					break;
				case 138:
					availableGlDownloadScreenFragment.saveInHistory();
					break;
				}

				postHistorytabClick = isclickingHistoryTab;
				isclickingHistoryTab = false;
			}
		} catch (NullPointerException e) {
			// A fragment field that is still null ends here and goes to onException.
			onException(e, 101);
		}

	}

	@Override
	public void onFragmentChange() {

		updateHistoryButton();

	}

	/**
	 * Keeps the soft keyboard hidden for this window and, when a view has focus, closes a keyboard
	 * that is already open.
	 */
	private void hideKeyboard() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		View view = this.getCurrentFocus();

		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * Creates the app profile from the behavioural JSON (null when unreadable), plus the database
	 * handler and JSON managers that the loaders and DynamicTocLoader use.
	 */
	public void loadAppProfile() {
		JSONObject obj = null;
		JSONReader jsonReader = new JSONReader(this);
		try {
			obj = jsonReader.readJsonFileToObject(Constants
					.getBehavioralFilePath(mainCtx));
		} catch (Exception e1) {
			LogCatManager.printLog(e1);
		}

		appProfile = new AppProfile(mainCtx, obj);
		customAnim = new ViewAnimation();
		dbnbHandler = new DataBaseHandler(this);
		jsonTocDataManager = new JsonTocDataManager(this);
		toolsDataManager = new JsonToolsDataManager(this);
		toolInfoProfile = new ToolInfoProfile(this);
		jsoanReader = new JsoanReader(this);
	}

	/**
	 * Two-pane only. Hides the master pane by sliding the top view left, or brings it back with a
	 * 500 ms slide from 400 px to the left.
	 */
	protected void fullScreenMode() {
		if (isFullScreen) {
			isFullScreen = false;

			TranslateAnimation anim = new TranslateAnimation(-400, 0, 0, 0);
			anim.setDuration(500);
			containerMaster.setAnimation(anim);
			containerMaster.setVisibility(View.VISIBLE);
		} else { // hide TOC

			isFullScreen = true;
			slideToLeft(lltopview, View.VISIBLE, 1000);
		}

	}

	/**
	 * Slides the view left by its own width over time ms, then hides containerMaster, whichever
	 * view was animated, when the 1300 ms timer ends.
	 */
	public void slideToLeft(final View view, final int visibility,
			final int time) {
		TranslateAnimation animate = new TranslateAnimation(0, -view.getWidth(),
				0, 0);

		animate.setDuration(time);

		view.startAnimation(animate);

		new CountDownTimer(1300, time) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				containerMaster.setVisibility(View.GONE);

			}
		}.start();

	}

	@Override
	public void onBackPressed() {
		// Back replays the previous history piece like the history-back tab, with the right slide.
		// It leaves through super.onBackPressed only when the history is empty or already at its
		// first entry. Content pages reopened from here get requestFrom 8.
		animSlideIn = R.anim.slide_in_right;
		animSlideOut = R.anim.slide_out_right;
		previousFragment = currentFragment;

		// let the content view handle back first
		if (currentFragment != 130
				|| (!contentView.onBackPressed())) {
			isclickingHistoryTab = true;
			if (postHistorytabClick == false) {
				historyManager.setSaveOnHistoryBack(true);
				saveHistory();
				isclickingHistoryTab = true;
			}
			{
				try {
					HistoryBase piece = historyManager.previous();

					int type = piece.getType();
					switch (type) {
					case 100:
						HomeScreenHistoryPiece homePiece = (HomeScreenHistoryPiece) piece;
						try {
							switch (Constants.AppCommonUIBehavior.getAppType()) {
							case 1:
								if (current_view != 0) {
									loadHomeView(1003,
											(homePiece.getPosItemName()));
								}
								break;
							case 2:
								if (current_view != 0) {
									loadHomeViewPharma();
								}
								break;
							}

						} catch (Exception e) {
							LogCatManager.printLog(e);
						}

						break;
					case 101:
					case 102:
						TocHistoryPiece tocPiece = (TocHistoryPiece) piece;

						if (tocPiece.getWhichToc() != 2) {
							try {

								NumberedNode numNode = tocPiece.getNumNode();
								LoadTocView(
										1004,
										"", tocPiece.getActiveGL(), (numNode
												.getGrandParent())
												+ "."
												+ (numNode.getParent())
												+ "."
												+ (numNode.getChild())
												+ "."
												+ (numNode.getGrandChild()),
										numNode.getLevel());
							} catch (Exception e) {
								LoadTocView(
										1003,
										"", tocPiece.getActiveGL(), "");
							}

						} else {
							LoadTocView(
									1006,
									"",
									tocPiece.getActiveGL(),
									(tocPiece.getGreatGrandPaPos())
											+ "."
											+ (tocPiece.getGrandPaPos())
											+ "."
											+ (tocPiece.getGrandChildPos())
											+ "."
											+ (tocPiece.getChildPos()));
						}
						break;
					case 103:
					case 104:
						SearchHistoryPiece searchPiece = (SearchHistoryPiece) piece;

						loadSearch(
								701,
								searchPiece.getType(),
								searchPiece.getSearchTag());
						break;
					case 105:
					case 106:

						NotesBookmarksHistoryPiece nbPiece = (NotesBookmarksHistoryPiece) piece;
						loadNBView(112, type == 106 ? 2 : 3);
						break;
					case 107:
					case 108:
						nbPiece = (NotesBookmarksHistoryPiece) piece;
						loadNBView(111, type == 108 ? 2 : 3);
						break;
					case 109:
						InfoviewHistoryPiece infoviewPiece = (InfoviewHistoryPiece) piece;

						loadInfoView(701);
						break;
					case 110:
						loadSettingsView();
						break;
					case 111:
						loadImprint();
						break;
					case 113:
						loadUserGuide();
						break;
					case 114:
						loadSupport();
						break;
					case 119:
						InfoviewHistoryPiece infoPiece = (InfoviewHistoryPiece) piece;
						loadBBToolsView(infoPiece.getExpandedItem());
						break;
					case 120:
						loadImprint();
						break;
					case 121:
						if (previousFragment != 121) {
							infoPiece = (InfoviewHistoryPiece) piece;
							loadMultiPageImprint(infoPiece.getNumTree());
						} else {
							multipageImprintFragment.loadFromHistory(
									(InfoviewHistoryPiece) piece,
									10);
						}
						break;
					case 129:
						loadHowToUse();
						break;
					case 135:
						loadNewsTool();
						break;

					case 134:
						loadCalenderView();
						break;
					case 133:
						loadMember();
						break;
					case 132:
						loadGlossar();
						break;
					case 136:
						ProductPageHistoryPiece productPiece = (ProductPageHistoryPiece) piece;
						loadProductPage(productPiece.getProductPage());
						break;
					case 124:
					case 125:
						if (previousFragment != 130) {
							ContentViewHistoryPiece contentPiece = (ContentViewHistoryPiece) piece;
							String pageName = contentPiece.getSearchTag();
							if (pageName == null) {
								pageName = contentPiece.getHtmlPage();
							} else {
								pageName = contentPiece.getHtmlPage()
										+ "#fullsearch_"
										+ contentPiece.getSearchTag();
							}
							loadContentView(contentPiece.getGuidelineNo(),
									pageName, contentPiece.getWhichToc(),
									8,
									contentPiece.isPdfVisible());
						} else {
							contentView.loadFromHistory(
									(ContentViewHistoryPiece) piece,
									10);
						}
						break;
					}

				} catch (FirstElementReachedException e) {
					super.onBackPressed();

				} catch (EmptyHistoryException e) {

					super.onBackPressed();
				}
			}
		}

	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	/**
	 * Refreshes the history tabs once a fragment animation ends.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {

		updateHistoryButton();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	/**
	 * Restores notes and bookmarks from the backup in the background behind a progress dialog. It
	 * copies the backup over the database, rescans the four note and bookmark tables for the
	 * current language, stores whether the copy worked as backup_restore, and runs XMLNBBackup.
	 */
	public class RestoredDB extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(getPleaseWaitMsg(
					appInfoManager.getCurrentLanguage()));
		}

		@Override
		protected Void doInBackground(Void... params) {

			isglrestore = setNBA();
			dbnbHandler.scanBookmarks(Constants.LANGUAGE_NAME);
			dbnbHandler.scanNotes(Constants.LANGUAGE_NAME);
			dbnbHandler.scanToolBookmarks(Constants.LANGUAGE_NAME);
			dbnbHandler.scanToolNotes(Constants.LANGUAGE_NAME);
			tempdataManager.connectDB();
			// Stored as the copy result, so a failed copy leaves the flag false and
			// onBackupRestore tries again on the next start.
			tempdataManager.setBoolean("backup_restore", isglrestore);

			tempdataManager.closeDB();

			tocLen = allGLToc.size();
			glTocGrid = new ArrayList<TocDataNode>();
			tempdataManager.connectDB();

			try {
				new XMLNBBackup(mainCtx, tempdataManager, dbnbHandler);
			} catch (ResourceNotFoundOrCorruptException e) {
				onException(e, 102);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			hideProgress();
		}
	}

	/**
	 * Runs only with an SD card. A missing backup file is created first; when a backup exists and
	 * backup_restore is still false, RestoredDB restores from it.
	 */
	@Override
	public void onBackupRestore() {
		try {
			boolean isr = false;
			fileManager = new FileManager(
					getApplicationContext());

			if (fileManager.ishavingSdCard()) {
				try {

					isr = fileManager.isBackupFileexistsOnSd();
					if ((isr == false)) {
						int issuccess = fileManager.createDbBackup_file();
						if (issuccess == 1)
							isr = true;
						else
							isr = false;
					}
				} catch (ResourceNotFoundOrCorruptException e) {
					LogCatManager.printLog(e);
					onResourceNotFoundOrCorrupt();
				}

				if (isr == true) {
					tempdataManager.connectDB();
					isr = tempdataManager.getBoolean("backup_restore");

					tempdataManager.closeDB();
					if (isr == false) {
						new RestoredDB().execute();

					}
				}
			}
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			onResourceNotFoundOrCorrupt(e.toString());
		}
	}

	/**
	 * Copies the SD backup file over the app database and returns true when at least one byte was
	 * copied. Nothing happens when external storage is not writable or the database file does not
	 * exist yet; a missing backup file is logged and gives false.
	 */
	public boolean setNBA() {
		boolean status1 = false;

		try {
			File sd = Environment.getExternalStorageDirectory();
			if (sd.canWrite()) {
				String backupFolderpath = null;
				try {

					SettingBehaviour common = new SettingBehaviour(mainCtx);

					backupFolderpath = common.getBackUpFolder();
				} catch (ResourceNotFoundOrCorruptException e) {
					LogCatManager.printLog(e);
					onResourceNotFoundOrCorrupt();
				}
				String sdcarddbName = "database_nb_dgk.sqlite";
				String backupDBPath = "." + backupFolderpath + File.separator + sdcarddbName;

				File currentDB = getDatabasePath("database_nb_dgk");
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {
					FileInputStream backupStream = new FileInputStream(backupDB);
					FileChannel src = backupStream.getChannel();
					FileOutputStream currentStream = new FileOutputStream(currentDB);
					FileChannel dst = currentStream.getChannel();
					long bytescopyed = dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
					status1 = (bytescopyed > 0) ? true : false;
				}
			}
		} catch (FileNotFoundException e1) {
			LogCatManager.printLog(e1);
		} catch (IOException e) {
			LogCatManager.printLog(e);
		}
		return status1;
	}

	/**
	 * When settings are already showing as the tab bar is created, their highlight is applied
	 * again before the history tabs are refreshed.
	 */
	@Override
	public void onTabbarCreatedListener(Object... val) {
		if (current_view == 10) {
			if (tabBar != null) {
				tabBar.highLightTabBar(10);
			}
		}
		updateHistoryButton();
	}

	/**
	 * Builds the list of disabled history tabs, 101 for back and 102 for forward. After ordinary
	 * navigation forward is always disabled and back only when there is no previous entry;
	 * otherwise each follows hasNext and hasPrevious. Nothing happens until both the history
	 * manager and the tab bar exist, and each call clears nonHistoryButtonClick.
	 */
	private void updateHistoryButton() {
		if (historyManager != null && tabBar != null && nonHistoryButtonClick) {
			disableButton = new ArrayList<Integer>();
			if (!historyManager.hasNext() || nonHistoryButtonClick) {
				disableButton.add(102);
			}
			if (!historyManager.hasPrevious() || (!nonHistoryButtonClick)) {
				disableButton.add(101);
			}
			tabBar.disableHistoryBtn(disableButton);
			nonHistoryButtonClick = false;
		} else if (historyManager != null && tabBar != null) {
			disableButton = new ArrayList<Integer>();
			if (!historyManager.hasNext()) {
				disableButton.add(102);
			}
			if (!historyManager.hasPrevious()) {
				disableButton.add(101);
			}
			tabBar.disableHistoryBtn(disableButton);
			nonHistoryButtonClick = false;
		}
	}

	/**
	 * Main startup once the language is settled: constants and behaviours for the current
	 * language, then prepareLayout and initializeMain, whose DynamicTocLoader leads to
	 * onAsychCompleted. On a first open analytics is switched on when the settings say so, and the
	 * first-open status is then set to true.
	 */
	public void loadAppInitialPackageData() {
		Constants.initInitialData(mainCtx);
		Constants.initData(mainCtx);
		appInfoManager = new AppInfoManager(mainCtx);

		try {
			SettingBehaviour setting = new SettingBehaviour(mainCtx);
			CommonStringBehavior common = Constants.AppCommonStringsBehavior;
			Constants.APP_NAME = common.getAppName();
			Constants.BACKUP_FOLDER = setting.getBackUpFolder();
		} catch (ResourceNotFoundOrCorruptException e1) {
			LogCatManager.printLog(e1);
			onException(e1, 101);
		}
		Constants.LANGUAGE_NAME = appInfoManager.getCurrentLanguage();
		jsoanReader = new JsoanReader(this);

		prepareLayout();

		initializeMain();

		// The splash is removed through a runnable posted to layoutMain from a helper thread, so
		// it runs on the UI thread after the layout work already queued.
		new Thread(new Runnable() {

			@Override
			public void run() {
				View v = findViewById(R.id.layoutMain);
				v.post(new Runnable() {

					@Override
					public void run() {
						removeWelcomeSplash();
					}
				});

			}
		}).start();
		try {
			if (!appInfoManager.getFirstOpenStatus()) {

				SettingBehaviour settingBeh = new SettingBehaviour(mainCtx);
				if (settingBeh.isGoogleAnalyticsByDefaultOn()) {
					objGoogleAnalytics.catchOnstart();
					objGoogleAnalytics.On();

				}
			} else {
				if (objGoogleAnalytics.isOn()) {
					objGoogleAnalytics.catchOnstart();
				}
			}
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
			onResourceNotFoundOrCorrupt();
		}
		appInfoManager.setFirstOpenStatus(true);
	}

	/**
	 * Deletes depth first and returns false when any deletion fails; because of the short-circuit
	 * &&, remaining entries are not tried after a failure. A missing path throws
	 * FileNotFoundException.
	 */
	public boolean deleteRecursive(File path) throws FileNotFoundException {
		if (!path.exists())
			throw new FileNotFoundException(path.getAbsolutePath());
		boolean ret = true;
		if (path.isDirectory()) {
			for (File f : path.listFiles()) {
				ret = ret && deleteRecursive(f);
			}
		}
		return ret && path.delete();
	}

	/**
	 * Shows a new ProgressDialog in the shared field; hideProgress dismisses only the one shown
	 * last.
	 */
	public void showProgress(String message) {
		progressDialog = ProgressDialog.show(
				mainCtx, "", message);
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Unpacks the resource archive into the base resource path behind a progress dialog in the
	 * device language (or the default one), then continues startup.
	 */
	private class UnzipExeternalData extends AsyncTask<Integer, Long, Boolean> {

		@Override
		protected void onPreExecute() {
			try {
				fileManager = new FileManager(mainCtx);
			} catch (ResourceNotFoundOrCorruptException e2) {
				LogCatManager.printLog(e2);
				onResourceNotFoundOrCorrupt(e2.toString());
			}
			super.onPreExecute();
			if (base.isLanguageAvailable(Locale.getDefault().getLanguage())) {
				showProgressDialog(getPleaseWaitMsg(
						Locale.getDefault().getLanguage().toUpperCase()));
			} else {
				showProgressDialog(getPleaseWaitMsg(base.getDefaultLanguage()));
			}
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean downState = false;
			fileManager.createFolderOnSdCard();
			DownloadFileManager downloadFileManager = new DownloadFileManager(
					mainCtx);
			// Test mode unpacks a test archive named after the app. Otherwise resources.zip is
			// unpacked, given its name and the .temp path on external storage, and the temporary
			// zip and folder are deleted afterwards.
			if (Constants.TEST_MODE) {
				downState = downloadFileManager
						.unzipData(Constants.TestResourceData + File.separator
								+ "resources_"
								+ getResources().getString(R.string.app_name)
								+ ".zip", Constants.getBaseResoursePath(mainCtx),
								new ProgressListener() {

									@Override
									public void onProgress(long progress,
											long total) {
										publishProgress(progress, total);
									}
								});
			} else {
				downState = downloadFileManager.unzipData(
						"resources.zip",
						Environment.getExternalStorageDirectory()
								+ File.separator + ".temp"
								+ File.separator
								+ "resources.zip",
						Constants.getBaseResoursePath(mainCtx),
						new ProgressListener() {

							@Override
							public void onProgress(long progress, long total) {
								publishProgress(progress, total);
							}
						});
				new File(Environment.getExternalStorageDirectory()
						+ File.separator + ".temp"
						+ File.separator + "resources.zip")
						.delete();
				new File(Environment.getExternalStorageDirectory()
						+ File.separator + ".temp")
						.delete();
			}
			return downState;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissProgress();
			// Startup continues with onContinueButtonListener, and automatic backup is switched
			// on.
			onContinueButtonListener();
			tempdataManager = new TemporaryDataManager(mainCtx);
			tempdataManager.connectDB();
			tempdataManager
					.setBoolean("is_auto_backup", true);
			tempdataManager.closeDB();
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			updateProgress(values[0], values[1]);
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Separate progress dialog with a progress value, used by the unpacking task.
	 */
	private void showProgressDialog(String message) {
		progressDiag = new com.brimemex.dialog.ProgressDialog(mainCtx, message);
		progressDiag.show();
	}

	private void updateProgress(long progress, long total) {
		if (progressDiag != null) {
			progressDiag.UpdateProgress(progress, total);
		}
	}

	private void dismissProgress() {
		if (progressDiag != null) {
			progressDiag.dismiss();
		}
	}

	public void showOneButtonAlert(Context activity, int icon, int title,
			int requestTaskCode, int message, int positivebuttonText) {
		new MessageAlertDialog(String.valueOf(message), new Callback() {

			@Override
			public Object callback(Object... params) {

				return 1;
			}
		});

		loadAppInitialPackageData();
	}

	@Override
	public void homeItemClicked(String hashId, String target, String extraInfo) {
		animSlideIn = R.anim.slide_in_left;
		animSlideOut = R.anim.slide_out_left;
		nonHistoryButtonClick = true;
		// "#View" opens target as a view id. "#LastView" treats target as a tab id (101/102 are
		// history steps). Web links in "#ExternalLink" get a confirmation dialog; a PDF opens as
		// view 1009.
		if (hashId.contains("#View")) {
			isclickingHistoryTab = false;
			loadView(target, 0, extraInfo);
		} else if (hashId.contains("#LastView")) {
			tabbaritemclicked(Integer.parseInt(target));
		} else if (hashId.contains("#ExternalLink")) {
			if ((extraInfo.contains("http://") || extraInfo.contains("https://") || extraInfo
					.contains("www."))) {
				loadView(String.valueOf(1006), 0,
						extraInfo);
			} else if (extraInfo.endsWith(".pdf")) {
				loadView(String.valueOf(1009), 0, extraInfo);
			}
		}
	}

	/**
	 * Parses "gl#toc#pdf#page": "2#1#1#a.html" opens page a.html of guideline 2 in TOC 1 with the
	 * PDF visible. An empty string opens nothing; fewer than four parts throw.
	 */
	public void loadDirectContentFromPharmaHome(String ExtraString,
			int requestFrom) {

		if (!ExtraString.equals("")) {
			boolean isPdfVisible = false;
			String hierarchy[] = ExtraString.split("#");

			if (Integer.valueOf(hierarchy[2]) == 1) {
				isPdfVisible = true;
			}
			int glno = Integer.valueOf(hierarchy[0]);
			int whichToc = Integer.valueOf(hierarchy[1]);
			String htmlFileName = hierarchy[3];
			loadContentView(glno, htmlFileName, whichToc, requestFrom,
					isPdfVisible);

		}
	}

	/**
	 * After a content update the next screen change is recorded.
	 */
	@Override
	public void onUpdateContentListener() {
		postHistorytabClick = false;
	}

	/**
	 * Settles the language. DocCheck may take over first. A multilingual app on its first open,
	 * before the language dialog was answered in this process, asks whether to use the device
	 * language; both answers call onLanguageChange with the device language if available, else the
	 * default, and the positive one also opens settings. Otherwise loadAppInitialPackageData runs;
	 * a single-language app without a stored language stores the default and runs again.
	 */
	@Override
	public void onContinueButtonListener(Object... val) {
		initializeMode = true;
		appInfoManager = new AppInfoManager(
				mainCtx);

		Constants.isMultilingual = base.isMultilingual();

		boolean docCheck = false;
		if (appInfoManager.getCurrentLanguage().equals("")) {
			docCheck = docCheckLogin(Locale.getDefault().getLanguage()
					.toUpperCase());
		} else {
			docCheck = docCheckLogin(appInfoManager.getCurrentLanguage());
		}
		if (!docCheck) {
			if (Constants.isMultilingual) {
				boolean firstTime = false;
				firstTime = appInfoManager.getFirstOpenStatus() == false ? true
						: false;
				if (firstTime && !Constants.appFirstDialogStatus) {
					goToSettingView = false;
					MessageDialog dialogBehavior = null;
					try {
						dialogBehavior = base
								.getLanguageDialogBehaviorFromLanguageCode(Locale
										.getDefault().getLanguage());
						if (dialogBehavior == null) {
							dialogBehavior = base
									.getLanguageDialogBehaviorFromLanguageCode(base
											.getDefaultLanguage());
						}
					} catch (ResourceNotFoundOrCorruptException e) {
						LogCatManager.printLog(e);
						onResourceNotFoundOrCorrupt();
					}
					MessageAlertDialog dialog = new MessageAlertDialog(
							dialogBehavior.getMessage().replace(
									"@language",
									Locale.getDefault()
											.getDisplayLanguage()),
							new Callback() {

								@Override
								public Object callback(Object... params) {
									goToSettingView = true;
									Constants.appFirstDialogStatus = true;
									if (base.isLanguageAvailable(Locale
											.getDefault().getLanguage())) {
										onLanguageChange(Locale.getDefault()
												.getLanguage().toUpperCase());
									} else {
										onLanguageChange(base
												.getDefaultLanguage());
									}

									return null;
								}

							}, new Callback() {

								@Override
								public Object callback(Object... params) {
									goToSettingView = false;
									Constants.appFirstDialogStatus = true;
									if (base.isLanguageAvailable(Locale
											.getDefault().getLanguage())) {
										onLanguageChange(Locale.getDefault()
												.getLanguage().toUpperCase());
									} else {
										onLanguageChange(base
												.getDefaultLanguage());
									}

									return null;
								}

							});
					dialog.setTitle(dialogBehavior.getTitle());
					// The positive button shows the second text and the negative button the first.
					dialog.setPositiveButtonText(dialogBehavior
							.getButtonText()[1]);
					dialog.setNegativeButtonText(dialogBehavior
							.getButtonText()[0]);
					dialog.show(getFragmentManager().beginTransaction(),
							"languageDialog1", true);

				} else {
					loadAppInitialPackageData();
				}

			} else {
				if (!appInfoManager.getCurrentLanguage().equals("")) {
					loadAppInitialPackageData();
				} else {
					appInfoManager.setCurrentLanguage(base.getDefaultLanguage());
					this.onContinueButtonListener(base.getDefaultLanguage());
				}
			}
		}
	}

	/**
	 * Shown once per language switch: the just-changed flag is cleared before the dialog, and the
	 * positive answer deletes the previous language's resource folder.
	 */
	public void deleteOtherLanguageData() {
		if (appInfoManager.isLanguageJustChanged()) {
			appInfoManager.setLanguageJustchanged(false);
			try {
				DeleteLangDataDialogBehavior data = new DeleteLangDataDialogBehavior(
						mainCtx);
				MessageAlertDialog dialog = new MessageAlertDialog(
						data.getMessage(), new Callback() {

							@Override
							public Object callback(Object... params) {
								try {
									deleteRecursive(new File(
											Constants.getPreviousResoursePath(mainCtx)));
									appInfoManager
											.setLanguageJustchanged(false);
								} catch (FileNotFoundException e) {
									LogCatManager.printLog(e);
								}
								return null;
							}

						}, new Callback() {

							@Override
							public Object callback(Object... params) {
								appInfoManager.setLanguageJustchanged(false);
								return null;
							}

						});
				dialog.setTitle(data.getTitle());
				dialog.setPositiveButtonText(data.getPositiveButtonText());
				dialog.setNegativeButtonText(data.getNegativeButtonText());
				dialog.show(getFragmentManager().beginTransaction(),
						"deleteLanguageTag1", true);
			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
				onResourceNotFoundOrCorrupt();
			}
		}
	}

	/**
	 * Offers to download the current language package again or to quit; home is loaded behind the
	 * dialog at once.
	 */
	@Override
	public void onResourceNotFoundOrCorrupt(Object... val) {
		MessageAlertDialog dialog = new MessageAlertDialog(
				getString(R.string.resource_not_found_txt), new Callback() {

					@Override
					public Object callback(Object... params) {
						try {
							downloadLanguagePackage(appInfoManager
									.getCurrentLanguage());
						} catch (ResourceNotFoundOrCorruptException e) {
							LogCatManager.printLog(e);
						}
						return null;
					}
				}, new Callback() {

					@Override
					public Object callback(Object... params) {
						finish();
						return null;
					}

				});
		dialog.setPositiveButtonText(getString(R.string.download_txt));
		dialog.setNegativeButtonText(getString(R.string.exit_app_txt));
		dialog.show(getFragmentManager().beginTransaction(),
				"resourceNotFound1", true);
		loadView(String.valueOf(0), -1, "");
	}

	/**
	 * val[0] is the language code; a non-null second argument also opens settings afterwards, and
	 * a missing one is caught. With the package on disk the history is swapped, the language
	 * stored and the startup flow run again; otherwise the package is downloaded and request 500
	 * comes back here. Returns true only in the first case.
	 */
	@Override
	public boolean onLanguageChange(Object... val) {
		boolean status = false;
		languageBeingDownloaded = (String) val[0];

		try {
			if (val[1] != null)
				goToSettingView = true;
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		if (isCurrentLanguagePackageAvailable(languageBeingDownloaded)) {
			afterLanguageChange();
			appInfoManager.setCurrentLanguage(languageBeingDownloaded);
			appInfoManager.setLanguageJustchanged(true);

			onContinueButtonListener();

			isclickingHistoryTab = true;
			status = true;
		} else {
			try {
				downloadLanguagePackage(languageBeingDownloaded);
			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
				onResourceNotFoundOrCorrupt();
			}
		}
		return status;
	}

	/**
	 * Starts OnRequestDownloader for the language's package link, given both as a one-item list
	 * and as a single URL, into the base resource path, with request code 500.
	 */
	public void downloadLanguagePackage(String language)
			throws ResourceNotFoundOrCorruptException {

		languageBeingDownloaded = language;
		Intent intent = new Intent(MainActivity.this,
				OnRequestDownloader.class);
		ArrayList<String> urlsList = new ArrayList<String>();
		urlsList.add(base.getPackageLinkFromLanguageCode(language));
		intent.putExtra("content_download_url_list", urlsList);
		intent.putExtra("content_download_url", base.getPackageLinkFromLanguageCode(language));
		intent.putExtra("device_destination_file_path",
				Constants.getBaseResoursePath(mainCtx));
		intent.putExtra("download_view_type", 0);
		intent.putExtra("download_view_user_message",
				"Downloading Package...");
		startActivityForResult(intent, 500);
	}

	/**
	 * A language counts as installed when its behavioural JSON exists, for example at
	 * <base>/DE/BehavioralFile/BehavioralFile.json.
	 */
	private boolean isCurrentLanguagePackageAvailable(String languageName) {
		File file = new File(Constants.getBaseResoursePath(mainCtx)
				+ File.separator + languageName
				+ "/BehavioralFile/BehavioralFile.json");
		return file.exists();
	}

	/**
	 * With per-language history, the current history is saved under the old language and cleared;
	 * an empty history is only logged.
	 */
	@Override
	public void beforeLanguageChange(Object... val) {
		if (historyChangeFlag) {
			try {
				historyManager.saveHistoryInDatabase(appInfoManager
						.getCurrentLanguage());
				historyManager.clear();
			} catch (EmptyHistoryException e) {
				LogCatManager.printLog(e);
			}
		}
	}

	/**
	 * Loads the new language's history, or flushes the shared history.
	 */
	@Override
	public void afterLanguageChange(Object... val) {
		if (historyChangeFlag) {
			historyManager.loadHistory(appInfoManager.getCurrentLanguage());
		} else {
			historyManager.flush();
		}
	}

	/**
	 * val[0] holds the message shown in a single-button dialog.
	 */
	@Override
	public void onLanguageChangeError(Object... val) {
		MessageAlertDialog dialog = new MessageAlertDialog();
		dialog.setPositiveButton(true);
		dialog.setMessage(val[0].toString());
		dialog.show(getFragmentManager(), "downloadDialog1");
		if (historyChangeFlag) {
			historyManager.loadHistory();
		}
	}

	/**
	 * Shows the message in val[0]; OK still installs whatever the intent lists.
	 */
	public void onDownloadError(final Intent data, Object... val) {
		MessageAlertDialog dialog = new MessageAlertDialog(val[0].toString(),
				new Callback() {

					@Override
					public Object callback(Object... params) {
						installGuideline(data);
						return 1;
					}
				});
		dialog.setPositiveButton(true);
		dialog.show(getFragmentManager(), "downloadDialog1");
		if (historyChangeFlag) {
			historyManager.loadHistory();
		}
	}

	/**
	 * Back is swallowed during initialization; every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (initializeMode) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Code 101 returns to home unless it is already shown, and pharma apps also show the resource
	 * dialog; 102 finishes the activity; any other code is only logged.
	 */
	@Override
	public void onException(Exception ex, int taskToDo) {
		LogCatManager.printLog(ex);
		switch (taskToDo) {
		case 101:
			try {
				switch (Constants.AppCommonUIBehavior.getAppType()) {
				case 1:
					if (current_view != 0) {
						isclickingHistoryTab = true;
						loadHomeView(1003, "");
					}
					break;
				case 2:
					if (current_view != 0) {
						isclickingHistoryTab = true;
						onResourceNotFoundOrCorrupt(ex);
						loadHomeViewPharma();
					}
					break;
				}
			} catch (Exception e) {
				LogCatManager.printLog(e);
				LogCatManager.printLog(ex);
			}
			break;
		case 102:
			if (Constants.TEST_MODE)
				Toast.makeText(mainCtx, "Exception occured please logs!",
						Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
	}

	/**
	 * A page change inside a fragment: true makes the next screen change recorded, false leaves
	 * the flags as after a history step.
	 */
	@Override
	public void onPageChanged(boolean flag) {
		nonHistoryButtonClick = true;
		postHistorytabClick = (flag ? false : true);

		updateHistoryButton();
	}

	@Override
	public void onAppResume() {

	}

	private void doCheck() {
		mChecker.checkAccess(mLicenseCheckerCallback);
	}

	/**
	 * Posted through mHandler, so it runs on the main thread where onCreate created it. State 1
	 * closes the progress dialog, stores isLicenseChecked so later starts skip the check, and
	 * starts the app; other states do nothing.
	 */
	void displayResult(final String result, final int state) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (state) {
				case 1:
					proDialog.dismiss();
					securedSharedPreferences.put("isLicenseChecked",
							"true");
					triggerAppStart();
					break;
				}
			}
		});
	}

	/**
	 * Builds the non-cancelable license dialog. Id 1 offers retry, which shows the progress dialog
	 * and checks again; any other id offers buying, which opens the store page for this package
	 * and finishes. Quit finishes.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		proDialog.dismiss();
		final boolean bRetry = id == 1;

		return new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(licenseDialogBehavior.getTitle())
				.setMessage(
						bRetry ? licenseDialogBehavior.getRetryBody()
								: licenseDialogBehavior.getBody())
				.setPositiveButton(
						bRetry ? licenseDialogBehavior.getRetryText()
								: licenseDialogBehavior.getBuyText(),
						new DialogInterface.OnClickListener() {

							boolean mRetry = bRetry;

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								if (mRetry) {
									proDialog = ProgressDialog
											.show(MainActivity.this,
													"",
													licenseDialogBehavior
															.getCheckingLicense());
									doCheck();
								}

								else {
									Intent marketIntent = new Intent(
											Intent.ACTION_VIEW, Uri
													.parse("market://details?id="
															+ getPackageName()));
									startActivity(marketIntent);
									finish();
								}
							}

						})
				.setNegativeButton(licenseDialogBehavior.getQuitText(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}

						}).create();

	}

	/**
	 * Posts showDialog with 1 for retry or 0 for buy.
	 */
	void displayDialog(final boolean showRetry) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				setProgressBarIndeterminateVisibility(false);
				showDialog(showRetry ? 1 : 0);
			}

		});
	}

	@Override
	public void onImprintTocItemClick(TreeViewNode node) {
		loadMultiPageImprint(node.getNumTree());
	}

	/**
	 * Multi-page imprint at numTree, history code 121 and current_view 27, added to the back
	 * stack.
	 */
	private void loadMultiPageImprint(String numTree) {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		multipageImprintFragment = new com.brimemex.multiPageImprint.Imprint();
		Bundle bundle = new Bundle();
		bundle.putString("NumTree", numTree);
		multipageImprintFragment.setArguments(bundle);
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		ft.setCustomAnimations(animSlideIn, animSlideOut);

		ft.replace(R.id.frameTopContainer, multipageImprintFragment).addToBackStack(null).commitAllowingStateLoss();

		current_view = 27;

		currentFragment = 121;

		if (tabBar != null) {
			tabBar.highLightTabBar(current_view);
		}
	}

	/**
	 * Imprint TOC, history code 120 and current_view 28, added to the back stack.
	 */
	private void loadImprintToc() {
		if (isclickingHistoryTab == false) {
			saveHistory();
		}
		imprintTocFragment = new ImprintToc();

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(animSlideIn, animSlideOut);
		ft.replace(R.id.frameTopContainer, imprintTocFragment).addToBackStack(
				null).commitAllowingStateLoss();

		currentFragment = 120;
		current_view = 28;
		if (tabBar != null) {
			tabBar.highLightTabBar(current_view);
		}
	}

	@Override
	public void onFragmentStop() {
	}

	/**
	 * Only "#View" entries navigate, with the extra passed on as the first extra.
	 */
	@Override
	public void dropdownItemClicked(String hashId, String target,
			String extraInfo) {
		if (hashId.contains("#View")) {
			isclickingHistoryTab = false;
			onLoadFragment(Integer.parseInt(target), (Object) extraInfo);
		}
	}

	@Override
	public void openPdfFile(String fileName) {
		// Builds a content URI for the file from the package provider (FileProvider) and lets the
		// viewer read it. If no viewer exists, the store search is offered.
		File internalFile = new File(Constants.getPDFFilePath(mainCtx)+File.separator+fileName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				FileProvider.getUriForFile(this, getPackageName() + ".provider",
						internalFile), "application/pdf");
		// NO_HISTORY keeps the viewer out of the back stack, and the read grant lets it open the
		// content URI. getUriForFile throws IllegalArgumentException for a file outside the
		// provider's configured paths.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MainActivity.this);
			builder.setTitle("App not found!");
			builder.setMessage("Download app");
			builder.setPositiveButton("Confirm",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent marketIntent = new Intent(
									Intent.ACTION_VIEW);
							marketIntent
									.setData(Uri.parse("market://search?q=pdf"));
							try {
								startActivity(marketIntent);
							} catch (ActivityNotFoundException e) {
							}
						}
					});
			builder.setNegativeButton("Cancel", null);

			builder.create().show();
		}
	}

	/**
	 * Shares the PDF as an attachment stream through ACTION_SEND with fixed extras, granting read
	 * access to the content URI; without a matching app the same store search is offered.
	 */
	@Override
	public void sendPdfFile(String fileName) {
		File internalFile = new File(Constants.getPDFFilePath(mainCtx)+File.separator+fileName);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "user@mail.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT, "this is test");
		intent.putExtra(Intent.EXTRA_TEXT, "Test email");
		intent.putExtra(Intent.EXTRA_STREAM,
				FileProvider.getUriForFile(this, getPackageName() + ".provider",
						internalFile));
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MainActivity.this);
			builder.setTitle("App not found!");
			builder.setMessage("Download app");
			builder.setPositiveButton("Confirm",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent marketIntent = new Intent(
									Intent.ACTION_VIEW);
							marketIntent
									.setData(Uri.parse("market://search?q=pdf"));
							try {
								startActivity(marketIntent);
							} catch (ActivityNotFoundException e) {
							}
						}
					});
			builder.setNegativeButton("Cancel", null);

			builder.create().show();
		}
	}

	/**
	 * Installs only when the result lists downloaded items; tocLen takes their count.
	 */
	public void installGuideline(Intent data) {
		downloadItemList = (ArrayList<DownloadItemInfo>) data
				.getSerializableExtra("guideline_download_item_list");

		if (downloadItemList != null) {
			tocLen = downloadItemList.size();
			downLoadGL(data);

		}
	}

	/**
	 * Empties the home grid configuration and rebuilds it on a background thread, then restarts on
	 * the UI thread.
	 */
	public void downLoadGL(Intent data) {
		showProgress(getPleaseWaitMsg(
				appInfoManager.getCurrentLanguage()));
		downloadItemList = (ArrayList<DownloadItemInfo>) data
				.getSerializableExtra("guideline_download_item_list");
		downloadItemLength = downloadItemList.size();
		Thread checkContentUpdateThread = new Thread() {
			@Override
			public void run() {
				String[] toc = jsonTocDataManager.guidelineOrder.split(";");
				int tocLen = toc.length;
				tempdataManager.connectDB();
				tempdataManager.getString("guidelines_config");
				tempdataManager.setString("guidelines_config", "");
				tempdataManager.closeDB();
				// the guidelines just downloaded count as downloaded (guidelineNo is static no + 1)
				for (DownloadItemInfo item : downloadItemList) {
					if (item.downloaded_state == 1) {
						dbnbHandler.addGuideline(item.guidelineName, String.valueOf(item.guidelineNo - 1), 1, 1, "");
					}
				}
				// toc[i] and allGLToc.get(i) are paired by index, and only downloaded guidelines
				// get entries. With order "0;2", if only the second guideline in allGLToc is
				// downloaded, the grid holds FOLDER_GL_3 alone.
				for (int toc_order = 0; toc_order < tocLen; toc_order++) {
					if (dbnbHandler.isGlDownloaded(allGLToc.get(toc_order)
							.getGuidelineName(), String.valueOf(allGLToc
							.get(toc_order).getGuidelineStaticNo()))) {
						addNewGuideline("FOLDER_GL_"
								+ (Integer.parseInt(toc[toc_order]) + 1), false);
					}
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						restartApp();

					}
				});
			}
		};
		checkContentUpdateThread.start();
	}

	/**
	 * "FOLDER_GL_4" gives position 3, which indexes the landing-page flags and the folder
	 * configuration. An open folder dialog tagged "folder" is dismissed first. Landing-page
	 * folders replace the top container and set current_view 1; others open as a dialog.
	 */
	@Override
	public void handleHomeFolderIconsClick(String homeScreenItemPosName) {

		showProgress(getPleaseWaitMsg(
				Constants.LANGUAGE_NAME));
		int position = Integer.parseInt(homeScreenItemPosName.replace(
				"FOLDER_GL_", "")) - 1;
		landingPageViewEnable = Boolean
				.valueOf(jsonTocDataManager
						.getGuidelineLandingPageFolderViewStatusList()[position]);
		DialogFragment previousFolder = (DialogFragment) getFragmentManager()
				.findFragmentByTag("folder");
		if (previousFolder != null) {
			previousFolder.dismiss();
		}
		String[] returnedValues = homeClassFragment.giveViewFolderConfiguration(position);
		Bundle bundle = new Bundle();
		bundle.putStringArray("folder_config", returnedValues);
		if (landingPageViewEnable) {

			landingPageHomeScreenFolder = new LandingPageHomeScreenFolder();

			landingPageHomeScreenFolder.setArguments(bundle);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
			ft.replace(R.id.frameTopContainer, landingPageHomeScreenFolder).commitAllowingStateLoss();

			current_view = 1;

		} else {

			homeScreenFolder = new Home_Screen_Folder();

			homeScreenFolder.setArguments(bundle);
			homeScreenFolder.show(getFragmentManager(), "folder");

		}
		hideProgress();
	}

	/**
	 * Maps screen density to grid size, image folder and items per page. At xhdpi and 720 px wide,
	 * 24 dp is 48 px, giving 672 x 840 and 20 items. mdpi keeps the full width with height 370 and
	 * 12 items; densities not listed use height 556 and 16 items.
	 */
	@Override
	public DynamicGridParameterNode getGridSizeInfo(PagedDragDropGrid gridGL) {
		DynamicGridParameterNode gridParameterInfo = new DynamicGridParameterNode();

		LinearLayout.LayoutParams params;

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridGL.getLayoutParams();
		dispMetrics = new DisplayMetrics();
		display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dispMetrics);
		int width = dispMetrics.widthPixels;

		switch (dispMetrics.densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
			params = new LinearLayout.LayoutParams(width, 370);
			densityFolder = "hdpi";
			itemsinSGLPage = 12;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, dispMetrics);
			params = new LinearLayout.LayoutParams(width, 556);
			densityFolder = "hdpi";
			itemsinSGLPage = 12;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dispMetrics);
			params = new LinearLayout.LayoutParams(width, 840);
			itemsinSGLPage = 20;
			densityFolder = "xhdpi";
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, dispMetrics);
			params = new LinearLayout.LayoutParams(width, 1200);
			itemsinSGLPage = 20;
			densityFolder = "xxhdpi";
			break;
		default:
			params = new LinearLayout.LayoutParams(width, 556);
			itemsinSGLPage = 16;
			itemsinSGLPage = 16;
			densityFolder = "hdpi";
			break;
		}
		// setting grid layout params and saving configuration parameters for other fragments usage
		gridParameterInfo.setParameters(params);
		gridParameterInfo.setDensityFolderName(densityFolder);
		gridParameterInfo.setItemsinSinglePage(itemsinSGLPage);

		return gridParameterInfo;
	}

}
