package com.brimemex.dialog;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 *	ProgressNotification is a class that help to manipulate the notification
 *	progress that's have many states. you can make progress indeterminate, 
 *	start/stop progress, percent progress etc.
 *	constants are initialized
 */
@SuppressWarnings({ "unused", "deprecation" })
public class ProgressNotification {

	
	private Context context;
	private NotificationCompat.Builder notificationBuilder;
	private NotificationManager notificationManager;
	public final static int PROGRESS_MIN = 0;
	public final static int PROGRESS_MAX = 100;
	private int id;

	/**
	 * a standard notification method
	 * @param context activity context
	 * @param id ProgressNotification id
	 * @param smallIcon showing icon
	 * @param contentTitle title showing in notification
	 */
	public ProgressNotification(Context context, int id, int smallIcon, String contentTitle) {
		this.context = context;
		notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setSmallIcon(smallIcon);
		notificationBuilder.setContentTitle(contentTitle);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.id = id;
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
		// Ongoing, so the user cannot swipe it away until dismiss() clears the flag.
		notificationBuilder.setOngoing(true);
		
	}

	/**
	 * fire a message to notification
	 * @param contentText message to show in notification
	 */
	public void fire(String contentText) {
		// Only configures the builder with text and an empty bar. Nothing is posted until
		// updateProgress, dismiss or makeIndeterminate calls notify.
		notificationBuilder.setContentText(contentText);
		notificationBuilder.setProgress(PROGRESS_MAX, PROGRESS_MIN, false);
	}
	
	/**
	 * update the notification progress
	 * @param progress current progress to update
	 */
	public void updateProgress(int progress) {
		// progress is a percentage relative to PROGRESS_MAX, for example from generateProgerss.
		notificationBuilder.setProgress(PROGRESS_MAX, progress, false);
		notificationManager.notify(id, notificationBuilder.build());
	}
	
	/**
	 * to generate a range of progress 
	 * @param current current progress
	 * @param total total progress
	 */
	public int generateProgerss(long current, long total) {
		// 100 * current is computed in long, so large byte counts do not overflow first. For
		// example, 3 of 4 gives 75. A total of 0 throws ArithmeticException.
		return (int) ((100 * current) / total);
	}
	
	/**
	 * to dismiss a progress notification
	 * @param contentText to show result message to user
	 */
	public void dismiss(String contentText) {
		notificationBuilder.setContentText(contentText);
		// Max and progress of 0 with indeterminate false removes the bar. Clearing ongoing lets
		// the user dismiss the notification.
		notificationBuilder.setProgress(0, 0, false);
		notificationBuilder.setOngoing(false);
		notificationManager.notify(id, notificationBuilder.build());
	}
	
	/**
	 * to dismiss a progress notification by change title and contenttext
	 * @param contentText to show result message to user
	 * @param contentTitle to change title of notification
	 */
	public void dismiss(String contentTitle, String contentText) {
		notificationBuilder.setContentTitle(contentTitle);
		notificationBuilder.setContentText(contentText);
		notificationBuilder.setProgress(0, 0, false);
		notificationBuilder.setOngoing(false);
		notificationManager.notify(id, notificationBuilder.build());
	}
	
	/**
	 * change progress to indeterminate
	 */
	public void makeIndeterminate() {
		// In indeterminate mode, the max and progress values are ignored.
		notificationBuilder.setProgress(0, 0, true);
		notificationManager.notify(id, notificationBuilder.build());	
	}
	
	/**
	 * change progress to indeterminate and change contentText
	 * @param contentText to make an indeterminate progress
	 */
	public void makeIndeterminate(String contentText) {
		notificationBuilder.setContentText(contentText);
		notificationBuilder.setProgress(0, 0, true);
		notificationManager.notify(id, notificationBuilder.build());	
	}
	
	/**
	 * change progress to indeterminate and change title and contentText
	 * @param contentTitle to show title of notification
	 * @param contentText to make an indeterminate progress
	 */
	public void makeIndeterminate(String contentTitle, String contentText) {
		notificationBuilder.setContentTitle(contentTitle);
		notificationBuilder.setContentText(contentText);
		notificationBuilder.setProgress(0, 0, true);
		notificationManager.notify(id, notificationBuilder.build());
	}
}
