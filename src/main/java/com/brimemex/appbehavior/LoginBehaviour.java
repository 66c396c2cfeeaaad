/*
 * Reads the login screen and login web-service settings from the shared
 * Constants.BehavioralFileObject. If the LoginViewController block is absent, the constructor
 * returns with every field at its default (enable false, strings null, colors 0), which callers
 * can treat as login turned off. If the block is present, the loginView keys, the Webservice keys
 * and both messages are all required. A missing or mistyped key raises JSONException, which is
 * logged and rethrown as ResourceNotFoundOrCorruptException, so no partly filled object ever
 * reaches the caller. Colors go through the inherited getColors, which turns each JSON array into
 * an int array. Many fields are public, so they can change without the setters.
 */
package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBehaviour extends Behavior {
	private boolean enable;

	/**
	 * Package-private, and reached through the accessors with the "_hex" suffix; it keeps the
	 * whole converted array.
	 */
	int[] loginTitleBarColor;
	public String loginTitleBarText;
	/**
	 * Single colors like this one keep only element 0 of the converted array, and any further
	 * entries are ignored.
	 */
	private int loginTitleBarTextColor_hex;

	public String settings_login_header;
	public String loginButtonText;
	/**
	 * Like the title bar color, this keeps the whole array and may hold several colors.
	 */
	private int[] loginButtonBgColor_hex;
	private int loginButtonTextColor_hex;

	public String rememberMeText;
	private int rememberMeTextColor_hex;

	public String loginView;
	public String passwordRuleText;
	private int passwordRuleTextColor_hex;
	public String defaultUserNameText;
	public String defaultPasswordText;

	// / WEBSERVICE PARAMTERES /////////////////////
	public String webserviceType;
	/**
	 * Its accessors are named getloginWebserviceUrl and setloginWebserviceUrl, with a lowercase
	 * "l".
	 */
	public String loginWebserviceUrl;
	public String loginLogWebserviceUrl;
	public String demoLoginLogWebserviceUrl;
	public String guidelineLogWebserviceUrl;
	public String freeGuidelineLogWebserviceUrl;
	public String soapActionAuthenticateUser;
	public String namespace;
	public String authenticateMethodName;
	public String xmlStringInput;
	public String xmlStringOutput;

	/**
	 * These keys must match the JSON exactly, including its mixed spellings such as
	 * "loginWebServiceURL" versus "loginLogWebserviceUrl" and the "_hex" suffixes.
	 */
	public static final String LOGINVIEW = "loginView";
	public static final String LOGIN_BUTTON_BGCOLOR_HEX = "loginBtnBgColorHex";
	public static final String LOGIN_BUTTON_TEXT = "loginBtnText";
	public static final String LOGIN_BUTTON_TEXT_COLOR_HEX = "loginBtnTextColorHex";
	public static final String LOGIN_TITLEBAR_COLOR_HEX = "titleBarColorHex";
	public static final String LOGIN_TITLEBAR_TEXT = "titleBarText";
	public static final String LOGIN_TITLEBAR_TEXT_COLOR_HEX = "titleBarTextColorHex";
	public static final String IS_LOGIN = "isLogin";
	public static final String REMEMBERME_TEXT = "rememberMe";
	public static final String REMEMBERME_TEXT_COLOR_HEX = "rememberMeTextColor_hex";
	public static final String PASSWORD_RULE_TEXT = "passwordRuleText";
	public static final String PASSWORD_RULE_TEXT_COLOR_HEX = "passwordRuleTextColor_hex";
	public static final String DEFAULT_USERNAME_TEXT = "usernamePH";
	public static final String DEFAULT_PASSWORD_TEXT = "passwordPH";
	/**
	 * This is the top-level key. LOGINVIEW and WEBSERVICE name objects nested inside it, and
	 * LOGIN_SUCCESS and LOGIN_FAILED name strings inside it.
	 */
	public static final String LOGIN_CONTROLLER = "LoginViewController";
	public static final String WEBSERVICE_TYPE = "webServiceType";
	public static final String LOGIN_WEBSERVICE_URL = "loginWebServiceURL";
	public static final String LOGIN_LOG_WEBSERVICE_URL = "loginLogWebserviceUrl";
	public static final String DEMO_LOGIN_LOG_WEBSERVICE_URL = "demoLoginLogWebserviceUrl";
	public static final String GUIDELINE_LOG_WEBSERVICE_URL = "guidelineLogWebserviceUrl";
	public static final String FREE_GUIDELINE_LOG_WEBSERVICE_URL = "freeGuidelineLogWebserviceUrl";
	public static final String LOGIN_WEBSERVICE_SOAP_ACTON = "loginWebServiceSoapAction";
	public static final String NAMESPACE = "namespace";
	public static final String AUTHENTICATE_METHOD_NAME = "authenticateMethodName";
	public static final String XMLSTRINGINPUT = "xmlStringInput";
	public static final String XMLSTRINGOUTPUT = "xmlStringOutput";
	public static final String LOGIN_SUCCESS = "loginSuccess";
	public static final String LOGIN_FAILED = "loginFailed";
	public static final String WEBSERVICE = "Webservice";

	/**
	 * These two messages are read straight from the controller object, not from loginView or
	 * Webservice.
	 */
	private String LoginFailedMsg;
	private String LoginSuccessMsg;

	public LoginBehaviour() throws ResourceNotFoundOrCorruptException {
		JSONObject LoginViewController;
		try {
			// Constants.BehavioralFileObject must already be loaded. If it is null, a
			// NullPointerException is thrown here, and the JSONException catch below does not
			// handle it.
			LoginViewController = Constants.BehavioralFileObject
					.optJSONObject(LOGIN_CONTROLLER);
			if (LoginViewController != null) {
				// From here on every get call is strict, so the first missing key stops the
				// reading and leaves later fields unset.
				JSONObject loginView = LoginViewController
						.getJSONObject(LOGINVIEW);
				// isLogin becomes the enable flag; when the whole block is absent, enable stays
				// false.
				this.enable = loginView.getBoolean(IS_LOGIN);

				this.loginTitleBarColor = getColors(loginView
						.getJSONArray(LOGIN_TITLEBAR_COLOR_HEX));
				this.loginTitleBarText = loginView
						.getString(LOGIN_TITLEBAR_TEXT);
				// Indexing with [0] keeps the first converted color. A JSON array such as
				// ["#FFFFFF"] therefore becomes one int.
				this.loginTitleBarTextColor_hex = getColors(loginView
						.getJSONArray(LOGIN_TITLEBAR_TEXT_COLOR_HEX))[0];
				this.loginButtonText = loginView
						.getString(LOGIN_BUTTON_TEXT);
				this.loginButtonBgColor_hex = getColors(loginView
						.getJSONArray(LOGIN_BUTTON_BGCOLOR_HEX));
				this.loginButtonTextColor_hex = getColors(loginView
						.getJSONArray(LOGIN_BUTTON_TEXT_COLOR_HEX))[0];

				this.rememberMeText = loginView
						.getString(REMEMBERME_TEXT);
				this.rememberMeTextColor_hex = getColors(loginView
						.getJSONArray(REMEMBERME_TEXT_COLOR_HEX))[0];
				this.passwordRuleText = loginView
						.getString(PASSWORD_RULE_TEXT);
				this.passwordRuleTextColor_hex = getColors(loginView
						.getJSONArray(PASSWORD_RULE_TEXT_COLOR_HEX))[0];

				this.defaultUserNameText = loginView
						.getString(DEFAULT_USERNAME_TEXT);
				this.defaultPasswordText = loginView
						.getString(DEFAULT_PASSWORD_TEXT);
				// Webservice is a sibling of loginView under the controller object, not nested
				// inside loginView.
				JSONObject webservice = LoginViewController
						.getJSONObject(WEBSERVICE);
				this.webserviceType = webservice
						.getString(WEBSERVICE_TYPE);
				this.loginWebserviceUrl = webservice
						.getString(LOGIN_WEBSERVICE_URL);
				this.loginLogWebserviceUrl = webservice
						.getString(LOGIN_LOG_WEBSERVICE_URL);
				this.demoLoginLogWebserviceUrl = webservice
						.getString(DEMO_LOGIN_LOG_WEBSERVICE_URL);
				this.guidelineLogWebserviceUrl = webservice
						.getString(GUIDELINE_LOG_WEBSERVICE_URL);
				this.freeGuidelineLogWebserviceUrl = webservice
						.getString(FREE_GUIDELINE_LOG_WEBSERVICE_URL);

				this.soapActionAuthenticateUser = webservice
						.getString(LOGIN_WEBSERVICE_SOAP_ACTON);
				this.namespace = webservice
						.getString(NAMESPACE);
				this.authenticateMethodName = webservice
						.getString(AUTHENTICATE_METHOD_NAME);
				this.xmlStringInput = webservice
						.getString(XMLSTRINGINPUT);
				this.xmlStringOutput = webservice
						.getString(XMLSTRINGOUTPUT);
				// The failed and success messages are read last, so a missing one still throws
				// after all the other fields have been filled.
				this.LoginFailedMsg = LoginViewController
						.getString(LOGIN_FAILED);
				this.LoginSuccessMsg = LoginViewController
						.getString(LOGIN_SUCCESS);
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			// The partly built object is thrown away, and callers see only this exception type,
			// not the JSON cause.
			throw new ResourceNotFoundOrCorruptException();
		}

	}

	/**
	 * This returns the stored array itself, so a caller that writes into it changes this object's
	 * colors.
	 */
	public int[] getLoginTitleBarColor_hex() {
		return loginTitleBarColor;
	}

	public void setLoginTitleBarColor_hex(int[] loginTitleBarColor_hex) {
		this.loginTitleBarColor = loginTitleBarColor_hex;
	}

	public String getLoginTitleBarText() {
		return loginTitleBarText;
	}

	public void setLoginTitleBarText(String loginTitleBarText) {
		this.loginTitleBarText = loginTitleBarText;
	}

	public int getLoginTitleBarTextColor_hex() {
		return loginTitleBarTextColor_hex;
	}

	public void setLoginTitleBarTextColor_hex(int loginTitleBarTextColor_hex) {
		this.loginTitleBarTextColor_hex = loginTitleBarTextColor_hex;
	}

	public String getLoginButtonText() {
		return loginButtonText;
	}

	public void setLoginButtonText(String loginButtonText) {
		this.loginButtonText = loginButtonText;
	}

	/**
	 * This also returns the internal array directly, with the same shared-state effect.
	 */
	public int[] getLoginButtonBgColor_hex() {
		return loginButtonBgColor_hex;
	}

	public void setLoginButtonBgColor_hex(int[] loginButtonBgColor_hex) {
		this.loginButtonBgColor_hex = loginButtonBgColor_hex;
	}

	public int getLoginButtonTextColor_hex() {
		return loginButtonTextColor_hex;
	}

	public void setLoginButtonTextColor_hex(int loginButtonTextColor_hex) {
		this.loginButtonTextColor_hex = loginButtonTextColor_hex;
	}

	public String getRememberMeText() {
		return rememberMeText;
	}

	public void setRememberMeText(String rememberMeText) {
		this.rememberMeText = rememberMeText;
	}

	public int getRememberMeTextColor_hex() {
		return rememberMeTextColor_hex;
	}

	public void setRememberMeTextColor_hex(int rememberMeTextColor_hex) {
		this.rememberMeTextColor_hex = rememberMeTextColor_hex;
	}

	public String getPasswordRuleText() {
		return passwordRuleText;
	}

	public void setPasswordRuleText(String passwordRuleText) {
		this.passwordRuleText = passwordRuleText;
	}

	public int getPasswordRuleTextColor_hex() {
		return passwordRuleTextColor_hex;
	}

	public void setPasswordRuleTextColor_hex(int passwordRuleTextColor_hex) {
		this.passwordRuleTextColor_hex = passwordRuleTextColor_hex;
	}

	public String getDefaultUserNameText() {
		return defaultUserNameText;
	}

	public void setDefaultUserNameText(String defaultUserNameText) {
		this.defaultUserNameText = defaultUserNameText;
	}

	public String getDefaultPasswordText() {
		return defaultPasswordText;
	}

	public void setDefaultPasswordText(String defaultPasswordText) {
		this.defaultPasswordText = defaultPasswordText;
	}

	public String getWebserviceType() {
		return webserviceType;
	}

	public void setWebserviceType(String webserviceType) {
		this.webserviceType = webserviceType;
	}

	public String getLoginLogWebserviceUrl() {
		return loginLogWebserviceUrl;
	}

	public void setLoginLogWebserviceUrl(String loginLogWebserviceUrl) {
		this.loginLogWebserviceUrl = loginLogWebserviceUrl;
	}

	public String getDemoLoginLogWebserviceUrl() {
		return demoLoginLogWebserviceUrl;
	}

	public void setDemoLoginLogWebserviceUrl(String demoLoginLogWebserviceUrl) {
		this.demoLoginLogWebserviceUrl = demoLoginLogWebserviceUrl;
	}

	public String getGuidelineLogWebserviceUrl() {
		return guidelineLogWebserviceUrl;
	}

	public void setGuidelineLogWebserviceUrl(String guidelineLogWebserviceUrl) {
		this.guidelineLogWebserviceUrl = guidelineLogWebserviceUrl;
	}

	public String getFreeGuidelineLogWebserviceUrl() {
		return freeGuidelineLogWebserviceUrl;
	}

	public void setFreeGuidelineLogWebserviceUrl(
			String freeGuidelineLogWebserviceUrl) {
		this.freeGuidelineLogWebserviceUrl = freeGuidelineLogWebserviceUrl;
	}

	/**
	 * This returns the authentication endpoint, which is separate from the log URLs above.
	 */
	public String getloginWebserviceUrl() {
		return loginWebserviceUrl;
	}

	public void setloginWebserviceUrl(String webserviceUrl) {
		this.loginWebserviceUrl = webserviceUrl;
	}

	public String getSoapActionAuthenticateUser() {
		return soapActionAuthenticateUser;
	}

	public void setSoapActionAuthenticateUser(String soapActionAuthenticateUser) {
		this.soapActionAuthenticateUser = soapActionAuthenticateUser;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getAuthenticateMethodName() {
		return authenticateMethodName;
	}

	public void setAuthenticateMethodName(String authenticateMethodName) {
		this.authenticateMethodName = authenticateMethodName;
	}

	public String getXmlStringInput() {
		return xmlStringInput;
	}

	public void setXmlStringInput(String xmlStringInput) {
		this.xmlStringInput = xmlStringInput;
	}

	public String getXmlStringOutput() {
		return xmlStringOutput;
	}

	public void setXmlStringOutput(String xmlStringOutput) {
		this.xmlStringOutput = xmlStringOutput;
	}

	public String getLoginFailedMsg() {
		return LoginFailedMsg;
	}

	public void setLoginFailedMsg(String loginFailedMsg) {
		LoginFailedMsg = loginFailedMsg;
	}

	public String getLoginSuccessMsg() {
		return LoginSuccessMsg;
	}

	public void setLoginSuccessMsg(String loginSuccessMsg) {
		LoginSuccessMsg = loginSuccessMsg;
	}

	/**
	 * This is true only when the isLogin key in the JSON was true or setEnable changed it later.
	 */
	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

}
