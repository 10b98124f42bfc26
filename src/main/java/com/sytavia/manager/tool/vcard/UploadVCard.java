/*
 * Optionally scales an image down to the screen size and saves a copy in the cache directory. It
 * then uploads the image through an ImgUpLoad task tagged UploadBusinessCard while a cancellable
 * progress dialog is shown. Results go to the listener given to the constructor, and the optional
 * start listener fires just before each upload. An out-of-memory error while preparing the image
 * triggers garbage collection, a growing pause and a retry of uploadImage.
 */
package com.sytavia.manager.tool.vcard;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.load.ImgUpLoad;
import com.sytavia.manager.tool.load.PostExecuteListener;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

/**
 * 上传图片类
 */
public class UploadVCard {
	private Activity activity;
	/** 上传图片监听类 */
	private PostExecuteListener postListener;
	/** 开始上传图片监听类 */
	private PostExecuteListener startListener;

	/** 上传图片 */
	private ImgUpLoad imgUpLoad;
	/** 图片压缩 */
	private ImageCompress imageCompress;
	/** 图片最大宽高 */
	private int imgLimitWidth = GlobalConfig.getScreenWidth(), imgLimitHeight = GlobalConfig
			.getScreenHeight();
	/** 图片路径 */
	public String imgPath = null;
	public MyProgressDialog progressDialog;
	/**
	 * Pause in milliseconds before the next out-of-memory retry. It grows by 100 per retry and is
	 * reset when an upload starts. Sleeps run 100, 200 up to 2000; after the 2000 ms sleep the
	 * value is 2100, so the error dialog is shown instead of another retry.
	 */
	private int sheepTime = 100;

	/**
	 * 上传图片
	 * 
	 * @param context
	 * @param postListener
	 *            上传图片的监听类
	 */
	public UploadVCard(Activity context,
			PostExecuteListener postListener) {
		activity = context;
		this.postListener = postListener;

		imageCompress = new ImageCompress();
		progressDialog = new MyProgressDialog(context,
				context.getString(R.string.vcard_upload_img));
		progressDialog.setCanCancel(true);
	}

	public void setStartListener(PostExecuteListener startListener) {
		this.startListener = startListener;
	}

	private void startUpLoad(String path) {
		sheepTime = 100;
		// Cancels any earlier upload so only the latest task reports to the listener.
		if (imgUpLoad != null)
			imgUpLoad.cancel(true);
		imgUpLoad = new ImgUpLoad(activity, progressDialog, postListener);
		if (startListener != null)
			startListener.onPostExecute(null);
		imgUpLoad.execute(path, "UploadBusinessCard");
	}

	public void uploadImage(String imgPath, boolean requireCompress) {
		Bitmap bm = null;
		try {
			// The public field keeps the path as passed in, while the local parameter may be
			// switched to the compressed copy below.
			this.imgPath = imgPath;

			int index = imgPath.lastIndexOf("/");
			String name;
			if (index != -1) {
				name = imgPath.substring(index + 1, imgPath.length());
			} else {
				name = "cache" + System.currentTimeMillis();
			}

			if (requireCompress) {
				bm = imageCompress.getSmallBitmap(imgPath, imgLimitWidth,
						imgLimitHeight);

				// If no bitmap comes back, the original file is uploaded uncompressed.
				if (bm != null) {
					String path = FilePath.getCachePath();
					imgPath = imageCompress.compressBmpToFile(bm, path, name);
				}
			}
			startUpLoad(imgPath);
		} catch (Exception e) {
			Util.dialog(activity, activity.getString(R.string.edit_img_add_error));
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				Thread.sleep(sheepTime);
				sheepTime += 100;
			} catch (Exception e1) {
			}

			if (sheepTime > 2000) {
				Util.dialog(activity, activity.getString(R.string.edit_img_add_oom));
			} else {
				uploadImage(imgPath, requireCompress);
			}
			return;
		} finally {
			// Frees the scaled bitmap after every attempt, failed ones included; the upload works
			// from the file path, not the bitmap.
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
				System.gc();
			}
		}
	}
}
