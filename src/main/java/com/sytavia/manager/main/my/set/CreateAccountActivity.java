/*
 * A form for creating a staff account. The name can be picked from PhoneBookActivity, which fills
 * name, login and phone. The department is picked from ChooseDepartActivity; its id is kept in
 * view_depart's tag and its type id in arg2. Both pickers use the view's ID as the request code,
 * which onActivityResult switches on. saveButtonClick checks the required fields, posts to
 * "Common/Operator/Add" and parses a ResultEntity<CreateAccountEntity>. On success it opens
 * CreateAccountOkActivity with that entity and the phone, then closes this form.
 */
package com.sytavia.manager.main.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.CreateAccountEntity;
import com.sytavia.manager.main.common.ChooseDepartActivity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

import java.lang.reflect.Type;

/**
 * 创建账号
 * 
 * @className CreateAccountActivity
 * @packageName com.sytavia.manager.main.my.set
 * @description <创建账号>
 */
public class CreateAccountActivity extends BaseActivity {
    private LabelValueView view_name, view_longin, view_depart, view_phone, view_wx, view_qq,
            view_email;
    private RadioButton view_sex_male, view_sex_female;
    private AsyncHttpTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_create_account);
        init();
    }

    private void init() {
        view_name = (LabelValueView) findViewById(R.id.set_account_name);
        view_longin = (LabelValueView) findViewById(R.id.set_account_longin);
        view_depart = (LabelValueView) findViewById(R.id.set_account_depart);
        view_phone = (LabelValueView) findViewById(R.id.set_account_phone);
        view_sex_male = (RadioButton) findViewById(R.id.set_account_sex_male);
        view_sex_female = (RadioButton) findViewById(R.id.set_account_sex_female);
        view_wx = (LabelValueView) findViewById(R.id.set_account_wx);
        view_qq = (LabelValueView) findViewById(R.id.set_account_qq);
        view_email = (LabelValueView) findViewById(R.id.set_account_email);

        // Caps each field's length and chooses keyboards: numeric for phone and QQ, an email
        // keyboard for the email field.
        view_name.setLimitLength(20);
        view_longin.setLimitLength(20);
        view_depart.setLimitLength(10);
        view_phone.setLimitLength(15);
        view_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        view_wx.setLimitLength(50);
        view_qq.setLimitLength(15);
        view_qq.setInputType(InputType.TYPE_CLASS_NUMBER);
        view_email.setLimitLength(50);
        view_email.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // Tapping the name row or its right image opens the contact picker. The request code is
        // the name view's ID so the result can be told apart from the department pick. "class"
        // passes this screen's class name to the picker.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(_this, PhoneBookActivity.class).putExtra(
                        "class", _this.getClass().getName()), R.id.set_account_name);
                animationRightToLeft();
            }
        };
        view_name.setRightImgClickListener(click);
        view_name.setOnClickListener(click);

        EditText et_login = (EditText) view_longin.getValueView();
        // When the login field gains focus while empty, it copies the name in as a default; a
        // login already typed is kept.
        et_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && view_longin.getValue().length() == 0) {
                    view_longin.setValue(view_name.getValue());
                }
            }
        });
    }

    /**
     * 完成
     * 
     * @param v
     */
    public void saveButtonClick(final View v) {
        // Required fields are checked in order: name, login, phone, department. The department
        // counts as chosen only once a pick has put an id in its tag.
        if (task == null || !task.isRunning()) {
            if (Util.isEmptyOrNullString(view_name.getValue())) {
                Util.dialog(this, getString(R.string.set_account_empty_name));
            } else if (Util.isEmptyOrNullString(view_longin.getValue())) {
                Util.dialog(this, getString(R.string.set_account_empty_longin));
            } else if (Util.isEmptyOrNullString(view_phone.getValue())) {
                Util.dialog(this, getString(R.string.set_account_empty_phone));
            } else if (view_depart.getTag() == null) {
                Util.dialog(this, getString(R.string.set_account_empty_depart));
            } else {
                if (task == null) {
                    task = new AsyncHttpTask(_this);
                    task.setButton(v);
                    // 解析数据
                    Type type = new TypeToken<ResultEntity<CreateAccountEntity>>() {
                    }.getType();
                    // The TypeToken keeps the generic type so the task can parse the wrapped
                    // entity. success then receives the CreateAccountEntity itself.
                    task.setType(type);
                    task.setCallBck(new AsyncHttpTask.Result() {
                        @Override
                        public void success(Object obj) {
                            CreateAccountEntity entity = (CreateAccountEntity) obj;
                            // The phone goes along so the next screen can text the new credentials
                            // to it.
                            startActivity(new Intent(_this, CreateAccountOkActivity.class)
                                    .putExtra("data", entity).putExtra("phone",
                                            view_phone.getValue()));
                            finish();
                            animationRightToLeft();
                        }
                    });
                }
                PostParams params = new PostParams();
                // 必填参数
                params.add("Name", view_name.getValue());
                params.add("LoginName", view_longin.getValue());
                params.add("DepartmentId", view_depart.getTag().toString());
                // The type id stored in arg2 by the department pick.
                params.add("DepartmentTypeId", view_depart.arg2);
                params.add("MobileNo", view_phone.getValue());
                // 选填参数
                if (view_sex_male.isChecked()) {
                    params.add("Sex", 0);
                }
                // Sex is added as 0 for male or 1 for female; with neither button checked it is
                // left out.
                if (view_sex_female.isChecked()) {
                    params.add("Sex", 1);
                }
                // Optional fields are always sent, possibly as empty values.
                params.add("Weixin", view_wx.getValue());
                params.add("QQ", view_qq.getValue());
                params.add("OfficeEmail", view_email.getValue());
                task.start("Common/Operator/Add", params);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case R.id.set_account_name:
                    // A contact pick overwrites phone, name and login, replacing any login already
                    // typed.
                    view_phone.setValue(data.getStringExtra("phone"));
                    String name = data.getStringExtra("name");
                    view_name.setValue(name);
                    view_longin.setValue(name);
                    break;
                case R.id.set_account_depart:
                    // A result without an id means nothing was chosen, so the previous department
                    // is kept.
                    if (data.getStringExtra("id") == null) {
                        // 不选择
                        break;
                    }
                    view_depart.setValue(data.getStringExtra("name"));
                    view_depart.setTag(data.getStringExtra("id"));
                    view_depart.arg2 = data.getStringExtra("typeId");
                    break;
            }
        }
    }

    public void itemClick(View v) {
        switch (v.getId()) {
            case R.id.set_account_depart:
                Intent intent = new Intent(_this, ChooseDepartActivity.class);
                intent.putExtra("class", _this.getClass().getName());
                // The current id is passed so the picker can mark it.
                if (view_depart.getTag() != null)
                    intent.putExtra("ids", view_depart.getTag().toString());
                // Reusing the department view's ID as the request code matches the case in
                // onActivityResult.
                startActivityForResult(intent, v.getId());
                animationRightToLeft();
                break;
        }
    }
}
