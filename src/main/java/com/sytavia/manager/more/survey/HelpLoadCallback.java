/*
 * Binds the survey help web page, adding no calls beyond those of JsInterface.
 */
package com.sytavia.manager.more.survey;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the survey help page; the page needs only the base calls.
 */
public class HelpLoadCallback extends JsInterface {

	public HelpLoadCallback(SurveyHelpActivity activity) {
	}
}
