/*
 * Wraps zip4j extraction and external-storage queries. The four-argument unzipData first copies an
 * asset archive to a file. It then calls the three-argument one, which extracts entry by entry and
 * reports progress. unzipStartData calls the same method without a listener. Every path returns
 * false instead of throwing.
 */
package com.brimemex.general_surgery_apocketcards;

import android.content.Context;
import android.os.Environment;

import com.brimemex.utils.io.AssetsManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * External storage checks and extraction of resource and downloaded zip archives (not encrypted;
 * UnzipWithPassword handles encrypted ones).
 */
public class DownloadFileManager {
	/**
	 * Used only to reach the assets when copying an archive.
	 */
	Context mainCtx;

	public DownloadFileManager(Context context) {
		this.mainCtx = context;
	}

	/**
	 * True only when the external storage state is exactly MEDIA_MOUNTED; read-only storage counts
	 * as missing.
	 */
	public boolean isHavingSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/** Bytes free for this app on external storage. */
	public long getAvailableBytes() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	/**
	 * Extracts zipfileName into destinationPath, reporting the compressed bytes done against the
	 * archive length after each entry. Returns true if every entry was extracted.
	 */
	public boolean unzipData(String zipfileName, String destinationPath,
			ProgressListener listener) {
		// Progress adds up each entry's compressed size and is measured against the archive's
		// length on disk. Because headers also take space, the total stays just short of the
		// length: a 1000-byte archive with entries of 400 and 500 reports 400 and then 900.
		long extracted = 0;
		try {
			File src = new File(zipfileName);
			long totalSize = src.length();
			ZipFile zipFile = new ZipFile(src);

			@SuppressWarnings("unchecked")
			List<FileHeader> fileHeaderList = zipFile.getFileHeaders();

			for (int i = 0; i < fileHeaderList.size(); i++) {
				FileHeader fileHeader = fileHeaderList.get(i);
				// When an entry fails, the remaining entries are skipped; files already extracted
				// stay, and the method returns false.
				zipFile.extractFile(fileHeader, destinationPath);
				extracted += fileHeader.getCompressedSize();
				if (listener != null)
					listener.onProgress(extracted, totalSize);
			}
			return true;
		} catch (ZipException e) {
			LogCatManager.printLog(e);
		}
		return false;
	}

	/**
	 * Copies the asset assetsInputFile to zipfileName, then extracts that copy into
	 * destinationPath. The copy is left for the caller to delete.
	 */
	public boolean unzipData(String assetsInputFile, String zipfileName,
			String destinationPath, ProgressListener listener) {
		try {
			new AssetsManager(mainCtx).copyfileFromAssets(assetsInputFile, zipfileName);
		} catch (IOException e) {
			LogCatManager.printLog(e);
			// A failed copy returns false before any extraction is attempted.
			return false;
		}
		return unzipData(zipfileName, destinationPath, listener);
	}

	/** Extracts a downloaded archive into destinationPath. */
	public boolean unzipStartData(String zipfileName, String destinationPath) {
		// No listener is passed, so no progress is reported.
		return unzipData(zipfileName, destinationPath, null);
	}
}
