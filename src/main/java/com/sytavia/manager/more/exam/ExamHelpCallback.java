/*
 * Binds the exam help web page, adding no calls beyond those of JsInterface.
 */
package com.sytavia.manager.more.exam;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the exam help page; the page needs only the base calls.
 */
public class ExamHelpCallback extends JsInterface {

	public ExamHelpCallback(ExamHelpActivity activity) {
	}
}
