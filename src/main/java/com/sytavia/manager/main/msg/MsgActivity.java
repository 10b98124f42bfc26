/*
 * Shows the message list web page "page2/im/messagelist" and links it to native screens. The page
 * calls JavaScriptInterface methods with a message category. stepToSysMsgDetails maps that
 * category to one of the category activities, packs the sender and receiver ids into a query-style
 * string and starts the activity for a result. Any result then reloads the page through refresh.
 * The toolbar menu offers a reload and the page's mark-all-read action.
 */
package com.sytavia.manager.main.msg;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.AnimationUtil;

/**
 * 消息主界面
 * @class MsgActivity
 */
public class MsgActivity extends BaseActivity{
    
    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_main);
        setWebView();
    }

    /**
     * 设置webview
     */
    private void setWebView(){
        super.setWebView("page2/im/messagelist", new JavaScriptInterface());
        
        setLoadingBgDefault();
    }
    
    /**
     * 刷新
     */
    public void refresh(){
        // Reloads by calling the page's reloadData function through runJs. The category screens
        // instead reload the whole URL with loadUrlByType.
        runJs("reloadData");
    }
    
    /**
     * 菜单按钮点击
     */
    @Override
    public void menuButtonClick(View v) {
        // Taps are ignored until isLoadHtmlOver reports the page loaded, so the dialog's script
        // calls are only made after that.
        if(isLoadHtmlOver()){
            new MyAlertDialog(this).setItems(R.array.message_menu_array,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 1 reloads; every other index, 0 included, runs focusAllRead.
                            // The order of R.array.message_menu_array must match this mapping.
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
     * 页面跳转执行方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every return refreshes the list before base handling, whatever the request or result
        // code, so changes made on a detail screen show up here.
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
        
        /**
         * 按消息类别跳转到对应的消息列表
         * @param type 消息类别，如 weibo、bbstopic、schedule、workflow、note 等
         */
        @JavascriptInterface
        public void stepToSysMsgDetails(String senderCorpId, String receiverCorpId, String receiverId, String sysMsgType, String type, String title){
            Intent intent = null;
            // The category is compared without regard to case, so "WorkFlow" opens
            // MsgFlowListActivity. An unknown type leaves intent null and the call does nothing.
            if("weibo".equalsIgnoreCase(type)){
                intent = new Intent(activity, MsgWeiboActivity.class);
            }else if("bbstopic".equalsIgnoreCase(type)){
                intent = new Intent(activity, MsgBbsListActivity.class);
            }else if("bbstopicrelation".equalsIgnoreCase(type)){
                intent = new Intent(activity, MsgBbsInteractionActivity.class);
            }else if("bbsreplayrelation".equalsIgnoreCase(type)){
                intent = new Intent(activity, MsgBbsReplyActivity.class);
            }else if("schedule".equalsIgnoreCase(type)){
                intent = new Intent(activity, MsgScheduleListActivity.class);
            }else if("dailysummary".equalsIgnoreCase(type)){
                intent = new Intent(activity, MsgDailySummaryActivity.class);
            }else if("workflow".equalsIgnoreCase(type)){
                intent = new Intent(activity, MsgFlowListActivity.class);
            }else if("interunit".equalsIgnoreCase(type)){
                intent = new Intent(activity, MsgInterunitListActivity.class);
            }else if("note".equalsIgnoreCase(type)){
                intent = new Intent(activity, MsgNoteActivity.class);
            }
            if(intent != null){
                // For the values a, b, c and d this builds
                // "senderCorpId=a&receiverCorpId=b&receiverId=c&sysMsgType=d". A null argument
                // becomes the text "null" through string concatenation.
                String s = "senderCorpId=" + senderCorpId;
                String s1 = "&receiverCorpId=" + receiverCorpId;
                String s2 = "&receiverId=" + receiverId;
                String s3 = "&sysMsgType=" + sysMsgType;
                intent.putExtra("urlParams", s + s1 + s2 + s3);
                intent.putExtra("sysMsgType", sysMsgType);
                intent.putExtra("title", title);
                // Every category uses request code 0, which is fine because onActivityResult does
                // not check the code.
                startActivityForResult(intent, 0);
                AnimationUtil.setRightToLeft();
            }
        }
        
        /**
         * 跳转到系统消息
         * @param msgId
         */
        @JavascriptInterface
        public void stepToGlobalSysMsgDetails(String msgId){
            // Global system messages skip the category mapping and pass only msgId.
            Intent intent = new Intent(activity, MsgSystemActivity.class);
            intent.putExtra("msgId", msgId);
            startActivityForResult(intent, 0);
            AnimationUtil.setRightToLeft();
        }
        
    }
}
