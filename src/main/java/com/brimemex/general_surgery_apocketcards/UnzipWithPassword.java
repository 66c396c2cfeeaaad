package com.brimemex.general_surgery_apocketcards;

import android.content.Context;

import com.brimemex.utils.io.LogCatManager;
import com.brimemex.utils.network.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * Extracts zip4j archives, encrypted or not, and reports progress per entry.
 */
public class UnzipWithPassword {
	Context mainCtx;

	public UnzipWithPassword(Context context) {
		this.mainCtx = context;
	}

	/**
	 * This function is use for unzip the data with password.
	 * 
	 * @param zipfileName
	 *            name of the zipfile.
	 * @param destinationPath
	 *            destination path of the zip file.
	 * @param zipPassword
	 *            password for the zip file.
	 * @param listener
	 *            receives the extraction progress
	 * @return true if files extracted
	 */
	public boolean unzipDataWithPassword(String zipfileName,
			String destinationPath, String zipPassword,
			ProgressListener listener) {
		long extracted = 0;
		long totalSize;
		File filetoDelete = null;

		try {

			filetoDelete = new File(zipfileName);
			// Progress runs against the archive's file length but adds only compressed entry
			// sizes, so it ends below the total. For example, a 10,000-byte archive with entries
			// of 4,000 and 5,500 reports 4000/10000, then 9500/10000.
			totalSize = filetoDelete.length();
			File src = new File(zipfileName);
			ZipFile zipFile = new ZipFile(src);

			// The password is applied only to encrypted archives. Otherwise it is ignored.
			if (zipFile.isEncrypted()) {
				zipFile.setPassword(zipPassword);
			}

			@SuppressWarnings("unchecked")
			List<FileHeader> fileHeaderList = zipFile.getFileHeaders();

			for (int i = 0; i < fileHeaderList.size(); i++) {
				FileHeader fileHeader = (FileHeader) fileHeaderList.get(i);
				zipFile.extractFile(fileHeader, destinationPath);
				extracted += fileHeader.getCompressedSize();
				if (listener != null)
					listener.onProgress(extracted, totalSize);
			}
			// On success the archive is kept.
			return true;
		} catch (ZipException e) {
			LogCatManager.printLog(e);
		}

		// Only a ZipException reaches this point and deletes the archive. Runtime exceptions
		// propagate and leave it in place.
		if (filetoDelete != null) {
			filetoDelete.delete();
		}
		return false;

	}

	/**
	 * This function is use for unzip the data with password.
	 * 
	 * @param assetsInputFile
	 *            name of the input file.
	 * @param destinationPath
	 *            destination path of the zip file.
	 * @param zipPassword
	 *            password for the zip file.
	 * @param zipfileName
	 *            path the asset is copied to before extraction.
	 * @param listener
	 *            receives the extraction progress
	 * @return True if files extracted
	 */

	public boolean unzipDataWithPassword(String assetsInputFile,
			String zipfileName, String destinationPath, String zipPassword,
			ProgressListener listener) {
		long extracted = 0;
		long totalSize;
		File zipPathCopy, filetoDelete = null;
		try {

			// The asset is first copied to zipfileName. Copy failures are only logged and the path
			// is still returned, so a missing or partial copy fails in ZipFile and is then
			// deleted.
			zipPathCopy = new File(makeFileFromInputStream(assetsInputFile,
					zipfileName));
			filetoDelete = new File(zipPathCopy.getPath());
			totalSize = filetoDelete.length();
			File src = new File(zipPathCopy.getPath());
			ZipFile zipFile = new ZipFile(src);

			if (zipFile.isEncrypted()) {
				zipFile.setPassword(zipPassword);
			}

			@SuppressWarnings("unchecked")
			List<FileHeader> fileHeaderList = zipFile.getFileHeaders();

			for (int i = 0; i < fileHeaderList.size(); i++) {
				FileHeader fileHeader = (FileHeader) fileHeaderList.get(i);
				zipFile.extractFile(fileHeader, destinationPath);
				extracted += fileHeader.getCompressedSize();
				if (listener != null)
					listener.onProgress(extracted, totalSize);
			}
			return true;
		} catch (ZipException e) {

			LogCatManager.printLog(e);

		}

		if (filetoDelete != null) {
			filetoDelete.delete();
		}
		return false;

	}

	public String makeFileFromInputStream(String inputfileName,
			String outputfileName) {
		try {
			InputStream input_stream = mainCtx.getAssets().open(inputfileName);
			File outputFile = new File(outputfileName);
			createFolderonsdcard(outputFile.getParent());
			// createNewFile does nothing if the file exists. FileOutputStream then truncates it.
			outputFile.createNewFile();
			OutputStream outputStream = new FileOutputStream(outputFile);
			// Copies in 1024-byte chunks until read() returns -1 at end of stream.
			byte[] b = new byte[1024];
			int len;
			while ((len = input_stream.read(b)) != -1) {
				outputStream.write(b, 0, len);
			}

		} catch (Exception exc) {
			LogCatManager.printLog(exc);

		}

		return outputfileName;

	}

	public String createFolderonsdcard(String datapath) {
		File directory = new File(datapath);
		// mkdir creates only the last directory. The path is returned whether or not creation
		// succeeded.
		if (!directory.exists())
			directory.mkdir();
		return directory.getPath();

	}

}
