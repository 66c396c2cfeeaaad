/*
 * Drives MainActivity through starts that lack the content package and checks where the package
 * then comes from: the stub server's language zip, the download service started for result, or an
 * expansion file placed on external storage. Every test starts from the @Before state, which
 * starts the stub server, resets the process, mounts storage and sets Constants.TEST_MODE. The
 * @After clears that flag because it is static and would otherwise carry into later test classes.
 * The tests move through the app's dialogs by their button texts. They then read the files folder,
 * the server's request log and the shown fragment to tell which path ran.
 */
package com.brimemex.general_surgery_apocketcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;

import com.brimemex.appbehavior.AppInfoManager;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The start without a content package: in test mode the package is looked for in the storage's
 * test folder, which is empty here, so the splash offers to download it; in an APK built for
 * expansion files the assets hold none, and the expansion file on the device brings it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcePackageTest {

	/**
	 * The splash's prompt when no package is found; the first test looks for it in the shown
	 * dialog by this text.
	 */
	private static final String NOT_FOUND = "The app's content was not found. Download it now?";

	@Before
	public void noPackage() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		DownloadSupport.mountStorage();
		// Set last, so the splash looks for the package in the storage's test folder rather than
		// in the assets; the expansion-file test clears it again for its own run.
		Constants.TEST_MODE = true;
	}

	@After
	public void normalMode() {
		// Needed even though the third test resets the flag itself, since any test that fails
		// early would leave the static set.
		Constants.TEST_MODE = false;
	}

	@Test
	public void theLanguagePackageIsDownloadedFromItsLinkAndTheAppGoesHome() throws Exception {
		// Gets past the licence step to the splash, which finds no package and shows the NOT_FOUND
		// dialog.
		MainActivity activity = AppDriver.startBehindLicence();
		assertNotNull(AppDriver.findText(AppDriver.shownDialog().getWindow().getDecorView(), NOT_FOUND));
		AppDriver.clickInDialog("Download");
		// Runs the downloader that MainActivity started for result, waiting up to the given limit,
		// and returns it.
		DownloadSupport.runStartedForResult(activity, 30000);
		// The request log covers the whole run, so contains() is enough to show the language zip
		// was fetched by its path.
		assertTrue(DownloadSupport.requested().contains("/apps-data/language/EN.zip"));
		assertTrue(new File(activity.getFilesDir(), "EN/TOCJson/toc.json").isFile());
		// After the unpack one more dialog has to be dismissed with Not now before home shows.
		AppDriver.clickInDialog("Not now");
		assertTrue(HomeSupport.shownFragment(activity) instanceof HomeMainClass);
		// Two tiles, the guidelines that come with the downloaded English package.
		assertEquals(Arrays.asList("FOLDER_GL_1", "FOLDER_GL_2"), HomeSupport.tiles(HomeSupport.homeGrid(activity)));
	}

	@Test
	public void withExpansionFilesAndNoneOnTheDeviceTheDownloadServiceIsAskedAndNothingIsUnpacked() throws Exception {
		// Built directly rather than through startBehindLicence, so BehavioralFile.json can be
		// edited before triggerAppStart runs the start sequence.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.idle();
		// Dismisses the dialog that setup leaves showing, so the start can go on as after a passed
		// licence check.
		ShadowDialog.getLatestDialog().dismiss();
		// Switches the unpacked package to expansion mode; initInitialData then rereads the files,
		// so this edit has to come first.
		HomeSupport.edit(activity, "EN/BehavioralFile/BehavioralFile.json",
				"\"isExpansionEnable\": false", "\"isExpansionEnable\": true");
		Constants.initInitialData(activity);
		activity.triggerAppStart();
		AppDriver.waitFor(3000);
		// The number of requests so far; later checks look only at the ones after this index.
		int asked = DownloadSupport.requested().size();
		AppDriver.clickInDialog("Download");
		Activity playService = DownloadSupport.runStartedForResult(activity, 5000);
		// With no expansion file on the device, the Download tap leads to StartActivity rather
		// than to the server download.
		assertTrue(playService instanceof StartActivity);
		// the failed download (result 1200, done 0) goes on once; with no content there is no home
		assertFalse(DownloadSupport.requested().subList(asked, DownloadSupport.requested().size())
				.contains("/apps-data/language/EN.zip"));
		// The language zip was never fetched, so nothing was unpacked and no home fragment shows.
		assertFalse(new File(activity.getFilesDir(), "EN/TOCJson/toc.json").exists());
		assertNull(HomeSupport.shownFragment(activity));
	}

	/** An APK built for expansion files: its assets hold no resources.zip. */
	@Implements(value = AssetManager.class, isInAndroidSdk = false)
	public static class ApkWithoutPackage extends ShadowArscAssetManager14 {
		/**
		 * Hides resources.zip from asset listings by filtering the normal listing that
		 * ShadowArscAssetManager10 returns.
		 */
		@Implementation
		protected static String[] nativeList(long ptr, String path) throws IOException {
			List<String> names = new ArrayList<String>(Arrays.asList(ShadowArscAssetManager10.nativeList(ptr, path)));
			names.remove("resources.zip");
			return names.toArray(new String[0]);
		}

		@Implementation
		protected static long nativeOpenAsset(long ptr, String name, int mode) throws FileNotFoundException {
			// Opening the package by name fails as a missing asset would, so listing and opening
			// agree that the APK has none.
			if (name.equals("resources.zip")) {
				throw new FileNotFoundException(name);
			}
			return ShadowArscAssetManager10.nativeOpenAsset(ptr, name, mode);
		}
	}

	@Test
	@Config(shadows = ApkWithoutPackage.class)
	public void anExpansionFileOnTheDeviceIsUnpackedAndTheAppGoesHome() throws Exception {
		Constants.TEST_MODE = false; // the package is looked for in the APK, which has none
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.idle();
		ShadowDialog.getLatestDialog().dismiss();
		HomeSupport.edit(activity, "EN/BehavioralFile/BehavioralFile.json",
				"\"isExpansionEnable\": false", "\"isExpansionEnable\": true");
		new AppInfoManager(activity).setCurrentLanguage("EN"); // chosen in an earlier session
		// the expansion file Google Play puts on the device: the package the APK leaves out
		Properties build = new Properties();
		// The properties file gives the build's merged assets folder, whose resources.zip is
		// copied into the expansion file.
		build.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
		// The path has the form Android/obb/<package>/main.1.<package>.obb, which is where this
		// start finds the expansion file.
		File obb = new File(Environment.getExternalStorageDirectory(),
				"Android/obb/" + activity.getPackageName() + "/main.1." + activity.getPackageName() + ".obb");
		obb.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			// The expansion file is a zip that holds resources.zip as its single entry.
			zip.putNextEntry(new ZipEntry("resources.zip"));
			zip.write(Files.readAllBytes(new File(build.getProperty("android_merged_assets"), "resources.zip").toPath()));
		}
		Constants.initInitialData(activity);
		activity.triggerAppStart();
		AppDriver.waitFor(3000);
		int asked = DownloadSupport.requested().size();
		AppDriver.clickInDialog("Download");
		AppDriver.waitFor(1500);
		// unpacked from the expansion file: nothing downloaded, no download service asked
		assertTrue(new File(activity.getFilesDir(), "EN/TOCJson/toc.json").isFile());
		// No request since the Download tap, which shows the package came from the expansion file.
		assertEquals(asked, DownloadSupport.requested().size());
		// No activity was started for result, so the download service was not asked either.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		AppDriver.clickInDialog("Accept");
		AppDriver.clickInDialog("Not now");
		assertTrue(HomeSupport.shownFragment(activity) instanceof HomeMainClass);
		assertEquals(Arrays.asList("FOLDER_GL_1", "FOLDER_GL_2"), HomeSupport.tiles(HomeSupport.homeGrid(activity)));
	}
}
