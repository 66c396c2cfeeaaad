/*
 * Builds a path from the language's bottom-bar image folder, the image name and .png, and decodes
 * it through BitmapsManager.
 */
package com.brimemex.general_surgery_apocketcards;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brimemex.appbehavior.Constants;
import com.brimemex.utils.io.BitmapsManager;

/**
 * Tab images by name: Image/BottomBar/imageName.png of the current language.
 */
public class ImageGenerator {

	public static Drawable generateImage(Context context, String imageName) {
		// The name is given without its extension, so "home" loads home.png.
		return BitmapsManager.decodeSampledBitmapDrawable(context.getResources(),
				Constants.getBottomBarImagesPath(context) + "/" + imageName + ".png");
	}
}
