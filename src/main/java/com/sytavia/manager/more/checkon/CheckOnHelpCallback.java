/*
 * Binds the check-on help web page to CheckOnIntroActivity, adding no calls beyond those
 * JsInterface already provides.
 */
package com.sytavia.manager.more.checkon;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the help page page2/checkon/help; the page needs only what JsInterface gives.
 */
public class CheckOnHelpCallback extends JsInterface {

	public CheckOnHelpCallback(CheckOnIntroActivity activity) {
		this.activity = activity;
	}
}
