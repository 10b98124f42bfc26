/*
 * Shows the requirement list, or one requirement's details, in a web view. status is 0 for the
 * list, 1 for a detail opened from the list, and -1 for a detail opened because isDetail was
 * already set, such as after the home page's stepToRequirementDetail. onCreate and onResume pick
 * the detail page from isDetail and requireId. The back key and the page's backToList return to
 * the list through stepToList, which clears isDetail.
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

public class CompanyRequireActivity extends BaseActivity {
	public int status = 0;// 0-list,1-detail,-1-主页，新闻界面进入
	public int height;
	private int tabIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// A pending detail request opens this tab straight on the detail page.
		if (WZ.instanse().isDetail) {
			status = -1;
		} else {
			status = 0;
		}
		setWebView();
	}

	private void setWebView() {
		tabIndex = this.getIntent().getExtras().getInt("tabIndex");
		if (status == 0) {
			super.setWebView("page2/weizhan/requirement",
					new JavaScriptInterface(), WZ.instanse()
							.getCategoryParams(tabIndex));
		} else {
			super.setWebView("page2/weizhan/pagedetails",
					new JavaScriptInterface(), WZ.instanse().getCorpParams()
							+ "&id=" + WZ.instanse().requireId
							+ "&type=requirement");
		}
		setLoadingBgWhite();
	}

	private void stepToList() {
		// A detail opened with status -1 has no list page in its history, so the list is loaded
		// fresh. A detail opened from the list goes back instead.
		if (status == -1) {// 主页进入
			loadUrl("file:///android_asset/page2/weizhan/requirement.html?"
					+ WZ.instanse().getCategoryParams(tabIndex));
			status = 0;
		} else if (status == 1) {
			myWebView.goBack();
			status = 0;
		}
		WZ.instanse().isDetail = false;
	}

	private void stepDetail() {
		WZ.instanse().isDetail = true;
		loadUrl("file:///android_asset/page2/weizhan/pagedetails.html?"
				+ WZ.instanse().getCorpParams() + "&id="
				+ WZ.instanse().requireId + "&type=requirement");
	}

	@Override
	protected void onResume() {
		if (WeizhanTabActivity.instance != null) {
			WeizhanTabActivity.instance
					.setMenuVisible(WZ.instanse().isAttention != -1);
		}

		// Handles a detail requested while this tab was already created. Example: the home page
		// sets isDetail and isRefreshRequire. On resume the refresh flag is cleared, status
		// becomes -1 and the detail loads. Any status with both flags set reloads the detail.
		if ((status == 0 || WZ.instanse().isRefreshRequire)
				&& WZ.instanse().isDetail) {
			WZ.instanse().isRefreshRequire = false;
			status = -1;
			stepDetail();
		}
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (status != 0) {
				// 详情界面，按了返回键，前往需求列表
				stepToList();
				return true;
			} else if (!LoginSession.getInstance().isLogined()) {
				startActivity(new Intent(this, WeizhanActivity.class));
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	class JavaScriptInterface extends WeizhanJSInterface {

		@JavascriptInterface
		public void stepToRequirementDetail(String id) {
			WZ.instanse().requireId = id;
			handler.sendEmptyMessage(0);
		}

		@JavascriptInterface
		public String getRequireId() {
			return WZ.instanse().requireId;
		}

		@JavascriptInterface
		public void getBannerHeight(int h) {
			height = h;
		}

		@JavascriptInterface
		public void backToList() {
			// For a detail opened with status -1, message 2 first switches to the main tab.
			// Message 3 then resets this tab to its list.
			if (status == -1) {
				handler.sendEmptyMessage(2);
			}
			handler.sendEmptyMessage(3);
		}

		@Override
		protected boolean dealExtMessage(Message msg) {
			boolean isDeal = true;
			/** A:移动平台自定义 **/
			if (msg.what == 0) {// 步至需求详情
				status = 1;
				stepDetail();
			}
			/** E:移动平台自定义 **/
			else if (msg.what == 3) {// 返回需求列表
				stepToList();
			} else if (msg.what == 2) {// 返回微站首页
				if (WeizhanTabActivity.instance != null) {
					WeizhanTabActivity.instance.tabChange(
							WZ.instanse().mainIndex, false);
				}
			} else
				isDeal = super.dealExtMessage(msg);
			return isDeal;
		}

	}

}
