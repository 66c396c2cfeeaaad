/*
 * Builds image paths under the folders Constants reports and hands them to BitmapsManager for
 * full-size decoding without sampling: the Drawable form for buttons, the Bitmap form for grid
 * tiles.
 */
package com.brimemex.utils.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.brimemex.appbehavior.Constants;

/**
 * Named images of the info screens. imageName is a file name as the behavioural file gives it.
 */
public class ImageGenerator {

	/** A button image (expand/collapse, back, home) from the common images folder. */
	public static Drawable generateImage(Context context, String imageName) {
		// imageName is appended after a slash as given, so it must be a file name or a path
		// relative to that folder.
		return BitmapsManager.decodeSampledBitmapDrawable(context.getResources(),
				Constants.getCommonImagesPath(context) + "/" + imageName);
	}

	/**
	 * A grid tile from the density folder ("hdpi", "xhdpi", "xxhdpi") of the info screen images:
	 * Image/InfoScreen/densityFolder/imageName.
	 */
	public static Bitmap generateImageBitmap(Context context, String imageName, String densityFolder) {
		return BitmapsManager.decodeSampledBitmap(Constants.getInfoScreenImagesPath(context) + "/"
				+ densityFolder + "/" + imageName);
	}
}
