/*
 * Edits one topic: the incoming string is cut down to the text after its first '#' and shown.
 * sendButtonClick returns the trimmed text wrapped as " #text# ", or an empty string, as the
 * "value" extra with RESULT_OK.
 */
package com.sytavia.manager.main.weibo.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.Util;

/**
 * 添加话题
 */
public class EditTopicActivity extends BaseActivity {
	private EditText editText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_edit_topic);
		editText = (EditText) findViewById(R.id.edit_topic_content);

		String topic = getIntent().getExtras().getString("topic");
		if (topic.length() != 0) {
			// E.g. " #news# " splits into " ", "news", " ", which leaves "news".
			topic = topic.split("#")[1];
		}

		editText.setText(topic);
		editText.setSelection(topic.length());
	}

	@Override
	public void sendButtonClick(View v) {
		Intent intent = new Intent(this, EditActivity.class);
		String topic = editText.getText().toString().trim();
		if (!Util.isEmptyOrNullString(topic)) {
			//有主题 两边加上#
			topic = " #" + topic + "# ";
		}
		intent.putExtra("value", topic);
		setResult(RESULT_OK, intent);
		finish();
		animationLeftToRight();
	}
}
