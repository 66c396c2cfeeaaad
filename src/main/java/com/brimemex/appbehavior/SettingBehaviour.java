/*
 * Turns the settings section of the shared behavioural JSON (Constants.BehavioralFileObject) into
 * typed fields that the settings screens read. The constructor first reads the top-level backup
 * names and an optional client icon. It then reads four required sub-objects (backup view, font
 * feature, language, analytics), each through its own JSONObject, which is why short keys such as
 * "display" or "bgColorHex" repeat across sections. Colour arrays go through getColors; fields
 * that hold a single colour keep only element 0. A missing required key makes the constructor log
 * and throw ResourceNotFoundOrCorruptException, so no half-filled instance is returned, and
 * afterwards every value lives in plain fields behind getters and setters.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed values for every settings sub-view and exposes each through an accessor; the
 * values are fixed at construction unless a setter replaces them.
 */
public class SettingBehaviour extends HeaderBehavior
{

    /**
     * Key of the settings object inside the behavioural JSON; the constructor passes it to the
     * superclass and also uses it to look up the same object itself.
     */
    public static final String SETTING_CONTROLLER = "iCloudViewController";
    /**
     * Key whose string value is stored as backUpFolder.
     */
    public static final String ICLOUD_FILE_NAME   = "iCloudFileName";

    /**
     * Both old-backup keys are read with getString, so they are required and a missing one aborts
     * construction.
     */
    public static final String OLD_BACKUP_FOLDER_NAME = "oldBackupFolderName";
    public static final String OLD_BACKUP_FILE_NAME   = "oldBackupFileName";

    /**
     * Key of the required backup-view sub-object; the keys from here to BACKUP_BG_COLOR are looked
     * up inside that sub-object, not at top level.
     */
    public static final String ICLOUD_VIEW             						= "iCloudView";
    /**
     * Shared visibility-flag key; each section reads it from its own sub-object, and
     * LANGUAGE_VIEW_DISPLAY and GOOGLE_ANALYTICS_VIEW_DISPLAY are aliases of it.
     */
    public static final String DISPLAY                            					= "display";

    public static final String TITLE_TEXTCOLOR_HEX 					= "titleBarTextColorHex";
    public static final String BG_COLOR_HEX 						= "bgColorHex";
    public static final String ICLOUD_TITLE 						= "iCloudViewTitle";
    public static final String ICLOUD_TITLEBAR_TEXT 				= "iCloudTitleBarText";
    public static final String ICLOUD_TITLE_TEXTCOLOR_HEX			= "iCloudTitleBarTextColorHex";
    public static final String BACKUP_DESC_TEXT 					= "backupDescriptionText";
    public static final String BACKUP_DESC_TEXT_COLOR_HEX 			= "backupDescriptionTextColorHex";
    public static final String BACKUP_BTN_TEXT 						= "backupBtnText";
    public static final String BACKUP_BTN_TEXTCOLOR_HEX 	= "backupBtnTextColorHex";

    public static final String NORMAL_BTNCOLOR_HEX 					= "normalBtnColorHex";
    public static final String SELECTED_BTNCOLOR_HEX 				= "selectedBtnColorHex";
    /**
     * The "never" and "last backup" labels are both read as required strings from the backup view.
     */
    public static final String BACK_NEVER_TEXT           			= "iCloudBackupNeverText";
    public static final String LAST_BACK_TEXT                 		= "iCloudLastBackupText";

    /**
     * Both result-message keys are looked up in the backup view, and each goes into its own String
     * field.
     */
    public static final String BACKUP_SUCCESSFULL                   = "ic_BackupSuccessful";
    public static final String BACKUP_FAILED                        = "ic_BackUpFail";

    /**
     * Read as a colour array, but only element 0 is kept, in backUpDateTextColor.
     */
    public static final String DATABACKUP_LABEL_BELOW_BACKUP_BTN_TEXT_COLOR = "labelBelowBackupBtnTextColorHex";

    /**
     * Key of the required font-feature sub-object, which supplies the three size-button labels,
     * its description, and its button and title-bar colours.
     */
    public static final String FONT_FEATURE               		 	= "fontFeatureView";
    public static final String FONT_DESC_TEXT               		= "fontFeatureDescriptionText";
    public static final String SMALL_BTN_TEXT               		= "smallBtnText";
    public static final String MEDIUM_BTN_TEXT               		= "mediumBtnText";

    public static final String LARGE_BTN_TEXT               		= "largeBtnText";
    public static final String FONT_DESC_TEXT_COLOR               	= "fontFeatureDescriptionTextColorHex";

    /**
     * Used as the title key in the backup, font-feature and language sections; the backup view
     * stores it in iCloudViewTitle.
     */
    public static final String TITLE_BAR_TEXT  						= "titleBarText";
    public static final String TITLEBAR_COLOR_HEX  					= "titleBarColorHex";

    /**
     * Holds the same string as ICLOUD_TITLE_TEXTCOLOR_HEX, so both names address the same JSON
     * key.
     */
    public static final String ICLOUD_TITLE_COLOR_HEX  				= "iCloudTitleBarTextColorHex";

    /**
     * Looked up inside the BACKUP_BG_COLOR sub-object; each gives one colour, element 0 of its
     * array.
     */
    public static final String COLOR_0_HEX  						= "color_0Hex";
    public static final String COLOR_1_HEX  						= "color_1Hex";
    /**
     * Names a nested JSON object inside the backup view rather than an array, so it must hold the
     * two color_N keys.
     */
    public static final String BACKUP_BG_COLOR  					= "backupBtnBgColor";

    /**
     * The language-view constants below alias shared keys, so the language section uses the same
     * key strings as the other sections.
     */
    public static final String LANGUAGE_VIEW  						= "languageView";
    public static final String LANGUAGE_VIEW_DISPLAY				= DISPLAY;
    public static final String LANGUAGE_VIEW_TITLE_BAR_COLOR  		= TITLEBAR_COLOR_HEX;
    public static final String LANGUAGE_VIEW_TITLE  				= TITLE_BAR_TEXT;
    public static final String LANGUAGE_VIEW_BGCOLOR  				= BG_COLOR_HEX;
    public static final String LANGUAGE_VIEW_TITLE_COLOR  			= TITLE_TEXTCOLOR_HEX;

    public static final String LANGUAGE_LIST                  		= "listOfLanguages";
    public static final String LANGUAGE_BUTTON_TEXT           		= "languageBtnText";
    public static final String LANGUAGE_BUTTON_BG_COLOR       		= "languageBtnBgColorHex";

    /**
     * Key of the required analytics sub-object; the constants that follow are looked up inside it.
     */
    public static final String GOOGLE_ANALYTICS_VIEW                 		= "googleAnalytics";
    public static final String GOOGLE_ANALYTICS_VIEW_DISPLAY                = DISPLAY;
    /**
     * Read with getBoolean, so the key must be present in the analytics section.
     */
    public static final String GOOGLE_ANALYTICS_VIEW_DEFAULT                = "byDefaultOn";
    public static final String GOOGLE_ANALYTICS_VIEW_BGCOLOR                = BG_COLOR_HEX;
    public static final String GOOGLE_ANALYTICS_VIEW_TEXT                   = "lblGoogleAnalyticsText";
    public static final String GOOGLE_ANALYTICS_VIEW_TEXT_COLOR             = "lblGoogleAnalyticsTextTextColorHex";
    public static final String GOOGLE_ANALYTICS_VIEW_TEXT_HEADER_BG_COLOR   = "lblGoogleAnalyticsTextBgColorHex";
    /**
     * Holds the same string as GOOGLE_ANALYTICS_VIEW_TEXT_HEADER_BG_COLOR, so both names address
     * one JSON key.
     */
    public static final String GOOGLE_ANALYTICS_TEXT_BG_COLOR_HEX           = "lblGoogleAnalyticsTextBgColorHex";

    public static final String GOOGLE_ANALYTICS_VIEW_SWITCH_HEADER_BG_COLOR   = "googleAnalyticsSwitchHeaderBgColorHex";
    public static final String GOOGLE_ANALYTICS_VIEW_ENABLE_DISABLE_TEXT   = "lblGoogleAnalyticsEnableDisableText";
    public static final String GOOGLE_ANALYTICS_VIEW_ENABLE_DISABLE_TEXT_COLOR   = "googleAnalyticsEnableDesableTextColorHex";

    public static final String GOOGLE_ANALYTICS_VIEW_SWITCH_TINT_COLOR      = "googleAnalyticsSwitchTintColorHex";
    /**
     * Stored as a plain string in googleAnalyticsTrackingId, with no further checking.
     */
    public static final String GOOGLE_ANALYTICS_VIEW_GAI_TRACKING_ID        = "GAItrackingId";

    /**
     * Key of a nested object inside the analytics section; its fields are parsed by
     * setAnalyticsDescriptionText using the short keys below.
     */
    public static final String OBJ_GOOGLE_ANALYTICS_DESCRIPTION_TEXT        = "googleAnalyticsDescriptionios";
    public static final String GOOGLE_ANALYTICS_DESCRIPTION_PRIVACY_POLICY_TEXT = "privacyPolicyText";
    /**
     * These description keys are relative to the nested description object, which is why generic
     * names like "text" do not clash with the other sections.
     */
    public static final String GOOGLE_ANALYTICS_DESCRIPTION_TEXT            = "text";
    public static final String GOOGLE_ANALYTICS_DESCRIPTION_TEXT_COLOR      = "textColorHex";
    public static final String GOOGLE_ANALYTICS_DESCRIPTION_TEXT_BGCOLOR   	= "textBgColorHex";
    public static final String GOOGLE_ANALYTICS_DESCRIPTION_TEXT_SIZE      	= "textSize";
    public static final String GOOGLE_ANALYTICS_DESCRIPTION_TEXT_FONT_FAMILY = "textFontFamily";

    /**
     * Value of ICLOUD_FILE_NAME; it can later be replaced through setBackUpFolder.
     */
    private String backUpFolder;

    private String oldBackUpFolderName;

    private String oldBackUpFileName;

    /**
     * Whole colour array from the backup view's title-bar key; getters return this same array, so
     * callers that change it change the stored value.
     */
    int[] titleBarColor_hex;

    int [] normalBtnColor_hex;

    int[] selectedBtnColor_hex;

    int[] bgColor_hex;

    /**
     * First colour of the backup button's two-colour background object; color_1_hex is the second.
     */
    private int color_0_hex;

    private int color_1_hex;

    /**
     * Backup-view visibility flag taken from its "display" key.
     */
    private boolean iCouldViewDisplay;

    private String iCloudViewTitle;

    private String iCloudTitleBarText;

    private int iCloudTitleBarTextColor_hex;

    private String backupDescriptionText;

    /**
     * Kept as the raw JSON string rather than passed through getColors, unlike the other colours
     * in the backup view.
     */
    private String backupDescriptionTextColor_hex;

    private String backupBtnText;

    private int backupBtnTextColor_hex;

    String fontFeatureDescriptionText;

    /**
     * Null unless the settings object has a "ClientIcon" JSON object; it is also the field behind
     * the overridden client-icon accessors.
     */
    private CustomViewBehavior ClientIconInfo;

    private int fontFeatureDescriptionTextColor_hex;

    private String iCloudLastBackupText;

    private String iCloudBackupNeverText;

    private String backupSuccessText;

    private String backupFailedText;

    private boolean fontFeatureDisplay;

    private String fontFeatureTitle;

    private String titleBarText;

    /**
     * Not filled by the constructor; like titleBarText and titleBarColorFont_hex, it stays null
     * until its setter is called.
     */
    private String titleBarTextColor_hex;

    private String titleBarColorFont_hex;

    /**
     * Element 0 of the backup view's "titleBarTextColorHex" array.
     */
    private int backupTitleBarTextColor;

    private int fontFeatureTitleColor;

    /**
     * Full colour array from the font-feature section's "bgColorHex" key.
     */
    private int[] fontFeatureBgColor;

    private int[] fontFeatureTitleBarColor;

    private boolean languageViewDisplay;

    private int[] languageBgColor;

    private int languageTitleBarTextColor;

    private int[] languageTitleBarColor;

    private String languageTitleBarText;

    private String languageButtonText;

    private int[] languageButtonBgColor;

    private boolean googleAnalyticsDisplay;

    private boolean googleAnalyticsByDefaultOn;

    private int[] googleAnalyticsBgColor;

    private String googleAnalyticsTitleBarText;

    private int googleAnalyticsTitleBarTextColor;

    /**
     * Filled from the same JSON key as googleAnalyticsHeaderBgColor, through a separate getColors
     * call.
     */
    private int[] lblGoogleAnalyticsTextHeaderBgColorHex;

    private int[] googleAnalyticsHeaderBgColor;

    private int[] googleAnalyticsSwitchTintColor;

    private String lblGoogleAnalyticsEnableDisableText;

    int googleAnalyticsEnableDesableTextColorHex;

    int [] googleAnalyticsSwitchHeaderBgColorHex;

    private String googleAnalyticsTrackingId;

    /**
     * First colour of the label shown under the backup button.
     */
    private int backUpDateTextColor;

    String smallBtnText;
    String mediumBtnText;
    String largeBtnText;
    /**
     * The gADescription fields are filled only by setAnalyticsDescriptionText and keep their
     * defaults (null or 0) if that parse fails.
     */
    String gADescriptiontext;
    String gADescriptionprivacyPolicyText;
    private int gADescriptiontextBgColorHex;
    private int gADescriptiontextColorHex;
    private int gADescriptiontextSize;
    String gADescriptiontextFontFamily;

    /**
     * Reads every section in a fixed order: top-level backup names, optional client icon, backup
     * view, font feature, language, analytics, then the analytics description. Any JSONException
     * from a required lookup is logged and rethrown as ResourceNotFoundOrCorruptException. The
     * Context argument is not read in this body.
     */
    public SettingBehaviour( Context aContext ) throws ResourceNotFoundOrCorruptException
    {
        // The superclass gets the same shared JSON object and the controller key, so it has to be
        // set up before this class reads the settings object again.
        super( Constants.BehavioralFileObject, SettingBehaviour.SETTING_CONTROLLER );

        try
        {
            // getJSONObject throws if the key is missing or is not an object, which sends control
            // straight to the catch block.
            JSONObject objSettings = Constants.BehavioralFileObject.getJSONObject( SettingBehaviour.SETTING_CONTROLLER );

            // Required string; getString throws JSONException when the key is absent.
            backUpFolder = objSettings.getString( ICLOUD_FILE_NAME );

            oldBackUpFolderName = objSettings.getString( OLD_BACKUP_FOLDER_NAME );

            oldBackUpFileName = objSettings.getString( OLD_BACKUP_FILE_NAME );

            // optJSONObject returns null when the key is missing or is not an object, so the
            // client icon is the only optional top-level entry.
            JSONObject objClientIcon = objSettings.optJSONObject( "ClientIcon" );

            if ( objClientIcon != null )
            {
                // Looks the same key up again instead of reusing objClientIcon; both lookups give
                // the same object, which CustomViewHandler.init turns into the icon info.
                ClientIconInfo = CustomViewHandler.init(objSettings.optJSONObject("ClientIcon"));

            }

            // From here on every lookup is required; the first missing key stops the parse, and
            // later fields are left unset.
            JSONObject objICloudView = objSettings.getJSONObject( ICLOUD_VIEW );

            iCouldViewDisplay = objICloudView.getBoolean( DISPLAY) ;

            // Colour values come as JSON arrays; getColors turns each into an int array.
            JSONArray titleBarColor = objICloudView.getJSONArray( TITLEBAR_COLOR_HEX );

            titleBarColor_hex = getColors( titleBarColor );

            JSONArray bgColor = objICloudView.getJSONArray( BG_COLOR_HEX );

            bgColor_hex = getColors( bgColor );

            iCloudViewTitle = objICloudView.getString( TITLE_BAR_TEXT );

            iCloudTitleBarText = objICloudView.getString( ICLOUD_TITLEBAR_TEXT );

            // Only the first element of the converted array is kept. For example, if the array had
            // two entries, element 1 would be dropped here, whereas the int[] fields keep both.
            iCloudTitleBarTextColor_hex = getColors( objICloudView.getJSONArray( ICLOUD_TITLE_TEXTCOLOR_HEX ) )[0];

            backupDescriptionText = objICloudView.getString( BACKUP_DESC_TEXT );

            // getString, not getColors, so this colour keeps its JSON text form.
            backupDescriptionTextColor_hex = objICloudView.getString(BACKUP_DESC_TEXT_COLOR_HEX);

            backupBtnText = objICloudView.getString( BACKUP_BTN_TEXT );

            backupBtnTextColor_hex = getColors( objICloudView.getJSONArray( BACKUP_BTN_TEXTCOLOR_HEX ) )[0];

            iCloudLastBackupText = objICloudView.getString( LAST_BACK_TEXT );

            iCloudBackupNeverText = objICloudView.getString( BACK_NEVER_TEXT );

            // Takes element 0 of the converted array, like the other single-colour fields.
            backUpDateTextColor = getColors( objICloudView.getJSONArray( DATABACKUP_LABEL_BELOW_BACKUP_BTN_TEXT_COLOR ) )[0];

            backupSuccessText = objICloudView.getString( BACKUP_SUCCESSFULL );

            backupFailedText = objICloudView.getString( BACKUP_FAILED );

            // Reads the shared "titleBarTextColorHex" key, but from the backup view.
            backupTitleBarTextColor = getColors( objICloudView.getJSONArray( TITLE_TEXTCOLOR_HEX ) )[0];

            // Nested object with two colour arrays; getJSONObject throws if it is missing or is an
            // array.
            JSONObject objBgColor = objICloudView.getJSONObject( BACKUP_BG_COLOR );

            color_0_hex = getColors( objBgColor.getJSONArray( COLOR_0_HEX ) )[0];

            color_1_hex = getColors( objBgColor.getJSONArray( COLOR_1_HEX ) )[0];

            // Font-feature section; the same short keys as the backup view are read here from a
            // different object.
            JSONObject objFontFeatureView = objSettings.getJSONObject( FONT_FEATURE );

            fontFeatureDisplay = objFontFeatureView.getBoolean( DISPLAY );

            fontFeatureTitle = objFontFeatureView.getString( TITLE_BAR_TEXT );

            smallBtnText = objFontFeatureView.getString( SMALL_BTN_TEXT );
            mediumBtnText = objFontFeatureView.getString( MEDIUM_BTN_TEXT );
            largeBtnText = objFontFeatureView.getString( LARGE_BTN_TEXT );

            // The title-bar colour key is read twice: here only element 0 goes into
            // fontFeatureTitleColor, and below the full array goes into fontFeatureTitleBarColor.
            JSONArray fontFeatureTitleColorArray = objFontFeatureView.getJSONArray( TITLEBAR_COLOR_HEX );

            fontFeatureTitleColor = getColors( fontFeatureTitleColorArray )[0];

            normalBtnColor_hex = getColors( objFontFeatureView.getJSONArray( NORMAL_BTNCOLOR_HEX ) );

            JSONArray fontFeatureBgColorArray = objFontFeatureView.getJSONArray( BG_COLOR_HEX );

            fontFeatureBgColor = getColors( fontFeatureBgColorArray );

            // Second read of the same key, keeping every converted element.
            JSONArray fontFeatureTitleBarColorArray = objFontFeatureView.getJSONArray( TITLEBAR_COLOR_HEX );

            fontFeatureTitleBarColor = getColors( fontFeatureTitleBarColorArray );

            selectedBtnColor_hex = getColors( objFontFeatureView.getJSONArray( SELECTED_BTNCOLOR_HEX ) );

            fontFeatureDescriptionTextColor_hex = getColors( objFontFeatureView.getJSONArray( FONT_DESC_TEXT_COLOR ) )[0];

            fontFeatureDescriptionText = objFontFeatureView.getString( FONT_DESC_TEXT );

            // Language section; LANGUAGE_VIEW_* constants alias the shared key strings.
            JSONObject objLanguageView = objSettings.getJSONObject( LANGUAGE_VIEW );

            // Equals reading "display" from the language object.
            languageViewDisplay = objLanguageView.getBoolean( LANGUAGE_VIEW_DISPLAY );

            JSONArray languageBgColorHex = objLanguageView.getJSONArray( LANGUAGE_VIEW_BGCOLOR );

            languageBgColor = getColors( languageBgColorHex );

            JSONArray languageTitleColor = objLanguageView.getJSONArray( LANGUAGE_VIEW_TITLE_COLOR );

            languageTitleBarTextColor = getColors( languageTitleColor )[0];

            JSONArray languageTitleBarColor_hex = objLanguageView.getJSONArray( LANGUAGE_VIEW_TITLE_BAR_COLOR );

            languageTitleBarColor = getColors( languageTitleBarColor_hex );

            languageTitleBarText = objLanguageView.getString( LANGUAGE_VIEW_TITLE );

            languageButtonText = objLanguageView.getString( LANGUAGE_BUTTON_TEXT );

            JSONArray languageButtonBgColorHex = objLanguageView.getJSONArray( LANGUAGE_BUTTON_BG_COLOR );

            languageButtonBgColor = getColors( languageButtonBgColorHex );

            // Analytics section; its title text comes from "lblGoogleAnalyticsText", not from the
            // shared title key.
            JSONObject objGoogleAnalyticsView = objSettings.getJSONObject( GOOGLE_ANALYTICS_VIEW );

            googleAnalyticsDisplay = objGoogleAnalyticsView.getBoolean( GOOGLE_ANALYTICS_VIEW_DISPLAY );

            // Required boolean; a missing key fails the whole constructor like any other required
            // value.
            googleAnalyticsByDefaultOn = objGoogleAnalyticsView.getBoolean( GOOGLE_ANALYTICS_VIEW_DEFAULT );

            JSONArray googleAnalyticsViewBgColor = objGoogleAnalyticsView.getJSONArray( GOOGLE_ANALYTICS_VIEW_BGCOLOR );

            googleAnalyticsBgColor = getColors( googleAnalyticsViewBgColor );

            googleAnalyticsTitleBarText = objGoogleAnalyticsView.getString( GOOGLE_ANALYTICS_VIEW_TEXT );

            googleAnalyticsTitleBarTextColor = getColors( objGoogleAnalyticsView.getJSONArray( GOOGLE_ANALYTICS_VIEW_TEXT_COLOR ) )[0];

            // Both this field and googleAnalyticsHeaderBgColor are filled from the same key with
            // separate getColors calls.
            lblGoogleAnalyticsTextHeaderBgColorHex = getColors( objGoogleAnalyticsView.getJSONArray( GOOGLE_ANALYTICS_VIEW_TEXT_HEADER_BG_COLOR ) );

            googleAnalyticsHeaderBgColor = getColors( objGoogleAnalyticsView.getJSONArray( GOOGLE_ANALYTICS_VIEW_TEXT_HEADER_BG_COLOR ) );

            googleAnalyticsSwitchTintColor = getColors( objGoogleAnalyticsView.getJSONArray( GOOGLE_ANALYTICS_VIEW_SWITCH_TINT_COLOR ) );

            lblGoogleAnalyticsEnableDisableText = objGoogleAnalyticsView.getString( GOOGLE_ANALYTICS_VIEW_ENABLE_DISABLE_TEXT );

            googleAnalyticsEnableDesableTextColorHex = getColors( objGoogleAnalyticsView.getJSONArray( GOOGLE_ANALYTICS_VIEW_ENABLE_DISABLE_TEXT_COLOR ) )[0];

            googleAnalyticsSwitchHeaderBgColorHex = getColors( objGoogleAnalyticsView.getJSONArray( GOOGLE_ANALYTICS_VIEW_SWITCH_HEADER_BG_COLOR ) );

            googleAnalyticsTrackingId = objGoogleAnalyticsView.getString( GOOGLE_ANALYTICS_VIEW_GAI_TRACKING_ID );

            // Runs last. The nested object lookup here still throws into the outer catch if it is
            // missing, but errors inside the method are handled by its own catch.
            this.setAnalyticsDescriptionText(objGoogleAnalyticsView.getJSONObject(OBJ_GOOGLE_ANALYTICS_DESCRIPTION_TEXT));
        }
        catch ( JSONException e )
        {
            // Logs the parse error before converting it, so the original JSON failure stays
            // visible in the log.
            LogCatManager.printLog(e);
            // Replaces the JSONException with the resource exception declared by the constructor,
            // so callers handle one error type for a missing or malformed settings section.
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    public String getLblGoogleAnalyticsEnableDisableText() {
        return lblGoogleAnalyticsEnableDisableText;
    }

    public void setLblGoogleAnalyticsEnableDisableText(String lblGoogleAnalyticsEnableDisableText) {
        this.lblGoogleAnalyticsEnableDisableText = lblGoogleAnalyticsEnableDisableText;
    }

    public int getGoogleAnalyticsEnableDesableTextColorHex() {
        return googleAnalyticsEnableDesableTextColorHex;
    }

    public void setGoogleAnalyticsEnableDesableTextColorHex(int googleAnalyticsEnableDesableTextColorHex) {
        this.googleAnalyticsEnableDesableTextColorHex = googleAnalyticsEnableDesableTextColorHex;
    }

    /**
     * Returns the stored array itself; changes made by the caller affect this instance.
     */
    public int[] getGoogleAnalyticsSwitchHeaderBgColorHex() {
        return googleAnalyticsSwitchHeaderBgColorHex;
    }

    public void setGoogleAnalyticsSwitchHeaderBgColorHex(int[] googleAnalyticsSwitchHeaderBgColorHex) {
        this.googleAnalyticsSwitchHeaderBgColorHex = googleAnalyticsSwitchHeaderBgColorHex;
    }

    /**
     * Fills the six description fields in order: text, privacy-policy text, background colour,
     * text colour, size, font family. On the first JSONException it logs and returns, so the
     * fields before the failure keep their new values and the rest keep their old ones; nothing is
     * thrown to the constructor.
     */
    void setAnalyticsDescriptionText(JSONObject objTextDescription ){
        try {
            this.gADescriptiontext = objTextDescription.getString(GOOGLE_ANALYTICS_DESCRIPTION_TEXT);
            this.gADescriptionprivacyPolicyText = objTextDescription.getString(GOOGLE_ANALYTICS_DESCRIPTION_PRIVACY_POLICY_TEXT);

            // Both description colours keep only element 0 of their converted arrays.
            this.gADescriptiontextBgColorHex = getColors(objTextDescription.getJSONArray(GOOGLE_ANALYTICS_DESCRIPTION_TEXT_BGCOLOR))[0];
            this.gADescriptiontextColorHex = getColors(objTextDescription.getJSONArray(GOOGLE_ANALYTICS_DESCRIPTION_TEXT_COLOR))[0];
            // getInt throws JSONException if the value cannot be read as a number, which ends the
            // parse before the font family is read.
            this.gADescriptiontextSize = objTextDescription.getInt(GOOGLE_ANALYTICS_DESCRIPTION_TEXT_SIZE);
            this.gADescriptiontextFontFamily = objTextDescription.getString(GOOGLE_ANALYTICS_DESCRIPTION_TEXT_FONT_FAMILY);
        }catch (JSONException je)
        {
            // The error is only logged, so construction continues and the object can exist without
            // description values.
            LogCatManager.printLog(je);
        }
    }

    /**
     * Returns null unless setTitleBarText was called, since the constructor never assigns this
     * field.
     */
    public String getTitleBarText()
    {
        return titleBarText;
    }

    public void setTitleBarText(String titleBarText)
    {
        this.titleBarText = titleBarText;
    }

    public String getTitleBarTextColor_hex()
    {
        return titleBarTextColor_hex;
    }

    public void setTitleBarTextColor_hex(String titleBarTextColor_hex)
    {
        this.titleBarTextColor_hex = titleBarTextColor_hex;
    }

    public String getTitleBarColorFont_hex()
    {
        return titleBarColorFont_hex;
    }

    public void setTitleBarColorFont_hex(String titleBarColorFont_hex)
    {
        this.titleBarColorFont_hex = titleBarColorFont_hex;
    }

    public int getFontFeatureTitleColor()
    {
        return fontFeatureTitleColor;
    }

    public void setFontFeatureTitleColor(int fontFeatureTitleColor)
    {
        this.fontFeatureTitleColor = fontFeatureTitleColor;
    }

    public int getgADescriptiontextSize() {
        return gADescriptiontextSize;
    }

    public void setgADescriptiontextSize(int gADescriptiontextSize) {
        this.gADescriptiontextSize = gADescriptiontextSize;
    }

    public int getgADescriptiontextBgColorHex() {
        return gADescriptiontextBgColorHex;
    }

    public void setgADescriptiontextBgColorHex(int gADescriptiontextBgColorHex) {
        this.gADescriptiontextBgColorHex = gADescriptiontextBgColorHex;
    }

    public int getgADescriptiontextColorHex() {
        return gADescriptiontextColorHex;
    }

    public void setgADescriptiontextColorHex(int gADescriptiontextColorHex) {
        this.gADescriptiontextColorHex = gADescriptiontextColorHex;
    }

    public String getgADescriptiontextFontFamily() {
        return gADescriptiontextFontFamily;
    }

    public void setgADescriptiontextFontFamily(String gADescriptiontextFontFamily) {
        this.gADescriptiontextFontFamily = gADescriptiontextFontFamily;
    }

    public String getgADescriptionprivacyPolicyText() {
        return gADescriptionprivacyPolicyText;
    }

    public void setgADescriptionprivacyPolicyText(String gADescriptionprivacyPolicyText) {
        this.gADescriptionprivacyPolicyText = gADescriptionprivacyPolicyText;
    }

    public String getgADescriptiontext() {
        return gADescriptiontext;
    }

    public void setgADescriptiontext(String gADescriptiontext) {
        this.gADescriptiontext = gADescriptiontext;
    }

    public void setiCouldViewDisplay(boolean iCouldViewDisplay)
    {
        this.iCouldViewDisplay = iCouldViewDisplay;
    }

    public void setiCloudTitleBarTextColor_hex(int iCloudTitleBarTextColor_hex)
    {
        this.iCloudTitleBarTextColor_hex = iCloudTitleBarTextColor_hex;
    }

    public void setFontFeatureDescriptionTextColor_hex(int fontFeatureDescriptionTextColor_hex)
    {
        this.fontFeatureDescriptionTextColor_hex = fontFeatureDescriptionTextColor_hex;
    }

    public void setBackupBtnTextColor_hex(int backupBtnTextColor_hex)
    {
        this.backupBtnTextColor_hex = backupBtnTextColor_hex;
    }

    public void setGoogleAnalyticsDisplay(boolean googleAnalyticsDisplay)
    {
        this.googleAnalyticsDisplay = googleAnalyticsDisplay;
    }

    public void setGoogleAnalyticsTitleBarText(String googleAnalyticsTitleBarText)
    {
        this.googleAnalyticsTitleBarText = googleAnalyticsTitleBarText;
    }

    public void setGoogleAnalyticsBgColor(int[] googleAnalyticsBgColor)
    {
        this.googleAnalyticsBgColor = googleAnalyticsBgColor;
    }

    public void setGoogleAnalyticsSwitchTintColor(int[] googleAnalyticsSwitchTintColor)
    {
        this.googleAnalyticsSwitchTintColor = googleAnalyticsSwitchTintColor;
    }

    public void setGoogleAnalyticsByDefaultOn(boolean googleAnalyticsByDefaultOn)
    {
        this.googleAnalyticsByDefaultOn = googleAnalyticsByDefaultOn;
    }

    public void setGoogleAnalyticsTitleBarTextColor(int googleAnalyticsTitleBarTextColor)
    {
        this.googleAnalyticsTitleBarTextColor = googleAnalyticsTitleBarTextColor;
    }

    public void setGoogleAnalyticsTrackingId(String googleAnalyticsTrackingId)
    {
        this.googleAnalyticsTrackingId = googleAnalyticsTrackingId;
    }

    public void setFontFeatureDisplay(boolean fontFeatureDisplay)
    {
        this.fontFeatureDisplay = fontFeatureDisplay;
    }

    public void setOldBackUpFolderName( String oldBackUpFolderName )
    {
        this.oldBackUpFolderName = oldBackUpFolderName;
    }

    public void setOldBackUpFileName ( String oldBackUpFileName )
    {
        this.oldBackUpFileName = oldBackUpFileName;
    }

    /**
     * Background colours of the backup view, as the array produced at construction.
     */
    public int[] getBgColor_hex()
    {
        return bgColor_hex;
    }

    public void setBgColor_hex( int[] bgColor_Hex )
    {
        this.bgColor_hex = bgColor_Hex;
    }

    public String getiCloudViewTitle()
    {
        return iCloudViewTitle;
    }

    public void setiCloudViewTitle(String iCloudViewTitle )
    {
        this.iCloudViewTitle = iCloudViewTitle;
    }

    public String getBackupDescriptionText() {
        return backupDescriptionText;
    }

    public void setBackupDescriptionText(String backupDescriptionText)
    {
        this.backupDescriptionText = backupDescriptionText;
    }

    public String getBackupBtnText()
    {
        return backupBtnText;
    }

    public void setBackupBtnText(String backupBtnText)
    {
        this.backupBtnText = backupBtnText;
    }

    public int getBackupBtnTextColor_hex() {
        return backupBtnTextColor_hex;
    }

    public void setBackupBtnTextColor_hex(String backupBtnTextColor_Hex)
    {
        this.backupBtnTextColor_hex = backupBtnTextColor_hex;
    }

    public String getiCloudLastBackupText()
    {
        return iCloudLastBackupText;
    }

    public void setiCloudLastBackupText(String iCloudLastBackupText)
    {
        this.iCloudLastBackupText = iCloudLastBackupText;
    }

    public String getiCloudBackupNeverText()
    {
        return iCloudBackupNeverText;
    }

    public void setiCloudBackupNeverText(String iCloudBackupNeverText)
    {
        this.iCloudBackupNeverText = iCloudBackupNeverText;
    }

    public String getiCloudTitleBarText() {
        return iCloudTitleBarText;
    }

    public void setiCloudTitleBarText(String iCloudTitleBarText ) {
        this.iCloudTitleBarText = iCloudTitleBarText;
    }

    public int getiCloudTitleBarTextColor_hex()
    {
        return iCloudTitleBarTextColor_hex;
    }

    public void setiCloudTitleBarTextColor_hex(String iCloudTitleBarTextColor_Hex) {
        this.iCloudTitleBarTextColor_hex = iCloudTitleBarTextColor_hex;
    }

    public String getBackupDescriptionTextColor_hex()
    {
        return backupDescriptionTextColor_hex;
    }

    public void setBackupDescriptionTextColor_hex(String backupDescriptionTextColor_Hex)
    {
        this.backupDescriptionTextColor_hex = backupDescriptionTextColor_Hex;
    }

    /**
     * Font-feature button colour for the unselected state, as a full array;
     * getSelectedBtnColor_hex gives the selected one.
     */
    public int[] getNormalBtnColor_hex()
    {
        return normalBtnColor_hex;
    }

    public void setNormalBtnColor_hex( int[] normalBtnColor_Hex )
    {
        this.normalBtnColor_hex = normalBtnColor_Hex;
    }

    public int[] getSelectedBtnColor_hex()
    {
        return selectedBtnColor_hex;
    }

    public void setSelectedBtnColor_hex( int[] selectedBtnColor_Hex )
    {
        this.selectedBtnColor_hex = selectedBtnColor_Hex;
    }

    public int getFontFeatureDescriptionTextColor_hex()
    {
        return fontFeatureDescriptionTextColor_hex;
    }

    public void setFontFeatureDescriptionTextColor_hex( String fontFeatureDescriptionTextColor_Hex )
    {
        this.fontFeatureDescriptionTextColor_hex = fontFeatureDescriptionTextColor_hex;
    }

    public int[] getTitleBarColor_hex()
    {
        return titleBarColor_hex;
    }

    public void setTitleBarColor_hex( int[] titleBarColor_Hex )
    {
        this.titleBarColor_hex = titleBarColor_Hex;
    }

    public String getSmallBtnText() {
        return smallBtnText;
    }

    public void setSmallBtnText( String smallBtnText ) {
        this.smallBtnText = smallBtnText;
    }

    public String getMediumBtnText() {
        return mediumBtnText;
    }

    public void setMediumBtnText( String mediumBtnText ) {
        this.mediumBtnText = mediumBtnText;
    }

    public String getLargeBtnText() {
        return largeBtnText;
    }

    public void setLargeBtnText( String largeBtnText ) {
        this.largeBtnText = largeBtnText;
    }

    public String getFontFeatureDescriptionText()
    {
        return fontFeatureDescriptionText;
    }

    public void setFontFeatureDescriptionText(String fontFeatureDescriptionText)
    {
        this.fontFeatureDescriptionText = fontFeatureDescriptionText;
    }

    /**
     * First of the two colours from the backup button's background object.
     */
    public int getColor_0_hex()
    {
        return color_0_hex;
    }

    public void setColor_0_hex(int color_0_Hex)
    {
        this.color_0_hex = color_0_Hex;
    }

    public int getColor_1_hex()
    {
        return color_1_hex;
    }

    public void setColor_1_hex(int color_1_Hex )
    {
        this.color_1_hex = color_1_Hex;
    }

    public boolean isLanguageViewDisplay()
    {
        return languageViewDisplay;
    }

    public void setLanguageViewDisplay(boolean languageViewDisplay)
    {
        this.languageViewDisplay = languageViewDisplay;
    }

    public String getLanguageTitleBarText()
    {
        return languageTitleBarText;
    }

    public void setLanguageTitleBarText(String languageTitleBarText)
    {
        this.languageTitleBarText = languageTitleBarText;
    }

    public String getLanguageButtonText()
    {
        return languageButtonText;
    }

    public void setLanguageButtonText(String languageButtonText)
    {
        this.languageButtonText = languageButtonText;
    }

    /**
     * Returns the stored array; callers share it with this instance.
     */
    public int[] getLanguageBgColor()
    {

        return languageBgColor;
    }

    public void setLanguageBgColor(int[] languageBgColor)
    {
        this.languageBgColor = languageBgColor;
    }

    public int[] getLanguageTitleBarColor()
    {
        return languageTitleBarColor;
    }

    public void setLanguageTitleBarColor(int[] languageTitleBarColor )
    {
        this.languageTitleBarColor = languageTitleBarColor;
    }

    public int getLanguageTitleBarTextColor() {
        return languageTitleBarTextColor;
    }

    public void setLanguageTitleBarTextColor(int languageTitleBarTextColor )
    {
        this.languageTitleBarTextColor = languageTitleBarTextColor;
    }

    public int[] getLanguageButtonBgColor()
    {
        return languageButtonBgColor;
    }

    public void setLanguageButtonBgColor( int[] languageButtonBgColor )
    {
        this.languageButtonBgColor = languageButtonBgColor;
    }

    public boolean isGoogleAnalyticsDisplay()
    {
        return googleAnalyticsDisplay;
    }

    public String getGoogleAnalyticsTitleBarText()
    {
        return googleAnalyticsTitleBarText;
    }

    public int[] getGoogleAnalyticsBgColor()
    {
        return googleAnalyticsBgColor;
    }

    public int[] getGoogleAnalyticsSwitchTintColor()
    {
        return googleAnalyticsSwitchTintColor;
    }

    /**
     * Value of "byDefaultOn" from the analytics section, read at construction unless it has been
     * replaced through its setter.
     */
    public boolean isGoogleAnalyticsByDefaultOn()
    {
        return googleAnalyticsByDefaultOn;
    }

    public int getGoogleAnalyticsTitleBarTextColor()
    {
        return googleAnalyticsTitleBarTextColor;
    }

    /**
     * Returned as read from JSON, unless setGoogleAnalyticsTrackingId has replaced it.
     */
    public String getGoogleAnalyticsTrackingId()
    {
        return googleAnalyticsTrackingId;
    }

    public boolean isFontFeatureDisplay()
    {
        return fontFeatureDisplay;
    }

    /**
     * Value of the backup view's "display" flag.
     */
    public boolean isiCouldViewDisplay()
    {
        return iCouldViewDisplay;
    }

    /**
     * Message read from "ic_BackupSuccessful"; getBackupFailedText gives the matching failure
     * message.
     */
    public String getBackupSuccessText()
    {
        return backupSuccessText;
    }

    public String getBackupFailedText()
    {
        return backupFailedText;
    }

    public void setBackupSuccessText(String backupSuccessText)
    {
        this.backupSuccessText = backupSuccessText;
    }

    public void setBackupFailedText(String backupFailedText)
    {
        this.backupFailedText = backupFailedText;
    }

    /**
     * Value read from the "iCloudFileName" key, not from a key with "folder" in its name.
     */
    public String getBackUpFolder() {
        return backUpFolder;
    }

    public String getOldBackUpFolderName() {
        return oldBackUpFolderName;
    }

    public String getOldBackUpFileName() {
        return oldBackUpFileName;
    }

    public void setBackUpFolder(String backUpFolder) {
        this.backUpFolder = backUpFolder;
    }

    /**
     * Overrides the superclass accessor so callers get this class's icon field, which is null when
     * the settings object had no "ClientIcon" object.
     */
    @Override
    public CustomViewBehavior getClientIconInfo()
    {
        return ClientIconInfo;
    }

    /**
     * Replaces the icon info read at construction; passing null clears it.
     */
    @Override
    public void setClientIconInfo(CustomViewBehavior clientIconInfo)
    {
        ClientIconInfo = clientIconInfo;
    }

    public String getFontFeatureTitle()
    {
        return fontFeatureTitle;
    }

    public void setFontFeatureTitle(String fontFeatureTitle)
    {
        this.fontFeatureTitle = fontFeatureTitle;
    }

    /**
     * Full background colour array from the font-feature section.
     */
    public int[] getFontFeatureBgColor() {
        return fontFeatureBgColor;
    }

    public void setFontFeatureBgColor(int[] fontFeatureBgColor)
    {
        this.fontFeatureBgColor = fontFeatureBgColor;
    }

    public int[] getFontFeatureTitleBarColor()
    {
        return fontFeatureTitleBarColor;
    }

    public void setFontFeatureTitleBarColor(int[] fontFeatureTitleBarColor)
    {
        this.fontFeatureTitleBarColor = fontFeatureTitleBarColor;
    }

    public int getBackupTitleBarTextColor()
    {
        return backupTitleBarTextColor;
    }

    public void setBackupTitleBarTextColor(int backupTitleBarTextColor)
    {
        this.backupTitleBarTextColor = backupTitleBarTextColor;
    }

    /**
     * Same JSON source as getLblGoogleAnalyticsTextHeaderBgColorHex.
     */
    public int[] getGoogleAnalyticsHeaderBgColor() {
        return googleAnalyticsHeaderBgColor;
    }

    public void setGoogleAnalyticsHeaderBgColor(int[] googleAnalyticsHeaderBgColor) {
        this.googleAnalyticsHeaderBgColor = googleAnalyticsHeaderBgColor;
    }

    public int getBackUpDateTextColor()
    {
        return backUpDateTextColor;
    }

    public void setBackUpDateTextColor(int backUpDateTextColor)
    {
        this.backUpDateTextColor = backUpDateTextColor;
    }

    /**
     * Array parsed from "lblGoogleAnalyticsTextBgColorHex", the same key used for
     * googleAnalyticsHeaderBgColor.
     */
    public int[] getLblGoogleAnalyticsTextHeaderBgColorHex() {
        return lblGoogleAnalyticsTextHeaderBgColorHex;
    }

    public void setLblGoogleAnalyticsTextHeaderBgColorHex(int[] lblGoogleAnalyticsTextHeaderBgColorHex) {
        this.lblGoogleAnalyticsTextHeaderBgColorHex = lblGoogleAnalyticsTextHeaderBgColorHex;
    }
}
