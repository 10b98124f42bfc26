/*
 * Builds a pop-up grid of actions for one address-book person and runs the action the user taps.
 * getView decides which entries appear from whether the person is the signed-in user, whether they
 * are an operator with an employee id, whether they have a phone number, whether the WorkFile
 * module is enabled and whether they are already a frequent contact. Each entry carries a code
 * from 0 to 5, and dealMenuClick maps that code to an action. Chat, business card and staff home
 * page open other activities, call and SMS go through IntentAction, and code 5 adds or removes a
 * frequent contact with a background server request.
 */
package com.sytavia.manager.main.contact;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.entity.ImgTitle;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity._enum.Module;
import com.sytavia.manager.entity.contact.BookPersonEntity;
import com.sytavia.manager.main.chat.ChatActivity;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.more.vcard.VcardActivity;
import com.sytavia.manager.tool.adapter.ImgTitleAdapter;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyPopDialog;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Pop-up bound to one contact entry and to the activity that launches intents and shows toasts for
 * it.
 */
public class ContactMenuPop extends MyPopDialog {
	private BookPersonEntity entity;
	private BaseActivity activity;

	public ContactMenuPop(BaseActivity context, BookPersonEntity entity) {
		super(context);
		this.entity = entity;
		this.activity = context;
		setView(getView());
	}

	@Override
	public View getView() {
		List<ImgTitle> data = new ArrayList<ImgTitle>();
		boolean isSelf = LoginSession.getInstance().getUserId()
				.equals(entity.getEmployeeId());

		// A person counts as outer unless they have a non-empty employee id and the operator flag
		// set. Outer people get no chat entry and no home-page entry.
		boolean isOuter = true;
		if (!Util.isEmptyOrNullString(entity.getEmployeeId())
				&& entity.isIsOperator()) {
			isOuter = false;
		}

		// 聊天
		if (!(isSelf || isOuter)) {
			data.add(new ImgTitle(R.drawable.contact_book_menu_chat, activity
					.getString(R.string.contact_book_menu_chat), 0));
		}

		// 通话
		String phone = entity.getMobileNo();
		// Prefers the mobile number and falls back to the other phone field. The choice is written
		// back into the entity because the call and SMS actions read getPhone later. For example,
		// mobile "" and phone "123" leave "123" in getPhone.
		if (Util.isEmptyOrNullString(phone)) {
			phone = entity.getPhone();
		}
		entity.setPhone(phone);
		if (!isSelf && !Util.isEmptyOrNullString(phone)) {
			data.add(new ImgTitle(R.drawable.contact_book_menu_call, activity
					.getString(R.string.contact_book_menu_call), 1));
			data.add(new ImgTitle(R.drawable.contact_book_menu_sms, activity
					.getString(R.string.contact_book_menu_sms), 2));
		}

		// 名片
		if (new ModuleEnableRightBll().keyEnable(Module.WorkFile)) {
			if (isSelf) {
				data.add(new ImgTitle(R.drawable.contact_book_menu_vcard,
						activity.getString(R.string.contact_book_menu_vcard2),
						3));
			} else {
				data.add(new ImgTitle(R.drawable.contact_book_menu_vcard,
						activity.getString(R.string.contact_book_menu_vcard),
						3));
			}
		}

		// 员工主页
		if (!isOuter) {
			data.add(new ImgTitle(R.drawable.contact_book_menu_home, activity
					.getString(R.string.contact_book_menu_home), 4));
		}

		// 常用联系人
		if (!isSelf) {
			if (entity.isIsCommonlyUsed()) {
				data.add(new ImgTitle(
						R.drawable.contact_book_menu_often_unsigned, activity
								.getString(R.string.contact_book_menu_often_cancel),
						5));
			} else {
				data.add(new ImgTitle(R.drawable.contact_book_menu_often,
						activity.getString(R.string.contact_book_menu_often), 5));
			}
		}

		RelativeLayout view = (RelativeLayout) LayoutInflater.from(activity)
				.inflate(R.layout.contact_book_menu, null);

		GridView gridView = ((GridView) view
				.findViewById(R.id.contact_book_gridview));
		// The listener is handed to the adapter. dealMenuClick reads the int it receives as the
		// action codes given as the third ImgTitle argument.
		gridView.setAdapter(new ImgTitleAdapter(activity, data,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						dealMenuClick(arg2);
					}
				}));

		// Sizes the grid at two rows when there are more than four entries, otherwise one row. At
		// density 2, six entries give 230*2+5 = 465 px.
		int h = 0;
		if (data.size() > 4) {
			h = (int) (230 * GlobalConfig.getDensity() + 5);
		} else {
			h = (int) (125 * GlobalConfig.getDensity() + 5);
		}
		gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, h));
		// Up to four entries fit in a single row with one column each. Five or six entries wrap
		// into 3 columns.
		int size = data.size();
		if (size < 5) {
			gridView.setNumColumns(size);
		} else {
			gridView.setNumColumns(3);
		}
		// 取消按钮
		view.findViewById(R.id.contact_book_menu_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel();
					}
				});

		return view;
	}

	/**
	 * Runs the action for a menu code and then always dismisses the pop-up, including for unknown
	 * codes.
	 */
	private void dealMenuClick(int which) {
		switch (which) {
		case 0: {// chat
			Intent intent = new Intent(activity, ChatActivity.class);
			intent.putExtra("title", entity.getName());
			intent.putExtra("empId", entity.getEmployeeId());
			intent.putExtra("corpId", entity.getCorpId());
			activity.startActivityForResult(intent, 0);
			activity.animationRightToLeft();
			break;
		}
		case 1: {// call
			new IntentAction().sendCall(activity, entity.getPhone());
			break;
		}
		case 2: {// sms
			new IntentAction().sendSms(activity, entity.getPhone());
			break;
		}
		case 3: {// vcard
			Intent intent = new Intent(activity, VcardActivity.class);
			String frendName = entity.getName();

			intent.putExtra("isOperator", entity.isIsOperator());// 是否运营人员
			intent.putExtra("name", frendName);
			intent.putExtra("empId", entity.getEmployeeId());// 员工ID
			intent.putExtra("bookId", entity.getId());
			intent.putExtra("corpId", entity.getCorpId());
			intent.putExtra("class", ContactBookActivity.class.getName());
			// Starts the card screen with request code 1301 so the launching activity can pick up
			// its result.
			activity.startActivityForResult(intent, 1301);
			activity.animationRightToLeft();
			break;
		}
		case 4: {// 员工主页
			Intent intent = new Intent(activity, EmployeeActivity.class);
			intent.putExtra("id", entity.getEmployeeId());
			activity.startActivity(intent);
			activity.animationRightToLeft();
			break;
		}
		case 5: {// 常用联系人
			// Chooses add or remove from the flag as it stands before the request. The flag
			// changes only when the server reports success.
			if (entity.isIsCommonlyUsed()) {
				removeCommonlyUser();
			} else {
				addCommonlyUser();
			}
			break;
		}
		default:
			break;
		}
		cancel();
	}

	/**
	 * 增加常用联系人
	 */
	public void addCommonlyUser() {
		// Handles the server reply. Message code -1 carries the error to show. Any other code sets
		// the flag, shows a toast and asks a live, unfinished contact book screen to reload its
		// frequent list. Exceptions from that reload are ignored.
		@SuppressWarnings("unchecked")
		MyHandler handler = new MyHandler(activity) {
			@Override
			protected void dealMsg(Message msg) {
				removeDestoryListeners();
				if (msg.what == -1) {
					showErrorMsg(msg);
				} else {
					entity.setIsCommonlyUsed(true);
					Util.toast(
							activity,
							activity.getString(R.string.vcard_add_often_contact_ok));
					try {
						if (ContactBookActivity.instance != null
								&& !ContactBookActivity.instance.isFinishing()) {
							ContactBookActivity.instance.refreshOften();
						}
					} catch (Exception e) {
					}
				}
			}
		};
		// The post runs on a new thread so network work stays off the UI thread. Its outcome goes
		// back through the handler as -1 with the error or 0 with the value.
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("id", entity.getId());
				// The same id and isEmployee=false are sent as in the remove request. Only the
				// endpoint differs.
				params.add("isEmployee", false);
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();

				ResultEntity<String> rst = (ResultEntity<String>) WebServer
						.hcPostData("Common/WorkFile/AddCommonlyUser", params,
								type);
				if (rst.isError()) {
					handler.sendMessage(-1, rst.getError());
				} else {
					handler.sendMessage(0, rst.getValue());
				}

			}
		}.start();
	}

	/**
	 * 移除常用联系人
	 */
	public void removeCommonlyUser() {
		// Mirrors the add handler but clears the frequent-contact flag and shows the removal
		// toast.
		@SuppressWarnings("unchecked")
		MyHandler handler = new MyHandler(activity) {
			@Override
			protected void dealMsg(Message msg) {
				removeDestoryListeners();
				if (msg.what == -1) {
					showErrorMsg(msg);
				} else {
					entity.setIsCommonlyUsed(false);

					Util.toast(
							activity,
							activity.getString(R.string.vcard_del_often_contact_ok));
					try {
						if (ContactBookActivity.instance != null
								&& !ContactBookActivity.instance.isFinishing()) {
							ContactBookActivity.instance.refreshOften();
						}
					} catch (Exception e) {
					}
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("id", entity.getId());
				params.add("isEmployee", false);
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();

				ResultEntity<String> rst = (ResultEntity<String>) WebServer
						.hcPostData("Common/WorkFile/RemoveCommonlyUser",
								params, type);
				if (rst.isError()) {
					handler.sendMessage(-1, rst.getError());
				} else {
					handler.sendMessage(0, rst.getValue());
				}
			}
		}.start();
	}
}
