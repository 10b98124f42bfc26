/*
 * Holds per-module permission flags fetched from the server in static fields shared by all
 * instances. getModuleEnableRight clears them, records the start time, and fetches on a background
 * thread; it sets loadOver once the result is stored, with rightData left null when no value came
 * back. reGetModuleEnableRight starts a fetch only when no successful result exists and more than
 * 30 seconds have passed since the last start. waitToGetModuleEnableRight polls every 100 ms until
 * loadOver, while stepToModule routes a module key to its activity, first running server-side init
 * for customer and workflow modules.
 */
package com.sytavia.manager.bll;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity._enum.Module;
import com.sytavia.manager.more.ModuleDisEnableActivity;
import com.sytavia.manager.more.customer.InterunitActivity;
import com.sytavia.manager.more.flow.FlowActivity;
import com.sytavia.manager.more.weizhan.WeizhanActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.Map;

public class ModuleEnableRightBll {
	
	/**
	 * Module key to enabled flag; null before the first fetch finishes or after a fetch returned
	 * no value.
	 */
	public static Map<String, Boolean> rightData = null;

	/**
	 * True once the latest fetch finished, whether or not it produced data.
	 */
	public static boolean loadOver = false;
	
	/**
	 * Zeroing time makes the next reGetModuleEnableRight fetch at once, since now minus 0 exceeds
	 * 30000.
	 */
	public static void reset(){
		rightData = null;
		loadOver = false;
		time = 0;
	}
	
	/**
	 * Makes the view visible once rights have loaded successfully.
	 */
	public void waitToGetModuleEnableRight(final BaseActivity a, final View v) {
		waitToGetModuleEnableRight(a, new CallBackListener(){
			@Override
			public void callBack(String... o) {
				v.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void waitToGetModuleEnableRight(final BaseActivity a, final CallBackListener listener){
		if (!ModuleEnableRightBll.loadOver) {
			// starts the fetch if none runs; nothing else does after log-in
			reGetModuleEnableRight();
			// Each poll also calls reGetModuleEnableRight, which stays throttled by the 30-second
			// window, so polling does not start a fetch every 100 ms.
			GlobalConfig.getHandler().postDelayed(
					new Runnable() {
						@Override
						public void run() {
							waitToGetModuleEnableRight(a, listener);
						}
					}, 100);
		} else {
			// A finished load with no map means the fetch returned no value, so the user is
			// offered a retry.
			if (ModuleEnableRightBll.rightData == null) {
				new MyAlertDialog(a)
						.setTitle(R.string.toast)
						.setMessage(R.string.more_load_right_error)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Calls the fetch directly to skip the 30-second throttle,
										// then resumes polling.
										getModuleEnableRight();
										waitToGetModuleEnableRight(a, listener);
									}
								})
						.setNegativeButton(R.string.abolish,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										a.hideProgressBar();
									}
								}).show();
			} else {
				// A null listener is allowed; only the progress bar is hidden.
				if(listener != null){
					listener.callBack();
				}
				a.hideProgressBar();
			}
		}
	}
	
	public void getModuleEnableRight() {
		// Cleared before the thread starts, so pollers wait for this fetch instead of using stale
		// data.
		ModuleEnableRightBll.rightData = null;
		loadOver = false;
		// The time is taken when the fetch starts, not when it ends, so the throttle counts from
		// the start.
		time = System.currentTimeMillis();
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<Map<String, Boolean>>>() {
				}.getType();
				ResultEntity<Map<String, Boolean>> result = WebServer
						.hcPostData("GlobalCommon/GetModuleEnableRight", params, type);
				ModuleEnableRightBll.rightData = result.getValue();
				if(ModuleEnableRightBll.rightData != null){
					// The two guide modules are forced on, whatever the server returned.
					ModuleEnableRightBll.rightData.put(Module.NoobGuide.toString(), true);
					ModuleEnableRightBll.rightData.put(Module.AppGuide.toString(), true);
				}
				// Set only after the map is stored and patched, so pollers continue with this
				// fetch's final data.
				ModuleEnableRightBll.loadOver = true;
			}
		}.start();
	}
	/**
	 * Start time in milliseconds of the latest fetch; 0 means none since reset.
	 */
	private static long time = 0;
	public void reGetModuleEnableRight(){
		// Suppose a fetch started at 10000 ms and failed. A call at 25000 sees a gap of 15000,
		// which is not over 30000, so it does nothing. A call at 41000 sees 31000 and fetches
		// again.
		if(loadOver && ModuleEnableRightBll.rightData != null){
			return;
		}else{
			long current = System.currentTimeMillis();
			if(current - time > 30000){
				getModuleEnableRight();
			}
		}
	}
	
	/**
	 * Returns true only when rights are loaded. While loading, it shows a notice and nudges a
	 * fetch; after a failed load, it offers a dialog whose OK button refetches.
	 */
	public boolean isLoadingOver(final Context con){
		if(!ModuleEnableRightBll.loadOver){
			Util.dialog(con, con.getString(R.string.main_right_loading));
			reGetModuleEnableRight();
			return false;
		}else{
			if(ModuleEnableRightBll.rightData == null){
				new MyAlertDialog(con)
						.setTitle(R.string.toast)
						.setMessage(R.string.more_load_right_error)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										getModuleEnableRight();
									}
								})
						.setNegativeButton(R.string.abolish,
								null).show();
				return false;
			}else{
				return true;
			}
		}
	}
	
	public boolean canUseCamcard(){
		if(!ModuleEnableRightBll.loadOver){
			reGetModuleEnableRight();
			return false;
		}else{
			if(ModuleEnableRightBll.rightData == null){
				getModuleEnableRight();
				return false;
			}else{
				// An absent CardScan key counts as enabled here, unlike keyEnable, where an absent
				// key counts as disabled.
				return !ModuleEnableRightBll.rightData.containsKey(Module.CardScan.toString()) || ModuleEnableRightBll.rightData.get(Module.CardScan.toString());
			}
		}
	}
	
	private boolean keyEnable(String key){
		// True only when the map exists and holds the key mapped to true.
		return rightData != null && key != null && rightData.containsKey(key) && rightData.get(key);
	}

	public boolean keyEnable(Module key){
		return rightData != null && key != null && rightData.containsKey(key.toString()) && rightData.get(key.toString());
	}
	
	public void showModuleDisEnableActivity(BaseActivity _this,String key, String name){
		Intent intent = new Intent(_this, ModuleDisEnableActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("name", name);
		_this.startActivity(intent);
	}
	
	public void stepToModule(BaseActivity _this,String key, String name){
		stepToModule(_this, key, name, true);
	}
	
	public void stepToModule(BaseActivity _this,String key, String name, boolean isTab){
		// The Flow key is handled entirely by stepToWorkFlow, which applies its own transition.
		if(Module.Flow.toString().equals(key)){
			stepToWorkFlow(_this, name, isTab);
		}else{
			if(Module.Wz.toString().equals(key)){   //微站有单独的管理权限
				Intent intent = new Intent(_this, WeizhanActivity.class);
				// The Wz page opens whether or not the module is enabled, and it receives both
				// flags to decide for itself.
				intent.putExtra("enable", keyEnable(Module.Wz));
				intent.putExtra("isInit", keyEnable(Module.WzIsInit));
				_this.startActivity(intent);
			}else if(!keyEnable(key)){
				showModuleDisEnableActivity(_this, key, name);
			}else{
				// The customer module needs a server-side init first; its success callback marks
				// CustomerIsInit, so later visits open directly.
				if (Module.Customer.toString().equals(key) && !keyEnable(Module.CustomerIsInit)) {
					initCustomerDictInfo(_this, null, InterunitActivity.class, null, isTab);
				} else {
					// Keys with no mapped activity open nothing, though the transition below still
					// runs.
					Class cls = Module.getModuleActivity(key);
					if(cls != null){
						_this.startActivity(new Intent(_this, cls));
					}
				}
			}
			// isTab chooses between the global AnimationUtil transition and the activity's own.
			if(isTab){
				AnimationUtil.setRightToLeft();
			}else{
				_this.animationRightToLeft();
			}
		}
	}
	
	public void stepToWorkFlow(BaseActivity _this, String name, boolean isTab){
		// Any one of the four workflow rights is enough; otherwise the disabled page is shown
		// under the Activity key.
		boolean hasRight = keyEnable(Module.Activity) || keyEnable(Module.Fee) || keyEnable(Module.Leave) || keyEnable(Module.BusinessTrip);
		if(!hasRight){
			showModuleDisEnableActivity(_this, Module.Activity.toString(), name);
		}else{
			// Both init flags must be true to skip the server init.
			if(keyEnable(Module.LeaveIsInit) && keyEnable(Module.BusinessTripIsInit)){
				_this.startActivity(new Intent(_this, FlowActivity.class));
				if(isTab){
					AnimationUtil.setRightToLeft();
				}else{
					_this.animationRightToLeft();
				}
			}else{
				iniWorkFlowData(_this, null, FlowActivity.class, null, isTab);
			}
		}
	}
	
	/**
	 * The request goes through AsyncHttpTask, which is given the optional button and loading view.
	 * On success, the customer init flag is marked in the map, then cls opens with the chosen
	 * transition.
	 */
	public void initCustomerDictInfo(final BaseActivity activity, View v, final Class cls, View loadview, final boolean isTab){
		AsyncHttpTask task = new AsyncHttpTask(activity);
		task.setButton(v);
		task.setLoadView(loadview);
		task.setCallBck(new AsyncHttpTask.Result() {
			@Override
			public void success(Object o) {
				if (rightData != null) {
					rightData.put(Module.CustomerIsInit.toString(), true);
				}
				activity.startActivity(new Intent(activity, cls));
				if(isTab){
					AnimationUtil.setRightToLeft();
				}else{
					activity.animationRightToLeft();
				}
			}
		});
		PostParams params = new PostParams();
		task.start("Common/Customer/InitCustomerDictInfo", params);
	}
	
	/**
	 * Same flow as initCustomerDictInfo, but it marks both the leave and business-trip init flags.
	 */
	public void iniWorkFlowData(final BaseActivity activity, View v, final Class cls, View loadview, final boolean isTab){
		AsyncHttpTask task = new AsyncHttpTask(activity);
		task.setButton(v);
		task.setLoadView(loadview);
		task.setCallBck(new AsyncHttpTask.Result() {
			@Override
			public void success(Object o) {
				if (rightData != null) {
					rightData.put(Module.LeaveIsInit.toString(), true);
					rightData.put(Module.BusinessTripIsInit.toString(), true);
				}
				activity.startActivity(new Intent(activity, cls));
				if(isTab){
					AnimationUtil.setRightToLeft();
				}else{
					activity.animationRightToLeft();
				}
			}
		});
		PostParams params = new PostParams();
		task.start("Common/WorkFlow/InitWorkFlowData", params);
	}
	
	/**
	 * Handler variant: sends -1 with the error or an empty 0. Unlike the activity overload, it
	 * does not set CustomerIsInit.
	 */
	public void initCustomerDictInfo(final MyHandler handler){
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<String>>(){}.getType();
				ResultEntity<String> result = WebServer.hcPostData("Common/Customer/InitCustomerDictInfo", params, type);
				if(result.isError()){
					handler.sendMessage(-1, result.getError());
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}
	
	/**
	 * On success, it marks both workflow init flags and sends the caller's what with type as both
	 * extra arguments; on error, it sends -1 with the message.
	 */
	public void iniWorkFlowData(final MyHandler handler, final int what, final int type){
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				Type gType = new TypeToken<ResultEntity<String>>(){}.getType();
				ResultEntity<String> result = WebServer.hcPostData("Common/WorkFlow/InitWorkFlowData", params, gType);
				if(result.isError()){
					handler.sendMessage(-1, result.getError());
				}else{
					if (rightData != null) {
						rightData.put(Module.LeaveIsInit.toString(), true);
						rightData.put(Module.BusinessTripIsInit.toString(), true);
					}
					handler.sendMessage(what, type, type);
				}
			}
		}.start();
	}
}
