/*
 * Address-book requests built on WebServer.hcPostData. The list methods call load on the caller's
 * own thread and send to the handler from the constructor, using the caller's state as what on
 * success. The search and the frequent-contact calls start their own threads and answer on
 * handlers of their own. The frequent-contact calls keep their outcome in the public fields
 * isCommonlyUser and isUpdateCommonlyUser, which callers read after the answer arrives.
 */
package com.sytavia.manager.bll;

import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.contact.BookPersonEntity;
import com.sytavia.manager.entity.contact.GroupEntity;
import com.sytavia.manager.main.chat.util.ContactSearchEntity;
import com.sytavia.manager.main.contact.ContactBookActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The company address book: member, department and group lists for the handler given to the
 * constructor (what = the state asked for, -1 with the error), the search, and the frequent
 * contact mark of one person.
 */
public class ContactBookBll {
	/**
	 * Only the list methods use this handler. The no-argument constructor leaves it null, so those
	 * methods need the other constructor.
	 */
	private MyHandler handler;
	/** "true" or "false" once isCommonlyUser has answered, else null. */
	public String isCommonlyUser = null;
	/** Set when the frequent mark was changed here. */
	public boolean isUpdateCommonlyUser = false;

	public ContactBookBll() {
	}

	public ContactBookBll(MyHandler handler) {
		this.handler = handler;
	}

	/** Members of the department departId, of the group groupId, or all when both are null. */
	public void getAddressBookMemberList(int state, String departId, String groupId) {
		PostParams params = new PostParams();
		// Either id, both or neither may be sent; when both are given, both keys go to the server
		// together.
		if (departId != null)
			params.add("deptId", departId);
		if (groupId != null)
			params.add("groupId", groupId);
		load(state, "Common/AddressBook/GetAddressBookMemberList", params,
				new TypeToken<ResultEntity<List<BookPersonEntity>>>() {
				}.getType());
	}

	public void getDepartList(int state) {
		load(state, "Common/AddressBook/GetDepartmentList", new PostParams(),
				new TypeToken<ResultEntity<List<GroupEntity>>>() {
				}.getType());
	}

	public void getGroupList(int state) {
		load(state, "Common/AddressBook/GetGroupList", new PostParams(),
				new TypeToken<ResultEntity<List<GroupEntity>>>() {
				}.getType());
	}

	public void getCommonlyUserMemberList(int state) {
		load(state, "Common/AddressBook/GetCommonlyUserMemberList", new PostParams(),
				new TypeToken<ResultEntity<List<BookPersonEntity>>>() {
				}.getType());
	}

	/** Runs in the caller's thread. */
	private void load(int state, String url, PostParams params, Type type) {
		// Returns only after the request has answered and the handler has been sent its message.
		// state lets one handler tell several lists apart: getDepartList(1) and getGroupList(2)
		// arrive as what 1 and what 2. A state of -1 could not be told apart from an error.
		ResultEntity<?> result = WebServer.hcPostData(url, params, type);
		if (result.isError()) {
			handler.sendMessage(-1, result.getError());
		} else {
			handler.sendMessage(state, result.getValue());
		}
	}

	/** Persons, groups and departments matching the keyword: what 0 with a ContactSearchEntity. */
	public void getSearchData(final MyHandler handler, final String keyword) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("keyword", keyword);
				Type type = new TypeToken<ResultEntity<ContactSearchEntity>>() {
				}.getType();
				ResultEntity<ContactSearchEntity> result = WebServer.hcPostData("Common/AddressBook/Search", params, type);
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					// A missing value becomes an empty ContactSearchEntity, so what 0 never
					// carries null.
					handler.sendMessage(0, result.getValue() == null ? new ContactSearchEntity() : result.getValue());
				}
			}
		}.start();
	}

	public void isCommonlyUser(final BaseActivity activity, String id, boolean isEmployee) {
		post("Common/WorkFile/IsCommonlyUser", id, isEmployee, new MyHandler(activity) {
			@Override
			protected void dealMsg(Message msg) {
				// Only a successful answer sets the field: exactly "true" gives "true" and any
				// other value gives "false". An error leaves the field unchanged.
				if (msg.what == 0)
					isCommonlyUser = "true".equals(msg.obj) ? "true" : "false";
			}
		});
	}

	public void addCommonlyUser(final BaseActivity activity, String id, boolean isEmployee) {
		post("Common/WorkFile/AddCommonlyUser", id, isEmployee, new MyHandler(activity) {
			@Override
			protected void dealMsg(Message msg) {
				if (msg.what == -1) {
					showErrorMsg(msg);
				} else {
					// Success records the mark as set; the answer's value itself is not read.
					changed(activity, true, R.string.vcard_add_often_contact_ok);
				}
			}
		});
	}

	public void removeCommonlyUser(final BaseActivity activity, String id, boolean isEmployee) {
		post("Common/WorkFile/RemoveCommonlyUser", id, isEmployee, new MyHandler(activity) {
			@Override
			protected void dealMsg(Message msg) {
				if (msg.what == -1) {
					showErrorMsg(msg);
				} else {
					changed(activity, false, R.string.vcard_del_often_contact_ok);
				}
			}
		});
	}

	/** The mark changed: remembered, told, and the open address book reloads its frequent tab. */
	private void changed(BaseActivity activity, boolean isCommonly, int toastId) {
		// Stored as "true" or "false", the same form that isCommonlyUser sets.
		isCommonlyUser = String.valueOf(isCommonly);
		isUpdateCommonlyUser = true;
		Util.toast(activity, activity.getString(toastId));
		// The address book is refreshed only when one is open and not closing; otherwise only the
		// fields record the change.
		if (ContactBookActivity.instance != null && !ContactBookActivity.instance.isFinishing())
			ContactBookActivity.instance.refreshOften();
	}

	private void post(final String url, final String id, final boolean isEmployee,
			final MyHandler answer) {
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("id", id);
				// isEmployee is sent as a boolean parameter next to the person's id, and the
				// answer is parsed as a String.
				params.add("isEmployee", isEmployee);
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();
				ResultEntity<String> result = WebServer.hcPostData(url, params, type);
				if (result.isError()) {
					answer.sendMessage(-1, result.getError());
				} else {
					answer.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}
}
