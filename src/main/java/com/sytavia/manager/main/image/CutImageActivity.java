/*
 * Lets the user crop an image and returns the crop to the caller. onCreate reads the path, width
 * and height extras, loads the image scaled to the screen size and passes both sizes to the
 * CutView. The send button saves the crop as a timestamped JPEG in the cache folder and returns
 * its path in a RESULT_OK intent addressed to the class named by the class extra.
 */
package com.sytavia.manager.main.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

/**
 * 图片裁切
 * 
 */
public class CutImageActivity extends BaseActivity {


	private CutView cutView;

	@Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.image_cut);
		
		hideProgressBar();

		String path = null;
		int limitWidth = 0;
		int limitHeight = 0;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			path = b.getString("path");
			// A missing width or height extra reads as 0, and that 0 is passed to CutView as the
			// crop limit.
			limitWidth = b.getInt("width");
			limitHeight = b.getInt("height");
		}
		if (path == null) {
			Util.toast(_this, getString(R.string.image_cut_empty));
			finish();
		}
		int viewWidth = GlobalConfig.getScreenWidth();
		int viewHeight = GlobalConfig.getScreenHeight();
		Bitmap image = new ImageCompress().getSmallBitmap(path, viewWidth, viewHeight);
		if (image == null) {
			Util.toast(_this, getString(R.string.image_cut_empty));
			finish();
		}

		cutView = (CutView) findViewById(R.id.image_cutview);
		cutView.setParams(viewWidth, viewHeight, limitWidth, limitHeight);
		cutView.setImageBitmap(image);
	}
	
	@Override
	public void sendButtonClick(View v) {

		try {
			Bitmap bm = cutView.getResult();
			// With no crop the activity stays open; every other outcome, including a failed save
			// or an unknown class, reaches finish below.
			if (bm == null) {
				return;
			}

			// 保存文件
			String path = new ImageCompress().saveBmpToFile(bm, FilePath.getCachePath(),System.currentTimeMillis()+".jpg");

			String className = getIntent().getExtras().getString("class");
			Intent it = new Intent(_this, Class.forName(className));
			it.putExtra("path", path);
			setResult(RESULT_OK, it);
		} catch (Exception e) {
			Util.toast(_this, getString(R.string.image_cut_error) + ":" + e.getMessage());
		}

		finish();
		animationLeftToRight();
	}

	public void rotateButtonClick(View view) {
		cutView.rotate();
	}
}
