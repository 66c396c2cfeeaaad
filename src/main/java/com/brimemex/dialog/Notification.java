package com.brimemex.dialog;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

/**
 * 
 *	This class is used to manipulate the notification system in
 * 	android device
 */
@SuppressWarnings("deprecation")
public class Notification {

	private Context context;
	private android.support.v4.app.NotificationCompat.Builder notificationBuilder;
	private NotificationManager notificationManager;
	private int id;

	/**
	 * to make a notification simply
	 * @param context Activity context
	 * @param id for notification
	 * @param smallIcon shown a icon
	 * @param contentTitle content title
	 */
	public Notification(Context context, int id, int smallIcon, String contentTitle) {
		this.context = context;
		notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setSmallIcon(smallIcon);
		notificationBuilder.setContentTitle(contentTitle);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.id = id;
	}

	/**
	 * shows a message in notification bar that opens an activity
	 * on top of its parent activity stack
	 * @param contentText this is your message in notification bar
	 * @param activityTo this activity show on notification click
	 * @param mainActivity this is your parent activity
	 * @return you will recieve id to use dismiss message
	 */
	@SuppressWarnings("rawtypes")
	public int fireRegularNotification(String contentText, Class activityTo, Class mainActivity) {
	PendingIntent mPendingIntent;	
		notificationBuilder.setContentText(contentText);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// Adds the parent activities declared for mainActivity, so going back from activityTo
		// passes through them.
		stackBuilder.addParentStack(mainActivity);
		Intent nextIntent = new Intent(context, activityTo);
		stackBuilder.addNextIntent(nextIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent instead
		// of creating a new one.
		mPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(mPendingIntent);
		// The returned id is the one to pass to NotificationManager.cancel.
		notificationManager.notify(id, notificationBuilder.build());
		return id;
	}

	/**
	 * this is simple method to just show a message in notification bar
	 * and just a specific activity
	 * @param contentText this is your message in notification bar
	 * @param activityTo this activity show on notification click
	 * @return you will recieve id to use dismiss message
	 */
	@SuppressWarnings("rawtypes")
	public int fireSpecificNotification(String contentText, Class activityTo) {
		PendingIntent mPendingIntent;
		notificationBuilder.setContentText(contentText);
		Intent nextIntent = new Intent(context, activityTo);
		// Opens activityTo on its own, with no parent stack.
		mPendingIntent = PendingIntent.getActivity(context, 0, nextIntent, (PendingIntent.FLAG_UPDATE_CURRENT));
		notificationBuilder.setContentIntent(mPendingIntent);
		notificationManager.notify(id, notificationBuilder.build());
		return id;
	}
}
