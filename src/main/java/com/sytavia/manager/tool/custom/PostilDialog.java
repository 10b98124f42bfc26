/*
 * Pops up a text field for an annotation and forwards the text to the hosting BaseActivity's
 * JavaScript bridge. The constructor builds the content through getView, which wires the OK and
 * cancel buttons. show then raises the soft keyboard for the field. OK trims the text,
 * Base64-encodes it and calls runJs with the entity's function name, co id and co type.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.flow.PostilEntity;
import com.sytavia.manager.tool.util.Util;

public class PostilDialog extends MyPopDialog {

	private BaseActivity context;

	private EditText et;

	private PostilEntity entity;

	public PostilDialog(BaseActivity context, PostilEntity entity) {
		super(context);
		this.context = context;
		this.entity = entity;
		setView(getView());
	}

	@Override
	public void show() {
		super.show();
		final InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The 100 ms delay lets the dialog window attach, so the keyboard request for et can take
		// effect.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				imm.showSoftInput(et, 0);
			}
		}, 100);
	}

	@Override
	public View getView() {
		View view = LayoutInflater.from(context).inflate(R.layout.flow_postil,
				null);
		et = (EditText) view.findViewById(R.id.flow_postil_et);
		view.findViewById(R.id.flow_postil_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String result = et.getText().toString().trim();
						result = Util.base64Encode(result);
						// The emptiness test applies to the encoded string, and a null entity
						// means nothing is sent.
						if (!Util.isEmptyOrNullString(result)
								&& entity != null) {
							context.runJs(entity.getFunction(), result,
									entity.getCoId(), entity.getCoType());
						}
						// The dialog closes whether or not anything was sent.
						cancel();
					}
				});
		view.findViewById(R.id.flow_postil_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel();
					}
				});
		return view;
	}
}
