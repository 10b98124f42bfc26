/*
 * Loads microsite (WeiZhan) data and toggles following a site, keeping the selected site in the WZ
 * singleton. setWeizhanInfo writes CorpId and the site name there. getBbsTabList, getWeizhanTab,
 * getProductTabList and updateAttention then read CorpId, so a site must be selected before those
 * calls. Each fetch runs on its own thread and reports through the given handler. getMyCompany and
 * getAttentionList let the caller choose the message codes, while the other fetches use fixed
 * codes.
 */
package com.sytavia.manager.bll;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.weizhan.CategorBaseEntity;
import com.sytavia.manager.entity.weizhan.CategoryEntity;
import com.sytavia.manager.entity.weizhan.ProductTabEntity;
import com.sytavia.manager.entity.weizhan.TabEntity;
import com.sytavia.manager.entity.weizhan.WeizhanEntity;
import com.sytavia.manager.login.LoginActivity;
import com.sytavia.manager.more.weizhan.WeizhanTabActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WZ;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WeizhanCompanyBll {
	public void getMyCompany(final MyHandler handler, final int what,
			final int errorWhat) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<WeizhanEntity>>() {
				}.getType();
				ResultEntity<WeizhanEntity> result = WebServer
						.hcPostData(
								"Common/WeiZhan/GetWeiZhanSiteInfo",
								params, type);
				// The site info takes no parameters, so it depends only on the session WebServer
				// sends with the request.
				if (result.isError()) {
					handler.sendMessage(errorWhat,
							result.getError());
				} else {
					handler.sendMessage(what, result.getValue());
				}
			}
		}.start();
	}

	// 获取关注的微站列表
	public void getAttentionList(final MyHandler handler, final int what,
			final int errorWhat) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<List<WeizhanEntity>>>() {
				}.getType();
				ResultEntity<List<WeizhanEntity>> result = WebServer
						.hcPostData(
								"Common/WeiZhan/GetAttentionList",
								params, type);
				if (result.isError()) {
					handler.sendMessage(errorWhat,
							result.getError());
				} else {
					handler.sendMessage(what, result.getValue());
				}
			}
		}.start();
	}

	// 关注或取消关注
	public void updateAttention(final Activity activity, final boolean isAttention) {
		// Without a login, nothing is sent. Instead the login screen opens, carrying the microsite
		// tab activity's class name and the current tab as extras.
		if (LoginSession.getInstance().isLogined()) {
			AsyncHttpTask task = new AsyncHttpTask(activity);
			task.setCallBck(new AsyncHttpTask.Result() {

				@Override
				public void success(Object obj) {

					WZ.instanse().isAttentionChanged = true;
					// isAttention is the state before the call. true means the site is followed,
					// so the request cancels the follow, and false sets it.
					String ok = activity.getString(isAttention ? R.string.attention_cancel_ok
							: R.string.attention_set_ok);
					Util.dialog(activity, ok);
					// Records the new state as an int, 0 after a cancel and 1 after a follow, and
					// flags the change through isAttentionChanged for other screens.
					WZ.instanse().isAttention = isAttention ? 0 : 1;
				}
			});
			PostParams params = new PostParams();
			// The cancel endpoint takes "corpIds" while the set endpoint takes "corpId", both with
			// the current site's CorpId.
			params.add(isAttention ? "corpIds" : "corpId", WZ.instanse().CorpId);
			task.start(isAttention ? "Common/WeiZhan/CancelAttention"
					: "Common/WeiZhan/SetAttention", params);
		} else {
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("class", WeizhanTabActivity.class.getName());
			intent.putExtra("tab", WZ.instanse().current_tab);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	/**
	 * 获取帖子标签列表
	 * 
	 * @param handler
	 * @param categoryId
	 *            帖子类别Id
	 */
	public void getBbsTabList(final MyHandler handler, final String categoryId) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("CorpId", WZ.instanse().CorpId);
				params.add("id", categoryId);
				Type type = new TypeToken<ResultEntity<List<TabEntity>>>() {
				}.getType();
				ResultEntity<List<TabEntity>> result = WebServer
						.hcPostData(
								"Common/WeiZhan/GetTagModelList",
								params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else if (result.getValue() != null) {
					// A non-empty list gets an extra first tab with an empty id, the "all" option.
					// For example, two server tags become three tabs. An empty list is sent as is,
					// and a null value sends no message.
					if (result.getValue().size() != 0)
						result.getValue().add(0, new TabEntity("全部", ""));
					handler.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}

	/**
	 * 使用微站实体设置微站信息
	 */
	public void setWeizhanInfo(WeizhanEntity weizhan) {
		// Unlike the two-argument overload, this leaves isAttentionChanged as it was.
		WZ.instanse().CorpId = weizhan.getCorpId();
		WZ.instanse().CompanyCnName = weizhan.getSiteName();
	}

	/**
	 * 设置微站信息并重置关注变更标记
	 */
	public void setWeizhanInfo(String CorpId, String CompanyCnName) {
		WZ.instanse().CorpId = CorpId;
		WZ.instanse().CompanyCnName = CompanyCnName;
		// Clearing the flag here means it reports only changes made after this site was chosen.
		WZ.instanse().isAttentionChanged = false;
	}

	/**
	 * 获取微站类别列表标签
	 */
	public void getWeizhanTab(final MyHandler handler) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("corpId", WZ.instanse().CorpId);
				Type type = new TypeToken<ResultEntity<List<CategorBaseEntity>>>() {
				}.getType();
				ResultEntity<List<CategorBaseEntity>> result = WebServer
						.hcPostData(
								"Common/WeiZhan/GetCategoryList",
								params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else if (result.getValue() != null
						&& result.getValue().size() != 0) {
					List<CategoryEntity> tabDatas = new ArrayList<CategoryEntity>();
					// Each category is wrapped and given its list index as cls, so three
					// categories get 0, 1 and 2. A null or empty list sends an empty message with
					// what 1 instead of 0.
					for (int i = 0, j = result.getValue().size(); i < j; i++) {
						CategoryEntity e =new CategoryEntity(
									result.getValue().get(i));
						tabDatas.add(e);
						e.setCls(i);
					}
					handler.sendMessage(0, tabDatas);
				}else
					handler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * 获取产品分类列表
	 * 
	 * @param handler
	 * @param id
	 *            产品类别Id
	 */
	public void getProductTabList(final MyHandler handler, final String id) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("corpId", WZ.instanse().CorpId);
				params.add("cateId", id);
				Type type = new TypeToken<ResultEntity<List<ProductTabEntity>>>() {
				}.getType();
				ResultEntity<List<ProductTabEntity>> result = WebServer
						.hcPostData(
								"Common/WeiZhan/GetTagCategoryList",
								params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else if (result.getValue() != null) {
					// Same "all" prepending as getBbsTabList, here with a ProductTabEntity.
					if (result.getValue().size() != 0)
						result.getValue().add(0,
								new ProductTabEntity("全部", ""));
					handler.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}
}
