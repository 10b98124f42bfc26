/*
 * Hosts the vote add and edit form from "page2/vote/operation". An "id" extra switches to edit
 * mode, which changes the title and passes "id=<id>" to the page; with no id the form gets the add
 * title and an empty query. Saving is left to the page's saveVote function. The back key asks
 * before discarding the form, and the inner interface forwards image uploads to updateImageBase.
 */
package com.sytavia.manager.more.vote;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

public class EditActivity extends BaseActivity {
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_edit);
        init();
        setWebView();
    }

    private void init() {
        Bundle extras = getIntent().getExtras();
        // containsKey guards the lookup, so id keeps its initial value when no id was sent.
        if (extras != null && extras.containsKey("id")) {
            this.id = extras.getString("id");
        }

        TextView view_title = (TextView) findViewById(R.id.toolbar_title);
        if (Util.isEmptyOrNullJSString(id)) {
            view_title.setText(R.string.vote_add_title);
        } else {
            view_title.setText(R.string.vote_update_title);
        }
    }

    private void setWebView() {
        JavaScriptInterface _inter = new JavaScriptInterface();
        super.setWebView("page2/vote/operation", _inter, Util.isEmptyOrNullJSString(id) ? "" : ("id=" + id));
        setLoadingBgDefault();
    }

    public void saveButtonClick(View v) {
        runJs("saveVote");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Confirms before leaving. Cancel has no listener and keeps the form open. OK finishes
            // without a result, so the caller does not reload.
            new MyAlertDialog(this)
                    .setTitle(R.string.toast)
                    .setMessage(R.string.is_cancel_edit)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            animationLeftToRight();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            // Returning true consumes every first back press, so the base handling never runs for
            // it and the form closes only through OK.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    class JavaScriptInterface extends BaseJSInterface {

        @JavascriptInterface
        public void updateImage(String beforeFunc, String afterSuccessFunc, String afterFailFunc, String fileNames) {
            // Passes through the page's callback names and file names; the other arguments stay
            // fixed for this form.
            updateImageBase(beforeFunc, afterSuccessFunc, afterFailFunc, fileNames, null, null, true, null);
        }

    }

}
