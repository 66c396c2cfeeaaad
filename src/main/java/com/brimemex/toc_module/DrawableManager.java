package com.brimemex.toc_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brimemex.appbehavior.Constants;

import java.io.File;

public class DrawableManager {

	/**
	 * Example: glId 3 and densityFolder "hdpi" read GL3/hdpi/guideline_icon.png under the icon
	 * path; both branches build this same path.
	 */
	public static Bitmap createBitmap(int filestorage,int glId, String densityFolder,Context mainCtx) {
		File file = null;
		
		switch (filestorage) {
		case 0:
			file = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL" + glId + File.separator
					+ densityFolder + File.separator + "guideline_icon.png");

			break;
		case 1:
			file = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL" + glId + File.separator
					+ densityFolder + File.separator + "guideline_icon.png");

			break;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		
		return bitmap;
	}

	/**
	 * Reads GL<glId>/<densityFolder>/interactives/tool_<toolId>.png.
	 */
	public static Bitmap createBitmap(int filestorage,int glId, int toolId,
			String densityFolder, Context mainCtx) {
		File file = null;

		switch (filestorage) {
		case 0:
			file = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL" + glId + File.separator
					+ densityFolder + File.separator + "interactives"
					+ File.separator + "tool_" + toolId + ".png");
			break;
		case 1:
			file = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + File.separator + "GL" + glId
					+ File.separator + densityFolder + File.separator
					+ "interactives" + File.separator + "tool_" + toolId
					+ ".png");
			break;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

		// fall back to tool_1 of GL1 if the icon is missing
		if (bitmap == null) {
			File otherFile = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL" + 1 + File.separator + densityFolder
					+ File.separator + "interactives" + File.separator
			+ "tool_" + 1 + ".png");

			// If the fallback image cannot be decoded either, null is returned.
			bitmap = BitmapFactory.decodeFile(otherFile.getAbsolutePath());
		}

		return bitmap;

	}

	/**
	 * The same lookup as the five-argument createBitmap, except that the fallback stays within
	 * glId; GL<glId> and the density folder are joined with a literal "/" instead of
	 * File.separator.
	 */
	public static Bitmap getToolDrawableBitmap(int filestorage,int glId, int toolId,
			String densityFolder, Context mainCtx) {
		File file = null;

		switch (filestorage) {
		case 0:
			file = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL"
					+ glId + "/" + densityFolder + File.separator
					+ "interactives" + File.separator + "tool_" + toolId
					+ ".png");
			break;
		case 1:
			file = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL"
					+ glId + "/" + File.separator + densityFolder
					+ File.separator + "interactives" + File.separator
					+ "tool_" + toolId + ".png");
			break;

		}

		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

		// fall back to tool_1 of the same guideline if the icon is missing
		if (bitmap == null) {
			File otherFile = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL" + glId + File.separator
					+ densityFolder
					+ File.separator + "interactives" + File.separator
					+ "tool_" + 1 + ".png");
			// If tool_1 is missing as well, null is returned.
			bitmap = BitmapFactory.decodeFile(otherFile.getAbsolutePath());
		}

		return bitmap;

	}
	
	public static int getGuidelineSticker(int stickerId)
	{
		return 0;
	}

	/**
	 * Builds the same path as createBitmap(filestorage, glId, densityFolder, mainCtx).
	 */
	public static Bitmap getGuidelineDrawableBitmap(int filestorage, int glId,
			String densityFolder, Context mainCtx) {
		File file = null;
		switch (filestorage) {
		case 0:
			file = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL"
					+ glId + File.separator + densityFolder + File.separator
					+ "guideline_icon.png");
			break;
		case 1:
			file = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL"
					+ glId + File.separator + densityFolder + File.separator
					+ "guideline_icon.png");
			break;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

		return bitmap;
	}
	
	/**
	 * this method will return Bitmap for folder display of guideline.
	 * @param filestorage
	 * @param glId
	 * @param densityFolder
	 * @param mainCtx
	 * @return
	 */
	public static Bitmap getGuidelineFolderDrawableBitmap(int filestorage, int glId,
			String densityFolder, Context mainCtx) {
		// Reads guideline_folder_icon.png from the same GL<glId>/<densityFolder> directory as the
		// guideline icon.
		File file = null;
		switch (filestorage) {
		case 0:
			file = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL"
					+ glId + File.separator + densityFolder + File.separator
					+ "guideline_folder_icon.png");
			break;
		case 1:
			file = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL"
					+ glId + File.separator + densityFolder + File.separator
					+ "guideline_folder_icon.png");
			break;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

		return bitmap;
	}

	/**
	 * Example: glId 4 and densityFolder "xhdpi" read GL4/xhdpi/info_4.png, so the id appears in
	 * both the folder name and the file name.
	 */
	public static Bitmap getInfoDrawable(int filestorage,int glId, String densityFolder,
			Context mainCtx) {
		File file = null;
		switch (filestorage) {
		case 0:
			file = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL"
					+ glId + "/" + densityFolder + File.separator + "info_"
					+ glId + ".png");
			break;
		case 1:
			file = new File(Constants.getGLIconImagesPath(mainCtx)
					+ File.separator + "GL"
					+ glId + "/" + densityFolder + File.separator + "info_"
					+ glId + ".png");
			break;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		return bitmap;
	}
	
	/**
	 * Reads check.png directly from the download-view images directory; no guideline id or density
	 * folder is involved.
	 */
	public static Bitmap getGuidelineCheckedDrawableBitmap(int fileStorage,Context ctx)
	{
		File file = null;
		switch (fileStorage) {
		case 0:
			

			file = new File(Constants.getDownloadViewImagesPath(ctx) + File.separator
					+ "check.png");
			break;
		case 1:
			file  = new File(Constants.getDownloadViewImagesPath(ctx) + File.separator
					+ "check.png");
			break;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());


		return bitmap;

		
	}

}
