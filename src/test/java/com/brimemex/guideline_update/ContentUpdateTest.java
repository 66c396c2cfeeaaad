/*
 * Drives a cold start of MainActivity with StubServer running and checks the content update from
 * offer to result. Accepting the update question starts a downloader activity, which requests the
 * 1.3 archive, reaches 100% and writes new pages under the app's files directory. The app then
 * starts MainActivity again. A new process is simulated and restarted, and it must not ask again.
 * Its home grid must now hold all three guideline folders.
 */
package com.brimemex.guideline_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.DownloadSupport;
import com.brimemex.testsupport.HomeSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** Content update at start: the newer status on the server is offered, downloaded and installed. */
@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest {

	@Before
	public void startServer() throws Exception {
		// The server, a fresh process state and mounted storage are all set up before startToHome,
		// because the update check and the download run during that start.
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		DownloadSupport.mountStorage();
	}

	@Test
	public void newerContentIsOfferedInstalledAndNotOfferedAgain() throws Exception {
		MainActivity activity = AppDriver.startToHome();
		assertNotNull(DownloadSupport.waitForDialog("New content is available. Do you want to download it now?", 5000));
		AppDriver.clickInDialog("Download");
		// runStartedForResult waits up to 30 s for the downloader activity, so the 100% text read
		// from its window shows a finished download.
		Activity downloader = DownloadSupport.runStartedForResult(activity, 30000);
		assertTrue(DownloadSupport.requested().contains("/apps-data/content-update/EN/1.3.zip"));
		String shown = AppDriver.texts(downloader.getWindow().getDecorView());
		assertTrue(shown, shown.contains("100%"));
		// The GL1 page must hold the new text, so existing files were overwritten. The GL3 page
		// shows that a guideline not shown on home before was added.
		File page = new File(activity.getFilesDir(), "EN/Html/GL1/apd_1.1.0.0.html");
		assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("content update 1.3"));
		assertTrue(new File(activity.getFilesDir(), "EN/Html/GL3/hrn_1.1.0.0.html").isFile());

		// The next started activity is only taken after a 2 s wait, and it must be MainActivity
		// itself.
		AppDriver.waitFor(2000);
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// newProcess runs before restart, so the second start sees only what was stored. A null
		// after 3 s means the update question was not shown again.
		HomeSupport.newProcess();
		MainActivity again = HomeSupport.restart();
		assertNull(DownloadSupport.waitForDialog("New content is available. Do you want to download it now?", 3000));
		// the update brings every guideline of the order: the home layout is rebuilt with all three
		assertEquals(Arrays.asList("FOLDER_GL_1", "FOLDER_GL_2", "FOLDER_GL_3"), HomeSupport.tiles(HomeSupport.homeGrid(again)));
	}
}
