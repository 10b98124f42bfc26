/*
 * Receives the result of a share sent through the Sina Weibo client, shows a toast for success,
 * cancel or failure, and then closes. onCreate creates and registers weiboApi, which onNewIntent
 * depends on. Both methods pass their intent to handleWeiboResponse, and that call reaches
 * onResponse.
 */
package com.sytavia.manager.tool.share;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;

public class SinaWeiboEntryActivity extends MenuActivity implements IWeiboHandler.Response{

	private IWeiboShareAPI weiboApi;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 创建微博分享接口实例
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
        // 注册第三方应用到微博客户端中
        weiboApi.registerApp();

        // 调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据，
        // 结果通过 {@link IWeiboHandler.Response#onResponse} 回调
        weiboApi.handleWeiboResponse(getIntent(), this);
    }

    /**
     * @see {@link Activity#onNewIntent}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
        weiboApi.handleWeiboResponse(intent, this);
    }
	
	/**
     * 接收微博客户端返回的分享结果，提示后关闭页面。
     *
     * @param baseResponse 微博返回数据对象
     */
	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Codes other than 0, 1 and 2 show no toast, but the activity still finishes below.
		switch (baseResponse.errCode) {
        case 0: // 成功
            Toast.makeText(this, R.string.sina_send_success, Toast.LENGTH_LONG).show();
            break;
        case 1: // 取消
            Toast.makeText(this, R.string.sina_send_cancel, Toast.LENGTH_LONG).show();
            break;
        case 2: // 失败
        	// The failure toast adds the error message returned by the client after the localized
        	// text.
        	Toast.makeText(this, getString(R.string.sina_send_failed) 
        			+ "Error Message: " + baseResponse.errMsg,
                    Toast.LENGTH_LONG).show();
            break;
		}
		// Called for every result, so this activity stays open only while it waits for the
		// client's reply.
		finish();
	}
	
}
