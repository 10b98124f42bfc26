/*
 * Shows the installed version name and lets the user open the remote release notes or an update
 * prompt. onCreate reads the version name, hands uiHandler to a VersionChecker and fills the
 * version label; an exception there clears dataLoaded. While dataLoaded is true, each button click
 * shows a cancelable loading dialog and posts a check task to uiHandler after 100 ms. Once it is
 * false, the click acts directly on introUrl, remoteVersion and hasNewVersion, then closes the
 * dialog.
 */
package com.sytavia.manager.main.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.logic.VersionChecker;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.custom.LoadingDialog;
import com.sytavia.manager.tool.load.VersionActivity;

public class AboutAppActivity extends MenuActivity{
	private String versionName;
	private VersionChecker versionChecker;
	private LoadingDialog progressDialog;
	String introUrl;//版本说明的网址
	String remoteVersion;//这个远程版本号
	boolean dataLoaded = true;
	boolean hasNewVersion;//是否有新版本
	//显示加载翻译圈
	private void showLoading2(){
		// The null check keeps a single dialog at a time, and a finishing activity gets no new
		// window.
		if(progressDialog == null && activity != null && !activity.isFinishing()){
			progressDialog = new LoadingDialog(activity,"");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
	
	//移除加载翻译圈
	@JavascriptInterface
	private void dismissLoading(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			// Clearing the field lets the next showLoading2 call create a fresh dialog.
			progressDialog = null;
		}
	}
	
	private ChatListener uiHandler = new AboutAppHandler(this,this);
	//检查版本说明按钮
	public void checkIntroBtnClick(View view){
		if(dataLoaded){
			showLoading2();
			uiHandler.postDelayed(new IntroCheckTask(this), 100);
		}else{
			// A null URL counts as a load failure and an empty one as no notes; only a non-empty
			// URL opens VersionActivity, with its update button hidden.
			if(introUrl == null){
				CommonUtil.showToast(activity, getString(R.string.load_activity_error));
			}else if(introUrl.length() == 0){
				CommonUtil.showToast(activity, getString(R.string.item_app_intro_empty));
			}else{
				Intent intent = new Intent(activity,VersionActivity.class);
				intent.putExtra("version",remoteVersion);
				intent.putExtra("url",introUrl);
				intent.putExtra("hideBtn", true);//纯展示，不显示更新按钮
				startActivity(intent);
			}
			dismissLoading();
		}
	}
	
	//检查版本升级按钮
	public void checkVersionBtnClick(View view){
		if(dataLoaded){
			showLoading2();
			uiHandler.postDelayed(new VersionCheckTask(this), 100);
		}else{
			if(remoteVersion == null){
				CommonUtil.showToast(activity, getString(R.string.load_activity_error));
			}else if(hasNewVersion){
				versionChecker.showUpdateDialog(activity, new String[]{versionName, remoteVersion, introUrl});
			}else{
				CommonUtil.showToast(activity, getString(R.string.setting_check_version_toast));
			}
			dismissLoading();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_app);
		try {
			versionName = this.getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
			// An empty name keeps the formatted label from reading "null".
			if(versionName == null)
				versionName = "";
			versionChecker = new VersionChecker();
			versionChecker.checkVersion(uiHandler, versionName);
		} catch (Exception e) {
			dataLoaded = false;
		}
		TextView txtView = (TextView) findViewById(R.id.item_app_version);
		txtView.setText(String.format(getString(R.string.item_app_verrsion), versionName));
	
	}
}
