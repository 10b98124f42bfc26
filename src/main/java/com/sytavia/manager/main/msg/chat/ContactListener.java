/*
 * Runs on the ChatListener side and writes each ContactDataManager answer into
 * MsgContactActivity's shared fields. The activity's list builders, initDepartList,
 * initSlidingPane and initPersonList, are called from here once the data they need has arrived.
 * The loading counter is handled first for every message, then the message is applied by its what.
 */
package com.sytavia.manager.main.msg.chat;

import android.os.Message;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.entity.msg.MsgContactDepartEntity;
import com.sytavia.manager.entity.msg.MsgContactExpandableEntity;
import com.sytavia.manager.entity.msg.MsgContactGroupEntity;
import com.sytavia.manager.tool.custom.ChatListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers of ContactDataManager for MsgContactActivity: the department tree fills the side list,
 * groups are kept for the group tab, persons fill the person list. The loading view goes when the
 * last counted load has answered.
 */
public class ContactListener extends ChatListener {
	private MsgContactActivity activity;

	public ContactListener(BaseActivity baseActivity, MsgContactActivity activity) {
		super(baseActivity);
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dealMsg(Message msg) {
		// The count goes down before the switch, so an error answer with arg1 1 counts as well.
		// Clamping to 0 keeps extra answers from driving requestCount below zero. Example: two
		// counted loads give requestCount 2; the first answer leaves 1, and the second leaves 0
		// and hides loading.
		if (msg.arg1 == 1 && --activity.requestCount <= 0) {
			activity.requestCount = 0;
			activity.hideLoading();
		}
		switch (msg.what) {
		case -1:
			showErrorMsg(msg);
			break;
		case ContactDataManager.WHAT_DEPARTS:
			activity.departList = (List<MsgContactDepartEntity>) msg.obj;
			MsgContactActivity.initDepartList(activity);
			// The sliding pane is built only once, on the first departments answer.
			if (activity.slidingPane == null)
				MsgContactActivity.initSlidingPane(activity);
			break;
		case ContactDataManager.WHAT_GROUPS:
			activity.groupList = (List<MsgContactGroupEntity>) msg.obj;
			break;
		case ContactDataManager.WHAT_PERSONS:
			// The list object and the person list are built on the first persons answer only.
			// Later answers clear and refill that same instance rather than replacing it.
			if (activity.expandableList == null) {
				activity.expandableList = new ArrayList<MsgContactExpandableEntity>();
				MsgContactActivity.initPersonList(activity);
			}
			activity.expandableList.clear();
			// A null obj leaves the person list empty.
			if (msg.obj != null)
				activity.expandableList.addAll((List<MsgContactExpandableEntity>) msg.obj);
			activity.expandableAdapter.notifyDataSetChanged();
			// expandAll follows the data change so that every type group, including new ones,
			// shows opened.
			activity.expandableAdapter.expandAll();
			break;
		}
	}
}
