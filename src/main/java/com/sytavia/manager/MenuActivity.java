/*
 * Base screen that adds slide transitions, a loading overlay toggle and an options menu. On
 * creation it starts one of two messaging services, depending on the screen configuration. Outside
 * release mode it also logs the app's traffic totals. Menu choices reset navigation and return to
 * the main tab, log out, or exit the app.
 */
package com.sytavia.manager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.main.im.IMService;
import com.sytavia.manager.main.im2.MessageChannelClient;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.LoginOut;
import com.sytavia.manager.tool.util.Navigator;
import com.sytavia.manager.tool.util.ScreenUtil;
import com.sytavia.manager.tool.util.UserSession;

public class MenuActivity extends BaseActivity {

	/**
	 * Slides the new screen in from the right and the old one out to the left. It changes the
	 * pending transition, so call it right after startActivity or finish.
	 */
	public final void applyForwardTransition() {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public final void applyBackTransition() {
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	public void menuButtonClick(View view) {
	}

	public void cancelButtonClick(View view) {
		finish();
		// Must follow finish() so the reverse slide applies to this closing transition.
		applyBackTransition();
	}

	/**
	 * 显示加载视图
	 */
	public final void showLoading() {
		// Layouts without a loading_view are tolerated: the lookup returns null and nothing
		// happens.
		View view = findViewById(R.id.loading_view);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏加载视图
	 */
	public final void hideLoading() {
		View view = findViewById(R.id.loading_view);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only a logged-in user gets the options menu.
		if (UserSession.getInstance().isLoggedIn()) {
			getMenuInflater().inflate(R.menu.menu, menu);
			try {
				LayoutInflater li = getLayoutInflater();
				// setFactory throws if a factory is already set, for example when the menu is
				// rebuilt. The exception is swallowed so the menu still shows.
				li.setFactory(new InflaterFactory(this));
			} catch (Exception e) {
			}
		}
		return true;
	}
	public MenuActivity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		super.onCreate(savedInstanceState);

		if (!ScreenUtil.useMessageChannel()) {
			IMService.start(activity);
		} else {
			// In channel mode the second service is started only when no client instance exists.
			if (MessageChannelClient.getInstance() == null) {
				CommonUtil.logWarn("BaseActivity", "MessageChannelClient  is colosed");
				com.sytavia.manager.main.im2.IMService.start(activity);
			}
		}

		if (!ScreenUtil.isReleaseMode()) {
			// 统计网络流量
			try {
				ApplicationInfo info = getPackageManager().getApplicationInfo(
						"com.sytavia.manager", PackageManager.GET_ACTIVITIES);
				// Counts bytes since boot for this app's uid and divides by 1000 for the logged KB
				// figures, so 2,500,000 bytes logs as 2500KB.
				long upload = TrafficStats.getUidTxBytes(info.uid) / 1000;
				long download = TrafficStats.getUidRxBytes(info.uid) / 1000;
				CommonUtil.log("BaseActivity", "流量统计" + "  下载:" + download
						+ "KB,上传:" + upload + "KB");
			} catch (Exception e) {

			}
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first back key event applies the reverse slide, not auto-repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			applyBackTransition();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_main) {
			// Navigation history is cleared before returning to the main tab.
			Navigator.reset();
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.putExtra("tag", "main");
			startActivity(intent);
			applyBackTransition();

		} else if (item.getItemId() == R.id.menu_exit_login) {
			new LoginOut().exitLogin(this, R.string.exit_login_toast);
		} else {
			// Every other item id falls through to exiting the whole app.
			new LoginOut().exitSystem(this);
		}

		return super.onOptionsItemSelected(item);
	}
}
