/*
 * A screen with no UI of its own that starts a call to the number in the "phone" extra. It points
 * a web view at a tel: URL through a javascript: script, then finishes itself about 100 ms later.
 */
package com.sytavia.manager.main.common;

import android.os.Bundle;
import android.os.Handler;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

public class CallPhoneActivity extends BaseActivity
{	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setWebView();
		
		close();
	}
	
	private void setWebView(){
		JavaScriptInterface jsInterface = new JavaScriptInterface();
		myWebView = new MyWebView(_this);
		super.setWebView(null, jsInterface);
		// With no usable extra the number stays empty and a bare tel: URL is loaded.
		String phone = "";
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null && !Util.isEmptyOrNullJSString(bundle.getString("phone")))
			phone = bundle.getString("phone");
		// 转义后再拼入脚本字符串，避免号码内容破坏脚本
		String safePhone = phone.replace("%", "%25").replace("\\", "\\\\").replace("'", "\\'");
		myWebView.loadUrl("javascript:location.href ='tel:" + safePhone + "'");
	}
	
	private void close(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips finish() if the activity is already finishing or the reference is gone.
				if(_this != null && !_this.isFinishing()) finish();
			}
		}, 100);
	}
	
	class JavaScriptInterface extends BaseJSInterface
	{
		

	}
}
