/*
 * Shows the company's short info as a web page inside this screen; the save button asks the page's
 * script to save.
 */
package com.sytavia.manager.more.vcard;

import android.os.Bundle;
import android.view.View;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

/**
 * 公司简要信息
 */
public class SettingContactActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcard_set_contact);
        init();
        setWebView();
    }

    private void init() {

    }

    private void setWebView() {
        super.setWebView("page2/workfile/card/setbaseinfo",
                new JavaScriptInterface());
        setLoadingBgWhite();
    }

    public void saveButtonClick(View v) {
        // Saving is done entirely by the page's script function.
        runJs("CompanySimpleCorpInfo.save");
    }

    class JavaScriptInterface extends BaseJSInterface {

    }
}
