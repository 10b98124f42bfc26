/*
 * Builds the app-sharing screen. onCreate formats three intro lines from string resources using
 * the app name, the corp id and a download URL that carries the corp and user ids. The share
 * button passes that same URL and a plain-text copy of the intro to a SharePop that shows only the
 * first share target and SMS.
 */
package com.sytavia.manager.tool.share;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.OEMComfig;

/**
 * APK分享
 */
public class ShareAppActivity extends BaseActivity{

	/**
	 * These are set only in onCreate and read by shareBtnClick, so sharing relies on onCreate
	 * having run. info2 holds markup for display, while info22 holds the same sentence as plain
	 * text for the share body.
	 */
	private String url,info2,info1,info22,info3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_app);
		
		//分享中间页面文字
		TextView share_intro1 = (TextView)findViewById(R.id.share_intro1);
		TextView share_intro2 = (TextView)findViewById(R.id.share_intro2);
		TextView share_intro3 = (TextView)findViewById(R.id.share_intro3);
		info1 =String.format(getString(R.string.share_apk_intro1), OEMComfig.getAppName());
		// The corp id is wrapped in a font tag so that Html.fromHtml below shows it in colour. The
		// template is formatted a second time without markup into info22, because the shared text
		// must not contain tags.
		info2 = "<font color=\"#4aa7f5\">"+LoginSession.getInstance().getCorpId()+"</font>";
		info2 = String.format(getString(R.string.share_apk_intro2), info2);
		info22 = String.format(getString(R.string.share_apk_intro2), LoginSession.getInstance().getCorpId());
		// For example, with corp id 12 and user id 7 this yields APK_LOAD_URL followed by
		// "?aid=12&uid=7".
		url = CONSTANT.APK_LOAD_URL+"?aid="+LoginSession.getInstance().getCorpId()+"&uid="+LoginSession.getInstance().getUserId();
		info3 = String.format(getString(R.string.share_apk_intro3), url);
		
		share_intro1.setText(info1);
		share_intro2.setText(Html.fromHtml(info2));
		share_intro3.setText(info3);
		
	}
	
	/*********************************************以下是分享**********************************************************/
	public void shareBtnClick(View view){
		// The description joins all three intro lines. SharePop.show cuts it to 140 characters, so
		// a long intro loses its tail, often including the URL text.
		new SharePop(this, true, false, true, false, false).show(url, OEMComfig.getAppName()+getString(R.string.share_apk_title), 
				info1+info22+info3, OEMComfig.getAppShareIcon());
	}
	
}
