/*
 * Holds the app's shared constants and static state, and builds file paths for each resource under
 * the app's internal files folder, inside a subfolder named after the current language read from
 * AppInfoManager. initInitialData must run first: it reads the root multiLang.json, picks and
 * stores the language on a run where the first-open status is false, and then loads that
 * language's BehavioralFile.json together with the shared behaviour objects. initData then reads
 * toc.json from the same language folder, and setItemsInSinglePage sizes list pages from screen
 * density. Every path getter reads the stored language again on each call, so a language switch
 * shows up on the next call.
 */
package com.brimemex.appbehavior;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;

import com.brimemex.utils.io.JSONReader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the fields assigned by the init methods are shared by all screens for
 * the whole process.
 */
public class Constants {

	public static final String TAG = "ModulesIntegration";
	
	
	/**
	 * Not final and not set in this class; getBackupPath concatenates BACKUP_FOLDER, so a null
	 * here gives a folder literally named ".null".
	 */
	public static String APP_NAME ;
	public static String BACKUP_FOLDER;
	
	public static final String SPLASH_SCREEN = "SplashScreen";
	/**
	 * Screen names are compared as strings, so two constants with equal text cannot be told apart;
	 * INFO_HELP_SCREEN and USER_GUIDE both hold "UserGuide".
	 */
	public static final String HOME_SCREEN = "Home";			// Home Tile
	public static final String DOWNLOAD_SCREEN = "DOWNLOAD SCREEN";
	public static final String TOC_LIST_SCREEN = "TOC";		// Guideline and Table of Content
	public static final String TOC_CONTENT_SCREEN = "Content";		//  Content TOC Screen
	public static final String ALLTOC_LIST_SCREEN = "TableOfContents"; // All TOC List
	public static final String ALLTOOL_LIST_SCREEN = "InteractiveToolsList";
	public static final String TOOL_LIST_SCREEN = "Tools";		//  Tools Screen
	public static final String TOOL_CONTENT_SCREEN = "Interactive";		//  Content Tools Screen
	public static final String NOTE_SCREEN = "Notes";		// note screen
	public static final String USER_GUIDE = "UserGuide";	//UserGuide Screen
	public static final String FullText_SEARCH_SCREEN = "Search Global";		//  Content Search Screen
	public	static final String INDEX_SEARCH_SCREEN = "Search Index" ;
	/** Information Screen Flags **/
	public static final String INFO_MEMBER_SCREEN = "MemberPage" ;			// Member Screen
	public static final String INFO_GLOSSOR_SCREEN = "GlossaryPage" ;		// Glossor Screen
	public static final String INFO_BBTOOL_SCREEN = "BBApps";			// BbTool Screen
	public static final String INFO_HELP_SCREEN = "UserGuide";			// Help Screen
	public static final String INFO_NEWSTOOL_SCREEN = "NewsList";			// Newsapps Screen
	public static final String INFO_NEWSTOOL_CONTENT_SCREEN = "NewsContent";			// Newsapps Content  Screen
	public static final String INFO_CALENDAR_SCREEN = "Calendar";			// Calendar Screen
	public static final String INFO_SCREEN = "Information";					// Information Screen
	public static final String INFO_SUPPORT_SCREEN = "Support" ;			// Support Screen
	public static final String INFO_SETTINGS_SCREEN = "Settings" ;			// Settings Screen
	public static final String INFO_IMPRINT_SCREEN = "Imprint" ;			// Imprint Screen
	public static final String INFO_SPONSOR_SCREEN = "INFO SPONSOR SCREEN" ;			// Sponsor Screen
	public static final String INFO_CROSSAPP_SCREEN = "INFO CROSSAPP SCREEN";			// baby defaults cross app screen
	/*	END  **/
	public static final String BOOKMARK_SCREEN = "Bookmarks";			// Bookmark  Screen
	public static final String SEARCH_SCREEN  = "SearchScreen";			// Search  Screen

	
	public static final int CLOSE_APP = 1010;


	/** Application Constants **/

	public static final int VIEWID_EMPTY = 0;
	/**
	 * View ids share values: EMPTY, HOME and EMPTY_MASTERVIEW are 0, CONTENT and DIRECT_TOC_LINK
	 * are 9, and FOLDER_LANDING_PAGE equals TOC at 1. Only one constant per value can label a case
	 * in one switch, because duplicate case labels do not compile.
	 */
	public static final int VIEWID_HOME = 0;
	public static final int VIEWID_TOC = 1;
	public static final int VIEWID_SEARCH = 2;
	public static final int VIEWID_NB = 3;
	public static final int VIEWID_LOGIN = 4;
	public static final int VIEWID_DOWNLOAD = 5;
	public static final int VIEWID_INFOVIEW = 6;
	public static final int VIEWID_HELP = 7;
	public static final int VIEWID_NEWSTOOL = 8;
	public static final int VIEWID_CONTENT = 9;
	public static final int VIEWID_DIRECT_TOC_LINK = 9;
	public static final int VIEWID_SETTING = 10;
	public static final int VIEWID_CALENDER = 11;
	public static final int VIEWID_BBITOOL = 12;
	public static final int VIEWID_SUPPORT = 13;
	public static final int VIEWID_MEMBER = 14;
	public static final int VIEWID_GLOSSOR = 15;
	public static final int VIEWID_USERGUIDE = 16;
	public static final int VIEWID_HOW_TO_USE = 17;
	public static final int VIEWID_SPONSOR = 18;
	public static final int VIEWID_IMPRINT = 19;
	public static final int VIEWID_CROSSAPP = 20;
	public static final int VIEWID_TUTORIAL = 21;
	public static final int VIEWID_CONTENT_VIEW = 22;
	public static final int VIEWID_TABBAR = 23;
	/**
	 * NOTE and BOOKMARK jump to 30 and 31 because 24 to 29 are taken by TABBAR_NEXT, TABBAR_BACK,
	 * HOME_BACKGROUND_CLICK and the three impressum and product ids below; a new id should avoid
	 * that whole span.
	 */
	public static final int VIEWID_NOTE = 30;
	public static final int VIEWID_BOOKMARK = 31;
	public static final int VIEWID_EMPTY_MASTERVIEW = 0;
	public static final int VIEWID_FOLDER_LANDING_PAGE = 1;
	public static final int VIEWID_TOC_ALL_TOOL = 32;
	public static final int VIEWID_MULTI_PAGE_IMPRESSUM = 27;
	public static final int VIEWID_IMPRESSUM_TOC = 28;
	public static final int VIEWID_PRODUCT_PAGE = 29;
	public static final int VIEWID_HISTORY = 701;
	
	/**
	 * These equal Android's View.VISIBLE, View.INVISIBLE and View.GONE, so they can be passed to
	 * setVisibility directly.
	 */
	public static final int VISIBLE = 0;
	public static final int INVISIBLE = 4;
	public static final int GONE = 8;

	public static final int SUBVIEWID_indx = 0;
	public static final int SUBVIEWID_gts = 1;
	public static final int SUBVIEWID_TOC = 1;
	public static final int SUBVIEWID_TOOL = 2;

	/**
	 * Request and result codes overlap other groups: STOP_ACTIVITY and UTIL_FEEDBACK are both
	 * 1000, and DOWNLOAD_COMPLETE and HISTORY_NEXT_CLICK are both 102. A handler that receives
	 * codes from more than one group cannot tell these apart.
	 */
	public static final int STOP_ACTIVITY = 1000;
	public static final int UPDATE_DOWNLOAD_MANAGER_REQUEST_CODE = 480;
	public static final int NEW_DOWNLOAD_MANAGER_REQUEST_CODE = 500;
	public static final int LOGIN_FAILED = 3;
	public static final int DATA_UPDATED_REQUEST_CODE = 478;
	public static final int GuideLine_ADD_REQUEST_CODE = 479;
	public static final int LOGIN_SUCCESS = 2;
	public static final int DOWNLOAD_COMPLETE = 102;
	public static final int EXPANSION_FILE_DOWNLOAD_REQ_CODE = 1200;
	public static final int GUIDELINE_DOWNLOAD_REQUEST_CODE = 5000;

	public static final String NODE_NAME = "manifest";
	public static final String FILE_NAME = "manifest";
	public static final String FOLDER_NAME = "app_manifest";
	public static final String ZIP_FILE_PASSWORD = "<zip-password>";
	/** DON'T CHANGE THE VALUES **/
	
	
	public static final int SWIPE_MIN_DISTANCE = 270;
	public static final int SWIPE_MAX_OFF_PATH = 250;
	public static final int SWIPE_THRESHOLD_VELOCITY = 200;
	public static final int HISTORY_PREV_CLICK = 101;
	public static final int HISTORY_NEXT_CLICK = 102;
	public static final int TOC = 3;
	public static final int TOOL = 2;

	public static final int MOBILE = 0;
	public static final int TABLET = 1;

	public static final int SUCCESS = 1;
	public static final int UNSUCCESS = -1;

	/**
	 * DOWNLOAD shares 101 with HISTORY_PREV_CLICK, and ACTINO_NONE shares -1 with UNSUCCESS and
	 * TYPE_NOT_CONNECTED.
	 */
	public static final int DOWNLOAD = 101;
	public static final int VERSION_CHECK = 103;
	public static final int ACTINO_NONE = -1;
	public static final String BuildNo = "1.2";
	public static final String BuildDate = "26-March-2015";


	/**
	 * The product 30 * 1024 * 1024 = 31,457,280 bytes is computed in int arithmetic and then
	 * widened to long; it fits in an int, so no overflow occurs.
	 */
	public static final long STANDARD_DOWNLOAD_FILE_SIZE = 30 * 1024 * 1024;

	public static final int EXP_ONSTART_DETECT = 1;


	/**
	 * Login results come in two kinds: string codes "1" to "3" here, and the int codes
	 * LOGIN_SUCCESS 2 and LOGIN_FAILED 3 above. A check must use the kind the sender used.
	 */
	public static final String LOGIN_OK = "1";
	public static final String LOGIN_CANCEL = "2";
	public static final String LOGIN_ERROR = "3";
	public static final int REQUEST_LOGIN = 11002;


	

	public static final int TABBAR_NEXT = 24;
	public static final int TABBAR_BACK = 25;
	public static final int HOME_BACKGROUND_CLICK = 26;

	public static final String APDocCheckLoginAction = "login";
	public static final String APDocCheckLoginProtocol = "doccheck";
	public static final String APDocCheckLoginUrl = "https://login.doccheck.com";
	
	
	public static final int UTIL_FEEDBACK = 1000;
	public static final int UTIL_RECOMMEND = 1001;
	public static final int UTIL_RATE = 1002;
	public static final int UTIL_WEBSITE = 1003;
	public static final int UTIL_EXTERNAL_LINK = 1006;
	public static final int UTIL_EXTERNAL_LINK_HOME = 1008;

	public static final int UTIL_PDF_FILE_OPEN = 1009;

	// Custom Buttons
	public static final int BUTTON_DROP_DOWN = 1007;

	// Custom Dialogs
	public static final int CUSTOM_DIALOG = 1011;

	// /** AppBehavior Keys Constants**/

	public static JSONObject BehavioralFileObject;
	/**
	 * Both objects stay null until initInitialData and initData assign them, so readers that run
	 * earlier get null.
	 */
	public static JSONObject TocJsonObject;

	public static boolean TEST_MODE = false;
	public static final String TestingResourcePath = "appTestData";
	/**
	 * Evaluated once, when the class is initialised, from the external storage root at that
	 * moment; it does not follow later changes.
	 */
	public static final String TestResourceData = Environment.getExternalStorageDirectory() + "/" + TestingResourcePath;
	public static TocViewBehaviour tocViewBehavior;

	public static boolean appFirstDialogStatus;

	// Network Constants
	public static final int TYPE_WIMAX = 6;
	/**
	 * TYPE_MOBILE 0, TYPE_WIFI 1 and TYPE_WIMAX 6 match ConnectivityManager's network type values;
	 * TYPE_NOT_CONNECTED is an extra marker for no network.
	 */
	public static final int TYPE_MOBILE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_NOT_CONNECTED = -1;
	public static final int MOBILE_DATA_ACCESS_ALERT_CODE = 160;

	public static AppCommonUI AppCommonUIBehavior;

	/**
	 * Stays 0 until setItemsInSinglePage runs, which sets it to 16 or 20.
	 */
	public static int itemsinSGLPage;
	/**
	 * setItemsInSinglePage resets this to 2 on every call, so any other value stored here lasts
	 * only until the next call.
	 */
	public static int noOfDefaultPages = 2;

	public static final int FONT_MEDIUM = 0;
	public static final int FONT_SMALL =  1;
	public static final int FONT_LARGE = 2;
	public static JSONObject MultiLangObject;

	public	static	String	LANGUAGE_NAME	= "EN";

	public static CommonStringBehavior	AppCommonStringsBehavior;

	/**
	 * Holds the same text as INFO_SCREEN, "Information", but is mutable and can be reassigned at
	 * runtime.
	 */
	public	static String IMPRINT_INFORMATION_TAG	=	"Information" ;
	public static final String CLICK_EVENT = "CLICK EVENT";
	public static final String SUB_CLICK_EVENT = "SUB_CLICK EVENT";
	public static final String CONTENT_EVENT = "CONTENT EVENT";
	public static final String UI_EVENT = "UI EVENT";
	public static final int NEGATIVE = 0;
	public static final int POSITIVE = 1;

	/**
	 * Returns the root of the current language's folder, e.g. files dir "/x/files" and language
	 * "EN" give "/x/files/EN"; the getters below append fixed subpaths to the same base.
	 */
	public static String getResoursePath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage();
	}

	public static String getBehavioralFilePath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/BehavioralFile/BehavioralFile.json";
	}

	/**
	 * Takes the language code as an argument instead of reading the stored one, so a caller can
	 * locate another language's behaviour file without changing the current language.
	 */
	public static String getBehavioralFilePath(Context mainCtx, String languageCode)
	{
		return mainCtx.getFilesDir().getPath()+File.separator+languageCode+"/BehavioralFile/BehavioralFile.json";
	}

	public static String getBackupPath()
	{
		// Points to external storage rather than the internal files folder; the dot before the
		// folder name hides it from normal directory listings on Unix-like systems.
		return Environment.getExternalStorageDirectory() +"/."+BACKUP_FOLDER;
	}

	public static String getCommonImagesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/CompulsoryImages";
	}

	public static String getBabyDefaultsImagesPath(Context mainCtx, int guidelineNo)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		// The guideline number becomes a "GL" folder suffix, e.g. guidelineNo 3 gives
		// ".../Image/BabyDefaultsImages/GL3".
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/BabyDefaultsImages/"+"GL"+guidelineNo;		
	}

	public static String getBookmarkImagesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/Bookmark";
	}

	public static String getBottomBarImagesPath(Context mainCtx)
	{
		AppInfoManager	appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/BottomBar";
	}

	// Glidline Icon path inside home view
	public static String getGLIconImagesPath(Context mainCtx)
	{
		AppInfoManager	appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/GLIconImages";
	}

	public static String getDownloadViewImagesPath(Context mainCtx)
	{
		AppInfoManager	appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/GetMoreGuidelinesImages";
	}

	public static String getHomeViewImagesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/HomeView/Pocket";
	}

	public static String getHtmlViewImagesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/HtmlView";
	}

	public static String getInfoScreenImagesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/InfoScreen";
	}

	public static String getSplashScreenImagePath(Context mainCtx,int glNo)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		// Names a single file rather than a folder: glNo 2 gives
		// ".../Image/TocView/GL2/default.png".
		String	filePath	=	mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/TocView/"+"GL"+glNo+"/default.png";
		return 	filePath;
	}

	public static String getNotesViewImagesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/NotesView";
	}

	public static String getSponsorImagesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/Sponsor";
	}

	public static String getTocCellBackgroundImagesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/TocCellBackgroundImages";
	}

	public static String getToolsIconImagesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/ToolsIconImages";
	}

	public static String getUserGuideImagesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/UserGuide";
	}

	public static String getProductPageImagesFilePath(Context mainCtx)
	{
		AppInfoManager	appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/Products";
	}

	public static String getVideoFilePath(Context mainCtx)
	{
		AppInfoManager	appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Video";
	}

	public static String getImprintImagesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Image/Imprint";
	}

	public static String getPreviousResoursePath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		// Uses the previously stored language, so the folder of the language being replaced can
		// still be found after a switch.
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getPreviousLanguage();
	}

	public static String getSearchFilesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/SearchFiles";
	}

	/**
	 * Reads toc.json from the current language's TOCJson folder into TocJsonObject.
	 * initInitialData must run first, because the path depends on the stored language. A missing
	 * or malformed file surfaces as an unchecked RuntimeException, and TocJsonObject keeps its
	 * earlier value.
	 */
	public static void initData(Context mainCtx)
	{
		JSONReader 	jsonParser = new JSONReader();
		try 
		{
			TocJsonObject = jsonParser.readJsonFileToObject(Constants.getJsonFilesPath(mainCtx)+"/toc.json");
		} 
		catch (IOException | JSONException e) 
		{
			throw	new RuntimeException(e);
		}	

	}

	public static String getJsonFilesPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/TOCJson";
	}

	public static String getTOCInfoFilePath(Context mainCtx,int GuidelineNo)		
	{
		AppInfoManager	appInfoManager = new AppInfoManager(mainCtx);
		// Guideline 4 gives ".../TOCJson/GL4/TocInfo_4.json"; getNavigationInfoFilePath below
		// builds exactly the same string.
		return	mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/TOCJson/GL"+GuidelineNo+"/TocInfo_"+GuidelineNo+".json";
	}

	public static String getNavigationInfoFilePath(Context mainCtx,int GuidelineNo)		
	{
		AppInfoManager	appInfoManager = new AppInfoManager(mainCtx);
		return	mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/TOCJson/GL"+GuidelineNo+"/TocInfo_"+GuidelineNo+".json";
	}

	public static String getTOCTreeFilePath(Context mainCtx, int GuidelineNo)
	{
		AppInfoManager	appInfoManager = new AppInfoManager(mainCtx);
		// Same GL folder as the info file, but the file is TocTree_<n>.json, e.g. guideline 4
		// gives ".../GL4/TocTree_4.json".
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/TOCJson/GL"+GuidelineNo+"/TocTree_"+GuidelineNo+".json";
	}

	// Impresseum ,Product Page , Support ,MemeberPage Html files
	public static String getImpressumHtmlFilePath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		// The Html/Extra getters return URL strings with a file scheme prefix, not plain paths;
		// callers that need a java.io.File path must use getHtmlFilePath or strip the prefix.
		return "file:///"+mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Html/Extra/Impressum";
	}

	public static String getProductPageHtmlFilePath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return "file:///"+mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Html/Extra/Products";
	}

	public static String getSupportHtmlFilePath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return "file:///"+mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Html/Extra/Support/support.html";
	}

	public static String getMemberHtmlFilePath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return "file:///"+mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Html/Extra/Member/member.html";
	}

	public static String getGlossarHtmlFilePath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return "file:///"+mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Html/Extra/Glossar/glossar.html";
	}

	public static String getSponsorHtmlFilePath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return "file:///"+mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Html/Extra/Sponsor/sponsor.html";
	}
	
	public static String getBaseResoursePath(Context	mainCtx)
	{
		// Unlike the other getters, these return paths directly under the files folder with no
		// language subfolder, so they are the same for every language.
		return mainCtx.getFilesDir().getPath();
	}

	public static String getLastFilePath(Context	mainCtx)
	{
		return mainCtx.getFilesDir().getPath()+"/zzzzzzzz/z.txt";
	}

	public static String getBaseBehaviouralFilePath(Context	mainCtx)
	{
		// multiLang.json sits outside any language folder because initInitialData reads it before
		// a language has been chosen.
		return mainCtx.getFilesDir().getPath()+"/multiLang.json";
	}

	public static String getGCMBehaviouralFilePath(Context	mainCtx)
	{
		return mainCtx.getFilesDir().getPath()+"/gcmNotification.json";
	}

	public static String getLicenseBehaviouralFilePath(Context	mainCtx)
	{
		return mainCtx.getFilesDir().getPath()+"/license.json";
	}

	

	public  static  final  String SERVER_CONTENT_URL												=	"https://storage.example/appsdata/Modular+Apps/GLMoreTest/guidelines/";
	public  static  final  String SERVER_FOLDER_URL												=	"https://storage.example/appsdata/gl_dummy_app/GLAccessControlMechanism/content";
	public  static  final  String SERVER_URL                									    		=   "https://storage.example/appsdata/Modular+Apps/GLMoreTest/guidelines/";
	public  static  final  String SERVER_BEHAVIOR_URL												=	"http://192.168.0.220/modules/android/BehavioralFile.json";

	public  static   String	resourceNotFoundOrCorruptMsg 	=   "Data is not available or corrupted! please reinstall app.";

	// Content update notification URL from server
	public	static	String	CONTENT_UPDATE_DATA_URL	= "%1$s%2$s/";	// url  lang/guideline number
	/**
	 * Both patterns take two positional arguments: String.format(CONTENT_UPDATE_NOTIFICATION_URL,
	 * base, "EN") gives base + "EN/content_update_status.json", and the data pattern gives base +
	 * "EN/".
	 */
	public	static	String	CONTENT_UPDATE_NOTIFICATION_URL	= "%1$s%2$s/content_update_status.json";	// url  lang/content_update_status
	public	static	String	CONTENT_UPDATE_NOTIFICATION_FILE_NAME	=	"content_update_status.json";
	public	static	String	CONTENT_UPDATE_STATUS_DEVICE_FILE_NAME	=	"device_content_update_status.json";
	public	static	String	CONTENT_UPDATE_STATUS_SERVER_FILE_NAME	=	"server_content_update_status.json";

	/**
	 * Replaced with a new empty map on each initInitialData call, so entries from an earlier
	 * language do not carry over.
	 */
	public	static					HashMap<String,String>		abbrHashList;
	
	/**
	 * Loads multiLang.json, sets isMultilingual, chooses the language when the first-open status
	 * is false, then loads that language's behaviour file and builds the shared behaviour objects.
	 * The language must be stored before reading BehavioralFile.json, because
	 * getBehavioralFilePath reads it. All checked failures become a RuntimeException.
	 */
	public static void initInitialData(Context	mainCtx)
	{
		abbrHashList	=	new	HashMap<String,String>();
		JSONReader 	jsonParser = new JSONReader();
		try 
		{
			MultiLangObject = jsonParser.readJsonFileToObject(getBaseBehaviouralFilePath(mainCtx));
			BaseBehavior behaviour			=	new BaseBehavior();
			isMultilingual 					=	behaviour.isMultilingual();

			AppInfoManager	appInfoManager	=	new	AppInfoManager(mainCtx);
			// When the first-open status is true, the stored language is used as it is, with no
			// selection.
			if(!appInfoManager.getFirstOpenStatus())
			{
				if(isMultilingual)
				{
					// With a multilingual app and no stored language, the device language is used
					// if it is available, and it is stored in upper case, e.g. "de" is stored as
					// "DE". If no stored language exists and the device language is not available,
					// the default is used. A non-empty stored language is always kept.
					if(appInfoManager.getCurrentLanguage().equals("") && behaviour.isLanguageAvailable(Locale.getDefault().getLanguage()) )
					{
						appInfoManager.setCurrentLanguage(Locale.getDefault().getLanguage().toUpperCase());
					}
					else if(appInfoManager.getCurrentLanguage().equals(""))
					{
						appInfoManager.setCurrentLanguage(behaviour.getDefaultLanguage());
					}
				}
				else
				{
					// With a single-language app, the stored language is overwritten with the
					// default on every run that reaches this branch, even if another value was
					// stored.
					appInfoManager.setCurrentLanguage(behaviour.getDefaultLanguage());
				}
			}
			// The language was settled above, so this reads the behaviour file from the language
			// folder just chosen; CommonStringBehavior is created only after this assignment.
			BehavioralFileObject = jsonParser.readJsonFileToObject(getBehavioralFilePath(mainCtx));
			AppCommonStringsBehavior						=	new CommonStringBehavior();
			// Fails with a JSONException when the section is missing
			BehavioralFileObject.getJSONObject("ServerDownloading");
			// The texts that abbr_<key> links in the pages show
			JSONObject abbreviations = BehavioralFileObject.getJSONObject("Abbreviations");
			// Each key of the Abbreviations object is copied with its text into abbrHashList; a
			// missing section throws before any entry is added.
			for (Iterator<String> keys = abbreviations.keys(); keys.hasNext();) {
				String key = keys.next();
				abbrHashList.put(key, abbreviations.getString(key));
			}
			// These two are assigned last; if any earlier step throws, they keep their previous
			// values, which are null on the first run.
			AppCommonUIBehavior								=	new AppCommonUI();
			tocViewBehavior									=	new TocViewBehaviour();
		}
		catch (IOException | JSONException e)
		{
			// Both checked failure types are rethrown unchecked, so a missing or corrupt data file
			// ends initialisation at that point unless a caller catches RuntimeException.
			throw	new	RuntimeException(e);
		} 
		catch (ResourceNotFoundOrCorruptException e)
		{
			throw	new	RuntimeException(e);
		}	

	}

	public static String getResourseHtmlPath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return "file:///"+mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Html";
	}

	public static String getHtmlFilePath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		// Same folder as getResourseHtmlPath, but as a plain file system path without the scheme
		// prefix.
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Html";
	}

	public static String getDiaclaimerHtmlFilePath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return "file://"+mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/Html/Extra/Disclaimer";
	}

	public static String getPDFFilePath(Context mainCtx)
	{
		AppInfoManager appInfoManager = new AppInfoManager(mainCtx);
		return mainCtx.getFilesDir().getPath()+File.separator+appInfoManager.getCurrentLanguage()+"/PDF";
	}

	/**
	 * Declared after its use in initInitialData, but static field initialisers run when the class
	 * loads, so it is false before any method can set it.
	 */
	public	static	boolean isMultilingual									=		false;

	/**
	 * The context must be an Activity, because it is cast to one to reach the window manager; any
	 * other Context throws ClassCastException. Medium and high density give 16 items per page,
	 * xhigh and xxhigh give 20, and every other density falls to 16. A 320 dpi screen
	 * (DENSITY_XHIGH) gets 20.
	 */
	public static void setItemsInSinglePage(Context mainCtx) {

		Constants.noOfDefaultPages = 2;
		DisplayMetrics dispMetrics = new DisplayMetrics();
		Display display = ((Activity)mainCtx).getWindowManager().getDefaultDisplay();
		display.getMetrics(dispMetrics);


		switch(dispMetrics.densityDpi)
		{
		case DisplayMetrics.DENSITY_MEDIUM:
			Constants.itemsinSGLPage = 16;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			Constants.itemsinSGLPage = 16;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			Constants.itemsinSGLPage = 20;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			Constants.itemsinSGLPage = 20;
			break;

		default:
			Constants.itemsinSGLPage = 16;
			break;
		}
	}
}
