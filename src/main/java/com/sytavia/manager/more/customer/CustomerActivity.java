/*
 * Opens the customer management hub once module rights are known. onCreate shows a progress bar
 * and asks ModuleEnableRightBll to load the rights. The listener then either starts customer
 * dictionary setup with the handler or sends message 0 to the handler directly. The handler shows
 * an error for -1. Otherwise it inflates the customer layout when the Customer module is enabled,
 * or swaps in a disabled-module view. itemClick maps tiles to screens, and back returns to
 * MainTabActivity.
 */
package com.sytavia.manager.more.customer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.entity._enum.Module;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.more.ModuleDisEnableActivity;
import com.sytavia.manager.more.customer.edit.EditBillTraceActivity;
import com.sytavia.manager.more.customer.edit.EditContactActivity;
import com.sytavia.manager.more.customer.edit.EditInterunitActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.vcard.CamCardDilaog;

/**
 * 客户关系管理
 */
public class CustomerActivity extends BaseActivity {

	/**
	 * Set in onCreate before the rights request starts, which is the only thing that leads to the
	 * handler or listener using it.
	 */
	private ModuleEnableRightBll bll;
	private MyHandler handler = new MyHandler(this) {

		@Override
		protected void dealMsg(Message msg) {
			// What -1 marks an error; every other value counts as success.
			if (msg.what == -1) {// 异常
				showErrorMsg(msg);
			} else {
				if (bll.keyEnable(Module.Customer)) {
					ViewStub stub = (ViewStub) findViewById(R.id.customer_lay);
					// A ViewStub can be inflated only once, so this path must run once per
					// activity. onDestory is called after every message below, including errors.
					stub.inflate();
					if (bll.keyEnable(Module.HasCustomerManageRight)) {
						findViewById(R.id.toolbar_btn_right).setVisibility(View.VISIBLE);
					}
					// The first-visit mask is shown once. The flag, keyed by the Customer module
					// name in "sp_app", is then set and written synchronously by commit.
					SharedPreferences sp = getSharedPreferences("sp_app", Activity.MODE_PRIVATE);
					if (!sp.getBoolean(Module.Customer.toString(), false)) {
						MainTabActivity.instance.showCustomerMask();
						sp.edit().putBoolean(Module.Customer.toString(), true).commit();
					}
				} else {
					setContentView(ModuleDisEnableActivity.init(
							_this, getString(R.string.main_tab_crm),
							Module.Customer.toString(), false));
				}
			}
			handler.onDestory();
		}
	};

	private CallBackListener listener = new CallBackListener() {

		@Override
		public void callBack(String... params) {
			// If the dictionary is not initialised yet, the handler is given to
			// initCustomerDictInfo. Otherwise message 0 goes straight to it.
			if (!bll.keyEnable(Module.CustomerIsInit)) {
				bll.initCustomerDictInfo(handler);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer);
		bll = new ModuleEnableRightBll();
		showProgressBar();
		bll.waitToGetModuleEnableRight(_this, listener);
	}

	@Override
	public void sendButtonClick(View v) {
		Intent intent = new Intent(_this, SettingActivity.class);
		startActivity(intent);
		animationRightToLeft();
	}
	
	private CamCardDilaog camcard;
	public void itemClick(View v) {
		Intent intent = null;
		// Most tiles set an intent that is started after the switch. Statistics goes through
		// bll.stepToModule, and the card tile shows the scan dialog. Both leave intent null, as
		// does any unknown id, so nothing else starts.
		switch (v.getId()) {
			case R.id.customer_connection:
				intent = new Intent(_this, ConnectionActivity.class);
				break;
			case R.id.customer_bill_status:
				intent = new Intent(_this, BillTraceStatusActivity.class);
				break;
			case R.id.customer_bill:
				intent = new Intent(_this, BillTraceActivity.class);
				break;
			case R.id.customer_interunit:
				intent = new Intent(_this, InterunitActivity.class);
				break;
			case R.id.customer_contact:
				intent = new Intent(_this, ContactActivity.class);
				break;
			case R.id.customer_map:
				intent = new Intent(_this, NearByActivity.class);
				break;
			case R.id.customer_statics:
				bll.stepToModule(_this, Module.CustomerStatisticsReport.toString(), getString(R.string.customer_statics));
				break;
			case R.id.customer_birthday:
				intent = new Intent(_this, BirthDayContactActivity.class);
				break;
			case R.id.customer_add_interunit:
				intent = new Intent(_this, EditInterunitActivity.class);
				break;
			case R.id.customer_add_contact:
				intent = new Intent(_this, EditContactActivity.class);
				break;
			case R.id.customer_add_vcard:
				if (camcard == null) {
					camcard = new CamCardDilaog(_this);
				}
				camcard.show();
				break;
				
			case R.id.customer_add_bill: 
				intent = new Intent(_this, EditBillTraceActivity.class);
				break;
			case R.id.customer_check:
				intent = new Intent(_this, CustomerCheckActivity.class);
				break;
		}
		if (intent != null) {
			startActivity(intent);
			animationRightToLeft();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flag;
		// Back is consumed by returning true, and it opens MainTabActivity on its "main" tag
		// instead of finishing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.putExtra("tag", "main");
			startActivity(intent);
			flag = true;
		} else {
			flag = super.onKeyUp(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Card scan results go to the dialog, but only when one has been created by the card tile.
		if (camcard != null && camcard.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
	}
}
