/*
 * Drives the settings screen of MainActivity under Robolectric against the stub server. Each test
 * resets process state, mounts download storage, reaches home and loads the settings fragment,
 * then checks what the screen shows. The font-size test also resets the process and reopens
 * settings to show that the choice persists. It reads that choice back both through the label text
 * colours and through the stylesheet name FontFeatureManager returns.
 */
package com.brimemex.infoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.DownloadSupport;
import com.brimemex.testsupport.HomeSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings (view 10): blocks, font size, analytics switch, build information. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Text colours the settings screen gives a font-size label when its size is chosen and when it
	 * is not; the tests compare getCurrentTextColor against these values exactly.
	 */
	private static final int CHOSEN = 0xFF212121;
	private static final int NOT_CHOSEN = 0xFF616161;

	/**
	 * Runs before every test: starts the stub server, then resets process-level state and mounts
	 * storage, so each test begins from the same state.
	 */
	@Before
	public void server() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		DownloadSupport.mountStorage();
	}

	/**
	 * Loads view VIEWID_SETTING and waits a second for the fragment to appear, then fails at once
	 * if the shown fragment is not a SettingManager, so later view lookups refer to the settings
	 * screen.
	 */
	private static MainActivity openSettings(MainActivity activity) {
		activity.onLoadFragment(Constants.VIEWID_SETTING);
		AppDriver.waitFor(1000);
		assertTrue(HomeSupport.shownFragment(activity) instanceof SettingManager);
		return activity;
	}

	private static int colour(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void settingsShowTheirBlocksAndTheBuildInformation() throws Exception {
		MainActivity activity = openSettings(DownloadSupport.startToHome());
		// texts joins all text under the top container into one string; each label only has to
		// occur somewhere in it, and the failure message shows the whole text.
		String shown = AppDriver.texts(activity.findViewById(R.id.frameTopContainer));
		for (String text : new String[] { "Settings", "Data backup", "Automatic backup", "Last backup:",
				"Font size", "Small", "Medium", "Large", "English" }) {
			assertTrue(text + " in " + shown, shown.contains(text));
		}
		assertEquals("English", ((Spinner) activity.findViewById(R.id.spinnerLanguageDropdown)).getSelectedItem());
		// A long press on the logout button shows a toast with build information, and the check
		// needs only its data version part.
		activity.findViewById(R.id.btnDBLogout).performLongClick();
		AppDriver.waitFor(500);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Data update version no.: v1.0"));
	}

	@Test
	public void theChosenFontSizeIsMarkedAndKeptAfterARestart() throws Exception {
		MainActivity activity = openSettings(DownloadSupport.startToHome());
		// Medium is the chosen size before any click.
		assertEquals(CHOSEN, colour(activity, R.id.txtMediamFont));
		AppDriver.click(activity.findViewById(R.id.ll_largeFont));
		assertEquals(CHOSEN, colour(activity, R.id.txtLargeFont));
		assertEquals(NOT_CHOSEN, colour(activity, R.id.txtMediamFont));
		// FontFeatureManager maps the chosen size to a stylesheet name, and large gives
		// css_large.css.
		assertEquals("css_large.css", new FontFeatureManager(activity).getCssFileName());

		// Resets process state, so the screen seen after the restart has to take the choice from
		// what was stored.
		HomeSupport.newProcess();
		MainActivity again = openSettings(DownloadSupport.restartToHome());
		assertEquals(CHOSEN, colour(again, R.id.txtLargeFont));
		assertEquals(NOT_CHOSEN, colour(again, R.id.txtSmallFont));
		assertEquals("css_large.css", new FontFeatureManager(again).getCssFileName());
	}
}
