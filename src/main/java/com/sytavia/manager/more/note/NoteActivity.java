/*
 * Lists notes in the "page2/note/list" web page, filtered by the period picked in a radio group.
 * The filter starts at week. It goes into the first page load's query, and each tab change sends
 * it to the page's filterchange. Tapping a note opens DetailActivity, and the add button opens
 * EditActivity, both for a result. Any RESULT_OK makes the page run reloadData.
 */
package com.sytavia.manager.more.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

public class NoteActivity extends BaseActivity {
	/**
	 * Only this initial value is sent as the "type" query parameter; later changes go through
	 * filterchange.
	 */
	private Type type = Type.week;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.note);

		init();
		setWebView();
	}

	private void init() {
		RadioGroup tabGroup = (RadioGroup) this
				.findViewById(R.id.note_radiogroup);
		tabGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// A checked id not listed here leaves type unchanged, yet filterchange
						// still runs with the current value.
						switch (checkedId) {
						case R.id.note_today:
							type = Type.today;
							break;
						case R.id.note_yestoday:
							type = Type.yestoday;
							break;
						case R.id.note_week:
							type = Type.week;
							break;
						case R.id.note_total:
							type = Type.total;
							break;
						}
						// The enum's toString is its constant name, e.g. today becomes "today".
						runJs("filterchange", type.toString());
					}
				});
	}

	private void setWebView() {
		super.setWebView("page2/note/list", new JavaScriptInterface(), "type="
				+ type.toString());
		this.setLoadingBgWhite();
	}

	class JavaScriptInterface extends BaseJSInterface {
		@JavascriptInterface
		public void showDetail(String id) {
			if (!Util.isEmptyOrNullJSString(id)) {
				Intent intent = new Intent(_this, DetailActivity.class);
				intent.putExtra("class", this.activity.getClass().getName());
				intent.putExtra("id", id);
				startActivityForResult(intent, 0);
				animationRightToLeft();
			}
		}
	}

	private enum Type {
		today, yestoday, week, total
	}

	public void addButtonClick(View view) {
		Intent intent = new Intent(_this, EditActivity.class);
		// EditActivity's closeWindow uses this name to set RESULT_OK back here.
		intent.putExtra("class", _this.getClass().getName());
		startActivityForResult(intent, 0);
		animationRightToLeft();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both children use request code 0, so only resultCode is checked.
		if (resultCode == Activity.RESULT_OK) {
			this.runJs("reloadData");
		}
	}
}
