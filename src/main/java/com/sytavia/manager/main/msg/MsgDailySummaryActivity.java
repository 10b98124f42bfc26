/*
 * Shows daily summary messages from "page2/im/dailysummarymessage". The page calls
 * WriteDailySummary to open DailySummaryActivity in add or edit mode with request code 1006. Any
 * usable date is remembered in date. When that code returns RESULT_OK, date takes any date in the
 * result, and updateDailySummary is run on the page with it.
 */
package com.sytavia.manager.main.msg;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.schedule.edit.DailySummaryActivity;
import com.sytavia.manager.tool.js.WeiboJSInterface;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.Util;

/**
 * 工作日志信息
 * @class MsgDailySummaryActivity
 */
public class MsgDailySummaryActivity extends BaseActivity {
    /**工作日志回传码**/
    private static int requestCode_daily = 1006;
    
    private String urlParams;//url参数
    /**
     * Shared state: WriteDailySummary sets it, and onActivityResult may replace it before passing
     * it to the page. It stays null if neither has set it.
     */
    private String date;//日期
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_weibo);
        init();
        setWebView();
    }
    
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
    }
    
    private void setWebView(){
        super.setWebView("page2/im/dailysummarymessage", new JavaScriptInterface(), urlParams);
        
        setLoadingBgDefault();
    }
    
    /**
     * 页面跳转执行方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or another request code does nothing; this screen does not refresh on
        // every return.
        if(resultCode == RESULT_OK){
            if(requestCode == requestCode_daily){
                if(data != null && data.getExtras() != null){
                    String _date = data.getExtras().getString("date");
                    if(_date != null){
                        date = _date;
                    }
                }
                // Runs even when the result had no date, using the date remembered from
                // WriteDailySummary.
                runJs("updateDailySummary", date);
            }
        }
    }
    
    class JavaScriptInterface extends WeiboJSInterface{
        /**
         * 设置更新消息个数
         */
        @JavascriptInterface
        public void updateMsgNum(){}
        
        /**
         * 设置我的日志状态
         * @param _hasDaily true 有日志 false 无日志
         */
        @JavascriptInterface
        public void setDailySummaryStatus(boolean _hasDaily){}
        
        /**
         * 写日志
         * @param _date
         * @param _hasDaily true 有日志 false 无日志
         */
        @JavascriptInterface
        public void WriteDailySummary(String _date, boolean _hasDaily){
            Intent intent = new Intent(_this, DailySummaryActivity.class);
            // Add mode is the inverse of _hasDaily: no existing summary means add, and an existing
            // one means edit.
            intent.putExtra("isAdd", !_hasDaily);
            intent.putExtra("class", _this.getClass().getName());
            // A date that Util.isEmptyOrNullJSString counts as empty is neither remembered nor
            // sent, so date keeps its earlier value.
            if(!Util.isEmptyOrNullJSString(_date)){
                date = _date;
                intent.putExtra("date", _date);
            }
            startActivityForResult(intent, requestCode_daily);
            AnimationUtil.setRightToLeft();
        }
    }
}
