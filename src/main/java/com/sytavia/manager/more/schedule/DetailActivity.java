/*
 * Shows the details of one schedule, identified by the "id" extra, in a web view, and reports
 * changes back through setResult, naming the activity given in the "class" extra. isUpdated
 * becomes true when a child screen returns RESULT_OK for request 1204, which also reloads the
 * page, or when the page reports a deletion. While it is true, leaving by the back key or the
 * cancel button sets RESULT_OK with the id and an "update" flag. deleteOver instead sends a
 * "delete" flag and finishes at once.
 */
package com.sytavia.manager.more.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.ScheduleJSInterface;

public class DetailActivity extends BaseActivity {
	
	private String id;
			
	private boolean isUpdated = false;
	
	/**
	 * This is the same code that the schedule list screens treat as "a schedule changed, reload".
	 */
	private static int requestCode_update = 1204;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_detail);
		init();
		setWebView();
	}
	
	private void init(){		
		Bundle b = getIntent().getExtras();
		if(b!=null){
			id = b.getString("id");
		}
	}
	
	/**
	 * Also called with a null view from onActivityResult, so the view parameter must stay unused.
	 */
	public void refreshButtonClick(View v){
		loadUrlByType("page2/plan/scheduledetails","scheduleId="+id);
	}
	
	class JavaScriptInterface extends ScheduleJSInterface{
		@Override
		@JavascriptInterface
		public void deleteOver() {
			isUpdated = true;
			// If the "class" extra is missing or names no class, the exception is swallowed and no
			// result is set, but the screen still closes.
			try{
				Bundle b = activity.getIntent().getExtras();
				Intent intent = new Intent(activity, Class.forName(b.getString("class")));
				intent.putExtra("id", DetailActivity.this.id);
				intent.putExtra("delete", true);
				activity.setResult(RESULT_OK, intent);
			}catch(Exception e){				
			}
			DetailActivity.this.finish();
			DetailActivity.this.animationLeftToRight();
		}
	}
	

	private void setWebView(){
		super.setWebView("page2/plan/scheduledetails", new JavaScriptInterface(), "scheduleId="+id);
		setLoadingBgWhite();
	}
		
	 @Override
	  public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Only the first key-up of the back key is handled, and only after a change. Otherwise the
	    // key goes straight to the base class.
	    if (isUpdated && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			try{
				Bundle b = getIntent().getExtras();
				Intent intent = new Intent(_this, Class.forName(b.getString("class")));
				intent.putExtra("id", id);
				intent.putExtra("update", true);
				setResult(RESULT_OK, intent);
			}catch(Exception e){				
			}
			finish();
			animationLeftToRight();
	    }
	    return super.onKeyUp(keyCode, event);
	 }

	 /**
	  * 取消按钮点击事件
	  */
	 @Override
	 public void cancelButtonClick(View v) {
		 if(isUpdated){
			try{
				Bundle b = getIntent().getExtras();
				Intent intent = new Intent(this, Class.forName(b.getString("class")));
				intent.putExtra("id", id);
				intent.putExtra("update", true);
				setResult(RESULT_OK, intent);
			}catch(Exception e){				
			}
		 }
		super.cancelButtonClick(v);
	 }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK && requestCode == requestCode_update){
			// Marks the schedule as changed, so leaving this screen still tells the caller to
			// refresh even if nothing else happens here.
			isUpdated = true;
			refreshButtonClick(null);
		}
	}
}
