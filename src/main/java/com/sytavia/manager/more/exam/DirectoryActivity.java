/*
 * Lists an exam's questions in a web page and can mark the current questionId.
 * QuestionActivity.pageDir opens it with FLAG_ACTIVITY_REORDER_TO_FRONT, so a running instance is
 * brought forward. Its onNewIntent then hands the new questionId to the page's filterchange
 * function instead of reloading. Picking a question in the page reorders QuestionActivity back to
 * the front, and its onNewIntent jumps to that question.
 */
package com.sytavia.manager.more.exam;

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
 * 考试题目目录 页
 */
public class DirectoryActivity extends BaseActivity {
	
	private String examId;
	private String name;
	private String questionId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_dir);
		
		init();
		
		setWebView();
	}
	
	private void init(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			examId = bundle.getString("examId");
			questionId = bundle.getString("questionId");
			name = bundle.getString("name");
		}
		
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		if (Util.isEmptyOrNullJSString(name)) {
			title.setText(R.string.exam_dir_title);
		} else {
			title.setText(name);
		}
	}

	private void setWebView() {
		StringBuilder params = new StringBuilder();
		if (!Util.isEmptyOrNullJSString(examId)) {
			// Each pair is appended with a leading &, then the first character is dropped. For
			// example, examId 7 and questionId 3 give &examId=7&questionId=3, which is sent as
			// examId=7&questionId=3. With neither value, params stays empty.
			params.append("&examId=" + examId);
		}
		if (!Util.isEmptyOrNullJSString(questionId)) {
			params.append("&questionId=" + questionId);
		}
		if(params.length() > 0){
			params.deleteCharAt(0);
		}
		
		super.setWebView("page2/exam/questionlist", new JavaScriptInterface(), params.toString());
		setLoadingBgWhite();
	}
	
	public void refreshButtonClick(View view){
		
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			questionId = bundle.getString("questionId");
			runJs("filterchange", questionId);
		}
		super.onNewIntent(intent);
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		
		@JavascriptInterface
		public void showQuestion(String questionId, String index) {
			// Only questionId and index are sent, and these are the two extras
			// QuestionActivity.onNewIntent reads.
			Intent intent = new Intent(DirectoryActivity.this._this, QuestionActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("questionId", questionId);
			intent.putExtra("index", index);
			DirectoryActivity.this.startActivity(intent);
			DirectoryActivity.this.animationLeftToRight();
		}
	}
}
