/*
 * Edit screen that adds a new dictionary entry or renames an existing one, then returns the result
 * to SettingItemActivity. init reads the type, display name, optional id, index and current value
 * from the intent. A non-empty id chooses update over add. sendButtonClick checks the trimmed text
 * and posts it through one reused AsyncHttpTask. On success the task's callback sets the result
 * intent and finishes.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.IdNameEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

/**
 * 基础设置增加编辑
 */
public class SettingItemTextActivity extends BaseActivity {

	private String type;
	private String name;
	private String id;
	/**
	 * Row position in the caller's list, returned only for edits. bundle.getInt gives 0 when the
	 * extra is absent, as it is for an addition.
	 */
	private int index;
	/** The text of the last save sent, which the callback returns. */
	private String content;

	private EditText editText_text;

	private AsyncHttpTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_edittext);
		init();
	}

	private void init() {
		editText_text = (EditText) findViewById(R.id.setting_edit_text);
		editText_text.setHint(R.string.customer_set_hint);
		// Limits input to 20 characters.
		editText_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			name = bundle.getString("name");
			id = bundle.getString("id");
			index = bundle.getInt("index");
			TextView title = (TextView) findViewById(R.id.toolbar_title);
			if (Util.isEmptyOrNullJSString(id)) {
				title.setText(getString(R.string.add2) + name);
			} else {
				title.setText(getString(R.string.update) + name);
			}
			String value = bundle.getString("value");
			if (!Util.isEmptyOrNullJSString(value)) {
				editText_text.setText(value);
				// Places the cursor after the existing value, measured on its trimmed length.
				editText_text.setSelection(editText_text.getText().toString()
						.trim().length());
			}			 
		}		
	}
	
	@Override
	public void sendButtonClick(View v) {
		// Taps are ignored while a save is still running, so only one request is in flight at a
		// time.
		if(task == null || !task.isRunning()){
			
			content = editText_text.getText().toString().trim();
			if(Util.isEmptyOrNullString(content)){
				Util.dialog(this, getString(R.string.customer_set_empty));
				return;
			}
			
			
			// Task and callback are built once and reused; the callback reads the fields, so it
			// returns the content of the last tap.
			if(task == null){
				task = new AsyncHttpTask(_this);
				task.setButton(v);
				task.setType(new TypeToken<ResultEntity<IdNameEntity>>(){}.getType());
				task.setCallBck(new AsyncHttpTask.Result() {					
					@Override
					public void success(Object object) {
						IdNameEntity entity = (IdNameEntity) object;
						
						// 保存成功
						Util.toast(_this, Util.isEmptyOrNullString(id) ? R.string.add2_ok: R.string.update_ok);
						Intent intent = new Intent(_this, SettingItemActivity.class);
						// For an addition the caller gets only the new id and the value, and it
						// appends them. For an edit the index also goes back, so the caller can
						// rename that row.
						if (Util.isEmptyOrNullString(id)) {
							intent.putExtra("id", entity.getId());
						} else {
							intent.putExtra("index", index);
							intent.putExtra("id", entity.getId());
						}
						intent.putExtra("value", content);
						setResult(RESULT_OK,intent);
						finish();
						animationLeftToRight();
					}
				});
			}
			PostParams params = new PostParams();
			// The id is sent only when an existing entry is being edited.
			if (!Util.isEmptyOrNullString(id)) {
				params.add("id", id);
			}
			params.add("dictType", type);
			params.add("name", content);
			task.start("Common/customer/SaveDictInfo", params);
		}
	}
}
