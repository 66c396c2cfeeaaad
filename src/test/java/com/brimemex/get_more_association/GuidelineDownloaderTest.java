/*
 * Drives OnRequestDownloaderForGuideline for guideline 3 from the Get more screen. The @Before
 * selects the guideline, download() taps Download and runs the started activity, and fromCase
 * reads the result intent's from_case extra, which tells which path ended the download. The tests
 * change its inputs through static state, the minimumSize field and the androidhttpclient.timeout
 * system property. The @After puts both back so later tests see the usual values. The cases are a
 * removed or full card, a server that never accepts the connection, and a part file already on
 * storage.
 */
package com.brimemex.get_more_association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.MainActivity;
import com.brimemex.general_surgery_apocketcards.R;
import com.brimemex.testsupport.AppDriver;
import com.brimemex.testsupport.DownloadSupport;
import com.brimemex.testsupport.HomeSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The guideline downloader (OnRequestDownloaderForGuideline): storage checks, time-out, resume. */
@RunWith(RobolectricTestRunner.class)
public class GuidelineDownloaderTest {

	private static final String GUIDELINE_3 = com.brimemex.appbehavior.Constants.SERVER_CONTENT_URL + "3.zip";

	private MainActivity activity;

	@Before
	public void startToGetMore() throws Exception {
		stubserver.StubServer.start();
		HomeSupport.newProcess();
		DownloadSupport.mountStorage();
		activity = DownloadSupport.startToHome();
		AppDriver.click(activity.findViewById(R.id.llGetMoreGL));
		AppDriver.click(activity.findViewById(R.id.btnSelectAll)); // guideline 3, the one not downloaded
	}

	@After
	public void defaults() {
		// 50 * 1024 * 1024 = 52428800 bytes, the value the downloader is put back to after each
		// test.
		OnRequestDownloaderForGuideline.minimumSize = 50 * 1024 * 1024;
		System.clearProperty("androidhttpclient.timeout");
	}

	private Activity download() throws Exception {
		AppDriver.click(activity.findViewById(R.id.btnDownload));
		return DownloadSupport.runStartedForResult(activity, 20000);
	}

	private static int fromCase(Activity downloader) {
		// Reads 0 when the extra is absent, a value none of these tests expects.
		return shadowOf(downloader).getResultIntent().getIntExtra("from_case", 0);
	}

	private static View shownText(String text) {
		return AppDriver.findText(AppDriver.shownDialog().getWindow().getDecorView(), text);
	}

	@Test
	public void aMissingOrFullCardStopsTheDownloadWithItsMessage() throws Exception {
		int asked = DownloadSupport.requested().size();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// from_case 404 comes with the card-not-available message.
		assertEquals(404, fromCase(download()));
		assertNotNull(shownText(Constants.AppCommonStringsBehavior.getSdCardNotAvailableMsg()));

		DownloadSupport.mountStorage();
		OnRequestDownloaderForGuideline.minimumSize = Long.MAX_VALUE; // more than any card has free
		assertEquals(405, fromCase(download()));
		assertNotNull(shownText(Constants.AppCommonStringsBehavior.getSdCardIsFullMsg()));
		assertEquals(asked, DownloadSupport.requested().size()); // nothing fetched
	}

	@Test
	public void aServerThatTakesNoConnectionTimesOut() throws Exception {
		// A short time-out, so the hanging connect gives up well inside the wait in download().
		System.setProperty("androidhttpclient.timeout", "1000");
		// a port on the storage server's address whose queue of connections is full: connecting hangs
		List<Socket> queued = new ArrayList<Socket>();
		// Backlog 1 and no accept(): the loop queues clients until a connect times out after 300,
		// or until five tries, whichever comes first.
		try (ServerSocket full = new ServerSocket(0, 1, InetAddress.getByName("storage.example"))) {
			for (int i = 0; i < 5; i++) {
				Socket socket = new Socket();
				try {
					socket.connect(full.getLocalSocketAddress(), 300);
					queued.add(socket);
				} catch (SocketTimeoutException e) {
					socket.close();
					break;
				}
			}
			AppDriver.click(activity.findViewById(R.id.btnDownload));
			// The URL list in the pending intent is replaced before the activity runs, so
			// guideline 3 points at the full port instead of the stub server.
			shadowOf(activity).peekNextStartedActivityForResult().intent.putStringArrayListExtra(
					OnRequestDownloaderForGuideline.CONTENT_DOWNLOAD_URL_LIST, new ArrayList<String>(Arrays.asList(
							GUIDELINE_3.replace("example/", "example:" + full.getLocalPort() + "/"))));
			Activity downloader = DownloadSupport.runStartedForResult(activity, 20000);
			assertEquals(505, fromCase(downloader));
			assertNotNull(shownText(Constants.AppCommonStringsBehavior.getConnectionTimeOutMsg()));
		} finally {
			// The queued clients are closed in finally, after the server socket, so a failed
			// assert still frees them.
			for (Socket socket : queued) {
				socket.close();
			}
		}
	}

	@Test
	public void aPartDownloadIsResumedWhereItStopped() throws Exception {
		byte[] zip;
		// Fetches the whole zip straight from the stub server, before the request count is taken.
		try (InputStream in = new URL(GUIDELINE_3).openStream()) {
			zip = in.readAllBytes();
		}
		// Integer division, so a 2001-byte zip leaves 1000 bytes in the part file,
		// updated_content.obb, from which the downloader resumes.
		int had = zip.length / 2;
		Files.write(new File(activity.getExternalFilesDir(""), "updated_content.obb").toPath(), Arrays.copyOf(zip, had));
		int asked = DownloadSupport.requested().size();

		Activity downloader = download();
		List<stubserver.StubServer.Request> requests = stubserver.StubServer.requests();
		assertEquals(asked + 1, requests.size());
		// Exactly one new request, whose Range header asks only for the bytes from had onward.
		assertEquals("bytes=" + had + "-", requests.get(asked).range);
		String shown = AppDriver.texts(downloader.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Data downloaded") && shown.contains("100%"));
		// The page unpacked from the joined file shows that the two parts made a whole zip.
		assertTrue(new File(activity.getFilesDir(), "EN/Html/GL3/hrn_1.1.0.0.html").isFile());
	}
}
