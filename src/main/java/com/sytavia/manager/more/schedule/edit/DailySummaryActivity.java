/*
 * Edits the daily summary for one date (text plus attachments), loaded through ScheduleBll and
 * saved to "Common/Plan/SaveDailySummary". The date comes from the intent or falls back to today.
 * A date picker can change it, which clears the form and loads that date's summary. A shared
 * isRunning flag blocks saving and item taps while a load or save is in progress. runCount tags
 * each load so only the newest reply ends the loading state. dailyContent and
 * annexView.isUnchanged() decide whether there is anything to save and whether leaving needs a
 * confirm prompt. The save runs on a plain thread and reports back through a MyHandler, which
 * closes the screen on success.
 */
package com.sytavia.manager.more.schedule.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ScheduleBll;
import com.sytavia.manager.bll.StorageSpaceBll;
import com.sytavia.manager.entity.AnnexEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.schedule.DailyDetailEntity;
import com.sytavia.manager.more.schedule.MyCreateActivity;
import com.sytavia.manager.more.schedule.ScheduleTabActivity;
import com.sytavia.manager.tool.custom.AnnexView;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyDatePicker;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class DailySummaryActivity extends BaseActivity {
    private LabelValueView view_date;
    private EditText editText_content;
    private AnnexView annexView;

    private ScheduleBll bll;
    private StorageSpaceBll storageSpace;

    /**
     * Starts true, so nothing can be saved or tapped before the first load replies; add mode
     * clears it at once.
     */
    private boolean isRunning = true;
    /**
     * Read from the "isAdd" extra; when true, no summary is fetched.
     */
    private boolean isAdd = false;
    /**
     * Trimmed text as last loaded, compared with the current trimmed text to detect edits. It
     * changes only when a loaded entity has non-null content.
     */
    private String dailyContent = "";
    private String date;
    private MyDatePicker myDatePicker;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_daily_summary);
        
        init();
        storageSpace = new StorageSpaceBll();
        storageSpace.asynGetStorageSpace(_this);

        if (!isAdd) {
            getData();
        }
        else {
            isRunning = false;
            hideProgressBar();
        }
    }

    private void getData() {
        showProgressBar();
        isRunning = true;
        if (bll == null) {
            bll = new ScheduleBll();
        }
        
        // The pre-incremented runCount goes with the request, and the handler compares it with
        // msg.arg1.
        bll.GetDailyDetails(handler, 0, ++runCount, date);
    }

    private int runCount = 0;
    private MyHandler handler = new MyHandler(this) {
        @Override
        protected void dealMsg(Message msg) {
            // Older replies are dropped and leave isRunning and the progress bar alone. Picking
            // two dates quickly issues counts 1 and 2, and only the reply matching 2 ends loading.
            if (msg.arg1 == runCount) {
                if (msg.what == -1 && msg.obj != null) {
                    showErrorMsg(msg);
                }
                else if (msg.what == 0 && msg.obj != null) {
                    showInfo((DailyDetailEntity) msg.obj);
                }
                
                isRunning = false;
                hideProgressBar();
            }
            
            // Re-enabled for every reply, matching or not, after the date picker disabled it.
            editText_content.setEnabled(true);
        }
    };

    private void showInfo(DailyDetailEntity entity) {
        // A null entity clears the text and attachments. annexView is created in either branch, so
        // it always exists after showInfo.
        if (entity == null) {
            editText_content.setText("");
            if (annexView == null) {
                annexView = new AnnexView(this);
            }
            annexView.setAnnex(null);
        }
        else{
            if (entity.getContent() != null) {
                dailyContent = entity.getContent().trim();
                editText_content.setText(dailyContent);
                // Puts the cursor at the end of the loaded text.
                editText_content.setSelection(dailyContent.length());
            }
            
            List<AnnexEntity> list = entity.getAnnexList();
            if (annexView == null) {
                annexView = new AnnexView(this);
            }
            annexView.setAnnex(list);
        }
        
    }

    private void init() {
        editText_content = (EditText) findViewById(R.id.schedule_daily_content);
        
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isAdd = bundle.getBoolean("isAdd");
            date = bundle.getString("date");
        }
        
        view_date = (LabelValueView)findViewById(R.id.schedule_daily_date);
        Date d = Util.getDate(date);
        // An unparsable or missing date falls back to today, and the label shows the normalized
        // string.
        if (d == null) {
            d = new Date();
            date = Util.formatDate(new Date(), "yyyy-MM-dd");
        }
        view_date.setValue(date);
    }

    public void saveButtonClick(final View v) {
        // The flag is set before the checks, so a second tap during a save is ignored.
        if (isRunning == true) {
            return;
        }
        isRunning = true;

        String content = editText_content.getText().toString().trim();
        // With no change in text or attachments, the screen shows a toast and closes without
        // posting.
        if (content.equals(dailyContent) && (annexView == null || annexView.isUnchanged())) {
            Util.toast(_this, getString(R.string.schedule_daily_empty));
            finish();
            animationLeftToRight();
            isRunning = false;
            return;
        }
        
        final MyProgressDialog dialog = new MyProgressDialog(this);
        dialog.setCanCancel(true);
        // This local handler serves only the save and does not check runCount.
        final MyHandler handler = new MyHandler(this) {
            @Override
            protected void dealMsg(Message msg) {
                if (msg.what == -1) {
                    showErrorMsg(msg);
                }
                else if (msg.what == 0) {
                    Util.toast(_this, getString(R.string.schedule_daily_save_ok));
                    // MyCreateActivity callers get RESULT_OK with the date. Others get a new
                    // ScheduleTabActivity with the date, after any live instance is finished.
                    String className = getIntent().getExtras().getString("class");
                    if (!MyCreateActivity.class.getName().equals(className)) {
                        if (ScheduleTabActivity.instance != null && !ScheduleTabActivity.instance.isFinishing()) {
                            ScheduleTabActivity.instance.finish();
                        }

                        Intent intent = new Intent(_this, ScheduleTabActivity.class);
                        intent.putExtra("date", date);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(_this, MyCreateActivity.class);
                        intent.putExtra("date", date);
                        setResult(Activity.RESULT_OK, intent);
                    }

                    finish();
                    animationLeftToRight();
                }
                // Runs on both success and error: the dialog is closed, and the flag and the
                // button are restored.
                dialog.cancel();
                isRunning = false;
                v.setEnabled(true);
            }
        };
        dialog.show();
        v.setEnabled(false);
        
        new Thread() {
            @Override
            public void run() {
                // Text and date are read on the worker thread, and date takes the label's value,
                // so the saved date is the one shown.
                String content = editText_content.getText().toString().trim();
                PostParams params = new PostParams();
                date = view_date.getValue();
                params.add("date", date);
                params.add("content", content);
                // Removing the dashes turns a yyyy-MM-dd value into eight digits in yyyyMMdd form.
                params.add("coObjectId", date.replaceAll("-", ""));
                // Attachment add and remove lists are sent only when annexView exists.
                if (annexView != null) {
                    params.add("addAnnexList", annexView.getAddAnnexResult());
                    params.add("removeAnnexList", annexView.getRemoveAnnexResult());
                }
                Type type = new TypeToken<ResultEntity<String>>() {}.getType();
                ResultEntity<String> result = WebServer.hcPostData("Common/Plan/SaveDailySummary", params, type);
                // An error reply posts what -1 with the error as obj; otherwise an empty what 0
                // message.
                if (result.isError()) {
                    handler.sendMessage(-1, result.getError());
                }
                else {
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    // 拦截手机后退键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first back key release may show the discard prompt; otherwise default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (exit()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void cancelButtonClick(View v) {
        if (exit() == false) {
            super.cancelButtonClick(v);
        }
    }

    /**
     * Uses the same unchanged test as save: it returns false when nothing changed, so the caller
     * closes normally, and otherwise shows the discard dialog and returns true.
     */
    private boolean exit() {
        String content = editText_content.getText().toString().trim();
        if (content.equals(dailyContent) && (annexView == null || annexView.isUnchanged())) {
            return false;
        }
        new MyAlertDialog(this).setTitle(R.string.toast).setMessage(R.string.schedule_daily_cancel).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                animationRightToLeft();
            }
        }).setNegativeButton(R.string.cancel, null).show();
        return true;
    }

    public void itemClick(View v) {
        // Both taps are blocked with a toast while a load or save runs.
        if (isRunning == true) {
            Util.toast(_this, R.string.thread_loading);
            return;
        }

        if (v.getId() == R.id.add_annex_bar) {
            long size = storageSpace.getFreeSize(_this);
            // A size of -1 skips adding an attachment; any other value is handed to
            // annexView.start.
            if (size != -1) {
                if (annexView == null) {
                    annexView = new AnnexView(this);
                }
                annexView.start(0, size);
            }
        }
        else if (v.getId() == R.id.schedule_daily_date) {
            if (myDatePicker == null) {
                // Built once with the date at that moment; later taps reuse the same picker.
                myDatePicker = new MyDatePicker(this, date, new CallBackListener() {
                    @Override
                    public void callBack(String... params) {
                        // An empty callback result changes nothing.
                        if (params == null || params.length <= 0) {
                            return;
                        }
                        // date is updated first. A value different from the shown label clears the
                        // form, disables input until the load reply and fetches that date.
                        date = params[0];
                        if (!params[0].equals(view_date.getValue())) {
                            editText_content.setText("");
                            if (annexView != null) {
                                annexView.setAnnex(null);
                            }
                            editText_content.setEnabled(false);
                            view_date.setValue(date);
                            getData();
                        }
                    }
                }).hideClearBtn();
            }
            myDatePicker.show();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
