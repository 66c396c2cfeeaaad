package com.brimemex.general_surgery_apocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brimemex.appbehavior.Constants;
import com.brimemex.expansion.StartActivity;
import com.brimemex.home_association.HomeMainClass;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.DownloadSupport;
import com.brimemex.testsupport.HomeSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * The start without a content package: in test mode the package is looked for in the storage's
 * test folder, which is empty here, so the splash offers to download it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcePackageTest {

	private static final String NOT_FOUND = "The app's content was not found. Download it now?";

	@Before
	public void noPackage() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		DownloadSupport.mountStorage();
		Constants.TEST_MODE = true;
	}

	@After
	public void normalMode() {
		Constants.TEST_MODE = false;
	}

	@Test
	public void theLanguagePackageIsDownloadedFromItsLinkAndTheAppGoesHome() throws Exception {
		MainActivity activity = AppDriver.startBehindLicence();
		assertNotNull(AppDriver.findText(AppDriver.shownDialog().getWindow().getDecorView(), NOT_FOUND));
		AppDriver.clickInDialog("Download");
		DownloadSupport.runStartedForResult(activity, 30000);
		assertTrue(DownloadSupport.requested().contains("/apps-data/language/EN.zip"));
		assertTrue(new File(activity.getFilesDir(), "EN/TOCJson/toc.json").isFile());
		AppDriver.clickInDialog("Not now");
		assertTrue(HomeSupport.shownFragment(activity) instanceof HomeMainClass);
		assertEquals(Arrays.asList("FOLDER_GL_1", "FOLDER_GL_2"), HomeSupport.tiles(HomeSupport.homeGrid(activity)));
	}

	@Test
	public void withExpansionFilesAndNoneOnTheDeviceTheDownloadServiceIsAskedAndNothingIsUnpacked() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.idle();
		ShadowDialog.getLatestDialog().dismiss();
		HomeSupport.edit(activity, "EN/BehavioralFile/BehavioralFile.json",
				"\"isExpansionEnable\": false", "\"isExpansionEnable\": true");
		Constants.initInitialData(activity);
		activity.triggerAppStart();
		AppDriver.waitFor(3000);
		int asked = DownloadSupport.requested().size();
		AppDriver.clickInDialog("Download");
		Activity playService = DownloadSupport.runStartedForResult(activity, 5000);
		assertTrue(playService instanceof StartActivity);
		// the failed download (result 1200, done 0) goes on once; with no content there is no home
		assertFalse(DownloadSupport.requested().subList(asked, DownloadSupport.requested().size())
				.contains("/apps-data/language/EN.zip"));
		assertFalse(new File(activity.getFilesDir(), "EN/TOCJson/toc.json").exists());
		assertNull(HomeSupport.shownFragment(activity));
	}
}
