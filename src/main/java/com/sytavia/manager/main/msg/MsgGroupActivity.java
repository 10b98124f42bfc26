/*
 * Shows the message list for one group in a toolbar WebView with a menu button. onCreate takes the
 * group and title from the gtype and title extras and loads page2/im/messagelist, passing the
 * group as a query. Returning from any started activity, whatever its result code, reloads the
 * list through the page's reloadData script.
 */
package com.sytavia.manager.main.msg;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.CommonUtil;

/**
 * 消息分组活动类
 *
 */
public class MsgGroupActivity extends WebViewActivity {
	private String groupType;//当前显示哪个分类的消息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);

		TextView titleView = (TextView) findViewById(R.id.toolbar_title);
		ImageView imgBtn = (ImageView) findViewById(R.id.toolbar_btn_img);
		imgBtn.setImageResource(R.drawable.toolbar_menu_selector);// 图片
		imgBtn.setVisibility(View.VISIBLE);// 显示
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			groupType = bundle.getString("gtype");
		}
		// A non-empty title extra is placed before the category title; otherwise the plain
		// category title is shown.
		if (bundle != null && !CommonUtil.isEmpty(bundle.getString("title"))) {
			titleView.setText(bundle.getString("title")
					+ getString(R.string.msg_category_title));
		} else {
			titleView.setText(R.string.msg_category_title);
		}

		webView = (WebView) findViewById(R.id.webview);
		String query = "";
		// With no group the query stays empty, so the page is loaded without a gtype parameter.
		if (!CommonUtil.isEmpty(groupType)) {
			query = "gtype=" + groupType;
		}

		super.setupAndLoad("page2/im/messagelist", new MessageListCallback(this),
				query);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		reloadMessages();// 重新加载消息
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 重新加载消息
	public final void reloadMessages() {
		runJavascript("reloadData", new String[0]);
	}

	// 点击菜单
	public void sendButtonClick(View view) {
		// The menu opens only after the page has loaded, so a tap during loading does nothing.
		if (chromeClient.loaded) {
			new AlertDialog.Builder(MsgGroupActivity.this)
					.setItems(R.array.message_menu_array,
							new MessageMenuCallback(MsgGroupActivity.this))
					.show();
		}
	}
}
