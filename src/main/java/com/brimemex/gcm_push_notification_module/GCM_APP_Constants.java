package com.brimemex.gcm_push_notification_module;

/**
 * Public non-final statics; CommonUtilities copies them when it initializes, so set them before
 * that class loads.
 */
public class GCM_APP_Constants {
	//Constants
		/*
		 * Followings values expects String actual values which represent the values of
		 * that tags. Edit only the content of the string values and not the tag itself.
		 */

		
		public static String NOTIFICATION_GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
		
		public static String DISPLAY_MESSAGE_ACTION_SERVICE_IDENTIFIER = "com.main_app_package.gcm_notification_module.DISPLAY_MESSAGE";
		
		public static String NOTIFICATION_REGISTRATION_WEBSERVICE = "";
		
		/**
		 * Null until assigned.
		 */
		public static String NOTIFICATION_REGISTER_ERROR_MESSAGE;
		
		// Give the user email
		public static String NOTIFICATION_USER_EMAIL;
}
