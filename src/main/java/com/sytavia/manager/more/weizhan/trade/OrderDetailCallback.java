/*
 * Handles the two loads of the order detail screen. Each message goes to the matching static
 * display method on OrderDetailActivity, chosen by the type of its payload, and the loading view
 * is hidden once the expected count is reached.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.os.Message;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.entity.weizhan.OrderDetailEntity;
import com.sytavia.manager.tool.custom.MyHandler;

import java.util.List;

/**
 * Gets both answers of the order detail screen (the order and its goods, in either order) and
 * hides the loading view after the second.
 */
public class OrderDetailCallback extends MyHandler {
	private OrderDetailActivity activity;

	public OrderDetailCallback(BaseActivity owner, OrderDetailActivity activity) {
		super(owner);
		this.activity = activity;
		// Two messages are expected, one per load, and isExeOver below relies on this count.
		setTotalNum(2);
	}

	@Override
	protected void dealMsg(Message msg) {
		// The count check at the end also runs after an error, not only after data.
		if (msg.what == -1) {
			showErrorMsg(msg);
		} else if (msg.obj instanceof OrderDetailEntity) {
			OrderDetailActivity.showOrderDetail(activity, (OrderDetailEntity) msg.obj);
		} else if (msg.obj instanceof List) {
			OrderDetailActivity.showGoodsList(activity, (List) msg.obj);
		}
		if (isExeOver())
			activity.hideLoading();
	}
}
