/*
 * Lists approval-flow messages from "page2/im/workflowlist" using the urlParams passed by the
 * launching intent. The toolbar menu offers a reload or mark-all-read. The page calls
 * stepToDetailByMsg with a flow type text. That text is turned into a number for
 * FlowDetailActivity, which is started for a result. Every return reloads the list.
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
import com.sytavia.manager.more.flow.FlowDetailActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;

/**
 * 审批信息
 * @class MsgFlowListActivity
 */
public class MsgFlowListActivity extends BaseActivity {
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
    
    private String sysMsgType;//系统消息类型
    private String urlParams;//url参数
    
    /**
     * 初始化
     */
    private void init(){
        // 标题
        TextView view_title = (TextView) findViewById(R.id.toolbar_title);
        Bundle bundle = getIntent().getExtras();
        // A missing urlParams becomes empty, and a missing title falls back to msg_category_title.
        urlParams = bundle.containsKey("urlParams") ? bundle.getString("urlParams") : "";
        if(bundle.containsKey("title")){
            view_title.setText(bundle.getString("title"));
        }else{
            view_title.setText(R.string.msg_category_title);
        }
        
        ImageView menu = (ImageView) findViewById(R.id.toolbar_btn_img);
        menu.setImageResource(R.drawable.toolbar_menu_selector);
        menu.setVisibility(View.VISIBLE);
    }
    
    /**
     * 菜单按钮点击
     */
    @Override
    public void sendButtonClick(View v) {
        // The menu only opens after the page has loaded.
        if(isLoadHtmlOver()){
            new MyAlertDialog(this).setItems(R.array.message_menu_array,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 1 reloads; every other index marks all as read on the page.
                            if(which == 1){
                                refresh();
                            }else{
                                runJs("focusAllRead");
                            }
                        }
                    }).show();
        }
    }
    
    private void setWebView(){
        super.setWebView("page2/im/workflowlist", new JavaScriptInterface(), urlParams);
        
        setLoadingBgDefault();
    }
    
    /**
     * 刷新
     */
    public void refresh() {
        // Loads the same page path with the stored parameters again.
        loadUrlByType("page2/im/workflowlist", urlParams);
    }
    
    /**
     * 页面跳转执行方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return, whatever the codes, reloads the list.
        refresh();
    }
    
    class JavaScriptInterface extends BaseJSInterface{
        /**
         * 设置更新消息个数
         */
        @JavascriptInterface
        public void updateMsgNum(){
            
        }
        
        @JavascriptInterface
        public void stepToDetailByMsg(String id, String type){
            Intent intent = new Intent(activity, FlowDetailActivity.class);
            // 0 is the default, so an unknown type is treated like "activity". For example,
            // "Leave" gives 2 and "BusinessTrip" gives 3, because the matching ignores case.
            int flowType = 0;//审批
            if("activity".equalsIgnoreCase(type)){
                flowType = 0;
            }else if("fee".equalsIgnoreCase(type)){
                flowType = 1;
            }else if("leave".equalsIgnoreCase(type)){
                flowType = 2;
            }else if("businesstrip".equalsIgnoreCase(type)){
                flowType = 3;
            }
            intent.putExtra("id", id);
            intent.putExtra("type", flowType);
            // sysMsgType is taken from this activity's own launching intent, not from the page.
            intent.putExtra("sysMsgType", getIntent().getStringExtra("sysMsgType"));
            activity.startActivityForResult(intent, 0);
            setAnimationRight();
        }
    }
}
