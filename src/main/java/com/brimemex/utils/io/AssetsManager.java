/*
 * Copies single asset files, or whole asset folders recursively, into file-system paths.
 * copyfilesFromAssets lists each entry, treats one without children as a file for
 * copyfileFromAssets, and recurses into folders using their own listing.
 */
package com.brimemex.utils.io;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files bundled in the assets into the app's storage.
 */
public class AssetsManager {

	private final AssetManager assets;

	public AssetsManager(Context context) {
		assets = context.getAssets();
	}

	public void copyfileFromAssets(String assetPath, String destinationPath) throws IOException {
		InputStream in = assets.open(assetPath);
		// Parent folders are created first so the output can open inside new folders;
		// destinationPath must contain a folder part, since getParentFile is null otherwise.
		new File(destinationPath).getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(destinationPath);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			// Both streams are closed even when a read or write fails.
			out.close();
			in.close();
		}
	}

	/**
	 * Copies the entries fileNames (as listed by AssetManager.list(assetFolder)) of assetFolder into
	 * destinationFolder, folders with all they hold. ignoreFirst skips the first entry.
	 */
	public void copyfilesFromAssets(String assetFolder, String[] fileNames, String destinationFolder,
			boolean ignoreFirst) throws IOException {
		// ignoreFirst starts at index 1, dropping fileNames[0]; an empty array copies nothing.
		for (int i = ignoreFirst ? 1 : 0; i < fileNames.length; i++) {
			String assetPath = assetFolder + "/" + fileNames[i];
			String destinationPath = destinationFolder + File.separator + fileNames[i];
			String[] children = assets.list(assetPath);
			// AssetManager lists nothing for a file
			if (children == null || children.length == 0) {
				copyfileFromAssets(assetPath, destinationPath);
			} else {
				new File(destinationPath).mkdirs();
				// Children are copied with ignoreFirst false, so nothing is skipped below the top
				// level.
				copyfilesFromAssets(assetPath, children, destinationPath, false);
			}
		}
	}
}
