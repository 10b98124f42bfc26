/*
 * Adds no page calls of its own, and the screen passed to the constructor is not stored.
 */
package com.sytavia.manager.more.workfile.edit;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the work-file help page; the page needs only the base calls.
 */
public class HelpPageCallback extends JsInterface {

	public HelpPageCallback(AddFileActivity activity) {
	}
}
