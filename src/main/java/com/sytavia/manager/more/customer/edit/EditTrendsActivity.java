/*
 * Screen for writing a customer activity post: text with emoticons, up to nine photos, an optional
 * contact and content type chosen from server-supplied lists, and the current location, all posted
 * to Common/Customer/PublishDynamic. onCreate loads the picker lists through CustomerBll into
 * entity, and isRunning stays true until that reply is handled; itemClick refuses to open a picker
 * before then or after a failed load. Pickers are launched with the tapped view's id as the
 * request code, and onActivityResult turns the chosen index back into the id kept in contactId or
 * trendstypeId, which saveButtonClick then sends. One AsyncHttpTask is created on the first save
 * and reused, and while it runs, leaving, the pickers and the photo menu are blocked.
 */
package com.sytavia.manager.more.customer.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.bll.CustomerBll;
import com.sytavia.manager.bll.StorageSpaceBll;
import com.sytavia.manager.entity.customer.AddTrendsDataEntity;
import com.sytavia.manager.main.map.LocationActivity;
import com.sytavia.manager.main.my.SettingSpinnerActivity;
import com.sytavia.manager.tool.custom.FaceView;
import com.sytavia.manager.tool.custom.ImageGridView;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

/**
 * 添加动态
 *
 */
public class EditTrendsActivity extends LocationActivity {

    /**
     * Created by the first saveButtonClick and reused afterwards; its isRunning() state is the
     * "sending" check used by saving, exit(), itemClick and editMenuClick.
     */
    private AsyncHttpTask task;
    /**
     * Picker lists and their ids from getAddTrendsData; stays null when that load fails, which
     * itemClick reports as an error.
     */
    private AddTrendsDataEntity entity;
    private LabelValueView view_contact, view_trendsType;
    /**
     * Set only from onActivityResult, so it stays null until the user picks a content type.
     */
    private String trendstypeId;
    /**
     * Created on the first camera or album tap; while it is null, saving sends no picture field.
     */
    private ImageGridView photoGridView;
    private FaceUtils fileUtils;
    private FaceView faceView;
    private ImageView faceButton;
    private EditText editText_content;
    private StorageSpaceBll storageSpace;
    /**
     * True from the start until the getAddTrendsData reply is handled, whether it succeeded or
     * failed.
     */
    private boolean isRunning = true;
    private String interunitId = "";
    private String interunitName;
    /**
     * Either passed in by the caller, which hides the contact picker, or filled from the contact
     * picker's chosen index.
     */
    private String contactId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_add_trends);
        // init must run first: setFaceView binds to the views it looks up, and getData sends the
        // interunitId it reads.
        init();
        setFaceView();
        getData();
        startMap();
    }

    private void getData() {
        showProgressBar();
        MyHandler handler = new MyHandler(this) {

            @Override
            protected void dealMsg(Message msg) {
                if (msg.what == -1) {
                    showErrorMsg(msg);
                } else if (msg.what == 0) {
                    entity = (AddTrendsDataEntity) msg.obj;
                }
                isRunning = false;
                hideProgressBar();
            }
        };
        // editMenuClick later reads free space through this object, so it exists for the rest of
        // the screen's life.
        storageSpace = new StorageSpaceBll();
        storageSpace.asynGetStorageSpace(_this);
        new CustomerBll().getAddTrendsData(handler, interunitId);
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            interunitId = bundle.getString("interunitId");
            interunitName = bundle.getString("interunitName");
            contactId = bundle.getString("contactId");
        }
        view_contact = (LabelValueView) findViewById(R.id.customer_add_trends_contact);
        view_trendsType = (LabelValueView) findViewById(R.id.customer_add_trends_type);
        // arg1 holds the index last chosen in each picker, starting at the first entry.
        view_contact.arg1 = 0;
        view_trendsType.arg1 = 0;
        // A contact supplied by the caller replaces the picker, so the row is hidden and contactId
        // is sent as given.
        if (contactId != null) {
            view_contact.setVisibility(View.GONE);
        }

        faceButton = (ImageView) findViewById(R.id.edit_menu_face);
        editText_content = (EditText) findViewById(R.id.customer_add_content);
        final TextView textView_num = (TextView) findViewById(R.id.edit_num);
        editText_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Counter shows the current length against 5000, e.g. 12 characters shows
                // "12/5000".
                textView_num.setText(s.length() + "/5000");
                try {
                    // 输入的单个'@'字符被移除
                    if (s.length() > start
                            && s.charAt(start) == '@'
                            && count == 1) {
                        editText_content.setText(s.toString().substring(0, start) + s.toString().substring(start + 1));
                        FaceUtils.faceToText(editText_content);
                        editText_content.setSelection(start);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 表情
     */
    private void setFaceView() {
        faceView = new FaceView(this);
        faceView.setFaceImgBtn(faceButton);
        fileUtils = new FaceUtils(this, editText_content);
        faceView.setFaceUtils(fileUtils);
        faceView.setViewClickedToCloseFace(editText_content);
    }

    public void saveButtonClick(View v) {
        // A second tap while a post is in flight does nothing.
        if (task != null && task.isRunning()) {
            return;
        }
        String name = editText_content.getText().toString().trim();
        if (Util.isEmptyOrNullString(name)) {
            Util.dialog(this, getString(R.string.edit_no_content));
            return;
        }
        if (photoGridView != null && photoGridView.isLoading()) {// 正在加载图片
            Util.dialog(this, getString(R.string.edit_img_loading));
            return;
        }
        if (task == null) {
            task = new AsyncHttpTask(_this);
            task.setButton(v);
            // On success the screen returns RESULT_OK with an Intent aimed at the class named in
            // the "class" extra; a missing extra or unknown class throws inside the try, so the
            // screen still finishes but without setting a result.
            task.setCallBck(new AsyncHttpTask.Result() {
                @Override
                public void success(Object o) {
                    Util.toast(_this, R.string.interunit_add_trends_ok);
                    try {
                        String className = getIntent().getExtras().getString("class");
                        Intent itent = new Intent(EditTrendsActivity.this, Class.forName(className));
                        setResult(Activity.RESULT_OK, itent);
                    } catch (Exception e) {

                    }
                    finish();
                    animationLeftToRight();
                }
            });
        }
        PostParams params = new PostParams();

        // Interunit id and name are sent together, and only when a non-empty id was passed in.
        if (!Util.isEmptyOrNullString(interunitId)) {
            params.add("CoInterunitId", interunitId);
            params.add("CoInterunitName", interunitName);
        }

        // CoContactId	联系人Id
        params.addNotNull("CoContactId", contactId);
        // ContentCategory	内容类型
        params.addNotNull("ContentCategory", trendstypeId);

        // Content	动态内容
        params.add("Content", editText_content.getText().toString().trim());
        // Picture	图片字符串
        if (photoGridView != null) {
            params.addNotNull("picture", photoGridView.getResult());
        }

        // textView_map, isSendAddress and currentPoint come from LocationActivity; location is
        // sent only if sending is switched on, the text is neither empty nor the "locating"
        // placeholder, and a point exists, so a placeholder name is never posted as the location.
        String address = textView_map.getText().toString().trim();
        String adress_loading = getString(R.string.edit_map_locationing);
        if (isSendAddress && !Util.isEmptyOrNullString(address)
                && !adress_loading.equals(address) && currentPoint != null) {
            // LocationName	位置信息
            params.add("LocationName", address);
            // Latitude	纬度
            params.add("Latitude", currentPoint.latitude + "");
            // Longitude	经度
            params.add("Longitude", currentPoint.longitude + "");
        }

        task.start("Common/Customer/PublishDynamic", params);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is offered to the face panel first, which consumes it when it returns true;
        // otherwise exit() asks for confirmation, and while a post runs exit() returns false so
        // the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (faceView.onKeyUp(keyCode, event)) {
                return true;
            }
            if (exit()) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void cancelButtonClick(View v) {
        // Same rule as the back key: confirm unless a post is running, in which case the default
        // cancel runs.
        if (!exit()) {
            super.cancelButtonClick(v);
        }
    }

    /**
     * Returns true when it has taken over leaving by showing the confirm dialog, after which the
     * screen closes only on OK; returns false while a post is running so callers fall back to
     * their default.
     */
    private boolean exit() {
        if (task != null && task.isRunning()) {
            return false;
        }
        new MyAlertDialog(this)
                .setTitle(R.string.toast)
                .setMessage(R.string.customer_trends_cancel)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                        animationRightToLeft();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
        return true;
    }

    /**
     * 点击背景编辑框获得焦点
     *
     * @param v
     */
    public void editBgClick(View v) {
        editText_content.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Focus is requested first so the soft keyboard has a target to show for.
        imm.showSoftInput(editText_content, 0);
    }

    public void itemClick(View v) {
        // Checks run in order: sending, still loading, then load failed; a picker opens only when
        // all three pass.
        if (task != null && task.isRunning()) {// 正在发送
            Util.toast(this, getString(R.string.save_loading));
            return;
        }
        if (isRunning) {// 正在获取数据
            Util.dialog(this, getString(R.string.thread_loading));
            return;
        }
        if (entity == null) {// 获取数据失败
            Util.dialog(this, getString(R.string.load_activity_error));
            return;
        }
        Intent intent = new Intent(this, SettingSpinnerActivity.class);
        intent.putExtra("class", _this.getClass().getName());
        switch (v.getId()) {
            case R.id.customer_add_trends_contact:
                intent.putExtra("title", view_contact.getLabel());
                intent.putExtra("value", view_contact.getValue());
                intent.putExtra("array", entity.getContactsArray());
                break;
            case R.id.customer_add_trends_type:
                intent.putExtra("title", view_trendsType.getLabel());
                intent.putExtra("value", view_trendsType.getValue());
                intent.putExtra("array", entity.getDynamicTypeArray());
                break;
            // Any other view returns before launching anything.
            default:
                return;
        }
        // The tapped view's id is the request code, which onActivityResult uses to tell the two
        // pickers apart.
        startActivityForResult(intent, v.getId());
        animationRightToLeft();
    }

    /**
     * 拍照、选择图片
     *
     * @param v
     */
    public void editMenuClick(View v) {
        if (task != null && task.isRunning()) {// 正在发送
            Util.toast(this, getString(R.string.save_loading));
            return;
        }
        switch (v.getId()) {
            case R.id.edit_menu_camera: {
                // A free size of -1 skips the action entirely; otherwise the grid, created on
                // first use with a nine-image limit and shared by camera and album, gets the
                // value.
                long freeMb = storageSpace.getFreeSize(_this);
                if (freeMb != -1L) {
                    if (photoGridView == null) {
                        photoGridView = new ImageGridView(_this);
                        photoGridView.setImgMaxCount(9);
                        photoGridView.hideLine();
                    }
                    photoGridView.openCamera(freeMb);
                }
            }
            break;
            case R.id.edit_menu_img: {
                long freeMb = storageSpace.getFreeSize(_this);
                if (freeMb != -1L) {
                    if (photoGridView == null) {
                        photoGridView = new ImageGridView(_this);
                        photoGridView.setImgMaxCount(9);
                        photoGridView.hideLine();
                    }
                    photoGridView.opentAlbum(freeMb);
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and empty results leave the current selection unchanged.
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            return;
        }
        if (requestCode == R.id.customer_add_trends_type) {
            view_trendsType.setValue(data.getStringExtra("value"));
            // The returned index is mapped to an id through entity, which is non-null here because
            // itemClick launches pickers only after a successful load.
            view_trendsType.arg1 = data.getExtras().getInt("index");
            trendstypeId = entity.getDynamicTypeId(view_trendsType.arg1);
        } else if (requestCode == R.id.customer_add_trends_contact) {
            view_contact.setValue(data.getStringExtra("value"));
            view_contact.arg1 = data.getExtras().getInt("index");
            contactId = entity.getContactId(view_contact.arg1);
        }
    }
}
