/*
 * Gives callers the company's right settings through CallBackListener. It tries a static in-memory
 * cache first, then SharedPreferences keyed by the company id, then the server. A server fetch
 * runs on a worker thread and finishes in a MyHandler that sets loadOver, stores a result in the
 * cache and preferences while logged in, and calls the listener, possibly with null. rightSetting,
 * time and loadOver are static, so all instances share the cache and the 30-second retry window.
 */
package com.sytavia.manager.bll;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.RightSettingEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

public class VersionLimitBll {

	private static RightSettingEntity rightSetting;
	
	private static long time = 0;
	/**
	 * 权限是否加载完成
	 */
	public static boolean loadOver = false;
	
	public void getRightSetting(final CallBackListener listener) {
		// A non-empty cache answers at once, on the caller's thread.
		if (rightSetting != null && !rightSetting.isEmpty()) {
			if(listener != null)
				listener.callBack(rightSetting);
		} else if(LoginSession.getInstance().isLogined()&&GlobalConfig.exitCurrentActivity()){
			SharedPreferences sp = GlobalConfig.getCurrentActivity()
					.getSharedPreferences("sp_app", Activity.MODE_PRIVATE);
			
			String right_setting = sp.getString(
					"right_setting_" + LoginSession.getInstance().getCorpId(),
					"");
			if (!Util.isEmptyOrNullJSString(right_setting)) {
				// The stored string is parsed, and an empty parse result is treated like a cache
				// miss.
				rightSetting =  new RightSettingEntity(right_setting);
				if(rightSetting.isEmpty()){
					resetEnableRight(listener);
				}else{
					// As in the first branch, listener is null-checked here.
					if(listener != null)
						listener.callBack(rightSetting);
				}
			}else{
				resetEnableRight(listener);
			}
		}else{
			resetEnableRight(listener);
		}
	}
	
	public void resetEnableRight(final CallBackListener listener){
		// Once a load has completed, an empty cache refetches at once. Before that, a refetch
		// needs 30 s since the last start. For example, a second call 10 s after the first does
		// nothing, and its listener is never called.
		if(loadOver&&(rightSetting == null || rightSetting.isEmpty())){
			setEnableRight(listener);
		}else if (rightSetting == null || rightSetting.isEmpty()){
			long t = System.currentTimeMillis();
			if(t - time > 1000*30){
				setEnableRight(listener);
			}
		}
	}
	 

	public void setEnableRight(final CallBackListener listener) {
		// Clears the cache and stamps the start time before the request, which opens the 30-second
		// window that resetEnableRight checks.
		rightSetting = null;
		time = System.currentTimeMillis(); 
		final MyHandler handler = new MyHandler(null) {
			public void dealMsg(Message msg) {
				loadOver = true;
				// A result is kept only while still logged in. Otherwise rightSetting stays null
				// from the reset above, and the listener gets null.
				if (msg.obj != null && LoginSession.getInstance().isLogined()) {
					rightSetting = (RightSettingEntity) msg.obj;
					if(rightSetting != null&&GlobalConfig.exitCurrentActivity()){
					SharedPreferences sp = GlobalConfig.getCurrentActivity().getSharedPreferences(
							"sp_app", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(
							"right_setting_" + LoginSession.getInstance().getCorpId(),
							rightSetting.toString());
					editor.commit();
					}
				}
				if(listener != null){
					listener.callBack(rightSetting);
				}
			}
		};
		new Thread() {
			public void run() {
				PostParams params = new PostParams();

				// 赋值json类型。用于转换结果
				Type type = new TypeToken<ResultEntity<RightSettingEntity>>() {
				}.getType();
				ResultEntity<RightSettingEntity> result = (ResultEntity<RightSettingEntity>) WebServer
						.hcPostData("GlobalCommon/GetVersionLimit", params,
								type);
				// A null result still posts a message, so the listener is called, with null.
				if(result==null) 
				handler.sendEmptyMessage(0);
				else 
				handler.sendMessage(0, result.getValue());
			}
		}.start();
	}

	
	public interface CallBackListener {

		void callBack(RightSettingEntity rightSetting);
	}
}
