/*
 * Runs one HTTP POST through WebServer on a new thread and hands the parsed ResultEntity back
 * through a handler, which calls the Result callback with the value or calls fail. While busy, it
 * shows either a progress dialog or a caller-supplied loading view and disables an optional
 * button; end restores both. Call the setters before start, because prepare and the worker thread
 * read these fields.
 */
package com.sytavia.manager.tool.load;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

public class AsyncHttpTask {
	private MyProgressDialog dialog;
	private Activity activity;
	private View loadView;
	private View button;
	private Result callBack;
	private boolean isRunning = false;
	private boolean isCusomPeriod = false;
	private boolean isCanCancel=true;
	private Type type;
	/**
	 * Code -1 always ends the busy state. Code 0 ends it only when isCusomPeriod is false, so in
	 * that mode the caller decides when to call end.
	 */
	private MyHandler handler = new MyHandler(null) {

		@Override
		protected void dealMsg(Message msg) {
			if (msg.what == -1) {
				showErrorMsg(activity, msg);
				if (callBack != null) {
					callBack.fail();
				}
				end();
			} else if (msg.what == 0) {
				if (callBack != null) {
					callBack.success(msg.obj);
				}
				if (!isCusomPeriod) {
					end();
				}
			}
		}
	};

	public void setCanCancel(boolean isCanCancel) {
		this.isCanCancel = isCanCancel;
	}

	public void setCusomPeriod(boolean isCusomPeriod) {
		this.isCusomPeriod = isCusomPeriod;
	}

	public void setLoadView(View view) {
		this.loadView = view;
	}

	public void setCallBck(Result callBack) {
		this.callBack = callBack;
	}

	public void setButton(View button) {
		this.button = button;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public static abstract class Result {
		public abstract void success(Object obj);

		public void fail() {

		}
	}

	public AsyncHttpTask(Activity activity) {
		super();
		this.activity = activity;
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Returns false without changing anything when already busy. A supplied loadView takes
	 * precedence over creating a dialog.
	 */
	public boolean prepare() {
		if (isRunning) {
			return false;
		}
		if (loadView == null) {
			dialog=new MyProgressDialog(activity);
			dialog.setCanCancel(isCanCancel);
			dialog.show();
		} else {
			try{
				loadView.setVisibility(View.VISIBLE);
			}catch(Exception e){}
		}
		if (button != null) {
			button.setEnabled(false);
		}
		isRunning = true;
		return true;
	}

	public void end() {
		if(dialog!=null){
			dialog.cancel();
		}
		dialog = null;
		if (loadView != null) {
			try{
				loadView.setVisibility(View.GONE);
			}catch(Exception e){}
		}
		isRunning = false;
		if (button != null) {
			button.setEnabled(true);
		}
	}

	public void start(final String url, final PostParams params) {
		// In custom-period mode the busy check and prepare are skipped, so the caller must call
		// prepare itself, and overlapping requests are allowed.
		if (!isCusomPeriod && isRunning) {
			return;
		}
		if (!isCusomPeriod) {
			prepare();
		}
		new Thread() {
			@Override
			public void run() {
				// The default is stored into the field, so later calls on this task keep using
				// ResultEntity<String> unless setType is called.
				if (type == null) {
					type = new TypeToken<ResultEntity<String>>() {
					}.getType();
				}
				ResultEntity<?> json = WebServer.hcPostData(url, params, type);
				// A null result and an error entity both become code -1; only the error case
				// carries a message.
				if (json == null) {
					handler.sendEmptyMessage(-1);
				} else {
					if (json.isError()) {
						handler.sendMessage(-1, json.getError());
					} else {
						handler.sendMessage(0, json.getValue());
					}
				}
			}

		}.start();
	}
}
