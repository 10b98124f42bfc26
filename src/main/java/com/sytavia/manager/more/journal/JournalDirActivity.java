/*
 * Lists the journal entries of one group and opens either an entry's detail page or the
 * new-journal form. init reads name, id and cover from the intent extras and shows name as the
 * toolbar title when it is not empty. setWebView then loads page2/journal/list filtered by that
 * id.
 */
package com.sytavia.manager.more.journal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.Util;

public class JournalDirActivity extends BaseActivity {
	private String id = "";
	private String cover = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journal);
		init();
		setWebView();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String name = bundle.getString("name");
			id = bundle.getString("id");
			cover = bundle.getString("cover");
			if (!Util.isEmptyOrNullJSString(name)) {
				TextView title = (TextView) findViewById(R.id.toolbar_title);
				title.setText(name);
			}
		}
	}

	private void setWebView() {
		// An id of "12" gives "id=12", and an empty id passes null instead of a parameter.
		String idParam = Util.isEmptyOrNullJSString(id) ? null : "id=" + id;
		super.setWebView("page2/journal/list", new JavaScriptInterface(),idParam);
		setLoadingBgWhite();
	}

	class JavaScriptInterface extends BaseJSInterface {
		@JavascriptInterface
		public void stepToJournalDetail(String id, String name) {
			Intent intent = new Intent(activity, JournalDetailActivity.class);
			intent.putExtra("title", name);
			// The detail page gets an absolute address: id "7" gives APPFONT_URL +
			// "journal?src=android&id=7". It also gets the group's cover read in init, not a cover
			// for each entry.
			String url = CONSTANT.APPFONT_URL + "journal?src=android&id=" + id;
			intent.putExtra("url",url);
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
