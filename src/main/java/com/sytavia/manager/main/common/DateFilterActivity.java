/*
 * Lets the user choose an optional start and end date, prefilled from the caller's extras, and
 * returns both strings when sent. sendButtonClick accepts the range only when both fields are
 * empty or both are filled, and rejects an end date before the start. itemClick opens a date
 * picker bound to the tapped field's value view, creating each picker on first use and reusing it
 * afterwards.
 */
package com.sytavia.manager.main.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyDatePicker;
import com.sytavia.manager.tool.util.Util;

import java.util.Date;

/**
 * 选择时间段界面
 * @ClassName: DateFilterActivity
 */
public class DateFilterActivity extends BaseActivity {
	private LabelValueView start;
	private LabelValueView end;
	private MyDatePicker startPicker;
	private MyDatePicker endPicker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_filter);
		start = (LabelValueView) findViewById(R.id.date_filter_start);
		end = (LabelValueView) findViewById(R.id.date_filter_end);
		String tempStart = getIntent().getStringExtra("start");
		String tempEnd = getIntent().getStringExtra("end");
		if(!Util.isEmptyOrNullJSString(tempStart)){
			start.setValue(tempStart);
		}
		if(!Util.isEmptyOrNullJSString(tempEnd)){
			end.setValue(tempEnd);
		}
	}
	@Override
	public void sendButtonClick(View v){
		// Exactly one filled field is rejected with a toast naming the missing side; both empty
		// passes and returns two empty strings.
		if(start.getValue().length()==0&&end.getValue().length()!=0){
			Util.toast(_this, R.string.date_filter_start_empty);
		}else if(start.getValue().length()!=0&&end.getValue().length()==0){
			Util.toast(_this, R.string.date_filter_end_empty);
		}else{
			if(start.getValue().length()!=0&&end.getValue().length()!=0){
				Date startDate = Util.getDate(start.getValue());
				Date endDate = Util.getDate(end.getValue());
				// If Util.getDate returns null for either value, the order check is skipped; equal
				// dates pass, because only an end strictly before the start is rejected.
				if(startDate!=null&&endDate!=null){
					if(endDate.getTime()<startDate.getTime()){
						Util.toast(_this, R.string.date_filter_end_error);
						return;
					}
				}
			}
			try {
				String className = getIntent().getExtras().getString("class");
				Intent intent = new Intent(_this, Class.forName(className));
				intent.putExtra("start", start.getValue());
				intent.putExtra("end", end.getValue());
				setResult(RESULT_OK, intent);
				// The screen closes only when the result intent was built; if the "class" extra
				// can't be resolved, the screen stays open.
				finish();
				animationLeftToRight();
			} catch (Exception e) {
			}
		}
	}
	public void itemClick(View v){
		// Any view other than the start field is treated as the end field.
		if(v.getId()==R.id.date_filter_start){
			if(startPicker==null){
				startPicker = new MyDatePicker(this, start.getValueView());
			}
			startPicker.show();
		}else{
			if(endPicker==null){
				endPicker = new MyDatePicker(this, end.getValueView());
			}
			endPicker.show();
		}
	}
}
