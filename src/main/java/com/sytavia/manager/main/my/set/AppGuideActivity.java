/*
 * Shows the web page named in the "url" extra. The title comes from the "title" extra or, if that
 * is absent, from the page itself. init must run before setWebView because the web callbacks read
 * url, title and isHome. Links tapped inside the page open a new instance of this screen instead
 * of loading in place. Once loading reaches 100 a share button appears, and the guide home page
 * shares with a fixed summary. Leaving the home page also opens MainTabActivity.
 */
package com.sytavia.manager.main.my.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.tool.custom.MyWebChromeClient;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.custom.MyWebViewClient;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.NetworkUtils;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.Util;

/**
 * 软件使用引导
 * 
 * @className AppGuideActivity
 * @packageName com.sytavia.manager.main.my.set
 * @description <软件使用引导>
 */
public class AppGuideActivity extends BaseActivity {
    private String url;
    private TextView view_title;
    private String title;
    /**
     * True only when the "title" extra equals the noob_app_guide string.
     */
    private boolean isHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview);
        init();
        setWebView();
    }

    private void init() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        view_title = (TextView) findViewById(R.id.toolbar_title);
        if (Util.isEmptyOrNullJSString(title)) {
            view_title.setText("");
        } else {
            view_title.setText(title);
        }

        if (url != null) {
            // For an address containing "http" with no network, it stops the spinner and shows a
            // toast. In that case the title is not defaulted and isHome stays false.
            if (url.indexOf("http") != -1
                    && !NetworkUtils.isNetConnected(_this)) {
                hideProgressBar();
                Util.toast(_this, R.string.network_error);
            } else {
                // Fills in the guide name only for display. isHome is still decided from the title
                // extra, not from this text.
                if (view_title.getText().toString().length() == 0) {
                    view_title.setText(R.string.noob_app_guide);
                }
                isHome = !Util.isEmptyOrNullJSString(title)
                        && title.equals(getString(R.string.noob_app_guide));
            }
        }
    }

    private void setWebView() {
        myWebView = (MyWebView) findViewById(R.id.mywebview);

        // The web view stays hidden behind the progress bar until loading reports 100.
        showProgressBar();
        myWebView.setVisibility(View.GONE);
        myWebView.setMyWebChromeClient(new MyWebChromeClient(_this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    isLoadOver = true;
                    myWebView.setVisibility(View.VISIBLE);
                    hideProgressBar();
                    // 加载完毕
                    loadover();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String rctitle) {
                // Uses the page title only when none was passed in, and stores it in title so
                // sharing uses the same text.
                if (Util.isEmptyOrNullJSString(title)
                        && !Util.isEmptyOrNullJSString(rctitle)) {
                    view_title.setText(rctitle);
                    title = rctitle;
                }
                super.onReceivedTitle(view, rctitle);
            }
        });
        myWebView.getRefreshableView().setWebViewClient(new MyWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Each tapped link starts a new AppGuideActivity carrying only the url. That
                // screen takes its title from the page and is never isHome. Returning true keeps
                // this WebView from loading the link itself.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(_this, AppGuideActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        animationRightToLeft();
                    }
                });
                return true;
            }
        });
        super.setWebView(url, new BaseJSInterface());
    }

    /**
     * 页面加载完毕
     */
    private void loadover() {
        TextView btn = (TextView) findViewById(R.id.toolbar_btn_text);
        btn.setVisibility(View.VISIBLE);
        btn.setText(R.string.share);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The home guide page shares with a fixed summary; any other page shares with no
                // summary.
                if (isHome) {
                    String summary = getString(R.string.noob_app_guide_share_summary);
                    new SharePop(_this, true, true, true, true, true).show(
                            url, title, summary,
                            OEMComfig.getAppShareIcon());
                } else {
                    new SharePop(_this, true, true, true, true, true).show(
                            url, title, null,
                            OEMComfig.getAppShareIcon());
                }
            }
        });
    }

    @Override
    public void cancelButtonClick(View v) {
        // Leaving the guide home page opens the main tabs before the base class handles the
        // cancel.
        if (isHome) {
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        }
        super.cancelButtonClick(v);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The first back-key release goes through cancelButtonClick, so the home-page case also
        // opens the main tabs; the base key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelButtonClick(null);
        }
        return super.onKeyUp(keyCode, event);
    }
}
