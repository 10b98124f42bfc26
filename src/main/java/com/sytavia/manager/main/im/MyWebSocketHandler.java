/*
 * Forwards WebSocket text frames to the callback given at construction; open, close, binary and
 * raw frames are only logged.
 */
package com.sytavia.manager.main.im;

import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.MyLog;

import de.tavendo.autobahn.WebSocketHandler;

/**
 * WebSocket事件处理
 * 
 * 
 */
public class MyWebSocketHandler extends WebSocketHandler {

	private CallBackListener listener;

	public MyWebSocketHandler(CallBackListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBinaryMessage(byte[] payload) {
		MyLog.i_im("onBinaryMessage size=" + payload.length);
	}

	@Override
	public void onClose(int code, String reason) {
		MyLog.i_im("onClose reason=" + reason);
	}

	@Override
	public void onOpen() {
		MyLog.i_im("onOpen");
	}

	@Override
	public void onRawTextMessage(byte[] payload) {
		MyLog.i_im("onRawTextMessage size=" + payload.length);
	}

	@Override
	public void onTextMessage(String payload) {
		MyLog.i_im("onTextMessage=" + payload);
		// Exceptions from the callback are swallowed here, so a frame that fails to process never
		// throws back into the WebSocket library.
		try {
			if (listener != null) {
				listener.callBack(payload);
			}
		} catch (Exception e) {

		}
	}
}
