/*
 * Edits the title and description of a picture that belongs to a unit and saves them to the
 * server. onCreate reads the unit id, the picture id and any existing title and intro from the
 * intent, and fills the two fields. The save button builds a request from those ids and the
 * trimmed field texts. It sends the request through a single MessageSendTask that is kept across
 * clicks and reports to PicSaveCallback.
 */
package com.sytavia.manager.more.customer.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.RequestParams;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.load.MessageSendTask;

/**
 * 增加或修改图片的相关信息
 * 
 */
public class EditPicActivity extends MenuActivity {

	private String interunitId = "";
	String picId = "";
	EditText introEdit;
	EditText titleEdit;
	/**
	 * Created lazily on the first save and reused for later saves.
	 */
	private MessageSendTask pageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_add_pic);

		titleEdit = (EditText) findViewById(R.id.customer_add_pic_title);
		introEdit = (EditText) findViewById(R.id.customer_add_pic_intro);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			interunitId = bundle.getString("interunitId");
			picId = bundle.getString("picId");

			if (bundle.getString("title") != null) {
				String title = bundle.getString("title");
				// A blank title is not filled in. Otherwise the cursor is placed at the end of the
				// text so typing appends to it.
				if (!CommonUtil.isBlank(title)) {
					titleEdit.setText(title);
					titleEdit.setSelection(title.length());
				}
			}
			// The intro is shown as received, even when it is blank.
			if (bundle.getString("intro") != null) {
				introEdit.setText(bundle.getString("intro"));
			}
		}
	}

	public void saveButtonClick(View view) {
		// While a request is still running, further clicks do nothing, so a double tap sends only
		// once.
		if (pageLoader == null || !pageLoader.isRunning()) {

			if (pageLoader == null) {
				pageLoader = new MessageSendTask(activity);
				// The trigger view and callback are set only when the task is created, so the
				// first clicked view stays the trigger view.
				pageLoader.setTriggerView(view);
				pageLoader.setCallback(new PicSaveCallback(this));
			}

			// 准备入参
			RequestParams params = new RequestParams();
			params.put("picId", picId);
			params.put("interunitId", interunitId);
			params.put("title", titleEdit.getText().toString().trim());
			// The description field is sent under the key "remark".
			params.put("remark", introEdit.getText().toString().trim());
			// 执行加载
			pageLoader.execute("GlobalCommon/SavePictureTitleAndRemark", params);
		}

	}
}
