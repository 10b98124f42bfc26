// Stand-in for the Tencent Weibo SDK's WeiboAPI: the Tencent Weibo open API is not reachable from here, so every post fails (on the main thread), and nothing is posted.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {
	public WeiboAPI(AccountModel account) {
	}

	private void fail(final HttpCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(new ModelResult(false, "Tencent Weibo is not reachable"));
			}
		});
	}

	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> targetClass, int resultType) {
		fail(callback);
	}

	public void addPicUrl(Context context, String content, String format, double longitude, double latitude,
			String picUrl, int syncflag, int compatibleflag, HttpCallback callback, Class<?> targetClass, int resultType) {
		fail(callback);
	}
}
