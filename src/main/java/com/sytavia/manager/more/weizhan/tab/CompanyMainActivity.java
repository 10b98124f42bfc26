/*
 * Shows the home page for the intent's tab index in a web view. Its JavaScript calls switch to
 * other tabs by posting handler messages whose what is the target tab index. The detail calls
 * first store the chosen id and flags in WZ.instanse(), where the target tab can read them.
 * dealExtMessage then calls WeizhanTabActivity.instance.tabChange with that index. The back key
 * and onResume behave as in the other tabs.
 */
package com.sytavia.manager.more.weizhan.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.weizhan.WeizhanActivity;
import com.sytavia.manager.more.weizhan.WeizhanTabActivity;
import com.sytavia.manager.tool.js.WeizhanJSInterface;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.WZ;

public class CompanyMainActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		setWebView();
	}

	private void setWebView() {
		int tabIndex = this.getIntent().getExtras().getInt("tabIndex");
		super.setWebView("page2/weizhan/home", new JavaScriptInterface(), WZ
				.instanse().getCategoryParams(tabIndex));		
		setLoadingBgWhite();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0
				&& !LoginSession.getInstance().isLogined()) {
			startActivity(new Intent(this, WeizhanActivity.class));
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		if (WeizhanTabActivity.instance != null) {
			WeizhanTabActivity.instance
					.setMenuVisible(WZ.instanse().isAttention != -1);
		}
		super.onResume();
	}

	class JavaScriptInterface extends WeizhanJSInterface {

		@JavascriptInterface
		public void stepToTrendsDetail(String id) {
			// All fields are set before the message is posted, so they are already in place when
			// the tab switch runs.
			WZ.instanse().newsId = id;
			WZ.instanse().isDetail = true;
			WZ.instanse().isRefreshTrends = true;
			WZ.instanse().isBackToMain=true;
			handler.sendEmptyMessage(WZ.instanse().trendsIndex);
		}

		@JavascriptInterface
		public void stepToProductDetail(String id) {
			WZ.instanse().productId = id;
			WZ.instanse().isDetail = true;
			WZ.instanse().isRefreshProduct = true;
			handler.sendEmptyMessage(WZ.instanse().productIndex);
		}

		@JavascriptInterface
		public void stepToRequirementDetail(String id) {
			WZ.instanse().requireId = id;
			WZ.instanse().isDetail = true;
			WZ.instanse().isRefreshRequire = true;
			handler.sendEmptyMessage(WZ.instanse().requireIndex);
		}

		@JavascriptInterface
		public void showMoreTrends(String categoryId) {
			int currIndex = WZ.instanse().trendsIndex;
			int index = WZ.instanse().getTrendsTabIndex(categoryId);
			// obtainMessage puts Boolean false in obj, which becomes tabChange's second argument.
			// The detail calls send empty messages, so obj is null and true is passed instead.
			handler.sendMessage(handler.obtainMessage(index, false));
		}

		@JavascriptInterface
		public void showMoreProduct() {
			handler.sendMessage(handler.obtainMessage(WZ.instanse().productIndex, false));

		}

		@JavascriptInterface
		public void showMoreRequirement() {
			handler.sendMessage(handler.obtainMessage(WZ.instanse().requireIndex, false));
		}

		@Override
		protected boolean dealExtMessage(Message msg) {
			boolean isDeal = true;
			/** A:移动平台自定义 **/
			if (msg.what < 900 && WeizhanTabActivity.instance != null) {
				if (msg.obj == null) {// 切换表头
					WeizhanTabActivity.instance.tabChange(msg.what,
							true);
				} else {
					WeizhanTabActivity.instance.tabChange(msg.what,
							(Boolean) msg.obj);
				}
			}
			/** E:移动平台自定义 **/
			else
				isDeal = super.dealExtMessage(msg);
			return isDeal;
		}

	}
	
	

}
