/*
 * Only fills the inherited activity field; it adds no page methods of its own.
 */
package com.sytavia.manager.main.item;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of the page2/theNovicePreview pages; they need only what JsInterface gives.
 */
public class NovicePreviewCallback extends JsInterface {

	public NovicePreviewCallback(NovicePreviewActivity activity) {
		this.activity = activity;
	}
}
