/*
 * Shows forum interaction messages in the page "page2/im/bbsinteractionmessage", forwarding the
 * urlParams and title extras from the launching intent. The page calls replayComment for a
 * comment. A comment the user cannot delete opens the reply view straight away. A deletable
 * comment first shows a two-item menu to delete or reply. Deletion goes back to the page as a
 * javascript: URL posted to handler with what 900.
 */
package com.sytavia.manager.main.msg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.CommentParmsEntity;
import com.sytavia.manager.tool.custom.CommentView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.WeiboJSInterface;

/**
 * 论坛互动
 */
public class MsgBbsInteractionActivity extends BaseActivity {

    /**
     * Filled in init from the launching intent's "urlParams" extra, or empty when it is absent. It
     * is then passed to the base setWebView with the page path.
     */
    private String urlParams;//url参数

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_weibo);
        // init must run before setWebView, because setWebView reads urlParams.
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
        // A missing urlParams becomes an empty string, and a missing title falls back to
        // msg_category_title.
        urlParams = bundle.containsKey("urlParams") ? bundle.getString("urlParams") : "";
        if(bundle.containsKey("title")){
            view_title.setText(bundle.getString("title"));
        }else{
            view_title.setText(R.string.msg_category_title);
        }
    }

    /**
     * 设置webview
     */
    private void setWebView(){
        super.setWebView("page2/im/bbsinteractionmessage", new JavaScriptInterface(), urlParams);
        
        setLoadingBgDefault();
    }

    class JavaScriptInterface extends WeiboJSInterface{
        /**
         * 设置更新消息个数
         */
        @JavascriptInterface
        public void updateMsgNum(){
            
        }
        
        /**
         * Created on first use and reused for later replies made through this interface instance.
         */
        private CommentView commentView;
        
        /**
         * 评论回复
         * @param coObjectId
         * @param coObjectType
         * @param commentId
         * @param replayerId
         * @param replayerName
         * @param canDelete
         */
        @JavascriptInterface
        public void replayComment(String coObjectId, String coObjectType, String commentId, String replayerId, String replayerName, boolean canDelete){
            // The constructor's argument order differs from this method's: commentId comes before
            // the replier fields, and coObjectType comes last.
            final CommentParmsEntity en = new CommentParmsEntity(coObjectId, commentId, replayerId, replayerName, coObjectType);
            if(!canDelete){
                if(commentView == null)
                    commentView = new CommentView(activity);
                commentView.show(en);
            }else{
                //自己的 可删除评论
                new MyAlertDialog(activity).setItems(R.array.weibo_reply_menu, 
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 deletes and item 1 opens the reply view; any other index
                                // does nothing.
                                switch(which){
                                    case 0:
                                        // With commentId "42" this gives
                                        // "javascript:BbsInteractionMessage.deleteComment('42')",
                                        // which is posted with the script as the message object.
                                        String js = "javascript:BbsInteractionMessage.deleteComment('" + en.getCommentId()+ "')";
                                        handler.sendMessage(handler.obtainMessage(900, js));
                                        break;
                                    case 1:
                                        if(commentView == null){
                                            commentView = new CommentView(activity);
                                        }
                                        commentView.show(en);
                                        break;
                                }
                            }
                        }).show();
            }
        }
        
    }
}
