/*
 * CRM requests to the customer endpoints, each on its own thread with WebServer.hcPostData. Some
 * answers are normalised before sending: the bill-state list gains a leading all row, the
 * dict-type list and the add-trends data never arrive as null, and the add-trends data is passed
 * through init first. The other methods pass on the server's value unchanged.
 */
package com.sytavia.manager.bll;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.IdNameEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.customer.AddTrendsDataEntity;
import com.sytavia.manager.entity.customer.InterunitCategoryEntity;
import com.sytavia.manager.entity.customer.InterunitMapEntity;
import com.sytavia.manager.entity.customer.TypeNameEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Customer (CRM) requests. Each runs on a new thread and reports through the handler: the result
 * with what = 0, an error with what = -1 and the error entity.
 */
public class CustomerBll {

	/**
	 * 单据跟踪状态列表，第一项为"全部"(id为空)
	 */
	public void getBillStateList(final MyHandler handler) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<List<InterunitCategoryEntity>>>() {
				}.getType();
				ResultEntity<List<InterunitCategoryEntity>> result = WebServer.hcPostData(
						"Common/Customer/GetBillTraceStateList", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					// The list is never null, so the adapter always has the "all" row.
					List<InterunitCategoryEntity> data = new ArrayList<InterunitCategoryEntity>();
					// Example: a server list of three states gives four rows, with the all row and
					// its null id at index 0. An empty or missing list still gives that one row.
					data.add(new InterunitCategoryEntity(Util.getString(R.string.total), null));
					if (result.getValue() != null) {
						data.addAll(result.getValue());
					}
					handler.sendMessage(0, data);
				}
			}
		}.start();
	}

	/**
	 * 附近的客户：p1、p2为地图可见区域的左下角和右上角
	 */
	public void GetNearInterunitList(final MyHandler handler, final String search,
			final LatLng p1, final LatLng p2, final int pageIndex, final int pageSize,
			final String interunitId, final LatLng currentPoint) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				// The search text is sent under the key params.
				params.add("params", search);
				// p1 gives the minimums and p2 the maximums, so p1 must be the lower-left corner
				// and p2 the upper-right. p1, p2 and currentPoint must not be null, because their
				// fields are read directly.
				params.add("minLatitude", p1.latitude);
				params.add("minLongitude", p1.longitude);
				params.add("maxLatitude", p2.latitude);
				params.add("maxLongitude", p2.longitude);
				// Paging goes through addPageParams, and interunitId and the coordinates of
				// currentPoint are sent along with it.
				params.addPageParams(pageIndex, pageSize);
				params.add("interunitId", interunitId);
				params.add("latitude", currentPoint.latitude);
				params.add("longitude", currentPoint.longitude);
				Type type = new TypeToken<ResultEntity<List<InterunitMapEntity>>>() {
				}.getType();
				ResultEntity<List<InterunitMapEntity>> result = WebServer.hcPostData(
						"Common/Customer/GetNearInterunitList", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					handler.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}

	/**
	 * 基础设置的字典类型列表
	 */
	public void GetInterunitDictTypeList(final MyHandler handler) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<List<TypeNameEntity>>>() {
				}.getType();
				ResultEntity<List<TypeNameEntity>> result = WebServer.hcPostData(
						"Common/Customer/GetDictTypeList", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					List<TypeNameEntity> data = result.getValue();
					// A missing list becomes an empty one, so receivers can iterate over it
					// without a null check.
					handler.sendMessage(0, data == null ? new ArrayList<TypeNameEntity>() : data);
				}
			}
		}.start();
	}

	/**
	 * 某类型的字典列表
	 */
	public void getDictList(final MyHandler handler, final String dictType) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				// dictType selects which dictionary's entries come back as IdNameEntity items.
				params.add("dictType", dictType);
				Type type = new TypeToken<ResultEntity<List<IdNameEntity>>>() {
				}.getType();
				ResultEntity<List<IdNameEntity>> result = WebServer.hcPostData(
						"Common/Customer/GetDictList", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					// Unlike the dict types, this value is passed on as received and is not
					// replaced when it is null.
					handler.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}

	/**
	 * 发表客户动态时可选的动态类型和联系人
	 */
	public void getAddTrendsData(final MyHandler handler, final String interunitId) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("interunitId", interunitId);
				Type type = new TypeToken<ResultEntity<AddTrendsDataEntity>>() {
				}.getType();
				ResultEntity<AddTrendsDataEntity> result = WebServer.hcPostData(
						"Common/Customer/GetDynamicBaseData", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					AddTrendsDataEntity data = result.getValue();
					// A missing answer becomes an empty entity, so init always has an object to
					// work on.
					if (data == null) {
						data = new AddTrendsDataEntity();
					}
					// Builds the picker arrays the screen reads.
					data.init();
					handler.sendMessage(0, data);
				}
			}
		}.start();
	}

	/**
	 * 修改单据跟踪的执行状态
	 */
	public void updateBillTraceState(final MyHandler handler, final String interunitId,
			final String billTraceId, final String stateId) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				// The three ids identify the customer, the bill trace and the new state.
				params.add("interunitId", interunitId);
				params.add("billTraceId", billTraceId);
				params.add("stateId", stateId);
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();
				ResultEntity<String> result = WebServer.hcPostData(
						"Common/Customer/UpdateBillTraceState", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					handler.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}

	/**
	 * 对单据跟踪发表评论
	 */
	public void writeComment(final MyHandler handler, final String content,
			final String billTraceId) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("Content", content);
				// The comment is attached to the bill trace through the type BillTrace and the
				// trace's id.
				params.add("CoObjectType", "BillTrace");
				params.add("CoObjectId", billTraceId);
				params.add("ParentId", "");
				// The answer's value is parsed as a plain Object and passed on untyped.
				Type type = new TypeToken<ResultEntity<Object>>() {
				}.getType();
				ResultEntity<Object> result = WebServer.hcPostData(
						"GlobalCommon/WriteComment", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					handler.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}
}
