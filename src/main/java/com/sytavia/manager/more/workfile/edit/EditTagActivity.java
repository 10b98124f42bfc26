/*
 * Opens the tag add-or-update page in a web view. The optional "id" extra picks the toolbar title
 * and is passed to the page as a query. A visible toolbar save button hands the save step to the
 * page's own script, so this activity never sends tag data itself.
 */
package com.sytavia.manager.more.workfile.edit;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.CommonUtil;

//更新工作标签activity
public class EditTagActivity extends WebViewActivity {
	private String tagId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.toolbar_webview);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing bundle or a missing "id" key leaves tagId null.
			tagId = bundle.getString("id");
		}
		TextView t = (TextView) findViewById(R.id.toolbar_title);
		// Null or empty tagId means a new tag; anything else is treated as an update of that tag.
		if (CommonUtil.isNullOrEmpty(tagId)) {
			t.setText(R.string.workfile_tag_add_title);
		} else {
			t.setText(R.string.workfile_tag_update_title);
		}
		t = (TextView) findViewById(R.id.toolbar_btn_text);
		t.setVisibility(View.VISIBLE);
		t.setText(R.string.save);
		this.webView = (WebView) this.findViewById(R.id.webview);
		// String concatenation turns a null tagId into the text "id=null" in the query.
		super.setupAndLoad("page2/workfile/tagOperation",
				new TagOperationCallback(EditTagActivity.this), "id=" + tagId);
	}

	/**
	 * Saving is done entirely by the page: this runs its Operation.save script and does nothing
	 * else.
	 */
	public void sendButtonClick(View view) {
		this.runJavascript("Operation.save");
	}
}
