/*
 * Lists card templates in a web view and returns the chosen one to VcardActivity. The intent gives
 * either a share key or a corp, id and employee flag, plus an optional style, and getUrl builds
 * the list address from them. The page reports its choice through JavaScriptInterface, which sets
 * the result and closes, and the send button asks the page to apply its selection.
 */
package com.sytavia.manager.more.vcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.WorkFileBll;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.Util;

public class VcardStyledActivity extends BaseActivity {
	private String corpId;
	private String id;
	private String key;
	private String style;
	private boolean IsEmployee;// 是否是员工

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		init();
		setWebView();
	}

	private void init() {
		TextView title = (TextView) findViewById(R.id.toolbar_title);
		title.setText(R.string.vcard_style_title);
		Bundle bundle = getIntent().getExtras();
		// Only the extras that were supplied are read, so a start with only a key leaves id and
		// corpId null.
		if (bundle != null) {
			if (bundle.containsKey("corpId"))
				corpId = bundle.getString("corpId");
			if (bundle.containsKey("id"))
				id = bundle.getString("id");
			if (bundle.containsKey("IsEmployee"))
				IsEmployee = bundle.getBoolean("IsEmployee");
			if (bundle.containsKey("key"))
				key = bundle.getString("key");
			if (bundle.containsKey("style"))
				style = bundle.getString("style");
		}
	}

	// ---------------- ButtonClick --------------------------------------

	@Override
	public void sendButtonClick(View v) {
		runJs("setStyleToCardPage");
	}

	/** 初始化web视图 */
	private void setWebView() {
		super.setWebView(getUrl(), new JavaScriptInterface());
	}

	private String getUrl() {
		String url = CONSTANT.APPFONT_URL + "card/home/StyleList";
		// For example, key "abc" and style "s2" give ".../StyleList?key=abc&style=s2"; without a
		// key, id, IsEmployee and corpId go in instead.
		if (Util.isEmptyOrNullJSString(key))
			url += "?id=" + id + "&IsEmployee=" + IsEmployee + "&corpId="
					+ corpId;
		else
			url += "?key=" + key;
		if (!Util.isEmptyOrNullJSString(style))
			url += "&style=" + style;
		return url;
	}

	class JavaScriptInterface extends BaseJSInterface {
		/**
		 * 供名片页面 选择模板之后调用
		 * 
		 * @param key
		 *            是分享码
		 */
		@JavascriptInterface
		public void setCardStyle(String key) {
			// The returned key reaches VcardActivity.onActivityResult, which reloads the card by
			// that key.
			Intent intent = new Intent(activity, VcardActivity.class);
			intent.putExtra("key", key);
			setResult(RESULT_OK, intent);
			finish();
			animationLeftToRight();
		}

		/**
		 * 供名片页面 选择模板之后调用
		 * 
		 * @param id
		 * @param isEmployee
		 * @param style
		 */
		@JavascriptInterface
		public void setCardStyle2(String id, String isEmployee, String style) {
			Intent intent = new Intent(activity, VcardActivity.class);
			intent.putExtra("style", style);
			// "true" in any letter case becomes true.
			intent.putExtra(
					"IsEmployee",
					"true".equalsIgnoreCase(isEmployee)
							|| (Object) isEmployee == Boolean.valueOf(true));
			intent.putExtra("id", id);
			setResult(RESULT_OK, intent);
			finish();
			animationLeftToRight();
		}

		/** 设置用户正在使用的名片模板 */
		@JavascriptInterface
		public void setCardStyleToConfigValue(String corpId, String userId,
				String style) {
			// The style is saved only when the card belongs to the logged-in user.
			if (LoginSession.getInstance().getUserId().equals(userId)) // 自己的名片
				new WorkFileBll().saveCardStyle(corpId, userId, style);
		}
	}
}
