/*
 * Shows and edits the settings of one group chat. onCreate reads the extras, hides every action
 * row and starts getData, which runs two threads at once: one asks the app's own server for the
 * group or department details and passes them to render, and the other refreshes the Easemob group
 * so the block switch can show its state. render reveals the rows that fit the user's role and
 * fills the member grid. itemClick sends each row to the rename or save screen, to clearing the
 * history, or to quitting or dismissing the group. The `en` and `isRunning` fields carry loading
 * state between these steps.
 */
package com.sytavia.manager.main.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.main.chat.util.ExpandGridView;
import com.sytavia.manager.main.chat.util.GridAdapter;
import com.sytavia.manager.main.chat.util.GroupEntity;
import com.sytavia.manager.main.contact.ContactBookActivity;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.custom.MySwitch;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 群聊天设置
 */
public class ChatSettingGroupActivity extends BaseActivity {

	/**
	 * Set to true when getData starts and back to false only after the server details response is
	 * handled on the UI thread; itemClick refuses every action while it is true.
	 */
	private boolean isRunning;
	private String groupId;
	private String departId;
	private String title;
	/**
	 * Group details from the server; null until the first fetch succeeds, and itemClick refuses
	 * actions while it is null.
	 */
	private GroupEntity en;
	private TextView titleView;
	private ExpandGridView userGridview;
	/**
	 * Local Easemob group looked up by HXUserId; it stays null until the server copy has been
	 * stored locally.
	 */
	private EMGroup group;
	/**
	 * Used as the Easemob group id for all EMGroupManager and EMChatManager calls, while groupId
	 * and departId are sent to the app's own server.
	 */
	private String HXUserId;
	private MySwitch mySwitch;// 是否屏蔽
	private MyProgressDialog dialog;

	/**
	 * Set in onCreate and never cleared in this class.
	 */
	public static ChatSettingGroupActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_set_group);
		instance = this;
		// init must run before getData, because getData reads departId and HXUserId and sets the
		// checked state of mySwitch.
		init();
		getData();
	}

	private void init() {
		Bundle b = getIntent().getExtras();
		// With no extras, every id stays null and title falls back to empty text.
		if (b != null) {
			groupId = b.getString("groupId");
			departId = b.getString("departId");
			HXUserId = b.getString("HXUserId");
			title = b.getString("title");
		}
		userGridview = (ExpandGridView) findViewById(R.id.chat_group_gridview);
		titleView = ((TextView) findViewById(R.id.toolbar_title));
		if (Util.isEmptyOrNullString(title)) {
			titleView.setText("");
		} else {
			titleView.setText(title);
		}
		mySwitch = (MySwitch) findViewById(R.id.chat_group_shield);
		// lock reads the switch's checked state at the time of the click to choose between
		// blocking and unblocking.
		mySwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lock();
			}

		});
		// Every action row starts hidden; render shows only the rows that match the user's role
		// once the details arrive.
		findViewById(R.id.chat_group_rename).setVisibility(View.GONE);
		findViewById(R.id.chat_group_save_group).setVisibility(View.GONE);
		findViewById(R.id.chat_group_exit).setVisibility(View.GONE);
		findViewById(R.id.chat_group_dissolution).setVisibility(View.GONE);
		findViewById(R.id.chat_group_shield_lay).setVisibility(View.GONE);
	}

	/**
	 * The switch stays disabled until the Easemob call finishes, so a second click cannot start an
	 * overlapping block or unblock request.
	 */
	private void lock() {
		dialog = new MyProgressDialog(_this);
		dialog.show();
		mySwitch.setEnabled(false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (mySwitch.isChecked()) {
						EMGroupManager.getInstance().blockGroupMessage(HXUserId);
					} else {
						EMGroupManager.getInstance().unblockGroupMessage(HXUserId);
					}
					runOnUiThread(new Runnable() {
						public void run() {
							mySwitch.setEnabled(true);
							dialog.cancel();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							if (mySwitch.isChecked()) {
								Util.toast(_this, R.string.chat_group_of_shielding);
							} else {
								Util.toast(_this, R.string.chat_remove_group_of);
							}
							mySwitch.setEnabled(true);
							// On failure the switch is flipped back, so it shows the state it had
							// before the click.
							mySwitch.setChecked(mySwitch.isChecked() ? false : true);
							dialog.cancel();
						}
					});

				}
			}
		}).start();
	}

	private void getData() {
		showProgressBar();
		isRunning = true;
		new Thread() {
			public void run() {

				final PostParams params = new PostParams();
				Type type;
				final String url;
				// An empty departId means an ordinary group, fetched by groupId; otherwise the
				// department details are fetched by deptId. Both responses parse to the same
				// ResultEntity<GroupEntity>.
				if (Util.isEmptyOrNullString(departId)) {
					params.add("groupId", groupId);
					url = "HuanXin/Group/GetGroupDetails";
					type = new TypeToken<ResultEntity<GroupEntity>>() {
					}.getType();
				} else {
					params.add("deptId", departId);
					url = "HuanXin/Group/GetDepartmentDetails";
					type = new TypeToken<ResultEntity<GroupEntity>>() {
					}.getType();
				}

				params.add("includeMember", true);
				final ResultEntity<GroupEntity> result = (ResultEntity<GroupEntity>) WebServer.hcPostData(url, params, type);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						isRunning = false;
						hideProgressBar();
						if (result.isError()) {
							result.showErrorDialog(_this);
						} else {
							en = result.getValue();
							render();
						}
					}
				});
			}
		}.start();

		// The switch first shows the locally cached blocked state, before the server copy arrives.
		group = EMGroupManager.getInstance().getGroup(HXUserId);
		if (group != null)
			mySwitch.setChecked(group.getMsgBlocked());

		new Thread() {
			public void run() {

				EMGroup returnGroup;
				try {
					returnGroup = EMGroupManager.getInstance().getGroupFromServer(HXUserId);
				} catch (EaseMobException e) {
					// If the server fetch fails, the thread returns quietly and the switch keeps
					// its cached state.
					return;
				}
				// 加入到本地
				EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);

				runOnUiThread(new Runnable() {
					public void run() {
						// group is looked up again only when it was null before, because the local
						// copy now exists after createOrUpdateLocalGroup.
						if (group == null) {
							group = EMGroupManager.getInstance().getGroup(HXUserId);
						}
						if (group != null)
							mySwitch.setChecked(group.getMsgBlocked());
					}
				});
			}
		}.start();
	}

	private void render() {
		if (en != null) {
			// A null member list is replaced with an empty one, so the size calls here and in
			// onActivityResult do not fail.
			if (en.getMemberList() == null)
				en.setMemberList(new ArrayList<>());
			this.title = this.en.getName();

			String titleStr = "";
			titleStr = this.getResources().getString(R.string.chat_group_detail_people);

			// The title is the name, "(", the member count and then the resource text. For
			// example, a group named Sales with 5 members gives "Sales(5" followed by that text.
			titleView.setText(en.getName() + "(" + en.getMemberList().size() + titleStr);

			// A department group shows only the block row. An owner gets rename and dissolution,
			// plus save when the group is temporary. Any other member gets exit and block.
			if (!Util.isEmptyOrNullString(departId)) {
				findViewById(R.id.chat_group_shield_lay).setVisibility(View.VISIBLE);
			} else if (en.isIsOwner()) {// 是群主
				findViewById(R.id.chat_group_rename).setVisibility(View.VISIBLE);
				if (en.isIsTemp()) {// 临时群
					findViewById(R.id.chat_group_save_group).setVisibility(View.VISIBLE);
				}
				findViewById(R.id.chat_group_dissolution).setVisibility(View.VISIBLE);
			} else {// 是成员
				findViewById(R.id.chat_group_exit).setVisibility(View.VISIBLE);
				findViewById(R.id.chat_group_shield_lay).setVisibility(View.VISIBLE);
			}
			// The screen width is converted to dp, 16 dp of margin is taken off, and each 70 dp
			// gives one column. For example, 360 dp gives (360 − 16) / 70 = 4 columns with integer
			// division.
			int column = (DisplayUtil.px2dip(_this, GlobalConfig.getScreenWidth()) - 8 * 2) / 70;
			userGridview.setNumColumns(column);
			final GridAdapter adapter = new GridAdapter(this, 0, en);
			userGridview.setAdapter(adapter);

			// A touch down while the adapter is in delete mode leaves delete mode and consumes the
			// event. Any other touch returns false, so the grid handles it as usual.
			userGridview.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					boolean state = false;
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (adapter.isInDeleteMode) {
							adapter.isInDeleteMode = false;
							adapter.notifyDataSetChanged();
							state = true;
						}
						break;
					default:
						break;
					}
					return state;
				}
			});

		}
	}

	public void itemClick(View v) {
		if (isRunning) {
			Util.toast(this, getString(R.string.thread_loading));
			return;
		}
		if (en == null) {
			Util.toast(this, getString(R.string.load_activity_error));
			return;
		}
		switch (v.getId()) {
		case R.id.chat_group_rename:// 群名称
			// The view id is used as the request code, so onActivityResult can tell a rename
			// result from a save result.
			Intent i = new Intent(this, SetGroupNameActivity.class);
			i.putExtra("value", title);
			i.putExtra("groupId", groupId);
			i.putExtra("class", _this.getClass().getName());
			startActivityForResult(i, v.getId());
			this.animationRightToLeft();
			break;
		case R.id.chat_group_save_group:// 保存并修改群名称
			i = new Intent(this, SetGroupNameActivity.class);
			// Same as rename, but with the extra isSaveToCantactBook set to true.
			i.putExtra("isSaveToCantactBook", true);
			i.putExtra("value", title);
			i.putExtra("groupId", groupId);
			i.putExtra("class", _this.getClass().getName());
			startActivityForResult(i, v.getId());
			this.animationRightToLeft();
			break;
		case R.id.chat_group_clear:// 清空聊天记录
			clearConversation(v);
			break;
		case R.id.chat_group_exit:// 退出群
			quitGroup(v);
			break;
		case R.id.chat_group_dissolution:// 解散群
			dismissGroup(v);
			break;
		}
	}

	private void clearConversation(final View view) {
		Util.dialog(this, R.string.chat_group_clear_toast, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The Easemob group id is used when the local group is known; otherwise HXUserId
				// is used directly.
				EMChatManager.getInstance().clearConversation(group != null ? group.getGroupId() : HXUserId);
				Util.toast(_this, R.string.chat_group_clear_ok);
			}
		});

	}

	private void dismissGroup(final View view) {
		Util.dialog(this, R.string.chat_group_dissolution_toast, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// A failure to leave the Easemob group is only logged; the dismiss request to
					// the server is still sent.
					EMGroupManager.getInstance().exitAndDeleteGroup(HXUserId);
				} catch (EaseMobException e) {
					MyLog.e_hx(e);
				}
				AsyncHttpTask task = new AsyncHttpTask(_this);
				task.setButton(view);
				task.setCallBck(new AsyncHttpTask.Result() {

					@Override
					public void success(Object value) {
						// On success, any open chat screen is closed, the group list and contact
						// book are marked for refresh, and this screen finishes.
						if (ChatActivity.instance != null && !ChatActivity.instance.isFinishing()) {
							ChatActivity.instance.finish();
						}
						GroupActivity.isRequireRefresh = true;
						ContactBookActivity.isRequireRefresh = true;

						finish();
						animationRightToLeft();
					}
				});
				PostParams params = new PostParams();
				params.add("groupId", groupId);
				task.start("HuanXin/Group/DismissGroup", params);
			}
		});

	}

	private void quitGroup(final View view) {
		Util.dialog(this, R.string.chat_group_exit_toast, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// As with dismissing, a local exit failure is only logged and the quit request
					// to the server still goes out.
					EMGroupManager.getInstance().exitFromGroup(HXUserId);
				} catch (EaseMobException e) {
					MyLog.e_hx(e);
				}
				AsyncHttpTask task = new AsyncHttpTask(_this);
				task.setButton(view);
				task.setCallBck(new AsyncHttpTask.Result() {

					@Override
					public void success(Object value) {
						if (ChatActivity.instance != null && !ChatActivity.instance.isFinishing()) {
							ChatActivity.instance.finish();
						}
						GroupActivity.isRequireRefresh = true;
						ContactBookActivity.isRequireRefresh = true;

						finish();
						animationRightToLeft();
					}
				});
				PostParams params = new PostParams();
				params.add("groupId", groupId);
				task.start("HuanXin/Group/QuitGroup", params);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null && resultCode == RESULT_OK) {
			// Request code 1303 reloads all details through getData.
			if (requestCode == 1303) {
				getData();
			} else if (requestCode == R.id.chat_group_rename || requestCode == R.id.chat_group_save_group) {// 修改群名称
				if (data != null) {
					title = data.getStringExtra("value");
					String titleStr = "";
					titleStr = this.getResources().getString(R.string.chat_group_detail_people);
					// `en` is non-null here, because itemClick opens the rename screen only after
					// `en` has loaded.
					titleView.setText(title + "(" + en.getMemberList().size() + titleStr);
					if (ChatActivity.instance != null && !ChatActivity.instance.isFinishing()) {// 是否在聊天界面
						ChatActivity.instance.updateTitle(title);
					}
					GroupActivity.isRequireRefresh = true;// 在群列表界面要求刷新
					ContactBookActivity.isRequireRefresh = true;
					// After a rename or save succeeds, the save row is hidden again.
					findViewById(R.id.chat_group_save_group).setVisibility(View.GONE);
				}
			}
		}
	}

	public String getHXUserId() {
		return HXUserId;
	}
}
