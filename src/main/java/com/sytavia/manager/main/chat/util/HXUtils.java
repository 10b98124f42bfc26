/*
 * Bridges the app's login session to the EaseMob chat SDK as a process-wide singleton. init() sets
 * the SDK options and builds the notifier. login() signs in and attaches the three listeners, and
 * loginout() detaches them and signs out. The event listener turns incoming and offline messages
 * into notifications and screen refreshes. The group listener marks the message, group and contact
 * screens for refresh. The connection listener opens a conflict screen on one disconnect code. The
 * isFirst flag is shared between the listeners and loginout(), so the first offline batch after
 * each login is filtered.
 */
package com.sytavia.manager.main.chat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.sytavia.manager.main.MainTabActivity;
import com.sytavia.manager.main.MessageActivity;
import com.sytavia.manager.main.chat.ChatActivity;
import com.sytavia.manager.main.chat.ChatEmptyActivity;
import com.sytavia.manager.main.chat.GroupActivity;
import com.sytavia.manager.main.contact.ContactBookActivity;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class HXUtils{
	/**
	 * Stays null until init() runs. getNotifier(), loginout() and both message paths dereference
	 * it, so init() must come first.
	 */
	private HXNotifier notifier;

	/**
	 * Created lazily by getInstance() with a double null check around _objLock, so concurrent
	 * first calls build only one instance.
	 */
	private static HXUtils _instance = null;
	private static Object _objLock = new Object();
	private Context appContext;
	private HXUtils(Context context) {
		appContext = context;
	}
	public static HXUtils getInstance(Context context){
		if(_instance == null){
			synchronized (_objLock) {
				if(_instance == null){
					// Only the application context is kept, so the singleton never holds on to the
					// caller's activity. The context passed on later calls is ignored.
					_instance = new HXUtils(context.getApplicationContext());
				}
			}
		}
		return _instance;
	}
	
	public HXNotifier getNotifier() {
		return notifier;
	}
	
	public void init(){
		// Auto-login is switched off, so a chat session starts only when login() is called.
		EMChat.getInstance().setAutoLogin(false);
		EMChat.getInstance().init(appContext);
		
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setAcceptInvitationAlways(false);
		options.setUseRoster(false);
		options.setNotifyBySoundAndVibrate(true);
		// Sound follows the user's voice setting at init time. setNoticeBySound() can change it
		// afterwards.
		options.setNoticeBySound(!GlobalConfig.isVoiceClosed(appContext));
		options.setNotifyRingUri(Uri.parse("android.resource://" + appContext.getPackageName()
                + "/2131034112"));
		options.setNoticedByVibrate(true);
		options.setUseSpeaker(true);
		options.setRequireAck(true);
		options.setRequireDeliveryAck(false);
		
		IntentFilter callFilter = new IntentFilter(EMChatManager
				.getInstance().getIncomingCallBroadcastAction());
		// Every call to init() registers another CallReceiver and replaces the notifier.
		appContext.registerReceiver(new CallReceiver(), callFilter);
		
		notifier = new HXNotifier();
		notifier.init(appContext);
	}
	
	public void setNoticeBySound(boolean is){
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setNoticeBySound(is);
	}
	
	public static String getHXId(String corpId, String userId){
		// For example, corpId "12" and userId "7" give "c_12_7". login() uses this as the chat
		// user name.
		return "c_" + corpId + "_" + userId;
	}
	//如果有账号则登录
	public void login(){
		// Does nothing unless LoginSession reports a logged-in user. Every account logs in with
		// the same fixed password, so only the id built by getHXId tells users apart.
		MyLog.i_base("login" + EMChat.getInstance().isLoggedIn() + " "+ EMChatManager.getInstance().isConnected());
		if(LoginSession.getInstance().isLogined()){
			String username = getHXId(LoginSession.getInstance().getCorpId(), LoginSession.getInstance().getUserId());
			EMChatManager.getInstance().login(username, "HX_DEFAULT_PASSWORD", new EMCallBack(){

				@Override
				public void onSuccess() {
					MyLog.i_base("huanxin login success");
					// Conversations and groups load on a separate thread. A failed group fetch is
					// only printed and does not stop conversations from loading.
					new Thread(){
						@Override
						public void run() {
							EMChatManager.getInstance().loadAllConversations();
							try {
								EMGroupManager.getInstance().getGroupsFromServer();
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}

				@Override
				public void onProgress(int arg0, String arg1) {
					MyLog.i_base("huanxin login onProgress" + arg0 + "  " + arg1);
				}

				@Override
				public void onError(int arg0, String arg1) {
					MyLog.i_base("huanxin login error" + arg0 + "  " + arg1);
					
				}
			});
			// The listeners are attached as soon as login is requested, not in onSuccess, so they
			// are in place even when login fails.
			EMChatManager.getInstance().registerEventListener(eventListener);
			EMChatManager.getInstance().addConnectionListener(connectionListener);
			EMGroupManager.getInstance().addGroupChangeListener(myGroupRemoveListener);
			EMChat.getInstance().setAppInited();
		}
	}
	public void loginout(){
		// Resetting isFirst means the next login's first offline batch is filtered again. The
		// listeners removed here are the same objects that login() added.
		getNotifier().reset();
		isFirst = true;
		if(eventListener != null){
			EMChatManager.getInstance().unregisterEventListener(eventListener);
		}
		if(myGroupRemoveListener != null){
			EMGroupManager.getInstance().removeGroupChangeListener(myGroupRemoveListener);
		}
		if(connectionListener != null){
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		}
		
		EMChatManager.getInstance().logout(new EMCallBack(){

			@Override
			public void onSuccess() {
				MyLog.i_base("huanxin loginout success" + EMChatManager.getInstance().isConnected());
			}

			@Override
			public void onProgress(int arg0, String arg1) {
				MyLog.i_base("huanxin loginout onProgress" + arg0 + "  " + arg1);
			}

			@Override
			public void onError(int arg0, String arg1) {
				MyLog.i_base("huanxin loginout error" + arg0 + "  " + arg1);
			}
			
		});
	}
	
	/**
	 * True until the first offline-message batch after a login has been filtered for groups the
	 * user is not in.
	 */
	private boolean isFirst = true;
	//监听
	private EMEventListener eventListener = new EMEventListener() {
		private BroadcastReceiver broadCastReceiver = null;

		@Override
		public void onEvent(EMNotifierEvent event) {
			// Only new-message, read-ack and delivery-ack events are expected to carry a single
			// message. The offline event carries a list, which is cast below.
			EMMessage message = null;
			if(event.getData() instanceof EMMessage){
				message = (EMMessage) event.getData();
			}
			// Events are handled here only when there is no current activity, or it is not a
			// ChatActivity, or GlobalConfig.activityIsBack is set. Otherwise this listener does
			// nothing.
			if(!GlobalConfig.exitCurrentActivity() ||
					!(GlobalConfig.getCurrentActivity() instanceof ChatActivity) ||
					GlobalConfig.activityIsBack){
				switch (event.getEvent()) {
				case EventNewMessage:
					getNotifier().onNewMsg(message);
					// The flag tells MessageActivity to reload the next time it needs to. An open
					// MessageActivity is refreshed right away.
					MessageActivity.isRequireRefreshHxMsg = true;
					MainTabActivity.updateMsgNum();
					if(GlobalConfig.exitCurrentActivity() && GlobalConfig.getCurrentActivity() instanceof MessageActivity && MessageActivity.instance != null){
						MessageActivity.instance.refreshHXMsg();
					}
					break;
				case EventReadAck:
					message.setAcked(true);
					break;
				case EventDeliveryAck:
					message.setDelivered(true);
					break;
				case EventOfflineMessage:
					@SuppressWarnings("unchecked")
					List<EMMessage> messages = (List<EMMessage>) event.getData();
					// Filtering runs once per login, because the flag is cleared before the loop.
					if(isFirst){
						isFirst = false;
						List<String> removeKeys = new ArrayList<String>();
						for(int i = 0; i < messages.size(); i++){
							//去除未加入的群的消息
							EMMessage msg = messages.get(i);
							if(msg.getChatType() == EMMessage.ChatType.GroupChat){
								boolean isContainMe = false;
								List<EMGroup> myGroups = EMGroupManager.getInstance().getAllGroups();
								if(myGroups != null){
									for(EMGroup e : myGroups){
										if(e.getGroupId().equals(msg.getTo())){
											isContainMe = true;
										}
									}
								}
								// For example, with [group g1 (joined), group g2 (not joined),
								// user u1], i=1 removes g2 and i-- makes the next pass read index
								// 1 again, which is now u1. Each removed group's id is collected
								// so its whole conversation is cleared after the loop.
								if(!isContainMe){
									removeKeys.add(msg.getTo());
									messages.remove(msg);
									i--;
								}
							}
						}
						for(String hxId : removeKeys){
							EMChatManager.getInstance().clearConversation(hxId);
						}
						
					}
					
					// If every message was filtered out, no notification is raised, but the
					// refresh flags below are still set.
					if(messages.size() > 0){
						getNotifier().onOffLineMesg(messages);
					}
					MessageActivity.isRequireRefreshHxMsg = true;
					MainTabActivity.updateMsgNum();
					if(GlobalConfig.exitCurrentActivity() && GlobalConfig.getCurrentActivity() instanceof MessageActivity && MessageActivity.instance != null){
						MessageActivity.instance.refreshHXMsg();
					}
					break;

				default:
					break;
				}
			}
		}
	};
	
	//群变化监听
	private EMGroupChangeListener myGroupRemoveListener = new EMGroupChangeListener(){

		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {
			
		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {
			
		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			MyLog.i_base("maintab GroupReomveListener onUserRemoved " + groupName + " " + groupId);
			dealMsg(groupId);
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			MyLog.i_base("maintab GroupReomveListener onGroupDestroy " + groupName + " " + groupId);
			dealMsg(groupId);
		}
		// Sets refresh flags for the message, group and contact screens, then refreshes whichever
		// of them is current right away. When MessageActivity is current, the contact-book flag is
		// cleared again. Any exception is swallowed, so a group event never reaches the SDK as a
		// failure.
		private void dealMsg(String groupId){
			try {
				MessageActivity.isRequireRefreshHxMsg = true;
				GroupActivity.isRequireRefresh = true;
				ContactBookActivity.isRequireRefresh = true;
				String className;
				if(GlobalConfig.getCurrentActivity() == null){
					className = null;
				}
				else{
					className = GlobalConfig.getCurrentActivity().getClass().getName();
				}
				
				if(MessageActivity.class.getName().equals(className)){
					if(MessageActivity.instance != null){
						MessageActivity.instance.refreshHXMsg();
					}
					ContactBookActivity.isRequireRefresh = false;
				}
				else if(GroupActivity.class.getName().equals(className)){
					if(GroupActivity.instance != null){
						GroupActivity.instance.asynRefresh();
					}
				}
				else if(ContactBookActivity.class.getName().equals(className)){
					if(ContactBookActivity.instance != null){
						ContactBookActivity.instance.asynRefresh();
					}
				}
				MainTabActivity.updateMsgNum();
			} catch (Exception e) {
			}
		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {
			
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {
			
		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {
		}
	};
	
	//连接监听
	private EMConnectionListener connectionListener = new EMConnectionListener(){

		@Override
		public void onConnected() {
			MyLog.i_base("huanxin onConnected");
		}

		@Override
		public void onDisconnected(int error) {
			MyLog.i_base("huanxin onDisconnected " + error + "  " + EMChat.getInstance().isLoggedIn());
			// Only disconnect code -1014 opens ChatEmptyActivity, with the "conflict" extra set to
			// true. Other codes are only logged.
			if(error == -1014){
				Intent intent = new Intent(appContext, ChatEmptyActivity.class);
				// The flag is required because the activity is started from the application
				// context rather than from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("conflict", true);
				appContext.startActivity(intent);
			}
		}
	};
	
	
	
	/**
	 * A one-to-one message opens the chat keyed by its sender with chatType 1. Any other type,
	 * including chat rooms, is keyed by the recipient (the group id) with chatType 2.
	 */
	public Intent getLaunchIntent(EMMessage message) {
	    Intent intent = new Intent(appContext, ChatActivity.class);
	    EMMessage.ChatType chatType = message.getChatType();
	    if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
	        intent.putExtra("HXUserId", message.getFrom()); 
	        intent.putExtra("chatType", 1);
	    } else { // 群聊信息
	        // message.getTo()为群聊id
	        intent.putExtra("HXUserId", message.getTo());
	        intent.putExtra("chatType", 2);
	    }
	    return intent;
	}
}
