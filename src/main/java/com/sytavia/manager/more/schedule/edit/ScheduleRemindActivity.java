/*
 * Edits a reminder's time, count and interval and hands them back to the caller as RESULT_OK
 * extras. Values arrive as "remind_time", "remind_num" and "remind_interval" extras and fill the
 * three fields. The time picker is created on first use and writes into the time field; its result
 * replaces remind_time only when a picker exists at send time. Clearing drops both the picker and
 * remind_time, so sending right after a clear returns a null time.
 */
package com.sytavia.manager.more.schedule.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyTimePicker;
import com.sytavia.manager.tool.util.Util;

import java.util.Date;

public class ScheduleRemindActivity extends BaseActivity {
    private EditText view_time;
    private EditText view_num;
    private EditText view_interval;

    private MyTimePicker myTimePicker;
    private Date remind_time;
    private int remind_num;
    private int remind_interval;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_remind);
        init();
    }

    private void init() {
        view_time = (EditText) findViewById(R.id.schedule_add_remind_time);
        view_num = (EditText) findViewById(R.id.schedule_add_remind_num);
        view_interval = (EditText) findViewById(R.id.schedule_add_remind_interval);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            remind_time = (Date) bundle.get("remind_time");
            remind_num = bundle.getInt("remind_num");
            remind_interval = bundle.getInt("remind_interval");

            String time = Util.formatDate(remind_time, "yyyy-MM-dd HH:mm");
            view_time.setText(time);
            // A zero count or interval counts as not set and leaves the field blank.
            if (remind_num != 0) {
                view_num.setText(remind_num + "");
            }
            if (remind_interval != 0) {
                view_interval.setText(remind_interval + "");
            }
        }
    }

    public void timeButtonClick(View v) {
        if (myTimePicker == null) {
            myTimePicker = new MyTimePicker(this, view_time);
            myTimePicker.setAfterCurrent(true);
        }
        myTimePicker.show();
    }
    
    public void clearButtonClick(View v) {
        view_time.setText("");
        view_num.setText("");
        view_interval.setText("");
        // Without a picker, send keeps remind_time null until a new picker is opened.
        myTimePicker = null;
        remind_time = null;
    }

    @Override
    public void sendButtonClick(View v) {
        if (myTimePicker != null) {
            remind_time = myTimePicker.getResult();
        }
        // Both numbers are parsed from the trimmed field text with Util.toInt.
        remind_num = Util.toInt(view_num.getText().toString().trim());
        remind_interval = Util.toInt(view_interval.getText().toString().trim());
        
        // This intent only carries the extras back through setResult; the component it names is
        // not started here.
        Intent intent = new Intent(this, EditScheduleActivity.class);
        intent.putExtra("remind_time", remind_time);
        intent.putExtra("remind_num", remind_num);
        intent.putExtra("remind_interval", remind_interval);
        setResult(Activity.RESULT_OK, intent);
        finish();
        animationLeftToRight();
    }
}
