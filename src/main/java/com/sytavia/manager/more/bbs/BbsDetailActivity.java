/*
 * Shows one forum topic in a web page, and the page drives native screens through a JavaScript
 * bridge. onCreate reads the topic id and an optional system message type, then loads the page. A
 * BbsBll request fetches the entity that the toolbar menu needs, and isRunning stays true until
 * any reply arrives. Editing a topic or reply starts a screen for result, and a RESULT_OK return
 * reloads the page. A comment tap either opens a shared reply box or offers delete and reply.
 */
package com.sytavia.manager.more.bbs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.BbsBll;
import com.sytavia.manager.entity.CommentParmsEntity;
import com.sytavia.manager.entity.bbs.BbsDetailEntity;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.tool.custom.CommentView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

public class BbsDetailActivity extends BaseActivity {
	private String id;
	private String sysMsgType; // 系统消息类型
	private BbsDetailEntity entity;
	/**
	 * This is true until the menu request answers, whatever the outcome; the menu button checks it
	 * before touching entity.
	 */
	private boolean isRunning = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_detail);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			id = bundle.getString("id");
			sysMsgType = bundle.getString("sysMsgType");
		}
		setWebView();
		getData();

	}
	
	private void getData(){
		MyHandler handler = new MyHandler(this) {

			@Override
			protected void dealMsg(Message msg) {
				if (msg.what == -1) {
					showErrorMsg(msg);
				} else if (msg.what == 0) {
					// A reply with no object leaves entity null, which the menu button reports as
					// a load error.
					if (msg.obj != null) {
						entity = (BbsDetailEntity) msg.obj;
					}	
				}
				isRunning = false;
			}
		};
		new BbsBll(handler).getBbsRight(id);
	}
	
	/**
	 * 设置webview内容
	 */
	private void setWebView() {
		// The query always carries the id. The token and sysMsgType are added only when Util
		// reports them non-empty, so with neither it is just "id=" plus the id.
		String urlp = "id=" + id;
		
		if (!Util.isEmptyOrNullString(GlobalConfig.getSecretBbsTopicViewToken()))
			urlp += "&token=" + GlobalConfig.getSecretBbsTopicViewToken();
		if (!Util.isEmptyOrNullJSString(sysMsgType))
			urlp += "&sysMsgType=" + sysMsgType;
		super.setWebView("page2/bbs/details", new JavaScriptInterface(), urlp);
		setLoadingBgWhite();
	}

	@Override
	public void menuButtonClick(View v) {
		// While loading, the user is told to wait. Afterwards a missing entity gives an error
		// dialog, and a present one opens BbsMenu at the tapped view.
		if (isRunning) {
			Util.dialog(this, getString(R.string.thread_loading));
		} else {
			if (entity == null){
				Util.dialog(this, getString(R.string.load_activity_error));
			}else
				new BbsMenu(this, entity).show(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any screen started for result that returns RESULT_OK reloads the page, whatever the
		// request code; this reload query leaves out sysMsgType.
		if (resultCode == Activity.RESULT_OK){
			String urlParams = "id=" + id;
			if (!Util.isEmptyOrNullString(GlobalConfig.getSecretBbsTopicViewToken()))
				urlParams += "&token=" + GlobalConfig.getSecretBbsTopicViewToken();
			loadUrlByType("page2/bbs/details", urlParams);
		}
	}
	
	class JavaScriptInterface extends BaseJSInterface {

		@JavascriptInterface
		public void closeTopic(String id){
			closeWindow(true);
		}
		
		@JavascriptInterface
		public void editTopic(String id){
			Intent intent = new Intent(activity, BbsUpdateActivity.class);
			intent.putExtra("id", id);
			// It is started for result so that a RESULT_OK return reloads the page in
			// onActivityResult.
			BbsDetailActivity.this.startActivityForResult(intent, 0);
			BbsDetailActivity.this.animationRightToLeft();
		}
		
		@JavascriptInterface
		public void editTopicReplay(String replayId){
			Intent intent = new Intent(activity, BbsReplyActivity.class);
			intent.putExtra("replayId", replayId);
			// The reply editor gets the reply id from the page and this screen's own topic id.
			intent.putExtra("id", BbsDetailActivity.this.id);
			BbsDetailActivity.this.startActivityForResult(intent, 0);
			BbsDetailActivity.this.animationRightToLeft();
		}
		
		@JavascriptInterface
		public void stepToFrend(String id) {
			Intent i = new Intent(activity, EmployeeActivity.class);
			i.putExtra("id", id);
			BbsDetailActivity.this.startActivity(i);
			BbsDetailActivity.this.animationRightToLeft();
		}

		/**
		 * It is created on first use and kept, so every comment tap reuses one reply box.
		 */
		private CommentView commentView;
		
		@JavascriptInterface
		public void replayComment(String coObjectId, String coObjectType,
				String commentId, String replayerId, String replayerName, boolean canDelete) {

			final CommentParmsEntity en = new CommentParmsEntity(coObjectId, commentId, replayerId, replayerName, coObjectType);
			// Without delete rights the reply box opens at once; with them a menu offers delete
			// (0) or reply (1).
			if (!canDelete) {
				if (commentView == null)
					commentView = new CommentView(activity);
				commentView.show(en);
			}else{
				new MyAlertDialog(activity).setItems(R.array.weibo_reply_menu, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0://删除评论
							// Deletion goes back to the page. A javascript: URL calling
							// BbsDetails.deleteComment with the comment id is sent to the handler
							// as message 900.
							String obj = "javascript:BbsDetails.deleteComment('" + en.getCommentId() + "')";
							handler.sendMessage(handler.obtainMessage(900, obj));
							break;
						case 1://回复
							if (commentView == null)
								commentView = new CommentView(activity);
							commentView.show(en);
							break;
						default:
							break;
						}
					}
				}).show();
			}
		}
	}
}
