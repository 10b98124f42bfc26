/*
 * Activity that downloads the app APK through FileDownloader into the app path and then launches
 * the installer. A background thread builds the downloader, reports the total size as message 0
 * and passes the handler to FileDownloader.download. The handler turns 0 into the progress maximum
 * and shows the dialog, turns 1 into progress, and turns -1 into an error alert that closes the
 * activity. The abolish button stops the loader and finishes.
 */
package com.sytavia.manager.tool.load;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.breakcontinue.FileDownloader;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.OpenFile;
import com.sytavia.manager.tool.util.Util;

import java.io.File;

public class BreakContinueDownLoadApkActivity extends Activity {
	private ProgressDialog dialog;
	private FileDownloader loader;
	private Activity _this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_apk);
		_this = this;
		loadApk();
	}

	/**
	 * An empty or null path means there is nothing to install, so only an error dialog is shown
	 * and the activity stays open.
	 */
	private void install(String file){
		if(Util.isEmptyOrNullJSString(file)){
			Util.dialog(this, getString(R.string.download_error));
		}else{
			Intent i = new OpenFile().getApkFileIntent(file);
			startActivity(i);
			animationRightToLeft();
			finish();
		}
	}
	private void loadApk() {
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(getString(R.string.loading_apk));
		dialog.setCancelable(false);
		dialog.setButton(getString(R.string.abolish), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// loader is assigned on the worker thread, so it can still be null if the user
				// cancels before it is constructed.
				if (loader != null)
					loader.stopLoad();
				finish();
				animationLeftToRight();
			}
		});
		String url = CONSTANT.APK_LOAD_URL_ANDROID;
		download(url, FilePath.getAppPath());
	}

	private MyHandler handler = new MyHandler(null) {
		@Override
		protected void dealMsg(Message msg) {
			// Messages that arrive after the activity starts finishing are dropped, so no dialog
			// is touched on a closing window.
			if(_this==null||_this.isFinishing()){
				return;
			}
			if (msg.what == -1) {
				// The progress dialog is shown only after message 0, so isShow prevents dismissing
				// a dialog that was never shown.
				if (isShow)
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				// From here on in this branch, dialog names the new alert, not the progress field.
				MyAlertDialog dialog = new MyAlertDialog(_this).setTitle(R.string.toast);
				if(msg.obj!=null){
					dialog.setMessage(msg.obj.toString());
				}else{
					dialog.setMessage(R.string.download_error);
				}
				dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						_this.finish();
						animationLeftToRight();
					}
				}).show();
			} else if (msg.what == 0) {
				dialog.setMax(msg.getData().getInt("size"));
				dialog.show();
				isShow = true;
			} else if (msg.what == 1) {
				int size = msg.getData().getInt("size");
				// Progress only moves forward. When it reaches the maximum, for example size 1000
				// with max 1000, the dialog closes and msg.obj is taken as the file path to
				// install.
				if (dialog.getProgress() < size) {
					dialog.setProgress(size);
					// 判断如果下载完毕,则进行跳转安装
					if (dialog.getProgress() == dialog.getMax()) {
						dialog.dismiss();
						install((String) msg.obj);
					}
				}
			}
		}
	};
	boolean isShow = false;

	private void download(final String url, final String savedir) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File saveDir = new File(savedir);
					loader = new FileDownloader(_this,url, saveDir, 1,"zztx.apk");
					Message msg = new Message();
					msg.what = 0;
					msg.getData().putInt("size", loader.getFileSize());
					handler.sendMessage(msg);
					loader.download(handler);
				} catch (Exception e) {
					// The -1 alert shows the exception text, or its toString when the message is
					// null.
					handler.sendMessage(-1, e.getMessage()==null?e.toString():e.getMessage());
				}
			}
		}).start();
	}

	public void animationRightToLeft() {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void animationLeftToRight() {
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

}
