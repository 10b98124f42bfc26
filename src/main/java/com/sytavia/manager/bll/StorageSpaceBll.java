/*
 * Fetches the account's free storage size from the server on a worker thread and keeps it in
 * freeSize so it can be read later without waiting. isRunning is set before the thread starts and
 * cleared once the reply is handled, which lets getFreeSize tell a load still in progress apart
 * from a failed one (freeSize == ERROR). The view-based variant shows server errors in a dialog
 * and hides an optional loading view on the UI thread. The handler variant posts ERROR with the
 * error object, or 0 with the size.
 */
package com.sytavia.manager.bll;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.StorageSpaceEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

public class StorageSpaceBll {

	public static final int ERROR = -1;
	private boolean isRunning = false;
	/**
	 * Starts equal to ERROR, so calling getFreeSize before any load has finished shows the error
	 * toast and returns -1.
	 */
	private long freeSize = -1;


	public void asynGetStorageSpace(final BaseActivity activity) {
		asynGetStorageSpace( null,activity);
	}

	public void asynGetStorageSpace(final View loadView,final BaseActivity activity) {
		isRunning = true;
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				
				// 赋值json类型。用于转换结果
				Type type = new TypeToken<ResultEntity<StorageSpaceEntity>>() {
				}.getType();
				final ResultEntity<StorageSpaceEntity> result = (ResultEntity<StorageSpaceEntity>) WebServer
						.hcPostData("Common/StorageSpace/GetStorageSpace", params,
								type);

				// Dialogs and views may only be touched on the UI thread, and only while the
				// activity is still alive. The loading view is hidden on both the error path and
				// the success path.
				if (result.isError() && activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							result.getError().showErrorDialog(activity);
							if (loadView != null)
								loadView.setVisibility(View.GONE);
						}
					});
				} else if (loadView != null && activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (loadView != null)
								loadView.setVisibility(View.GONE);
						}
					});
				}

				// A missing value resets the cache to ERROR, even if an earlier load had
				// succeeded.
				if (result.getValue() != null) {
					freeSize = result.getValue().getFreeSize();
				} else {
					freeSize = ERROR;
				}

				isRunning = false;
			}
		}.start();

	}

	/**
	 * Returns the cached size at once and never waits. While a request is in flight it shows a
	 * loading toast and returns the previous value (or -1). After a failed load it shows an error
	 * toast and returns ERROR.
	 */
	public long getFreeSize(Context mContext) {
		if (isRunning)
			Util.toast(mContext, mContext.getString(R.string.load_storage_space));
		else if (freeSize == ERROR) {
			Util.toast(mContext, mContext.getString(R.string.load_activity_error));
		}
		return freeSize;
	}
  
	public void getStorageSpace(final MyHandler handler) {
		isRunning = true;
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				
				// 赋值json类型。用于转换结果
				Type type = new TypeToken<ResultEntity<StorageSpaceEntity>>() {
				}.getType();
				ResultEntity<StorageSpaceEntity> result = (ResultEntity<StorageSpaceEntity>) WebServer
						.hcPostData("Common/StorageSpace/GetStorageSpace", params,
								type);

			 
				// Cleared before the handler is notified, so a receiver that calls getFreeSize
				// sees the finished state instead of the loading toast.
				isRunning = false;
				if (result.isError()) {
					handler.sendMessage(ERROR, result.getError());
				} else {
					// Unlike the view-based variant, a null value leaves the old freeSize in
					// place, and message 0 is still sent carrying that old value.
					if (result.getValue() != null) {
						freeSize = result.getValue().getFreeSize();
					}
					handler.sendMessage(0, freeSize);
				}
			}
		}.start();

	 
	}
	 

}
