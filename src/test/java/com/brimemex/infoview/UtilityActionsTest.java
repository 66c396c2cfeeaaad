/*
 * Exercises the utility actions reached from info grid tiles and from onLoadFragment called with a
 * view id and an extra string. Each action is checked either by the intent it starts, taken from
 * shadowOf(activity).getNextStartedActivity(), or by the dialog it shows, read through dialogText.
 * Started intents are taken one at a time, so each assertion reads the intent of the action just
 * before it, and a leftover intent would shift the later checks. The offline part and the no-extra
 * part both end by asserting that no intent remains.
 */
package com.brimemex.infoview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.widget.GridView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.HomeSupport;
import com.brimemex.testsupport.InfoSupport;
import com.brimemex.testsupport.ServerToolsSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The utility actions (views 1000-1011) from the info grid and from configured targets. */
@RunWith(RobolectricTestRunner.class)
public class UtilityActionsTest {

	/**
	 * Only process state is reset here; this class does not start the stub server.
	 */
	@Before
	public void newProcess() {
		HomeSupport.newProcess();
	}

	/**
	 * Joins the texts of the shown dialog's window, each ending in a newline, so whole dialogs can
	 * be compared as strings such as "Network\nNo internet connection.\nOK\n".
	 */
	private static String dialogText() {
		return AppDriver.texts(AppDriver.shownDialog().getWindow().getDecorView());
	}

	@Test
	public void feedbackRecommendRateAndWebsiteStartTheirIntents() {
		MainActivity activity = AppDriver.startToHome();
		GridView grid = InfoSupport.openInfo(activity);

		// Feedback starts an ACTION_SEND intent with a single recipient and a fixed subject naming
		// the app and platform.
		InfoSupport.tapTile(grid, Constants.UTIL_FEEDBACK);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "feedback@association.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback on General Surgery Pocketcards (Android)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// Recommend uses the same kind of send intent, with its own subject and a body that starts
		// with a greeting.
		InfoSupport.tapTile(grid, Constants.UTIL_RECOMMEND);
		mail = shadowOf(activity).getNextStartedActivity();
		assertEquals("Recommendation: General Surgery Pocketcards (Android)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Hello,"));

		InfoSupport.tapTile(grid, Constants.UTIL_RATE);
		assertEquals("market://details?id=com.brimemex.general_surgery_apocketcards",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// The website tile asks first, and the browser intent starts only after "Yes".
		InfoSupport.tapTile(grid, Constants.UTIL_WEBSITE);
		assertTrue(dialogText().startsWith("This link opens a website outside the app."));
		AppDriver.clickInDialog("Yes");
		assertEquals("http://www.association.example", shadowOf(activity).getNextStartedActivity().getDataString());

		// a client website without "www." opens as it is
		Constants.AppCommonStringsBehavior.setClientWebsite("https://association.example");
		// The client website is read when the tile is tapped, so the second tap opens the new
		// address unchanged.
		InfoSupport.tapTile(grid, Constants.UTIL_WEBSITE);
		AppDriver.clickInDialog("Yes");
		assertEquals("https://association.example", shadowOf(activity).getNextStartedActivity().getDataString());

		// With the network off, the three actions that need a connection each show the same
		// network dialog instead of starting anything; OK has to clear each dialog before the next
		// tap.
		ServerToolsSupport.offline(activity);
		for (int action : new int[] { Constants.UTIL_FEEDBACK, Constants.UTIL_RECOMMEND, Constants.UTIL_RATE }) {
			InfoSupport.tapTile(grid, action);
			assertEquals("Network\nNo internet connection.\nOK\n", dialogText());
			AppDriver.clickInDialog("OK");
		}
		// getNextStartedActivity returns null when nothing is queued, which shows that the offline
		// taps started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void pdfLinkAndMessageTargetsOpenWhatTheyName() throws Exception {
		MainActivity activity = AppDriver.startToHome();

		// The extra names a file in the language folder's PDF directory. The intent carries the
		// app provider's content address for it, not a file path, and has type application/pdf.
		activity.onLoadFragment(Constants.UTIL_PDF_FILE_OPEN, "user_guide.pdf");
		Intent pdf = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/pdf", pdf.getType());
		assertEquals("content://com.brimemex.general_surgery_apocketcards.provider/files/EN/PDF/user_guide.pdf",
				pdf.getDataString());
		// the app's provider serves the file under that address
		try (Cursor file = activity.getContentResolver().query(pdf.getData(), null, null, null, null)) {
			// The provider's size column must equal the length of the real file under
			// files/EN/PDF, showing that the address resolves to that file.
			file.moveToFirst();
			assertEquals(new File(activity.getFilesDir(), "EN/PDF/user_guide.pdf").length(),
					file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
		}

		// The home external link asks in a dialog, and its "Open" button starts a view intent for
		// exactly the address given.
		activity.onLoadFragment(Constants.UTIL_EXTERNAL_LINK_HOME, "https://www.association.example/congress");
		AppDriver.waitFor(500);
		AppDriver.clickInDialog("Open");
		assertEquals("https://www.association.example/congress", shadowOf(activity).getNextStartedActivity().getDataString());

		// CUSTOM_DIALOG shows the extra as its message, with a single OK button.
		activity.onLoadFragment(Constants.CUSTOM_DIALOG, "New guidelines are available.");
		AppDriver.waitFor(500);
		assertEquals("New guidelines are available.\nOK\n", dialogText());
		AppDriver.clickInDialog("OK");

		// targets that need an extra do nothing without one
		for (int view : new int[] { Constants.UTIL_EXTERNAL_LINK, Constants.UTIL_EXTERNAL_LINK_HOME,
				Constants.UTIL_PDF_FILE_OPEN, Constants.CUSTOM_DIALOG, Constants.VIEWID_PRODUCT_PAGE }) {
			// Each of these views is loaded with no extra; after the wait, no intent and no dialog
			// may have appeared.
			activity.onLoadFragment(view);
		}
		AppDriver.waitFor(500);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(AppDriver.shownDialog());
	}
}
