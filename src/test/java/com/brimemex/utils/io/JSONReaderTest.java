/*
 * Checks that readJsonFileToObject throws an IOException, and not some other exception, for a path
 * under the app's files folder that doesn't exist.
 */
package com.brimemex.utils.io;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Callers catch IOException to tell a missing data file from a corrupt one. */
@RunWith(RobolectricTestRunner.class)
public class JSONReaderTest {

	@Test(expected = IOException.class)
	public void missingFileIsAnIOException() throws Exception {
		File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "none/toc.json");
		new JSONReader().readJsonFileToObject(missing.getPath());
	}
}
