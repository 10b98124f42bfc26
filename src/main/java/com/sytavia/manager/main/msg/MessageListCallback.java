/*
 * Its methods are called from the page's script. Each opening uses startActivityForResult with
 * request code 0, so MsgGroupActivity hears when the user comes back. The typed field is kept
 * beside the inherited one for the MsgGroupActivity calls.
 */
package com.sytavia.manager.main.msg;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of page2/im/messagelist in MsgGroupActivity: a message row opens its category list
 * or the system message, as in MsgActivity.
 */
public class MessageListCallback extends JsInterface {
	private MsgGroupActivity groupActivity;

	public MessageListCallback(MsgGroupActivity activity) {
		this.activity = activity;
		this.groupActivity = activity;
	}

	@JavascriptInterface
	public void updateMsgNum() {
	}

	@JavascriptInterface
	public void stepToSysMsgDetails(String senderCorpId, String receiverCorpId, String receiverId, String sysMsgType, String type, String title) {
		// type is matched ignoring case; an unknown type leaves cls null and nothing opens.
		Class<?> cls = null;
		if ("weibo".equalsIgnoreCase(type)) {
			cls = MsgWeiboActivity.class;
		} else if ("bbstopic".equalsIgnoreCase(type)) {
			cls = MsgBbsListActivity.class;
		} else if ("bbstopicrelation".equalsIgnoreCase(type)) {
			cls = MsgBbsInteractionActivity.class;
		} else if ("bbsreplayrelation".equalsIgnoreCase(type)) {
			cls = MsgBbsReplyActivity.class;
		} else if ("schedule".equalsIgnoreCase(type)) {
			cls = MsgScheduleListActivity.class;
		} else if ("dailysummary".equalsIgnoreCase(type)) {
			cls = MsgDailySummaryActivity.class;
		} else if ("workflow".equalsIgnoreCase(type)) {
			cls = MsgFlowListActivity.class;
		} else if ("interunit".equalsIgnoreCase(type)) {
			cls = MsgInterunitListActivity.class;
		} else if ("note".equalsIgnoreCase(type)) {
			cls = MsgNoteActivity.class;
		}
		if (cls != null) {
			Intent intent = new Intent(groupActivity, cls);
			// The four ids are joined into one query string as given, without encoding; sysMsgType
			// is also passed on its own.
			intent.putExtra("urlParams", "senderCorpId=" + senderCorpId + "&receiverCorpId=" + receiverCorpId
					+ "&receiverId=" + receiverId + "&sysMsgType=" + sysMsgType);
			intent.putExtra("sysMsgType", sysMsgType);
			intent.putExtra("title", title);
			groupActivity.startActivityForResult(intent, 0);
			groupActivity.applyForwardTransition();
		}
	}

	@JavascriptInterface
	public void stepToGlobalSysMsgDetails(String msgId) {
		// A global system message needs only its id.
		Intent intent = new Intent(groupActivity, MsgSystemActivity.class);
		intent.putExtra("msgId", msgId);
		groupActivity.startActivityForResult(intent, 0);
		groupActivity.applyForwardTransition();
	}
}
