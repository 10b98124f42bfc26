/*
 * Lists enterprise group messages from "page2/im/customermessage" using the urlParams from the
 * launching intent. The toolbar menu offers a reload or mark-all-read. The page calls
 * stepToDetailByMsg to open InterunitDetailActivity with the group id, message type and dynamic
 * id. Every return reloads the list.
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
import com.sytavia.manager.more.customer.InterunitDetailActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;

/**
 * 企业集团
 * @class MsgInterunitListActivity
 */
public class MsgInterunitListActivity extends BaseActivity {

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
     * Set in init from the "urlParams" extra, or empty, and reused by setWebView and refresh.
     */
    private String urlParams;//url参数
    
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
        
        ImageView menu = (ImageView) findViewById(R.id.toolbar_btn_img);
        menu.setImageResource(R.drawable.toolbar_menu_selector);
        menu.setVisibility(View.VISIBLE);
        
        // Here the loading background is set in init, before setWebView runs, rather than after
        // it.
        setLoadingBgDefault();
    }
    
    private void setWebView(){
        super.setWebView("page2/im/customermessage", new JavaScriptInterface(), urlParams);
    }
    
    /**
     * 刷新
     */
    public void refresh(){
        // Reloads the full page URL with the same parameters.
        loadUrlByType("page2/im/customermessage", urlParams);
    }
    
    /**
     * 菜单按钮点击
     */
    @Override
    public void sendButtonClick(View v) {
        // The menu waits until the page has finished loading.
        if(isLoadHtmlOver()){
            new MyAlertDialog(this).setItems(R.array.message_menu_array,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 1 reloads; any other index calls focusAllRead.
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
        // Every return refreshes, whatever the request or result code.
        refresh();
    }
    
    class JavaScriptInterface extends BaseJSInterface{
        /**
         * 设置更新消息个数
         */
        @JavascriptInterface
        public void updateMsgNum(){}
        
        /**
         * 跳转到集团管理
         * @param id 集团id
         * @param sysMsgType 消息类型
         * @param dynamicId 动态Id
         */
        @JavascriptInterface
        public void stepToDetailByMsg(String id,String sysMsgType, String dynamicId){
            Intent intent = new Intent(activity, InterunitDetailActivity.class);
            // The group id is sent under the key "interunitId", not "id" as on the other detail
            // screens.
            intent.putExtra("interunitId", id);
            intent.putExtra("sysMsgType", sysMsgType);
            intent.putExtra("dynamicId", dynamicId);
            activity.startActivityForResult(intent, 0);
            setAnimationRight();
        }
    }
}
