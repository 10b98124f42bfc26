/*
 * Office counterpart of the sales module screen. onCreate builds a ModuleEnableRightBll and has it
 * check module rights against the more_lay layout. itemClick turns the tapped view into a Module
 * key and title for that bll. Back opens the main tab rather than finishing.
 */
package com.sytavia.manager.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.entity._enum.Module;
import com.sytavia.manager.main.MainTabActivity;

/**
 * 办公模块
 *
 */
public class OfficeActivity extends BaseActivity {
	private ModuleEnableRightBll bll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_office);

		bll = new ModuleEnableRightBll();
		// bll is kept in a field because itemClick needs the same instance after onCreate.
		bll.waitToGetModuleEnableRight(_this, (View) findViewById(R.id.more_lay));
	}

	/**
	 * Item选择，进入相应的页面
	 * @param v
	 */
	public void itemClick(View v) {
		// Each case pairs a Module key with its label string; for example, more_schedule maps to
		// Module.Plan. Other ids do nothing.
		switch (v.getId()) {
		case R.id.more_checkon:
			bll.stepToModule(_this, Module.CheckOn.toString(), getString(R.string.more_checkon));
			break;
		case R.id.more_contact_book:
			bll.stepToModule(_this, Module.AddressBook.toString(), getString(R.string.more_contact_book));
			break;
		case R.id.more_schedule:
			bll.stepToModule(_this, Module.Plan.toString(), getString(R.string.more_schedule));
			break;
		case R.id.more_flow:
			bll.stepToModule(_this, Module.Flow.toString(), getString(R.string.more_flow));
			break;
		case R.id.more_salary:
			bll.stepToModule(_this, Module.Salary.toString(), getString(R.string.more_salary));
			break;
		case R.id.more_book:
			bll.stepToModule(_this, Module.Books.toString(), getString(R.string.more_book));
			break;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A repeated back event falls through to the default handling; the first one is consumed
		// after starting MainTabActivity with tag "main".
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.putExtra("tag", "main");
			startActivity(intent);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
