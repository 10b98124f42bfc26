/*
 * Pop-up dialog that collects a comment on a workflow bill and sends an approve or reject decision
 * to the hosting activity's page through runJs. The constructor stores the entity and activity,
 * then installs the inflated view. show() asks for the soft keyboard on the text field shortly
 * after the dialog appears. Each decision button base64-encodes the trimmed comment and the bill
 * title and sends them with the bill's type, id, creator id and session id; cancel closes without
 * sending anything.
 */
package com.sytavia.manager.more.flow;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.flow.ApprovalEntity;
import com.sytavia.manager.tool.custom.MyPopDialog;
import com.sytavia.manager.tool.util.Util;

public class ApprovalDialog extends MyPopDialog {

	/**
	 * The decision string sent to the script is the constant's name from toString(), for example
	 * "Pass" or "Reject".
	 */
	private enum CheckState {
		Before, Checking, Pass, Reject, OnlyComment
	}

	private ApprovalEntity entity;
	private EditText et;
	private BaseActivity context;

	public ApprovalDialog(BaseActivity context, ApprovalEntity e) {
		super(context);
		entity = e;
		this.context = context;
		// context must be assigned before this call, because getView() inflates the layout with
		// it.
		setView(getView());
	}

	@Override
	public void show() {
		super.show();
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard request is posted 100 ms later, so it runs after super.show() has returned
		// rather than inside it.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				imm.showSoftInput(et, 0);
			}
		}, 100);
	}

	@Override
	public View getView() {
		View view = LayoutInflater.from(context).inflate(R.layout.flow_approval, null);
		et = (EditText) view.findViewById(R.id.flow_approval_et);
		view.findViewById(R.id.flow_approval_endorse).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String reson = et.getText().toString().trim();
				reson = Util.base64Encode(reson);
				context.runJs("approval", entity.getBillType(), entity.getBillId(), entity.getBillCreatorId(), CheckState.Pass.toString(), reson, Util.base64Encode(entity.getBillTitle()),
						entity.getSessionId());
				ApprovalDialog.this.cancel();
			}
		});
		view.findViewById(R.id.flow_approval_refuse).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String reson = et.getText().toString().trim();
				reson = Util.base64Encode(reson);
				// Reject needs a reason: when the encoded text counts as empty, only a toast is
				// shown and the dialog stays open for editing.
				if (Util.isEmptyOrNullString(reson))
					Util.toast(context, context.getString(R.string.flow_refuse_empty));
				else {
					context.runJs("approval", entity.getBillType(), entity.getBillId(), entity.getBillCreatorId(), CheckState.Reject.toString(), reson,
							Util.base64Encode(entity.getBillTitle()), entity.getSessionId());
					ApprovalDialog.this.cancel();
				}
			}
		});
		view.findViewById(R.id.flow_approval_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApprovalDialog.this.cancel();
			}
		});
		return view;
	}
}
