/*
 * Builds the notice shown when a module is not enabled, either as a full screen here or as a view
 * that another screen embeds through the static init. init inflates the layout, puts the name into
 * the text and wires a contact option. It then starts a worker thread that asks the server for the
 * module's authorization info by key. The answer is applied on the UI thread to the expiry and
 * version fields.
 */
package com.sytavia.manager.more;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ModuleEnableEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.MyClipboard;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * 无权限时的功能未开启页面
 *
 */
public class ModuleDisEnableActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String key = getIntent().getStringExtra("key");
		String name = getIntent().getStringExtra("name");

		// Opened as its own screen, the notice shows a cancel button that closes it.
		setContentView(init(this, name, key, true));
	}

	public static View init(final BaseActivity activity, String name, final String key, boolean showCancel) {
		final View view = LayoutInflater.from(activity).inflate(R.layout.module_enable, null);
		
		// With showCancel, the cancel button closes the host activity with a left-to-right
		// animation; without it, the toolbar title shows the module name instead.
		if (showCancel) {
			View cancel = view.findViewById(R.id.toolbar_btn_cancel);
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
					activity.animationLeftToRight();
				}
			});
		} else {
			TextView title = (TextView) view.findViewById(R.id.toolbar_title);
			title.setText(name);
		}

		String value = activity.getString(R.string.module_enable_text1);
		final TextView view_text = (TextView) view.findViewById(R.id.module_enable_text);
		// The module_enable_text1 string is a format pattern whose placeholder takes the module
		// name.
		view_text.setText(String.format(value, name));

		final TextView view_name = (TextView) view.findViewById(R.id.module_enable_name);
		view_name.setText(name);

		view.findViewById(R.id.module_enable_text3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MyAlertDialog(activity).setItems(R.array.module_enable, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The first dialog item passes the fixed number to IntentAction.sendCall;
						// any other item copies it with MyClipboard.
						if (which == 0) {
							new IntentAction().sendCall(activity, "4000000000");
						} else {
							new MyClipboard().copy(activity, "4000000000");
						}
					}
				}).show();
			}
		});

		new Thread() {
			public void run() {
				PostParams args = new PostParams();
				args.add("key", key);
				
				Type restype = new TypeToken<ResultEntity<ModuleEnableEntity>>() {
				}.getType();
				final ResultEntity<ModuleEnableEntity> result = (ResultEntity<ModuleEnableEntity>) WebServer.hcPostData("GlobalCommon/GetAppModuleAuthorizeInfo", args, restype);

				// Skips the UI update when the host is already finishing, since the request can
				// return after the screen has closed.
				if (activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TextView view_expiry = (TextView) view.findViewById(R.id.module_enable_expiry);
							TextView view_version = (TextView) view.findViewById(R.id.module_enable_version);
							
							// Both fields are cleared first, so they stay blank when
							// showErrorDialog returns true or the result has no value.
							view_expiry.setText("");
							view_version.setText("");
							
							if (!result.showErrorDialog(activity)) {
								ModuleEnableEntity e = result.getValue();
								if (e != null) {
									view_expiry.setText(e.getExpiryDate());
									view_version.setText(e.getVersionLimit());
								}
							}
						}
					});
				}
			}
		}.start();
		
		return view;
	}
}
