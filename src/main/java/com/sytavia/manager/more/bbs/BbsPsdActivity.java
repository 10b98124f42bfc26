/*
 * Decides whether a forum topic needs a password before it is shown. checkPsd asks the server for
 * the topic's access settings on a background thread and hands the answer back through MyHandler
 * as message codes. A secret topic loads a password web page whose script calls back into
 * JavaScriptInterface; any other topic goes straight to BbsDetailActivity. On both routes this
 * screen finishes once the detail screen starts.
 */
package com.sytavia.manager.more.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.bbs.BbsDetailEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

public class BbsPsdActivity extends BaseActivity {
	/**
	 * The topic id and the optional system-message type from the intent; both are passed on to the
	 * detail screen.
	 */
	private String id,sysMsgType;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_psd);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			id=bundle.getString("id");
			sysMsgType=bundle.getString("sysMsgType");
		}
		checkPsd();
	}
	class JavaScriptInterface extends BaseJSInterface{
		 @JavascriptInterface
		public void stepToDetail(String id){
			 Intent intent=new Intent(activity,BbsDetailActivity.class);
			 intent.putExtra("id", id);
			 if(!Util.isEmptyOrNullJSString(sysMsgType))
				 intent.putExtra("sysMsgType", sysMsgType);
			 intent.putExtra("class", activity.getClass().getName());
			 // The password screen closes, so the detail's result (a removal) goes to the list.
			 intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			 startActivity(intent);
			 animationRightToLeft();
			 finish();
		}
		 @JavascriptInterface
		 public void closeTopic(){
			 closeWindow(true);
		 }
	}
	private void checkPsd(){
		title=(TextView) findViewById(R.id.toolbar_title);
		// Interim title while the check runs; it changes only for secret topics.
		title.setText(R.string.bbs_psw2);
		final MyHandler handler=new MyHandler(this) {			
			@Override
			protected void dealMsg(Message msg) {
				if(msg.what==0){
					title.setText(R.string.bbs_psw);
					setWebView();
				}else if(msg.what==-1){
					showErrorMsg(msg);
				}else if(msg.what==1){
					Intent intent=new Intent(BbsPsdActivity.this,BbsDetailActivity.class);
					intent.putExtra("id", id);
					if(!Util.isEmptyOrNullJSString(sysMsgType))
						intent.putExtra("sysMsgType", sysMsgType);
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
					animationRightToLeft();
					finish();
				}
			}
		};
		Thread t=new Thread(){
			@Override
			public void run() {
				PostParams params=new PostParams();
				params.add("tid", id);
				
				Type type=new TypeToken<ResultEntity<BbsDetailEntity>>() {}.getType();
				ResultEntity<BbsDetailEntity> result=(ResultEntity<BbsDetailEntity>) WebServer.hcPostData("Common/Bbs/GetTopicRightSetInfo", params, type);
				// Errors are checked first. A result with no value sends no message, which leaves
				// the interim title in place and loads no page.
				if(result.isError()){
					handler.sendMessage(handler.obtainMessage(-1,result.getError()));
				}else if( result.getValue()!=null){
					if(result.getValue().isIsSecret())
						handler.sendEmptyMessage(0);
					else
						handler.sendEmptyMessage(1);
				}
			}
		};
		t.start();
	}
	private void setWebView(){
			// The page receives the topic id as the query string topicId=<id>.
			super.setWebView("page2/bbs/password", new JavaScriptInterface(), "topicId="+id);
	}
}
