/*
 * Runs the server calls behind work files, pictures and business cards: delete, recommend to the
 * home page, save to the card holder, save card style, fetch a share key and list tags. Most
 * methods build a MyHandler tied to the activity, start a thread that posts to a fixed endpoint,
 * and send what -1 with the error or 0 with the value. The handler's dealMsg then updates the UI
 * on the activity's side. Each such handler calls removeDestoryListeners first on any message, so
 * it stops tracking the activity once its single reply arrives.
 */
package com.sytavia.manager.bll;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.ToggleButton;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.TagEntity;
import com.sytavia.manager.entity.workfile.SaveCardHolderEntity;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.more.vcard.VcardActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkFileBll {
	/**
	 * 删除资料或者图片
	 * 
	 * @param activity
	 * @param id
	 * @param isWorkfile
	 */
	public void removeWorkFile(final BaseActivity activity, final String id,
			final boolean isWorkfile) {
		// On success the activity closes and returns the deleted id to the screen that opened it.
		final MyHandler handler = new MyHandler(activity) {
			@Override
			protected void dealMsg(Message msg) {
				removeDestoryListeners();
				if (msg.what == -1)
					showErrorMsg(activity, msg);
				else {//删除成功
					Util.toast(activity, activity.getString(R.string.delete_ok));
					try {//将删除项的id返回给上层
						// The caller must put a "class" extra holding a class name. The result
						// intent targets that class and carries closeWindow=true plus the deleted
						// id.
						String className = activity.getIntent().getExtras()
								.getString("class");
						Intent intent = new Intent(activity,
								Class.forName(className));
						intent.putExtra(
								"closeWindow", true);
						intent.putExtra("id", id);
						activity.setResult(Activity.RESULT_OK, intent);
					} catch (Exception e) {
					}
					activity.finish();
					activity.animationLeftToRight();
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				// isWorkfile chooses both the parameter name ("id" or "picId") and the endpoint,
				// work-file removal versus picture removal.
				if (isWorkfile)
					params.add("id", id);
				else
					params.add("picId", id);
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();
				final ResultEntity<String> result = WebServer
						.hcPostData(
								isWorkfile ? "Common/WorkFile/RemoveWorkFile"
										: "GlobalCommon/RemovePicture", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else if (result.getValue() != null) {
					handler.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}

	/**
	 * 推荐或者取消推荐到首页
	 * 
	 * @param activity
	 * @param view_public
	 * @param id
	 * @param isRecommend
	 * @param pos
	 */
	public void recommendToHome(final BaseActivity activity,
			final ToggleButton view_public, final String id,
			final Boolean[] isRecommend, final int pos) {
		// Snapshot of the current state, taken before the request. The server is sent its inverse,
		// and the handler uses the same snapshot to choose the message and the new value.
		final boolean is = isRecommend[pos];
		MyHandler handler = new MyHandler(activity) {
			@Override
			protected void dealMsg(Message msg) {
				removeDestoryListeners();
				if (msg.what == -1)
					showErrorMsg(activity, msg);
				else if (is) {
					Util.toast(activity, activity.getString(R.string.workfile_pic_recommend_cancel));
					// The shared array element and the toggle are updated only on success. The
					// caller's array therefore mirrors the confirmed state, for example an entry
					// that was true becomes false after a cancel.
					isRecommend[pos] = false;
					view_public.setChecked(false);
				} else {
					Util.toast(activity, activity.getString(R.string.workfile_pic_recommend_ok));
					isRecommend[pos] = true;
					view_public.setChecked(true);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("id", id);
				params.add("isRecommend", !is);
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();
				final ResultEntity<String> result = WebServer
						.hcPostData("Common/WorkFile/RecommendToHome",
								params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else if (result.getValue() != null) {
					handler.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}

	/**
	 * 保存名片夹 及保存到我的名片
	 * 
	 * @param activity
	 * @param url
	 * @param key
	 */
	public void saveCardHolderAndToCard(final BaseActivity activity,
			final String url, final String key) {
		MyHandler handler = new MyHandler(activity) {
			@Override
			protected void dealMsg(Message msg) {
				removeDestoryListeners();
				if (msg.what == -1)
					showErrorMsg(activity, msg);
				else {
					// The server value decides the path. Anything that is not a Map, including
					// null, opens the given url in the web view. A Map is parsed as the save
					// outcome.
					if (!(msg.obj instanceof Map)) {
						Intent intent = new Intent(activity,
								CommonWebViewActivity.class);
						intent.putExtra("url", url);
						activity.startActivity(intent);
						activity.animationRightToLeft();
					} else {
						SaveCardHolderEntity result = new SaveCardHolderEntity(
								(Map<String, Object>) msg.obj);
						// The card screen below opens whether or not the save succeeded. Only the
						// toast differs.
						if (result.isIsSuccess())
							Util.toast(activity, activity.getString(R.string.workfile_card_folder_ok));
						else
							Util.toast(activity, result.getErrorMessage());
						Intent intent = new Intent(activity,
								VcardActivity.class);
						// For the current user's own card, the identity comes from LoginSession
						// rather than the response.
						if (result.isIsMe()) {
							intent.putExtra("isOperator", true);
							intent.putExtra("name", LoginSession.getInstance()
									.getName());
							intent.putExtra("empId", LoginSession.getInstance()
									.getUserId());
							intent.putExtra("corpId", LoginSession.getInstance()
									.getCorpId());
						} else {
							intent.putExtra("isOperator", result
									.isIsOPerator());
							intent.putExtra("name", result.getEmoloyeeName());
							// The id is passed as "empId" for an employee or "bookId" otherwise,
							// so the card screen can tell which kind of record to load.
							if (result.isIsEmployee())
								intent.putExtra("empId", result.getId());
							else
								intent.putExtra("bookId", result.getId());
							intent.putExtra("corpId", result.getCorpId());
						}
						intent.putExtra("key", key);
						intent.putExtra("isAcceptVcard", true);
						intent.putExtra("class", activity.getClass().getName());
						// Started for a result with request code 0. The "class" extra lets the
						// card screen know which activity opened it.
						activity.startActivityForResult(intent, 0);
						activity.animationRightToLeft();
					}
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("key", key);
				Type type = new TypeToken<ResultEntity<Object>>() {
				}.getType();
				final ResultEntity<Object> result = WebServer
						.hcPostData("Common/WorkFile/SaveCardHolder",
								params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					handler.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}

	/**
	 * 保存到名片夹 不保存到我的名片
	 * 
	 * @param activity
	 * @param url
	 * @param key
	 */
	public void saveCardHolderAndRefresh(final BaseActivity activity,
			final String url, final String key) {
		// Sends the same request as saveCardHolderAndToCard, but on a Map result it reloads the
		// current page through its script instead of opening the card screen.
		MyHandler handler = new MyHandler(activity) {
			@Override
			protected void dealMsg(Message msg) {
				removeDestoryListeners();
				if (msg.what == -1)
					showErrorMsg(activity, msg);
				else if (!(msg.obj instanceof Map)) {
					Intent intent = new Intent(activity,
							CommonWebViewActivity.class);
					intent.putExtra("url", url);
					activity.startActivity(intent);
					activity.animationRightToLeft();
				} else {
					activity.runJs("reloadData");
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("key", key);
				Type type = new TypeToken<ResultEntity<Object>>() {
				}.getType();
				final ResultEntity<Object> result = WebServer
						.hcPostData("Common/WorkFile/SaveCardHolder",
								params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					handler.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}

	/**
	 * 保存名片样式
	 * 
	 * @param corpId
	 * @param userId
	 * @param style
	 */
	public void saveCardStyle(final String corpId, final String userId,
			final String style) {
		// Fire-and-forget: no handler is involved, so neither success nor failure is reported to
		// the caller.
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("corpId", corpId);
				params.add("userId", userId);
				params.add("val", style);
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();
				@SuppressWarnings("unused")
				final ResultEntity<String> result = WebServer
						.hcPostData("Common/WorkFile/SaveCardStyle",
								params, type);
			}
		}.start();
	}

	/**
	 * 根据corpId和id获取分享的key
	 */
	public void getShareKey(final MyHandler handler, final String corpId,
			final String id, final boolean isEmployee, final String style,
			final int msgWhat, final int errorWhat) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("corpId", corpId);
				params.add("id", id);
				params.add("isEmployee", isEmployee);
				// Unlike the other parameters, style goes through addNotNull.
				params.addNotNull("style", style);
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();
				final ResultEntity<String> result = WebServer
						.hcPostData("Common/WorkFile/GetShareKey",
								params, type);
				// The caller chooses both message codes, so several requests can share one
				// handler.
				if (result.isError()) {
					handler.sendMessage(errorWhat, result.getError());
				} else {
					handler.sendMessage(msgWhat, result.getValue());
				}
			}
		}.start();
	}

	/**
	 * 获取标签列表
	 * 
	 * @param handler
	 */
	public void getTagList(final MyHandler handler) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<List<TagEntity>>>() {
				}.getType();
				final ResultEntity<List<TagEntity>> result = WebServer
						.hcPostData("Common/WorkFile/GetTagList",
								params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					List<TagEntity> tags = result.getValue();
					// A null list becomes empty, so on success the receiver gets a list, never
					// null.
					if (tags == null)
						tags = new ArrayList<TagEntity>();
					handler.sendMessage(0, tags);
				}
			}
		}.start();
	}
}
