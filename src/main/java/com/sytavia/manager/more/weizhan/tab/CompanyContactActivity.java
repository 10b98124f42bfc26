/*
 * Shows the contact page for the tab index passed in the intent in a web view, and lets the page's
 * JavaScript open a map or a mail composer through JavaScriptInterface. On resume it sets the tab
 * host's menu visibility from isAttention. On back it may open WeizhanActivity first.
 */
package com.sytavia.manager.more.weizhan.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.map.ShowAddressMapActivity;
import com.sytavia.manager.more.weizhan.WeizhanActivity;
import com.sytavia.manager.more.weizhan.WeizhanTabActivity;
import com.sytavia.manager.tool.js.WeizhanJSInterface;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.WZ;

public class CompanyContactActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		setWebView();
	}

	private void setWebView() {
		int tabIndex = this.getIntent().getExtras().getInt("tabIndex");
		super.setWebView("page2/weizhan/contact", new JavaScriptInterface(), WZ
				.instanse().getCategoryParams(tabIndex));
		setLoadingBgWhite();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first key-up of a back press with no logged-in session opens WeizhanActivity.
		// The base handling still runs and its result is returned either way.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0
				&& !LoginSession.getInstance().isLogined()) {
			startActivity(new Intent(this, WeizhanActivity.class));
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		// The tab host is reached through a static field that may be null, so it is checked first.
		// The menu shows only when isAttention is not -1.
		if (WeizhanTabActivity.instance != null) {
			WeizhanTabActivity.instance
					.setMenuVisible(WZ.instanse().isAttention != -1);
		}
		super.onResume();
	}

	class JavaScriptInterface extends WeizhanJSInterface {
		@JavascriptInterface
		public void openMap(String address, String Longitude, String Latitude) {
			Intent i = new Intent(activity, ShowAddressMapActivity.class);
			i.putExtra("title", address);
			// -1 marks a coordinate that was not parsed. If parsing throws, any value not yet
			// assigned keeps -1 and is sent as 0. Example: Latitude "31.2" and Longitude "x" give
			// latitude 31.2 and longitude 0.
			double la = -1, lo = -1;
			try {
				la = Double.parseDouble(Latitude);
				lo = Double.parseDouble(Longitude);
			} catch (Exception e) {
			}
			if (la == -1)
				la = 0;
			if (lo == -1)
				lo = 0;
			i.putExtra("latitude", la);
			i.putExtra("longitude", lo);
			activity.startActivity(i);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void openMail(String email) {
			new IntentAction().sendMail(activity, email);
			animationRightToLeft();
		}

	}

}
