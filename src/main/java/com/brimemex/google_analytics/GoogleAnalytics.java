/*
 * Wraps the EasyTracker analytics library for one activity. The activity forwards its lifecycle
 * callbacks to the catch methods, which start and stop tracking, and calls the other catch methods
 * to send screen views, events and exceptions. Each report first stores the screen name on the
 * shared tracker so the hits after it carry that name. An on/off flag is saved in a preference
 * store, and switching it also starts or stops tracking.
 */
package com.brimemex.google_analytics;

import android.app.Activity;

import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.appbehavior.SettingBehaviour;
import com.brimemex.utils.io.TemporaryDataManager;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;

public class GoogleAnalytics
{
	/**
	 * Supplies the tracking id that catchOnstart sets on the tracker.
	 */
	private SettingBehaviour setting;
	private Activity activity;
	private EasyTracker easyTracker=null;
	private TemporaryDataManager db;
	public static final String ACTIVE_STATUS="GoogleAnalyticsActive";
	

	// constructor
	public GoogleAnalytics(Activity activity) throws ResourceNotFoundOrCorruptException
	{
		this.setting = new SettingBehaviour(activity);
		this.activity = activity;
		easyTracker = EasyTracker.getInstance(activity);
		// Preference store named SettingPreference that holds the ACTIVE_STATUS flag.
		db=new TemporaryDataManager(activity,"SettingPreference");
		
		
	}

	// activity methods, are used for activity life cycle
	// ///////////////////////////////////

	public void catchOnstart()
	{

		easyTracker = EasyTracker.getInstance(activity);
		// If Tracker ID is passed from here then No Need to initialized tracker id in xml file
		easyTracker.set("&tid", setting.getGoogleAnalyticsTrackingId());
		// The tracking id is set before activityStart so the start hit goes to that property, and
		// dry run is switched off so hits are actually dispatched.
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(activity).setDryRun(false);

		EasyTracker.getInstance(activity).activityStart(activity);

	}

	public void catchOnStop()
	{
		// Dry run is turned on so hits sent after stopping are not dispatched.
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(activity).setDryRun(true);
		EasyTracker.getInstance(activity).activityStop(activity);
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance(activity).setDryRun(true);
	}

	public void catchOnPause()
	{
		// Pause and resume only stop and start activity tracking and leave the dry-run setting as
		// it is.
		EasyTracker.getInstance(activity).activityStop(activity);
	}

	public void catchOnResume()
	{
		EasyTracker.getInstance(activity).activityStart(activity);
	}

	
	public void catchOnClickEvent(String category,String action,String label,Long value,String screenName)
	{
		
		// Each event is preceded by an app view for screenName, so one click sends two hits.
		easyTracker.set("&cd",screenName);
		easyTracker.send(MapBuilder.createAppView().build());
		easyTracker.send(MapBuilder.createEvent(category, action, label, value).build());		
	}
	
	public void catchOnExceptionEvent(Exception e,String screenName)
	{
		String name=Thread.currentThread().getName();
		easyTracker.set("&cd",screenName);
		easyTracker.send(MapBuilder.createAppView().build());
		// The description is built from the current thread name and the exception, and false marks
		// the hit as non-fatal.
		easyTracker.send(MapBuilder.createException(new StandardExceptionParser(activity, null)
		.getDescription(name, e), false).build());	
		System.out.println("Exception "+e.getMessage()+" sent to Analytics");
	}	
	
	public void catchOnLoadedContentPageReport(String screenView)
	{
		easyTracker.set("&cd",screenView);
		easyTracker.send(MapBuilder.createAppView().build());
	}
	
	public void catchOnloadedViewReport(String category,String action,String label,Long value,String screenName)
	{		
		easyTracker.set("&cd",screenName);
		easyTracker.send(MapBuilder.createAppView().build());
	}
	
	public void catchOnLoadedViewScreen(String screenView)
	{
		easyTracker.set("&cd",screenView);
		easyTracker.send(MapBuilder.createAppView().build());	
	}
	
	
	
	public void On()
	{
		// The flag is committed before tracking starts, so isOn reports the new state even if
		// starting throws.
		db.setBoolean(ACTIVE_STATUS,true);
		db.commit();
		catchOnstart();
	}
	
	public void On(boolean status)
	{		
		if(status)
		{
			On();
		}
		else
		{
			off();
		}
	}
	
	public void off()
	{
		db.setBoolean(ACTIVE_STATUS,false);
		db.commit();
		catchOnStop();
	}
	
	/**
	 * Reads only the stored flag, and none of the catch methods check it.
	 */
	public boolean isOn()
	{
		return db.getBoolean(ACTIVE_STATUS);
		
	}
	
}
