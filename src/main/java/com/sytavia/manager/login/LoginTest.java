/*
 * Runs a quick login from the test entry screen. login() covers the screen with a dimmed dialog
 * that cannot be cancelled, posts the app version and two session flags to the FastLogin endpoint
 * through AsyncHttpTask, and dismisses the dialog on either outcome. On success, LoginOK copies
 * the returned account data into the LoginSession singleton, commits it, and replaces the calling
 * activity with LoginActivity. The handler sends its messages either to the error display or
 * through the same LoginOK path.
 */
package com.sytavia.manager.login;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.LoginEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.load.AsyncHttpTask.Result;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;

import java.lang.reflect.Type;

public class LoginTest {
	public LoginTest(LoginTestActivity activity)
	{
		this.activity=activity;
	}
	private LoginTestActivity activity;
	
	public void login()
	{
		final Dialog dialog=new Dialog(activity, R.style.dialog_full_screen);
		dialog.setCancelable(false);
		ImageView iv=new ImageView(activity);
		iv.setImageResource(R.drawable.login_text);
		iv.setScaleType(ScaleType.CENTER);
		LinearLayout lay=new LinearLayout(activity);
		// The image area is screen width by screen height plus status bar height, for example 1080
		// by 1920+72=1992, so the centered text image sits in the middle of the whole display.
		lay.addView(iv,new LayoutParams(GlobalConfig.getScreenWidth(), GlobalConfig.getScreenHeight()+GlobalConfig.getStatusBarHeight()));
		// Alpha 0x6E is 110 of 255, so the black overlay is about 43% opaque over the activity.
		lay.setBackgroundColor(0x6E000000);
		lay.setGravity(Gravity.CENTER);
		dialog.setContentView(lay);
		dialog.show();
		
		AsyncHttpTask task=new AsyncHttpTask(activity);
		// The TypeToken keeps the generic ResultEntity<LoginEntity> type at runtime for the task's
		// deserialization; success() then casts the object it receives to LoginEntity.
		Type type=new TypeToken<ResultEntity<LoginEntity>>(){}.getType();
		task.setType(type);
		task.setCallBck(new Result() {
			@Override
			public void success(Object object) {
				LoginOK((LoginEntity)object);
				// Dismiss runs after LoginOK has already finished the activity, and any exception
				// from dismissing is swallowed so the callback cannot crash.
				try{dialog.dismiss();}catch(Exception ex){}
			}
			@Override
			public void fail() {
				try{dialog.dismiss();}catch(Exception ex){}
			}
		});
		task.setCusomPeriod(true);
		PostParams pp=new PostParams(false);
		PackageManager manager;
		PackageInfo info = null;
		manager = activity.getPackageManager();
		try {
		    // If the package lookup fails, no version parameter is added and the request is still
		    // sent.
		    info = manager.getPackageInfo(activity.getApplication().getPackageName(), 0);
		    pp.add("version", "android_"+info.versionName);
		} catch (NameNotFoundException e) {
		}
		pp.add("lastLoginFlag", LoginSession.getInstance().getLastLoginFlag());
		pp.add("__devFlag", LoginSession.getInstance().getDevFlag());
		// The request runs asynchronously, so login() returns right after starting it and the
		// dialog stays up until a callback dismisses it.
		task.start("Common/Account/FastLogin", pp);
	}
	
	/**登入成功处理*/
	private void LoginOK(LoginEntity value)
	{
		// Every field is set on the shared session before commit(activity), so the commit covers
		// the whole login; only the topic view token goes to GlobalConfig instead.
		LoginSession session = LoginSession.getInstance();
		session.setCorpId(value.getCorpId());
		session.setUserId(value.getOperatorId());
		session.setNick(value.getOperatorName());
		session.setName(value.getOperatorRealName());
		session.setWebApiSecuritySignKey(value.getWebApiSecuritySignKey());
		session.setShortUrlSecuritySignKey(value.getShortUrlSecuritySignKey());
		session.setClientKey(value.getClientKey());
		session.setPhotoUrl(value.getHeadPicture());
		session.setIsOpenCheckV2(value.isIsOpenCheckV2());
		GlobalConfig.setSecretBbsTopicViewToken(value.getSecretBbsTopicViewToken());
		session.commit(activity);
		// LoginActivity is started with enterTest=true, and finish() removes this test screen from
		// the back stack, with a fade between the two.
		activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("enterTest", true));
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		activity.finish();
	}
	
	/**
	 * A message with what -1 shows its error; any other message with a non-null obj is cast to
	 * LoginEntity and goes through the same LoginOK path as the HTTP callback.
	 */
	private MyHandler handler=new MyHandler(activity) {
		@Override
		protected void dealMsg(Message msg) {
			if(msg.what==-1) {
				showErrorMsg(msg);
			}
			else
			{
				if(msg.obj!=null) {
					LoginOK((LoginEntity)msg.obj);
				}
			}
		}
	};
}
