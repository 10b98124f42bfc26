/*
 * Shows the contact list as a web page in the base activity's WebView and links it to native
 * screens. The search bar pushes its text into the page, and the page can read it back through
 * getSearchKey. The add button's popup opens an editor with request code 0 or a business card scan
 * dialog. When those screens or ContactDetailActivity return RESULT_OK, onActivityResult tells the
 * page to remove a deleted contact or to reload. A new intent carrying "closeWindow" also reloads
 * the page.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.more.customer.edit.EditBillTraceActivity;
import com.sytavia.manager.more.customer.edit.EditContactActivity;
import com.sytavia.manager.more.customer.edit.EditInterunitActivity;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MenuPop.CallBack;
import com.sytavia.manager.tool.custom.MenuPop.MenuPopItem;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.vcard.CamCardDilaog;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity {

	private SearchBar searchBar;
	/**
	 * Created only when the scan item is first picked, then reused. Kept as a field so
	 * onActivityResult can pass scan results to it.
	 */
	private CamCardDilaog camcard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_contact);
		searchBar = new SearchBar(_this);
		searchBar.setSearchClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Pushes the current text into the page's search function. The page can also pull
				// the same value through getSearchKey.
				runJs("search", searchBar.getSearchValue());
			}
		});
		searchBar.setHint(R.string.customer_search_contact_hint);
		
		setWebView();
	}
	
	private void setWebView(){
		// Loads the list page and registers the bridge whose methods the page calls.
		super.setWebView("page2/customer/contact/list" , new JavaScriptInterface());
		setLoadingBgWhite();
	}
	
	/**
	 * Each menu item's id is its index in R.array.customer_contact, not its place in the popup.
	 * The callback switches on that id. For example, with the scan right off, the popup lists
	 * contact, unit and trace, and choosing the second item still yields 0.
	 */
	public void addButtonClick(View v){
		String[] menus = getResources().getStringArray(R.array.customer_contact);
		List<MenuPopItem> data = new ArrayList<MenuPopItem>();
		data.add(new MenuPopItem(menus[1], 1));//联系人
		if (new ModuleEnableRightBll().canUseCamcard()) {
			data.add(new MenuPopItem(menus[2], 2));//名片扫描
		}
		data.add(new MenuPopItem(menus[0], 0));//往来单位
		data.add(new MenuPopItem(menus[3], 3));//跟进记录
		new MenuPop(_this, v, data, new CallBack() {
			
			@Override
			public void callback(int which) {
				// The unit and contact editors get the chosen id in the "which" extra; the trace
				// editor does not.
				if (which == 0) {
					Intent intent = new Intent(_this, EditInterunitActivity.class);
					intent.putExtra("class", _this.getClass().getName());
					intent.putExtra("which", which);
					ContactActivity.this.startActivityForResult(intent, 0);
					animationRightToLeft();
				} else if (which == 1) {
					Intent intent = new Intent(_this, EditContactActivity.class);
					intent.putExtra("class", _this.getClass().getName());
					intent.putExtra("which", which);
					ContactActivity.this.startActivityForResult(intent, 0);
					animationRightToLeft();
				} else if (which == 2) {
					if (camcard == null) {
						camcard = new CamCardDilaog(_this);
					}
					camcard.show();
				} else {
					// Only id 3 reaches this branch, since ids 0, 1 and 2 are handled above.
					Intent intent = new Intent(_this, EditBillTraceActivity.class);
					intent.putExtra("class", _this.getClass().getName());
					ContactActivity.this.startActivityForResult(intent, 0);
					animationRightToLeft();
				}
			}
		}).show();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only an extras bundle containing "closeWindow" causes a reload; any other new intent is
		// ignored here.
		if (intent != null && intent.getExtras() != null){
			Bundle postData = intent.getExtras();
			if(postData.containsKey("closeWindow")){
				runJs("realodData");
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The scan dialog gets the first chance at every result, and if it consumes one, nothing
		// else runs.
		if (camcard != null && camcard.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		// The request code is not checked, so any RESULT_OK reply with extras is handled the same
		// way.
		if (resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String contactId = bundle.getString("contactId");
				// "delete" is checked before "update", so a delete always wins. contactId may be
				// null if the extra is missing, and it is passed to the page as is.
				if (bundle.containsKey("delete")) {
					runJs("deleteContact", contactId);
				} else if (bundle.containsKey("update") || bundle.containsKey("closeWindow")) {
					runJs("realodData");
				}
			}
		}
	}

	class JavaScriptInterface extends BaseJSInterface {
		
		@JavascriptInterface
		public void showContactDetails(String contactId, String name) {
			Intent intent = new Intent(activity, ContactDetailActivity.class);
			intent.putExtra("contactId", contactId);
			intent.putExtra("name", name);
			intent.putExtra("class", activity.getClass().getName());
			ContactActivity.this.startActivityForResult(intent, 0);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public void openMail(String email) {
			new IntentAction().sendMail(activity, email);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public String getSearchKey(){
			return searchBar.getSearchValue();
		}
	}
}
