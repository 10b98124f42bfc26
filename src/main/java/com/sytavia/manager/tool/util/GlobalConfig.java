/*
 * Holds static state for the whole process: the foreground activity and its background flag,
 * screen metrics, the version name, a topic token and a voice switch stored in SharedPreferences.
 * Most values are computed on first read and then kept, with -1 or a null sentinel object meaning
 * "not loaded yet". Screen metrics are measured from the activity passed to setCurrentActivity; if
 * no live activity exists at the first read, fixed fallback sizes are cached instead.
 */
package com.sytavia.manager.tool.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.ManagerApplication;

import java.lang.reflect.Field;

public class GlobalConfig {
	/**
	 * Sentinel objects like this one record that a one-time load has run; while the value is null,
	 * the load is still pending.
	 */
	private static Object _isImTypeInit = null;
	private static boolean useOldIm = false;
	private static Handler handler;
	private static Object _handlerInit = new Object();
	private static BaseActivity currentActivity;
	public static boolean activityIsBack = false;// 判断当前程序是不是在后台运行的
	private static int screenWidth = -1;
	private static int screenHeight = -1;
	private static float density = -1;
	private static int statusBarHeight = -1;
	private static String versionName;
	private static String secretBbsTopicViewToken = null;// 密信圈子
	private static Object _voiceSwitchInit = null;// 语音开关，保存在本地
	private static boolean isVoiceClosed = false;

	public static boolean isOnlineVersion() {
		return CONSTANT.CurrentRunTime != CONSTANT.RunTimeType.LOCATION;
	}
	
	public static boolean useOldIm() {
		// The PhoneModelTool check runs only once per process, because the sentinel is set before
		// the check.
		if(_isImTypeInit == null) {
			_isImTypeInit = new Object();
			PhoneModelTool phoneModel = new PhoneModelTool();
			if(phoneModel.isDoovMobile()) {
				useOldIm = true;
			}
		}
		return true;
	}

	public static Handler getHandler() {
		// new Handler() binds to the Looper of the thread that makes the first call, so that first
		// call must come from a thread with a looper, normally the main thread.
		if (handler == null) {
			synchronized (_handlerInit) {
				handler = new Handler();
			}
		}
		return handler;
	}
	
	/**
	 * 设置当前Activity后台状态
	 */
	public static void setCurrentActivityBackground(final BaseActivity activity,boolean isBackground){
		// Reports from an activity that is no longer the current one are ignored. This way, an
		// earlier screen pausing after a new one has taken over does not mark the app as in the
		// background.
		if(currentActivity==activity){
			activityIsBack = isBackground;
		}
	}

	/**
	 * 设置当前Activity
	 */
	public static void setCurrentActivity(BaseActivity activity) {
		currentActivity = activity;
		activityIsBack = false;
	}

	/**
	 * 返回当前Activity
	 */
	public static BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * 当前Activity是否存在
	 */
	public static boolean exitCurrentActivity() {
		return currentActivity != null && !currentActivity.isFinishing();
	}

	// 初始化屏幕相关信息并缓存
	private static void initScreenInfo() {
		if (!exitCurrentActivity()) {
			screenWidth = 720;
			screenHeight = 1280;
			density = 2f;
		} else {
			DisplayMetrics metric = new DisplayMetrics();
			getCurrentActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metric);
			screenWidth = metric.widthPixels; // 屏幕分辨率宽度
			screenHeight = metric.heightPixels; // 屏幕分辨率高度
			density = metric.density; // 屏幕密度
		}
		// 状态栏高度
		try {
			// Gets the internal status_bar_height dimension id by reflection. If anything fails,
			// the error is logged, statusBarHeight stays -1 and screenHeight keeps the full
			// display height.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getCurrentActivity().getResources()
					.getDimensionPixelSize(x);
			// Heights are stored without the status bar. For example, a 1920-pixel display with a
			// 72-pixel bar gives 1848.
			screenHeight -= statusBarHeight;
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	/**
	 * 当前屏幕分辨率宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth() {
		if (screenWidth == -1)
			initScreenInfo();
		return screenWidth;
	}

	public static int getStatusBarHeight() {
		// As long as the bar lookup keeps failing, each call runs initScreenInfo again and
		// remeasures all metrics.
		if (statusBarHeight == -1)
			initScreenInfo();
		return statusBarHeight;
	}

	/**
	 * 当前屏幕分辨率高度(实际高度)
	 * 
	 * @return
	 */
	public static int getScreenHeight() {
		if (screenHeight == -1)
			initScreenInfo();
		return screenHeight;
	}

	/**
	 * 屏幕的密度(分辨率大的=1.5,分辨率小的=1，分辨率超大的=2)
	 * 
	 * @return
	 */
	public static float getDensity() {
		if (density == -1)
			initScreenInfo();
		return density;
	}

	/**
	 * 设置密信圈子话题详情访问Token
	 * 
	 * @param token
	 */
	public static void setSecretBbsTopicViewToken(String token) {
		secretBbsTopicViewToken = token;
	}

	/**
	 * 密信圈子话题详情访问Token
	 * 
	 * @return
	 */
	public static String getSecretBbsTopicViewToken() {
		return secretBbsTopicViewToken;
	}

	/**
	 * 语音开关
	 */
	public static boolean isVoiceClosed(Context context) {
		// Reads the stored switch from sp_app once. If the context is null or the read fails, the
		// sentinel stays null, the current field value is returned and the next call tries again.
		if (_voiceSwitchInit == null && context != null) {
			try {
				SharedPreferences sharedPreferences = context.getSharedPreferences("sp_app", Context.MODE_PRIVATE);
				isVoiceClosed = sharedPreferences.getBoolean("isVoiceClosed", false);
				_voiceSwitchInit = new Object();
			}catch (Exception e){}
		}
		
		return isVoiceClosed;
	}
	
	public static void setVoiceClosed(boolean _isVoiceClosed, Context context) {
		// Writes only when the value changes. commit stores it synchronously, and setting the
		// sentinel lets later reads use the field without going back to preferences.
		if(isVoiceClosed != _isVoiceClosed) {
			isVoiceClosed = _isVoiceClosed;
			if(context != null) {
				try {
					SharedPreferences sharedPreferences = context.getSharedPreferences("sp_app", Context.MODE_PRIVATE);
					sharedPreferences.edit().putBoolean("isVoiceClosed", isVoiceClosed).commit();
					_voiceSwitchInit = new Object();
				}catch (Exception e){}
			}
		}
	}
	
	/**
	 * 获得当前版本号
	 * 
	 * @return
	 */
	public static String getVersion() {
		if (versionName == null) {
			try {
				PackageManager packageManager = ManagerApplication.getInstance()
						.getPackageManager();
				PackageInfo packageInfo = packageManager
						.getPackageInfo(ManagerApplication.getInstance()
								.getPackageName(), 0);
				versionName = packageInfo.versionName;
			} catch (Exception e) {
				versionName = "";
			}
		}

		return versionName;
	}

}
