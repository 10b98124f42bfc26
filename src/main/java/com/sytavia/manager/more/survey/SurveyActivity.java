/*
 * Lists surveys in two web views stacked in one frame, pending and completed, switched by a radio
 * group. Both share the base class's myWebView field. runJs and loadUrlByType act on whichever
 * view that field holds, so the listener reassigns it on every switch. The completed list loads
 * the first time its tab is shown. Opening a survey starts DetailActivity for a result. RESULT_OK
 * reloads the list then shown and sets isUpdated, so the other list reloads when it is next shown.
 */
package com.sytavia.manager.more.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

/**
 * 问卷列表页面
 */
public class SurveyActivity extends BaseActivity {
	private MyWebView webView_prepare,webView_completed;
	private RadioGroup radioGroup;
	/** 是否为第一次显示已完成问卷*/
	private boolean isFirst = true;
	/** 标志是否更新页面数据*/
	private boolean isUpdated;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey);
		init();
		setWebView();
	}
	
	private void init(){
		FrameLayout content = (FrameLayout) this.findViewById(R.id.survey_content);
		webView_prepare	= (MyWebView) content.getChildAt(0);
		webView_completed	= (MyWebView) content.getChildAt(1);
		webView_completed.setVisibility(View.GONE);
		radioGroup = (RadioGroup) findViewById(R.id.survey_radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.survey_prepare){
					webView_prepare.setVisibility(View.VISIBLE);
					webView_completed.setVisibility(View.GONE);
					// Reassigned first so the reload below and later runJs calls reach the list
					// now shown.
					myWebView = webView_prepare;
				}else{
					webView_prepare.setVisibility(View.GONE);
					webView_completed.setVisibility(View.VISIBLE);
					myWebView = webView_completed;
					// The first visit loads the completed page fresh, so any pending reload is
					// dropped.
					if(isFirst){
						isFirst = false;
						loadUrlByType("page2/survey/surveypast");
						isUpdated = false;
					}
				}
				// A result from DetailActivity reloads only the list shown at that moment. The
				// other list reloads here when it is next shown.
				if(isUpdated){
					runJs("reloadData");
					isUpdated = false;
				}
			}
		});
	}
	
	private void setWebView(){
		// Each view gets its own bridge. The completed view is set up with no URL, and myWebView
		// ends on the pending view, which is the one first shown.
		myWebView=webView_completed;
		super.setWebView(null,new JavaScriptInterface());
		setLoadingBgWhite();
		myWebView=webView_prepare;
		super.setWebView("page2/survey/waitsurvey",new JavaScriptInterface());
		setLoadingBgWhite();
	}
	
	/**
	 * 添加调研
	 * @param v
	 */
	public void addButtonClick(View v){
		Intent intent = new Intent(_this,CommonWebViewActivity.class);
		intent.putExtra("title", getString(R.string.survey_add));
		intent.putExtra("url", "page2/survey/help");
		startActivity(intent);
		animationRightToLeft();
	}
	
	/**
	 * 页面回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
	        Intent data) { 
		if(resultCode  == Activity.RESULT_OK){ 
			runJs("reloadData");
			isUpdated = true;
		}
	}  
	
	class JavaScriptInterface extends BaseJSInterface{
		
		/**
		 * 显示问卷详情
		 * @param surveyId
		 * @param name
		 */
		@JavascriptInterface
		public void showDetail(String surveyId,String name){
			// Both id and name must be present. The name arrives base64-encoded from the page and
			// is decoded for the title, and the "class" extra lets DetailActivity build its result
			// intent.
			if(!Util.isEmptyOrNullJSString(surveyId) && !(Util.isEmptyOrNullJSString(name))){
				String name1 = Util.base64Decode(name);
				Intent intent = new Intent(activity,DetailActivity.class);
				intent.putExtra("surveyId", surveyId);
				intent.putExtra("name", name1);
				intent.putExtra("class", activity.getClass().getName());
				activity.startActivityForResult(intent,0);
				animationRightToLeft();
			}
		}
	}
	
}
