/*
 * Checks the default uncaught exception handler the app installs. Called directly with a
 * Throwable, the handler must write one CrashReport_*.txt file into Constants.getBackupPath() and
 * finish the activity. report() requires exactly one such file and deletes it after reading, so
 * the second call in the test finds only the report for the Error.
 */
package com.brimemex.general_surgery_apocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brimemex.appbehavior.Constants;
import com.brimemex.testsupport.ServerToolsSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An uncaught exception or error writes a crash report to the backup folder and closes the app. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	/**
	 * The name filter keeps any other files in the backup folder out of the count.
	 */
	private static String report() throws Exception {
		File[] reports = new File(Constants.getBackupPath()).listFiles((dir, name) -> name.matches("CrashReport_.+\\.txt"));
		assertEquals(1, reports.length);
		String text = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(reports[0].delete());
		return text;
	}

	@Test
	public void uncaughtExceptionAndErrorAreReported() throws Exception {
		MainActivity activity = ServerToolsSupport.home();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("page not found"));
		String text = report();
		// The report must hold a Time line of five numeric fields, the last with four digits, then
		// OS Version, Device, App Name and Message, then the stack trace. The trace must name this
		// test method, where the throwable was created.
		assertTrue(text, text.matches("(?s)Time:\\d+:\\d+:\\d+_\\d+_\\d+_\\d{4}\n.*OS Version:\\d+\nDevice:.+\n.*"
				+ "App Name:" + activity.getString(R.string.app_name) + "\n.*Message:page not found\n.*"
				+ "com\\.brimemex\\.general_surgery_apocketcards\\.CrashReportTest\\(uncaughtExceptionAndErrorAreReported:\\d+\\).*"));
		assertTrue(activity.isFinishing());

		// an Error goes the same way
		handler.uncaughtException(Thread.currentThread(), new StackOverflowError("too deep"));
		assertTrue(report().contains("Message:too deep\n"));
	}
}
