/*
 * Shows one text field for editing a single value sent by the calling screen, and returns the
 * trimmed text once it passes validation. init configures the field from the extras "title",
 * "value", "isMultiLine", "input_type" and "length", and builds the reply intent from the "class"
 * extra. sendButtonClick then checks the text against the same input type before returning it
 * under "value" with RESULT_OK.
 */
package com.sytavia.manager.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.TextFilter;
import com.sytavia.manager.tool.util.Util;

public class SettingEditTextActivity extends BaseActivity {

	private TextView textView_title;
	private EditText editText_text;
	private Intent intent;
	/**
	 * Input-type code from the "input_type" extra. It stays 0 when that extra is absent and serves
	 * both for the keyboard type and for validation on send.
	 */
	private int textType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_edittext);
		init();
	}

	private void init() {
		textView_title = (TextView) findViewById(R.id.toolbar_title);
		editText_text = (EditText) findViewById(R.id.setting_edit_text);

		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("title")) {
			textView_title.setText(getString(R.string.setting_title)
					+ bundle.getString("title"));
			editText_text.setHint(getString(R.string.setting_edit_hint)
					+ bundle.getString("title"));
		}
		if (bundle.containsKey("value")) {
			editText_text.setText(bundle.getString("value"));
		}
		if (bundle.containsKey("isMultiLine")) {
			editText_text.setSingleLine(false);
			editText_text.setMinLines(5);
		}
		if (bundle.containsKey("input_type")) {
			textType = bundle.getInt("input_type");
			TextFilter textFilter = new TextFilter();
			editText_text.setRawInputType(textFilter.getInputType(textType));
		}
		if (bundle.containsKey("length")) {
			editText_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(bundle.getInt("length")) });
		}
		// Puts the cursor after any prefilled text, so typing appends to it.
		editText_text.setSelection(editText_text.getText().toString().length());
		// The result intent targets the class named in the "class" extra. If that class cannot be
		// found, it falls back to MyCenterActivity and shows an error dialog.
		try {
			String className = bundle.getString("class");
			intent = new Intent(this, Class.forName(className));
		} catch (ClassNotFoundException e) {
			intent = new Intent(this, MyCenterActivity.class);
			Util.dialog(this, "intent create error！");
		}

	}

	@Override
	public void sendButtonClick(View v) {
		EditText et = (EditText) findViewById(R.id.setting_edit_text);
		String value = et.getText().toString().trim();
		TextFilter textFilter = new TextFilter();
		// On failure the screen stays open and shows a toast, so the user can correct the text and
		// send again.
		if (textFilter.test(textType, value)) {
			intent.putExtra("value", value);
			setResult(RESULT_OK, intent);
			finish();
			animationLeftToRight();
		} else {
			Util.toast(_this, getString(R.string.input_type_error));
		}		
	}
}
