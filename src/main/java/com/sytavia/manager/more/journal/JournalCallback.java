/*
 * Bridge for the add-journal web page; its one call, closeWindow, finishes the screen and plays
 * the back animation.
 */
package com.sytavia.manager.more.journal;

import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the journal add page: the page closes the screen once the journal is saved.
 */
public class JournalCallback extends JsInterface {

	public JournalCallback(AddJournalActivity activity) {
	}

	@JavascriptInterface
	public void closeWindow() {
		activity.finish();
		activity.applyBackTransition();
	}
}
