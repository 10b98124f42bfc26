/*
 * Shows a set of sales modules whose availability ModuleEnableRightBll resolves against the
 * more_lay layout once the screen is built. itemClick maps each tapped view id to a Module key and
 * its display string, then lets the same bll step to it. The back key opens the main tab instead
 * of leaving normally.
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

public class MoreSaleActivity extends BaseActivity {
	private ModuleEnableRightBll bll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more_sale);
		
		bll = new ModuleEnableRightBll();
		bll.waitToGetModuleEnableRight(_this, (View) findViewById(R.id.more_lay));
	}

	/**
	 * Item选择，进入相应的页面
	 * @param v
	 */
	public void itemClick(View v) {
		// Uses the bll created in onCreate; an id not listed here is ignored.
		switch (v.getId()) {
		case R.id.more_weizhan:
			bll.stepToModule(_this, Module.Wz.toString(), getString(R.string.more_weizhan));
			break;
		case R.id.more_journal:
			bll.stepToModule(_this, Module.Journals.toString(), getString(R.string.more_journal));
			break;
		case R.id.more_sign:
			bll.stepToModule(_this, Module.SignUp.toString(), getString(R.string.more_sign));
			break;
		case R.id.more_vote:
			bll.stepToModule(_this, Module.Vote.toString(), getString(R.string.more_vote));
			break;
		case R.id.more_workfile:
			bll.stepToModule(_this, Module.WorkFile.toString(), getString(R.string.more_workfile));
			break;
		case R.id.more_survey:
			bll.stepToModule(_this, Module.Survey.toString(), getString(R.string.more_survey));
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first back press event is handled. It starts MainTabActivity on its "main" tab
		// and returns true, so the default back handling that would close this screen does not
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.putExtra("tag", "main");
			startActivity(intent);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
