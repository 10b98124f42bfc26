/*
 * Acts as a routing screen that notification taps open, and it always finishes itself once it has
 * started the next screen. Admin messages go straight to a web view. Every other route first
 * requires a logged-in session, then clears the pending system-message count on whichever message
 * client GlobalConfig selects. Finally it opens flow details or the message list, based on the
 * coObjectType extra that SystemMsgHandler and FlowMsgHandler put into the intent.
 */
package com.sytavia.manager.main.im;

import android.content.Intent;
import android.os.Bundle;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.entity._enum.SystemMessageType;
import com.sytavia.manager.login.LoginActivity;
import com.sytavia.manager.main.MessageActivity;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.main.msg.MsgActivity;
import com.sytavia.manager.more.flow.FlowDetailActivity;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.Util;

public class NotifyStepActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs, so the field already holds false while the base class's
		// onCreate executes.
		isLogined = false;
		super.onCreate(savedInstanceState);

		// A missing extra yields 0. The notifications built by showNotify in both handlers never
		// set this extra.
		int appType = getIntent().getIntExtra("SystemMessageType", 0);
		// Admin notifications skip the login check. With a non-empty url they open it in
		// CommonWebViewActivity; without one this screen just closes.
		if (appType == SystemMessageType.AdminMessgae) {
			String url = getIntent().getStringExtra("url");
			if (!Util.isEmptyOrNullString(url)) {
				Intent intent = new Intent(NotifyStepActivity.this,
						CommonWebViewActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
			finish();
			return;
		}

		// Every other route needs a session. Without one the user lands on LoginActivity, and the
		// notification's target is not kept.
		if (!LoginSession.getInstance().isLogined()) {
			Intent intent = new Intent(NotifyStepActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		Bundle b = getIntent().getExtras();

		// The old-IM flag picks the im2 client over this package's client. On either one,
		// deleteMsgNum on SystemMsgHandler drops its accumulated sysMsg, so the next system
		// message starts a fresh summary.
		if (GlobalConfig.useOldIm()) {
			com.sytavia.manager.main.im2.MessageChannelClient client = com.sytavia.manager.main.im2.MessageChannelClient
					.getInstance();
			if (client != null) {
				IMessageChannelHandler h = client
						.getHandler(SystemMsgHandler.class.getSimpleName());
				if (h != null)
					h.deleteMsgNum();
			}
		} else {
			MessageChannelClient client = MessageChannelClient.getInstance();
			if (client != null) {
				IMessageChannelHandler h = client
						.getHandler(SystemMsgHandler.class.getSimpleName());
				if (h != null)
					h.deleteMsgNum();
			}
		}

		Intent intent;
		// The match ignores case and maps to FlowDetailActivity type codes 0 to 3. For example,
		// "LEAVE" opens coObjectId with type 2, and any other value, including null, opens
		// MsgActivity.
		String type = b.getString("coObjectType");
		if ("Activity".equalsIgnoreCase(type)) {
			intent = new Intent(NotifyStepActivity.this,
					FlowDetailActivity.class);
			intent.putExtra("id", b.getString("coObjectId"));
			intent.putExtra("type", 0);
		} else if ("Fee".equalsIgnoreCase(type)) {
			intent = new Intent(NotifyStepActivity.this,
					FlowDetailActivity.class);
			intent.putExtra("id", b.getString("coObjectId"));
			intent.putExtra("type", 1);
		} else if ("Leave".equalsIgnoreCase(type)) {
			intent = new Intent(NotifyStepActivity.this,
					FlowDetailActivity.class);
			intent.putExtra("id", b.getString("coObjectId"));
			intent.putExtra("type", 2);
		} else if ("businesstrip".equalsIgnoreCase(type)) {
			intent = new Intent(NotifyStepActivity.this,
					FlowDetailActivity.class);
			intent.putExtra("id", b.getString("coObjectId"));
			intent.putExtra("type", 3);
		} else {
			intent = new Intent(NotifyStepActivity.this, MsgActivity.class);
		}
		// The static flag is raised before the next screen starts, so MessageActivity can see that
		// a refresh is wanted.
		MessageActivity.isRequireRefreshHxMsg = true;
		startActivity(intent);
		// Finishing here keeps this routing screen off the back stack.
		finish();
		return;
	}

}
