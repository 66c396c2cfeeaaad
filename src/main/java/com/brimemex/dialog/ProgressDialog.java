package com.brimemex.dialog;

import android.content.Context;

/**
 *	a custom progressDialog if you want ProgressNotification 
 * 	please use {@link ProgressNotification} class
 * 	constants are initialized
 */
public class ProgressDialog extends android.app.ProgressDialog {
	Context context;
	public final static int PROGRESS_MIN = 0;
	public final static int PROGRESS_MAX = 100;

	public ProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * a custom ProgressDialog
	 * @param context activity context to create a dialog
	 * @param title this is your title to showing dialog
	 */
	public ProgressDialog(Context context, String title) {
		super(context);
		// Horizontal style with range PROGRESS_MIN to PROGRESS_MAX, so setProgress takes a
		// percentage.
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setTitle(title);
		setMax(PROGRESS_MAX);
		setProgress(PROGRESS_MIN);
		// The dialog cannot be cancelled by the user, so the code must dismiss it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public ProgressDialog(Context context, int progressStyle, String title, String message) {
		super(context);
		setProgressStyle(progressStyle);
		setTitle(title);
		setMessage(message);
		setMax(PROGRESS_MAX);
		setProgress(PROGRESS_MIN);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * call this method to auto update progress in dialog
	 * @param current is current progress
	 * @param total is total progress
	 */
	public void UpdateProgress(long current, long total) {
		// Percentage of total, computed in long arithmetic. For example, 250 of 1000 gives 25. A
		// total of 0 throws ArithmeticException.
		setProgress((int) ((100 * current) / total));
	}

	
}
