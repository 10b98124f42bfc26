/*
 * Handles the dispatch-type load of the order editor. It always ends the loading state first, then
 * either shows the error or stores the list on the activity and recomputes the price.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.os.Message;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.entity.weizhan.DispatchTypeEntity;
import com.sytavia.manager.tool.custom.MyHandler;

import java.util.ArrayList;

/**
 * Gets the dispatch types of the order editor; the price is updated with them.
 */
public class OrderEditCallback extends MyHandler {
	private OrderEditActivity activity;

	public OrderEditCallback(BaseActivity owner, OrderEditActivity activity) {
		super(owner);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void dealMsg(Message msg) {
		// Loading ends before the outcome is checked, so a failed load does not leave the screen
		// waiting.
		OrderEditActivity.finishLoading(activity);
		activity.hideLoading();
		if (msg.what == -1) {
			showErrorMsg(msg);
		} else {
			// The cast expects an ArrayList of DispatchTypeEntity, and the list is stored before
			// updatePrice is called.
			activity.dispatchList = (ArrayList<DispatchTypeEntity>) msg.obj;
			activity.updatePrice();
		}
	}
}
