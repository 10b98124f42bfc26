/*
 * Shows the overall statistics web page with a date menu above it. The title menu jumps to the
 * personal (1), category (2) and sale (3) statistics screens, reusing an existing instance if one
 * is open. The page calls stepToTotalDetail to open the detail screen for an id.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.DateMenuView;
import com.sytavia.manager.tool.custom.MenuCheckPop;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.MyLog;

/**
 * 统计界面（总的）
 */
public class StatisticsTotalActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_statistics_date);
		
		init();
		
		setWebView();
	}
	
	private ArrowButton view_title;
	
	private void init(){
		view_title=(ArrowButton)findViewById(R.id.toolbar_title);
		view_title.setTitle(R.string.statistics_total_title);
		
		// The date menu is built with this activity and shown as soon as the screen is set up.
		new DateMenuView(this).show();
	}
	
	private void setWebView() {
		super.setWebView("page2/customer/statistics/total", new JavaScriptInterface());
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public void stepToTotalDetail(String id,String date){
			MyLog.i("stepToTotalDetail");
			Intent intent=new Intent(_this, StatisticsTotalDetailActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			animationRightToLeft();
		}
	}
	
	public void typeButtonClick(View v){
		new MenuCheckPop(_this,view_title,getResources().getStringArray(R.array.statistics_title),new MenuCheckPop.CallBack() {
			@Override
			public void callback(int which) {
				Class goClass=null;
				// Index 0 has no case, and neither does any other index outside 1 to 3. In those
				// cases goClass stays null and the menu choice does nothing.
				switch (which) {
				case 1:
					goClass=StatisticsPersonalActivity.class;
					break;
				case 2:
					goClass=StatisticsTypeActivity.class;
					break;
				case 3:
					goClass=StatisticsSaleActivity.class;
					break;
				}
				if(goClass!=null){
					Intent intent=new Intent(_this, goClass);
					// REORDER_TO_FRONT reuses an already open statistics screen instead of
					// creating another one on the stack.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					animationRightToLeft();
				}
			}
		}).setAutoWidth(2).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the base class; no request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
