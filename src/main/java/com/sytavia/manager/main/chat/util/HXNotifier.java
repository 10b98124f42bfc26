/*
 * Posts status-bar notifications for incoming chat messages, then vibrates and plays a ringtone.
 * init must run first because the other methods use its context and NotificationManager. onNewMsg
 * and onOffLineMesg add to a running message count and a set of senders, then build one
 * notification from the latest message. Every notification reuses notifyID, so each one replaces
 * the last and summarizes everything since the previous reset. Alerts are throttled to at most one
 * per second through lastNotifiyTime.
 */
package com.sytavia.manager.main.chat.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.PhoneModelTool;
import com.sytavia.manager.tool.util.Util;

import java.util.HashSet;
import java.util.List;

public class HXNotifier {

    /**
     * Also used as the PendingIntent request code, so the intent is updated in place rather than
     * duplicated.
     */
    protected static int notifyID = 341;
    protected static int foregroundNotifyID = 365;

    protected NotificationManager notificationManager = null;

    protected Context appContext;
    protected String packageName;
    /**
     * Holds the distinct senders since the last reset; its size chooses between single-sender and
     * multi-sender text.
     */
    protected HashSet<String> fromUsers = new HashSet<String>();
    protected int notificationNum = 0;
    protected Vibrator vibrator;
    
    private Ringtone ringtone = null;
    protected long lastNotifiyTime;

    /**
     * Returns this so the call can be chained after construction.
     */
    public HXNotifier init(Context context) {
        appContext = context;
        
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = appContext.getApplicationInfo().packageName;
        return this;
    }

    /**
     * Clears the counters and removes the current notification, so the next message starts again
     * at a count of 1.
     */
    public void reset() {
        resetNotificationCount();
        cancelNotificaton();
    }
    
    void resetNotificationCount() {
        notificationNum = 0;
        fromUsers.clear();
    }
    
    void cancelNotificaton() {
        if (notificationManager != null)
            notificationManager.cancel(notifyID);
    }

	public synchronized void onNewMsg(final EMMessage message) {
		if (EMChatManager.getInstance().isSlientMessage(message)) {
			return;
		}
		// The value is the constant false, so every message is counted and the notifyID branch is
		// always used.
		final boolean isForeground = false;
		if (!isForeground) {
			notificationNum++;
			fromUsers.add(message.getFrom());
		}
		sendNotification(message, isForeground);
		viberateAndPlayTone(message);
	}

    public synchronized void onOffLineMesg(final List<EMMessage> messages) {
    	 // Only the last message of the batch is checked for silence, and the list must not be
    	 // empty.
    	 if (EMChatManager.getInstance().isSlientMessage(
					messages.get(messages.size() - 1))) {
 			return;
 		}
    	final boolean isForeground = false;
 		// Each message in the batch is counted. For example, 3 offline messages from 2 senders add
 		// 3 to notificationNum and up to 2 to fromUsers.
 		for (EMMessage message : messages) {
 			if (!isForeground) {
 				notificationNum++;
 				fromUsers.add(message.getFrom());
 			}
 		}

 		sendNotification(messages.get(messages.size() - 1), isForeground);
 		viberateAndPlayTone(messages.get(messages.size() - 1));
    }

	protected void sendNotification(EMMessage message, boolean isForeground) {
        try {        	
     	    final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext)
    	    .setSmallIcon(OEMComfig.getAppIcon())
    	    .setWhen(System.currentTimeMillis()).setAutoCancel(true);    	    
    	    
    		Intent msgIntent = HXUtils.getInstance(appContext).getLaunchIntent(message);
    		// FLAG_UPDATE_CURRENT replaces the extras of the existing intent, so tapping opens the
    		// latest message's target.
    		PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notifyID, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    		String fromName=message.getStringAttribute("name", null);
    		String notifyText,contentTitle,summaryBody;
    		
    		// Without a sender "name" attribute, generic text is used for all three fields.
    		if(!Util.isEmptyOrNullJSString(fromName)){
    			String msgText=CommonUtils.getNotifyMessage(message);	
    			notifyText =fromName+":"+msgText;
    			if (fromUsers.size() == 1) {
    				contentTitle =fromName;
    				summaryBody =msgText;
    				// For example, 3 messages all from one sender give the title name + "(3" + the
    				// count-suffix string.
    				if (notificationNum > 1) {					
    					contentTitle +="("+ notificationNum+Util.getString(R.string.im_system_num);
    				}			
    			} else {
    				contentTitle = OEMComfig.getAppName();
    				// The body is formatted with the number of senders first and the number of
    				// messages second.
    				summaryBody = String.format(Util.getString(R.string.chat_msg_notify_default2), fromUsers.size(),notificationNum);
    			}	
    		}else{
    			notifyText =Util.getString(R.string.chat_msg_notify_default1);
    			contentTitle = OEMComfig.getAppName();
    			summaryBody = String.format(Util.getString(R.string.chat_msg_notify_default2), fromUsers.size(),notificationNum);
    		}
    	
    		mBuilder.setContentTitle(contentTitle); 
    		mBuilder.setTicker(notifyText);
    		mBuilder.setContentText(summaryBody);
    		mBuilder.setContentIntent(pendingIntent);			
		    			
		    Notification notification = mBuilder.build();
		      
            // In the foreground case the notification is posted and cancelled at once, so nothing
            // stays in the status bar.
            if (isForeground) {
                notificationManager.notify(foregroundNotifyID, notification);
                notificationManager.cancel(foregroundNotifyID);
            } else {
            	//发通知
                notificationManager.notify(notifyID, notification);
            }
        } catch (Exception e) {
            // A failure here is only logged, so onNewMsg still goes on to vibrate and play the
            // tone.
            e.printStackTrace();
        }
    }
/**
 * 播放的声音
 * @param message
 */
    public void viberateAndPlayTone(EMMessage message) {
    	
    	if (message != null) {
			// 这里是设置不显示的账号的提示
			if (EMChatManager.getInstance().isSlientMessage(message)){
				return;
			}
		}
    	
    	
    	// Any call within 1000 ms of the last alert is skipped. For example, a second message
    	// arriving 400 ms later gives no vibration or sound.
    	if (System.currentTimeMillis() - lastNotifiyTime < 1000){
			return;
		}
    	try {
    		// The timestamp is updated before any work, so the throttle applies even if vibrating
    		// or playing then throws.
    		lastNotifiyTime = System.currentTimeMillis();
          
            if(vibrator == null){
            	vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            }
            //0: 延迟的ms数   1：震动的ms数   2：停止的ms数  3：振动的ms数   循环...
            //-1 表示不循环
            long[] pattern = {0,180,80,120};   
            vibrator.vibrate(pattern, -1);
    		
            //播放声音
            if (ringtone == null) {
				// The ring URI is read only once, when the ringtone is first created; later
				// changes to it are not picked up by this instance.
				Uri notificationUri = EMChatManager.getInstance().getChatOptions().getNotifyRingUri();
				
				ringtone = RingtoneManager.getRingtone(appContext, notificationUri);
			}
            
            // A tone that is still playing is not restarted.
            if (ringtone != null && !ringtone.isPlaying()) {  
            	ringtone.play();  
            	
            	//在三星设备上，3秒后停止播放
            	PhoneModelTool phone = new PhoneModelTool();
            	if (phone.isSamsungMobile()) {
            		GlobalConfig.getHandler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (ringtone.isPlaying()) {
		            			ringtone.stop();
		            		}								
						}
					}, 3000);
				}
            } 
    	
			} catch (Exception e) {
				e.printStackTrace();
			}
    }
    

}
