/*
 * Shares a link, title, description and optional image URL to Tencent Weibo. The public
 * sendMessage stores the four values in fields, and dealRight looks for a saved access token. If
 * there is none, the user is asked to confirm, or auth starts at once. A successful auth saves the
 * token and, one second later, calls the public sendMessage again, which now finds the token and
 * posts through WeiboAPI. The request's result comes back to onResult, which shows a toast and
 * clears the saved token when it has expired.
 */
package com.sytavia.manager.tool.share.tencent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.AlertDialogBuilder;

public class TencentWeiboTool implements HttpCallback {

	private Context context;
	Activity activity;
	private WeiboAPI weiboAPI;
	private ProgressDialog dialog;
	/**
	 * Set by dealRight from the persistent store and read by the private sendMessage, so dealRight
	 * must run before each post.
	 */
	private String accessToken;
	
	/**
	 * The pending share is kept in fields because the auth callbacks run later and must resend it
	 * or pass it to the authorize page.
	 */
	String url;
	String title;
	String desc;
	String imgUrl;

	public TencentWeiboTool(Activity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
	}

	/**
	 * 开始注册腾讯的sdk
	 * @param appid
	 * @param appkey
	 */
	final void auth(long appid, final String appkey) {
		final Context context = activity.getApplicationContext();
		AuthHelper.register(activity, appid, appkey,
				new OnAuthListener() {

					// 未安装微博客户端，转到授权页面
					@Override
					public void onWeiBoNotInstalled() {
						Toast.makeText(activity, R.string.tencent_not_app,
								1000).show();
						// Each listener branch unregisters before it leaves, so a registration
						// never lasts past one auth attempt.
						AuthHelper.unregister(activity);
						Intent intent = new Intent(activity, AuthorizeActivity.class);
						// The pending share travels to the authorize page as extras.
						intent.putExtra("url", url);
						intent.putExtra("title", title);
						intent.putExtra("desc", desc);
						intent.putExtra("imgUrl", imgUrl);
						
						activity.startActivity(intent);
					}

					// 没有安装指定版本的微博
					@Override
					public void onWeiboVersionMisMatch() {
						Toast.makeText(activity, R.string.tencent_not_supported,
								1000).show();
						AuthHelper.unregister(activity);
						 Intent intent = new Intent(activity, AuthorizeActivity.class);
						activity.startActivity(intent);
					}

					// 授权失败
					@Override
					public void onAuthFail(int result, String err) {
						Toast.makeText(activity, "result : " + result,
								1000).show();
						AuthHelper.unregister(activity);
					}

					// 授权成功
					@Override
					public void onAuthPassed(String name, WeiboToken token) {
						
						Toast.makeText(activity, R.string.tencent_auth_passed,
								1000).show();

						// These keys are the ones dealRight and the private sendMessage read back;
						// ACCESS_TOKEN is the one that decides whether auth is needed.
						Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
						Util.saveSharePersistent(context, "EXPIRES_IN",
								String.valueOf(token.expiresIn));
						Util.saveSharePersistent(context, "OPEN_ID", token.openID);
						Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
						Util.saveSharePersistent(context, "CLIENT_ID", "YOUR_APP_ID");
						Util.saveSharePersistent(context, "AUTHORIZETIME",
								String.valueOf(System.currentTimeMillis() / 1000l));
						AuthHelper.unregister(activity);
						
						// The retry goes through the public sendMessage, so dealRight runs again
						// and now finds the token saved just above.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								sendMessage(url,title,desc,imgUrl);
							}
						}, 1000);
						
					}
				});
		// The listener is registered before this call so the callbacks above receive the outcome.
		AuthHelper.auth(activity, "");
	}
	
	/**
	 * 确认有授权信息
	 * @return 有授权信息时为 true
	 */
	private boolean dealRight(){
		boolean b = true;
		//取accesstoken，如果没有则弹出确认框或直接进入授权
		accessToken = Util.getSharePersistent(activity.getApplicationContext(), "ACCESS_TOKEN");
		
		// An empty string counts as no token, which matches onResult storing "" when the token has
		// expired.
		if(accessToken == null || "".equals(accessToken)){ //如果授权信息为空
			// No dialog can be shown without a live activity, so auth starts directly.
			if(activity == null || activity.isFinishing()){ //如果activity不存在,不弹出框，直接进入授权页面
				auth(801501696L, "YOUR_APP_KEY");
			}else{	//弹出确认框
				AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
				dialog.setTitle(R.string.toast).setMessage(R.string.tencent_no_right)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								auth(801501696L,"YOUR_APP_KEY");
							}
						}).setNegativeButton(R.string.abolish, null).show();
			}
			// False in both branches: the share is not posted here but resent from onAuthPassed.
			b = false;
		}
		return b;
	}
	
	/**
	 * Example: title "", desc "B", url "u" gives "B u". Title "A", desc "B" and url "u" give "A||B
	 * u".
	 */
	private String getContent(String url, String title, String desc) {
		String content = null;
		if (isEmptyOrNullJSString(title) || isEmptyOrNullJSString(desc)) {
			content = title + desc;
		} else {
			content = title + "||" + desc;
		}

		if (!isEmptyOrNullJSString(url)) {
			content = content + " " + url;
		}
		return content;
	}

	/**
	 * The literal text "undefined" is treated as empty, along with null and zero length.
	 */
	private boolean isEmptyOrNullJSString(String jsString) {
		return jsString == null || jsString.length() == 0
				|| "undefined".equals(jsString);
	}
	
	private void sendMessage(){
		// accessToken must already be set by dealRight.
		AccountModel model = new AccountModel(accessToken);
		weiboAPI = new WeiboAPI(model);
		
		String content = getContent(url, title, desc);
		    
		if(dialog != null && !dialog.isShowing()){
			dialog.show();
		}
		//无图片
		if(isEmptyOrNullJSString(imgUrl)){
			// Passing this as the HttpCallback routes the response to onResult.
			weiboAPI.addWeibo(context, content, "json", 0.0, 0.0, 0, 0, this, null,
					4);
		}else{	//有图片
			weiboAPI.addPicUrl(context, content, "json", 0.0, 0.0, imgUrl, 0
					, 0
					, this, null, 4);
		}
	}
	
	@Override
	public void onResult(Object object) {
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		// A null result is ignored and shows no toast.
		if (null != object) {
			ModelResult result = (ModelResult) object;
			if (result.isExpires()) { //token过期
				Toast.makeText(context, result.getError_message(), Toast.LENGTH_LONG).show();
				// With the token blanked, the next share goes through dealRight's auth path.
				Util.saveSharePersistent(context, "ACCESS_TOKEN", "");
			} else {
				if (result.isSuccess()) {	//成功
					Toast.makeText(context, R.string.tencent_send_success, Toast.LENGTH_LONG).show();
				} else {	//失败
					Toast.makeText(context,((ModelResult) object).getError_message(), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	/**
	 * 
	 * @param url 消息链接
	 * @param title 消息标题
	 * @param desc	消息内容
	 * @param imgUrl 图片地址
	 */
	public void sendMessage(String url, String title, String desc, String imgUrl){
		// The fields are stored before the token check because the auth path reads them later.
		this.url = url;
		this.title = title;
		this.desc = desc;
		this.imgUrl = imgUrl;
		
		if(dealRight()){	//如果有授权信息，进行分享。
			sendMessage();
		}
	}
}
