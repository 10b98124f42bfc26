/*
 * Shows the message-book web page for the category that tabIndex selects, wired to the shared
 * WeizhanJSInterface. Back sends logged-out users to WeizhanActivity.
 */
package com.sytavia.manager.more.weizhan.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.weizhan.WeizhanActivity;
import com.sytavia.manager.more.weizhan.WeizhanTabActivity;
import com.sytavia.manager.tool.js.WeizhanJSInterface;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.WZ;

public class LeaveWordsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        setWebView();

    }

    private void setWebView(){

        // The starting intent must carry an extras bundle; a missing tabIndex reads as 0.
        int tabIndex = this.getIntent().getExtras().getInt("tabIndex");
        super.setWebView("page2/weizhan/messagebook", new WeizhanJSInterface(), WZ.instanse().getCategoryParams(tabIndex));
        setLoadingBgWhite();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0){
            // Only on the first back press: a logged-out user gets WeizhanActivity started, and
            // the default back handling still runs.
            if (!LoginSession.getInstance().isLogined()) {
                startActivity(new Intent(this, WeizhanActivity.class));
            }
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    protected void onResume(){
        if(WeizhanTabActivity.instance != null)
            WeizhanTabActivity.instance.setMenuVisible(WZ.instanse().isAttention != -1);
        super.onResume();
    }


}
