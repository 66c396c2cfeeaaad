/*
 * Builds a handler for uncaught exceptions that records a crash and then reports it. The handler
 * logs the throwable and writes a text report under the backup path. The report holds device
 * fields, the stack frames and filtered logcat output. In test mode it then opens an email send
 * intent with the report attached. Only after that does it pass the exception to the listener. The
 * report file is closed before it is attached, so the attachment holds everything written.
 */
package com.brimemex.general_surgery_apocketcards;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brimemex.appbehavior.Constants;
import com.brimemex.modules.ExceptionListener;
import com.brimemex.utils.io.LogCatManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class ExceptionHandler {

	/**
	 * Supplies the string resources for the report and the context that starts the email and
	 * home-screen intents.
	 */
	Activity activity;

	public ExceptionHandler( Activity activity) {

		this.activity = activity;

	}

	public Thread.UncaughtExceptionHandler getUncaughtExceptionHandler(
			final ExceptionListener listener) {

		return new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {

				// An Error is handed on wrapped, as the log and the listener take an Exception.
				Exception exception = ex instanceof Exception ? (Exception) ex : new Exception(ex);
				// Logging happens first, so the throwable reaches logcat even if writing the
				// report fails.
				LogCatManager.printLog(exception);

				// The raw throwable is passed here, not the wrapper, so the report shows the
				// original message, cause and frames.
				generateExceptionLog(ex);

				// Called last, after the report is written and any email intent has started, with
				// the fixed code 102.
				listener.onException(exception, 102);

			}
		};

	}

	private void generateExceptionLog(Throwable ex) {

		FileWriter writer = null;

		Calendar c = Calendar.getInstance();

		// Calendar.HOUR is the 12-hour field and MONTH counts from 0; no field is zero-padded, so
		// 3:07:09 PM becomes "3:7:9".
		String TimeStamp = c.get(Calendar.HOUR) + ":" + c.get(Calendar.MINUTE)
				+ ":" + c.get(Calendar.SECOND) + "_" + c.get(Calendar.DATE)
				+ "_" + c.get(Calendar.MONTH) + "_" + c.get(Calendar.YEAR);

		File file = new File(Constants.getBackupPath());
		String reportName = "CrashReport" + "_" + TimeStamp + ".txt";

		try {
			// mkdirs also creates any missing parent folders of the backup path.
			if (!file.exists())
				file.mkdirs();

			// FileWriter replaces any file of the same name, so two crashes in the same second
			// share one report.
			writer = new FileWriter(file.getPath() + "/" + reportName);

			writer.write("Time:" + TimeStamp + "\n");
			writer.write("TimeInMillies:" + c.getTimeInMillis() + "\n");

			writer.write("OS:" + System.getProperty("os.version") + "\n");
			writer.write("OS Version:" + android.os.Build.VERSION.SDK + "\n");
			writer.write("Device:" + android.os.Build.DEVICE + "\n");
			writer.write("Model:" + android.os.Build.MODEL + "\n");
			writer.write("Product:" + android.os.Build.PRODUCT + "\n");
			writer.write("App Name:" + activity.getResources().getString(R.string.app_name) + "\n");
			writer.write("Build no:" + "1.2" + "\n");

			writer.write("---------------------------Stack Trace----------------------------\n");

			writer.write("Message:" + ex.getMessage() + "\n");
			writer.write("Localise Message:" + ex.getLocalizedMessage() + "\n");

			writer.write("Cause:" + ex.getCause() + "\n");

			StackTraceElement[] ele = ex.getStackTrace();
			// Each frame becomes one line of the form ClassName(methodName:lineNumber).
			for (StackTraceElement stackTraceElement : ele) {
				writer.write(stackTraceElement.getClassName() + "(");
				writer.write(stackTraceElement.getMethodName() + ":");
				writer.write(stackTraceElement.getLineNumber() + ")");
				writer.write("\n");
			}

			LogCatManager logCat = new LogCatManager(activity);

			// Write the log
			writer.write("---------------------------LogCat----------------------------------\n");
			// The tag and level filters are passed to LogCatManager.getLog, whose result is
			// appended as is.
			writer.write(logCat.getLog(new String[] { "System.err" }, new String[] {"warn"}));
		} catch (IOException e) {

			LogCatManager.printLog(e);

		} finally {

			// writer stays null when the FileWriter constructor failed, so there is nothing to
			// close.
			if (writer != null)
				try {
					writer.close();
				} catch (IOException e) {

					LogCatManager.printLog(e);

				}
		}

		// Runs after close, whether or not writing succeeded, so the path can point to a partial
		// or missing file.
		sendCrashReport(file.getPath() + "/" + reportName);

	}

	public String getString(int stringKey) {

		return activity.getResources().getString(stringKey);

	}

	public void sendCrashReport(String fileName) {

		// Outside test mode the report stays on disk and no intent is sent.
		if (Constants.TEST_MODE) {

			final Intent emailIntent = new Intent(Intent.ACTION_SEND);

			// Starts the send activity in a new task.
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			emailIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);

			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "crashreports@example.com" });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Crash Report");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "Report");

			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"
					+ fileName));

			activity.startActivity(emailIntent);
		}

	}

	/**
	 * Brings up the home screen, which puts the app in the background; no activity is finished
	 * here.
	 */
	public void closeApp() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

}
