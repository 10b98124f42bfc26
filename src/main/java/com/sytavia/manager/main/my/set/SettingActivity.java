/*
 * Runs the settings screen. It shows the installed version name and a voice switch backed by
 * GlobalConfig, and itemClick sends each tapped row to a sub-screen, a web page, a version check,
 * mail feedback or cache removal. Whether the user is a system manager either arrives as an intent
 * extra or is fetched on a worker thread from the employee base-info service. While that fetch
 * runs, isLoading blocks the department and account-opening rows; afterwards isSystemManager
 * decides whether those rows open or show a no-right toast.
 */
package com.sytavia.manager.main.my.set;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.VersionBll;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.BasicsEntity;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.LineTextView;
import com.sytavia.manager.tool.custom.MySwitch;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.NetworkUtils;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.PhoneModelTool;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

	/**
	 * Created on the first version check and reused by every later check.
	 */
	private VersionBll bll;
	/**
	 * Read in init; it stays null if the package lookup fails, and feedback then writes "null" as
	 * the app version.
	 */
	private String currentVersion;
	private boolean isSystemManager;
	private LineTextView view_app;
	/**
	 * True from the start of getIsSystemManager until its result is handled on the UI thread;
	 * itemClick refuses the two permission-gated rows while it is set.
	 */
	public boolean isLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting);
		init();
	}

	private void init() {
		// When the caller already passes isSystemManager, no request is made and the progress bar
		// is hidden at once; otherwise the value is fetched from the server.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("isSystemManager")) {
			isSystemManager = getIntent().getBooleanExtra("isSystemManager",
					false);
			hideProgressBar();
		} else {
			getIsSystemManager();
		}

		// A failed package lookup is only logged; the version row then keeps its layout value and
		// currentVersion stays null.
		try {
			PackageInfo packInfo = this.getPackageManager().getPackageInfo(
					this.getApplication().getPackageName(), 0);
			LabelValueView version = (LabelValueView) findViewById(R.id.set_version);
			version.setValue(packInfo.versionName);
			currentVersion = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		view_app = (LineTextView) findViewById(R.id.set_about_app);
		// The label is the about prefix followed by the OEM app name, and the same text later
		// becomes the page title for the about row.
		view_app.setText(getString(R.string.about_) + OEMComfig.getAppName());

		MySwitch mySwitch = (MySwitch) findViewById(R.id.set_switch_voice);
		mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The switch shows "voice on", while the config stores "voice closed", so the
				// checked state is inverted both when saving here and when reading below.
				GlobalConfig.setVoiceClosed(!isChecked, _this);
			}
		});
		// This runs after the listener is attached, so a change of state here fires the listener,
		// which writes back the same inverted value.
		mySwitch.setChecked(!GlobalConfig.isVoiceClosed(_this));
	}

	/**
	 * 获取员工工作信息
	 */
	public void getIsSystemManager() {
		// The flag is set and the progress bar shown on the calling thread before the worker
		// starts, so item taps see the loading state at once.
		isLoading = true;
		showProgressBar();

		new Thread() {
			@Override
			public void run() {
				// 设置参数
				PostParams params = new PostParams();
				params.add("eid", LoginSession.getInstance().getUserId());
				// 定义返回结果的类型
				Type type = new TypeToken<ResultEntity<BasicsEntity>>() {
				}.getType();
				// Blocking post on the worker thread; the result is only read inside
				// runOnUiThread, so the field and the views change on the UI thread.
				final ResultEntity<BasicsEntity> result = (ResultEntity) WebServer
						.hcPostData("Common/Employee/GetBaseInfo2", params, type);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressBar();
						isLoading = false;
						// On error a dialog is shown and isSystemManager keeps its previous value;
						// a null value also leaves it unchanged.
						if (result.isError()) {
							result.showErrorDialog(_this);
						} else if (result.getValue() != null) {
							BasicsEntity e = result.getValue();
							isSystemManager = e.isIsSystemManager();
						}
					}
				});
			}
		}.start();
	}

	public void itemClick(View v) {
		switch (v.getId()) {
		case R.id.set_depart:
			// Both permission rows test loading first, so a tap during the fetch gets a wait toast
			// instead of a no-right message based on a stale flag.
			if (isLoading) {
				Util.toast(this, getString(R.string.thread_loading));
			} else if (isSystemManager) {
				startActivity(new Intent(_this, SetDepartActivity.class));
				animationRightToLeft();
			} else {
				Util.toast(_this, R.string.set_depart_no_right);
			}
			break;
		case R.id.set_open_account:
			if (isLoading) {
				Util.toast(this, getString(R.string.thread_loading));
			} else if (isSystemManager) {
				startActivity(new Intent(_this, CreateAccountActivity.class));
				animationRightToLeft();
			} else {
				Util.toast(_this, R.string.set_open_account_no_right);
			}
			break;
		case R.id.set_manage_account: {
			Intent intent = new Intent(_this, CommonWebViewActivity.class);
			intent.putExtra("title", getString(R.string.set_manage_account));
			intent.putExtra("url", "page2/account/help");
			startActivity(intent);
			animationRightToLeft();
		}
			break;
		case R.id.set_more_advanced: {
			Intent intent = new Intent(_this, CommonWebViewActivity.class);
			intent.putExtra("title", getString(R.string.set_more_advanced));
			intent.putExtra("url", "page2/baseinfo/advancedsettings");
			startActivity(intent);
			animationRightToLeft();
		}
			break;
		case R.id.set_upgrade: {
			Intent intent = new Intent(_this, CommonWebViewActivity.class);
			intent.putExtra("title", getString(R.string.set_upgrade));
			intent.putExtra("url", "page2/baseinfo/upgradeversion");
			startActivity(intent);
			animationRightToLeft();
		}
			break;
		// The version row runs a non-manual check, while the check row passes true as a manual
		// check.
		case R.id.set_version:
			checkVersion(false);
			break;
		case R.id.set_version_check:
			checkVersion(true);
			break;
		case R.id.set_feedback:
			feedback();
			break;
		case R.id.set_about_app: {
			// Unless OEMComfig.isZZTX() is true, the OEM id is appended as the oemid query
			// parameter of the about page.
			String url = CONSTANT.getWWWSite() + "mobile/aboutproduct";
			if (!OEMComfig.isZZTX()) {
				url += "?oemid=" + CONSTANT.oemId;
			}
			Intent intent = new Intent(_this, CommonWebViewActivity.class);
			intent.putExtra("title", view_app.getText().toString());
			intent.putExtra("url", url);
			startActivity(intent);
			animationRightToLeft();
		}
			break;
		case R.id.set_clear_cache:
			clearCache();
		default:
			break;
		}
	}

	/**
	 * 检查版本
	 * 
	 * @param isCheck
	 *            是否是手动检查
	 */
	private void checkVersion(boolean isCheck) {
		// The version helper is built lazily on the first tap.
		if (bll == null) {
			bll = new VersionBll();
		}
		bll.checkLastestVersion(_this, isCheck);
	}

	/**
	 * 发送邮件
	 */
	private void feedback() {

		try {
			// The subject comes from resources; the body lists user, ids, Android release, device
			// brand, app version and network type, one per line.
			String[] reciver = new String[] { "helpdesk@mail.example" };
			String mySbuject = getString(R.string.set_feedback_title);
			String[] myCc = {};
			StringBuilder sb = new StringBuilder();
			// Any failure while collecting these fields is swallowed, and the body keeps whatever
			// was appended before it, so the mail can still be sent.
			try {
				sb.append("User:" + LoginSession.getInstance().getName() + "\n");
				sb.append("Id:" + LoginSession.getInstance().getUserId() + "\n");
				sb.append("Company Id:" + LoginSession.getInstance().getCorpId()
						+ "\n");
				sb.append("Android Version:" + Build.VERSION.RELEASE
						+ "\n");
				sb.append("Platform:" + new PhoneModelTool().getMobileBrand()
						+ "\n");
				sb.append("App Version:" + currentVersion + "\n");
				sb.append("Network Status:");
				if (NetworkUtils.netType != null) {
					// The ";nettype/" marker is removed from netType; when netType is null the
					// label stays empty.
					sb.append(NetworkUtils.netType.replace(";nettype/", ""));
				}
			} catch (Exception e) {
			}
			Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
			myIntent.setType("plain/text");
			myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
			myIntent.putExtra(android.content.Intent.EXTRA_CC, myCc);
			myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mySbuject);
			myIntent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());
			// Any exception from building or starting the chooser is reported with the no-mail
			// dialog.
			startActivity(Intent.createChooser(myIntent, ""));
		} catch (Exception e) {
			Util.dialog(_this, getString(R.string.error_no_mail));
		}
	}

	/**
	 * 删除缓存
	 */
	private void clearCache() {
		// The confirmation toast follows the cache deletion directly.
		new FileUtil().delCacheFile();
		Util.toast(_this, R.string.set_clear_cache_ok);
	}
}
