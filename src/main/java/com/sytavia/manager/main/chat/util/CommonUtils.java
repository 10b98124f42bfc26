/*
 * Static helpers for the chat screens. They check for an active network and for mounted external
 * storage, and read the class name of the foreground activity. They also build the short text
 * shown in notifications and in the recent chats list for each message type. The text helpers read
 * localized strings through Util.getString, so they depend on the app's string resources.
 */
package com.sytavia.manager.main.chat.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

public class CommonUtils {

    /**
	 * 检测网络是否可用
	 * 
	 * @return
	 */
	public static boolean isNetWorkConnected(Context context) {
        // A null context counts as no network.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which is reported as
            // false.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
		return false;
	}

	/**
	 * 检测sdcard是否可用
	 * 
	 * @return
	 */
	public static boolean isExitsSdcard() {
		// Only MEDIA_MOUNTED counts; read-only mounts and every other state return false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

    /**
     * Returns a fixed label per message type rather than the message text. Types without a case
     * give an empty string.
     */
    public static String getNotifyMessage(EMMessage message) {

        String content = "";
        switch (message.getType()) {
            case TXT:
            	content = Util.getString(R.string.chat_notify_txt);
                break;
            case IMAGE:
            	content = Util.getString(R.string.chat_notify_picture);
                break;
            case VIDEO:
            	content = Util.getString(R.string.chat_notify_video);
                break;
            case LOCATION:
            	content = Util.getString(R.string.chat_notify_location);
                break;
            case VOICE:
            	content = Util.getString(R.string.chat_notify_voice);
                break;
            case FILE:
            	content = Util.getString(R.string.chat_notify_file);
                break;
            default:
                break;
        }

        return content;
    }
    
    /**
     * 得到显示在最近联系列表中的详情
     * 
     * @param message
     * @return
     */
    public static String getMessageDigest(EMMessage message) {
    	String digest = "";
    	if (message == null) {
    		return digest;
    	}
        switch (message.getType()) {
            case LOCATION: // 位置消息

                // Received locations return at once, with the sender's id inserted into the format
                // string. Sent locations get a fixed prefix instead.
                if (message.direct == EMMessage.Direct.RECEIVE) {
                	String recv = Util.getString(R.string.chat_location_recv);
                    digest = String.format(recv, message.getFrom());
                    return digest;
                } else {
                	digest = Util.getString(R.string.chat_location_prefix);
                }
                break;
            case IMAGE: // 图片消息
            	digest = Util.getString(R.string.chat_msg_picture);
                break;
            case VOICE:// 语音消息
            	digest = Util.getString(R.string.chat_msg_voice);
                break;
            case VIDEO: // 视频消息
            	digest = Util.getString(R.string.video);
                break;
            case TXT: // 文本消息
                // Text messages flagged as voice call records show a voice call label before their
                // text. The attribute defaults to false when it is absent.
                if(!message.getBooleanAttribute(Constant.MESSAGE_ATTR_IS_VOICE_CALL, false)){
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                }else{
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = Util.getString(R.string.chat_voice_call) + txtBody.getMessage();
                }
                break;
            case FILE: //普通文件消息
            	digest = Util.getString(R.string.chat_msg_file);
                break;
            // Unknown types give an empty digest, the same as a null message.
            default:
                System.err.println("error, unknow type");
                return "";
        }
        
        String st = Util.getString(R.string.expression);

        // Only text digests are rewritten. Each number in square brackets is replaced by the
        // expression label, so "hi[12]" becomes "hi" followed by that label.
        if (message.getType() == EMMessage.Type.TXT) {
        	String regex = "\\[(\\d+)\\]";
        	digest = digest.replaceAll(regex, st);
        }
        
        return digest;
    }

    /**
     * 获取系统前台的Activity
     * @param context
     * @return
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Asks only for the most recent task, whose top activity is the foreground one. Since
        // Android 5.0 this call returns only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);

        if (runningTaskInfos != null) {
            return (runningTaskInfos.get(0).topActivity).getClassName();
        } else {
            return "";
        }
    }

}
