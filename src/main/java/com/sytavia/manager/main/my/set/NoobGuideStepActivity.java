/*
 * Drives one transitional page of the newbie guide, where the "urlName" extra (for example step2)
 * picks the web page loaded under page2/newbieguide and the page title becomes the toolbar title.
 * The page moves forward by calling step, which opens another instance of this activity for the
 * next step, or stepAppGuide, which opens AppGuideActivity. On step2 a background request fetches
 * whether the user is a system manager, and that decides whether step3 is shown or skipped.
 * Reaching step3 marks the guide closed in preferences, and the close button goes through
 * NoobGuideCloseActivity.
 */
package com.sytavia.manager.main.my.set;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.BasicsEntity;
import com.sytavia.manager.tool.custom.MyWebChromeClient;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * 
 * 新手指南-第一步/第二步/第三步过度界面
 * 
 */
public class NoobGuideStepActivity extends BaseActivity{
	
	/**
	 * Step name from the launching intent, used both as the page path suffix and to choose the
	 * step-specific work in init.
	 */
	private String urlName;
	private TextView view_title;
	/**
	 * Stays false until the step2 request returns a value, so a step3 request made earlier, or
	 * from any screen other than step2, is treated as coming from a non-manager.
	 */
	private boolean isSystemManager = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noob_guide_step);
		
		init();

		setWebView();
	}

	private void init() {
		view_title = (TextView) findViewById(R.id.toolbar_title);
		
		urlName = getIntent().getStringExtra("urlName");
		
		// Only step2 loads the manager flag, and every other step has nothing to fetch, so it
		// hides the progress bar at once.
		if("step2".equals(urlName))
			getData();
		else
			hideProgressBar();
		
		//关闭了指南
		if("step3".equals(urlName)){
			SharedPreferences sp = getSharedPreferences("sp_guide", Context.MODE_PRIVATE);
			// Uses the same corpId_userId key as NoobGuideCloseActivity, so arriving at step3 is
			// recorded just like closing the guide by hand.
			sp.edit().putBoolean(LoginSession.getInstance().getCorpId()+"_"+LoginSession.getInstance().getUserId(), true).commit();
		}
	}
	
	public void getData() {
		showProgressBar();
		
		// The network call runs off the main thread, and its result is applied back on the UI
		// thread, where the progress bar is hidden whatever the outcome.
		new Thread(){
			@Override
			public void run(){
				PostParams params = new PostParams();
				params.add("eid", LoginSession.getInstance().getUserId());
				
				Type type = new TypeToken<ResultEntity<BasicsEntity>>(){}.getType();
				final ResultEntity<BasicsEntity> result = WebServer.hcPostData("Common/Employee/GetBaseInfo2", params, type);

				NoobGuideStepActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressBar();

						// On error a dialog is shown and the flag keeps its previous value, and a
						// null value also leaves it unchanged.
						if(result.isError()){
							result.showErrorDialog(_this);
							
						}else if(result.getValue() != null){
							isSystemManager = result.getValue().isIsSystemManager();
							
						}
					}
				});
			}
		}.start();
	}

	private void setWebView() {
		myWebView = (MyWebView) findViewById(R.id.mywebview);
		// The custom chrome client copies the page title into the toolbar, skipping titles that
		// Util treats as empty JavaScript strings.
		myWebView.setMyWebChromeClient(new MyWebChromeClient(_this){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if(!Util.isEmptyOrNullJSString(title))
					view_title.setText(title);
				super.onReceivedTitle(view, title);
			};
		});
		
		super.setWebView("page2/newbieguide/"+urlName, new JavaScriptInterface());
	}
	
	public void closeBtnClick(View v){
		Intent intent = new Intent(_this, NoobGuideCloseActivity.class);
		// Passing this class name makes NoobGuideCloseActivity start NoobGuideActivity instead of
		// returning a result, because only NoobGuideActivity's name triggers the finish path
		// there.
		intent.putExtra("class", _this.getClass().getName());
		startActivity(intent);
		animationRightToLeft();
	}
	

	/***************************************************************** javaScriptInterface ***********************************************************/
	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public void step(String urlName){
			// The step name comes from JavaScript, and empty values are ignored. For example,
			// step("step3") from a non-manager goes to the app guide, while the same call from a
			// manager opens a new NoobGuideStepActivity with urlName step3.
			if(!Util.isEmptyOrNullJSString(urlName)){
				//非系统管理员跳过第三步,直接进入APP指南
				if("step3".equals(urlName) && !isSystemManager){
					stepAppGuide();
				}else{
					Intent intent = new Intent(activity, NoobGuideStepActivity.class);
					intent.putExtra("urlName", urlName);
					startActivity(intent);
					animationRightToLeft();
				}
			}
		}
		
		@JavascriptInterface
		public void stepAppGuide(){
			// Builds the app-guide address from the OEM domain, and the oemid query parameter is
			// added only when OEMComfig.isZZTX() is false.
			String url = "http://www." + OEMComfig.getOem().domain + "/mobile/appguide";
			if(!OEMComfig.isZZTX())
				url += "?oemid="+CONSTANT.oemId;
			
			Intent intent = new Intent(_this, AppGuideActivity.class);
			intent.putExtra("title", getString(R.string.noob_app_guide));
			intent.putExtra("url", url);
			startActivity(intent);
			animationRightToLeft();
		}
	}

}
