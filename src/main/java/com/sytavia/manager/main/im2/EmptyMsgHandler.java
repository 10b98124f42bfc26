/*
 * Acts as a chain handler that consumes only the null message MessageChannelClient sends after an
 * empty response, and passes every real message on.
 */
package com.sytavia.manager.main.im2;

import android.content.Context;
import android.os.Message;

import com.sytavia.manager.entity.im.NotifyEntity;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.main.im.IMessageChannelHandler;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.MyLog;

public class EmptyMsgHandler extends IMessageChannelHandler {

	private MyHandler handler = new MyHandler(null) {
		@Override
		protected void dealMsg(Message message) {
			MyLog.i_im("EmptyMsgHandler");
			MainTabActivity.updateMsgNum();
		}
	};

	@Override
	public boolean process(NotifyEntity msg) {
		// Null yields false, which dealEmptyMsg treats as consumed. Any non-null message yields
		// true, so the chain moves to the next handler.
		return msg != null;
	}

	public EmptyMsgHandler(Context context) {
		super(context);
	}
}
