/*
 * Closes the given ChatActivity when the user is removed from, or the group disbands, the group
 * that activity shows. A matching group id posts a Runnable to the UI thread that shows a toast,
 * finishes the activity and plays its exit animation. Events for other groups, a null id or a
 * finishing activity are only logged.
 */
package com.sytavia.manager.main.chat.util;

import com.easemob.chat.GroupReomveListener;
import com.sytavia.manager.R;
import com.sytavia.manager.main.chat.ChatActivity;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

public class MyGroupReomveListener extends GroupReomveListener{
	private ChatActivity activity;
	private String  HXUserId;
	public MyGroupReomveListener(ChatActivity activity, String  HXUserId){
		this.activity = activity;
		this.HXUserId = HXUserId;
	}
	@Override
	public void onUserRemoved(String groupId, String groupName) {
		MyLog.i_base("GroupReomveListener onUserRemoved " + groupName + " " + groupId);
		// All four conditions must hold. Events for other groups, or an activity that is already
		// closing, are only logged.
		if(HXUserId != null && HXUserId.equals(groupId)
				&& activity != null && !activity.isFinishing()){
			activity.runOnUiThread(new Runnable(){
	
				@Override
				public void run() {
					Util.toast(activity, R.string.chat_group_leave);
					activity.finish();
					activity.animationLeftToRight();
				}
	
			});
		}
	}

	@Override
	public void onGroupDestroy(String groupId, String groupName) {
		MyLog.i_base("GroupReomveListener onGroupDestroy " + groupName + " " + groupId);
		if(HXUserId != null && HXUserId.equals(groupId)
				&& activity != null && !activity.isFinishing()){
			activity.runOnUiThread(new Runnable(){
	
				@Override
				public void run() {
					Util.toast(activity, R.string.chat_group_dismiss);
					activity.finish();
					activity.animationLeftToRight();
				}
	
			});
		}
	}

}
