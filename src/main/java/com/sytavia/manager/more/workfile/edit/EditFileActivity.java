/*
 * Edits a work-file entry in a web page loaded with the id from the intent, and shows the name
 * extra as the toolbar title. The toolbar text button becomes Save, which runs the page's
 * WorkFileOperation.save. When the page calls updateOk, the title and text are returned to the
 * caller in an intent aimed at the class named by the class extra.
 */
package com.sytavia.manager.more.workfile.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

/**
 * 公用模块：工作档案->修改文件档案
 * Intent：id : String
 *  name : String
 *  class : (String)类名(必须有)
 */
public class EditFileActivity extends BaseActivity {
	private TextView view_title;
	private String id,name = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.toolbar_webview);
		init();
		setWebView();
	}
	/**初始化对象*/
	private void init(){
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			id = extras.getString("id");
			name = extras.getString("name");
		}
		
		view_title = (TextView) findViewById(R.id.toolbar_title);
		view_title.setText(name);

		TextView button_send = (TextView) findViewById(R.id.toolbar_btn_text);
		button_send.setVisibility(View.VISIBLE);
		button_send.setText(R.string.save);
	}
	/**点击保存事件*/
	@Override
	public void sendButtonClick(View view){
		runJs("WorkFileOperation.save");
	}

	/**
	 * 加载WebView
	 * */
	private void setWebView(){
		// The id is passed to the page as the query string "id=" followed by its value.
		super.setWebView("page2/workfile/fileeditor", new JavaScriptInterface(), "id="+id);
		setLoadingBgDefault();
	}
	/**
	 * wap调用程序内部的接口
	 */
	class JavaScriptInterface extends BaseJSInterface {
		/**
		 * Called from page script. Any exception, such as a missing class extra or an unknown
		 * class name, is swallowed, so the activity still finishes but without setting RESULT_OK.
		 */
		@JavascriptInterface
		public void updateOk(String title,String text) {
			try {
				String cl = activity.getIntent().getExtras().getString("class");
				Intent intent = new Intent(activity,Class.forName(cl));
				intent.putExtra("closeWindow", true);
				intent.putExtra("title", title);
				intent.putExtra("remark", text);
				activity.setResult(Activity.RESULT_OK, intent);
			} catch (Exception e) {}
			activity.finish();
			// Plays a slide-out animation when closing.
			activity.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		}
	}
}
