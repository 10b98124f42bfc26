/*
 * Bridge object for the add-book web page; its only call ends the screen with the back animation,
 * whatever flag the page passes.
 */
package com.sytavia.manager.more.book;

import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of page2/books/operation; the page posts the new book through JsInterface.
 */
public class BookAddCallback extends JsInterface {

	public BookAddCallback(AddBookActivity activity) {
		this.activity = activity;
	}

	/**
	 * Called by the page once the book is saved (or the form given up).
	 */
	@JavascriptInterface
	public void closeWindow(boolean saved) {
		activity.finish();
		activity.applyBackTransition();
	}
}
