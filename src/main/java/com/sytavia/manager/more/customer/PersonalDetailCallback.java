/*
 * Binds the personal statistics detail web page to StatisticsPersonalDetailActivity, using only
 * the calls JsInterface already offers.
 */
package com.sytavia.manager.more.customer;

import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of statistics/personalDetail; the page reads its parameters and posts through JsInterface.
 */
public class PersonalDetailCallback extends JsInterface {

	public PersonalDetailCallback(StatisticsPersonalDetailActivity activity) {
		this.activity = activity;
	}
}
