/*
 * Hosts the app's five tab activities in a TabHost that a RadioGroup of buttons drives. onCreate
 * adds the tabs in TAGS order. selectTab then reads the "tag" extra of the starting intent, and
 * onNewIntent does the same for later starts, so the index i of TAGS, BUTTONS and the addTab calls
 * must stay in step. The static instance lets updateMsgNum, which other code may call, reach the
 * messages button; onCreate sets it and onDestroy clears it. Tab clicks come through tabOnClick,
 * which switches the TabHost by the index held in the clicked view's tag.
 */
package com.sytavia.manager.main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.weibo.MsgNumEntity;
import com.sytavia.manager.more.OfficeActivity;
import com.sytavia.manager.more.MoreSaleActivity;
import com.sytavia.manager.more.customer.CustomerActivity;
import com.sytavia.manager.tool.custom.NumRadioButton;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

/**
 * The five main tabs: feed, messages, CRM, office and more. The tab tags are also the values of
 * the "tag" extra that selects a tab when the activity is started again.
 */
public class MainTabActivity extends TabActivity {
	/**
	 * Holds the last created tab screen. It is null before onCreate and after that screen is
	 * destroyed, so every reader must check it.
	 */
	public static MainTabActivity instance;
	/**
	 * Tab tags by index; TAGS[i], BUTTONS[i] and the i-th addTab call all describe the same tab.
	 */
	private static final String[] TAGS = { "main", "msg", "crm", "office", "more" };
	private static final int[] BUTTONS = { R.id.main_tab_main, R.id.main_tab_msg, R.id.main_tab_crm,
			R.id.main_tab_office, R.id.main_tab_more };

	private TabHost tabHost;
	private RadioGroup radioGroup;
	private NumRadioButton msgButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		// Set before updateMsgNum runs below, so the badge update can reach this screen's
		// msgButton.
		instance = this;
		tabHost = getTabHost();
		addTab(0, TrendsActivity.class);
		addTab(1, MessageActivity.class);
		addTab(2, CustomerActivity.class);
		addTab(3, OfficeActivity.class);
		addTab(4, MoreSaleActivity.class);
		radioGroup = (RadioGroup) findViewById(R.id.main_tab_radiogroup);
		msgButton = (NumRadioButton) findViewById(R.id.main_tab_msg);
		// selectTab uses radioGroup, so the views are looked up first; with no tag extra the
		// TabHost keeps its current tab.
		selectTab(getIntent());
		updateMsgNum();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		selectTab(intent);
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static field, so it is cleared only while
		// it still points here.
		if (instance == this) instance = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Both animation ids must be nonzero; the pair is applied to this transition and then
		// AnimationUtil.clear is called.
		if (AnimationUtil.ANIM_IN != 0 && AnimationUtil.ANIM_OUT != 0) {
			super.overridePendingTransition(AnimationUtil.ANIM_IN, AnimationUtil.ANIM_OUT);
			AnimationUtil.clear();
		}
		super.onPause();
	}

	private void addTab(int position, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(TAGS[position]).setIndicator(TAGS[position])
				.setContent(new Intent(this, cls)));
	}

	private void selectTab(Intent intent) {
		String tag = intent.getStringExtra("tag");
		// A null tag skips the loop, and an unknown tag matches nothing and leaves the tab
		// unchanged. Example: tag "crm" matches i = 2, which shows CustomerActivity and checks
		// R.id.main_tab_crm.
		for (int i = 0; tag != null && i < TAGS.length; i++) {
			if (TAGS[i].equals(tag)) {
				tabHost.setCurrentTab(i);
				radioGroup.check(BUTTONS[i]);
			}
		}
	}

	public void tabOnClick(View v) {
		// The clicked view's tag carries the tab index; tapping the tab already shown does
		// nothing.
		int index = Util.toInt(v.getTag());
		if (tabHost.getCurrentTab() != index) {
			tabHost.setCurrentTab(index);
		}
	}

	/** The first-visit overlay of the CRM tab; a tap hides it. */
	public void showCustomerMask() {
		// findViewById finds the ViewStub only until it is inflated, because inflating replaces
		// it; later calls get null and do not inflate a second mask.
		ViewStub stub = (ViewStub) findViewById(R.id.main_customer_mask);
		if (stub != null) {
			final View mask = stub.inflate();
			mask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mask.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Sums the unread chat messages and the unread system messages (asked of the server) into
	 * the badge of the messages tab and the system row of the message list. Safe from any thread.
	 */
	public static void updateMsgNum() {
		new Thread() {
			@Override
			public void run() {
				// Runs on the new thread because it is a network call; a null result, an error
				// result or a missing value all fall back to an empty MsgNumEntity.
				ResultEntity<MsgNumEntity> result = WebServer.hcPostData("Common/Message/GetNotReadNumber",
						new PostParams(), new TypeToken<ResultEntity<MsgNumEntity>>() {}.getType());
				final MsgNumEntity num = result == null || result.isError() || result.getValue() == null
						? new MsgNumEntity() : result.getValue();
				// Views and the chat SDK are read on the main thread. Example: a server count of 3
				// and two conversations with 2 and 1 unread give a badge of 6, while the message
				// list gets only the server's 3.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						int count = num.getNumber();
						for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
							count += conversation.getUnreadMsgCount();
						}
						// Either screen may be gone by the time this runs, so each static instance
						// is checked first.
						if (instance != null) {
							instance.msgButton.setNum(count);
						}
						if (MessageActivity.instance != null) {
							MessageActivity.instance.refreshXtMsgNum(num.getNumber(), num.getLastUpdateTime());
						}
					}
				});
			}
		}.start();
	}
}
