/*
 * Shows the "copied to me" schedule page for one day in a web view and keeps the selected
 * yyyy-MM-dd date in step between the native title and the page. The date comes from the launching
 * intent, or defaults to today in setShowTime. Swipes move it one day at a time through
 * changeDate, and the calendar picker (request 1201) sets it directly; each change redraws the
 * title and calls the page's changeDate script. The public static isRequireRefresh flag asks for a
 * page reload on the next onResume, and a RESULT_OK for request 1204 reloads at once.
 */
package com.sytavia.manager.more.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ScheduleBll;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.ScheduleJSInterface;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.Util;

import java.util.Calendar;
import java.util.Date;

public class CopyToMeActivity extends BaseActivity {

	/**
	 * 是否需要刷新
	 */
	public static boolean isRequireRefresh = false;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_copy);
		init();
		setWebView();		
		// Cleared after the first load so that a request left over from an earlier instance does
		// not reload the page again on the first onResume.
		isRequireRefresh = false;
	}
	
	private ArrowButton view_time;
			
	/**
	 * 用于存储当前日期
	 */
	private String date;
	
	private void init(){		
		view_time = (ArrowButton) findViewById(R.id.toolbar_title);		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			date = bundle.getString("date");
		}
		setShowTime();
	}
	
	private void setShowTime(){
		Date d = Util.getDate(date);
		// When parsing gives null, today is used and also written back to date, so the page and
		// later day steps work from the same value.
		if(d == null){
			d = new Date();
			date = Util.formatDate(new Date(), "yyyy-MM-dd");
		}	
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		String[] week = getResources().getStringArray(R.array.week);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives a 0-based index: a
		// Wednesday (4) reads week[3]. MONTH is 0-based, which is why one is added below.
		String title_week = week[c.get(Calendar.DAY_OF_WEEK)-1];			
		view_time.setTitle(String.format(getString(R.string.schedule_title_date), 
				(c.get(Calendar.MONTH) + 1),
				(c.get(Calendar.DAY_OF_MONTH)),title_week));
	}

	private void setWebView(){
		
		myWebView = (MyWebView) findViewById(R.id.mywebview);
		
		//设置白色背景
		setLoadingBgWhite();
		
		String params = "";		
		if(!Util.isEmptyOrNullJSString(date)) {
			params = "date=" + date;					
		}	
	
		ScheduleJSInterface jsInterface = new ScheduleJSInterface();		
		super.setWebView("page2/plan/copytome",jsInterface, params);
		
		if(myWebView.getRefreshableView()!= null)
			myWebView.getRefreshableView().setOnTouchListener(new SwipTouchListener(new SwipTouchListener.SwipListener(){
				public void swip(boolean isSwipToRight) {
					// A swipe to the right steps back one day and a swipe to the left steps
					// forward.
					changeDate(!isSwipToRight);
				}
			}));
	}
	
	private void changeDate(boolean isAdd){
		Date d = Util.getDate(date);
		if(d == null)
			d = new Date();
		// 一天
		int day = 1;
		if(!isAdd){
			day = -day;
		}
		// A calendar-day step, so daylight-saving changes neither skip nor repeat a day.
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.DAY_OF_MONTH, day);
		Date d1 = c.getTime();
		// Calendar.add rolls over month and year ends, so stepping forward from the last day of a
		// month gives the 1st of the next month.
		date = Util.formatDate(d1, "yyyy-MM-dd");
		setShowTime();
		runJs("changeDate", date);		
	}
		
	public void typeButtonClick(View v){
		Intent intent = new Intent(_this,OCalendarActivity.class);
		if(!Util.isEmptyOrNullString(date))
		intent.putExtra("date", date);
		// The picker uses this class name to build its result intent.
		intent.putExtra("class", _this.getClass().getName());
		// The picker answers in onActivityResult under 1201, with the chosen day in the "date"
		// extra.
		startActivityForResult(intent, 1201);
		animationRightToLeft();
	}
	
	/**
	 * 添加日程
	 * @param v
	 */
	public void addButtonClick(View v){
		new ScheduleBll().addBtnClick(_this, v, date, true);
	}
	
	private void reloadHtml(){
		runJs("reloadData");
	}
	
	@Override
	protected void onResume() {
		if(isRequireRefresh){
			isRequireRefresh = false;
			reloadHtml();
		}
		super.onResume();
	}
		
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void  onActivityResult  (int requestCode, int resultCode, Intent data){
		// Cancelled results are ignored. Request 1204 reloads the whole page, while request 1201
		// only moves it to the returned date.
		if(resultCode == RESULT_OK){ 
			if(requestCode == 1204){
				//行程处理				
				reloadHtml();
			}else if(requestCode == 1201){
				if(data != null){
					Bundle bundle = data.getExtras();
					if(bundle != null && bundle.containsKey("date")){
						date = bundle.getString("date");
						setShowTime();						
						runJs("changeDate", date);
					}					
				}
			}		
		}
	}	
	
}
