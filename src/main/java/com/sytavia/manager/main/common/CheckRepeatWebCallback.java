/*
 * Gives the page an object tied to CheckRepeatActivity through the inherited activity field, with
 * no methods of its own.
 */
package com.sytavia.manager.main.common;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of page2/commonUI/recheck; the page only shows what matches the keyword.
 */
public class CheckRepeatWebCallback extends JsInterface {

	public CheckRepeatWebCallback(CheckRepeatActivity activity) {
		this.activity = activity;
	}
}
