/*
 * Handles signing out of the app. exitSystem, exitLogin and lock ask for confirmation in a dialog,
 * then call LoginOutAccount, open LoginActivity with an exit extra and clear LoginSession;
 * backHome only sends the user to the launcher. LoginOutAccount closes the IM service and local
 * caches immediately. If the user is still logged in, it also notifies the server on a worker
 * thread, and the result is handled by a Handler on the calling thread.
 */
package com.sytavia.manager.tool.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.login.LoginActivity;
import com.sytavia.manager.main.chat.util.HXUtils;
import com.sytavia.manager.main.im.IMService;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.load.FileUtil;

import java.lang.reflect.Type;

public class LoginOut {
	/**
	 * Chooses the exit animation: AnimationUtil's left-to-right transition when true, a system
	 * fade otherwise.
	 */
	private boolean isTab = false;
	
	public  LoginOut() {
		
	}
	
	public  LoginOut(boolean isTab) {
		this.isTab = isTab;
	}
	
	public void backHome(final Activity context) {
		Intent i= new Intent(Intent.ACTION_MAIN);
		// Moves the app to the background without finishing any of its activities.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(i);
		AnimationUtil.setLeftToRight();
	}
	
	public void exitSystem(final Activity context) {
		new MyAlertDialog(context)
			.setTitle(R.string.toast)
			.setMessage(R.string.exit_system_toast)
			.setPositiveButton(R.string.ok,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// LoginOutAccount runs before LoginSession.logout so that its isLogined check
					// still sees the session and the server logout is sent.
					LoginOutAccount(context);
					Intent intent = new Intent(context, LoginActivity.class);
					// CLEAR_TOP reuses an existing LoginActivity and removes the activities above
					// it; the exit_system extra tells that activity why it was opened.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("exit_system", true);
					context.startActivity(intent);
					LoginSession.getInstance().logout(context);
					HXUtils.getInstance(context).loginout();
					if (isTab) {
						AnimationUtil.setLeftToRight();
					} else {
						context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				}
			}).setNeutralButton(R.string.abolish, null).show();
	}
	
	public void exitLogin(final Activity context) {
		exitLogin(context, R.string.exit_login_toast);
	}
	
	public void exitLogin(final Activity context, int id) {
		new MyAlertDialog(context).setTitle(R.string.toast)
		.setMessage(id).setPositiveButton(R.string.ok,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LoginOutAccount(context);
				Intent intent = new Intent(context, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("exit_login", true);
				context.startActivity(intent);
				LoginSession.getInstance().logout(context);
				HXUtils.getInstance(context).loginout();
				if (isTab) {
					AnimationUtil.setLeftToRight();
				} else {
					context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
		}).setNeutralButton(R.string.abolish, null).show();
	}
	
	public void lock(final Context context, boolean isUser) {
		// With no live activity there is nothing to hold the dialog, so the logout runs at once
		// and no dialog is shown.
		if(!GlobalConfig.exitCurrentActivity()) {
			LoginOutAccount(context);
			Intent intent = new Intent(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("exit_login", true);
			context.startActivity(intent);
			LoginSession.getInstance().logout(context);
			return;
		}
		// The dialog needs an activity window, so it is built on the current activity instead of
		// the passed context. It cannot be cancelled, which leaves OK as the only way to dismiss
		// it.
		final Activity currentActivity = GlobalConfig.getCurrentActivity();
		new MyAlertDialog(currentActivity)
			.setCancelable(false)
			.setTitle(R.string.toast)
			.setMessage(isUser ? R.string.error_im_4 : R.string.error_im_5)
			.setPositiveButton(R.string.ok,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					LoginOutAccount(currentActivity);
					Intent intent = new Intent(currentActivity, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("exit_login", true);
					currentActivity.startActivity(intent);
					LoginSession.getInstance().logout(currentActivity);
				}
			}).show();
	}
	
	public void LoginOutAccount(final Context context) {
		// Local cleanup comes first and does not wait for the network: the IM service chosen by
		// useOldIm is closed, module rights are reset and cached files are deleted.
		if (!GlobalConfig.useOldIm()) {
			IMService.close();
		} else {
			com.sytavia.manager.main.im2.IMService.close();
		}
		ModuleEnableRightBll.reset();
		FileUtil fileUtil = new FileUtil();
		fileUtil.delCacheFile();
		if (LoginSession.getInstance().isLogined()) {
			// Created on the calling thread, which must have a looper, so results sent from the
			// worker thread are handled on that calling thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(final Message msg) {
					// Message 0 means success: the session is cleared asynchronously, and the BBS
					// topic token and the trade login fields are reset. Any other value carries
					// the server's error text.
					if (msg.what == 0) {
						// 退出成功
						LoginSession.getInstance().logoutAsyn();
						GlobalConfig.setSecretBbsTopicViewToken(null);
						CONSTANT.tradeId = null;
						CONSTANT.tradeToken = null;
						CONSTANT.isTradeLogined = false;
					} else {
						if (context != null) {
							// Error text equal to this literal is not shown; any other non-null
							// text is shown as a toast if a context exists.
							if(!"token错误".equals(msg.obj)) {
								if (msg.obj != null) {
									Util.toast(context, msg.obj.toString());
								}
							}
						}
					}
					super.handleMessage(msg);
				}
			};
			final PostParams params = new PostParams();
			// signed here, with the keys of the session it ends, before the caller clears them
			final String url = Util.setSign(CONSTANT.MOBILE_SERVER + "Common/Logout/index2");
			// 传递的数据
			new Thread() {
				@Override
				public void run() {
					Type type = new TypeToken<ResultEntity<String>>() {
					}.getType();
					params.add("clientType", "android");
					// The request runs on the worker thread. An error result sends message 1 with
					// its error string; success sends an empty message 0.
					final ResultEntity<String> result = (ResultEntity<String>) WebServer.hcPostData(
							url, params, type);

					if (result.isError()) {
						handler.sendMessage(handler.obtainMessage(1,
								result.getErrorString()));
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}.start();
		}
	}
}
