/*
 * Bitmap helpers built on BitmapFactory and Bitmap. getSmallBitmap does a cheap power-of-two
 * decode, getMaxBitmap refines that to an exact fit, and getOrientation with rotateImg corrects
 * camera pictures. Methods that make a new bitmap recycle the input they replace, so callers must
 * use only the returned bitmap afterwards. Files are written through writeFile, which returns the
 * path or null.
 */
package com.sytavia.manager.tool.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Scales, turns and compresses pictures for display and upload.
 */
public class ImageCompress {
	/** Upper size of a compressed upload file, in KB. */
	private static final int UPLOAD_SIZE = 300;

	/**
	 * Decodes a file subsampled by a power of two so that it is not much larger than
	 * width x height; cheap, for display.
	 * @return the bitmap, or null when the file cannot be decoded
	 */
	public Bitmap getSmallBitmap(String path, int width, int height) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions into outWidth and outHeight, without allocating
		// pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// A width or height of zero or less skips subsampling and decodes at full size.
		if (width > 0 && height > 0) {
			// Doubles while the next halving still leaves either side at or above the target. For
			// 4000x3000 into 800x600, sample goes to 2, then 4, and stops there because 500 < 800
			// and 375 < 600; the decode is then about 1000x750, under twice the target on each
			// side.
			while (opts.outWidth / (sample * 2) >= width || opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Decodes a file scaled down, keeping its proportions, to fit within maxWidth x maxHeight;
	 * a smaller picture keeps its size.
	 * @return the bitmap, or null when the file cannot be decoded
	 */
	public Bitmap getMaxBitmap(String path, int maxWidth, int maxHeight) {
		Bitmap bm = getSmallBitmap(path, maxWidth, maxHeight);
		if (bm == null || maxWidth <= 0 || maxHeight <= 0) {
			return bm;
		}
		// The smaller ratio keeps both sides inside the box: 1000x750 into 160x160 gives min(0.16,
		// 0.213) = 0.16 and a 160x120 result.
		float scale = Math.min((float) maxWidth / bm.getWidth(), (float) maxHeight / bm.getHeight());
		if (scale >= 1) {
			return bm;
		}
		// Each side is kept at least 1 pixel, since createScaledBitmap rejects a zero size.
		int w = Math.max(1, Math.round(bm.getWidth() * scale));
		int h = Math.max(1, Math.round(bm.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bm, w, h, true);
		// createScaledBitmap may hand back the same bitmap, and that one must not be recycled.
		if (scaled != bm) {
			bm.recycle();
		}
		return scaled;
	}

	/**
	 * Rotation of a camera picture in degrees, read from its EXIF orientation; 0 when unknown.
	 */
	public int getOrientation(String path) {
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only pure rotations map to degrees; mirrored or transposed orientations, like a read
			// error, give 0.
			switch (o) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Turns a bitmap clockwise by degree; the old bitmap is recycled when a new one is made.
	 */
	public Bitmap rotateImg(Bitmap bm, int degree) {
		// Also true for 360 or -360, so no copy is made for a whole turn.
		if (bm == null || degree % 360 == 0) {
			return bm;
		}
		Matrix m = new Matrix();
		m.postRotate(degree);
		Bitmap r = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		if (r != bm) {
			bm.recycle();
		}
		return r;
	}

	/**
	 * JPEG-compresses a bitmap, lowering the quality until the data is at most size KB (or the
	 * quality reaches 10).
	 */
	public ByteArrayOutputStream compressBmp(Bitmap bm, int size) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int quality = 100;
		bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		// Quality drops by 10 from 100, so there are at most ten encodings. At quality 10 the data
		// is returned even if it is still above size KB; for example, 300 means 307200 bytes.
		while (bos.size() > size * 1024 && quality > 10) {
			quality -= 10;
			bos.reset();
			bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		}
		return bos;
	}

	/**
	 * Saves a bitmap compressed for upload (at most about 300 KB) to dir/name.
	 * @return the file path, or null on failure
	 */
	public String compressBmpToFile(Bitmap bm, String dir, String name) {
		if (bm == null) {
			return null;
		}
		return writeFile(compressBmp(bm, UPLOAD_SIZE).toByteArray(), dir, name);
	}

	/**
	 * Saves a bitmap as a full-quality JPEG to dir/name.
	 * @return the file path, or null on failure
	 */
	public String saveBmpToFile(Bitmap bm, String dir, String name) {
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return writeFile(bos.toByteArray(), dir, name);
	}

	/**
	 * Returns a copy of the bitmap with text (a date) written in its bottom right corner.
	 */
	public Bitmap drawText(Bitmap bm, String text) {
		// The copy is a mutable ARGB_8888 bitmap so the Canvas can draw on it; the input bitmap is
		// left unchanged and not recycled.
		Bitmap copy = bm.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(copy);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.YELLOW);
		// Text size scales with the picture as width / 20, but not below 12 px: a 1000 px wide
		// picture gets 50 px text.
		paint.setTextSize(Math.max(12, copy.getWidth() / 20));
		paint.setShadowLayer(2, 1, 1, Color.BLACK);
		// Leaves half a text size of margin at the right and below the baseline: for 1000x750 with
		// 50 px text, the text ends at x 975 with its baseline at y 725.
		float x = copy.getWidth() - paint.measureText(text) - paint.getTextSize() / 2;
		float y = copy.getHeight() - paint.getTextSize() / 2;
		canvas.drawText(text, x, y, paint);
		return copy;
	}

	private String writeFile(byte[] data, String dir, String name) {
		FileOutputStream fos = null;
		try {
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File file = new File(folder, name);
			fos = new FileOutputStream(file);
			fos.write(data);
			return file.getPath();
		} catch (Exception e) {
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
