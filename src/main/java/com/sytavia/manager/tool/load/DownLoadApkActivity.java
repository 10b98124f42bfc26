/*
 * Activity that downloads the app APK with the shared ApkDownLoad thread and launches the
 * installer when it finishes. The handler maps the downloader's codes to the progress dialog: 2
 * sets a byte maximum, 3 switches to a spinner for unknown length, 0 closes the dialog and
 * installs, and -1 shows an error alert that finishes the activity. Separately, updateProgress
 * posts code 1 with the current byte count every second while the download runs; this is what
 * advances the bar.
 */
package com.sytavia.manager.tool.load;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.OpenFile;
import com.sytavia.manager.tool.util.Util;

public class DownLoadApkActivity extends BaseActivity {
	private ProgressDialog dialog;
	boolean isShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_apk);
		hideProgressBar();
		loadApk();
	}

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
	
	private void loadApk(){
		dialog = new ProgressDialog(DownLoadApkActivity.this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(getString(R.string.loading_apk));
		dialog.setCancelable(false);
		MyHandler handler = new MyHandler(null) {
			@SuppressLint("NewApi")
			@Override
			protected void dealMsg(Message msg) {
				// Exceptions from dialog calls are swallowed, so a late message cannot crash the
				// activity.
				try{
					if(_this==null||_this.isFinishing()){
						return;
					}
					// Code 1 is also posted by ApkDownLoad itself without a size entry, and for
					// those messages getInt gives 0.
					if (msg.what == 1) {
						setProgressNumberFormat(msg.getData().getInt("size"));
						if (!isShow) {
							if(_this!=null&&!_this.isFinishing()){
								dialog.show();
							}
						}
						isShow = true;
					} else if (msg.what == -1) {
						if (isShow)
							if (dialog.isShowing())
								dialog.dismiss();
						if(_this!=null&&!_this.isFinishing())
						new MyAlertDialog(_this).setTitle(R.string.toast).setMessage(R.string.download_error)
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										_this.finish();
										animationLeftToRight();
									}
								}).show();
					} else if (msg.what == 2) {
						dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						dialog.setMax( msg.arg1);
						setProgressNumberFormat(0);
						if (!isShow) {
							if(_this!=null&&!_this.isFinishing()){
								dialog.show();
							}
						}
						isShow = true;
					}else if (msg.what == 3) {
						dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						if (!isShow) {
							if(_this!=null&&!_this.isFinishing()){
								dialog.show();
							}
						}
						isShow = true;
					} else if (msg.what == 0) {
						dialog.dismiss();
						install((String) msg.obj);
					}
				}catch(Exception e){}
			}

		};
		// creatInstance may return a download that is already in progress. In that case start
		// below returns at once, and this handler simply takes over its messages.
		final ApkDownLoad download = ApkDownLoad.creatInstance(handler);
		final MyHandler finalhandler = handler;
		dialog.setButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (download != null){
					download.stopLoad();
				}
				// Removing all callbacks and messages also cancels the pending updateProgress
				// runnable, which ends the polling loop. stopLoad makes the thread exit without a
				// result message.
				finalhandler.removeCallbacksAndMessages(null);
				finish();
				animationLeftToRight();
			}
		});
		download.start(CONSTANT.APK_LOAD_URL_ANDROID,FilePath.getAppPath());
		updateProgress(download,handler);
	}
	private final float  mb=1024*1024;
	private final float kb=1024;
	@SuppressLint("NewApi")
	private void setProgressNumberFormat(int size){
		dialog.setProgress(size);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			int max=dialog.getMax();
			if(size<mb){
				dialog.setProgressNumberFormat(String.format("%.2f KB/%.2f MB", size/kb,max/mb));
			}else{
				dialog.setProgressNumberFormat(String.format("%.2f MB/%.2f MB", size/mb,max/mb));
			}
		}
	}
	private void updateProgress(final ApkDownLoad download,final MyHandler handler){
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message msg=new Message();
				msg.what=1;
				msg.getData().putInt("size", download.downLoadFileSize);
				handler.sendMessage(msg);
				// The loop reschedules itself only while the thread reports running. The last tick
				// after the thread stops still posts the final count.
				if(download.isRunning){
					updateProgress(download, handler);
				}
			}
		}, 1000);
	}
}
