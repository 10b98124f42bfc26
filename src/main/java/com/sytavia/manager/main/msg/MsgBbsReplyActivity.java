/*
 * Shows the user's reply messages from "page2/im/replycommentmessage", forwarding the urlParams
 * and title extras from the launching intent. The page calls replayComment. Comments the user
 * cannot delete open the reply view at once, and deletable ones show a delete-or-reply menu first.
 * A delete request goes back to the page as a javascript: URL sent through handler with what 900.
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
 * 我的回复
 */
public class MsgBbsReplyActivity extends BaseActivity {

    /**
     * Read from the "urlParams" extra in init, or empty when it is absent, and handed to the base
     * setWebView.
     */
    private String urlParams;

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_weibo);
        // init comes before setWebView because setWebView needs urlParams.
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
        // A missing urlParams becomes empty, and a missing title falls back to msg_category_title.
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
        super.setWebView("page2/im/replycommentmessage", new JavaScriptInterface(), urlParams);
        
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
         * Created on the first reply and reused by later replies in this interface.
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
            // The entity takes commentId before the replier fields and coObjectType last, not in
            // this method's order.
            final CommentParmsEntity en = new CommentParmsEntity(coObjectId, commentId, replayerId, replayerName, coObjectType);
            // A comment the user cannot delete goes straight to the reply view with no menu.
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
                                // 0 means delete and 1 means reply; other indexes are ignored.
                                switch(which){
                                    case 0:
                                        // With commentId "7" this gives
                                        // "javascript:ReplyCommentMessage.deleteComment('7')". The
                                        // page object differs from the one used on the interaction
                                        // screen.
                                        String js = "javascript:ReplyCommentMessage.deleteComment('" + en.getCommentId()+ "')";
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
