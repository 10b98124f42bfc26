/*
 * Displays one vote's detail page in a web view and connects the page to native actions through
 * the inner JavaScript interface. The page reports the user's rights through setUpdateRight, and
 * those flags decide which entries the toolbar menu offers. Edits run in EditActivity, started
 * with startActivityForResult. An OK result sets isUpdated and reloads the page, and from then on
 * leaving by the cancel button or the back key returns the id and an "update" flag to the caller.
 * Closing from the page with a refresh request returns the "closeWindow" and "delete" flags
 * instead.
 */
package com.sytavia.manager.more.vote;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity {
    /**
     * Vote id from the "id" extra. It goes into the page query, the share link and each result
     * sent back.
     */
    private String id = "";
    /**
     * Set only by setUpdateRight from the page. Both start false, so until the page calls it the
     * menu holds just refresh.
     */
    private boolean isCanDel, isCanUpdate;
    /**
     * Becomes true after any OK result from an opened edit screen, so the caller is told to reload
     * only after something may have changed.
     */
    private boolean isUpdated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_detail);
        isUpdated = false;

        init();
        setWebView();
    }

    private void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
        }

        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.vote_detail_title);
    }

    private void setWebView() {
        JavaScriptInterface _inter = new JavaScriptInterface();
        // The query carries the id, so for example id 42 loads page2/vote/details with "id=42".
        super.setWebView("page2/vote/details", _inter, "id=" + id);
        _inter.setRightMenuOnUiThreadAfterWebViewInit(R.id.toolbar_btn_menu);

        setLoadingBgDefault();
    }

    // Returns to the caller named in the "class" extra, falling back to the vote list
    private Intent getReturnIntent() {
        Intent intent;
        // A missing extras bundle or a missing "class" value makes getExtras or Class.forName
        // throw, and control falls to the VoteActivity fallback.
        try {
            String className = getIntent().getExtras().getString("class");
            intent = new Intent(this, Class.forName(className));
        } catch (Exception e) {
            intent = new Intent(this, VoteActivity.class);
        }
        return intent;
    }

    class JavaScriptInterface extends BaseJSInterface {

        @Override
        @JavascriptInterface
        public void closeWindow(final boolean isRefreshLast) {
            // A result is set only when the page asks for the previous screen to refresh. If the
            // "class" extra cannot be resolved, the exception is dropped and the window closes
            // with no result. VoteActivity tests "delete" first, so this result removes the row
            // rather than reloading the list.
            if (isRefreshLast) {
                try {
                    Bundle extras = activity.getIntent().getExtras();
                    String className = extras.getString("class");
                    Intent intent = new Intent(activity, Class.forName(className));
                    intent.putExtra("closeWindow", true);
                    intent.putExtra("delete", true);
                    intent.putExtra("id", id);
                    activity.setResult(RESULT_OK, intent);
                } catch (Exception e) {
                }
            }
            activity.finish();
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        @JavascriptInterface
        public void openMail(String email) {
            IntentAction action = new IntentAction();
            action.sendMail(activity, email);
            animationRightToLeft();
        }

        @JavascriptInterface
        public void shareToFriend(final String url, final String title, final String content, final String imgUrl) {
            // The warning dialog appears only when both title and content are empty, so either one
            // is enough to share.
            if (Util.isEmptyOrNullJSString(title) && Util.isEmptyOrNullJSString(content)) {
                Util.dialog(_this, getString(R.string.share_empty));
            } else {
                // The link is built from this activity's id, so id 42 gives APPFONT_URL followed
                // by "vote?id=42".
                String shareUrl = CONSTANT.APPFONT_URL + "vote?id=" + id;
                SharePop sharePop = new SharePop(activity);
                sharePop.show(shareUrl, title, content, imgUrl);
            }
        }

        @JavascriptInterface
        public void setUpdateRight(String isCanDelStr, String isCanUpdateStr) {
            // Anything except the exact string "false" grants the right, so "true", "False" and
            // null all set the flag.
            DetailActivity.this.isCanDel = !"false".equals(isCanDelStr);
            DetailActivity.this.isCanUpdate = !"false".equals(isCanUpdateStr);

            MyLog.i("setUpdateRight:" + isCanDelStr + "_" + isCanUpdateStr);
        }

        @JavascriptInterface
        public void openEdit(String id) {
            Intent intent = new Intent(activity, EditActivity.class);
            intent.putExtra("class", activity.getClass().getName());
            intent.putExtra("id", id);
            // Started from the outer activity so the result reaches its onActivityResult, which
            // marks the detail as updated and reloads it.
            DetailActivity.this.startActivityForResult(intent, 0);
            animationRightToLeft();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void cancelButtonClick(View v) {
        // Without a prior edit no result is set, so the caller keeps the default RESULT_CANCELED
        // and does not reload.
        if (isUpdated) {
            Intent intent = getReturnIntent();
            intent.putExtra("id", id);
            intent.putExtra("update", true);
            setResult(RESULT_OK, intent);
        }

        finish();
        animationLeftToRight();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key builds a result only after an edit; otherwise the base class handles it.
        // The super call still runs after finish.
        if (isUpdated) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                Intent intent = getReturnIntent();
                intent.putExtra("id", id);
                intent.putExtra("update", true);
                setResult(RESULT_OK, intent);
                finish();
                animationLeftToRight();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void menuButtonClick(View v) {
        List<MenuPop.MenuPopItem> items = new ArrayList<MenuPop.MenuPopItem>();
        // Delete and update appear only when the page granted them, while refresh is always
        // present.
        if (isCanDel)
            items.add(new MenuPop.MenuPopItem(getString(R.string.delete), 0));
        if (isCanUpdate)
            items.add(new MenuPop.MenuPopItem(getString(R.string.update), 1));
        items.add(new MenuPop.MenuPopItem(getString(R.string.refresh), 2));
        new MenuPop(_this, v, items, new MenuPop.CallBack() {

            @Override
            public void callback(int position) {
                // Value 0 asks for confirmation and then calls the page's removeVote, 1 opens
                // EditActivity for this vote, and any other value reloads the page.
                if (position == 0) {
                    Util.dialog(_this, R.string.customer_update_contact_del_hint, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            runJs("removeVote");
                        }
                    });
                } else if (position == 1) {
                    Intent intent = new Intent(_this, EditActivity.class);
                    intent.putExtra("class", _this.getClass().getName());
                    intent.putExtra("id", id);
                    startActivityForResult(intent, 0);
                    animationRightToLeft();
                } else {
                    runJs("reloadData");
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any OK result, whatever its request code or extras, marks the detail as updated and
        // reloads the page.
        if (resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK) {
                isUpdated = true;
                runJs("reloadData");
            }
        }
    }

}
