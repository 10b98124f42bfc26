/*
 * Lets every non-null notification pass on down the handler chain by returning true; only a null
 * message stops the chain, after a log line.
 */
package com.sytavia.manager.main.im;

import android.content.Context;

import com.sytavia.manager.entity.im.NotifyEntity;
import com.sytavia.manager.tool.util.MyLog;

/**
 * 空消息通道处理
 * 
 * 
 */
public class EmptyMsgHandler extends IMessageChannelHandler {

	public EmptyMsgHandler(Context context) {
		super(context);
	}

	@Override
	public boolean process(NotifyEntity msg) {
		if (msg != null) {
			return true;
		}
		MyLog.i_im("EmptyMsgHandler");
		return false;
	}

}
