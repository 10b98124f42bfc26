/*
 * Edits the user's card introduction text. On creation it loads the current text from the server
 * on a background thread and shows it, and the save button posts the edited text back. The
 * isRunning flag is set while the load runs and blocks saving until the load handler has filled
 * the field.
 */
package com.sytavia.manager.more.vcard;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

public class SettingIntroActivity extends BaseActivity {
	private EditText editText_content;
	private AsyncHttpTask task;
	/**
	 * True from the start of getData until the handler has processed the reply, whether it was a
	 * success or an error.
	 */
	private boolean isRunning = false;
	private View view_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vcard_set_intro);
		init();
		getData();
	}

	/**
	 * Handles the load reply on the handler's thread: what -1 shows the error, and what 0 puts the
	 * trimmed text in the field and moves the cursor to its end. In either case the progress bar
	 * is hidden, saving is unlocked and the content is shown again.
	 */
	private MyHandler handler = new MyHandler(this) {
		protected void dealMsg(Message msg) {
			if (msg.what == -1) {
				showErrorMsg(msg);
			} else if (msg.what == 0) {
				if (msg.obj != null) {
					try {
						editText_content.setText(msg.obj.toString().trim());
						editText_content.setSelection(msg.obj.toString().trim()
								.length());
					} catch (Exception ex) {
					}
				}
			}
			hideProgressBar();
			isRunning = false;
			view_content.setVisibility(View.VISIBLE);
		}
	};

	private void getData() {
		showProgressBar();
		// The content stays hidden until the load reply arrives, so the empty field cannot be
		// edited first.
		view_content.setVisibility(View.GONE);
		isRunning = true;
		new Thread() {
			public void run() {
				PostParams params = new PostParams();
				params.add("Content", editText_content.getText().toString()
						.trim());
				// TypeToken keeps the generic ResultEntity<String> type so the reply is parsed
				// with a String value.
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();
				ResultEntity<String> result = WebServer.hcPostData(
						"Common/WorkFile/GetResume", params, type);

				// The error text goes as what -1 and the value as what 0, matching the two
				// branches in handler.
				if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else {
					handler.sendMessage(0, result.getValue());
				}
			}
		}.start();
	}

	private void init() {
		editText_content = (EditText) findViewById(R.id.vcard_set_intro_text);
		view_content = findViewById(R.id.vcard_set_intro_content);
	}

	/**
	 * 保存按钮被点击
	 */
	public void saveButtonClick(View v) {
		if (isRunning) {
			Util.toast(_this, getString(R.string.thread_loading));
		} else if (task == null || !task.isRunning()) {
			// The task and its success toast are built only once and reused on later saves; only
			// the params are rebuilt each time so they carry the current text.
			if (task == null) {
				task = new AsyncHttpTask(_this);
				task.setButton(v);
				task.setCallBck(new AsyncHttpTask.Result() {
					@Override
					public void success(Object obj) {
						Util.toast(_this, R.string.schedule_add_save_ok); // 提示
					}
				});
			}
			PostParams params = new PostParams();
			params.add("resume", editText_content.getText().toString().trim());
			task.start("Common/WorkFile/SetResume", params);
		}
	}
}
