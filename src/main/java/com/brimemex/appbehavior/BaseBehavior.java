/*
 * Builds the app's language and launch settings from Constants.MultiLangObject once, at
 * construction: multilingual, splash and paid flags, the default language, and a table of
 * available languages. The push-notification flag comes from the behavioral file instead. Every
 * lookup by code or name scans that table linearly, and any JSON error during construction is
 * logged and rethrown as ResourceNotFoundOrCorruptException.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.JSONReader;
import com.brimemex.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseBehavior extends Behavior {

	public static final String DIALOG = "dialog";
	public static final String AVAILABLE_LANGUAGE = "availableLanuage";
	public static final String LANGUAGE_CODE = "languageCode";
	public static final String LANGUAGE_NAME_LIST="languageList";
	public static final String PACKAGE_LINK="packageLink";
	public static final String IS_MULTILINGUAL = "isMultilingual";
	public static final String DEFAULT_LANGUAGE = "dafaultLanguage";
	public static final String PAID = "paid";
	public static final String TITLE="title";
	public static final String LANGUAGE_NAME = "languageName";
	public static final String LANGUAGE_ALERT_MESSAGE = "languageAlertMessage";
	public static final String NEGATIVE_BUTTON_TEXT = "negativeBtnTxt";
	public static final String POSITIVE_BUTTON_TEXT = "positiveBtnTxt";
	public static final String LOAD_SPLASH_SCREEN = "loadSplashScreen";
	public static final String SPLASH_SCREEN_CONTINUE_BUTTON = "splashScreenContinueBtn";
	
	private boolean ishavingGCM_Notification;
	private boolean multilingual, splashScreen, continueButton, paidApp;
	private String defaultLanguage, packageLink;
	private String[][] languageTable;
	private JSONObject[] dialogJSONArray;
	private ArrayList<String[]> languageNameList;

	public BaseBehavior() throws ResourceNotFoundOrCorruptException {
		new JSONReader();
		try {
			JSONObject obj;
			obj = Constants.MultiLangObject;
			JSONObject descendants;
			this.multilingual = obj.getBoolean(IS_MULTILINGUAL);
			this.defaultLanguage = obj.getString(DEFAULT_LANGUAGE);
			this.splashScreen = obj.getBoolean(LOAD_SPLASH_SCREEN);
			this.continueButton = obj.getBoolean(SPLASH_SCREEN_CONTINUE_BUTTON);
			this.paidApp = obj.getBoolean(PAID);
			// push notifications as the behavioral file's PushNotification section sets them
			JSONObject push = Constants.BehavioralFileObject == null ? null
					: Constants.BehavioralFileObject.optJSONObject(GCMBehavior.PUSH_NOTIFICATION);
			// optBoolean yields false when "enable" is absent. A missing section or a null
			// behavioral object also gives false instead of throwing.
			this.ishavingGCM_Notification = push != null && push.optBoolean(GCMBehavior.ENABLE);
			descendants = obj.getJSONObject(AVAILABLE_LANGUAGE);
			// one row per language: name, code, package link
			languageTable = new String[descendants.length()][3];
			// Row i here, in languageTable and in languageNameList all describe the same language,
			// so the three must stay aligned by index.
			dialogJSONArray = new JSONObject[descendants.length()];

			JSONObject temp;
			// Row order follows the key iterator, and every index-based lookup below depends on
			// that order.
			Iterator<String> ite = descendants.keys();
			int i = 0;
			languageNameList=new ArrayList<String[]>();
			while (ite.hasNext()) {
				String str = ite.next();
				temp=descendants.getJSONObject(str);
				languageTable[i][0] = temp.getString(LANGUAGE_NAME);
				languageTable[i][1] = temp.getString(LANGUAGE_CODE);
				languageTable[i][2] = temp.getString(PACKAGE_LINK);
				dialogJSONArray[i] = temp.getJSONObject(DIALOG);
				
				// Each language contributes one row of names. getLanguageNameList later reads one
				// column of these rows.
				languageNameList.add(getStrings(temp.getJSONArray(LANGUAGE_NAME_LIST)));
				i++;
			}

		} catch (JSONException e) {
			LogCatManager.printLog(e);
			// The exception text is kept in the message; the dialog lookups below throw without
			// it.
			throw new ResourceNotFoundOrCorruptException(e.toString());
		}
	}

	public String getDefaultLanguage() {
		return defaultLanguage;
	}

	public void setDefaultLanguage(String defaultLanguage) {
		this.defaultLanguage = defaultLanguage;
	}

	public boolean isMultilingual() {
		return multilingual;
	}

	public void setMultilingual(boolean multilingual) {
		this.multilingual = multilingual;
	}

	/**
	 * Returns a new array of the name column, in row order.
	 */
	public String[] getAvailableLanguage() {
		String[] temp = new String[languageTable.length];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = languageTable[i][0];

		}
		return temp;
	}
	public String[] getAvailableLanguage(String LanguageCode) {
		String[] temp = new String[languageTable.length];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = languageTable[i][0];

		}
		return temp;
	}
	/**
	 * Picks column getIndexOfLanguage(code) from each language's name row. For example, with codes
	 * "en" then "de", getLanguageNameList("de") returns {row0[1], row1[1]}. An unknown code gives
	 * index -1 and throws ArrayIndexOutOfBoundsException, and each row needs an entry at that
	 * index.
	 */
	public String[] getLanguageNameList(String languageCode) {
		String[] languages=new String[languageTable.length];
		Iterator<String[]> ite = languageNameList.iterator();
		int index=getIndexOfLanguage(languageCode);
		int i=0;
		while (ite.hasNext()) {
			languages[i++]=ite.next()[index];
		}
		return languages;
	}
	/**
	 * Case-sensitive exact match, unlike the other code lookups, which ignore case. Returns -1
	 * when nothing matches.
	 */
	private int getIndexOfLanguage(String languageCode)
	{
		for(int i=0;i<languageTable.length;i++)
		{
			if(languageCode.equals(languageTable[i][1]))
				return i;
		}
		return -1;
	}
	public String[] getAvailableLanguageCode() {
		String[] temp = new String[languageTable.length];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = languageTable[i][1];

		}
		return temp;
	}
	/**
	 * Only the first case-insensitive code match is used, and null is returned when none matches.
	 * Button texts are ordered negative first, then positive.
	 */
	public MessageDialog getLanguageDialogBehaviorFromLanguageCode(String languageCode) throws ResourceNotFoundOrCorruptException {
		MessageDialog behavior = null;
		for (int i = 0; i < languageTable.length; i++) {
			if (languageTable[i][1].equalsIgnoreCase(languageCode)) {
				behavior = new MessageDialog();
				try {
					behavior.setTitle(dialogJSONArray[i].getString(TITLE));
					behavior.setMessage(dialogJSONArray[i]
							.getString(LANGUAGE_ALERT_MESSAGE));
					String[] btns = new String[2];
					btns[0] = dialogJSONArray[i]
							.getString(NEGATIVE_BUTTON_TEXT);
					btns[1] = dialogJSONArray[i]
							.getString(POSITIVE_BUTTON_TEXT);
					behavior.setButtonText(btns);
				} catch (JSONException e) {
					LogCatManager.printLog(e);
					throw new ResourceNotFoundOrCorruptException();
				}
				break;
			}
		}
		return behavior;
	}

	/**
	 * Case-insensitive. Returns -1 when the code is absent.
	 */
	public int getPositinoOfLanguageCode(String languageCode) {
		for (int i = 0; i < languageTable.length; i++) {
			if (languageTable[i][1].equalsIgnoreCase(languageCode)) {
				return i;
			}
		}
		return -1;
	}

	public boolean isLanguageAvailable(String languageCode) {
		boolean available = false;
		for (int i = 0; i < languageTable.length; i++) {
			if (languageTable[i][1].equalsIgnoreCase(languageCode)) {
				available = true;
				break;
			}
		}
		return available;
	}
	
	/**
	 * Returns null when no row has this code.
	 */
	public String getPackageLinkFromLanguageCode(String languageCode)
	{
		String link=null;
		for (int i = 0; i < languageTable.length; i++) {
			if (languageTable[i][1].equalsIgnoreCase(languageCode)) {
				link=languageTable[i][2];
				break;
			}
		}
		return link;
	}
	/**
	 * Same construction as the lookup by code, but matches the name column ignoring case; returns
	 * null when no name matches.
	 */
	public MessageDialog getLanguageDialogBehaviorFromLanguageName(
			String languageName) throws ResourceNotFoundOrCorruptException {
		MessageDialog behavior = null;
		for (int i = 0; i < languageTable.length; i++) {
			if (languageTable[i][0].equalsIgnoreCase(languageName)) {
				behavior = new MessageDialog();
				try {
					behavior.setTitle(dialogJSONArray[i].getString(TITLE));
					behavior.setMessage(dialogJSONArray[i]
							.getString(LANGUAGE_ALERT_MESSAGE));
					String[] btns = new String[2];
					btns[0] = dialogJSONArray[i]
							.getString(NEGATIVE_BUTTON_TEXT);
					btns[1] = dialogJSONArray[i]
							.getString(POSITIVE_BUTTON_TEXT);
					behavior.setButtonText(btns);
				} catch (JSONException e) {
					LogCatManager.printLog(e);
					throw new ResourceNotFoundOrCorruptException();
				}
				break;
			}
		}
		return behavior;
	}

	/**
	 * Returns the code from the first row whose name matches ignoring case, or null.
	 */
	public String getLanguageCode(String languageName) {
		for (int i = 0; i < languageTable.length; i++) {
			if (languageTable[i][0].equalsIgnoreCase(languageName)) {
				return languageTable[i][1];
			}
		}
		return null;
	}

	public boolean isSplashScreen() {
		return splashScreen;
	}

	public void setSplashScreen(boolean splashScreen) {
		this.splashScreen = splashScreen;
	}

	public boolean isContinueButton() {
		return continueButton;
	}

	public void setContinueButton(boolean continueButton) {
		this.continueButton = continueButton;
	}
	public boolean isPaidApp()
	{
		return this.paidApp;
	}
	
	public boolean isIshavingGCM_Notification() {
		return ishavingGCM_Notification;
	}
}
