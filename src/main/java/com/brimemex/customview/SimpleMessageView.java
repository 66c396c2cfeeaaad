package com.brimemex.customview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.utils.io.LogCatManager;

/**
 * Shows a TextView as a window overlay through the WindowManager and removes it after duration
 * milliseconds.
 */
public class SimpleMessageView{
	private TextView mDialogText;
	/**
	 * Static and shared by every instance, so the most recently constructed instance's context
	 * replaces the earlier one.
	 */
	private static Context context;
	private WindowManager mWindowManager;

	/**
	 * Delay in milliseconds before the overlay is removed. With the default 0, no timed removal
	 * runs, so the view stays until cancel() is called directly.
	 */
	private int duration;

	/**
	 * @return the dialog duration
	 */
	public int getDuration() {
		return duration;
	}
	
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	public SimpleMessageView(Context context) {
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		SimpleMessageView.context = context;
		mDialogText = (TextView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.list_position, null);
	}

	public SimpleMessageView(Context context, int backGroundColor) {
		this(context);
		mDialogText.setBackgroundColor(backGroundColor);
	}

	/**
	 * 
	 * @param message the message to set in dialog
	 * @return this object to show message automatically
	 */
	public SimpleMessageView show(String message) {
		// The window cannot take focus or touches, so input goes to the window beneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mDialogText.setText(message);
		// The same TextView is added on every call. It must be removed before show() is called
		// again.
		mWindowManager.addView(mDialogText, lp);
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (SimpleMessageView.this.duration == 0) return;
				// Holding this lock is required to call wait(). Even if the wait is interrupted,
				// the removal below still runs.
				synchronized (this) {
					try {
						wait(SimpleMessageView.this.duration);
					} catch (InterruptedException e) {
						LogCatManager.printLog(e);
					}
					// The removal is posted to the view's thread because window views must be
					// changed from the UI thread.
					mDialogText.post(new Runnable() {

						@Override
						public void run() {
							cancel();
						}
					});
				}
			}
		}).start();
		return this;
	}
	
	/**
	 * 
	 * @param message the message to set in dialog
	 * @return this object to show message automatically
	 */
	public SimpleMessageView show(CharSequence message) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mDialogText.setText(message);
		mWindowManager.addView(mDialogText, lp);
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (SimpleMessageView.this.duration == 0) return;
				synchronized (this) {
					try {
						wait(SimpleMessageView.this.duration);
					} catch (InterruptedException e) {
						LogCatManager.printLog(e);
					}
					mDialogText.post(new Runnable() {

						@Override
						public void run() {
							cancel();
						}
					});
				}
			}
		}).start();
		return this;
	}

	public void cancel() {
		mWindowManager.removeView(mDialogText);
	}
}
