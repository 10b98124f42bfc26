/*
 * Exposed to the searchcontacts web page as a JavaScript interface. The page calls stepToChat with
 * a found person's ids and name, which starts MsgChatActivity with the same extras that
 * DepartTreeAdapter sends.
 */
package com.sytavia.manager.main.msg.chat;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of page2/im/searchcontacts: a found person opens the chat with him.
 */
public class SearchPageHandler extends JsInterface {
	private MsgSearchActivity searchActivity;

	public SearchPageHandler(MsgSearchActivity activity) {
		this.activity = activity;
		this.searchActivity = activity;
	}

	@JavascriptInterface
	public void stepToChat(String frendId, String corpId, String frendName) {
		Intent intent = new Intent(searchActivity, MsgChatActivity.class);
		intent.putExtra("frendId", frendId);
		intent.putExtra("corpId", corpId);
		intent.putExtra("frendName", frendName);
		searchActivity.startActivity(intent);
		searchActivity.applyForwardTransition();
	}
}
