/*
 * Binds the category statistics detail web page to StatisticsTypeDetailActivity, using only the
 * calls JsInterface already offers.
 */
package com.sytavia.manager.more.customer;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of statistics/categoryDetails; the page reads its parameters and posts through JsInterface.
 */
public class TypeDetailCallback extends JsInterface {

	public TypeDetailCallback(StatisticsTypeDetailActivity activity) {
		this.activity = activity;
	}
}
