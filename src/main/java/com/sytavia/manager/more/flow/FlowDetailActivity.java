/*
 * Shows one workflow bill's detail page in a web view, with the "type" extra choosing both the
 * title and the page path. The JavaScript interface turns page calls into dialogs (posted as
 * messages 0 and 1 and shown by dealExtMessage), into a toolbar menu built from page-supplied
 * entries, and into navigation to other screens. When an editor or a nested detail returns a
 * change, the page reloads and isUpdated is set, so back and cancel hand an "update" result to the
 * class named in the "class" extra.
 */
package com.sytavia.manager.more.flow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.flow.ApprovalEntity;
import com.sytavia.manager.entity.flow.PostilEntity;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.main.weibo.href.WeiboDetailActivity;
import com.sytavia.manager.more.bbs.BbsDetailActivity;
import com.sytavia.manager.more.bbs.BbsPsdActivity;
import com.sytavia.manager.more.customer.ContactDetailActivity;
import com.sytavia.manager.more.customer.InterunitDetailActivity;
import com.sytavia.manager.more.schedule.DetailActivity;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.PostilDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.js.MenuEntity;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

public class FlowDetailActivity extends BaseActivity {

	/**
	 * Detail type index from the "type" extra, clamped to the title array in init.
	 */
	private int position = 0;
	private String id = "";
	/**
	 * hasUpdateRight and deleteJsStr decide whether menuButtonClick offers update and delete.
	 */
	private boolean hasUpdateRight = false;
	private String deleteJsStr;
	private String sysMsgType;
	/**
	 * Once set, leaving this screen by back or cancel returns an update result to the caller.
	 */
	private boolean isUpdated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_detail);

		init();
		setWebView();
	}

	private void init() {
		TextView view_title = (TextView) findViewById(R.id.toolbar_title);
		String[] titles = getResources().getStringArray(
				R.array.work_flow_detail_title);
		Bundle b = getIntent().getExtras();
		// Without extras, position stays 0, id stays empty and sysMsgType stays null.
		if (b != null) {
			position = b.getInt("type");
			id = b.getString("id");
			sysMsgType = b.getString("sysMsgType");
		}
		// Clamps position to 0..titles.length-1; with four titles, a type of 7 becomes 3 and -1
		// becomes 0.
		if (position < 0) {
			position = 0;
		}
		if (position >= titles.length) {
			position = titles.length - 1;
		}
		view_title.setText(titles[position]);
	}

	private void setWebView() {
		JavaScriptInterface jsInterface = new JavaScriptInterface();
		String[] typeArray = getResources().getStringArray(
				R.array.work_flow_html);
		// Example: id 42 with sysMsgType fee gives "id=42&sysMsgType=fee"; an empty sysMsgType
		// adds nothing.
		String params = "id=" + id;
		if (!Util.isEmptyOrNullJSString(sysMsgType)) {
			params = params + "&sysMsgType=" + sysMsgType;
		}
		// Detail types 0..3 use work_flow_html entries 1..4; entry 0 is never used here, so the
		// array needs one more entry than the title array.
		super.setWebView("page2/workflow/" + typeArray[position + 1]
				+ "/details", jsInterface, params);
		// The toolbar menu is filled from the page once the web view is ready.
		jsInterface.setRightMenuOnUiThreadAfterWebViewInit(R.id.toolbar_btn_menu);
		this.setLoadingBgDefault();
	}

	@Override
	public void menuButtonClick(View v) {
		final String refresh = getString(R.string.refresh);
		final String delete = getString(R.string.delete);
		final String update = getString(R.string.update);
		StringBuilder sb = new StringBuilder();
		// Delete and update appear only when allowed; refresh is always last. With both allowed
		// the items are delete, update, refresh.
		if (!Util.isEmptyOrNullString(deleteJsStr))
			sb.append(delete + ",");
		if (hasUpdateRight)
			sb.append(update + ",");
		sb.append(refresh);
		final String[] menu = sb.toString().split(",");
		new MyAlertDialog(_this).setItems(menu,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Items are told apart by label text, since their positions shift with the
						// rights.
						if (menu[which].equals(refresh)) {
							refresh();
						} else if (menu[which].equals(delete)) {
							loadUrl(FlowDetailActivity.this.deleteJsStr);
						} else if (menu[which].equals(update)) {
							Intent intent = new Intent(_this,
									EditActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("type", position);
							intent.putExtra("class", this.getClass().getName());
							startActivityForResult(intent, 0);
							animationRightToLeft();
						}
					}
				}).show();
	}

	public void refreshButtonClick(View v) {
		refresh();
	}

	private void refresh() {
		String[] typeArray = getResources().getStringArray(
				R.array.work_flow_html);
		String params = "id=" + id;
		if (!Util.isEmptyOrNullJSString(sysMsgType)) {
			params = params + "&sysMsgType=" + sysMsgType;
		}
		// Same URL as setWebView, reloaded in place rather than by building a new web view.
		super.loadUrlByType("page2/workflow/" + typeArray[position + 1]
				+ "/details", params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			Bundle b = data.getExtras();
			if (b != null) {
				String id = b.getString("id");
				// An edit ("update") and a closed nested detail ("closeWindow") both reload the
				// page and mark this screen updated so the change is passed on.
				if (b.containsKey("update") || b.containsKey("closeWindow")) {
					refresh();
					isUpdated = true;
				}
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first back event after an update is handled here; otherwise the base class
		// handles the key.
		if (isUpdated && keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			try {
				// If the "class" extra is missing or cannot be loaded, the exception is dropped
				// and the screen closes without a result.
				String className = getIntent().getExtras().getString("class");
				Intent intent = new Intent(this, Class.forName(className));
				intent.putExtra("id", id);
				intent.putExtra("update", true);
				setResult(RESULT_OK, intent);
			} catch (Exception e) {
			}
			this.finish();
			animationLeftToRight();
			// Returning true consumes the back key so the base handling does not run too.
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * 返回按钮
	 * 
	 * @see com.sytavia.manager.BaseActivity#cancelButtonClick(android.view.View)
	 */
	@Override
	public void cancelButtonClick(View v) {
		// Same result as the back key path; the base class then closes the screen.
		if (isUpdated) {
			try {
				String className = getIntent().getExtras().getString("class");
				Intent intent = new Intent(this, Class.forName(className));
				intent.putExtra("id", id);
				intent.putExtra("update", true);
				setResult(RESULT_OK, intent);
			} catch (Exception e) {
			}
		}
		super.cancelButtonClick(v);
	}

	class JavaScriptInterface extends BaseJSInterface {

		@Override
		protected boolean dealExtMessage(Message msg) {
			boolean isDeal = false;
			if (msg.what == 0 && msg.obj != null) {
				isDeal = true;
				new ApprovalDialog(activity, (ApprovalEntity) msg.obj).show();
			} else if (msg.what == 1 && msg.obj != null) {
				isDeal = true;
				new PostilDialog(activity, (PostilEntity) msg.obj).show();
			} else {
				isDeal = super.dealExtMessage(msg);
			}
			return isDeal;
		}

		@Override
		protected void setRightTopMenuOnUiThread(final List<MenuEntity> menus) {
			// One entry becomes a text button, more become a popup behind the menu icon, and none
			// hides both.
			if (menus != null && menus.size() != 0) {
				if (menus.size() == 1) {
					findViewById(R.id.toolbar_btn_menu).setVisibility(View.GONE);
					TextView btn = (TextView) findViewById(R.id.toolbar_btn_text);
					btn.setVisibility(View.VISIBLE);
					btn.setText(menus.get(0).getName());
					btn.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The callback runs as a javascript: URL sent with message 900 rather
							// than directly in the click handler.
							String js = "javascript:" + menus.get(0).getCb();
							MyLog.i("RightTopMenuOnClick :" + js);
							handler.sendMessage(900, js);
						}
					});
				} else {
					findViewById(R.id.toolbar_btn_menu).setVisibility(View.VISIBLE);
					findViewById(R.id.toolbar_btn_text).setVisibility(View.GONE);
					rightMenu.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String[] titles = new String[menus.size()];
							for (int i = 0; i < menus.size(); i++) {
								titles[i] = menus.get(i).getName();
							}
							new MenuPop(activity, rightMenu, titles,
									new MenuPop.CallBack() {
										@Override
										public void callback(int which) {
											// Entries without a callback are ignored in the popup.
											if (!Util.isEmptyOrNullJSString(menus.get(which).getCb())) {
												String js = "javascript:" + menus.get(which).getCb();
												MyLog.i("RightTopMenuOnClick :" + js);
												handler.sendMessage(900, js);
											}
										}
									}).show();
						}
					});
				}
			} else {
				findViewById(R.id.toolbar_btn_menu).setVisibility(View.GONE);
				findViewById(R.id.toolbar_btn_text).setVisibility(View.GONE);
			}
		}

		@JavascriptInterface
		public void showBillStateDetails(String id, String type) {
			Intent intent = new Intent(_this, ApprovalStateActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", type);
			intent.putExtra("class", activity.getClass().getName());
			// Started without a result, so the state screen cannot trigger a reload here.
			startActivity(intent);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void showOperation(String id, String type) {
			Intent intent = new Intent(_this, EditActivity.class);
			intent.putExtra("id", id);
			// The editor gets this screen's own position as its type, with the id from the page.
			intent.putExtra("type", position);
			intent.putExtra("class", activity.getClass().getName());
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void openCheck(String billType, String billId,
				String billCreatorId, String billTitle, String sessionId) {
			ApprovalEntity sc = new ApprovalEntity();
			sc.setBillType(billType);
			sc.setBillId(billId);
			sc.setBillCreatorId(billCreatorId);
			sc.setBillTitle(billTitle);
			sc.setSessionId(sessionId);
			// JavaScript interface calls run off the UI thread, so the dialog is posted as message
			// 0 for dealExtMessage to show.
			handler.sendMessage(handler.obtainMessage(0, sc));
		}

		@JavascriptInterface
		public void openPostil(String classId, String classType, String title) {
			PostilEntity pe = new PostilEntity(classId, classType, title);
			// Posted as message 1, which dealExtMessage shows as a postil dialog.
			handler.sendMessage(handler.obtainMessage(1, pe));
		}

		@JavascriptInterface
		public void closeDetail(boolean isRefreshList) {
			// With isRefreshList set, the caller gets "closeWindow"; a parent FlowDetailActivity
			// then reloads in onActivityResult.
			if (isRefreshList) {
				try {
					String className = activity.getIntent().getExtras()
							.getString("class");
					Intent intent = new Intent(activity, Class
							.forName(className));
					intent.putExtra("closeWindow", true);
					activity.setResult(RESULT_OK, intent);
				} catch (Exception e) {
				}
			}
			// Finishes whether or not a result was set.
			FlowDetailActivity.this.finish();
			animationLeftToRight();
		}

		// 查看用户动态
		@JavascriptInterface
		public void stepToFrend(String id) {
			Intent i = new Intent(activity, EmployeeActivity.class);
			i.putExtra("id", id);
			activity.startActivity(i);
			setAnimationRight();
		}

		/**
		 * 查看往来单位或联系人详细，type为空则不跳转
		 * 
		 * @param id
		 * @param type
		 *            interunit往来单位、contact联系人
		 */
		@JavascriptInterface
		public void openCustomerDetails(String id, String type) {
			Intent intent = null;
			// Empty types and types other than interunit or contact leave intent null, so nothing
			// opens.
			if (!Util.isEmptyOrNullJSString(type)) {
				if ("interunit".equalsIgnoreCase(type)) {
					intent = new Intent(activity, InterunitDetailActivity.class);
					intent.putExtra("interunitId", id);
				} else if ("contact".equalsIgnoreCase(type)) {
					intent = new Intent(activity, ContactDetailActivity.class);
					intent.putExtra("contactId", id);
				}
			}
			if (intent != null) {
				activity.startActivity(intent);
				setAnimationRight();
			}
		}

		/**
		 * 查看其他模块详细，type为空则不跳转
		 * 
		 * @param id
		 * @param type
		 *            微博 Weibo、密码 pwd、论坛 Bbs、往来单位 interunit、联系人 contact<br>
		 *            日程 schedule、签字单 [activity 待办活动、fee 费用、leave
		 *            请假、businesstrip 出差]
		 */
		@JavascriptInterface
		public void stepToDetail(String id, String type) {
			Intent intent = null;
			if (!Util.isEmptyOrNullJSString(type)) {
				if ("Weibo".equalsIgnoreCase(type)) { // 微博
					intent = new Intent(activity, WeiboDetailActivity.class);
				} else if ("pwd".equalsIgnoreCase(type)) { // 密码
					intent = new Intent(activity, BbsPsdActivity.class);
				} else if ("Bbs".equalsIgnoreCase(type)) { // 论坛
					intent = new Intent(activity, BbsDetailActivity.class);
				} else if ("interunit".equalsIgnoreCase(type)) { // 往来单位
					intent = new Intent(activity, InterunitDetailActivity.class);
					intent.putExtra("interunitId", id);
				} else if ("contact".equalsIgnoreCase(type)) { // 联系人
					intent = new Intent(activity, ContactDetailActivity.class);
					intent.putExtra("contactId", id);
				} else if ("schedule".equalsIgnoreCase(type)) { // 日程
					intent = new Intent(activity, DetailActivity.class);
				} else if ("activity".equalsIgnoreCase(type)) { // 活动
					// The four bill types open another detail screen with type 0 to 3, the same
					// mapping as FlowActivity's stepToDetail. Example: "Fee" gives type 1.
					intent = new Intent(activity, FlowDetailActivity.class);
					intent.putExtra("type", 0);
				} else if ("fee".equalsIgnoreCase(type)) { // 费用
					intent = new Intent(activity, FlowDetailActivity.class);
					intent.putExtra("type", 1);
				} else if ("leave".equalsIgnoreCase(type)) { // 请假
					intent = new Intent(activity, FlowDetailActivity.class);
					intent.putExtra("type", 2);
				} else if ("businesstrip".equalsIgnoreCase(type)) { // 出差
					intent = new Intent(activity, FlowDetailActivity.class);
					intent.putExtra("type", 3);
				}
			}
			if (intent != null) {
				// Every target gets "id"; interunit and contact also get it under their own key.
				intent.putExtra("id", id);
				activity.startActivity(intent);
				setAnimationRight();
			}
		}

	}

}
