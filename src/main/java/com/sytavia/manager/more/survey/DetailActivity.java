/*
 * Shows one survey's details in a web page and routes the user to answering, results and sharing.
 * init reads surveyId and name from the launching intent, and setWebView then loads the details
 * page with the survey id as its query. The page calls back through the JavaScript bridge.
 * shareSurvey records whether a share key exists, and menuButtonClick reads that key to decide
 * whether to offer sharing. notifyUpdate, or an "update" extra arriving in onNewIntent, sets
 * isUpdated, so leaving through cancelButtonClick or the back key returns RESULT_OK to the calling
 * list.
 */
package com.sytavia.manager.more.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.DataIO;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 调研详情
 */
public class DetailActivity extends BaseActivity {
	/**
	 * surveyId and name come from the launching intent. shareKey is set only by the page through
	 * shareSurvey and stays null until then.
	 */
	private String surveyId,name,shareKey;
	/**
	 * Marks that answers may have changed, either from the page or from a returning
	 * QuestionActivity. It decides whether leaving reports RESULT_OK to the caller.
	 */
	private boolean isUpdated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_detail);
		isUpdated=false;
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
			title.setText(R.string.survey_detail_title);
		}else{
			title.setText(name);
		}
	}
	
	private void setWebView(){
		JavaScriptInterface jsInterface = new JavaScriptInterface();
		// With no survey id the page gets a null query; otherwise surveyId "42" gives "suyId=42".
		String obj = Util.isEmptyOrNullJSString(surveyId)?null:"suyId="+surveyId;
		super.setWebView("page2/survey/details",jsInterface,obj);
		setLoadingBgDefault();
	}
	
	/**
	 * 菜单按钮点击事件
	 * @param v
	 */
	@Override
	public void menuButtonClick(View v){
		List<MenuPop.MenuPopItem> data = new ArrayList<MenuPop.MenuPopItem>();
		data.add(new MenuPop.MenuPopItem(getString(R.string.survey_show_result),0));
		// The share entry appears only after the page has reported a non-empty key with sharing
		// allowed.
		if(!Util.isEmptyOrNullJSString(shareKey)){
			data.add(new MenuPop.MenuPopItem(getString(R.string.share),1));
		}
		data.add(new MenuPop.MenuPopItem(getString(R.string.refresh),2));
		MenuPop pop = new MenuPop(_this, v, data, new MenuPop.CallBack() {
			@Override
			public void callback(int which) {
				if(which == 0){
					Intent intent = new Intent(_this,ResultActivity.class);
					intent.putExtra("surveyId", surveyId);
					intent.putExtra("name", name);
					startActivity(intent);
					animationRightToLeft();
				}else if(which == 1){
					// The share link joins the app's base URL with the key, e.g. key "abc" gives
					// APPFONT_URL + "Survey?id=abc".
					String url = CONSTANT.APPFONT_URL+"Survey?id="+shareKey;
					SharePop sharePop = new SharePop(_this);
					sharePop.show(url, name, null, null);
				}else{
					runJs("reloadData");
				}
			}
		});
		pop.show();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	
	@Override
	public void cancelButtonClick(View v){
		if(isUpdated){
			try{
				// SurveyActivity.showDetail passes its own class name as the "class" extra. The
				// result intent is built from it so the caller's onActivityResult sees RESULT_OK
				// and reloads its list.
				String className = this.getIntent().getExtras().getString("class");
				Intent intent = new Intent(this,Class.forName(className));
				intent.putExtra("id", surveyId);
				intent.putExtra("update", true);
				this.setResult(Activity.RESULT_OK, intent);
			}catch(Exception ex){
				
			}
			
		}
		this.finish();
		this.animationLeftToRight();
	}
	
	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event){
		// Back is intercepted only when an update must be reported, so the result is set before
		// finishing; otherwise the default handling runs alone.
		if (isUpdated && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.cancelButtonClick(null);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		// QuestionActivity.back brings this activity to the top with an "update" extra. A true
		// value marks the survey changed and reloads the page data.
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			if(bundle.getBoolean("update")){
				isUpdated = true;
				runJs("reloadData");
			}
		}
		super.onNewIntent(intent);
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		
		/**
		 * Opens the answering screen at the chosen question. The index arrives as a string and is
		 * parsed by QuestionActivity.
		 */
		@JavascriptInterface
		public void showQuestion(String questionId,String index){
			Intent intent = new Intent(activity,QuestionActivity.class);
			intent.putExtra("surveyId", surveyId);
			intent.putExtra("name", name);
			intent.putExtra("index", index);
			intent.putExtra("questionId", questionId);
			startActivity(intent);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public void notifyUpdate(){
			isUpdated = true;
			// The key uses the same user and survey pattern as the answer-time keys, hashed to a
			// decimal string, for example "surveytime_7_42".hashCode(). Clearing it resets the
			// stored survey time after a submission.
			String key = "surveytime_"+LoginSession.getInstance().getUserId()+"_"+surveyId;
			new DataIO().emptyTime(key.hashCode()+"");
		}
		
		@JavascriptInterface
		public void shareSurvey(String _shareKey,String _summary,String canShare){
			// The key is kept only when the page passes the exact string "true" for canShare.
			// Anything else clears it, which hides the share menu entry.
			if("true".equals(canShare)){
				shareKey = _shareKey;
			}else{
				shareKey = null;
			}
		}
	}

}
