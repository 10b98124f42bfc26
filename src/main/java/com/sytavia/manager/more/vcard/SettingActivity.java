/*
 * Edits the signed-in employee's card. Basic info is fetched through VcardSetBll, and the result
 * arrives as message codes on one handler that drives the screen: -1 error, 0 loaded, 1 and 2
 * photo, 3 photo error, 4 saved. Each text row opens SettingEditTextActivity with the row's view
 * id as its request code, so onActivityResult can find the same row again and write the edited
 * value back. Save gathers every row into PostParams for one request. A radio group switches
 * between this native form and a web page.
 */
package com.sytavia.manager.more.vcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.VcardSetBll;
import com.sytavia.manager.entity.workfile.VcardSetEntity;
import com.sytavia.manager.main.image.ShowImageActivity;
import com.sytavia.manager.main.my.MyCenterActivity;
import com.sytavia.manager.main.my.SettingEditTextActivity;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.tool.custom.ImageEditDialog;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.RequestCode;
import com.sytavia.manager.tool.util.Util;

/**
 * 修改企业卡片
 * 
 * */
public class SettingActivity extends BaseActivity {
    private ImageView view_photo;// 头像
    private ProgressBar progressBar_photo;
    private LabelValueView view_name, view_duty, view_phone, view_callWork,
            view_qq, view_wx, view_mailWork, view_intro;
    /**
     * Set only when a photo upload succeeds (code 2). After that, code 1 no longer replaces the
     * image, and leaving the screen reports an update to the caller.
     */
    private boolean isUpdatedPicture = false;
    private RadioGroup radioGroup;
    private View btn_line, btn_save;
    private VcardSetEntity entity;
    private JavaScriptInterface jsInterface;
    private ImageEditDialog myImageDialog;
    private VcardSetBll bll;
    private ScrollView scrollView;
    private LinearLayout lay_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcard_settting);
        // The order matters: init looks up the views that getData hides before the request starts,
        // and setWebView creates the jsInterface that the error and saved handler branches use.
        init();
        getData();
        setWebView();
    }

    private void init() {
        lay_info = (LinearLayout) findViewById(R.id.vcard_set_info_lay);
        scrollView = (ScrollView) findViewById(R.id.vcard_set_scrollview);
        view_photo = (ImageView) findViewById(R.id.set_photo);
        progressBar_photo = (ProgressBar) findViewById(R.id.set_progress);
        view_name = (LabelValueView) findViewById(R.id.set_name);
        view_duty = (LabelValueView) findViewById(R.id.set_duty);
        view_phone = (LabelValueView) findViewById(R.id.set_phone);
        view_callWork = (LabelValueView) findViewById(R.id.set_call_work);
        view_qq = (LabelValueView) findViewById(R.id.set_qq);
        view_wx = (LabelValueView) findViewById(R.id.set_wx);
        view_mailWork = (LabelValueView) findViewById(R.id.set_mail);
        view_intro = (LabelValueView) findViewById(R.id.set_introduction);

        view_photo.setVisibility(View.GONE);
        progressBar_photo.setVisibility(View.VISIBLE);

        radioGroup = (RadioGroup) findViewById(R.id.vcard_set_radiogroup);
        // The initial choice is made before the listener is attached, so the visibility switch
        // does not run for it.
        radioGroup.check(R.id.vcard_set_employee);
        btn_line = findViewById(R.id.vcard_set_line);
        btn_save = findViewById(R.id.vcard_set_save);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.vcard_set_employee) {
                    lay_info.setVisibility(View.VISIBLE);
                    myWebView.setVisibility(View.GONE);
                } else {
                    lay_info.setVisibility(View.GONE);
                    myWebView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The form and both buttons stay hidden until code 0 delivers the entity, so rows cannot be
     * edited against missing data.
     */
    private void getData() {
        scrollView.setVisibility(View.GONE);
        btn_line.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        showProgressBar();
        bll = new VcardSetBll();
        bll.getBasicsInfo(handler);
    }

    private void showInfo() {
        view_name.setValue(entity.getName());
        view_intro.setValue(entity.getSummary1());
        view_phone.setValue(entity.getMobileNo());
        view_callWork.setValue(entity.getOfficePhone());
        view_mailWork.setValue(entity.getOfficeEmail());
        view_qq.setValue(entity.getQQ());
        view_wx.setValue(entity.getWeixin());
        view_duty.setValue(entity.getDuty());
    }

    /**
     * Blocks a second save while one is in flight. It is cleared on any validation failure, on
     * error (-1) and on success (4).
     */
    private boolean isSaving = false;

    private MyHandler handler = new MyHandler(this) {

        @Override
        protected void dealMsg(Message msg) {
            // An error also ends any running save, so the save button works again.
            if (msg.what == -1) {
                showErrorMsg(msg);
                hideProgressBar();
                isSaving = false;
                jsInterface.hideLoadingDialog();
            } else if (msg.what == 0) {
                entity = (VcardSetEntity) msg.obj;
                hideProgressBar();
                scrollView.setVisibility(View.VISIBLE);
                btn_line.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                showInfo();
            } else if (msg.what == 1) {
                // Code 1 hides the photo progress bar whether or not it came with a path.
                MyCenterActivity.isRequireRefresh = true;
                // 头像数据回调函数
                if (msg.obj != null) {
                    // Once a new photo has been uploaded, this callback must not overwrite it.
                    if (!isUpdatedPicture) {
                        String path = msg.obj.toString();
                    // Decodes the local file with the 160 by 160 arguments. If decoding gives
                    // null, the previous image stays but the view is still shown.
                    Bitmap bitmap = new ImageCompress().getMaxBitmap(path, 160, 160);
                    if(bitmap!=null){
                        view_photo.setImageBitmap(bitmap);
                        // The path kept as the tag is what photoClick opens later.
                        view_photo.setTag(path);
                    }
                    view_photo.setVisibility(View.VISIBLE);
                    }
                }
                progressBar_photo.setVisibility(View.GONE);
            } else if (msg.what == 3) {
                Util.toast(_this, getString(R.string.vcard_set_save_photo_error));
                progressBar_photo.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                isUpdatedPicture = true;
                EmployeeActivity.isRequireRefresh = true;
                MyCenterActivity.isRequireRefresh = true;
                if (msg.obj != null) {
                    String path = msg.obj.toString();
                    Bitmap bitmap = new ImageCompress().getMaxBitmap(path, 160, 160);
                    if(bitmap!=null){
                        view_photo.setImageBitmap(bitmap);
                        view_photo.setTag(path);
                    }
                    view_photo.setVisibility(View.VISIBLE);
                    progressBar_photo.setVisibility(View.GONE);
                }
            } else if (msg.what == 4) {
                LoginSession.getInstance().setName(view_name.getValue());
                LoginSession.getInstance().commit(_this);
                // Duty and phone are joined with two spaces and then trimmed, e.g. an empty duty
                // and phone "123" gives "  123", stored as "123".
                String str = view_duty.getValue() + "  " + view_phone.getValue();
                LoginSession.getInstance().setDutyAndPhone(_this, str.trim());

                MyCenterActivity.isRequireRefresh = true;
                EmployeeActivity.isRequireRefresh = true;

                isSaving = false;
                jsInterface.hideLoadingDialog();
                Util.toast(_this, getString(R.string.vcard_set_save_info_ok));
                jsInterface.closeWindow(true);
            }
        }
    };

    public void photoClick(View view) {
        // With no decoded photo the tag is null and a click does nothing.
        if (view_photo.getTag() != null) {
            Intent i = new Intent(this, ShowImageActivity.class);
            String imgUrlStr = view_photo.getTag().toString();
            i.putExtra("path", imgUrlStr);
            i.putExtra("pathType", "sdcard");
            // Android returns no result for a negative request code, so the viewer never comes
            // back through onActivityResult.
            startActivityForResult(i, -1);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }

    public void itemClick(View v) {
        // Every row stays blocked until code 0 has set entity.
        if (entity == null) {
            Util.dialog(this, this.getString(R.string.load_activity_error));
        } else {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.set_bar_photo:
                    // The dialog is built once on first use and reused. Its starting picture is
                    // taken from the entity at that moment.
                    if (myImageDialog == null) {
                        myImageDialog = new ImageEditDialog(this, view_photo, progressBar_photo);
                        myImageDialog.setImageWidth(162, 162);
                        myImageDialog.imgResult = entity.getHeadPicture();
                        myImageDialog.setServerUrl("UploadHeadPicture1");
                        myImageDialog.setLimitSize(false);
                        myImageDialog.canDelLongClick = false;
                        myImageDialog.addActivityResultData();
                        myImageDialog.setListener(bll.getLoadPhotoCallBack(_this, handler, myImageDialog));
                    }
                    myImageDialog.show();
                    break;
                case R.id.set_name:
                    intent = new Intent(this, SettingEditTextActivity.class);
                    intent.putExtra("title", view_name.getLabel());
                    intent.putExtra("value", view_name.getValue());
                    // Each text row passes its own "length" (10 for name, 20 for duty, 15 or 50
                    // for others) and, for some rows, an "input_type" code;
                    // SettingEditTextActivity reads them.
                    intent.putExtra("length", 10);
                    break;
                case R.id.set_duty:
                    intent = new Intent(this, SettingEditTextActivity.class);
                    intent.putExtra("title", view_duty.getLabel());
                    intent.putExtra("value", view_duty.getValue());
                    intent.putExtra("length", 20);
                    break;
                case R.id.set_phone:
                    intent = new Intent(this, SettingEditTextActivity.class);
                    intent.putExtra("title", view_phone.getLabel());
                    intent.putExtra("value", view_phone.getValue());
                    intent.putExtra("input_type", 2);
                    intent.putExtra("length", 15);
                    break;
                case R.id.set_wx:
                    intent = new Intent(this, SettingEditTextActivity.class);
                    intent.putExtra("title", view_wx.getLabel());
                    intent.putExtra("value", view_wx.getValue());
                    intent.putExtra("length", 50);
                    break;
                case R.id.set_introduction:
                    intent = new Intent(this, SettingEditTextActivity.class);
                    intent.putExtra("title", view_intro.getLabel());
                    intent.putExtra("value", view_intro.getValue());
                    // The introduction row passes no length and asks for multi-line input, given
                    // as the string "true".
                    intent.putExtra("isMultiLine", "true");
                    break;
                case R.id.set_call_work:
                    intent = new Intent(this, SettingEditTextActivity.class);
                    intent.putExtra("title", view_callWork.getLabel());
                    intent.putExtra("value", view_callWork.getValue());
                    intent.putExtra("input_type", 3);
                    intent.putExtra("length", 15);

                    break;
                case R.id.set_qq:
                    intent = new Intent(this, SettingEditTextActivity.class);
                    intent.putExtra("title", view_qq.getLabel());
                    intent.putExtra("value", view_qq.getValue());
                    intent.putExtra("input_type", 1);
                    intent.putExtra("length", 15);
                    break;
                case R.id.set_mail:
                    intent = new Intent(this, SettingEditTextActivity.class);
                    intent.putExtra("title", view_mailWork.getLabel());
                    intent.putExtra("value", view_mailWork.getValue());
                    intent.putExtra("length", 50);
                    intent.putExtra("input_type", 4);
                    break;
                default:
                    break;
            }
            // The photo row and unknown ids leave intent null, so nothing more is started for
            // them.
            if (intent != null) {
                intent.putExtra("class", _this.getClass().getName());
                // The row's view id doubles as the request code; onActivityResult turns it back
                // into the row with findViewById.
                startActivityForResult(intent, v.getId());
                animationRightToLeft();
            }
        }
    }

    public void saveButtonClick(View view) {
        if (entity == null) {
            Util.dialog(this, this.getString(R.string.load_activity_error));
        } else {
            // Taps during a running save are ignored.
            if (isSaving) {
            } else {
                isSaving = true;
                String nameStr = view_name.getValue();
                // Checks run in order: name, then phone, then an unfinished image upload. Each
                // failure clears isSaving so the user can try again.
                if (Util.isEmptyOrNullString(nameStr)) {
                    Util.dialog(this, this.getString(R.string.set_name_empty));
                    isSaving = false;
                } else if (Util.isEmptyOrNullString(view_phone.getValue())) {
                    Util.dialog(this, this.getString(R.string.set_phone_empty));
                    isSaving = false;
                } else if (myImageDialog != null && myImageDialog.isLoading) {
                    Util.dialog(this, getString(R.string.edit_img_loading));
                    isSaving = false;
                }else {
                    // The Id comes from the loaded entity; every other field is read from the rows
                    // as they are now, edited or not.
                    PostParams pp = new PostParams();
                    pp.add("Id", entity.getId());
                    pp.add("Name", nameStr);
                    pp.add("Summary1", view_intro.getValue());
                    pp.add("Duty", view_duty.getValue());
                    pp.add("MobileNo", view_phone.getValue());
                    pp.add("OfficePhone", view_callWork.getValue());
                    pp.add("OfficeEmail", view_mailWork.getValue());
                    pp.add("QQ", view_qq.getValue());
                    pp.add("Weixin", view_wx.getValue());

                    // The loading dialog is hidden again by the handler on code -1 or 4.
                    jsInterface.showLoadingDialog("");
                    bll.SetEmployeeCardInfo(handler, pp);
                }
            }
        }
    }

    private void setWebView() {
        jsInterface = new JavaScriptInterface();
        super.setWebView("page2/workfile/card/setting", jsInterface);
        setLoadingBgDefault();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回値处理
        if (data != null) {
            // Cancelled edits and codes for which RequestCode.continueCode is true leave the rows
            // unchanged.
            if (resultCode == RESULT_OK
                    && !RequestCode.continueCode(requestCode)) {
                // Only works because itemClick used the row's view id as the request code.
                LabelValueView view = (LabelValueView) findViewById(requestCode);
                if (view != null && data != null) {
                    view.setValue(data.getStringExtra("value"));
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts only on the first key-up of the back key. With an updated photo, leaving goes
        // through cancelButtonClick so the caller gets its result; otherwise the default handling
        // applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isUpdatedPicture) {
                cancelButtonClick(null);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void cancelButtonClick(View view) {
        // The result intent targets the class named in the "class" extra. If that extra is missing
        // or names an unknown class, the exception is caught and the activity finishes without a
        // result.
        if (isUpdatedPicture) {
            try {
                Bundle bundle = getIntent().getExtras();
                String className = bundle.getString("class");
                Intent intent = new Intent(_this, Class.forName(className));
                intent.putExtra("update", true);
                setResult(RESULT_OK, intent);
            } catch (Exception ex) {

            }
        }
        finish();
        animationLeftToRight();
    }

    class JavaScriptInterface extends BaseJSInterface {

        @JavascriptInterface
        public void openSetSimpleView() {
            // Started without a request code, so nothing comes back here.
            Intent intent = new Intent(activity, SettingTabActivity.class);
            startActivity(intent);
            animationRightToLeft();
        }
     
    }

}
