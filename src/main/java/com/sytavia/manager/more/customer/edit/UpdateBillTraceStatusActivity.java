/*
 * Screen that changes a bill trace's status and can post a comment at the same time, with emoticon
 * input. init parses the JSON list in the "data" extra into parallel names and ids arrays and
 * shows the name whose id matches the incoming stateId; the status picker returns an index into
 * those arrays. sendButtonClick starts one or two CustomerBll requests on the shared handler,
 * which waits until all have answered before re-enabling the button and, if none failed, finishing
 * with RESULT_OK.
 */
package com.sytavia.manager.more.customer.edit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.CustomerBll;
import com.sytavia.manager.entity.IdNameEntity;
import com.sytavia.manager.main.my.SettingSpinnerActivity;
import com.sytavia.manager.tool.custom.FaceView;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.util.FaceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改单据执行状态
 *
 */
public class UpdateBillTraceStatusActivity extends BaseActivity {
    private EditText view_content;
    private LabelValueView view_status;
    private FaceView faceView;
    private FaceUtils faceUtils;
    /**
     * Set when sending starts and cleared only once the handler sees every request finished, so
     * repeated taps send nothing.
     */
    private boolean isSaving = false;
    /**
     * The first button pressed is kept so the handler can enable it again.
     */
    private View button;
    private MyProgressDialog dialog;
    private String interunitId = "";
    private String billTraceId = "";//单据跟踪Id
    private String stateId = "";
    /**
     * names and ids share indexes; both stay null without extras, which makes itemClick do
     * nothing.
     */
    private String[] names;
    private String[] ids;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_bill_trace_state_update);
        init();
        setFaceView();
    }

    /**
     * 初始化参数
     */
    private void init() {
        view_content = (EditText) findViewById(R.id.customer_bt_intro);
        view_status = (LabelValueView) findViewById(R.id.customer_bt_status);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            interunitId = bundle.getString("interunitId");
            billTraceId = bundle.getString("billTraceId");
            stateId = bundle.getString("stateId");

            String dataStr = bundle.getString("data");
            List<IdNameEntity> data = null;
            // Missing or malformed JSON is caught and treated as an empty list.
            try {
                Type type = new TypeToken<java.util.List<IdNameEntity>>() {
                }.getType();
                data = new Gson().fromJson(dataStr, type);
            } catch (Exception e) {
            }
            if (data == null) {
                data = new ArrayList<IdNameEntity>();
            }
            // An empty list gets one entry with id "", so the picker always has a choice; e.g. no
            // states yields a single no_setting item.
            if (data.size() == 0) {
                IdNameEntity e = new IdNameEntity();
                e.setName(getString(R.string.no_setting));
                e.setId("");
                data.add(e);
            }
            int num = data.size();
            this.names = new String[num];
            ids = new String[num];
            // Shown when no entry's id equals stateId.
            String name = getString(R.string.no_setting);
            for (int i = 0; i < num; i++) {
                IdNameEntity e = data.get(i);
                names[i] = e.getName();
                ids[i] = e.getId();
                if (e.getId() != null && e.getId().equals(stateId)) {
                    name = e.getName();
                }
            }
            view_status.setValue(name);

        }
    }

    /**
     * 添加表情
     */
    private void setFaceView() {
        ImageView button_face = (ImageView) findViewById(R.id.customer_bt_face);
        faceView = new FaceView(this);
        faceView.setFaceImgBtn(button_face);
        faceUtils = new FaceUtils(this, view_content);
        faceView.setFaceUtils(faceUtils);
        faceView.setViewClickedToCloseFace(view_content);
    }


    /**
     * 提交状态修改，有内容时同时发表评论
     *
     * @param v
     */
    @Override
    public void sendButtonClick(View v) {
        if (!isSaving) {
            isSaving = true;
            dialog = new MyProgressDialog(this);
            dialog.setCanCancel(true);
            dialog.show();
            if (button == null) {
                button = v;
            }
            button.setEnabled(false);
        } else {
            return;
        }

        // Each round starts from a reset count; the total is 2 when comment text exists, 1
        // otherwise, e.g. "done" sends the status update plus the comment and the screen waits for
        // both replies.
        handler.reset();
        CustomerBll bll = new CustomerBll();
        String content = view_content.getText().toString().trim();
        if (content.length() > 0) {
            handler.setTotalNum(2);
            bll.updateBillTraceState(handler, interunitId, billTraceId, stateId);
            bll.writeComment(handler, content, billTraceId);
        } else {
            handler.setTotalNum(1);
            bll.updateBillTraceState(handler, interunitId, billTraceId, stateId);
        }
    }

    /**
     * Created with the activity; isShowError, from MyHandler, limits a round to its first error,
     * and once isExeOver reports the round complete the button, dialog and isSaving are restored,
     * closing the screen only when no error was shown.
     */
    private MyHandler handler = new MyHandler(this) {
        @Override
        protected void dealMsg(Message msg) {
            if (msg.what == -1 && !isShowError) {
                showErrorMsg(msg);
                isShowError = true;
            }
            if (isExeOver()) {
                if (button != null) {
                    button.setEnabled(true);
                }
                dialog.cancel();
                dialog = null;
                isSaving = false;
                if (!isShowError) {
                    try {
                        // A missing "class" extra or unknown class is swallowed, so the screen
                        // still finishes without setting a result.
                        String className = getIntent().getExtras().getString("class");
                        Intent itent = new Intent(_this, Class.forName(className));
                        setResult(RESULT_OK, itent);
                    } catch (Exception e) {

                    }
                    finish();
                    animationLeftToRight();
                }
            }
        }
    };

    public void itemClick(View v) {
        if (names != null) {
            Intent intent = new Intent(this, SettingSpinnerActivity.class);
            intent.putExtra("array", names);
            intent.putExtra("title", view_status.getLabel());
            intent.putExtra("value", view_status.getValue());
            intent.putExtra("class", _this.getClass().getName());
            startActivityForResult(intent, view_status.getId());
            animationRightToLeft();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED || data == null) {
            return;
        }
        if (requestCode == view_status.getId()) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                view_status.setValue(bundle.getString("value"));
                int index = bundle.getInt("index");
                // The index chooses both the shown name, which replaces the returned value, and
                // the stateId sent on the next save.
                view_status.setValue(this.names[index]);
                stateId = ids[index];
            }
        }
    }
}
