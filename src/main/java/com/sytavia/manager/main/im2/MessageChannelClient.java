/*
 * Runs a polling thread that repeatedly posts corpId and userId to the IM server and decodes a
 * ResultEntity list of NotifyEntity. Each message is offered to the registered handlers in
 * insertion order until one returns false. A singleton field holds the current client; stopRun
 * clears it, and run clears it when the loop ends. Pause, a missing session or missing account ids
 * wait 10 seconds before retrying, while no network, request failures, error results and null
 * responses wait 5 seconds.
 */
package com.sytavia.manager.main.im2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.im.NotifyEntity;
import com.sytavia.manager.main.im.IMessageChannelHandler;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.NetworkUtils;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageChannelClient extends Thread {

	private static MessageChannelClient _instance = null;
	private static Object _objlock = new Object();

	public static MessageChannelClient getInstanceWithCreate(
			LoginSession tokenmgr) {
		if (_instance == null) {
			synchronized (_objlock) {
				if (_instance == null)
					_instance = new MessageChannelClient(tokenmgr);
			}
		}
		return _instance;
	}

	public static MessageChannelClient getInstance() {
		return _instance;
	}

	/**
	 * List order is handler priority, since run walks it front to back and stops at the first
	 * handler returning false.
	 */
	private ArrayList<IMessageChannelHandler> _handler = new ArrayList<IMessageChannelHandler>();

	private Type _responseType;
	private LoginSession _tokenManager;
	private PostParams _postparams;
	private String _imserurl;

	private boolean _ispause = false;
	private boolean _stopflag = false;
	private boolean _isinited = false;

	private MessageChannelClient(LoginSession tokenmgr) {
		_tokenManager = tokenmgr;
		_postparams = new PostParams(false);
		// channelId stays fixed at 2. corpId and userId are set again before every request, so a
		// session change is picked up on the next round.
		_postparams.add("channelId", 2);
		_imserurl = Util.setSign(CONSTANT.IM_SERVER
				+ "Handler/NewMessageHandler.ashx");
		// A TypeToken keeps the generic element type, so Gson builds NotifyEntity objects inside
		// the list.
		_responseType = new TypeToken<ResultEntity<List<NotifyEntity>>>() {
		}.getType();
	}

	/**
	 * A second handler with an existing handlerId is silently ignored, so calling this repeatedly
	 * does not duplicate the chain.
	 */
	public void addHandler(IMessageChannelHandler handler) {
		if (handler == null)
			return;
		boolean isHas = false;
		for (IMessageChannelHandler h : _handler) {
			if (h.getHandlerId() == handler.getHandlerId()) {
				isHas = true;
				break;
			}
		}
		if (!isHas)
			_handler.add(handler);
	}

	public void removeHandler(int handlerId) {
		int index = -1;
		int i = 0;
		for (IMessageChannelHandler h : _handler) {
			if (h.getHandlerId() == handlerId) {
				index = i;
				break;
			}
			i++;
		}
		if (index != -1)
			_handler.remove(index);
	}

	public IMessageChannelHandler getHandler(int handlerId) {
		if (_handler != null) {
			for (IMessageChannelHandler h : _handler) {
				if (h.getHandlerId() == handlerId) {
					return h;
				}
			}
		}
		return null;
	}

	/**
	 * Looks up by simple class name. NotifyStepActivity uses this, and dealEmptyMsg relies on the
	 * literal "EmptyMsgHandler".
	 */
	public IMessageChannelHandler getHandler(String handlerName) {
		if (_handler != null) {
			for (IMessageChannelHandler h : _handler) {
				if (h.getClass().getSimpleName().equals(handlerName)) {
					return h;
				}
			}
		}
		return null;
	}

	public void pauseRun() {
		MyLog.i_im("msgchannel pause");
		_ispause = true;
	}

	/**
	 * The loop ends only at its next flag check, after any in-flight request or sleep completes.
	 * getInstance returns null immediately, though.
	 */
	public void stopRun() {
		MyLog.i_im("msgchannel stop");
		_stopflag = true;
		_instance = null;
	}

	public void continueRun() {
		MyLog.i_im("msgchannel continue");
		_ispause = false;
	}

	public boolean isInited() {
		return _isinited;
	}

	/**
	 * A stop or pause that arrives during a request causes its result or failure to be dropped
	 * without processing.
	 */
	private boolean canExecMsgProcess() {
		return !_stopflag && !_ispause;
	}

	@Override
	public void run() {
		// IMService reads this flag to choose between registering handlers and calling
		// continueRun.
		_isinited = true;
		ResultEntity<List<NotifyEntity>> re;
		while (!_stopflag) {
			if (_ispause) {
				MyLog.i_im("manual pause,msgchannel pause");
				threadSleep(10000);
				continue;
			}
			if (_tokenManager == null) {
				MyLog.i_im("tokenManager is null,msgchannel pause");
				threadSleep(10000);
				continue;
			}
			if (Util.isEmptyOrNullString(_tokenManager.getCorpId())
					|| Util.isEmptyOrNullString(_tokenManager.getUserId())) {
				MyLog.i_im("account info is empty,msgchannel pause");
				threadSleep(10000);
				continue;
			}
			if (!NetworkUtils.isNetConnected(null)) {
				MyLog.i_im("Network disconnect,msgchannel pause");
				threadSleep(5000);
				continue;
			}
			MyLog.i_im("sendRequest");
			re = null;
			try {

				_postparams.set("corpId", _tokenManager.getCorpId());
				_postparams.set("userId", _tokenManager.getUserId());

				re = (ResultEntity<List<NotifyEntity>>) WebServer.hcPostData(
						_imserurl, _postparams, _responseType);
			} catch (Exception ex) {
				// When stopped or paused mid-request, there is no 5-second wait. The check that
				// follows fails, and the loop re-tests its flags at once.
				if (canExecMsgProcess()) {
					MyLog.i_im("sendRequest error" + ex.getMessage());
					threadSleep(5000);
					continue;
				}
			}

			if (canExecMsgProcess()) {
				// A null response passes null to EmptyMsgHandler, then waits 5 seconds.
				if (re == null) {
					MyLog.i_im("request return null");
					dealEmptyMsg();
					threadSleep(5000);
					continue;
				}
				if (re.isError()) {
					MyLog.i_im("request return error");
					MyLog.i_im(re.getErrorString());

					threadSleep(5000);
					continue;
				}

				List<NotifyEntity> value = re.getValue();

				// A null value list also goes to EmptyMsgHandler but, unlike a null response, has
				// no sleep, so the next request is sent immediately.
				if (value == null) {
					MyLog.i_im("request return null data");
					dealEmptyMsg();
					continue;
				}

				if (value != null && _handler != null) {
					for (NotifyEntity msg : value) {
						MyLog.i_im("for msg:" + new Gson().toJson(msg));
						if (msg == null) {
							continue;
						}
						// a handler returning false consumes the message
						for (IMessageChannelHandler h : _handler) {
							MyLog.i_im("for handler");
							// A handler that throws is logged and the message moves to the next
							// handler, so an exception never counts as consumption.
							try {
								if (!h.process(msg)) {
									break;
								}
							} catch (Exception ex) {
								MyLog.i_im("MessageChannelHandler:"
										+ h.getHandlerId() + "处理消息出错。"
										+ ex.getMessage());
							}
						}
					}
				}
			}
		}
		// Clears the singleton, if it is still this client, when the loop ends so getInstance
		// reports no running client.
		_stopflag = true;
		synchronized (_objlock) {
			if (_instance == this)
				_instance = null;
		}
		MyLog.i_im("im is finish!");
	}

	/**
	 * Returns true only when the handler named EmptyMsgHandler exists and returns false for null.
	 * A missing handler, a thrown exception or a true result all give false.
	 */
	private boolean dealEmptyMsg() {
		IMessageChannelHandler h = getHandler("EmptyMsgHandler");
		if (h != null) {
			try {
				if (!h.process(null))
					return true;
			} catch (Exception ex) {
				MyLog.i_im("MessageChannelHandler:" + h.getHandlerId()
						+ "处理消息出错。" + ex.getMessage());
			}
		}
		return false;
	}

	public void bindChannel() {
	}

	/**
	 * The logoff URL reads the ids from the session at call time. The GET runs on a new thread, so
	 * the caller does not wait for the server.
	 */
	public void logoutChannel() {
		try {
			final String url = Util.setSign(CONSTANT.IM_SERVER
					+ "MessaeChannel/Logoff?corpId="
					+ _tokenManager.getCorpId() + "&userId="
					+ _tokenManager.getUserId() + "&channelId=Android");
			new Thread() {
				@Override
				public void run() {
					WebServer.hcGetData(url, false);
				}
			}.start();
		} catch (Exception ex) {
		}
	}

	/**
	 * An interrupt only cuts the wait short, and the loop then re-checks its flags.
	 */
	private void threadSleep(int timeout) {
		try {
			Thread.sleep(timeout);
		} catch (InterruptedException ex) {
		}
	}
}
