/*
 * Hosts the note add/edit web page "page2/note/operation". The query always carries the usable
 * height in dp, and adds the note id when editing, which also switches the title. The native save
 * button calls the page's saveData. The page calls back closeWindow, which finishes the screen. If
 * a refresh is requested, it first either starts NoteActivity, when launched from TrendsActivity,
 * or returns RESULT_OK to the launcher named in the "class" extra.
 */
package com.sytavia.manager.more.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.TrendsActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.GlobalConfig;

public class EditActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.note_edit);

		setWebView();
	}

	private void setWebView() {
		float toolabarHeight = 0;
		try {
			toolabarHeight = this.getResources().getDimension(
					R.dimen.toolbar_height);
		} catch (Exception e) {
			// fall back to a 50dp toolbar, converted to px
			toolabarHeight = (50 * GlobalConfig.getDensity());
		}
		// Converts the height left below the toolbar from px to dp, truncated; e.g. screen 1920
		// px, toolbar 150 px, density 3 gives (1920 - 150) / 3 = 590.
		int height = (int) ((GlobalConfig.getScreenHeight() - toolabarHeight) / GlobalConfig
				.getDensity());
		Bundle bundle = this.getIntent().getExtras();
		String params = "height=" + height;
		// An "id" extra means an existing note is edited; without it the page opens in add mode
		// with the default title.
		if (bundle != null && bundle.containsKey("id")) {
			params += "&id=" + bundle.getString("id");
			TextView view_title = (TextView) this
					.findViewById(R.id.toolbar_title);
			view_title.setText(R.string.note_update_title);
		}
		super.setWebView("page2/note/operation", new JavaScriptInterface(),
				params);
		this.setLoadingBgWhite();
	}

	class JavaScriptInterface extends BaseJSInterface {
		@Override
		@JavascriptInterface
		public void closeWindow(boolean isRefreshLast) {
			if (isRefreshLast) {
				try {
					Intent intent;
					// Any exception here is caught and ignored, including missing extras or a
					// class name Class.forName cannot load; the window still closes below.
					String activity = this.activity.getIntent().getExtras()
							.getString("class");
					// Launched from TrendsActivity, this opens the note list directly instead of
					// returning a result.
					if (TrendsActivity.class.getName().equals(activity)) {
						intent = new Intent(this.activity, NoteActivity.class);
						this.activity.startActivity(intent);
					} else {
						intent = new Intent(this.activity, Class
								.forName(activity));
						intent.putExtra("closeWindow", true);
						// NoteActivity and note DetailActivity both react to RESULT_OK by
						// reloading their pages.
						this.activity.setResult(Activity.RESULT_OK, intent);
					}
				} catch (Exception e) {
				}
			}
			// Runs whether or not a refresh was requested.
			this.activity.finish();
			this.activity.overridePendingTransition(
					android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	public void saveButtonClick(View view) {
		this.runJs("saveData");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			this.runJs("reloadData");
		}
	}
}
