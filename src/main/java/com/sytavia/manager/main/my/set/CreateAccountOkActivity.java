/*
 * Shows the login name and generated password of the new account from the "data" extra. It can
 * text them, with a download link, to the phone from the "phone" extra. With no extras at all the
 * screen closes at once.
 */
package com.sytavia.manager.main.my.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.my.CreateAccountEntity;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.LoginSession;

/**
 * 
 * @className CreateAccountOkActivity
 * @packageName com.sytavia.manager.main.my.set
 */
public class CreateAccountOkActivity extends BaseActivity {
    private CreateAccountEntity entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_create_account_ok);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity = (CreateAccountEntity) bundle.get("data");
            TextView name = (TextView) findViewById(R.id.set_account_ok_name);
            name.setText(entity.getLoginName());
            TextView psw = (TextView) findViewById(R.id.set_account_ok_psw);
            psw.setText(entity.getPassword());
        } else {
            finish();
        }
    }

    public void sendBtnClick(View v) {
        if (entity != null) {
            // The download link carries the logged-in session's corp id and user id. The format
            // arguments must stay in the placeholder order of set_account_send: company name, corp
            // id, login, password, link.
            String url = CONSTANT.APK_LOAD_URL + "?aid=" + LoginSession.getInstance().getCorpId()
                    + "&uid=" + LoginSession.getInstance().getUserId();
            // 邀请短信：公司名、企业号、登录账号、密码、下载链接
            String content = String.format(getString(R.string.set_account_send),
                    entity.getCompanyName(), entity.getCorpId(), entity.getLoginName(),
                    entity.getPassword(), url);
            IntentAction action = new IntentAction();
            // IntentAction.sendSms is given the phone entered on the creation form and the filled
            // message.
            action.sendSms(_this, getIntent().getStringExtra("phone"), content);
        }
    }

}
