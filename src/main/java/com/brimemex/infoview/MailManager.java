package com.brimemex.infoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class initializes the JSON objects required. 
 * It sends calls to email the feedback or recommend the app and sends to rate function to rate the app in the Play store.
 * 
 */

public class MailManager
{
	Context context;
	JSONObject mJsonObject;
	JSONObject mJsonObject1;
	String deviceType;
	String brand;
	String model;
	String androidOSVersion;
	String appVersion;
	String packageName;
	
	/** Constructor of MailManager
	 *  @param context
	 *  @param jsonObject
	 */
	@SuppressLint("DefaultLocale")
	public MailManager(Context context, JSONObject jsonObject)
	{
		this.context = context;
		// Version, manufacturer and brand are upper-cased for the feedback text. The model keeps
		// its case.
		androidOSVersion = android.os.Build.VERSION.RELEASE.toString().toUpperCase();//get OS version
		deviceType = android.os.Build.MANUFACTURER.toString().toUpperCase();//get manufacturer
		brand = android.os.Build.BRAND.toUpperCase();
		model = android.os.Build.MODEL;
		
		// If either section is missing, the error is logged; an unset mJsonObject1 becomes an empty
		// object, otherwise the field stays null. The read below then fails, leaving appVersion
		// and packageName null.
		try 
		{
			mJsonObject = jsonObject.getJSONObject("appCommonUI");
			mJsonObject1 = jsonObject.getJSONObject("appCommonStrings");
		} catch (JSONException e1) 
		{
			LogCatManager.printLog(e1);					
			if (mJsonObject1 == null)
			{
				mJsonObject1 = new JSONObject();
			}
		}
		try 
		{
			appVersion = mJsonObject1.getString("appVersion");
			// NameNotFoundException is caught by the handler below.
			packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName.toString();
		} catch (Exception  e)
		{
			LogCatManager.printLog(e);
		}

	}

	//It sends call to email feedback of the app
	/**
	 * Method to send feedback mail.
	 * @throws JSONException
	 */
	public void sendFeedbackMail() throws JSONException 
	{

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// NEW_TASK is required when context is not an Activity.
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { mJsonObject1.getString("feedbackToMailId") });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, mJsonObject1.getString("feedbackSubject")+" "+mJsonObject1.getString("appName")+" (Android)");
		// The body is HTML: feedbackText1, OS version, feedbackText2, app version, feedbackText3,
		// then "MANUFACTURER (BRAND model)". The trailing </b> closes a tag opened in those
		// strings. A missing key throws JSONException to the caller.
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mJsonObject1.getString("feedbackText1")+androidOSVersion+mJsonObject1.getString("feedbackText2")+appVersion+mJsonObject1.getString("feedbackText3")+deviceType +" ("+ brand +" "+model+")</b>"));
		context.startActivity(emailIntent);	
	}

	//It sends call to email recommendation of the app
	/**
	 * Method to send recommend mail.
	 * @throws JSONException
	 */
	public void sendRecommendMail() throws JSONException 
	{
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
		emailIntent.setType("text/plain");
		// The recipient is left blank for the user to fill in.
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		// The subject reads "<recommendSubject> <appName> (Android)".
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, mJsonObject1.getString("recommendSubject")+" "+mJsonObject1.getString("appName")+" (Android)");
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mJsonObject1.getString("RecommendMsgBody")));
		context.startActivity(emailIntent);
	}

	//It sends call to rate the app, directly in the Play store
	/**
	 * Method to rate app in the Play store.
	 */
	public void rateFunction() 
	{
		Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("market://details?id=" + packageName));
		emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
		context.startActivity(emailIntent);
	}
}
