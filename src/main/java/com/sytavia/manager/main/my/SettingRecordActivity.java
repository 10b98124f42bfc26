/*
 * Shows the employee's record and lets the ID card number, duty and duty description be edited;
 * number, department and superior are only displayed. onCreate binds the views, shows loading and
 * requests the record through EmployeeInfoLoader with a listener built on this activity. Edits go
 * through a text editor for a result keyed by the row id. Saving posts the three editable values
 * through a reused send task.
 */
package com.sytavia.manager.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.data.EmployeeInfoLoader;
import com.sytavia.manager.entity.my.RecordEntity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.RequestParams;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.load.MessageSendTask;

public class SettingRecordActivity extends MenuActivity {

    RecordEntity record;

    TextView numberView;

    TextView cardView;

    TextView departmentView;

    TextView leaderView;

    TextView jobView;

    TextView jobDescView;

    private MessageSendTask saveTask;

    boolean loading = true;

    private ChatListener loadListener = new RecordLoadListener(this, this);

    /**
     * Clears the flag that blocks edits and saves; until then loading stays true.
     */
    static void finishLoading(SettingRecordActivity activity) {

        activity.loading = false;

    }

    /**
     * Copies the record into all six views; requires record to be non-null.
     */
    static void showRecord(SettingRecordActivity activity) {

        activity.numberView.setText(activity.record.getSerialNumber());

        activity.cardView.setText(activity.record.getIDCardNo());

        activity.departmentView.setText(activity.record.getDepartmentName());

        activity.leaderView.setText(activity.record.getSuperiorName());

        activity.jobView.setText(activity.record.getDuty());

        activity.jobDescView.setText(activity.record.getDutyDescription());

    }

    /**
     * Unlike the contact and education screens, loading and a missing record are reported with a
     * toast here, while a running save uses a tip.
     */
    public void itemClick(View view) {

        if (loading) {

            CommonUtil.showToast(this, this.getString(R.string.thread_loading));

        } else if (record == null) {

            CommonUtil.showToast(this, this.getString(R.string.load_activity_error));

        } else if (saveTask != null && saveTask.isRunning()) {

            CommonUtil.showTip(this, this.getString(R.string.save_loading));

        } else {

            TextView textView = (TextView) view.findViewWithTag("name");

            TextView valueView = (TextView) view.findViewWithTag("value");

            Intent intent = null;

            switch (view.getId()) {

                // Card and duty rows share one editor setup of length 20; the unbraced if adds
                // input_type 1 only for the card row.
                case R.id.record_bar_card:
                case R.id.record_bar_job: {

                    intent = new Intent(this, SettingEditTextActivity.class);

                    intent.putExtra("title", textView.getText().toString().trim());

                    intent.putExtra("value", valueView.getText().toString().trim());

                    if(view.getId()==R.id.record_bar_card)
                    intent.putExtra("input_type", 1);
                    intent.putExtra("length", 20);

                    break;
                }

                case R.id.record_bar_job_desc: {

                    intent = new Intent(this, SettingEditTextActivity.class);

                    intent.putExtra("title", textView.getText().toString().trim());

                    intent.putExtra("value", valueView.getText().toString().trim());

                    // The multi-line flag is passed as the string true, not a boolean extra, with
                    // a length of 100.
                    intent.putExtra("isMultiLine", "true");

                    intent.putExtra("length", 100);

                    break;
                }

                default:
                    break;

            }

            // Any row not listed above leaves the intent null and starts nothing.
            if (intent != null) {

                intent.putExtra("class", activity.getClass().getName());

                this.startActivityForResult(intent, view.getId());

                applyForwardTransition();

            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or empty results change nothing; otherwise the row whose id was the request
        // code gets the returned text in its value child.
        if (data != null && resultCode != RESULT_CANCELED) {

            TextView valueView = (TextView) findViewById(requestCode).findViewWithTag("value");

            valueView.setText(data.getExtras().getString("value"));

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_record);

        numberView = (TextView) findViewById(R.id.record_text_no);

        cardView = (TextView) findViewById(R.id.record_text_card);

        departmentView = (TextView) findViewById(R.id.record_text_deparment);

        leaderView = (TextView) findViewById(R.id.record_text_leader);

        jobView = (TextView) findViewById(R.id.record_text_job);

        jobDescView = (TextView) findViewById(R.id.record_text_job_desc);

        // The loading state shows before the request, and edits stay blocked until finishLoading
        // runs.
        this.showLoading();

        new EmployeeInfoLoader().loadRecordInfo(loadListener);

    }

    public void saveButtonClick(View view) {

        if (loading) {

            CommonUtil.showToast(this, this.getString(R.string.thread_loading));

        } else if (record == null) {

            CommonUtil.showToast(this, this.getString(R.string.load_activity_error));

        } else if (saveTask != null && saveTask.isRunning()) {

            // a save is already in progress

        } else {

            // The send task is created on the first save and reused, so its button and
            // RecordSaveListener are set once.
            if (saveTask == null) {

                saveTask = new MessageSendTask(activity);

                saveTask.setButton(view);

                saveTask.setListener(new RecordSaveListener(this));

            }

            // Only the editable fields are sent, each trimmed; number, department and superior are
            // not part of the request.
            RequestParams params = new RequestParams();

            params.put("IDCardNo", cardView.getText().toString().trim());

            params.put("Duty", jobView.getText().toString().trim());

            params.put("DutyDescription", jobDescView.getText().toString().trim());

            saveTask.send("Common/Employee/SetInitialInfo", params);

        }

    }

}
