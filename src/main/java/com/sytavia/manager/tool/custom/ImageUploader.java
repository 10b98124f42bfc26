/*
 * Wraps ImageEditDialog for screens. init sets the request codes and two listeners; showChooser
 * opens the dialog; the screen passes activity results to the two handle methods; and the upload
 * listener copies the result into the public fields and shows a preview. init must be called
 * before showChooser, or no listener records the upload.
 */
package com.sytavia.manager.tool.custom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.RequestCode;

/**
 * ImageEditDialog under the names the MenuActivity screens use: the screen passes camera (1004)
 * and album (1003) results on, and reads the upload state from the fields below.
 */
public class ImageUploader extends ImageEditDialog {
	/** server path of the uploaded picture */
	public String imagePath;
	/** local copy of the uploaded picture */
	public String imageData;
	/**
	 * Size of the uploaded picture, copied from the base class when an upload succeeds.
	 */
	public int imageWidth;
	public int imageHeight;
	/** a new picture was uploaded and is not saved yet */
	public boolean imageChanged = false;
	/**
	 * True from the start of an upload until its finish listener runs, whether or not the upload
	 * succeeded.
	 */
	public boolean loading = false;
	private ImageView preview;

	public ImageUploader(BaseActivity activity, ImageView imageView, ProgressBar progressBar) {
		super(activity, imageView, progressBar);
		// Kept as the preview target; the same view also goes to the base class.
		this.preview = imageView;
	}

	public void setCropSize(int width, int height) {
		setImageWidth(width, height);
	}

	public void setUploadAction(String action) {
		setServerUrl(action);
	}

	/** The screen checks the storage space itself before it opens the chooser. */
	public void init() {
		// The screen must match these same codes in its result handling before calling
		// handleCameraResult or handleGalleryResult.
		setRequestCode(1004, 1003, RequestCode.IMAGE_CUT);
		setLimitSize(false);
		setStartUploadListener(new CallBackListener() {
			@Override
			public void callBack(String... result) {
				// Set when the base class reports that an upload has started.
				loading = true;
			}
		});
		setListener(new CallBackListener() {
			@Override
			public void callBack(String... result) {
				loading = false;
				// No value: the upload failed and its error was shown.
				if (result.length == 0)
					return;
				// The five fields change together and only on success. Nothing here sets
				// imageChanged back to false, so the screen has to clear it after saving.
				imagePath = imgResult;
				imageData = cacheImgPath;
				imageWidth = imgWidth;
				imageHeight = imgHeight;
				imageChanged = true;
				// The preview is decoded from the local copy, not the server path; a null bitmap
				// or a missing view leaves the preview as it was.
				Bitmap image = getPreviewBitmap(cacheImgPath);
				if (image != null && preview != null) {
					preview.setImageBitmap(image);
					preview.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void showChooser() {
		show();
	}

	public void handleCameraResult() {
		dealCameraResult();
	}

	public void handleGalleryResult(Intent data) {
		dealImageResult(data);
	}
}
