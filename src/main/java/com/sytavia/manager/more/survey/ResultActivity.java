/*
 * Shows a survey's result report in a web page loaded with the survey id from the launching
 * intent. When the page reports a chosen question and option, the bridge opens
 * ResultDetailActivity with the same survey id and name plus those two ids.
 */
package com.sytavia.manager.more.survey;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

/**
 * 调研结果页面
 */
public class ResultActivity extends BaseActivity {
	private String surveyId,name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		init();
		setWebView();
	}
	
	private void init(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			surveyId = bundle.getString("surveyId");
			name = bundle.getString("name");
		}
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		if(Util.isEmptyOrNullJSString(name)){
			title.setText(R.string.survey_result_title);
		}else{
			title.setText(name);
		}
	}
	
	private void setWebView(){
		// With no survey id the page gets a null query; otherwise it gets "suyId=" followed by the
		// id.
		String obj = Util.isEmptyOrNullJSString(surveyId)?null:"suyId="+surveyId;
		super.setWebView("page2/survey/reportresult",new JavaScriptInterface(),obj);
		setLoadingBgWhite();
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public void showResultDetail(String suyId,String questionId,String optionId){
			Intent intent = new Intent(activity,ResultDetailActivity.class);
			intent.putExtra("surveyId", surveyId);
			intent.putExtra("name", name);
			intent.putExtra("questionId", questionId);
			intent.putExtra("optionId", optionId);
			startActivity(intent);
			animationLeftToRight();
		}
	}

}
