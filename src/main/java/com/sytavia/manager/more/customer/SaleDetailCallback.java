/*
 * Binds the sale statistics detail web page to StatisticsSaleDetailActivity, using only the calls
 * JsInterface already offers.
 */
package com.sytavia.manager.more.customer;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of statistics/saleDetail; the page reads its id and posts through JsInterface.
 */
public class SaleDetailCallback extends JsInterface {

	public SaleDetailCallback(StatisticsSaleDetailActivity activity) {
		this.activity = activity;
	}
}
