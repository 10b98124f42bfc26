/*
 * Builds the popup of actions for a forum topic on the detail screen and carries out the chosen
 * one. Each item's code is its index in the bbs_list_menu string array. Codes 0 to 3 open reply,
 * forward, favorite and read records. Codes 5 to 16 form set/unset pairs shown only to leaders,
 * and each decodes to a moderator action index and a set flag. Server calls go through
 * AsyncHttpTask, and on success they update the shared entity, so the next show() reflects the new
 * state.
 */
package com.sytavia.manager.more.bbs;

import android.content.Intent;
import android.view.View;

import com.sytavia.manager.R;
import com.sytavia.manager.entity._enum.CoObjectType;
import com.sytavia.manager.entity.bbs.BbsDetailEntity;
import com.sytavia.manager.main.weibo.href.TranspondActivity;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MenuPop.CallBack;
import com.sytavia.manager.tool.custom.MenuPop.MenuPopItem;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BbsMenu {
	private BbsDetailActivity activity;
	private BbsDetailEntity entity;
	/**
	 * The order matches the action index decoded in show() and moderatorSuccess; each name is
	 * appended to "Common/Bbs/" to form the request path.
	 */
	private String[] moderators = { "SetEssence", "SetTop", "SetImportant",
			"Recommend", "ForbidEditAndDelete", "LockTopic" };

	public BbsMenu(BbsDetailActivity activity, BbsDetailEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	public void show(final View v) {
		String[] data = activity.getResources()
				.getStringArray(R.array.bbs_list_menu);
		List<MenuPopItem> list = new ArrayList<MenuPopItem>();
		// Reply is offered only while the topic is unlocked.
		if (!entity.isIsLock()) {
			list.add(new MenuPopItem(data[0], 0));
		}
		list.add(new MenuPopItem(data[1], 1));
		list.add(new MenuPopItem(data[2], 2));
		if (entity.isIsShowBrowse()) {
			list.add(new MenuPopItem(data[3], 3));
		}
		// For each of the six flags a leader sees only the opposite action: the odd code sets the
		// flag and the even code clears it, e.g. essence off offers 5 and essence on offers 6.
		if (entity.isIsLeader()) {
			if (entity.isIsEssence()) {
				list.add(new MenuPopItem(data[6], 6));
			} else {
				list.add(new MenuPopItem(data[5], 5));
			}
			if (entity.isIsTop()) {
				list.add(new MenuPopItem(data[8], 8));
			} else {
				list.add(new MenuPopItem(data[7], 7));
			}
			if (entity.isIsImportant()) {
				list.add(new MenuPopItem(data[10], 10));
			} else {
				list.add(new MenuPopItem(data[9], 9));
			}
			
			if (entity.isIsRecommend()) {
				list.add(new MenuPopItem(data[12], 12));
			} else {
				list.add(new MenuPopItem(data[11], 11));
			}
			if (entity.isIsForbidRemoveAndEdit()) {
				list.add(new MenuPopItem(data[14], 14));
			} else {
				list.add(new MenuPopItem(data[13], 13));
			}
			if (entity.isIsLock()) {
				list.add(new MenuPopItem(data[16], 16));
			} else {
				list.add(new MenuPopItem(data[15], 15));
			}
		}
		new MenuPop(activity, v, list, new CallBack() {

			@Override
			public void callback(int which) {
				switch (which) {
				case 0:
					Intent intent = new Intent(activity,
							BbsReplyActivity.class);
					intent.putExtra("id", entity.getId());
					activity.startActivityForResult(intent, 0);
					activity.animationRightToLeft();
					break;
				case 1:
					Intent intent1 = new Intent(activity,
							TranspondActivity.class);
					intent1.putExtra("id", entity.getId());
					intent1.putExtra("coObjectType", CoObjectType.Bbs.toString());
					intent1.putExtra("createor", entity.getCreatorName());
					intent1.putExtra("title", entity.getTitle());
					intent1.putExtra("summary", entity.getSummary());
					intent1.putExtra("img", entity.getCoverPicture());
					intent1.putExtra("class", activity.getClass().getName());
					activity.startActivity(intent1);
					activity.animationRightToLeft();
					break;
				case 2:
					favorite(v);
					break;
				case 3:
					Intent intent3 = new Intent(activity,
							ReadRecordActivity.class);
					intent3.putExtra("id", entity.getId());
					intent3.putExtra("title", entity.getTitle());
					activity.startActivity(intent3);
					activity.animationRightToLeft();
					break;
				case 4:
					Intent intent4 = new Intent(activity,
							ReadInviteActivity.class);
					intent4.putExtra("id", entity.getId());
					intent4.putExtra("title", entity.getTitle());
					intent4.putExtra("summary", entity.getSummary());
					intent4.putExtra("img", entity.getCoverPicture());
					activity.startActivity(intent4);
					activity.animationRightToLeft();
					break;
				default:
					// Decodes a pair code: 8 gives (8 - 5) / 2 = 1 (SetTop) with (8 - 5) % 2 = 1,
					// so it clears top; 15 gives index 5 (LockTopic) with remainder 0, so it sets
					// the lock.
					moderator(v, (which - 5) / 2, (which - 5) % 2 == 0);
					break;
				}
			}
		}).show();
	}

	private void moderator(View v, final int which, final boolean isSet) {
		// Only indices 0 to 5 map to an entry in moderators; any other value sends no request.
		if (which >= 0 && which <= 5) {
			AsyncHttpTask task = new AsyncHttpTask(activity);
			task.setButton(v);
			task.setCallBck(new AsyncHttpTask.Result() {

				@Override
				public void success(Object obj) {
					Util.toast(activity,
							activity.getString(R.string.bbs_moderators_ok));
					// Forbid-edit and lock (indices 4 and 5) also make the detail page reload its
					// data through its script.
					if (which > 3) {
						activity.runJs("reloadData");
					}
					moderatorSuccess(which, isSet);
				}
			});
			String link = "Common/Bbs/" + moderators[which];
			PostParams params = new PostParams();
			params.add("topicId", entity.getId());
			// The flag is sent as the text "true" or "false".
			params.add("state", isSet + "");
			task.start(link, params);
		}
	}

	/**
	 * Mirrors a successful server change into the entity so the menu shows the opposite action
	 * next time.
	 */
	private void moderatorSuccess(int which, boolean isSet) {
		switch (which) {
		case 0:
			entity.setIsEssence(isSet);
			break;
		case 1:
			entity.setIsTop(isSet);
			break;
		case 2:
			entity.setIsImportant(isSet);
			break;
		case 3:
			entity.setIsRecommend(isSet);
			break;
		case 4:
			entity.setIsForbidRemoveAndEdit(isSet);
			break;
		case 5:
			entity.setIsLock(isSet);
			break;
		default:
			break;
		}
	}

	private void favorite(View v) {

		// An already-favorited topic only gets a notice and sends no request.
		if (entity.isIsFavorate()) {
			Util.toast(activity,
					activity.getString(R.string.bbs_detail_favoriteed));
		} else {
			AsyncHttpTask task = new AsyncHttpTask(activity);
			task.setButton(v);
			task.setCallBck(new AsyncHttpTask.Result() {

				@Override
				public void success(Object obj) {
					Util.toast(activity,
							activity.getString(R.string.bbs_detail_favorite_ok));
					// The flag is set only after the server accepts, so a failed request leaves
					// favoriting available.
					entity.setIsFavorate(true);
				}
			});
			PostParams params = new PostParams();
			params.add("id", entity.getId());
			params.add("coObjectType", "Bbs");
			task.start("Common/Favorite/SetFavorite", params);
		}
	}
}
