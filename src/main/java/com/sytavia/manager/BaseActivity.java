/*
 * Base for every screen. onResume registers the activity with GlobalConfig and sends a screen that
 * needs a session to LoginActivity when no session exists; onStop marks the activity as being in
 * the background. Subclasses build their page with setWebView after setting their layout, then
 * drive it through runJs and the load methods. Results of started activities go by request code to
 * callbacks registered with addActivityResultData. Destroy listeners run once in onDestroy, before
 * the loading dialog is closed.
 */
package com.sytavia.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.sytavia.manager.login.LoginActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.pulltorefresh.library.PullToRefreshBase;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity every screen extends: the web frame (myWebView, setWebView, runJs), the loading
 * view, the page-switch animations, result callbacks by request code, destroy listeners, the
 * current-activity bookkeeping of GlobalConfig and the session check.
 */
public class BaseActivity extends Activity {

	/**
	 * The activity itself, assigned in onCreate and null before that.
	 */
	public BaseActivity _this;
	public MyWebView myWebView;
	/** false on screens that may be shown without a session (log-in, registration) */
	protected boolean isLogined = true;
	protected Context context;

	private MyAlertDialog errorDialog;
	private MyProgressDialog loadingDialog;
	/**
	 * One callback per request code. Registering the same code again replaces the earlier
	 * callback, and entries are kept after they fire.
	 */
	private final SparseArray<onActivityResult> resultCallbacks = new SparseArray<onActivityResult>();
	/**
	 * Run once and then emptied in onDestroy.
	 */
	private final List<CallBackListener> destoryListeners = new ArrayList<CallBackListener>();

	/** Called with the result of a startActivityForResult whose request code was registered. */
	public interface onActivityResult {
		void callBack(int requestCode, int resultCode, Intent data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this = this;
		context = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalConfig.setCurrentActivity(this);
		// A logged-out user is sent to the log-in screen
		if (isLogined && !LoginSession.getInstance().isLogined()) {
			Intent intent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP removes screens above an existing LoginActivity, and finish closes this
			// screen so Back cannot return to it without a session.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		GlobalConfig.setCurrentActivityBackground(this, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// AnimationUtil holds one pending pair of transition animations; the pair is applied to
		// the transition now leaving and cleared once used.
		if (AnimationUtil.ANIM_IN != 0 || AnimationUtil.ANIM_OUT != 0) {
			overridePendingTransition(AnimationUtil.ANIM_IN, AnimationUtil.ANIM_OUT);
			AnimationUtil.clear();
		}
	}

	@Override
	protected void onDestroy() {
		// Iterates over a copy, so a listener may remove itself or others inside callBack without
		// a ConcurrentModificationException.
		for (CallBackListener listener : new ArrayList<CallBackListener>(destoryListeners)) {
			listener.callBack();
		}
		destoryListeners.clear();
		// The dialog is cancelled here so it is not left attached to a destroyed window.
		hideLoadingDialog();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes with no registered callback are ignored.
		onActivityResult callback = resultCallbacks.get(requestCode);
		if (callback != null) {
			callback.callBack(requestCode, resultCode, data);
		}
	}

	public void addActivityResultData(int requestCode, onActivityResult callback) {
		resultCallbacks.put(requestCode, callback);
	}

	public void addDestoryListeners(CallBackListener listener) {
		destoryListeners.add(listener);
	}

	public void removeDestoryListeners(CallBackListener listener) {
		destoryListeners.remove(listener);
	}

	public MyAlertDialog getErrorDialog() {
		return errorDialog;
	}

	public void setErrorDialog(MyAlertDialog errorDialog) {
		this.errorDialog = errorDialog;
	}

	// 页面切换动画
	public void animationRightToLeft() {
		// The pair also stays in AnimationUtil until onPause applies it and clears it.
		AnimationUtil.setRightToLeft();
		overridePendingTransition(AnimationUtil.ANIM_IN, AnimationUtil.ANIM_OUT);
	}

	public void animationLeftToRight() {
		AnimationUtil.setLeftToRight();
		overridePendingTransition(AnimationUtil.ANIM_IN, AnimationUtil.ANIM_OUT);
	}

	// 工具栏按钮
	public void cancelButtonClick(View v) {
		// finish comes first so that the left-to-right animation overrides the transition of this
		// closing screen.
		finish();
		animationLeftToRight();
	}

	public void menuButtonClick(View v) {
	}

	public void sendButtonClick(View v) {
	}

	// WebView
	protected void setWebView(String page, BaseJSInterface js) {
		setWebView(page, js, null);
	}

	protected void setWebView(String page, BaseJSInterface js, String params) {
		// The view is looked up only once, so the layout holding R.id.mywebview must already be
		// set by setContentView before the first call.
		if (myWebView == null) {
			myWebView = (MyWebView) findViewById(R.id.mywebview);
		}
		myWebView.setWebView(this, page, js, params);
	}

	/**
	 * Does nothing until setWebView has found the view; function and args go to MyWebView.runJs
	 * unchanged.
	 */
	public void runJs(String function, String... args) {
		if (myWebView != null) {
			myWebView.runJs(function, args);
		}
	}

	/**
	 * Unlike runJs, the load methods use myWebView without a null check, so setWebView must have
	 * run first.
	 */
	public void loadUrlByType(String page) {
		myWebView.loadUrlByType(page);
	}

	public void loadUrlByType(String page, String params) {
		myWebView.loadUrlByType(page, params);
	}

	public void loadUrl(String url) {
		myWebView.loadUrl(url);
	}

	public void reloadData() {
		if (myWebView != null) {
			myWebView.reloadData();
		}
	}

	public boolean isLoadHtmlOver() {
		// True only once the page's WebView reports progress 100; false while the page is loading
		// or when there is no web view.
		return myWebView != null && myWebView.getRefreshableView().getProgress() == 100;
	}

	public void setForbiddenLongClick(boolean isForbiddenLongClick) {
		if (myWebView != null) {
			myWebView.setForbiddenLongClick(isForbiddenLongClick);
		}
	}

	// 加载层: the layout's loading_view, over the page
	public void showProgressBar() {
		// Screens whose layout has no loading_view are left unchanged.
		View view = findViewById(R.id.loading_view);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgressBar() {
		View view = findViewById(R.id.loading_view);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/** The page loads on white. */
	public void setLoadingBgWhite() {
		if (myWebView != null) {
			myWebView.setLoadingBgColor(PullToRefreshBase.BgColor.WHITE);
		}
	}

	/** The page loads on the default loading background. */
	public void setLoadingBgDefault() {
		if (myWebView != null) {
			myWebView.setLoadingBgColor(PullToRefreshBase.BgColor.DEFAULT);
		}
	}

	public void showLoadingDialog(String msg) {
		// Any dialog still open is closed first, so only one is shown at a time; no new dialog is
		// created for a finishing activity.
		hideLoadingDialog();
		if (!isFinishing()) {
			loadingDialog = new MyProgressDialog(this, msg);
			loadingDialog.show();
		}
	}

	public void hideLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}
}
