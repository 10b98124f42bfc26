/*
 * Handles a broadcast that announces an incoming call. If the chat SDK reports a logged-in session
 * and the call type is not "video", it opens the voice call screen for the caller, marked as
 * incoming. Every call it accepts is logged.
 */
package com.sytavia.manager.main.chat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChat;
import com.easemob.util.EMLog;
import com.sytavia.manager.main.chat.VoiceCallActivity;

/**
 *  呼叫接收者
 *  
 */
public class CallReceiver extends BroadcastReceiver{
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Calls that arrive with no logged-in session are dropped before any screen opens or
        // anything is logged.
        if(!EMChat.getInstance().isLoggedIn())
            return;
        
        //拨打方username
        String from = intent.getStringExtra("from");
        //call type
        String type = intent.getStringExtra("type");
        //视频通话邀请不处理，只处理语音通话邀请
        if(!"video".equals(type)){
            // NEW_TASK is required here because a receiver's context is not an Activity.
            context.startActivity(new Intent(context, VoiceCallActivity.class).
                    putExtra("HXUserId", from).putExtra("isComingCall", true).
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        EMLog.d("CallReceiver", "app received a incoming call");
    }


}
