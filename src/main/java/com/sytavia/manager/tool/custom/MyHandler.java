/*
 * A Handler base class that drops messages once its bound BaseActivity is gone or finishing. It
 * also counts delivered messages, so callers can tell when a batch of replies has all arrived. The
 * constructor registers a destroy listener on the activity that clears the queue. handleMessage
 * counts each message, checks the activity and forwards to dealMsg, which subclasses override.
 * setTotalNum, reset and isExeOver are used together to track completion.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.entity.ResultErrorEntity;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.MyLog;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler{

	/**
	 * 所绑定的Activity,由于handler可能最终没有销毁，所以要用WeakReference，否则无法进行垃圾回收，即会出现内存泄露
	 */
	private WeakReference<BaseActivity> mActivity;
	private CallBackListener callBackListener;// 销毁时,不再处理消息

	private boolean hasActivity = false;// 是否有绑定的activity

	protected boolean isShowError = false;

	/**
	 * Incremented for every delivered message, including ones skipped because the activity is
	 * gone, so isExeOver can still turn true.
	 */
	protected int exeNum = 0;
	protected int exeTotalNum = 0;

	/**
	 * 重置执行计数
	 * 
	 */
	public void reset() {
		exeNum = 0;
		isShowError = false;
	}

	/**
	 * 设置总执行数量
	 * @param exeTotalNum
	 */
	public void setTotalNum(int exeTotalNum) {
		this.exeTotalNum = exeTotalNum;
	}

	/**
	 * 各接口是否执行完
	 */
	public boolean isExeOver() {
		// With exeTotalNum at its default of 0, this is true before any message arrives. After
		// setTotalNum(3) it becomes true on the third delivered message.
		if (exeNum >= exeTotalNum) {
			return true;
		}
		return false;
	}

	
	public MyHandler(BaseActivity activity) {
		// A handler built with null has no activity, so activityIsDestory always returns false and
		// every message reaches dealMsg.
		hasActivity = false;
		if (activity != null) {
			hasActivity = true;
			mActivity = new WeakReference<BaseActivity>(activity);
			callBackListener = new CallBackListener() {
				@Override
				public void callBack(String... args) {
					// activity销毁时清除消息
					if (MyHandler.this != null) {
						MyHandler.this.removeCallbacksAndMessages(null);
					}
				}
			};
			// The activity keeps this listener and calls it on destroy, which clears every pending
			// callback and message.
			activity.addDestoryListeners(callBackListener);
		}

	}

	/**
	 * 当activity执行完onDestroy后,调用该方法,否则handler中若有其它未处理的消息，很可能出现错误
	 */
	public void onDestory() {
		removeCallbacksAndMessages(null);
		if (callBackListener != null && mActivity != null &&
				mActivity.get() != null && !mActivity.get().isFinishing()) {
			mActivity.get().removeDestoryListeners(callBackListener);
		}
		removeCallbacksAndMessages(null);
		// After this, removeDestoryListeners does nothing and showErrorMsg(Message) skips the
		// dialog. Because hasActivity stays true, activityIsDestory returns true and later
		// messages are dropped.
		callBackListener = null;
		mActivity = null;
	}
	
	/**
	 * 只移除Activity销毁时消息处理函数，使得当Activity销毁时消息中应可执行的消息能继续执行
	 */
	public void removeDestoryListeners(){
		if (callBackListener != null && mActivity != null
				&& mActivity.get() != null) {
			mActivity.get().removeDestoryListeners(callBackListener);
		}
	}

	/**
	 * 不可重写,activity已销毁时不再处理消息,子类通过dealMsg处理消息
	 */
	@Override
	public final void handleMessage(Message msg) {
		exeNum++;
		if (activityIsDestory() == false) {
			// Exceptions from dealMsg are logged and swallowed, so they never propagate out of
			// handleMessage to the looper.
			try {
				dealMsg(msg);
			} catch (Exception e) {
				MyLog.e("myhandler error:-------------------------"
						+ e.toString());
			}
		}
	}

	public void sendMessage(int what, Object obj) {
		Message handlerMsg = obtainMessage(what, obj);
		sendMessage(handlerMsg);
	}

	/**
	 * @param what
	 * @param arg1
	 * @param arg2
	 * @param obj
	 *            为null时只发送what,arg1,arg2
	 */
	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message handlerMsg;
		// The int-only obtainMessage variant is used when obj is null, so msg.obj stays unset.
		if (obj == null) {
			handlerMsg = obtainMessage(what, arg1, arg2);
		} else {
			handlerMsg = obtainMessage(what, arg1, arg2, obj);
		}
		sendMessage(handlerMsg);
	}

	public void sendMessage(int what, int arg1, int arg2) {
		Message handlerMsg = obtainMessage(what, arg1, arg2);
		sendMessage(handlerMsg);
	}

	protected void dealMsg(Message msg) {

	}

	/**
	 * 启动线程
	 * 
	 * @param thread
	 */
	public void startThread(Thread thread) {
		thread.start();
	}

	/**
	 * 绑定的activity是否已销毁或正在结束
	 * @return
	 */
	protected boolean activityIsDestory() {
		if (hasActivity) {
			if (mActivity == null || mActivity.get() == null
					|| mActivity.get().isFinishing()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 弹出错误提示
	 * @param msg
	 */
	public void showErrorMsg(Message msg) {
		if (msg.obj != null && mActivity != null) {
			// msg.obj must be a ResultErrorEntity, or the cast throws. mActivity.get() may be null
			// if the activity was collected.
			ResultErrorEntity ent = (ResultErrorEntity) msg.obj;
			ent.showErrorDialog(mActivity.get());
		}
	}

	/**
	 * 弹出错误提示
	 * @param activity
	 * @param msg
	 */
	public void showErrorMsg(Activity activity, Message msg) {
		if (msg.obj != null) {
			ResultErrorEntity ent = (ResultErrorEntity) msg.obj;
			ent.showErrorDialog(activity);
		}
	}

}
