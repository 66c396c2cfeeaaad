/*
 * Streams data into a file under getFilesDir with an 8 KB buffer, then closes both streams in a
 * finally block.
 */
package com.brimemex.utils.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes data into the app's internal storage (getFilesDir()).
 */
public class InternalMemoryManager {

	private final Context context;

	public InternalMemoryManager(Context context) {
		this.context = context;
	}

	/** Writes the whole stream to path (relative to the files folder) and closes it. */
	public void writeToFile(InputStream in, String path) throws IOException {
		// FileOutputStream replaces an existing file and does not create missing folders, so path
		// may name only folders that already exist.
		OutputStream out = new FileOutputStream(new File(context.getFilesDir(), path));
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
