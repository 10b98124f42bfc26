/*
 * Shows a contact book with four tabs (all members, departments, groups, frequent contacts), where
 * a department or group row can be opened into its member list. Each load runs on a MyThread that
 * calls ContactBookBll with a StateType ordinal. The handler dispatches on msg.what using those
 * same ordinals and draws either the person list with its letter sidebar or the department/group
 * list. Loaded lists are cached per tab and reused when the user comes back, and a result is only
 * drawn if its ordinal still matches currentTab. The static instance and isRequireRefresh are
 * public so other code can reach the screen or ask for a restart on the next resume.
 */
package com.sytavia.manager.main.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ContactBookBll;
import com.sytavia.manager.entity.contact.BookPersonEntity;
import com.sytavia.manager.entity.contact.GroupEntity;
import com.sytavia.manager.main.chat.ChatActivity;
import com.sytavia.manager.main.chat.util.Sidebar;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

public class ContactBookActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this activity.
	 */
	public static ContactBookActivity instance = null;
	/**
	 * Static, so it is shared by all MyThread loads, even across activity instances; only one
	 * ContactBookBll request runs at a time.
	 */
	private static final Object lock = new Object();
	/**
	 * When true at onResume, the activity relaunches itself with its own intent and finishes; it
	 * is reset in both onCreate and onResume.
	 */
	public static boolean isRequireRefresh = false;
	/**
	 * Department list cache; it is only stored when a load returned at least one entry, so an
	 * empty result is fetched again on the next tab switch.
	 */
	private List<GroupEntity> departData;
	/**
	 * Members of departId; set to null before each fresh department member load.
	 */
	private List<BookPersonEntity> departPersonData;
	/**
	 * Read by MyThread.run for DEPARTMEMBER loads, and compared on the next open to decide whether
	 * departPersonData can be reused.
	 */
	private String departId;
	private List<GroupEntity> groupData;
	private List<BookPersonEntity> groupPersonData;
	/**
	 * Read by MyThread.run for GROUPMEMBER loads, and compared on the next open to decide whether
	 * groupPersonData can be reused.
	 */
	private String groupId;
	/**
	 * Cache for the all-members tab; an empty list is kept as it is, and only null triggers a
	 * reload.
	 */
	private List<BookPersonEntity> totalPersonData;
	private List<BookPersonEntity> oftenPersonData;
	private View View_empty;
	private ListView listView_person;
	private ListView listView_group;
	private Sidebar sidebar;
	private RadioGroup radioGroup;
	private List<BookPersonEntity> currentData;
	/**
	 * True from MyThread.start until the handler receives any message; while true, tab clicks are
	 * reverted and department/group row clicks are ignored.
	 */
	private boolean isLoading = false;
	private ContactBookBll bll;
	/**
	 * Tab whose results may be drawn; MyThread.start also sets it to the state being loaded.
	 */
	public StateType currentTab = StateType.TOTALMEMBER;
	private MyHandler handler = new MyHandler(this) {
		@Override
		protected void dealMsg(Message msg) {
			// Any reply ends the load, whatever its what value.
			isLoading = false;
			hideProgressBar();
			if (msg.obj != null) {
				switch (msg.what) {
				// -1 is the error reply: all lists and the empty view are hidden and only the
				// error message is shown.
				case -1:
					showErrorMsg(msg);
					View_empty.setVisibility(View.GONE);
					listView_group.setVisibility(View.GONE);
					listView_person.setVisibility(View.GONE);
					sidebar.setVisibility(View.GONE);
					return;
				// Values match StateType ordinals: 0, 2, 4 and 5 carry person lists, while 1 and 3
				// carry department or group lists.
				case 0:
				case 2:
				case 4:
				case 5:
					setPersonListView((List<BookPersonEntity>) msg.obj, msg.what);
					return;
				case 1:
				case 3:
					setDepartOrGroupListView((List<GroupEntity>) msg.obj, msg.what);
					return;
				}
			} else {
				// A null payload, for any code, only makes the empty view visible.
				View_empty.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_book);
		isRequireRefresh = false;
		instance = this;
		init();
		bll = new ContactBookBll(handler);
		// The first load starts only after init has looked up the views, because MyThread.start
		// and the handler both use them.
		new MyThread().start(StateType.TOTALMEMBER);

	}

	private void init() {

		View_empty = findViewById(R.id.listview_empty);
		View_empty.setVisibility(View.GONE);
		listView_person = (ListView) findViewById(R.id.contact_list_person);
		sidebar = (Sidebar) findViewById(R.id.contact_sidebar);
		listView_group = (ListView) findViewById(R.id.contact_list_group);
		radioGroup = (RadioGroup) findViewById(R.id.contact_rg);

	}

	private void setPersonListView(List<BookPersonEntity> data, final int loadingState) {
		MyLog.i("setPersonListView=" + loadingState);
		// currentData is updated for every reply, but caching and drawing below happen only when
		// the reply's state is still the current tab, so a late result from a tab the user already
		// left is not shown.
		this.currentData = data;
		if (loadingState == currentTab.ordinal()) {
			// The ordinal picks the cache: 0 is all members, 2 department members, 4 group
			// members, and anything else frequent contacts.
			if (loadingState == StateType.TOTALMEMBER.ordinal()) {
				totalPersonData = data;
			} else if (loadingState == StateType.DEPARTMEMBER.ordinal()) {
				departPersonData = data;
			} else if (loadingState == StateType.GROUPMEMBER.ordinal()) {
				groupPersonData = data;
			} else {
				oftenPersonData = data;
			}
			listView_group.setVisibility(View.GONE);
			sidebar.setVisibility(View.VISIBLE);
			// 数据为空
			if (data == null) {
				View_empty.setVisibility(View.VISIBLE);
				listView_person.setVisibility(View.GONE);
			} else {
				// 适配器
				listView_person.setVisibility(View.VISIBLE);
				View_empty.setVisibility(View.GONE);
				ContactBookPersonAdapter personAdapter = new ContactBookPersonAdapter(this, R.layout.chat_pick_contact_list, data);
				// 设置适配器
				listView_person.setAdapter(personAdapter);
				// 为侧边栏赋值
				((Sidebar) findViewById(R.id.contact_sidebar)).setListView(listView_person, personAdapter);
				// An empty list still gets an adapter, but the empty view takes the list's place.
				if (data.size() == 0) {
					View_empty.setVisibility(View.VISIBLE);
					listView_person.setVisibility(View.GONE);
				}
			}
		}
	}

	private void setDepartOrGroupListView(List<GroupEntity> data, final int loadingState) {
		// Same stale-reply check as in setPersonListView.
		if (loadingState == currentTab.ordinal()) {
			listView_person.setVisibility(View.GONE);
			// 数据为空
			if (data == null || data.size() == 0) {
				View_empty.setVisibility(View.VISIBLE);
				listView_group.setVisibility(View.GONE);
			} else {
				// 适配器
				View_empty.setVisibility(View.GONE);
				listView_group.setVisibility(View.VISIBLE);
				// Only DEPART (1) stores into departData; the only other value callers pass, GROUP
				// (3), goes to groupData.
				if (loadingState == StateType.DEPART.ordinal()) {
					departData = data;
				} else {
					groupData = data;
				}
				ContactBookGroupAdapter adapter = new ContactBookGroupAdapter(this, data);
				listView_group.setFooterDividersEnabled(true);
				listView_group.setAdapter(adapter);
				// A click on row text opens that entry's member list. The adapter sets each text
				// view's id to its row position, so v.getId() indexes departData or groupData.
				adapter.setTextListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Ignored while a load is running, so a second member load cannot be
						// started from here.
						if (!isLoading) {
							try {
								if (loadingState == StateType.DEPART.ordinal()) {
									String id = departData.get(v.getId()).getId();
									currentTab = StateType.DEPARTMEMBER;
									// Reopening the same department with its members already
									// loaded redraws from the cache; otherwise the id is stored
									// before the thread starts, because MyThread.run reads
									// departId.
									if (departId != null && departId.equals(id) && departPersonData != null) {
										setPersonListView(departPersonData, currentTab.ordinal());
									} else {
										departId = id;
										departPersonData = null;
										new MyThread().start(currentTab);
									}
								} else {
									String id = groupData.get(v.getId()).getId();
									currentTab = StateType.GROUPMEMBER;
									// Same cache reuse as for departments, keyed on groupId.
									if (groupId != null && groupId.equals(id) && groupPersonData != null) {
										setPersonListView(groupPersonData, currentTab.ordinal());
									} else {
										groupId = id;
										groupPersonData = null;
										new MyThread().start(currentTab);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				// The action button only acts for groups: it opens a group chat for the row, or
				// shows a toast when the group has no id.
				adapter.setBtnListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(ContactBookActivity.this, ChatActivity.class);
							if (loadingState != StateType.DEPART.ordinal()) {
								GroupEntity entity = groupData.get(v.getId());
								if (Util.isEmptyOrNullString(entity.getId())) {
									Util.toast(ContactBookActivity.this, R.string.chat_group_not_exit);
								} else {
									intent.putExtra("title", entity.getName());
									intent.putExtra("groupId", entity.getId());// 直接传递对应的环信群ID
									// 直接传递对应的环信用户ID
									intent.putExtra("HXUserId", entity.getHuanXinId());
									intent.putExtra("corpId", entity.getCorpId());// 传递公司ID
									intent.putExtra("chatType", 2); // 1：个人，2群
									startActivityForResult(intent, 0);
									AnimationUtil.setRightToLeft();
								}
							}

						} catch (Exception e) {

						}
					}
				});
			}
		}
	}

	// 返回至部门或群组
	public void backGroupButtonClick(View v) {
		// Returns from a member list to its parent list using the cached list; on any other tab
		// only the sidebar is hidden.
		sidebar.setVisibility(View.GONE);
		if (currentTab == StateType.DEPARTMEMBER) {
			currentTab = StateType.DEPART;
			setDepartOrGroupListView(departData, currentTab.ordinal());
		} else if (currentTab == StateType.GROUPMEMBER) {
			currentTab = StateType.GROUP;
			setDepartOrGroupListView(groupData, currentTab.ordinal());
		}
	}

	// 通信录搜索
	public void searchButtonClick(View v) {
		Intent intent = new Intent(this, ContactSearchActivity.class);
		startActivity(intent);
		animationRightToLeft();

	}

	/**
	 * Switches to the department or group tab and shows the members of the given id, with the same
	 * cache reuse as a row click; unlike a row click, it does not check isLoading.
	 */
	public void stepToGroupById(String id, boolean isdepart) {
		if (isdepart) {
			radioGroup.check(R.id.contact_tab_depart);
			currentTab = StateType.DEPARTMEMBER;
			if (departId != null && departId.equals(id) && departPersonData != null) {
				setPersonListView(departPersonData, currentTab.ordinal());
			} else {
				departId = id;
				departPersonData = null;
				new MyThread().start(currentTab);
			}
		} else {
			radioGroup.check(R.id.contact_tab_group);
			currentTab = StateType.GROUPMEMBER;
			if (groupId != null && groupId.equals(id) && groupPersonData != null) {
				setPersonListView(groupPersonData, currentTab.ordinal());
			} else {
				groupId = id;
				groupPersonData = null;
				new MyThread().start(currentTab);
			}
		}
	}

	public void tabButtonClick(View v) {
		// During a load the radio selection is put back to the tab being loaded, so the checked
		// button keeps matching currentTab; member views map to their parent tab.
		if (isLoading) {
			if (currentTab == StateType.TOTALMEMBER) {
				radioGroup.check(R.id.contact_tab_total);
			} else if (currentTab == StateType.DEPART || currentTab == StateType.DEPARTMEMBER) {
				radioGroup.check(R.id.contact_tab_depart);
			} else if (currentTab == StateType.GROUP || currentTab == StateType.GROUPMEMBER) {
				radioGroup.check(R.id.contact_tab_group);
			} else {
				radioGroup.check(R.id.contact_tab_often);
			}
			return;
		} else {
			// Each tab draws from its cache when one is present and otherwise starts a load, which
			// also sets currentTab.
			switch (v.getId()) {
			case R.id.contact_tab_total:
				sidebar.setVisibility(View.VISIBLE);
				currentTab = StateType.TOTALMEMBER;
				if (totalPersonData != null) {
					setPersonListView(totalPersonData, currentTab.ordinal());
				} else {
					new MyThread().start(currentTab);
				}
				break;
			case R.id.contact_tab_depart:
				sidebar.setVisibility(View.GONE);
				currentTab = StateType.DEPART;
				if (departData != null) {
					setDepartOrGroupListView(departData, currentTab.ordinal());
				} else {
					new MyThread().start(currentTab);
				}
				break;
			case R.id.contact_tab_group:
				sidebar.setVisibility(View.GONE);
				currentTab = StateType.GROUP;
				if (groupData != null) {
					setDepartOrGroupListView(groupData, currentTab.ordinal());
				} else {
					new MyThread().start(currentTab);
				}
				break;
			case R.id.contact_tab_often:
				sidebar.setVisibility(View.VISIBLE);
				currentTab = StateType.OFTENMEMBER;
				if (oftenPersonData != null) {
					setPersonListView(oftenPersonData, currentTab.ordinal());
				} else {
					new MyThread().start(currentTab);
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Relaunches the screen with its own intent and finishes this instance, so the new one
		// reloads its tabs from scratch.
		if (isRequireRefresh) {
			isRequireRefresh = false;
			startActivity(getIntent());
			finish();
		}
		super.onResume();
	}

	/**
	 * Unconditional form of the restart done in onResume.
	 */
	public void asynRefresh() {
		startActivity(getIntent());
		finish();
	}

	/**
	 * On the frequent tab the list reloads now; on any other tab the cache is dropped, so the next
	 * visit to that tab reloads it.
	 */
	public void refreshOften() {
		if (currentTab == StateType.OFTENMEMBER) {
			new MyThread().start(currentTab);
		} else {
			oftenPersonData = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			// Only request code 1301, with an OK result and returned data, refreshes frequent
			// contacts.
			if (requestCode == 1301) {
				// 这里处理聊天页面返回时的处理，这里只修改一下更新时间
				refreshOften();
			}
		}
	}

	/**
	 * One-shot loader: callers use start(StateType), which records the state, shows the progress
	 * bar and hides all lists on the calling thread before the thread runs.
	 */
	private class MyThread extends Thread {
		private StateType loadingState = StateType.TOTALMEMBER;

		@Override
		public void run() {
			// run reads departId or groupId when it executes, not when it was started, and waits
			// on the shared lock, so queued loads run one after another.
			int state = loadingState.ordinal();
			synchronized (lock) {
				switch (state) {
				case 0:
					bll.getAddressBookMemberList(state, null, null);
					break;
				case 1:
					bll.getDepartList(state);
					break;
				case 2:
					bll.getAddressBookMemberList(state, departId, null);
					break;
				case 3:
					bll.getGroupList(state);
					break;
				case 4:
					bll.getAddressBookMemberList(state, null, groupId);
					break;
				case 5:
					bll.getCommonlyUserMemberList(state);
					break;
				default:
					break;
				}
			}

		}

		public void start(StateType loadingState) {
			isLoading = true;
			this.loadingState = loadingState;
			// currentTab follows the requested state, so replies for a different, earlier state
			// fail the tab check in setPersonListView and setDepartOrGroupListView.
			currentTab = loadingState;
			showProgressBar();
			View_empty.setVisibility(View.GONE);
			listView_group.setVisibility(View.GONE);
			listView_person.setVisibility(View.GONE);
			sidebar.setVisibility(View.GONE);
			super.start();
		}
	}

	/**
	 * Ordinal order matters: it is the message code used by MyThread, the handler and the tab
	 * checks.
	 */
	public enum StateType {
		TOTALMEMBER,
		// 部门
		DEPART,
		// 部门人员
		DEPARTMEMBER,
		// 群
		GROUP,
		// 群人员
		GROUPMEMBER,
		// 常用联系人
		OFTENMEMBER
	}

	@Override
	protected void onDestroy() {
		// A relaunch starts a new instance that may already have set instance before this one is
		// destroyed, so it is only cleared if it still points here.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
