/*
 * Shows a web page for choosing a unit range and hands its data back to the caller. The incoming
 * "params" extra becomes the page's "params=..." query, and the toolbar button runs the page's
 * getSelectedRows. sendSelectedData can be called from the page; it sets the result and closes the
 * screen.
 */
package com.sytavia.manager.main.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class ChooseInterunitRangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_webview);
        init();

        setWebView();
    }

    private void init() {
        ((TextView)findViewById(R.id.toolbar_title)).setText(R.string.common_choose_interunit_range_title);
        findViewById(R.id.toolbar_btn_text).setVisibility(View.VISIBLE);
    }

    private void setWebView() {
        ChooseInterunitRangeActivity.JavaScriptInterface jsInterface = new ChooseInterunitRangeActivity.JavaScriptInterface();
        String params = null;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            params = bundle.getString("params");
        }
        // Without params the page gets an empty query; for example, params "abc" becomes
        // "params=abc".
        if(params == null){
            params = "";
        }
        else{
            params = "params=" + params;
        }
        super.setWebView("page2/customer/nearbycustomer/search", jsInterface, params);
    }

    @Override
    public void sendButtonClick(View v) {
        runJs("getSelectedRows");
    }


    class JavaScriptInterface extends BaseJSInterface {

        public JavaScriptInterface() {
        }

        /**
         * Callable from page scripts; a null params closes the screen without setting a result.
         */
        @JavascriptInterface
        public void sendSelectedData(String params) {
            if(params != null){
                try {
                    // The "class" extra names the target of the result intent; failures are
                    // caught, and the screen still closes below.
                    String className = ChooseInterunitRangeActivity.this.getIntent().getExtras().getString("class");
                    Intent intent = new Intent(activity, Class.forName(className));
                    intent.putExtra("params", params);
                    ChooseInterunitRangeActivity.this.setResult(RESULT_OK, intent);
                } catch (Exception e) {
                }
            }
            ChooseInterunitRangeActivity.this.finish();
            ChooseInterunitRangeActivity.this.animationLeftToRight();
        }
    }
}
