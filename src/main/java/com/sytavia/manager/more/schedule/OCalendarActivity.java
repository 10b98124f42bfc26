/*
 * Shows a month calendar page in a web view and returns the picked day to the caller. The page's
 * query is built from the launching extras: querymodel, id sent as eid, and the year, month and
 * day of the "date" extra. cal tracks the month shown in the title. The left and right buttons
 * move cal and run the page's month scripts together. When the page calls setDate with a
 * 10-character date, that date goes back as RESULT_OK to the class named in the "class" extra, and
 * the screen closes.
 */
package com.sytavia.manager.more.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

import java.util.Calendar;

public class OCalendarActivity extends BaseActivity {

	private TextView title;
	
	/**
	 * Starts at the current moment and is moved to the passed date when that date can be applied.
	 */
	private Calendar cal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_ocalendar);
		setWebView();
	}
	
	private void setWebView(){
		StringBuilder params = new StringBuilder();
		cal = Calendar.getInstance();
		// A missing bundle, or a date that Calendar.setTime cannot take, throws here and is
		// ignored. The parameters already appended are kept, and cal stays on the current month.
		try{
		Bundle bundle = getIntent().getExtras();
		if(bundle.containsKey("querymodel")){
			params.append("&querymodel="+bundle.getString("querymodel"));
		}
		if(bundle.containsKey("id")){
			params.append("&eid="+bundle.getString("id"));
		}
		cal.setTime(Util.getDate(bundle.getString("date")));
		if(cal!=null){
			// MONTH is 0-based, so one is added. For example, a date in March appends month=3.
			params.append("&year="+cal.get(Calendar.YEAR)+"&month="+(cal.get(Calendar.MONTH)+1)+"&day="+cal.get(Calendar.DAY_OF_MONTH));

		}
		
		}catch(Exception e){
			
		}
		if(params.length() != 0)
			params.deleteCharAt(0);
		title = (TextView) findViewById(R.id.toolbar_title);
		setTitle();
		super.setWebView("page2/plan/ocalendar",new JavaScriptInterface(),params.toString());
		
		setLoadingBgWhite();
	}
	
	@Override
	public void sendButtonClick(View v) {
		if(v.getId() == R.id.toolbar_btn_left){
			// The title month and the page month move in separate steps, so each button must
			// change both of them by the same amount.
			runJs("schedule.preEvent");
			cal.add(Calendar.MONTH, -1);
		}else if(v.getId() == R.id.toolbar_btn_right){
			runJs("schedule.nextEvent");
			cal.add(Calendar.MONTH, 1);
		}
		setTitle();
	}
	
	private void setTitle(){
		title.setText(String.format(getString(R.string.schedule_ocalendar), cal.get(Calendar.YEAR),(cal.get(Calendar.MONTH) + 1)));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	
	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public void setDate(String date,String type){			
			// Only a full yyyy-MM-dd value is accepted. Any other call leaves the picker open.
			if(date != null && date.length() == 10){
				try{
					Bundle b = OCalendarActivity.this.getIntent().getExtras();
					// The result intent names the caller given in "class". If the class cannot be
					// found, no result is set and the caller gets the default cancelled result,
					// though the picker still closes.
					Intent intent = new Intent(activity, Class.forName(b.getString("class")));
					intent.putExtra("date", date);
					activity.setResult(RESULT_OK, intent);
				}catch(Exception e){				
				}				
				OCalendarActivity.this.finish();
				OCalendarActivity.this.animationLeftToRight();
			}
		}
	
	}
}
