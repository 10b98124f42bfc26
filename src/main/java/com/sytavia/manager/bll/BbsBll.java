/*
 * Requests forum data from the web service, each method on its own new thread, and hands the
 * outcome to the MyHandler given to the constructor. Every request posts to a Common/Bbs endpoint.
 * A service error is sent as message -1 with the error text, and a success is sent with the
 * caller's code or with code 0. Several methods send nothing when the service returns no value, so
 * a caller should not count on a reply arriving.
 */
package com.sytavia.manager.bll;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.TagEntity;
import com.sytavia.manager.entity.bbs.BbsDetailEntity;
import com.sytavia.manager.entity.bbs.BbsGroupEntity;
import com.sytavia.manager.entity.bbs.BbsItemEntity;
import com.sytavia.manager.entity.bbs.BbsReplyEntity;
import com.sytavia.manager.entity.bbs.CategoryEntity;
import com.sytavia.manager.entity.bbs.UpdateEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BbsBll {
	/**
	 * Target of every result and error message; only the one-argument constructor sets it, and
	 * each request method uses it from a worker thread.
	 */
	private MyHandler handler;

	public BbsBll() {

	}

	public BbsBll(MyHandler handler) {
		this.handler = handler;
	}

	/**
	 * 是否有主题分组
	 */
	public void hasDepartment(final int what) {
		// The request runs on a new thread so the caller returns at once; the string result, which
		// may be null, is sent with the caller's code what.
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();
				ResultEntity<String> result = WebServer.hcPostData(
						"Common/Bbs/HasDepartment", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					handler.sendMessage(what, result.getValue());
				}
			}

		}.start();
	}

	/**
	 * 获取公共分类部分
	 */
	public void getCategoryList(final int what) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<List<CategoryEntity>>>() {
				}.getType();
				ResultEntity<List<CategoryEntity>> result = WebServer
						.hcPostData("Common/Bbs/GetCategoryList", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					if (result.getValue() != null) {
						List<BbsItemEntity> newData = new ArrayList<BbsItemEntity>();
						for (CategoryEntity entity : result.getValue()) {
							// Categories with type 16 are dropped, and the rest are wrapped as
							// BbsItemEntity so categories and groups share one list item type.
							if (entity.getCategoryType() != 16)
								newData.add(new BbsItemEntity(entity));
						}
						handler.sendMessage(what, newData);
					}
				}
			}

		}.start();
	}

	/**
	 * 获取分组列表
	 */
	public void getGroupList(final int what) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<List<BbsGroupEntity>>>() {
				}.getType();
				ResultEntity<List<BbsGroupEntity>> result = WebServer
						.hcPostData("Common/Bbs/GetMyGroupList", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					if (result.getValue() != null) {
						List<BbsItemEntity> newData = new ArrayList<BbsItemEntity>();
						for (BbsGroupEntity entity : result.getValue()) {
							newData.add(new BbsItemEntity(entity));
						}
						handler.sendMessage(what, newData);
					}

				}
			}

		}.start();
	}

	/**
	 * 获取标签信息
	 */
	public void getTabList(final int type, final String id) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				// Inside run, type still means the int parameter here. The Type local declared
				// below shadows it only from its declaration on, so moving that line up would
				// change what is sent as ct.
				params.add("ct", type);
				params.add("cid", id);
				Type type = new TypeToken<ResultEntity<List<TagEntity>>>() {
				}.getType();
				ResultEntity<List<TagEntity>> result = WebServer.hcPostData(
						"Common/Bbs/GetTagList", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					if (result.getValue() != null) {
						List<TagEntity> newData = result.getValue();
						// A "全部" tag whose id is the string "null" is put first, so index 0 of the
						// list is the all-tags choice.
						TagEntity entity = new TagEntity();
						entity.setName("全部");
						entity.setId("null");
						newData.add(0, entity);
						// Success is sent with the fixed code 0, not a caller-chosen one, as in
						// the three detail requests below.
						handler.sendMessage(0, newData);
					}

				}

			}

		}.start();
	}

	/**
	 * 获取发表主题时权限
	 */
	public void getBbsRight(final String id) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("tid", id);
				Type type = new TypeToken<ResultEntity<BbsDetailEntity>>() {
				}.getType();
				ResultEntity<BbsDetailEntity> result = WebServer.hcPostData(
						"Common/Bbs/GetTopicRightSetInfo", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					if (result.getValue() != null) {
						handler.sendMessage(0, result.getValue());
					}
				}

			}

		}.start();
	}

	/**
	 * 获取更新详情
	 */
	public void getDetailInfoForUptade(final String id) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("id", id);
				Type type = new TypeToken<ResultEntity<UpdateEntity>>() {
				}.getType();
			    ResultEntity<UpdateEntity> result = WebServer.hcPostData(
			    		"Common/Bbs/GetBbsTopicDetails", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					if (result.getValue() != null) {
						handler.sendMessage(0, result.getValue());
					}
				}

			}

		}.start();
	}

	/**
	 * 获取跟帖详情
	 */
	public void getReplyInfo(final String id) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("id", id);
				Type type = new TypeToken<ResultEntity<BbsReplyEntity>>() {
				}.getType();
			    // Reply details follow the same pattern: code 0 on success, and no message when
			    // the value is null.
			    ResultEntity<BbsReplyEntity> result = WebServer.hcPostData(
			    		"Common/Bbs/GetReplayDetails", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					if (result.getValue() != null) {
						handler.sendMessage(0, result.getValue());
					}
				}

			}

		}.start();
	}
}
