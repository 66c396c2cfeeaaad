/*
 * Turns an icon name into a Bitmap by decoding a PNG file named after it, from a folder chosen by
 * the storage mode fixed at construction: 0 selects the home view images path, 1 a HomeIcons
 * folder under the backup folder on external storage.
 */
package com.brimemex.pharma_homescreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.brimemex.appbehavior.Constants;
import com.brimemex.general_surgery_apocketcards.R;

import java.io.File;

public class DrawableManager {

	public int filestorage = 0;
	public Context context;

	public DrawableManager(Context context, int storage) {
		this.filestorage = storage;
		this.context = context;
	}

	public Bitmap setIconImage(String imgName) {
		return createIconBitmap(context, imgName);
	}

	public Bitmap createIconBitmap(Context mainCtx, String imgName) {
		Bitmap bitmap = null;
		// Null or empty names skip the file lookup and return null; a missing or undecodable file
		// also yields null from decodeFile.
		if (imgName != null && !imgName.equals("")) {
			File file = null;
			switch (filestorage) {
				// internal home view images folder
				case 0:
					file = new File(
							(Constants.getHomeViewImagesPath(context) + File.separator + imgName + ".png"));
					break;
				// backup folder on external storage
				case 1:
					file = new File(Environment
							.getExternalStorageDirectory() + File.separator + mainCtx
							.getString(R.string.backup_folder_name) + File.separator + Constants.LANGUAGE_NAME + File.separator +
							"HomeIcons" + File.separator + imgName + ".png");
					break;
			}
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return bitmap;
	}
}
