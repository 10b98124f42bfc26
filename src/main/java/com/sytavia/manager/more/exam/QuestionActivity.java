/*
 * Shows one exam question in a web page and lets the user step between questions, jump to the
 * question list, or leave with or without saving. The Java buttons only ask the page to act,
 * through runJs on Answer functions. The page reports back through the JavaScript interface; for
 * example, setInfo passes the current question and its neighbours, which updates questionId, index
 * and the buttons. isUpdated records any navigation or change and is passed to DetailActivity on
 * return. Time used is stored per user and exam under a hashed key. It is read into the page URL
 * at start and saved when the page calls saveExamTime.
 */
package com.sytavia.manager.more.exam;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.DataIO;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.Util;

/**
 * 考试题目详情 页
 */
public class QuestionActivity extends BaseActivity {
	
	private String examId;
	private String name;
	private String questionId;
	private int index;
	private boolean isUpdated;
	
	private TextView button_last, button_next,button_dir;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_each_detail);
		
		init();
		
		setWebView();
	}
	
	private void init(){
		isUpdated = false;
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			examId = bundle.getString("examId");
			questionId = bundle.getString("questionId");
			name = bundle.getString("name");
			
			index = Util.toInt(bundle.getString("index"));
		}
		
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		if (Util.isEmptyOrNullJSString(name)) {
			title.setText(R.string.exam_detail_title);
		} else {
			title.setText(name);
		}
		
		button_last = (TextView)findViewById(R.id.exam_each_detail_last);
		button_next = (TextView)findViewById(R.id.exam_each_detail_next);
		button_dir = (TextView) findViewById(R.id.exam_each_detail_dir);
		
		// Previous starts disabled until the page's first setInfo reports the real neighbours.
		button_last.setEnabled(false);
		button_next.setEnabled(true);
		button_dir.setEnabled(true);
	}
	
	private void setWebView() {
		JavaScriptInterface js = new JavaScriptInterface();
		// usedTime restores the stored time. Index 2 and examId 5 give index=2&examId=5&usedTime=
		// followed by the stored value, plus &questionId= when a question was given.
		String params = "index=" + index + "&examId=" + examId + "&usedTime=" + js.getExamTime();
		if (!Util.isEmptyOrNullJSString(questionId)) {
			params += "&questionId=" + questionId;
		}
		super.setWebView("page2/exam/answer", new JavaScriptInterface(), params);
		setLoadingBgWhite();
	}
	
	/**
	 * 跳到上一题
	 * 
	 * @param view
	 */
	public void pageLast(View view) {
		isUpdated = true;
		runJs("Answer.pagePre");
	}

	/**
	 * 跳到目录
	 * 
	 * @param view
	 */
	public void pageDir(View view) {
		isUpdated = true;
		// The page is asked to save with false before the directory opens. REORDER_TO_FRONT reuses
		// a running DirectoryActivity, which then only refilters.
		runJs("Answer.save","false");
		Intent intent = new Intent(_this, DirectoryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("examId", examId);
		intent.putExtra("questionId", questionId);
		intent.putExtra("name", name);
		startActivity(intent);
		animationRightToLeft();
	}

	/**
	 * 跳到下一题
	 * 
	 * @param view
	 */
	public void pageNext(View view) {
		isUpdated = true;
		runJs("Answer.pageNext");
	}

	@Override
	public void cancelButtonClick(View view){
		// The page decides how to leave: it answers by calling keyback with whether there are
		// unsaved changes.
		runJs("Answer.keyback");
	}
	
	private void back(){
		Intent intent = new Intent(_this, DetailActivity.class);
		// CLEAR_TOP with SINGLE_TOP returns to the existing DetailActivity and closes the
		// activities above it. This intent reaches its onNewIntent, where the update extra
		// triggers a reload.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("questionId", questionId);
		intent.putExtra("update", isUpdated);
		startActivity(intent);
		animationLeftToRight();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			runJs("Answer.keyback");
			// Returning true consumes the key, so the activity is not closed before the page
			// answers through keyback.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			String id = bundle.getString("questionId");
			
			if(!Util.isEmptyOrNullJSString(id)){
				questionId = id;
				index = Util.toInt(bundle.getString("index"));
				// The page moves to the question picked in the directory rather than reloading.
				runJs("Answer.pageTo", questionId, index + "");
				isUpdated = true;
			}
		}
		super.onNewIntent(intent);
	}

	class JavaScriptInterface extends BaseJSInterface {

		@Override
		protected boolean dealExtMessage(Message msg){
			boolean deal = true;
			
			// Message 0 comes from hidePageBtn and disables previous and next, leaving the
			// directory button as it is.
			if(msg.what == 0){
				button_last.setEnabled(false);
				button_next.setEnabled(false);
			}else if(msg.what == 1 && msg.obj != null){
				// {有上一题, 有下一题, 题数大于1}
				Boolean[] b = (Boolean[]) msg.obj;
				
				button_last.setEnabled(b[0]);
				button_dir.setEnabled(b[2]);
				
				// On the last question next stays enabled but is relabelled with exam_over.
				button_next.setEnabled(true);
				if(b[1]){
					button_next.setText(R.string.exam_next);
				}else{
					button_next.setText(R.string.exam_over);
				}
			}else{
				// Other codes, and code 1 without an array, go to the base handler.
				deal = super.dealExtMessage(msg);
			}
			return deal;
		}
		
		@Override
		@JavascriptInterface
		public void closeWindow(boolean isRefreshLast) {
			// isRefreshLast is not read; closing always reports an update.
			QuestionActivity.this.isUpdated = true;
			QuestionActivity.this.back();
		}
		
		@JavascriptInterface
		public void hidePageBtn(){
			// JavaScript interface methods run off the UI thread, so button changes are posted to
			// the handler and applied in dealExtMessage.
			handler.sendEmptyMessage(0);
		}
		
		@JavascriptInterface
		public void setInfo(String _id, String lastId, String nextId, int _index, int total){
			QuestionActivity.this.questionId = _id;
			QuestionActivity.this.index = _index;
			boolean last = !Util.isEmptyOrNullJSString(lastId);
			boolean next = !Util.isEmptyOrNullJSString(nextId);
			boolean dir = total > 1;
			Boolean[] b = {last, next, dir};
			
			handler.sendMessage(1, b);
		}
		
		@JavascriptInterface
		public void keyback(String _isUpdated){
			boolean isUpdated = _isUpdated.equalsIgnoreCase("true");
			
			if(isUpdated){
				// Save asks the page to save with true, Exit returns without saving, and the
				// negative button only closes the dialog.
				new MyAlertDialog(QuestionActivity.this._this).setTitle(R.string.toast)
				.setMessage(R.string.exam_exit).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						QuestionActivity.this.runJs("Answer.save", "true");
					}
				}).setNeutralButton(R.string.exit, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						QuestionActivity.this.back();
					}
				}).setNegativeButton(R.string.abolish, null).show();
			}else{
				QuestionActivity.this.back();
			}
		}
		
		@JavascriptInterface
		public void saveExamTime(String time){
			// This key is shared with DetailActivity.notifyUpdate, which clears it. For example,
			// user 9 and exam 5 store the time under the hash of examtime_9_5.
			String id = "examtime_" + LoginSession.getInstance().getUserId() + "_" + examId;
			new DataIO().saveTime(String.valueOf(id.hashCode()), time);
		}
		
		@JavascriptInterface
		public String getExamTime(){
			String id = "examtime_" + LoginSession.getInstance().getUserId() + "_" + examId;
			return new DataIO().getTime(String.valueOf(id.hashCode()));
		}
	}
}
