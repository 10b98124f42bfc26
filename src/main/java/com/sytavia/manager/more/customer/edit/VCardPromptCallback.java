package com.sytavia.manager.more.customer.edit;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the vCard prompt page contact/prompt; the page needs only what JsInterface gives.
 */
public class VCardPromptCallback extends JsInterface {

	public VCardPromptCallback(VCardToastActivity activity) {
		this.activity = activity;
	}
}
