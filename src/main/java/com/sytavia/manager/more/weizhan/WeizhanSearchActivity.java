/*
 * Shows the page2/weizhan/searchRel web page under a native SearchBar and links the two. Tapping
 * search pushes the typed text into the page through runJs("filterchange", ...), and the page can
 * read the same text back through getSearchKey. When the page reports a chosen company,
 * stepToWeizhan stores it in the WZ singleton and the bll, then opens WeizhanTabActivity, which
 * reads its state from WZ.
 */
package com.sytavia.manager.more.weizhan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.WeizhanCompanyBll;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.WZ;

public class WeizhanSearchActivity extends BaseActivity {
	private SearchBar searchBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weizhan_search);
		setWebView();
		
		searchBar = new SearchBar(_this);
		searchBar.setHint(R.string.weizhan_search_hint);
		searchBar.setSearchClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				runJs("filterchange", searchBar.getSearchValue());
			}
		});
	}

	private void setWebView() {
		super.setWebView("page2/weizhan/searchRel", new JavaScriptInterface());
		setLoadingBgWhite();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first back key-up counts, where the repeat count is 0. A user with no login
		// session is sent to WeizhanActivity, and the event still goes on to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (!LoginSession.getInstance().isLogined()) {
				Intent intent = new Intent(this, WeizhanActivity.class);
				startActivity(intent);
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	public void homeButtonClick(View v) {
		startActivity(new Intent(this, MainTabActivity.class));
		finish();
		animationLeftToRight();
	}

	public void searchButtonClick(View v) {
		
	}
	
	class JavaScriptInterface extends BaseJSInterface {
		@JavascriptInterface
		public void stepToWeizhan(boolean isAttention, String CorpId, String CompanyCnName) {
			final WZ wz = WZ.instanse();
			wz.isAttention = isAttention ? 1 : 0;
			WeizhanCompanyBll bll = new WeizhanCompanyBll();
			bll.setWeizhanInfo(CorpId, CompanyCnName);
			Intent intent = new Intent(activity, WeizhanTabActivity.class);
			startActivity(intent);
			animationRightToLeft();
		}

		@JavascriptInterface
		public String getSearchKey() {
			return searchBar.getSearchValue();
		}
	}
}
