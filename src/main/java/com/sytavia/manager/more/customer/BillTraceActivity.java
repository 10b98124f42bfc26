/*
 * Shows a web-rendered list of follow-up records with native filters around it: a state category
 * list loaded from the server, a mine/all radio group, a search bar and, when launched with a
 * "days" extra, a days menu on the title. onCreate requests the state list, wires the widgets in
 * init, then loads the page, and the handler fills the native list once the state list arrives.
 * Every filter change goes through refreshHtml, which passes the radio state, the selected stateId
 * and days to the page's "filterchange" function, while the page reads the search text back
 * through getSearchKey. The add menu and page callbacks open edit or detail screens, and their
 * results can trigger a refresh.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.CustomerBll;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.entity.customer.InterunitCategoryEntity;
import com.sytavia.manager.more.customer.edit.EditBillTraceActivity;
import com.sytavia.manager.more.customer.edit.EditContactActivity;
import com.sytavia.manager.more.customer.edit.EditInterunitActivity;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.MenuCheckPop;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.vcard.CamCardDilaog;

import java.util.ArrayList;
import java.util.List;

public class BillTraceActivity extends BaseActivity{

	private ArrowButton view_title;
	private RadioGroup radiogroup;
	private CamCardDilaog camcard;
	/**
	 * Null when the launch intent has no "days" extra; setWebView turns null or empty into ""
	 * before use, and typeButtonClick later replaces it with an entry of daysArray.
	 */
	private String days;//默认查询全部
	/**
	 * Parallel to daysTitles by index, and both are loaded only when a "days" extra was passed.
	 */
	private String[] daysArray;
	private String[] daysTitles;
	private ListView listView;
	private InterunitAdapter adapter;
	/**
	 * Starts empty and is set from the tapped category; a category whose id is null resets it to
	 * "".
	 */
	private String stateId = "";
	private SearchBar searchBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_bill_trace);
		// The request is sent before the views are set up; its reply arrives through handler,
		// which builds the category list.
		new CustomerBll().getBillStateList(handler);
		init();
		setWebView();
	}
	//初始化
	private void init(){
		view_title = ((ArrowButton) findViewById(R.id.toolbar_title));
		days = getIntent().getStringExtra("days");
		// Without a days filter the title shows a fixed string and is made non-clickable.
		if(Util.isEmptyOrNullJSString(days)){
			view_title.setTitle(R.string.customer_bill);
			view_title.setClickable(false);
		}else{
			daysArray = getResources().getStringArray(R.array.customer_days_value);
			daysTitles = getResources().getStringArray(R.array.customer_bill_trace_status);
			view_title.setTitle(getIntent().getStringExtra("title"));
		}
		
		
		radiogroup = ((RadioGroup) findViewById(R.id.customer_bill_radiogroup));
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any switch between the radio buttons re-filters the page right away.
				refreshHtml();
			}
		});
		
		searchBar = new SearchBar(_this);

		searchBar.setSearchClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshHtml();;
			}
		});
		
	}

	private MyHandler handler = new MyHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		protected void dealMsg(Message msg) {
			// An error (-1) shows its message but does not return, so the list is still rendered
			// from whatever msg.obj holds, or empty when it is null.
			if(msg.what == -1){
				showErrorMsg(msg);
			}
			if (msg.obj == null) {
				renderListView(null);
			} else {
				renderListView((List<InterunitCategoryEntity>) msg.obj);
			}
		}
	};
	
	//渲染客户分类列表
	private void renderListView(final List<InterunitCategoryEntity> data) {
		// The adapter is rebuilt on every reply; adapter.index holds the highlighted row, which
		// the click listener compares against.
		listView = (ListView) findViewById(android.R.id.list);
		adapter = new InterunitAdapter(this, listView, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the already selected category does nothing; any other tap highlights it,
				// takes its id as stateId, clears the search text so the new filter is not
				// combined with an old keyword, and refreshes.
				if(adapter.index != position){
					adapter.changeCategory(view, position);
					
					stateId = data.get(position).getId();
					if(stateId == null)
						stateId = "";
					searchBar.empty();
					refreshHtml();
				}
			}
		});
	}
	
	private void setWebView() {
		if(Util.isEmptyOrNullString(days)){
			days = "";
		}
		// The reminder list passes a customer under "create": only that customer's follow-ups.
		String interunitId = getIntent().getStringExtra("create");
		super.setWebView("page2/customer/billtrace/list",
				new JavaScriptInterface(), "myCreate=true&&days=" + days + "&interunitId=" + (interunitId == null ? "" : interunitId));
		setLoadingBgWhite();
	}
	
	//刷新HTML
	private void refreshHtml(){
		// The flag reaches the page as the string "true" or "false".
		boolean mine = radiogroup.getCheckedRadioButtonId() == R.id.customer_bill_mine;
		runJs("filterchange", mine + "", stateId , days);
	}
	
	public void tabOnClick(View v){
		refreshHtml();
	}
	public void typeButtonClick(View v) {
		new MenuCheckPop(_this, view_title,
				daysTitles, new MenuCheckPop.CallBack() {
					
					@Override
					public void callback(int which) {
						// The picked menu position indexes daysArray, so both arrays must stay in
						// the same order; setUpdateTitle(true) puts the chosen title on the
						// toolbar.
						days = daysArray[which];
						refreshHtml();
					}
				}).setUpdateTitle(true).show();
	}
	
	public void addButtonClick(View v) {
		final String[] menus = getResources().getStringArray(
				R.array.customer_contact);
		List<MenuPop.MenuPopItem> data = new ArrayList<MenuPop.MenuPopItem>();
		// Items are shown in the order 3, 0, 1 and then 2 only when card scanning is enabled; the
		// callback receives these ids, not the menu positions.
		data.add(new MenuPop.MenuPopItem(menus[3], 3));
		data.add(new MenuPop.MenuPopItem(menus[0], 0));
		data.add(new MenuPop.MenuPopItem(menus[1], 1));
		if (new ModuleEnableRightBll().canUseCamcard()) {
			data.add(new MenuPop.MenuPopItem(menus[2], 2));
		}
		new MenuPop(_this, v, data, new MenuPop.CallBack() {

			@Override
			public void callback(int which) {
				if (which == 0) {
					Intent intent = new Intent(_this,
							EditInterunitActivity.class);
					intent.putExtra("class", _this.getClass().getName());
					startActivityForResult(intent, 0);
					animationRightToLeft();
				} else if (which == 1) {
					Intent intent = new Intent(_this,
							EditContactActivity.class);
					intent.putExtra("class", _this.getClass().getName());
					startActivityForResult(intent, 0);
					animationRightToLeft();
				} else if (which == 2) {
					// Created lazily and kept in the field so onActivityResult can hand results to
					// it.
					if (camcard == null)
						camcard = new CamCardDilaog(_this);
					camcard.show();

				} else {
					Intent intent = new Intent(_this,
							EditBillTraceActivity.class);
					intent.putExtra("class", _this.getClass().getName());
					// Request code 1103 matches the detail screen's, so a "delete" result from
					// either one refreshes the list.
					startActivityForResult(intent, 1103);
					animationRightToLeft();
				}
			}
		}).show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// A relaunch carrying "closeWindow" reloads the page data instead of re-filtering it.
		if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey("closeWindow")){
			runJs("reloadData");
		}
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the card dialog first; only results it does not consume are checked for
		// "update", "closeWindow" or, for request 1103 only, "delete", and any of these refreshes
		// the page.
		if(camcard == null || !camcard.onActivityResult(requestCode, resultCode, data)){
			if (resultCode == RESULT_OK ) {
				if (data != null) {
					Bundle b = data.getExtras();
					if (b != null
							&& (b.containsKey("update")
									|| b.containsKey("closeWindow") || (b
										.containsKey("delete") && requestCode == 1103))) {
						refreshHtml();
					}
				}
			}
		}
	}
	class JavaScriptInterface extends BaseJSInterface{

		@JavascriptInterface
		public String getSearchKey(){
			// The page pulls the current search text through this call rather than receiving it in
			// filterchange.
			return searchBar.getSearchValue();
		}
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void stepToDetail(String interunitId, String type) {
			Intent i = new Intent(activity, InterunitDetailActivity.class);
			i.putExtra("interunitId", interunitId);
			// Results for 1104 return here, but they refresh the list only if they carry one of
			// the extras checked in onActivityResult.
			startActivityForResult(i, 1104);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public void showBillTraceDetails(String interunitId,String billTraceId){
			Intent i = new Intent(activity, BillTraceDetailActivity.class);
			i.putExtra("billTraceId", billTraceId);
			i.putExtra("interunitId", interunitId);
			// The detail screen uses this class name to address the result intent it returns.
			i.putExtra("class", activity.getClass().getName());
			startActivityForResult(i, 1103);
			setAnimationRight();
		}
	}
}
