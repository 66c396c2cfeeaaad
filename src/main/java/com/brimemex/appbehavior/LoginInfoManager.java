/*
 * Keeps login state and credentials in a TemporaryDataManager store named by LOGIN_PREFS_NAME.
 * Each setter writes one key and commits at once, so every change is saved on its own. goForLogin
 * combines the logged-in flag and the remember-me flag to decide whether the login step is needed.
 */
package com.brimemex.appbehavior;

import android.content.Context;

import com.brimemex.utils.io.TemporaryDataManager;

public class LoginInfoManager {
	/**
	 * These keys are public static and not final. Reassigning one changes where every instance
	 * reads and writes.
	 */
	public static String LOGIN_PREFS_NAME = "ap_2012_data";
	public static String LOGIN_DONE = "association_login_done";
	public static String REMEMBER_ME_ENABLED = "association_login_is_remembered";
	public static String USER_NAME = "association_username";
	public static String PASSWORD = "association_password";
	public static String ID = "association_user_id";
	TemporaryDataManager db;

	public LoginInfoManager(Context context) {
		db = new TemporaryDataManager(context, LOGIN_PREFS_NAME);
	}

	public boolean isLoggedIn() {
		return db.getBoolean(LOGIN_DONE);
	}

	public void setLogInStatus(boolean status) {
		db.setBoolean(LOGIN_DONE, status);
		db.commit();
	}

	public boolean isRememberMeEnabled() {
		return db.getBoolean(REMEMBER_ME_ENABLED);
	}

	public void setRememberMeStatus(boolean status) {
		db.setBoolean(REMEMBER_ME_ENABLED, status);
		db.commit();
	}

	public void saveUserName(String Username) {
		db.setString(USER_NAME, Username);
		db.commit();
	}

	public void savePassword(String Password) {
		db.setString(PASSWORD, Password);
		db.commit();
	}

	public void saveUserID(String id) {
		db.setString(ID, id);
		db.commit();
	}

	public String getUserName() {
		return db.getString(USER_NAME);
	}

	public String getPassword() {
		return db.getString(PASSWORD);
	}

	public String getUserID() {
		return db.getString(ID);
	}

	/**
	 * Returns false only when remember-me and logged-in are both true. For example, a user who is
	 * logged in without remember-me gets true and must log in again.
	 */
	public boolean goForLogin() {
		if (!isRememberMeEnabled() || !isLoggedIn())
			return true;
		return false;
	}
}
