/*
 * A screen with no UI of its own that opens the system camera and saves the photo to the path
 * given in the "file" extra. It then hands the camera's result code back to its caller and
 * finishes, whatever the outcome.
 */
package com.sytavia.manager.main.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.Util;

import java.io.File;

/**
 * 工具Activity，调用系统相机拍照并返回结果
 */
public class CameraActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A missing "file" extra makes the File constructor throw, which is caught below: a
			// toast is shown and the activity closes.
			File file = new File(getIntent().getStringExtra("file"));
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("orientation", 0);
			intent.putExtra("output", uri);
			startActivityForResult(intent, 1022);
		} catch (Exception e) {
			Util.toastLong(_this, getString(R.string.error_open_camera));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The "class" extra names the caller's activity; if it is absent or cannot be loaded,
			// the catch returns the result code with no intent.
			Class<?> cls = Class.forName(getIntent().getStringExtra("class"));
			Intent intent = new Intent(_this, cls);
			setResult(resultCode, intent);
		} catch (Exception e) {
			setResult(resultCode);
		}
		// Any result, including a cancelled capture, ends this activity.
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
