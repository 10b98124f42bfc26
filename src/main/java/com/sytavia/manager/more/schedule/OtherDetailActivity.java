/*
 * Shows one employee's schedule for a single day, switching between a list web page, a timeline
 * web page and a native map view. The employee id, name and day come from the launching intent.
 * The day is kept as a "yyyy-MM-dd" string in date. Each path that changes it (a swipe or the
 * calendar picker result) rebuilds the toolbar title through setShowTime, then passes the new day
 * to the page with runJs("changeDate") or to the map view. On leaving, a set update flag returns
 * RESULT_OK with "update" to the activity class named in the "class" extra.
 */
package com.sytavia.manager.more.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.map.ScheduleMapView;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.MoveableButton;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.ScheduleJSInterface;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.Util;

import java.util.Calendar;
import java.util.Date;

public class OtherDetailActivity extends BaseActivity {
	/**
	 * showMode is the mode on screen and showHtml is the web page currently loaded; setting
	 * showHtml to 0 marks the page stale, so the next switch to list or timeline reloads it.
	 */
	private int showMode = R.id.schedule_mode_list,showHtml = R.id.schedule_mode_list;
	private RadioGroup bar_mode;
	private ArrowButton view_time;
	
	private String employId,employName,date;
	private CheckBox btn_change,btn_fitlter;
	private ScheduleMapView scheduleMapView;
	private ScheduleFilterView filterView;
	private JavaScriptInterface jsInterface;
	/**
	 * Set by a 1207 result; this flag or jsInterface.isUpdated decides whether leaving reports an
	 * update to the caller.
	 */
	public boolean isUpdated = false;
	private static final String queryModel = "TeamModel";
	/**
	 * Fixed when the activity is created; used as the day when a returned result carries no date.
	 */
	private final String today = Util.formatDate(new Date(), "yyyy-MM-dd");   
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_other_detail);
		// init must run before setWebView, because getParams_2 reads the employId and date that
		// init takes from the intent.
		init(); 
		setWebView();
	} 
	
	private void init(){ 
		view_time = (ArrowButton) findViewById(R.id.toolbar_title);  
		  
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.containsKey("employId")){
			employName = bundle.getString("name");
			employId = bundle.getString("employId");
		}
		
		if(bundle != null && bundle.containsKey("date")){
			date = bundle.getString("date"); 
		}
		 
		// setShowTime needs view_time, found above; it also replaces a missing or unparseable date
		// with today's.
		setShowTime();
		
		btn_change = (CheckBox) findViewById(R.id.schedule_mode_map);
		bar_mode = (RadioGroup) findViewById(R.id.schedule_mode_bar);
		bar_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeMode(checkedId);
			}
		});
		
		//筛选  
		btn_fitlter = (CheckBox) findViewById(R.id.toolbar_btn_filter); 
		// The constructor looks up the same toolbar checkbox and attaches the popup listener
		// itself; hidePending(true) removes the pending type option and stops the OK button from
		// hiding the mode bar.
		filterView = new ScheduleFilterView(this);
		filterView.hidePending(true);
		
		//地图按钮
		new MoveableButton(btn_change, 0, true, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeTimeMapMode(v); 
			}
		});
	} 
	
	private void setShowTime(){  
		// Calendar.MONTH is zero-based, so March is 2 and prints as 3; DAY_OF_WEEK runs from 1
		// (Sunday) to 7, so subtracting 1 indexes the week array from 0.
		Date d = Util.getDate(date);
		if(d == null){
			d = new Date();
			// The string is reset as well, so later parsing and the page parameters see a valid
			// day.
			date = Util.formatDate(new Date(), "yyyy-MM-dd");
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		
		String[] week = getResources().getStringArray(R.array.week); 
		String title_week = week[c.get(Calendar.DAY_OF_WEEK) - 1];
		
		view_time.setTitle(String.format(getString(R.string.schedule_title_date), 
				c.get(Calendar.MONTH) + 1, 
				c.get(Calendar.DAY_OF_MONTH),
				title_week));
	} 
	
	private void setWebView(){
		myWebView = (MyWebView) findViewById(R.id.mywebview);
		setLoadingBgWhite();
		
		jsInterface = new JavaScriptInterface();
		
		// The first load uses only the date and employee parameters, with no filter parameters
		// appended.
		super.setWebView("page2/plan/othersschedule", jsInterface, getParams_2());
		
		if (myWebView.getRefreshableView() != null) {
			// A swipe to the right steps back one day and a swipe to the left steps forward one
			// day.
			myWebView.getRefreshableView().setOnTouchListener(new SwipTouchListener(new SwipTouchListener.SwipListener() {
				
				@Override
				public void swip(boolean isSwipToRight) {
					changeDate(!isSwipToRight);
				}
			}));
		}
	}
	
	/** 获取网页参数 */
	private String getParams_2(){
		// Builds the query from the current fields, for example
		// "queryModel=TeamModel&date=…&empId=42"; a value the Util check treats as empty is left
		// out.
		String params="queryModel=" + queryModel;
		
		if(!Util.isEmptyOrNullJSString(date)){
			params += "&date=" + date;
		}
		if(!Util.isEmptyOrNullJSString(employId)){
			params += "&empId=" + employId;
		}
		
		return params;
	}
	
	class JavaScriptInterface extends ScheduleJSInterface{
		
		@Override
		protected boolean dealExtMessage(Message msg) {
			// Message 0 is posted by showMapBtn: the page's string "true" (in any case) shows the
			// map button and anything else hides it; every message still goes on to the
			// superclass.
			if(msg.what == 0){
				boolean showMapBtn = "true".equalsIgnoreCase(msg.obj.toString());
				if(showMapBtn){
					btn_change .setVisibility(View.VISIBLE);
				}else{
					btn_change .setVisibility(View.GONE);
				}
			}
			return super.dealExtMessage(msg);
		}
		
		@JavascriptInterface
		public void showMapBtn(String isVisible){
			// Posted through handler instead of touching btn_change here, because
			// JavaScript-interface calls run on a WebView background thread and views must change
			// on the UI thread.
			handler.sendMessage(0, isVisible);
		}
	}
	
	private void changeDate(boolean isAddDay){
		Date d = Util.getDate(date);
		// An unparseable date falls back to today, and the step is taken from there.
		if(d == null) d=new Date();
		
		// A calendar-day step, so daylight-saving changes neither skip nor repeat a day.
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.DAY_OF_MONTH, isAddDay ? 1 : -1);
		d = c.getTime();
		
		date = Util.formatDate(d, "yyyy-MM-dd");
		
		setShowTime();
		runJs("changeDate",date);
	} 
	
	public void typeButtonClick(View v){
		// Request code 1201 routes the picked day back to onActivityResult; the picker also
		// receives this class's name.
		Intent intent = new Intent(_this, OCalendarActivity.class);
		if(!Util.isEmptyOrNullString(date)){
			intent.putExtra("date", date);
		}
		
		intent.putExtra("class", _this.getClass().getName()); 
		startActivityForResult(intent, 1201);
		animationRightToLeft();
	}
	
	public void changeTimeMapMode(View v){
		// A checked button leads to timeline mode and an unchecked one to map mode; changeMode
		// then sets the checked state itself (false for timeline, true for map).
		if(btn_change.isChecked()){
			changeMode(R.id.schedule_mode_time);
		}else{
			changeMode(R.id.schedule_mode_map);
		}
	}
	
	/**
	 * 切换行程显示模式 列表、时间轴、地图
	 * @param id 列表、时间轴、地图 按钮
	 */
	private void changeMode(int id){
		// Picking the mode already shown does nothing; last is kept so the timeline branch can
		// tell whether it came from the map.
		if(showMode == id) return;
		int last = showMode;
		showMode = id;
		if(showMode == R.id.schedule_mode_list){	//列表
			btn_fitlter.setVisibility(View.VISIBLE);
			if(scheduleMapView != null){
				scheduleMapView.hide();
			}
			// The page reloads only when another page is loaded or showHtml was reset to 0, and
			// the current filter parameters are appended to the reload.
			if(showHtml != R.id.schedule_mode_list) {
				showHtml = R.id.schedule_mode_list;
				loadUrlByType("page2/plan/othersschedule", getParams_2() + filterView.getFilterParams());
			}
			btn_change .setVisibility(View.GONE);
			btn_change.setChecked(false);
		}else if(showMode == R.id.schedule_mode_time){	//时间轴
			btn_fitlter.setVisibility(View.VISIBLE);
			if(scheduleMapView != null){
				scheduleMapView.hide();
			}
			if(showHtml != R.id.schedule_mode_time){
				showHtml = R.id.schedule_mode_time;
				loadUrlByType("page2/plan/timeshaftlist", getParams_2() + filterView.getFilterParams());
			}
			// Coming from the map keeps the map button visible in timeline mode; from the list it
			// is hidden.
			if(last != R.id.schedule_mode_map){
				btn_change .setVisibility(View.GONE);
			}
			btn_change.setChecked(false); 
		}else{	//地图
			btn_fitlter.setVisibility(View.GONE);
			// The map view is built on its first use and handed to jsInterface; later entries show
			// it again and pass the current date to refreshIfNotify.
			if(scheduleMapView == null){
				scheduleMapView = new ScheduleMapView(_this);
				jsInterface.setScheduleMapView(scheduleMapView);
				scheduleMapView.init(employId,employName,date,btn_change);
			}else{
				scheduleMapView.show(); 
				scheduleMapView.refreshIfNotify(date);
			}
			btn_change .setVisibility(View.VISIBLE);
			btn_change.setChecked(true);
		} 
		
	}
	
	public void employeeWeiboClick(View v){
		Intent i = new Intent(this, EmployeeActivity.class);
		i.putExtra("id", employId);
		startActivity(i);
		animationRightToLeft();
	}
	
	@Override
	public void cancelButtonClick(View v) {
		// Any failure, such as missing extras or an unknown class name, is swallowed, so the
		// screen still closes through the superclass.
		if(isUpdated || jsInterface.isUpdated){
			try {  
				String className = getIntent().getExtras().getString("class");
				
				Intent intent = new Intent(this, Class.forName(className));
				intent.putExtra("update", true); 
				setResult(RESULT_OK, intent);
			} catch (Exception e) {  
			} 
		}
		
		super.cancelButtonClick(v);
	}
	
	@Override 
	protected void onDestroy() {
		// Each lifecycle call reaches the map view only once that view exists.
		if(scheduleMapView != null) scheduleMapView.onDestroyView();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if(scheduleMapView != null) scheduleMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if(scheduleMapView != null) scheduleMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		if(scheduleMapView != null) scheduleMapView.onStop();
		super.onStop();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back with an update sets the result, finishes and plays the left-to-right animation; the
		// superclass's onKeyUp is still called afterwards in both cases.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
			if(isUpdated || jsInterface.isUpdated){
				try {  
					String className = getIntent().getExtras().getString("class");
					
					Intent intent = new Intent(_this, Class.forName(className));
					intent.putExtra("update", true); 
					setResult(RESULT_OK, intent);
				} catch (Exception e) {  
				} 
				finish();
				animationLeftToRight();
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			if(requestCode == 1201 && data != null){
				if(data != null){
					if(data.getExtras() != null){ 
						String _date = data.getExtras().getString("date");
						// A result without a date means today; a result with the same day as the
						// current one changes nothing.
						if(_date == null)_date = today;
						
						if(!_date.equals(date)){
							date = _date;
							
							setShowTime();
							
							// In map mode, the map refreshes now and showHtml is set to 0, so the
							// page reloads with the new day once the map is left; otherwise the
							// page changes day through JavaScript and the map is told to refresh
							// on its next show.
							if(showMode == R.id.schedule_mode_map){
								showHtml = 0;
								if(scheduleMapView != null){
									scheduleMapView.refresh(date);
								}
							}else{
								runJs("changeDate",date);
								if(scheduleMapView != null){
									scheduleMapView.notifyUpdated();
								}
							} 
						}
					} 
				}
			}else if(requestCode == 1207 && data != null){
				// A 1207 result marks the screen as updated, makes the page stale and refreshes
				// the map for the current day.
				isUpdated = true;
				showHtml = 0;
				if(date == null) date = today;
				if(scheduleMapView != null){
					scheduleMapView.refresh(date);
				}
			}
		}
	}
}
