/*
 * Runs a survey's answering page one question at a time, with native previous, next and directory
 * buttons driven by the page. The page reports its position through setInfo or hidePageBtn. These
 * bridge calls run off the UI thread, so they post handler messages and dealExtMessage changes the
 * buttons there. Navigation buttons call Answer.pagePre, Answer.pageNext or Answer.save and set
 * isUpdated. Back and cancel ask the page through Answer.keyback, which answers via keyback.
 * back() returns to DetailActivity with the update flag. Answer time is stored per user and survey
 * through DataIO.
 */
package com.sytavia.manager.more.survey;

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

public class QuestionActivity extends BaseActivity {
	private String questionId,surveyId,name;
	/**
	 * Position of the current question as reported by the page. It is sent in the initial query
	 * and in Answer.pageTo.
	 */
	private int index;
	private TextView button_last,button_next,button_dir;
	/**
	 * Set by any navigation or close. back() passes it to DetailActivity as "update", which
	 * reloads and reports the change to the survey list.
	 */
	private boolean isUpdated;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_each_detail);
		init();
		setWebView();
	}

	private void init(){
		isUpdated = false;
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			surveyId = bundle.getString("surveyId");
			questionId = bundle.getString("questionId");
			name = bundle.getString("name");
			index = Util.toInt(bundle.getString("index"));
		}
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		if(Util.isEmptyOrNullJSString(name)){
			title.setText(R.string.survey_detail_title);
		}else{
			title.setText(name);
		}
		button_last = (TextView) findViewById(R.id.survey_each_detail_last);
		button_next = (TextView) findViewById(R.id.survey_each_detail_next);
		button_dir = (TextView) findViewById(R.id.survey_each_detail_dir);
		// Previous starts disabled until the page's first setInfo reports a previous question.
		button_last.setEnabled(false);
		button_next.setEnabled(true);
		button_dir.setEnabled(true);
	}
	
	//加载url
	private void setWebView(){
		JavaScriptInterface js = new JavaScriptInterface();
		// The query carries the stored answer time so the page can continue timing. For example,
		// index 0, surveyId "42" and a stored time "120" give "index=0&suyId=42&usedTime=120".
		// getSurveyTime reads the surveyId field, so init must run first.
		String obj = "index="+index+"&suyId="+surveyId+"&usedTime="+js.getSurveyTime();
		if(!Util.isEmptyOrNullJSString(questionId)){
			obj +="&questionId="+questionId;
		}
		super.setWebView("page2/survey/answer",js, obj);
		setLoadingBgWhite();
	}
	
	/**
	 * 保存
	 * @param v
	 */
	public void saveButtonClick(View v){
		new MyAlertDialog(this).setItems(R.array.survey_save, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen position in the survey_save array is passed to the page as a string,
				// e.g. "0" for the first entry.
				runJs("Answer.save",which+"");
			}
		}).show();
	}
	
	/**
	 * 上题
	 * @param v
	 */
	public void pageLast(View v){
		isUpdated = true;
		runJs("Answer.pagePre");
	}
	
	/**
	 * 目录
	 * @param v
	 */
	public void pageDir(View v){
		isUpdated = true;
		// The answers are saved before the directory opens, because the user may jump to another
		// question from there.
		runJs("Answer.save","false");
		Intent intent = new Intent(_this,DirectoryActivity.class);
		// Reorder-to-front reuses an existing DirectoryActivity, so its onNewIntent receives the
		// current question id.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("surveyId", surveyId);
		intent.putExtra("questionId", questionId);
		intent.putExtra("name", name);
		startActivity(intent);
		animationRightToLeft();
	}
	
	/**
	 * 下题
	 * @param v
	 */
	public void pageNext(View v){
		isUpdated = true;
		runJs("Answer.pageNext");
	}
	
	/**
	 * 系统返回键,表头的返回
	 */
	@Override
	public void cancelButtonClick(View v){
		// The page decides how to leave: Answer.keyback calls back into keyback with whether
		// answers changed.
		runJs("Answer.keyback");
	}
	
	private void back(){
		Intent intent = new Intent(_this,DetailActivity.class);
		// CLEAR_TOP with SINGLE_TOP removes this activity and any others above DetailActivity. The
		// intent goes to the existing DetailActivity's onNewIntent instead of creating a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("questionId", questionId);
		intent.putExtra("update", isUpdated);
		startActivity(intent);
		animationLeftToRight();
	}
	
	/**
	 * 系统返回键
	 */
	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event){
		boolean bln = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.runJs("Answer.keyback");
			// Returning true consumes the back key, so the activity is not finished before the
			// page replies.
			bln = true;
		}else{
			bln = super.onKeyUp(keyCode, event);
		}
		return bln;
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			String id = bundle.getString("questionId");
			// Intents without a question id are ignored. Otherwise the page jumps to the given
			// question and index.
			if(!Util.isEmptyOrNullJSString(id)){
				questionId = id;
				index = Util.toInt(bundle.getString("index"));
				runJs("Answer.pageTo",questionId,index+"");
				isUpdated = true;
			}
		}
		super.onNewIntent(intent);
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		
		@Override
		protected boolean dealExtMessage(Message msg){
			boolean bln = true;
			// Message 0 comes from hidePageBtn and disables both paging buttons. Message 1 comes
			// from setInfo with flags in the order previous, next, directory. Other messages go to
			// the base handler.
			if(msg.what==0){
				button_last.setEnabled(false);
				button_next.setEnabled(false);
			}else if(msg.what==1 && msg.obj!=null){
				Boolean[] objs = (Boolean[]) msg.obj;
				button_last.setEnabled((Boolean)objs[0]);
				button_dir.setEnabled((Boolean)objs[2]);
				button_next.setEnabled(true);
				// When a next question exists the button shows the next label. On the last
				// question it shows the finishing label but stays enabled.
				if((Boolean)objs[1]){
					button_next.setText(R.string.survey_next);
				}else{
					button_next.setText(R.string.survey_over);
				}
			}else{
				bln = super.dealExtMessage(msg);
			}
			return bln;
		}
		
		@Override
		@JavascriptInterface
		public void closeWindow(boolean isRefreshLast){
			isUpdated = true;
			back();
		}
		
		@JavascriptInterface
		public void hidePageBtn(){
			this.handler.sendEmptyMessage(0);
		}
		
		/**
		 * 设置页面信息
		 * @param _id
		 * @param lastId
		 * @param nextId
		 * @param _index 当前index
		 * @param total 总页数
		 */
		@JavascriptInterface
		public void setInfo(String _id,String lastId,String nextId,int _index,int total){
			questionId = _id;
			index = _index;
			boolean last = !Util.isEmptyOrNullJSString(lastId);
			boolean next = !Util.isEmptyOrNullJSString(nextId);
			// The directory is offered only when the survey has more than one question; total 1
			// gives false.
			boolean dir = total>1;
			Boolean[] objs = new Boolean[]{last,next,dir};
			this.handler.sendMessage(1, objs);
		}
		
		@JavascriptInterface
		public void keyback(String _isUpdated){
			// The page passes a string; only "true", in any case, shows the prompt to save, exit
			// or cancel. Any other value returns at once.
			boolean _isUpdated1 = _isUpdated.equalsIgnoreCase("true");
			if(_isUpdated1){
				new MyAlertDialog(_this).setTitle(R.string.toast)
						.setMessage(R.string.survey_exit)
						.setPositiveButton(R.string.save, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,int which){
								runJs("Answer.save","true");
							}
						})
						.setNeutralButton(R.string.exit,new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,int which){
								back();
							}
						})
						.setNegativeButton(R.string.abolish,null)
						.show();
			}else{
				back();
			}
		}
		
		/**
		 * 保存调研答题时间
		 * @param time
		 */
		@JavascriptInterface
		public void saveSurveyTime(String time){
			// Uses the same key as getSurveyTime and DetailActivity.notifyUpdate. Time saved here
			// is read when the page reopens and cleared by notifyUpdate.
			String key = "surveytime_"+LoginSession.getInstance().getUserId()+"_"+surveyId;
			new DataIO().saveTime(key.hashCode()+"", time);
		}
		
		/**
		 * 获取调研答题时间
		 * @return
		 */
		@JavascriptInterface
		public String getSurveyTime(){
			String key = "surveytime_"+LoginSession.getInstance().getUserId()+"_"+surveyId;
			return new DataIO().getTime(key.hashCode()+"");
		}
	}

}
