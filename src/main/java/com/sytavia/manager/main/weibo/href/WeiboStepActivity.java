/*
 * Resolves a name into the screen that should show it. onCreate shows a progress bar and starts a
 * worker thread that posts the name to the redirect service. The handler runs on the main thread:
 * it shows the error text for message -1 and hides the progress bar for every message. When a
 * value comes back, its type picks the employee, topic or group screen, which receives the id, the
 * original name and the type, and this screen then closes.
 */
package com.sytavia.manager.main.weibo.href;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.ResultErrorEntity;
import com.sytavia.manager.entity.weibo.detailsProxyEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * 微博转换
 * 
 */
public class WeiboStepActivity extends BaseActivity {
	private TextView textView;

	private MyHandler handler = new MyHandler(this) {
		@Override
		protected void dealMsg(Message msg) {
			if (msg.what == -1) {
				ResultErrorEntity error = (ResultErrorEntity) msg.obj;
				textView.setVisibility(View.VISIBLE);
				textView.setText(error.getErrorString());
			}

			hideProgressBar();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.href_weibo_step);
		
		textView = (TextView) findViewById(R.id.weibo_step_text);

		showProgressBar();

		new Thread() {
			public void run() {
				detailsProxy();
			}
		}.start();
	}

	/**
	 * 获取转换的实体类型
	 */
	public void detailsProxy() {
		// Runs on the worker thread started in onCreate and expects a "name" extra in the intent.
		String name = getIntent().getExtras().getString("name");
		
		Type restype = new TypeToken<ResultEntity<detailsProxyEntity>>() {
		}.getType();
		PostParams args = new PostParams();
		args.add("name", name);
		ResultEntity<detailsProxyEntity> result = (ResultEntity<detailsProxyEntity>) WebServer
				.hcPostData("Common/Redirect/GetRedirectData", args, restype);
		// When the call succeeds but carries no value, the progress bar is hidden and the screen
		// closes.
		if (result.isError()) {
			handler.sendMessage(handler.obtainMessage(-1, result.getError()));
		} else if (result.getValue() != null) {
			handler.sendEmptyMessage(0);

			detailsProxyEntity value = result.getValue();

			Intent intent;
			// Type "Account" opens EmployeeActivity and "Topic" opens WeiboTopicActivity; any
			// other type, null included, falls back to GroupActivity.
			if ("Account".equals(value.getType()))
				intent = new Intent(this, EmployeeActivity.class);
			else if ("Topic".equals(value.getType()))
				intent = new Intent(this, WeiboTopicActivity.class);
			else
				intent = new Intent(this, GroupActivity.class);

			intent.putExtra("id", value.getId());
			// The raw name is passed as "text"; WeiboTopicActivity strips the # marks from it for
			// its title.
			intent.putExtra("text", name);
			intent.putExtra("type", value.getType());
			startActivity(intent);
			finish();
			animationRightToLeft();
		} else {
			handler.sendEmptyMessage(0);
			finish();
		}
	}
}
