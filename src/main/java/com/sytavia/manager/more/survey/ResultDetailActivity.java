/*
 * Shows the detail report for one option of one survey question. It uses the survey id, name,
 * question id and option id passed by ResultActivity. The bridge adds no methods beyond its base
 * class.
 */
package com.sytavia.manager.more.survey;

import android.os.Bundle;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

/**
 * 调研结果详情页面
 */
public class ResultDetailActivity extends BaseActivity {
	/**
	 * All four come only from the launching intent and stay null when it has no extras.
	 */
	private String surveyId,name,questionId,optionId;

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
			questionId = bundle.getString("questionId");
			optionId = bundle.getString("optionId");
		}
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		if(Util.isEmptyOrNullJSString(name)){
			title.setText(R.string.survey_result_title);
		}else{
			title.setText(name);
		}
	}
	
	private void setWebView(){
		// Every id is appended without a check, so a missing extra appears as the text "null",
		// e.g. "suyId=42&questionId=null&optionId=3".
		String obj = "suyId="+surveyId+"&questionId="+questionId+"&optionId="+optionId;
		super.setWebView("page2/survey/reportresultdetails",new JavaScriptInterface(),obj);
		setLoadingBgDefault();
	}
	
	class JavaScriptInterface extends BaseJSInterface{
	
	}

}
