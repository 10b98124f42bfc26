/*
 * Shows the introduction page for the intent's tab index in a web view with the base JavaScript
 * interface. On resume it sets the tab host's menu visibility from isAttention. When no one is
 * logged in, the back key opens WeizhanActivity before the default handling.
 */
package com.sytavia.manager.more.weizhan.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.weizhan.WeizhanActivity;
import com.sytavia.manager.more.weizhan.WeizhanTabActivity;
import com.sytavia.manager.tool.js.WeizhanJSInterface;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.WZ;

public class CompanyIntroActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		setWebView();
	}



	private void setWebView() {
		int tabIndex = this.getIntent().getExtras().getInt("tabIndex");
		super.setWebView("page2/weizhan/resume", new WeizhanJSInterface(), WZ
				.instanse().getCategoryParams(tabIndex));
		setLoadingBgWhite();		
	}

	@Override
	protected void onResume() {
		// The static tab host may be null. The menu is shown only when isAttention is not -1.
		if (WeizhanTabActivity.instance != null) {
			WeizhanTabActivity.instance
					.setMenuVisible(WZ.instanse().isAttention != -1);
		}
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first key-up of a back press opens WeizhanActivity. The base result is still
		// returned.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0
				&& !LoginSession.getInstance().isLogined()) {
			startActivity(new Intent(this, WeizhanActivity.class));
		}
		return super.onKeyUp(keyCode, event);
	}


}
