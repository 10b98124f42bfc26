/*
 * Shop order requests. The three get methods share post, which runs WebServer.hcPostData on a new
 * thread and reports through the MyHandler; submitOrder instead uses AsyncHttpTask and switches
 * screens itself. The TypeToken passed to post decides which entity type the answer's value is
 * parsed into.
 */
package com.sytavia.manager.api;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.weizhan.DispatchTypeEntity;
import com.sytavia.manager.entity.weizhan.OrderDetailEntity;
import com.sytavia.manager.entity.weizhan.OrderProductEntity;
import com.sytavia.manager.more.weizhan.trade.OrderActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.RequestParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Shop orders. The get methods answer on the listener: what 0 with the value, or -1 with the
 * error.
 */
public class OrderApi {

	/** Value: OrderDetailEntity. */
	public void getOrderDetail(MyHandler listener, String orderId) {
		PostParams params = new PostParams();
		// The order is chosen by its id, sent under the key id.
		params.add("id", orderId);
		post(listener, "Common/WeiZhan/GetOrderDetail", params,
				new TypeToken<ResultEntity<OrderDetailEntity>>() {
				}.getType());
	}

	/** Value: List of OrderProductEntity. */
	public void getOrderProducts(MyHandler listener, String orderId) {
		PostParams params = new PostParams();
		params.add("id", orderId);
		post(listener, "Common/WeiZhan/GetOrderProducts", params,
				new TypeToken<ResultEntity<List<OrderProductEntity>>>() {
				}.getType());
	}

	/** Value: ArrayList of DispatchTypeEntity. */
	public void getDispatchTypes(MyHandler listener) {
		// No parameters are sent, and the type token asks for the list as an ArrayList.
		post(listener, "Common/WeiZhan/GetDispatchTypes", new PostParams(),
				new TypeToken<ResultEntity<ArrayList<DispatchTypeEntity>>>() {
				}.getType());
	}

	/**
	 * Sends the order; on success the order list opens in place of the editor.
	 */
	public void submitOrder(final MenuActivity activity, RequestParams params) {
		AsyncHttpTask task = new AsyncHttpTask(activity);
		task.setCallBck(new AsyncHttpTask.Result() {
			@Override
			public void success(Object obj) {
				Util.toast(activity, R.string.trade_order_submit_ok);
				activity.startActivity(new Intent(activity, OrderActivity.class));
				// finish comes before applyForwardTransition, so the transition applies to this
				// screen as it leaves.
				activity.finish();
				activity.applyForwardTransition();
			}
		});
		task.start("Common/WeiZhan/SubmitOrder", params);
	}

	/**
	 * Each call starts its own thread, so answers from several calls can arrive in any order, and
	 * they all share what 0 and -1.
	 */
	private void post(final MyHandler listener, final String url, final PostParams params, final Type type) {
		new Thread() {
			@Override
			public void run() {
				ResultEntity<?> result = WebServer.hcPostData(url, params, type);
				if (result.isError()) {
					listener.sendMessage(-1, result.getError());
				} else {
					listener.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}
}
