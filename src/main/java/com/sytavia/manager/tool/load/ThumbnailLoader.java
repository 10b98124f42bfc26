/*
 * Static entry point that decodes a local picture to fit a box, delegating to
 * ImageCompress.getMaxBitmap with its null and scaling rules.
 */
package com.sytavia.manager.tool.load;

import android.graphics.Bitmap;

/**
 * Decodes small versions of local pictures.
 */
public class ThumbnailLoader {

	/**
	 * Decodes a picture file scaled to fit within width x height.
	 * @return the bitmap, or null when the file cannot be decoded
	 */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		return new ImageCompress().getMaxBitmap(path, width, height);
	}
}
