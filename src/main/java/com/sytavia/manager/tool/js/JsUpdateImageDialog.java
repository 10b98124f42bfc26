/*
 * Lets a web page get an image from the camera or the album, shrink or crop it, upload it, and
 * hear the outcome through named JavaScript callbacks. show() offers the two sources.
 * dealImageResult and dealCameraResult take the returned image and either send it to
 * CutImageActivity (after setImageWidth) or compress it into the cache through prepareUpLoad.
 * startUpLoad applies a 2 MB cap and, when limiting is on, a storage-space check before an
 * ImgUpLoad task runs. The task's reply reaches postListener, which parses it and runs the
 * completion or error callback. Paths, sizes, the running task and isLoading are fields shared by
 * these steps.
 */
package com.sytavia.manager.tool.js;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.StorageSpaceBll;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.main.common.CameraActivity;
import com.sytavia.manager.main.image.CutImageActivity;
import com.sytavia.manager.tool.custom.MenuBottomPop;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.load.ImgUpLoad;
import com.sytavia.manager.tool.load.PostExecuteListener;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;

public class JsUpdateImageDialog {

	/**
	 * Server value as text, set only by the two-step listener built in setPostListener(upload2Url,
	 * completeCallback).
	 */
	public String imgResult;
	private PostExecuteListener postListener;
	/**
	 * Bounds given to getMaxBitmap and to the crop screen. They default to the screen size until
	 * setImageWidth replaces them.
	 */
	private int imgLimitWidth = GlobalConfig.getScreenWidth();
	private int imgLimitHeight = GlobalConfig.getScreenHeight();
	/**
	 * Dimensions reported to the second post. The two-step listener overwrites them with
	 * cacheImgWidth/cacheImgHeight once the first upload succeeds.
	 */
	public int imgWidth = GlobalConfig.getScreenWidth();
	public int imgHeight = GlobalConfig.getScreenHeight();

	/**
	 * Size of the image actually written for upload. prepareUpLoad takes it from the compressed
	 * bitmap, and dealCutResult takes it from the crop limits.
	 */
	public int cacheImgWidth = 0;
	public int cacheImgHeight = 0;
	public String cacheImgPath;
	public String imgPath = null;
	private BaseActivity activity;
	private String allImgPaths = null;
	/**
	 * Empty until startCamera runs. dealCameraResult refuses to continue while it is still empty.
	 */
	private String cameraPath = "";
	public long fileSize = 0;
	private MyProgressDialog progressDialog;
	public boolean isLoading = false;
	private ImgUpLoad imgUpLoad;
	/**
	 * Starts at -1, so a first quota reply that fails to parse makes any file length fail the
	 * comparison. A later failed parse keeps the previous value.
	 */
	private long freeSize = -1;
	private String startCallBack;
	private String errorCallBack;
	/**
	 * Upload target passed as the second argument to every ImgUpLoad.execute call unless
	 * setServerUrl replaces it.
	 */
	private String serverUrl = "UploadWeiboPicture1";
	private String upLoadParams;
	private ImageCompress imageCompress;
	/**
	 * Bytes already in use on the page's side, subtracted from the free space the server reports.
	 */
	private long usedSize = 0;
	public boolean isRequareSave = false;
	private boolean isCut = false;
	/**
	 * Delay in ms between out-of-memory retries. It grows by 100 per retry, retries stop once it
	 * exceeds 2000, and only prepareUpLoad resets it to 100.
	 */
	private int sheepTime = 100;
	/**
	 * When true, startUpLoad asks for storage space before uploading; when false, it uploads at
	 * once.
	 */
	private boolean isLimitSize = true;

	public void setLimitSize(boolean isLimitSize) {
		this.isLimitSize = isLimitSize;
	}

	/**
	 * Without a start callback, a cancellable progress dialog is made for ImgUpLoad. With one, the
	 * page shows progress itself and progressDialog stays null.
	 */
	public JsUpdateImageDialog(BaseActivity context, String startCallBack,
			String completeCallback) {
		this.activity = context;
		if (Util.isEmptyOrNullJSString(startCallBack)) {
			progressDialog = new MyProgressDialog(context, "");
			progressDialog.setCanCancel(true);
		} else {
			this.startCallBack = startCallBack;
			// errorCallBack is still unset here, so with a start callback, failures go to the
			// completion callback unless setErrorCallBack replaces it later.
			if (Util.isEmptyOrNullJSString(errorCallBack))
				errorCallBack = completeCallback;
		}
		// Builds the default single-step listener. If completeCallback is empty, postListener
		// stays null.
		setPostListener(completeCallback);
		imageCompress = new ImageCompress();
	}

	/**
	 * 出错时回调
	 * 
	 * @param errorCallBack
	 */
	public void setErrorCallBack(String errorCallBack) {
		// An empty argument is ignored, so the current fallback callback is kept.
		if (!Util.isEmptyOrNullJSString(errorCallBack))
			this.errorCallBack = errorCallBack;
	}

	/**
	 * Replaces the default listener with a two-step flow: after the file upload, the returned
	 * source and its size are posted to upload2Url. completeCallback then gets that second reply
	 * plus the local imgPath as a file URI.
	 */
	public void setPostListener(final String upload2Url,
			final String completeCallback) {
		if (Util.isEmptyOrNullJSString(errorCallBack))
			errorCallBack = completeCallback;
		this.postListener = new PostExecuteListener() {

			@Override
			public void onPostExecute(String result) {

				// Loading state is cleared before parsing, so a failed reply still leaves the
				// instance ready for another upload.
				isLoading = false;
				imgUpLoad = null;
				try {
					Type type = new TypeToken<ResultEntity<Object>>() {
					}.getType();

					ResultEntity<Object> entity = (ResultEntity<Object>) new Gson()
							.fromJson(result, type);

					if (entity.isError()) {
						entity.getError().showErrorDialog(activity);
						errorCallBack();
					} else if (entity.getValue() == null) {
						Util.dialog(
								activity,
								activity.getString(R.string.edit_file_load_error));
						errorCallBack();
					} else {
						imgResult = entity.getValue().toString();

						isRequareSave = true;
						// Takes the cached dimensions that prepareUpLoad or dealCutResult recorded
						// for the file just uploaded.
						imgWidth = cacheImgWidth;
						imgHeight = cacheImgHeight;

						final PostParams imgParams = new PostParams(false);
						imgParams.add("previewPictureSrc", imgResult);
						imgParams.add("previewPictureW", imgWidth);
						imgParams.add("previewPictureH", imgHeight);
						// Zero offsets and isCut false tell the second endpoint to use the
						// uploaded image uncropped.
						imgParams.add("cutPos_l", 0);
						imgParams.add("cutPos_t", 0);
						imgParams.add("isCut", false);
						imgParams.add("isMobile", true);
						imgParams.add("corpId", LoginSession.getInstance()
								.getCorpId());

						// The second post runs on a separate thread rather than inside this
						// callback.
						new Thread() {
							@Override
							public void run() {
								Type type = new TypeToken<ResultEntity<String>>() {
								}.getType();

								ResultEntity<String> result = (ResultEntity<String>) WebServer
										.hcPostData(upload2Url, imgParams, type);

								if (result.isError()) {
									result.getError().showErrorDialog(activity);
									errorCallBack();
								} else if (result.getValue() == null) {
									Util.dialog(
											activity,
											activity.getString(R.string.edit_file_load_error));
									errorCallBack();
								} else {
									// Unlike the single-step listener, this passes imgPath (the
									// source file), not cacheImgPath.
									activity.runJs(completeCallback,
											result.getValue(), "file://"
													+ imgPath);
								}
							}
						}.start();
					}
				} catch (Exception e) {
					Util.dialog(activity, e.getMessage());
					errorCallBack();
				}
			}
		};
	}

	/**
	 * Does nothing when no error callback was ever supplied.
	 */
	private void errorCallBack() {
		if (!Util.isEmptyOrNullJSString(errorCallBack))
			activity.runJs(errorCallBack);
	}

	/**
	 * 上传成功后回调服务器返回值、缓存图片路径、文件大小和文件名
	 * 
	 * @param completeCallback
	 */
	private void setPostListener(final String completeCallback) {
		// With an empty completion callback no listener is built, and postListener stays as it
		// was.
		if (!Util.isEmptyOrNullJSString(completeCallback)) {
			postListener = new PostExecuteListener() {

				@Override
				public void onPostExecute(String result) {

					isLoading = false;
					imgUpLoad = null;
					try {
						Type type = new TypeToken<ResultEntity<Object>>() {
						}.getType();

						ResultEntity<Object> entity = (ResultEntity<Object>) new Gson()
								.fromJson(result, type);

						if (entity.isError()) {
							entity.getError().showErrorDialog(activity);
							errorCallBack();
						} else if (entity.getValue() == null) {
							Util.dialog(
									activity,
									activity.getString(R.string.edit_file_load_error));
							errorCallBack();
						} else {
							// Size and name come from imgPath (the source or cropped file), while
							// the URI passed to the page is the compressed cache copy.
							File file = new File(imgPath);

							if (file != null && file.exists()) {
								String s;
								// A string value is passed through as is; any other value is
								// re-serialised to JSON so the page always receives text.
								if (entity.getValue() instanceof String) {
									s = entity.getValue().toString();
								} else {
									s = new Gson().toJson(entity.getValue());
								}

								activity.runJs(completeCallback, s, "file://"
										+ cacheImgPath,
										file.length() + "", file.getName());
							} else {
								Util.dialog(
										activity,
										activity.getString(R.string.edit_file_load_error));
								errorCallBack();
							}
						}
					} catch (Exception e) {
						Util.dialog(activity, e.getMessage());
						errorCallBack();
					}
				}
			};
		}
	}

	/**
	 * 设置保存到本地的图片宽高
	 * 
	 * @param imgLimitWidth
	 * @param imgLimitHeight
	 */
	public void setImageWidth(int imgLimitWidth, int imgLimitHeight) {
		// Turns on crop mode: later picks go to CutImageActivity at exactly these dimensions, and
		// these become the reported size.
		this.imgLimitWidth = imgLimitWidth;
		this.imgLimitHeight = imgLimitHeight;
		imgWidth = imgLimitWidth;
		imgHeight = imgLimitHeight;
		isCut = true;
	}

	/** 根据宽高压缩图片 */
	private Bitmap compressBitmap(String path, boolean isRotate) {
		// getMaxBitmap keeps the bitmap within the limits. Only camera images are rotated, using
		// the orientation ImageCompress reads from the file.
		Bitmap newBm = imageCompress.getMaxBitmap(path, imgLimitWidth,
				imgLimitHeight);

		if (isRotate)
			newBm = imageCompress.rotateImg(newBm,
					imageCompress.getOrientation(path));
		return newBm;
	}

	public void setServerUrl(String url) {
		this.serverUrl = url;
	}

	public void setUpLoadParams(String upLoadParams) {
		this.upLoadParams = upLoadParams;
	}

	public void setImage(String url) {

	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void show() {
		new MenuBottomPop(activity)
				.setItems(R.array.basics_photo_array,
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int index, long arg3) {
								// Item 0 opens the camera and item 1 the album; any other index
								// does nothing.
								if (index == 0) {
									startCamera();
								} else if (index == 1) {
									startAlbum();
								}
							}
						}).show();
	}

	public void startAlbum() {
		try {

			Intent intent;
			// Below API 19 a GET_CONTENT chooser filtered to images is used; from 19 on, a PICK on
			// the external image store. Both return under request code 1021.
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			activity.startActivityForResult(intent, 1021);
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} catch (Exception e) {
			Util.toast(activity,
					activity.getString(R.string.error_open_album));
		}
	}

	public void startCamera() {
		try {
			// A timestamped name in the cache directory. It is kept in a field because
			// dealCameraResult reads it after CameraActivity returns (request 1022).
			cameraPath = FilePath.getCachePath() + "/camera"
					+ System.currentTimeMillis() + ".jpg";
			Intent i = new Intent(activity, CameraActivity.class);
			i.putExtra("file", cameraPath);
			i.putExtra("class", activity.getClass().getName());
			activity.startActivityForResult(i, 1022);

		} catch (Exception e) {
			Util.toast(activity,
					activity.getString(R.string.error_open_camera));
		}
	}

	/**
	 * Resolves a file path and display name for the picked URI, copying the content into the cache
	 * when no path is exposed. It then crops, or compresses and uploads.
	 */
	public void dealImageResult(Intent data) {
		Bitmap uploadImg = null;

		try {
			// 得到图像的Uri
			Uri uri = data.getData();

			String path = null;
			String name = null;
			try {
				String[] proj = { MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.DISPLAY_NAME };
				// Any query failure is swallowed, leaving path and name null so the fallbacks
				// below apply.
				Cursor cursor = activity.managedQuery(uri, proj, null, null,
						null);
				if (cursor != null) {
					cursor.moveToFirst();
					path = cursor.getString(0);
					name = cursor.getString(1);
				}
			} catch (Exception e) {
			}

			// Name fallback: the last segment after '/' of the path or URI. For example,
			// "/sdcard/DCIM/a.jpg" gives "a.jpg". If that is still empty, "cache" plus the current
			// millis is used.
			if (Util.isEmptyOrNullJSString(name)) {
				String s = path;
				if (path == null)
					s = uri.toString();
				if (s != null) {
					int index = s.lastIndexOf("/");
					if (index != -1) {
						name = s.substring(index + 1, s.length());
					}
				}
			}

			if (Util.isEmptyOrNullJSString(name)) {
				name = "cache" + System.currentTimeMillis();
			}

			// With no file path from the media query, the stream is saved into the cache
			// directory, and that copy becomes the path.
			if (path == null) {
				InputStream is = activity.getContentResolver().openInputStream(
						uri);
				path = FilePath.getCachePath();
				FileUtil fileUtil = new FileUtil();
				path = fileUtil.saveBitmap(is, path, name);
			}
			if (path == null) {
				Util.dialog(activity, activity.getString(R.string.edit_img_no_path));
				return;
			}
			if (isCut) {
				cutImage(path);
			} else {
				// imgPath is set before compressing, so prepareUpLoad keeps it and the listener
				// reports this source file.
				this.imgPath = path;
				uploadImg = compressBitmap(path, false);
				if (uploadImg == null)
					Util.dialog(activity, activity.getString(R.string.edit_img_analysis_error));
				else {
					prepareUpLoad(uploadImg, name);
				}
			}

		} catch (Exception e) {
			Util.dialog(activity, activity.getString(R.string.edit_img_add_error));

		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				Thread.sleep(sheepTime);
				sheepTime += 100;
			} catch (Exception e2) {
			}
			if (sheepTime > 2000) {
				Util.dialog(activity, activity.getString(R.string.edit_img_add_oom));
			} else {
				dealImageResult(data);
			}
		} finally {
			// Recycles the bitmap once prepareUpLoad has written it to a file. Each recursive
			// retry recycles its own bitmap.
			if (uploadImg != null && !uploadImg.isRecycled()) {
				uploadImg.recycle();
				uploadImg = null;
				System.gc();
			}
		}
	}

	private void prepareUpLoad(Bitmap uploadImg, String name) {
		// Reaching this point means decoding succeeded, so the out-of-memory backoff is reset.
		sheepTime = 100;
		String path = FilePath.getCachePath();

		path = imageCompress.compressBmpToFile(uploadImg, path, name);

		// Dimensions are read from the bitmap, which is not recycled until the caller's finally
		// block runs.
		cacheImgWidth = uploadImg.getWidth();

		cacheImgHeight = uploadImg.getHeight();

		this.fileSize = new File(path).length();
		// Only fills imgPath when no earlier step set it.
		if (this.imgPath == null)
			this.imgPath = path;

		startUpLoad(path);
	}

	/**
	 * Records the upload file, then applies the cap of 2 * 1024 * 1024 = 2,097,152 bytes. Files
	 * over the cap show a dialog and return without any callback.
	 */
	private void startUpLoad(String path) {
		this.cacheImgPath = path;
		File file = new File(path);
		long length = file.length();

		int maxLength = 2 * 1024 * 1024;
		if (length > maxLength) {
			String toast = activity
					.getString(R.string.edit_file_beyond_size1);
			toast = String.format(toast, maxLength);
			Util.dialog(activity, toast);
			return;
		} else if (!isLimitSize) {
			// Cancels any earlier task, so at most one upload per instance is tracked in
			// imgUpLoad.
			if (imgUpLoad != null)
				imgUpLoad.cancel(true);

			imgUpLoad = new ImgUpLoad(activity, progressDialog, postListener);
			if (!Util.isEmptyOrNullJSString(startCallBack))
				activity.runJs(startCallBack);

			// upLoadParams is sent as a third argument only when it is non-empty.
			if (Util.isEmptyOrNullString(upLoadParams))
				imgUpLoad.execute(path, serverUrl);
			else
				imgUpLoad.execute(path, serverUrl, upLoadParams);
			isLoading = true;
		} else {
			if (!Util.isEmptyOrNullJSString(startCallBack))
				activity.runJs(startCallBack);

			getFreeSize(length, path, serverUrl, upLoadParams);
		}
	}

	/**
	 * Queries storage space through StorageSpaceBll and uploads only if the file fits. For
	 * example, a reply of "10485760" with usedSize 1048576 gives a freeSize of 9437184, so a
	 * 2,000,000-byte file is uploaded.
	 */
	public void getFreeSize(final long length, final String path,
			final String serverUrl, final String upLoadParams) {
		if (isLimitSize) {
			MyHandler handler = new MyHandler(null) {

				@Override
				protected void dealMsg(Message msg) {
					// A null obj is checked first. what == -1 is treated as a server error and 0
					// as a free-space figure.
					if (msg.obj == null) {
						errorCallBack();
						Util.dialog(activity,
								activity.getString(R.string.load_storage_space_error));
					} else if (msg.what == -1) {
						showErrorMsg(activity, msg);
						errorCallBack();
					} else if (msg.what == 0) {
						try {
							freeSize = (Long.parseLong(msg.obj.toString()))
									- usedSize;
						} catch (Exception e) {
						}
						if (length <= freeSize) {
							if (imgUpLoad != null)
								imgUpLoad.cancel(true);

							imgUpLoad = new ImgUpLoad(activity, progressDialog,
									postListener);
							if (Util.isEmptyOrNullString(upLoadParams))
								imgUpLoad.execute(path, serverUrl);
							else
								imgUpLoad.execute(path, serverUrl,
										upLoadParams);
							isLoading = true;
							// Returns so that a started upload skips the error callback below;
							// every other path reaches it.
							return;
						} else {
							if (isLimitSize)
								Util.dialog(
										activity,
										activity.getString(R.string.edit_file_beyond_size2));
						}
					}

					activity.runJs(errorCallBack);
				}
			};
			new StorageSpaceBll().getStorageSpace(handler);
		}
	}

	/**
	 * Requires startCamera to have set cameraPath; imgPath then points at the photo itself.
	 */
	public void dealCameraResult() {
		if (Util.isEmptyOrNullJSString(cameraPath)) {
			Util.dialog(activity, activity.getString(R.string.image_camera_not_found));
			return;
		}
		this.imgPath = cameraPath;

		if (isCut)
			cutImage(cameraPath);
		else
		dealCameraImg(cameraPath);
	}

	/**
	 * 处理图片路径 将图片压缩至规定大小，并上传
	 * 
	 * @param path
	 */
	private void dealCameraImg(String path) {
		Bitmap uploadImg = null;
		try {

			// Reads imgPath, which dealCameraResult has set to the same camera path. Rotation is
			// on for camera photos.
			uploadImg = compressBitmap(imgPath, true);

			if (uploadImg == null) {
				Util.dialog(activity, activity.getString(R.string.edit_img_analysis_error));
			} else {
				// The upload copy gets its own timestamped name, separate from the camera file's
				// name.
				prepareUpLoad(uploadImg, "camera" + System.currentTimeMillis()
						+ ".jpg");
			}
		} catch (OutOfMemoryError e) {
			try {
				System.gc();
				Thread.sleep(sheepTime);
				sheepTime += 100;
			} catch (Exception e2) {
			}
			if (sheepTime > 2000) {
				Util.dialog(activity, activity.getString(R.string.edit_img_add_oom));
			} else {
				dealCameraImg(path);
			}
		} finally {
			if (uploadImg != null && !uploadImg.isRecycled()) {
				uploadImg.recycle();
				uploadImg = null;
				System.gc();
			}
		}
	}

	private void cutImage(String path) {
		// The result handler for 1023 is registered before launching, and cancelled crops are
		// ignored. The extras give the crop screen the target size, the caller's class and the
		// source file.
		activity.addActivityResultData(1023, new BaseActivity.onActivityResult() {

			@Override
			public void callBack(int requestCode, int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_CANCELED) {
					if (requestCode == 1023) {
						dealCutResult(data);
					}
				}
			}
		});
		Intent intent = new Intent(activity, CutImageActivity.class);
		intent.putExtra("width", imgLimitWidth);
		intent.putExtra("height", imgLimitHeight);
		intent.putExtra("class", activity.getClass().getName());
		intent.putExtra("path", path);
		activity.startActivityForResult(intent, 1023);
	}

	/**
	 * The cropped file is assumed to be exactly the limit size and is uploaded directly, with no
	 * recompression. If the "path" extra is missing, an error dialog is shown.
	 */
	public void dealCutResult(Intent data) {
		cacheImgWidth = imgLimitWidth;
		cacheImgHeight = imgLimitHeight;

		Bundle extras = data.getExtras();

		if (extras != null) {
			imgPath = extras.getString("path");
			if (imgPath != null) {
				startUpLoad(imgPath);
				return;
			}
		}
		Util.dialog(activity, activity.getString(R.string.edit_img_cut_error));
	}

	/**
	 * Drops the task reference and clears isLoading, whether or not a task was running.
	 */
	public void cancelUpload() {
		if (imgUpLoad != null)
			imgUpLoad.cancel();
		imgUpLoad = null;
		isLoading = false;
	}

	public void setSelectImagePath(String imagePath) {
		this.allImgPaths = Util.isEmptyOrNullJSString(imagePath) ? ""
				: imagePath;
	}

	/**
	 * Unparsable input is ignored, and the previous usedSize is kept.
	 */
	public void setUsedSize(String usedSizeStr) {
		if (!Util.isEmptyOrNullJSString(usedSizeStr)) {
			try {
				this.usedSize = Long.parseLong(usedSizeStr);
			} catch (Exception e) {
			}
		}
	}
}
