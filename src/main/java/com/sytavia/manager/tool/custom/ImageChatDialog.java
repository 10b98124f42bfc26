/*
 * Lets a BaseActivity obtain one picture from the camera or the gallery and passes a local file
 * path to a CallBackListener. The constructor registers two result handlers with the activity,
 * keyed by the camera and album request codes, so the activity routes those results back here.
 * startCamera stores the target file in cameraPath before launching CameraActivity, and the camera
 * handler later reads that same field. Gallery results are resolved to a file through the media
 * store, or copied into the cache when no readable path exists. Camera results are scaled, rotated
 * and recompressed into the cache.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.CameraActivity;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.Util;

import java.io.File;
import java.io.InputStream;

/**
 * 聊天相机，相册获取图片类
 */
public class ImageChatDialog {

	/**
	 * 显示的图片最大宽度
	 */
	private int imgLimitWidth = 600;
	/**
	 * 显示的图片最大高度
	 */
	private int imgLimitHeight = 800;
	
	/**
	 * 相机路径
	 */
	private String cameraPath = "";
	/**
	 * 相机请求标识
	 */
	private int requestCode_camera = 1022;
	/**
	 * 相册请求标识
	 */
	private int requestCode_image = 1021;
	/**
	 * activity
	 */
	private BaseActivity activity;
	
	/**
	 * 回调函数
	 */
	private CallBackListener listener;
	
	public ImageChatDialog(BaseActivity activity,CallBackListener listener){
		this.activity = activity;
		this.listener = listener;
		
		// Must run at construction so that results for the two request codes reach
		// dealCameraResult and dealImageResult.
		addActivityResultData();
	}
	
	public void startCamera(){
		try {
			// A timestamp in the name gives each shot its own cache file; dealCameraResult reads
			// this path after the camera returns.
			cameraPath = FilePath.getCachePath() + "/camera" + System.currentTimeMillis() + ".jpg";
			Intent intent = new Intent(activity, CameraActivity.class);
			intent.putExtra("file", cameraPath);
			intent.putExtra("class", activity.getClass().getName());
			activity.startActivityForResult(intent, requestCode_camera);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} catch (Exception e) {
			// Any exception while building the path or launching the camera shows a toast instead
			// of propagating.
			Util.toast(activity, activity.getString(R.string.error_open_camera));
		}
	}
	
	public void selectPicFromLocal(){
		try {
			Intent intent;
			if(Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			activity.startActivityForResult(intent, requestCode_image);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} catch (Exception e) {
			Util.toast(activity, activity.getString(R.string.error_open_album));
		}
	}
	
	public void show(){
		
		new AlertDialog.Builder(activity)
		.setItems(R.array.basics_photo_array,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// Item 0 of basics_photo_array opens the camera and item 1 the album; any
						// other index does nothing.
						if (whichButton == 0 ) {
							// 照相
							startCamera();
						} else if (whichButton == 1) {
							// 相册
							selectPicFromLocal();
						}
					}
				}).show();
	}
	
	/**
	 * 处理从图库拿到的图片
	 * @param data Intent
	 */
	private void dealImageResult(Intent data) {
		if(listener != null){
			try {
				Uri originalUri = data.getData();
				String path = null;
				String name = null;
				try {
					String[] proj = {MediaStore.Images.Media.DATA,MediaStore.Images.Media.DISPLAY_NAME};
					//查询android多媒体数据库
					Cursor managedCursor = activity.managedQuery(originalUri, proj, null, null, null);
					if(managedCursor == null){
						path = originalUri.getPath();
					}else{
						//将光标移至开头	
						managedCursor.moveToFirst();
						//最后根据索引值获取图片路径
						path = managedCursor.getString(0);
						name = managedCursor.getString(1);
						// A literal 'null' string is treated as no path, and so is a path to a
						// missing file below; both force the copy further down.
						if("null".equals(path)){
							path = null;
						}
					}
					
					// Any exception in this lookup is swallowed, leaving path and name as set so
					// far.
					if(path != null){
						File file = new File(path);
						if (!file.exists()) {
							path = null;
						}
					}
				} catch (Exception e) {
				}
				
				// With no usable file, the image is copied from the content stream into the cache.
				// An empty name is taken from the URI after its last '/', e.g. '.../media/7' gives
				// '7'; failing that, the name is 'cache' plus the current time.
				if(path == null){
					if(Util.isEmptyOrNullJSString(name)){
						if(path == null){
							path = originalUri.toString();
						}
						if(path != null){
							int num = path.lastIndexOf("/");
							if(num != -1){
								name = path.substring(num+1, path.length());
							}
						}
					}
					if(Util.isEmptyOrNullJSString(name)){
						name = "cache" + System.currentTimeMillis();
					}
					InputStream is = activity.getContentResolver().openInputStream(originalUri);
					FileUtil tool = new FileUtil();
					path = tool.saveBitmap(is, FilePath.getCachePath(), name);
				}
				
				// A null path after the copy is reported in a dialog; any exception from the
				// stream or the copy shows the add-error dialog instead.
				if(path == null){
					Util.dialog(activity, activity.getString(R.string.edit_img_no_path));
				}else{
					listener.callBack(path);
				}
			}catch (Exception e) {
				Util.dialog(activity, activity.getString(R.string.edit_img_add_error));
			}
		}
	}
	
	/**
	 * 处理拍照结束后返回的图片
	 */
	private void dealCameraResult(){
		if(listener != null){
			// An empty cameraPath means startCamera set no target, so there is no file to read.
			if(Util.isEmptyOrNullJSString(cameraPath)){
				Util.dialog(activity, activity.getString(R.string.image_camera_not_found));
			}else{
				String path = null;
				try{
					ImageCompress tool  = new ImageCompress();
					// The capture is loaded within 600 by 800, rotated by its stored orientation
					// and written as a new cache JPEG, then the bitmap is recycled.
					Bitmap bm = tool.getMaxBitmap(cameraPath, imgLimitWidth, imgLimitHeight);
					//旋转
					bm = tool.rotateImg(bm, tool.getOrientation(cameraPath));
					path = tool.compressBmpToFile(bm, FilePath.getCachePath(), "camera" + System.currentTimeMillis() + ".jpg");
					if(bm != null && !bm.isRecycled()){
						bm.recycle();
					}
				}catch (OutOfMemoryError e) {
					// When decoding runs out of memory, the uncompressed original file is passed
					// on; other exceptions are not caught here.
					path = cameraPath;
				}
				listener.callBack(path);
			}
		}
	}
	
	/**
	 * 添加活动结果
	 */
	private void addActivityResultData(){
		//拍照
		activity.addActivityResultData(requestCode_camera, new BaseActivity.onActivityResult() {
			@Override
			public void callBack(int requestCode, int resultCode, Intent data) {
				// The camera handler ignores data because the file location is already held in
				// cameraPath.
				if (requestCode == requestCode_camera && resultCode == Activity.RESULT_OK) {
					dealCameraResult();
				}
			}
		});
		//本地相册
		activity.addActivityResultData(requestCode_image, new BaseActivity.onActivityResult() {
			@Override
			public void callBack(int requestCode, int resultCode, Intent data) {
				// A null intent is dropped before the code checks, because dealImageResult reads
				// data.getData().
				if(data == null){
					return;
				}
				if(requestCode == requestCode_image  && resultCode == Activity.RESULT_OK){
					dealImageResult(data);
				}
			}
		});
	}
}
