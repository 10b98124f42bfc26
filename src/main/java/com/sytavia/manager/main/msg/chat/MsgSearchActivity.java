/*
 * Contact search screen backed by a web page. onCreate binds the search box and web view, then
 * loads "page2/im/searchcontacts" with SearchPageHandler. The search button passes the trimmed
 * keyword to the page's "filterchange" function.
 */
package com.sytavia.manager.main.msg.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.main.MainTabActivity;

/**
 * 联系人搜索界面，用户输入关键字筛选联系人，该页面拥有导航到首页的功能按钮。
 */
public class MsgSearchActivity extends WebViewActivity {
    /** 搜索对象输入框 */
    private EditText searchEditText;

    /** 跳到首页去 */
    public void homeButtonClick(View v) {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        // This activity is finished after starting the main tab screen, so it is removed from the
        // back stack.
        finish();
        applyBackTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_contact_search);
        searchEditText = (EditText) findViewById(R.id.search_edittext);
        searchEditText.setHint(R.string.msg_search_hint);
        // The inherited webView field is assigned from this layout before the page load is
        // requested.
        webView = (WebView) findViewById(R.id.msg_search_webView);
        super.loadPageWithHandler("page2/im/searchcontacts", new SearchPageHandler(this));
    }

    /**
     * 搜索按钮单击事件，把输入的关键字交给页面筛选
     * @param v 视图对象
     */
    public void searchButtonClick(View v) {
        // The keyword is trimmed first; for example, "  li " is passed as "li".
        runJavascript("filterchange", searchEditText.getText().toString().trim());
    }
}
