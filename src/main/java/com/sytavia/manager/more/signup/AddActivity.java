/*
 * Collects a name, a phone number and an optional remark for the record whose id came in the
 * launching intent, and posts them with that id to "common/signup/excutesignup". sendButtonClick
 * checks name first and then phone, showing a dialog for the first empty one. It builds one
 * AsyncHttpTask lazily and reuses it for every later send. The task's success callback shows a
 * toast and hands RESULT_OK with "id" and "update" back to the caller before closing. The back key
 * asks for confirmation only when name or phone holds text.
 */
package com.sytavia.manager.more.signup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

public class AddActivity extends BaseActivity {
	/**
	 * Stays empty when the intent has no "id" extra, and the post then sends that empty value as
	 * SignUpId.
	 */
	private String id = "";
	private EditText editText_remark;
	private LabelValueView editText_name, editText_phone;
	private AsyncHttpTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_add);

		init();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("id")) {
			id = bundle.getString("id");
		}

		editText_name = (LabelValueView) findViewById(R.id.signup_add_name);
		editText_phone = (LabelValueView) findViewById(R.id.signup_add_phone);
		editText_remark = (EditText) findViewById(R.id.signup_add_remark);

		// The limits are 50 characters for the name and 20 for the phone, set on the
		// LabelValueView wrappers.
		editText_name.setLimitLength(50);
		editText_phone.setLimitLength(20);
		editText_name.getValueView().setGravity(Gravity.LEFT);
		editText_phone.getValueView().setGravity(Gravity.LEFT);
		editText_phone.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	public void sendButtonClick(View view) {
		// Taps made while a post is still running are ignored, so one press cannot send the same
		// data twice.
		if (task == null || !task.isRunning()) {
			String name = editText_name.getValue();
			if (Util.isEmptyOrNullString(name)) {
				Util.dialog(this, getString(R.string.signup_add_name_empty));
			} else {
				String phone = editText_phone.getValue();
				if (Util.isEmptyOrNullString(phone)) {
					Util.dialog(this, getString(R.string.signup_add_phone_empty));
				} else {
					// The task and its callback are created only on the first valid send; a retry
					// after a failed post starts the same task again with fresh params.
					if (task == null) {
						task = new AsyncHttpTask(_this);
						task.setButton(view);
						task.setCallBck(new AsyncHttpTask.Result() {

							@Override
							public void success(Object obj) {
								Util.toast(_this,
										getString(R.string.sign_add2_title_ok));
								// The caller reads only the "id" and "update" extras here;
								// DetailActivity sets its isUpdated flag on RESULT_OK.
								Intent intent = new Intent(_this,
										DetailActivity.class);
								intent.putExtra("id", id);
								intent.putExtra("update", true);
								setResult(RESULT_OK, intent);
								finish();
								animationLeftToRight();
							}
						});
					}
					PostParams params = new PostParams();
					// The parameter keys are sent exactly as written and must match the names the
					// endpoint reads.
					params.add("SignUpId", id);
					params.add("Name", name);
					params.add("Remark", editText_remark.getText().toString()
							.trim());
					params.add("Telphone", phone);
					task.start("common/signup/excutesignup", params);
				}
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first back event is handled here; repeated key events fall through to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			String name = editText_name.getValue();
			String phone = editText_phone.getValue();

			// The discard prompt shows when name or phone has been entered; when both are empty,
			// the screen closes directly.
			if (!Util.isEmptyOrNullString(name)
					|| !Util.isEmptyOrNullString(phone)) {
				new MyAlertDialog(this)
						.setTitle(R.string.toast)
						.setMessage(R.string.is_cancel_edit)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										finish();
										animationLeftToRight();
									}
								}).setNegativeButton(R.string.cancel, null)
						.show();
			} else {
				finish();
				animationLeftToRight();
			}

			// The back key is consumed in both branches so the base class does not close the
			// screen as well.
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
}
