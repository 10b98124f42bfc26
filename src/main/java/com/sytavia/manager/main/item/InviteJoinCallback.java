/*
 * Gives the page the same link BookLoadThread appends to the SMS invitation text, both from
 * InviteJoinActivity.buildInviteUrl.
 */
package com.sytavia.manager.main.item;

import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of page2/invitejoin/index: the page shows the user's invitation link.
 */
public class InviteJoinCallback extends JsInterface {

	public InviteJoinCallback(InviteJoinActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public String getInviteUrl() {
		return InviteJoinActivity.buildInviteUrl();
	}
}
