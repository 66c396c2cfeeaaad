package com.brimemex.email_handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *-----------------------------------------------------------------------------------------------------
 * MailManager: Class to manage all the mailing in App
 *-----------------------------------------------------------------------------------------------------
 * Constructors: 1)context: for application context
 * 				 2)jsonObject : jsonObject holding the common UI and common strings objects
 */

public class MailManager
{
	// Entities
	Context context;
	String androidOSVersion,deviceType, model, brand;
	JSONObject mCommonUIObject;
	JSONObject mCommonStringsObject;
	String appVersion,packageName;

	/*
	 * Constructor
	 */
	@SuppressLint("DefaultLocale")
	public MailManager(Context context,JSONObject jsonObject)
	{
		this.context = context;

		// Upper-cased once here so every mail built later uses the same values; DefaultLocale is
		// suppressed because these toUpperCase calls use the device locale.
		androidOSVersion = Build.VERSION.RELEASE.toString().toUpperCase();
		deviceType = Build.MANUFACTURER.toString().toUpperCase();
		brand  = Build.BRAND.toUpperCase();
		model = Build.MODEL;
		
		//getting String and UI file
		try
		{
			// Both objects are required; if either key is missing the exception is logged, an
			// unset strings object becomes an empty one, and the UI object may stay null.
			mCommonUIObject = jsonObject.getJSONObject("appCommonUI");
			mCommonStringsObject = jsonObject.getJSONObject("appCommonStrings");
		}
		catch (JSONException e)
		{
			LogCatManager.printLog(e);			
			if (mCommonStringsObject == null)
			{
				mCommonStringsObject = new JSONObject();
			}
		}// end of try
		
		// Catches any Exception, so a null strings object from the block above is also only
		// logged, leaving appVersion and packageName null.
		try
		{
			appVersion = mCommonStringsObject.getString("appVersion");
			packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName.toString();
		}
		catch (Exception e)
		{
			LogCatManager.printLog(e);
		}// end of try
	}// end of constructor

	
	/*
	 * Send feedback mail from this method
	 */
	public void sendFeedbackMail() throws JSONException
	{ 

		// opening email application with dataEntered
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// startActivity from a Context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
		emailIntent.setType("text/plain");

		// email address
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{ mCommonStringsObject.getString("feedbackToMailId")});

		// subject
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, new StringBuilder().append(mCommonStringsObject.getString("feedbackSubject")).append(" ").append(mCommonStringsObject.getString("appName")).append(" (Android)").toString());

		// email body text contents
		StringBuilder builder = new StringBuilder(mCommonStringsObject.getString("feedbackText1"));
		// Body is HTML. The closing ")</b>" pairs with a <b> that must come from the feedbackText
		// strings. Example: deviceType MAKER, brand BRAND, model M1 gives "MAKER (BRAND M1)</b>".
		builder.append(androidOSVersion);
		builder.append(mCommonStringsObject.getString("feedbackText2"));
		builder.append(appVersion);	
		builder.append(mCommonStringsObject.getString("feedbackText3"));
		builder.append(deviceType);
		builder.append(" (");
		builder.append(brand);
		builder.append(" ");
		builder.append(model);
		builder.append(")</b>");

		// Turns the markup into styled text, so the mail carries formatting rather than raw tags.
		Spanned emailBodyText = Html.fromHtml(builder.toString()); // Spannable
																	// string
																	// from
																	// html
																	// message

		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBodyText);
		// Throws ActivityNotFoundException when no app handles the intent; nothing here catches
		// it.
		context.startActivity(emailIntent); // mail app

	}// end of sendFeedbackMail

	/*
	 * Send recommend mail from this method
	 */
	public void sendRecommendMail() throws JSONException
	{ 
		

		// opening email application with dataEntered
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
		emailIntent.setType("text/plain");

		// email address
		
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{ ""});

		// subject
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, new StringBuilder().append(mCommonStringsObject.getString("recommendSubject")).append(" ").append(mCommonStringsObject.getString("appName")).append(" (Android)").toString());

		// email body text contents
		
		
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(mCommonStringsObject.getString("RecommendMsgBody")));
		// Throws ActivityNotFoundException when no app handles the intent; nothing here catches
		// it.
		context.startActivity(emailIntent); // mail app

	}// end of sendRecommendMail

	
	/*
	 * Function used to open the app's market page for rating
	 */
	
	public void rateFunction() 
    {	
    		// opening market application on the app's details page
        	Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));   				            
    		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		      
    		emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
    		context.startActivity(emailIntent);		      
       	
    }// end of rateFunction
	      
}// end of MailManager
