/*
 * Lists unread forum messages from "page2/im/bbsnoreadmessage" using the urlParams passed in by
 * the launching intent. It shows the toolbar menu icon, and its sendButtonClick offers a reload or
 * mark-all-read. The page calls stepToDetailByMsg to open either the password screen or the forum
 * detail. Returning from that screen reloads the page with the same parameters.
 */
package com.sytavia.manager.main.msg;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.bbs.BbsDetailActivity;
import com.sytavia.manager.more.bbs.BbsPsdActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;

/**
 * 论坛消息
 * @class MsgBbsListActivity
 */
public class MsgBbsListActivity extends BaseActivity {
    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar_webview);
        init();
        setWebView();
    }

    /**
     * Set once in init and reused by setWebView and refresh, so a reload keeps the same query.
     */
    private String urlParams;

    /**
     * 初始化
     */
    private void init(){
        // 标题
        TextView view_title = (TextView) findViewById(R.id.toolbar_title);
        Bundle bundle = getIntent().getExtras();
        urlParams = bundle.containsKey("urlParams") ? bundle.getString("urlParams") : "";
        if(bundle.containsKey("title")){
            view_title.setText(bundle.getString("title"));
        }else{
            view_title.setText(R.string.msg_category_title);
        }
        
        // Shows the toolbar image button with the menu icon; this screen handles its menu through
        // sendButtonClick.
        ImageView menu = (ImageView) findViewById(R.id.toolbar_btn_img);
        menu.setImageResource(R.drawable.toolbar_menu_selector);
        menu.setVisibility(View.VISIBLE);
    }

    /**
     * 设置webview
     */
    private void setWebView(){
        super.setWebView("page2/im/bbsnoreadmessage", new JavaScriptInterface(), urlParams);
        
        setLoadingBgDefault();
    }

    /**
     * 菜单按钮点击
     */
    @Override
    public void sendButtonClick(View v) {
        if(isLoadHtmlOver()){
            new MyAlertDialog(this).setItems(R.array.message_menu_array,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 1 reloads and every other index runs focusAllRead, the same
                            // mapping as the main message screen.
                            if(which == 1){
                                refresh();
                            }else{
                                runJs("focusAllRead");
                            }
                        }
                    }).show();
        }
    }

    /**
     * 刷新
     */
    public void refresh(){
        // Loads the page URL again with the stored parameters instead of calling a page function.
        loadUrlByType("page2/im/bbsnoreadmessage", urlParams);
    }

    /**
     * 页面跳转执行方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes after every return, whatever the request or result code.
        refresh();
        super.onActivityResult(requestCode, resultCode, data);
    }

    class JavaScriptInterface extends BaseJSInterface{
        /**
         * 设置更新消息个数
         */
        @JavascriptInterface
        public void updateMsgNum(){
            
        }
        
        @JavascriptInterface
        public void stepToDetailByMsg(String id, String type ,String sysMsgType){
            Intent intent = null;
            // "pwd" is checked first in a null-tolerant way. Both matches are case-sensitive, so
            // "bbs" opens nothing, and neither does any other type.
            if ("pwd".equals(type)) {
                intent = new Intent(activity, BbsPsdActivity.class);
            }else if(type.equals("Bbs")){
                intent = new Intent(activity, BbsDetailActivity.class);
            }
            if(intent != null){
                intent.putExtra("id", id);
                intent.putExtra("sysMsgType", sysMsgType);
                // Passes the caller's class name along with the id and sysMsgType.
                intent.putExtra("class", activity.getClass().getName());
                activity.startActivityForResult(intent, 0);
                setAnimationRight();
            }
        }
    }

}
