/*
 * On each broadcast, refreshes the network state. When NetworkUtils reports true, it hands the
 * context to LoginSession and starts an IM service. It starts IMService when
 * GlobalConfig.useOldIm() is false. Otherwise it starts the im2 IMService, but only if no
 * MessageChannelClient instance exists yet.
 */
package com.sytavia.manager.tool.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytavia.manager.main.im.IMService;
import com.sytavia.manager.main.im2.MessageChannelClient;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.NetworkUtils;

public class NetChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MyLog.i_im("NetChangeReceiver");
		if (NetworkUtils.refreshNetState(context, true)) {
			MyLog.i_im("NetChangeReceiver=true reStart server");
			// Set before either service starts.
			LoginSession.setContext(context);
			if(!GlobalConfig.useOldIm()){
				IMService.start(context);
			}else if(MessageChannelClient.getInstance()==null){
				com.sytavia.manager.main.im2.IMService.start(context);
			}
		}else{
			MyLog.i_im("NetChangeReceiver=false");
		}
	}
}
