/*
 * Binds the total statistics detail web page to StatisticsTotalDetailActivity, using only the
 * calls JsInterface already offers.
 */
package com.sytavia.manager.more.customer;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of statistics/totalDetail; the page reads its id and posts through JsInterface.
 */
public class TotalDetailCallback extends JsInterface {

	public TotalDetailCallback(StatisticsTotalDetailActivity activity) {
		this.activity = activity;
	}
}
