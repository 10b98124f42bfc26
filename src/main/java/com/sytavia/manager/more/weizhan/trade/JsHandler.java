/*
 * Exposes send to page script and passes its string unchanged to handle, which each subclass
 * supplies.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.webkit.JavascriptInterface;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object whose page hands its data to the screen through send(data).
 */
public abstract class JsHandler extends JsInterface {

	/**
	 * Without this annotation, page script cannot reach the method on newer Android versions.
	 */
	@JavascriptInterface
	public void send(String data) {
		handle(data);
	}

	public abstract void handle(String data);
}
