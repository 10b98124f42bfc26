/*
 * Base class for channel handlers. It gives each instance an id from a process-wide counter, keeps
 * the context and notification manager for subclasses, and offers checks on which activity is in
 * front.
 */
package com.sytavia.manager.main.im;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.sytavia.manager.entity.im.NotifyEntity;
import com.sytavia.manager.main.MessageActivity;
import com.sytavia.manager.main.TrendsActivity;
import com.sytavia.manager.more.MoreSaleActivity;
import com.sytavia.manager.more.OfficeActivity;
import com.sytavia.manager.more.customer.CustomerActivity;
import com.sytavia.manager.tool.util.GlobalConfig;

/**
 * 消息通道处理句柄
 * 
 * 
 */
abstract public class IMessageChannelHandler {
	private static long id = 0;

	protected long handlerId = 0;
	protected Context context;
	protected NotificationManager nm;

	public IMessageChannelHandler(Context context) {
		this.context = context;
		// Ids start at 0 and rise by one per construction; MessageChannelClient uses them to skip
		// duplicate registrations and to find or remove handlers.
		handlerId = id++;
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public long getHandlerId() {
		return handlerId;
	}

	/**
	 * 处理IM消息
	 * 
	 * @param msg
	 * @return是否继续分流,确认当前handler是否处理了消息，处理完后如果与其他handler关系不大就需要返回false
	 */
	abstract public boolean process(NotifyEntity msg);

	/**
	 * 判断当前activity
	 * 
	 * @param activityName
	 * @return true 为相同的Activity
	 */
	protected boolean currentActivityIs(String activityName) {
		// Matches only the simple class name, so classes with the same name in different packages
		// count as equal.
		return GlobalConfig.exitCurrentActivity()
				&& GlobalConfig.getCurrentActivity().getClass()
						.getSimpleName().equals(activityName);
	}

	/**
	 * 当前显示主页
	 * 
	 * @return
	 */
	protected boolean currentIsHome() {
		// True only when a current activity exists, is one of the five home activities and
		// GlobalConfig.activityIsBack is false; having no current activity also gives false.
		boolean currentIsHome = false;
		if (GlobalConfig.exitCurrentActivity()) {
			Activity activity = GlobalConfig.getCurrentActivity();
			if (activity instanceof TrendsActivity
					|| activity instanceof MessageActivity
					|| activity instanceof OfficeActivity
					|| activity instanceof CustomerActivity
					|| activity instanceof MoreSaleActivity) {
				currentIsHome = true;
			} else {
				currentIsHome = false;
			}

			// 如果当前的activity处于后台
			if (currentIsHome) {
				currentIsHome = !GlobalConfig.activityIsBack;
			} else {
				return false;
			}

		}

		return currentIsHome;
	}

	protected boolean exists(Activity a) {
		return a != null && !a.isFinishing();
	}
	
	public void deleteMsgNum(){}
}
