/*
 * Shows one exam's details in a web page that opens with the examId extra. The title is the name
 * extra, or a default string when it is empty. The page calls showQuestion to open
 * QuestionActivity on a question, and notifyUpdate to mark the exam changed and clear its stored
 * answer time. When QuestionActivity comes back here with update=true, onNewIntent sets isUpdated
 * and reloads the page. If isUpdated is set on leaving, a RESULT_OK intent carrying the exam id
 * and update=true is returned to the caller.
 */
package com.sytavia.manager.more.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.DataIO;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.Util;

/**
 * 考试详情 页
 */
public class DetailActivity extends BaseActivity {
	
	private String examId;
	private String name;
	private boolean isUpdated;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_detail);
		
		isUpdated = false;
		
		init();
		
		setWebView();
	}
	
	private void init(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			examId = bundle.getString("examId");
			name = bundle.getString("name");
		}
		
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		if (Util.isEmptyOrNullJSString(name)) {
			title.setText(R.string.exam_detail_title);
		} else {
			title.setText(name);
		}
	}

	private void setWebView() {
		String params = null;
		// Without an exam id the page is loaded with null params instead of an empty examId pair.
		if (!Util.isEmptyOrNullJSString(examId)) {
			params = "examId=" + examId;
		}
		super.setWebView("page2/exam/details", new JavaScriptInterface(), params);
		setLoadingBgDefault();
	}
	
	public void refreshButtonClick(View view) {
		runJs("reloadData");
	}
	
	@Override
	public void cancelButtonClick(View view){
		if(isUpdated){
			try{
				// The caller passes its own class name in the class extra. If the extras are
				// missing, the name is missing or the class cannot be loaded, the exception is
				// swallowed and no result is set, but the activity still finishes.
				String _class = getIntent().getExtras().getString("class");
				Intent intent = new Intent(this, Class.forName(_class));
				intent.putExtra("id", examId);
				intent.putExtra("update", true);
				setResult(RESULT_OK, intent);
			}catch(Exception e){}
		}
		
		finish();
		animationLeftToRight();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is intercepted only when something changed, so that leaving by back also
		// delivers the update result.
		if(isUpdated && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			cancelButtonClick(null);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		Bundle bundle = intent.getExtras();
		// QuestionActivity.back sends update=true here whenever answers were navigated or changed,
		// so the details page is refreshed in place.
		if(bundle != null && bundle.getBoolean("update")){
			isUpdated = true;
			refreshButtonClick(null);
		}
		super.onNewIntent(intent);
	}

	class JavaScriptInterface extends BaseJSInterface{

		@JavascriptInterface
		public void showQuestion(String questionId, String index) {
			Intent intent = new Intent(activity, QuestionActivity.class);
			intent.putExtra("examId", examId);
			intent.putExtra("name", name);
			intent.putExtra("index", index);
			intent.putExtra("questionId", questionId);
			DetailActivity.this.startActivity(intent);
			DetailActivity.this.animationRightToLeft();
		}
		
		@JavascriptInterface
		public void notifyUpdate(){
			DetailActivity.this.isUpdated = true;
			
			// This is the same key QuestionActivity hashes in saveExamTime and getExamTime.
			// Clearing it resets the usedTime read when the answer page next opens.
			String id = "examtime_" + LoginSession.getInstance().getUserId() + "_" + examId;
			new DataIO().emptyTime(String.valueOf(id.hashCode()));
		}
	}
}
