/*
 * Holds the single WebSocket connection to the IM server and fans each incoming text frame out to
 * the registered handlers. The URL is built from CONSTANT.IM_SERVER forced to port 8080, plus corp
 * id, user id and a time-based signature. Frames arrive through MyWebSocketHandler and the
 * listener into dealTextMessage, which parses a ResultEntity holding a NotifyEntity list. stop
 * clears the singleton, so a new client must be created after it.
 */
package com.sytavia.manager.main.im;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.im.NotifyEntity;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.SHATool;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import de.tavendo.autobahn.WebSocketConnection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 消息通道客户端
 * 
 * 
 */
public class MessageChannelClient {

	private static MessageChannelClient _instance = null;
	private static Object _objlock = new Object();
	// 在此添加所有的消息处理
	private ArrayList<IMessageChannelHandler> _handler = new ArrayList<IMessageChannelHandler>();

	private LoginSession loginSession;
	private WebSocketConnection wsc;
	private Gson json;
	private Type responseType;
	private MyWebSocketHandler handler;

	/**
	 * Double-checked creation; only the first call keeps its session, and later calls return the
	 * existing client unchanged.
	 */
	public static MessageChannelClient getInstanceWithCreate(
			LoginSession tokenmgr) {
		if (_instance == null) {
			synchronized (_objlock) {
				if (_instance == null) {
					_instance = new MessageChannelClient(tokenmgr);
				}
			}
		}
		return _instance;
	}

	public static MessageChannelClient getInstance() {
		return _instance;
	}

	private MessageChannelClient(LoginSession loginSession) {
		this.loginSession = loginSession;
		wsc = new WebSocketConnection();
		json = new Gson();
		responseType = new TypeToken<ResultEntity<List<NotifyEntity>>>() {
		}.getType();
		handler = new MyWebSocketHandler(listener);
	}

	// 得到URL地址，端口号为8080
	private String getUrl() {
		// After the scheme is stripped, an existing port is replaced: host:9000/im/ becomes
		// host:8080/im/, because the regex backtracks so the character after the digits is the
		// last digit, not the slash. Without a port, :8080 goes before the first slash or at the
		// end.
		String imservices = CONSTANT.IM_SERVER.replace("http://", "").replace(
				"https://", "");
		int pos = imservices.indexOf(":");
		if (pos != -1) {
			imservices = imservices.replaceAll(":\\d+[^/]", ":8080");
		} else {
			pos = imservices.indexOf("/");
			if (pos != -1) {
				imservices = imservices.substring(0, pos) + ":8080"
						+ imservices.substring(pos);
			} else {
				imservices += ":8080";
			}
		}
		// The path is appended with no separator, so the slash before Websocket must come from the
		// server address.
		String url = "ws://" + imservices + "Websocket/Android/"
				+ loginSession.getCorpId() + "/" + loginSession.getUserId()
				+ "/" + GetSignString();
		return url;
	}

	public String GetSignString() {
		// Zero-pads the millisecond time to 30 digits, so 1000 becomes 26 zeros followed by 1000;
		// the SHA result of that time, the server key, corp id and user id follows it.
		String random = String.format("%030d", Calendar.getInstance()
				.getTimeInMillis());
		String sign = random + Util.getServerKey(CONSTANT.IM_SERVER)
				+ loginSession.getCorpId() + loginSession.getUserId();
		sign = new SHATool().getSHAResult(sign);
		return random + sign;
	}

	public void addHandler(IMessageChannelHandler handler) {
		if (handler == null) {
			return;
		}
		// A handler whose id is already in the list is ignored, so adding the same instance twice
		// keeps one entry.
		boolean isHas = false;
		for (IMessageChannelHandler h : _handler) {
			if (h.getHandlerId() == handler.getHandlerId()) {
				isHas = true;
				break;
			}
		}
		if (!isHas) {
			_handler.add(handler);
		}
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
		if (index != -1) {
			_handler.remove(index);
		}
	}

	public void stop() {
		try {
			if (wsc != null && wsc.isConnected()) {
				wsc.disconnect();
			}
			logoutChannel();
			// Clearing the singleton and the inited flag makes the next IMService.start build a
			// new client and register its handlers again.
			_instance = null;
			_isinited = false;
			MyLog.i_im("msgchannel stop");
		} catch (Exception e) {
			MyLog.i_im("stop error" + e.getMessage());
		}
	}

	public void start() {
		if (loginSession == null) {
			MyLog.i_im("start error:loginSession=null");
			return;
		}
		try {
			// The inited flag is set only once connect returns without throwing; a thrown
			// exception leaves it unchanged and is only logged.
			synchronized (_objlock) {
				String url = getUrl();
				wsc.connect(url, handler);
				_isinited = true;
				MyLog.i_im("msgchannel start");
			}
		} catch (Exception e) {
			MyLog.i_im("start error" + e.getMessage());
		}
	}

	public void reStart() {
		// Only an absent or disconnected connection is replaced; a live one is left alone.
		if (wsc == null || !wsc.isConnected()) {
			wsc = new WebSocketConnection();
			start();
		}
	}

	private boolean _isinited = false;

	public boolean isInited() {
		return _isinited;
	}

	public void dealTextMessage(String reponse) {
		if (Util.isEmptyOrNullJSString(reponse)) {
			MyLog.i_im("request return null");
			dealEmptyMsg();
			return;
		}
		ResultEntity<List<NotifyEntity>> re = json.fromJson(reponse,
				responseType);
		if (re == null) {
			MyLog.i_im("request return null");
			dealEmptyMsg();
			return;
		} else if (re.isError()) {
			MyLog.i_im("return error:" + re.getErrorString());
			return;
		} else {
			List<NotifyEntity> value = re.getValue();
			if (value == null) {
				MyLog.i_im("request return null");
				dealEmptyMsg();
				return;
			}
			if (_handler == null || _handler.size() == 0) {
				return;
			}

			// Each message goes through the handlers in registration order until one returns
			// false; a return of true or a thrown exception moves it on to the next handler.
			for (NotifyEntity msg : value) {
				if (msg != null) {
					// 添加到消息处理列表中分发处理
					for (IMessageChannelHandler h : _handler) {
						try {
							if (!h.process(msg)) {
								break;
							} else {
								MyLog.i_im(h.getClass().getSimpleName()
										+ "未处理");
							}
						} catch (Exception e) {
							MyLog.i_im(h.getClass().getSimpleName()
									+ "处理消息出错。" + e.getMessage());
						}
					}
				} else {
					MyLog.i_im("msg == null");
					// A null entry is skipped unless it is the only element of the list.
					if (value.size() == 1) {
						dealEmptyMsg();
						return;
					}
				}
			}
			return;
		}

	}

	private boolean dealEmptyMsg() {
		return false;
	}

	public void logoutChannel() {
		try {
			final String url = Util.setSign(CONSTANT.IM_SERVER
					+ "MessaeChannel/Logoff?corpId="
					+ loginSession.getCorpId() + "&userId="
					+ loginSession.getUserId() + "&channelId=Android");
			// The logoff GET runs on a new thread, so stop does not wait for the network.
			new Thread() {
				public void run() {
					WebServer.hcGetData(url, false);
				}
			}.start();
		} catch (Exception e) {
		}
	}

	private CallBackListener listener = new CallBackListener() {

		@Override
		public void callBack(String... params) {
			try {
				if (params == null || params.length == 0) {
					dealTextMessage(null);
				} else {
					dealTextMessage(params[0]);
				}
			} catch (Exception e) {
				MyLog.i_im("sendRequest error" + e.getMessage());
			}
		}
	};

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
}
