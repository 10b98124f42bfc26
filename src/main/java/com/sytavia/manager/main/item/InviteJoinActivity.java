/*
 * Loads the invite page into a toolbar WebView and builds the share link for it. buildInviteUrl
 * encodes the user id, company id and current time joined by commas, then pads the encoded text
 * with one random digit.
 */
package com.sytavia.manager.main.item;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.AppConfig;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.UserInfo;

public class InviteJoinActivity extends WebViewActivity{
	//生成邀请链接，在编码串中每隔5位插入同一个随机数字
	static String buildInviteUrl(){
		String encoded = CommonUtil.encode(new StringBuilder(String.valueOf(UserInfo.getInstance().getUserId()))
				.append(",").append(UserInfo.getInstance().getCompanyId()).append(",")
				.append(System.currentTimeMillis()).toString());
		StringBuilder builder = new StringBuilder();
		builder.append(encoded);
		int digit = (int) (Math.random() * 10.0);
		int insertPos = 5;
		// Each insertion shifts later characters by one, so insertPos advances by 6. For example,
		// a 12-character code gets the digit at positions 5 and 11 and ends up 14 characters long.
		for(int index = 5; index < encoded.length(); index += 5){
			builder.insert(insertPos, digit);
			insertPos += 6;
		}
		return AppConfig.serverUrl + "config/InviteJoin?p=" + builder.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		
		TextView titleView = (TextView) findViewById(R.id.toolbar_title);
		titleView.setText(R.string.invite_join);
		
		webView = (WebView) findViewById(R.id.webview);
		super.loadPageWithHandler("page2/invitejoin/index", new InviteJoinCallback(this));
	}

}
