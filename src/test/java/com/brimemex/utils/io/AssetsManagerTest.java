/*
 * Checks AssetsManager.copyfilesFromAssets against the source tree. It copies the assets' resource
 * folder into files/copy, then walks src/main/assets/resource on disk and requires every regular
 * file there to exist at the same relative path in the copy with the same bytes.
 */
package com.brimemex.utils.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsManagerTest {

	/** MainActivity's first start: the assets' "resource" folder, nested folders and all, lands in files. */
	@Test
	public void copiesNestedFoldersOfTheAssets() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File target = new File(context.getFilesDir(), "copy");
		new AssetsManager(context).copyfilesFromAssets("resource",
				context.getAssets().list("resource"), target.getPath(), false);

		// This relative path resolves against the working directory of the test run.
		Path source = new File("src/main/assets/resource").toPath();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(source)) {
			files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		// Guards against an empty source folder letting the loop below check nothing.
		assertTrue(files.size() > 0);
		for (Path file : files) {
			// Only files found in the source are compared: empty folders are not checked, and
			// extra files in the copy don't fail the test.
			File copy = new File(target, source.relativize(file).toString());
			assertTrue(copy.getPath(), copy.isFile());
			assertArrayEquals(Files.readAllBytes(file), Files.readAllBytes(copy.toPath()));
		}
	}
}
