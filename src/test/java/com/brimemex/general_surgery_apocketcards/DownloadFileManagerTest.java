/*
 * Checks DownloadFileManager.unzipStartData on a real guideline archive and on a file that is not
 * a zip. The good case fetches archive 3 from StubServer's content URL into the cache and unpacks
 * it. Every regular file under the matching source folder in StubServer.DATA must then match its
 * unpacked copy, at the same relative path, byte for byte. The broken case needs only a result of
 * false.
 */
package com.brimemex.general_surgery_apocketcards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileManagerTest {

	/** A guideline zip as the server sends it unpacks into the target folder, paths kept. */
	@Test
	public void unzipsADownloadedGuidelineKeepingPaths() throws Exception {
		stubserver.StubServer.start();
		Context context = RuntimeEnvironment.getApplication();
		File zip = new File(context.getCacheDir(), "updated_content.zip");
		// The URL is SERVER_CONTENT_URL with 3.zip appended; REPLACE_EXISTING lets a file left in
		// the cache be overwritten.
		try (InputStream in = new URL(com.brimemex.appbehavior.Constants.SERVER_CONTENT_URL + "3.zip").openStream()) {
			Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		File target = new File(context.getFilesDir(), "gl");
		assertTrue(new DownloadFileManager(context).unzipStartData(zip.getPath(), target.getPath()));

		Path source = new File(stubserver.StubServer.DATA, "www/appsdata/Modular+Apps/GLMoreTest/guidelines/3").toPath();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(source)) {
			files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		// Requiring at least two files means an archive that unpacked nothing, or only one entry,
		// fails instead of passing through an empty or trivial loop.
		assertTrue(files.size() > 1);
		for (Path file : files) {
			// Each source file's path relative to the source folder is rebuilt under target, and
			// the file found there must be identical.
			File unpacked = new File(target, source.relativize(file).toString());
			assertTrue(unpacked.getPath(), unpacked.isFile());
			assertArrayEquals(Files.readAllBytes(file), Files.readAllBytes(unpacked.toPath()));
		}
	}

	/** The downloaders report a failed install when the archive is broken. */
	@Test
	public void brokenArchiveIsReportedAsFailure() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File zip = new File(context.getCacheDir(), "broken.zip");
		// Nine ASCII bytes with no zip structure; unzipStartData has to return false, and an
		// exception would fail the test.
		Files.write(zip.toPath(), "not a zip".getBytes("UTF-8"));
		assertFalse(new DownloadFileManager(context).unzipStartData(zip.getPath(),
				new File(context.getFilesDir(), "gl").getPath()));
	}
}
