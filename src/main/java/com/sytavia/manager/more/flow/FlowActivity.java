/*
 * Lists workflow bills in a web page and keeps four tab labels in step with per-tab counts.
 * onCreate builds the WorkFlowBll around the shared handler, wires the views, loads the list page,
 * then requests counts. Results come back as handler messages that set the labels, report errors
 * or open the editor. Tab clicks, filter changes and later resumes drive the page by running named
 * JavaScript functions and re-requesting counts, passing the filter checkbox state along.
 */
package com.sytavia.manager.more.flow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.WorkFlowBll;
import com.sytavia.manager.entity.flow.FlowFilter;
import com.sytavia.manager.entity.flow.FlowNumEntity;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class FlowActivity extends BaseActivity {

	private CheckBox btn_fitlter;
	private ArrowButton view_title;
	private RadioGroup view_rg;
	private RadioButton tab_create;
	private RadioButton tab_approve;
	private RadioButton tab_receive;
	private RadioButton tab_total;
	/**
	 * Type index of this screen; 0 here, which makes adding go through a type menu and hides the
	 * total tab.
	 */
	protected int position = 0;
	private JavaScriptInterface jsInterface;
	private WorkFlowBll bll;
	/**
	 * Titles from work_flow_title, indexed by type; the add menu entries are matched against them
	 * by text.
	 */
	private String[] types;
	private String[] jsTypeArray;
	/**
	 * Path segment of the list page, picked from work_flow_html by the bll's position.
	 */
	private String jsType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow);

		// Must come before init(), which reads bll.position and bll.menus; handler is a field
		// initializer, so it already exists and results arrive in its dealMsg.
		bll = new WorkFlowBll(_this, position, handler);

		init();
		setWebView();

		// onResume skips its first call, so this is the only count request at start-up.
		bll.refreshNum(btn_fitlter.isChecked());
	}

	public void filterClick(View v) {
		// Inverts the checkbox before the dialog opens; the dialog gets the checkbox itself, the
		// position and the checked tab id.
		btn_fitlter.setChecked(!btn_fitlter.isChecked());
		new FlowFilterDialog(this, btn_fitlter, position,
				view_rg.getCheckedRadioButtonId()).show();
	}

	private void init() {
		btn_fitlter = (CheckBox) findViewById(R.id.toolbar_btn_filter);
		view_title = (ArrowButton) findViewById(R.id.toolbar_title);
		types = getResources().getStringArray(R.array.work_flow_title);
		// Title and jsType both follow bll.position, not this class's position field.
		view_title.setTitle(types[bll.position]);
		view_rg = (RadioGroup) findViewById(R.id.flow_rg);
		tab_create = (RadioButton) findViewById(R.id.flow_tab_create);
		tab_approve = (RadioButton) findViewById(R.id.flow_tab_approve);
		tab_receive = (RadioButton) findViewById(R.id.flow_tab_receive);
		tab_total = (RadioButton) findViewById(R.id.flow_tab_total);
		// Labels show no counts until the first count message arrives.
		tab_create.setText(R.string.flow_tab_create_default);
		tab_approve.setText(R.string.flow_tab_approve_default);
		tab_receive.setText(R.string.flow_tab_receive_default);
		tab_total.setText(R.string.flow_tab_total_default);
		// With the total tab hidden, the create tab takes the right-end background.
		if (position == 0) {
			tab_create.setBackgroundResource(R.drawable.tab_rb_right);
			tab_total.setVisibility(View.GONE);
		}
		// Each tag names the JavaScript function tabButtonClick runs in the page.
		tab_create.setTag("getMyCreate");
		tab_approve.setTag("getNeedChecking");
		tab_receive.setTag("getNeedReceive");
		tab_total.setTag("getAll");
		bll.setTypeMenu(types);
		// A type menu with fewer than two entries has nothing to switch to, so the title stops
		// taking clicks.
		if (bll.menus != null && bll.menus.length < 2) {
			view_title.setClickable(false);
		}
		jsTypeArray = getResources().getStringArray(R.array.work_flow_html);
		jsType = jsTypeArray[bll.position];
	}

	protected void refresh(FlowFilter filter) {
		// No filter: the page reloads unfiltered and counts are requested unfiltered; with a
		// filter, its JSON goes to the page and counts are not re-requested.
		if (filter == null) {
			runJs("filterchange");
			bll.refreshNum(false);
		} else {
			runJs("filterchange", new Gson().toJson(filter));
			tab_create.setText(R.string.flow_tab_create_default);
			tab_approve.setText(R.string.flow_tab_approve_default);
			tab_receive.setText(R.string.flow_tab_receive_default);
			tab_total.setText(R.string.flow_tab_total_default);
		}
	}

	private void setWebView() {
		jsInterface = new JavaScriptInterface();
		// For a jsType value T the page path is page2/workflow/T/list.
		super.setWebView("page2/workflow/" + jsType + "/list", jsInterface);
		this.setLoadingBgDefault();
	}

	public void typeButtonClick(View v) {
		bll.showMenu(view_title);
	}

	/*
	 * 返回按钮
	 * 
	 * @see com.sytavia.manager.BaseActivity#cancelButtonClick(android.view.View)
	 */
	@Override
	public void cancelButtonClick(View v) {
		// MainTabActivity is started before the base back handling runs.
		Intent intent = new Intent(this, MainTabActivity.class);
		this.startActivity(intent);
		super.cancelButtonClick(v);
	}

	/**
	 * Id of the last handled tab; it starts at 0, so the first tab click is always handled.
	 */
	private int currentTabId;

	public void tabButtonClick(View v) {
		// Clicking the tab that is already current does nothing, so the page is not reloaded.
		if (v.getId() != currentTabId) {
			currentTabId = v.getId();
			if (v.getTag() != null) {
				runJs(v.getTag().toString());
				if (myWebView.getRefreshableView() != null) {
					myWebView.getRefreshableView().scrollTo(0, 0);
				}
			}
			// Switching tabs clears the filter: the checkbox unchecks and its tag becomes an empty
			// FlowFilter.
			btn_fitlter.setChecked(false);
			btn_fitlter.setTag(new FlowFilter());
		}
	}

	public void addButtonClick(View v) {
		// For position 0 the user first picks a type from addMenus; otherwise the add right is
		// checked at once.
		if (position == 0) {
			new MenuPop(_this, v, bll.addMenus, new MenuPop.CallBack() {
				@Override
				public void callback(int which) {
					// Starts at 1 because types[0] is skipped; the matching j is the type index,
					// since addMenus leaves out the types without a right.
					for (int j = 1; j < types.length; j++) {
						if (bll.addMenus[which].equalsIgnoreCase(types[j])) {
							// The handler closes this loading dialog on message 1 (open editor) or
							// -2 (error).
							jsInterface.showLoadingDialog(getString(R.string.flow_add_load));
							bll.getAddRight(-2, 1, j);
							break;
						}
					}
				}
			}).show();
		} else {
			jsInterface.showLoadingDialog(getString(R.string.flow_add_load));
			bll.getAddRight(-2, 1);
		}
	}

	public void searchButtonClick(View v) {
		Intent intent = new Intent(_this, FlowSearchActivity.class);
		// The type index and this class name let the search screen know its caller.
		intent.putExtra("position", position);
		intent.putExtra("class", _this.getClass().getName());
		startActivityForResult(intent, 0);
		animationRightToLeft();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private boolean isFirst = true;

	@Override
	protected void onResume() {
		// The first resume follows onCreate, which already loaded page and counts; later resumes
		// reload both.
		if (!isFirst) {
			runJs("reloadData");
			bll.refreshNum(btn_fitlter.isChecked());
		} else
			isFirst = false;
		super.onResume();
	}

	class JavaScriptInterface extends BaseJSInterface {

		@JavascriptInterface
		public String getSearchKey() {
			return "";
		}

		@JavascriptInterface
		public void refresh() {
			bll.refreshNum(btn_fitlter.isChecked());
		}

		@JavascriptInterface
		public void stepToDetail(String id, String sysMsgType) {
			// Maps the message type to a detail type index, ignoring case; unknown or null values
			// keep 0. Example: "Fee" gives 1.
			int type = 0;
			if ("activity".equalsIgnoreCase(sysMsgType))
				type = 0;
			else if ("fee".equalsIgnoreCase(sysMsgType))
				type = 1;
			else if ("leave".equalsIgnoreCase(sysMsgType))
				type = 2;
			else if ("businesstrip".equalsIgnoreCase(sysMsgType))
				type = 3;
			Intent intent = new Intent(activity, FlowDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", type);
			// The caller class name lets the detail screen address its result back here.
			intent.putExtra("class", activity.getClass().getName());
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}

	}

	private MyHandler handler = new MyHandler(this) {
		@Override
		protected void dealMsg(Message msg) {
			// -2 also closes the loading dialog shown by addButtonClick; -1 only reports the
			// error.
			if (msg.what == -2) {
				jsInterface.hideLoadingDialog();
				showErrorMsg(msg);
			} else if (msg.what == -1) {
				showErrorMsg(msg);
			} else if (msg.what == 0) {
				// A null payload leaves the labels unchanged.
				if (msg.obj != null) {
					FlowNumEntity num = (FlowNumEntity) msg.obj;
					tab_create.setText(String.format(
							getString(R.string.flow_tab_create),
							num.getMyCreateStr()));
					tab_approve.setText(String.format(
							getString(R.string.flow_tab_approve),
							num.getNeedCheckingStr()));
					tab_receive.setText(String.format(
							getString(R.string.flow_tab_receive),
							num.getNeedReceiveStr()));
					tab_total.setText(String.format(
							getString(R.string.flow_tab_total),
							num.getAllStr()));
				}
			} else if (msg.what == 1) {
				jsInterface.hideLoadingDialog();
				// arg1 carries the type index chosen for the new bill.
				Intent intent = new Intent(_this, EditActivity.class);
				intent.putExtra("type", msg.arg1);
				intent.putExtra("class", _this.getClass().getName());
				startActivityForResult(intent, 0);
				animationRightToLeft();
			} else if (msg.what == 2) {
				// Message 2 puts the labels back to text without counts.
				tab_create.setText(R.string.flow_tab_create_default);
				tab_approve.setText(R.string.flow_tab_approve_default);
				tab_receive.setText(R.string.flow_tab_receive_default);
				tab_total.setText(R.string.flow_tab_total_default);
			}
		}
	};

}
