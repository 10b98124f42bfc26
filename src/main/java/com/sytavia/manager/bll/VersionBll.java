/*
 * Compares the installed app version with the server's version info and drives the dialogs and
 * screens that follow from it. checkVersionInfo fetches the info on a worker thread and fills in
 * the current version and the support and outdated flags through initVersionEntity. It then posts
 * to a MyHandler: 0 with the entity, -1 with the server error, or -2 on any exception. The hourly
 * check reacts only when the version is unsupported or old. The user-driven check shows a progress
 * dialog and caches the entity in e. checkTime is static, so the hourly limit is shared by all
 * instances, while e and dialog belong to one instance.
 */
package com.sytavia.manager.bll;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.VersionEntity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.load.DownLoadApkActivity;
import com.sytavia.manager.tool.load.VersionActivity;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

public class VersionBll {

	/**
	 * get version Information from server
	 * 
	 * @param handler
	 */
	public void checkVersionInfo(final MyHandler handler) {
		// Stamped when the request starts, whatever its outcome, so a failed request still counts
		// toward the hourly limit, including one started by checkLastestVersion.
		checkTime = System.currentTimeMillis();
		new Thread() {
			@Override
			public void run() {
				// Any exception on this thread becomes message -2, including those from
				// initVersionEntity (no current activity, missing package info, non-numeric
				// version parts).
				try {
					Type type = new TypeToken<ResultEntity<VersionEntity>>() {
					}.getType();
					ResultEntity<VersionEntity> result = (ResultEntity<VersionEntity>) WebServer
							.hcPostData("Common/Version/GetVersionInfo",
									new PostParams(false), type);

					if (!result.isError() && result.getValue() != null) {
						VersionEntity e = result.getValue();
						initVersionEntity(e);
						handler.sendMessage(0, e);
					} else {
						handler.sendMessage(-1, result.getError());
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(-2);
				}
			}

		}.start();
	}

	/**
	 * Starts at 0, so the first hourly check always passes the time test.
	 */
	private static long checkTime = 0;

	/**
	 * check version at most once per hour
	 * 
	 * @param context
	 */
	public void checkLastestVersionPerHour(final Context context) {
		long t = System.currentTimeMillis();
		// 1000 * 60 * 60 = 3,600,000 ms. For example, a call 59 minutes after the last check does
		// nothing.
		if (t - checkTime > 1000 * 60 * 60) {
			// This handler ignores -1 and -2, so a failed hourly check stays silent.
			MyHandler handler = new MyHandler(null) {
				protected void dealMsg(Message msg) {
					if (msg.what == 0 && msg.obj != null) {
						final VersionEntity e = (VersionEntity) msg.obj;
						// The unsupported-version dialog cannot be cancelled, and its only button
						// opens DownLoadApkActivity.
						if (!e.isSupport()) {
							new MyAlertDialog(context)
									.setTitle(R.string.toast)
									.setCancelable(false)
									.setMessage(R.string.version_not_support)
									.setPositiveButton(R.string.ok,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													context.startActivity(new Intent(
															context,
															DownLoadApkActivity.class));

												}

											}).show();
						} else if (e.isOld()) {
							showUpdateDialog(context, (VersionEntity) msg.obj);
						}
					}
				}

			};
			checkVersionInfo(handler);
		}
	}

	private MyProgressDialog dialog;

	public VersionEntity e;

	/**
	 * check newest version
	 * 
	 * @param activity
	 * @param isCheck
	 */
	public void checkLastestVersion(final BaseActivity activity,
			final boolean isCheck) {
		// isCheck forces a fresh fetch. Otherwise a cached entity is reused and its intro page is
		// opened without a network call.
		if (isCheck || e == null) {
			// While a progress dialog is still showing, the call does nothing, so overlapping
			// requests are not started.
			if (dialog == null || !dialog.isShowing()) {
				dialog = new MyProgressDialog(activity);
				dialog.setCanCancel(true);
				dialog.show();
				final MyHandler handler = new MyHandler(null) {
					protected void dealMsg(Message msg) {
						// The progress dialog is dismissed before any outcome is handled.
						if (dialog != null)
							dialog.cancel();
						if (msg.what == -2) {
							Util.dialog(activity,
									activity.getString(R.string.load_activity_error));
						} else if (msg.what == -1) {
							showErrorMsg(msg);
						} else if (msg.what == 0 && msg.obj != null) {
							// Cached on this instance, so later calls with isCheck false skip the
							// request.
							e = (VersionEntity) msg.obj;
							if (!e.isSupport()) {
								new MyAlertDialog(activity)
										.setTitle(R.string.toast)
										.setCancelable(false)
										.setMessage(R.string.version_not_support)
										.setPositiveButton(R.string.ok,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														activity.startActivity(new Intent(
																activity,
																DownLoadApkActivity.class));

													}

												}).show();
							} else if (isCheck) {
								if (e.isOld()) {
									showUpdateDialog(activity,
											(VersionEntity) msg.obj);
								} else {
									Util.toast(activity,
											R.string.set_version_newest_toast);
								}
							} else {
								// When isCheck is false, the user asked for the intro page rather
								// than an update check.
								if (Util.isEmptyOrNullString(e.getAppLiveUrl())) {
									Util.toast(
											activity,
											R.string.set_version_intro_empty);
								} else {
									Intent intent = new Intent(activity,
											VersionActivity.class);
									intent.putExtra("version",
											e.getLastestVersion());
									intent.putExtra("url", e.getAppLiveUrl());
									// hideBtn
									intent.putExtra(
											"hideBtn",
											e.isSupport() && !e.isOld() ? true
													: false);
									activity.startActivity(intent);
									activity.animationRightToLeft();
								}
							}
						}
					}
				};
				checkVersionInfo(handler);
			}
		} else {
			// Same intro path as the fetched case, but built from the cached entity.
			if (Util.isEmptyOrNullString(e.getAppLiveUrl())) {
				Util.toast(activity, R.string.set_version_intro_empty);
			} else {
				Intent intent = new Intent(activity, VersionActivity.class);
				intent.putExtra("version", e.getLastestVersion());
				intent.putExtra("url", e.getAppLiveUrl());
				// hideBtn
				intent.putExtra("hideBtn", (!e.isSupport() || e.isOld()) ? false
						: true);
				activity.startActivity(intent);
				activity.animationRightToLeft();
			}
		}
	}

	public void showUpdateDialog(final Context context, final VersionEntity e) {
		// Returns silently unless there is a supported but outdated version with both version
		// strings known.
		if (context == null || e == null || !e.isSupport() || !e.isOld()
				|| e.getCurrentVersion() == null
				|| e.getLastestVersion() == null) {
			return;
		} else {

			// The format string receives the current version first, then the latest.
			String msg = String.format(
					context.getString(R.string.version_update_msg),
					e.getCurrentVersion(), e.getLastestVersion());
			MyAlertDialog dialog = new MyAlertDialog(context, true)
					.setTitle(R.string.toast).setCancelable(false)
					.setMessage(msg)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									context.startActivity(new Intent(context,
											DownLoadApkActivity.class));
								}

							}).setNeutralButton(R.string.no, null);
			// The intro button is added only when there is a live URL to show.
			if (!Util.isEmptyOrNullString(e.getAppLiveUrl())) {
				dialog.setNegativeButton(R.string.version_update_intro,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(context,
										VersionActivity.class);
								intent.putExtra("version", e.getLastestVersion());
								intent.putExtra("url", e.getAppLiveUrl());
								intent.putExtra("hideBtn",
										e.isSupport() && !e.isOld() ? true
												: false);
								context.startActivity(intent);
							}
						});
			}
			dialog.show();

		}
	}

	/**
	 * Sets the current version from the package info, then treats versionValidate as a
	 * comma-separated list of supported version prefixes. For example, with "2.1.0,3.0" and
	 * current "2.1.5", "2.1.0" is trimmed to "2.1", which matches, so support is set, and then old
	 * is set if latest is newer than current.
	 */
	private void initVersionEntity(VersionEntity e) throws Exception {
		Activity activity = GlobalConfig.getCurrentActivity();
		PackageInfo info = activity.getPackageManager().getPackageInfo(
				activity.getPackageName(), 0);
		e.setCurrentVersion(info.versionName);
		for (String v : e.getVersionValidate().split(",")) {
			// Removes every trailing ".0", so "3.0.0" becomes "3" before the prefix test.
			while (v.endsWith(".0")) {
				v = v.substring(0, v.length() - 2);
			}
			if (e.getCurrentVersion() == null
					|| !e.getCurrentVersion().startsWith(v))
				continue;
			e.setSupport(true);
			if (isOldVersion(e.getLastestVersion(), e.getCurrentVersion())) {
				e.setOld(true);
				// The loop stops only once old is set. A later matching entry can only set support
				// again.
				break;
			}
		}
	}

	/**
	 * Compares the versions part by part as numbers. Current "1.9" against latest "1.10" is old,
	 * because 9 < 10. If all shared parts are equal, the one with fewer parts is older: "1.2"
	 * against "1.2.1" is old, but "1.2.0" against "1.2" is not.
	 */
	private boolean isOldVersion(String lastestVersion, String currentVersion) {
		String[] versions1 = currentVersion.split("\\.");
		String[] versions2 = lastestVersion.split("\\.");

		for (int i = 0; i < versions1.length && i < versions2.length; i++) {
			int version1 = Integer.parseInt(versions1[i]);
			int version2 = Integer.parseInt(versions2[i]);
			if (version1 < version2) {
				return true;
			} else if (version1 > version2) {
				return false;
			}
		}
		return versions1.length < versions2.length;
	}

}
