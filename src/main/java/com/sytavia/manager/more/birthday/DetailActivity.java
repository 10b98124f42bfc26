/*
 * Shows the birthday details for one type as a web page and sends the page's links on to group,
 * employee and contact screens. onCreate reads the type and an optional title, and setWebView
 * loads the page with "type=" plus that value. onActivityResult reruns the page's
 * initBirthdayDetail after a contact screen returns.
 */
package com.sytavia.manager.more.birthday;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.main.weibo.href.GroupActivity;
import com.sytavia.manager.more.customer.ContactDetailActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

public class DetailActivity extends BaseActivity {

	/**
	 * Stays empty when no type extra arrives, so the query is then just "type=".
	 */
	String type = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		
		TextView view_title = (TextView)findViewById(R.id.toolbar_title);
		view_title.setText(R.string.birthday_title);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("type")){
			type = bundle.getString("type");
			String title = bundle.getString("title");
			// The toolbar keeps the general birthday title unless a usable title was passed.
			if(!Util.isEmptyOrNullJSString(title)){
				view_title.setText(title);
			}
		}
		
		setWebView();
	}
	
	private void setWebView(){
		super.setWebView("page2/birthday/detail",new JavaScriptInterface(),"type="+type);
		setLoadingBgWhite();
	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // 1105 is the request code showContactDetails uses; only an OK result that carries extras
	  // makes the page run initBirthdayDetail again.
	  if(resultCode == RESULT_OK && requestCode == 1105){
		  if(data != null){
			  Bundle b = data.getExtras();
			  if(b != null){
				  runJs("initBirthdayDetail");
			  }
		  }
	  }
	 }
	
	class JavaScriptInterface extends BaseJSInterface{
		
		@JavascriptInterface
		public void stepToDeptOrGroup(String id,String type) {
			Intent i = new Intent(activity, GroupActivity.class);
			i.putExtra("id", id);
			i.putExtra("type", type);
			activity.startActivity(i);
			setAnimationRight();
		}
		
		@JavascriptInterface
		public void showContactDetails(String contactId,String name){
			Intent intent = new Intent(activity,ContactDetailActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			intent.putExtra("contactId", contactId);
			intent.putExtra("name",name);
			// Started for a result so the details can refresh when the contact screen returns.
			activity.startActivityForResult(intent, 1105);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public void stepToFrend(String id){
			Intent i = new Intent(activity, EmployeeActivity.class);
			i.putExtra("id", id);
			activity.startActivity(i);
			setAnimationRight();
		}
	}
	
	

}
