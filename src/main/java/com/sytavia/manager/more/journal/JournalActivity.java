/*
 * Shows the journal groups page and opens either a group's entries or the new-journal form. The
 * page calls stepToJournalTranche with a group's id, name and cover, and these go as extras to
 * JournalDirActivity. The send button opens CommonWebViewActivity on page2/journal/operation under
 * the journal_add title.
 */
package com.sytavia.manager.more.journal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;

/**
 * 手记
 * @ClassName: JournalActivity
 */
public class JournalActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journal);
		setWebView();
	}
	
	private void setWebView() {
		super.setWebView("page2/journal/group",new JavaScriptInterface());
		setLoadingBgWhite();
	}
	
	class JavaScriptInterface extends BaseJSInterface {
		@JavascriptInterface
		public void stepToJournalTranche(String id,String name,String cover) {
			Intent intent = new Intent(activity, JournalDirActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("id", id);
			intent.putExtra("cover", cover);
			startActivity(intent);
			animationRightToLeft();
		}
	}
	
	@Override
	public void sendButtonClick(View v) {
		Intent it = new Intent(_this, CommonWebViewActivity.class);
		it.putExtra("title", getString(R.string.journal_add));
		it.putExtra("url", "page2/journal/operation");
		startActivity(it);
		animationRightToLeft();
	}
}
