/*
 * Groups fixed DocCheck values: a login id, a template name and a tag; the parameter key names
 * loginId, templateName and countryCode; and the int code 11001.
 */
package com.brimemex.appbehavior;

public class DocCheckConstants {
	public static final String loginId_ = "YOUR_DOCCHECK_LOGIN_ID";
	public static final String templateName = "s_mobile";
	public static final String TAG_ = "sle_pocketcards";

	public static final String CONST_LOGINID = "loginId";
	public static final String CONST_TEMPLATENAME = "templateName";
	public static final String CONST_COUNTRYCODE = "countryCode";

	public static final int SHOW_DC_LOGIN = 11001;
}
