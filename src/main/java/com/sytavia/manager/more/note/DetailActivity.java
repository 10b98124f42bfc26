/*
 * Shows one note in the "page2/note/details" web page, chosen by the "id" extra. The page's
 * editNote call opens EditActivity for a result. A RESULT_OK from that editor reloads the page and
 * sets isUpdated. Once isUpdated is set, leaving by the toolbar cancel button or the back key
 * returns RESULT_OK with "isUpdated" to the caller, which for NoteActivity triggers a list reload.
 */
package com.sytavia.manager.more.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

public class DetailActivity extends BaseActivity {
	/**
	 * Becomes true after an edit comes back with RESULT_OK and never resets; it decides whether
	 * closing reports a result to the caller.
	 */
	private boolean isUpdated = false;
	private String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.toolbar_webview);

		init();
		setWebView();
	}

	private void init() {
		TextView view_title = (TextView) this.findViewById(R.id.toolbar_title);
		view_title.setText(R.string.note_detail_title);

		Intent intent = this.getIntent();
		// If the extra is absent, id is null and the page query becomes "id=null".
		id = intent.getStringExtra("id");
	}

	private void setWebView() {
		super.setWebView("page2/note/details", new JavaScriptInterface(), "id="
				+ id);
		this.setLoadingBgWhite();
	}

	class JavaScriptInterface extends BaseJSInterface {
		@JavascriptInterface
		public void editNote(String id) {
			// Skips opening the editor when Util.isEmptyOrNullJSString flags the id passed from
			// the page.
			if (!Util.isEmptyOrNullJSString(id)) {
				Intent intent = new Intent(_this, EditActivity.class);
				// EditActivity reads this class name on close and returns RESULT_OK to this
				// activity.
				intent.putExtra("class", this.activity.getClass().getName());
				intent.putExtra("id", id);
				startActivityForResult(intent, 0);
				animationRightToLeft();
			}
		}
	}

	@Override
	public void cancelButtonClick(View view) {
		if (isUpdated) {
			Intent intent = new Intent(_this, NoteActivity.class);
			intent.putExtra("isUpdated", true);
			setResult(Activity.RESULT_OK, intent);
		}
		this.finish();
		animationLeftToRight();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is intercepted only after an update, and only on the first key event (no repeats),
		// so that the result is set before finishing; otherwise the default handling closes the
		// screen with no result.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
				&& isUpdated) {
			this.cancelButtonClick(null);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Reloads with the same id held since onCreate.
			this.loadUrlByType("page2/note/details", "id=" + id);
			isUpdated = true;
		}
	}
}
