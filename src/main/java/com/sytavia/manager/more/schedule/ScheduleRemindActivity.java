/*
 * Lets the user edit a schedule reminder's time, repeat count and interval. onCreate fills three
 * fields from the caller's extras, and the time button opens a date-time picker bound to the time
 * field. The send button returns the edited values to the caller as a result and closes.
 */
package com.sytavia.manager.more.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.schedule.edit.EditScheduleActivity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.custom.DateTimePicker;

import java.util.Date;

public class ScheduleRemindActivity extends MenuActivity{

	private EditText remindTimeEdit;
	private EditText remindNumEdit;
	private EditText remindIntervalEdit;

	private Date remindTime;
	private int remindNum;
	private int remindInterval;
	
	private DateTimePicker timePicker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.schedule_remind);
		
		remindTimeEdit = (EditText) findViewById(R.id.schedule_add_remind_time);
		remindNumEdit = (EditText) findViewById(R.id.schedule_add_remind_num);
		remindIntervalEdit = (EditText) findViewById(R.id.schedule_add_remind_interval);

		Bundle bundle = this.getIntent().getExtras();  
		if(bundle != null) {
			
			// The time is read as a serialized Date, and missing int extras read as 0.
			this.remindTime = (Date)bundle.get("remind_time");
			this.remindNum = bundle.getInt("remind_num");
			this.remindInterval = bundle.getInt("remind_interval");

            String currentTime = CommonUtil.formatDate(remindTime,
                    "yyyy-MM-dd HH:mm");
			remindTimeEdit.setText(currentTime);
            // A count or interval of 0 leaves its field empty rather than showing "0".
            if(remindNum!=0){
                remindNumEdit.setText(remindNum + "");
            }
            if(remindInterval!=0){
                remindIntervalEdit.setText(remindInterval + "");
            }
		}
	}
	
	//发送
	public void sendButtonClick(View view) {
		// The picker exists only after the time button was pressed; otherwise the time that was
		// passed in is returned unchanged.
		if (timePicker != null) {
			remindTime = timePicker.getDate();
		}
		
        remindNum = CommonUtil.toInt(
                remindNumEdit.getText().toString().trim());
        
        remindInterval = CommonUtil.toInt(
                remindIntervalEdit.getText().toString().trim());
		
		// Although the intent names EditScheduleActivity, it is used only as result data for
		// setResult; nothing is started.
		Intent intent = new Intent(ScheduleRemindActivity.this,EditScheduleActivity.class);
		intent.putExtra("remind_time",remindTime);
		intent.putExtra("remind_num", remindNum);
        intent.putExtra("remind_interval", remindInterval);

		setResult(RESULT_OK, intent);
		finish();
		applyBackTransition();
	}

	//选择时间
	public void timeButtonClick(View view) {
		
		// The picker is created and initialised once and then reused on later taps.
		if (timePicker == null) {
			timePicker = new DateTimePicker(ScheduleRemindActivity.this,remindTimeEdit);
			timePicker.init();
		}
		timePicker.show();
		
	}
}
