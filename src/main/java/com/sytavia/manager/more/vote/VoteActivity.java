/*
 * Shows the vote list page "page2/vote/list" in a web view, with a radio group that switches
 * between the user's own votes and the others. Calls from the page open the detail screen or a
 * delete-or-edit menu, and the add button opens EditActivity with no id. Each child screen is
 * started for a result. onActivityResult either removes one row by id or reloads the page,
 * depending on the flags returned.
 */
package com.sytavia.manager.more.vote;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class VoteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote);
        
        init();
        setWebView();
    }
    
    private void init(){
        RadioGroup rg = (RadioGroup)findViewById(R.id.vote_radiogroup);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The page's filterchange gets "true" for the mine button and "false" for any
                // other button.
                boolean mine = checkedId == R.id.vote_mine;
                runJs("filterchange", mine + "");
            }
        });
        // Selects mine by default. The listener fires only if this changes the checked button, and
        // that happens before setWebView runs.
        rg.check(R.id.vote_mine);
    }

    private void setWebView() {
        JavaScriptInterface _inter = new JavaScriptInterface();
        super.setWebView("page2/vote/list", _inter);
        setLoadingBgDefault();
    }

    class JavaScriptInterface extends BaseJSInterface {
        @JavascriptInterface
        public void stepToDetail(final String id, String publish){
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("id", id);
            // The class name lets DetailActivity build its return intent back to this screen.
            intent.putExtra("class", activity.getClass().getName());
            startActivityForResult(intent, 0);
            animationRightToLeft();
        }

        @JavascriptInterface
        public void showMoreMenu(final String id){
            new MyAlertDialog(activity).setItems(R.array.vote_edit,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 of the vote_edit array deletes the vote by calling the page's
                            // VoteList.deleteVote with this id, posted to the base handler as what
                            // 900; any other item opens the editor.
                            if (which == 0) {
                                String url = "javascript:VoteList.deleteVote('" + id + "')";
                                handler.sendMessage(handler.obtainMessage(900, url));
                            } else {
                                Intent intent = new Intent(activity, EditActivity.class);
                                intent.putExtra("class", activity.getClass().getName());
                                intent.putExtra("id", id);

                                startActivityForResult(intent, 0);
                                animationRightToLeft();
                            }
                        }
                    }).show();
        }
    }

    public void addButtonClick(View v) {
        Intent intent = new Intent(this, EditActivity.class);
        // No id extra is sent, so EditActivity opens in add mode.
        intent.putExtra("class", this.getClass().getName());

        startActivityForResult(intent, 0);
        animationRightToLeft();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String manual_id = extras.getString("id");

                // "delete" is tested first, so a DetailActivity close result carrying both
                // "closeWindow" and "delete" removes the row by its id instead of reloading the
                // list.
                if (extras.containsKey("delete")) {
                    runJs("removeLineFromDocument", manual_id);
                } else if (extras.containsKey("update") || extras.containsKey("closeWindow")) {
                    runJs("reloadData");
                }
            }
        }
    }
}
