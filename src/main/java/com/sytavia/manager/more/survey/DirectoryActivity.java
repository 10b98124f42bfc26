/*
 * Shows a survey's question list in a web page and lets the user jump to a question.
 * QuestionActivity.pageDir opens this screen with reorder-to-front, so an existing instance
 * receives fresh extras in onNewIntent and passes the current question id to the page's
 * filterchange. Choosing a question, or pressing refresh, sends the id back to the running
 * QuestionActivity, which moves there with Answer.pageTo.
 */
package com.sytavia.manager.more.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

/**
 * 问卷目录页面
 */
public class DirectoryActivity extends BaseActivity {

	private String surveyId,questionId,name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_dir);
		init();
		setWebView();
	}
	
	private void init(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			surveyId = bundle.getString("surveyId");
			questionId = bundle.getString("questionId");
			name = bundle.getString("name");
		}
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		if(Util.isEmptyOrNullJSString(name)){
			title.setText(R.string.survey_dir_title);
		}else{
			title.setText(name);
		}
	}
	
	//加载url
	private void setWebView(){
		// Builds the query from whichever ids are present. surveyId "42" and questionId "7" give
		// "&suyId=42&questionId=7", and the leading '&' is then dropped to leave
		// "suyId=42&questionId=7". With neither id present the query is empty.
		StringBuilder sb = new StringBuilder();
		if(!Util.isEmptyOrNullJSString(surveyId)){
			sb.append("&suyId="+surveyId);
		}
		if(!Util.isEmptyOrNullJSString(questionId)){
			sb.append("&questionId="+questionId);
		}
		if(sb.length()>0){
			sb.deleteCharAt(0);
		}
		super.setWebView("page2/survey/questionlist",new JavaScriptInterface(), sb.toString());
		setLoadingBgWhite();
	}
	
	/**
	 * send问卷目录
	 */
	@Override
	protected void onNewIntent(Intent intent){
		// Each arrival from QuestionActivity replaces the stored question id, so refresh later
		// returns to that question.
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			questionId = bundle.getString("questionId");
			runJs("filterchange",questionId);
		}
		super.onNewIntent(intent);
	}
	
	/**
	 * 刷新
	 * @param v
	 */
	public void refreshButtonClick(View v){
		Intent intent = new Intent(_this,QuestionActivity.class);
		// Reorder-to-front reuses the running QuestionActivity, whose onNewIntent receives the
		// question id instead of a new instance starting.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("questionId", questionId);
		startActivity(intent);
		animationLeftToRight();
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		/**
		 * 显示问卷详情
		 * @param questionId
		 * @param index
		 */
		@JavascriptInterface
		public void showQuestion(String questionId,String index){
			Intent intent = new Intent(_this,QuestionActivity.class);
			// Like refreshButtonClick, this reuses the existing QuestionActivity, so its
			// onNewIntent navigates the page to this question and index.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("questionId", questionId);
			intent.putExtra("index", index);
			startActivity(intent);
			animationLeftToRight();
		}
	}
}
