/*
 * Static helpers on BitmapFactory and Canvas: the Drawable variants wrap the Bitmap variants in a
 * BitmapDrawable, and the InDp variant first samples down with decodeSampledBitmap, then scales to
 * the exact height.
 */
package com.brimemex.utils.io;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Loads the images of the content packages from storage. The sampled variants decode only as many
 * pixels as the requested size needs; the InDp variants scale to a height given in dp, keeping the
 * aspect ratio. A file that cannot be decoded gives a null bitmap.
 */
public class BitmapsManager {

	/** Draws the view, at its current size, into a new bitmap. */
	public static Bitmap createBitmap(View view) {
		// A view not yet laid out has width or height 0, which Bitmap.createBitmap rejects with
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Bitmap decodeSampledBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The largest power-of-two reduction that stays at least reqWidth x reqHeight. */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the image size into outWidth and outHeight, decoding no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Example: a 2000x1000 file with request 400x200 doubles to 2, then 4 (500x250 still
		// fits), stops before 8 (250x125 is too small), and decodes at 500x250.
		while (options.outHeight / (inSampleSize * 2) >= reqHeight
				&& options.outWidth / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Drawable decodeSampledBitmapDrawable(Resources res, String path) {
		return new BitmapDrawable(res, decodeSampledBitmap(path));
	}

	public static Bitmap decodeSampledBitmapInDp(Resources res, String path, int heightDp) {
		// dp to px: 48 dp at density 2.0 gives 96 px.
		int height = Math.round(heightDp * res.getDisplayMetrics().density);
		// Width 0 lets only the height limit the sampling.
		Bitmap bitmap = decodeSampledBitmap(path, 0, height);
		if (bitmap == null) {
			return null;
		}
		// Example: a 500x250 bitmap scaled to 96 px high gets width round(500*96/250) = 192;
		// Math.max keeps a very tall image from a zero width.
		int width = Math.max(1, Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Drawable decodeSampledBitmapDrawableInDp(Resources res, String path, int heightDp) {
		return new BitmapDrawable(res, decodeSampledBitmapInDp(res, path, heightDp));
	}
}
