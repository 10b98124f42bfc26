/*
 * Opens the journal entry page in the toolbar web view layout, titled for adding a journal, with a
 * JournalCallback passed along when the page is loaded.
 */
package com.sytavia.manager.more.journal;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;

public class AddJournalActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.toolbar_webview);

        //设置标题
        TextView title = (TextView) findViewById(R.id.toolbar_title);

        title.setText(R.string.journal_add);

        webView = (WebView)findViewById(R.id.webview);

        // The web view is looked up first so it is set when the page load begins.
        super.loadPageWithHandler("page2/journal/operation", new JournalCallback(this));
    }
}
