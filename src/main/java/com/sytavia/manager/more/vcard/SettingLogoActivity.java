/*
 * Card settings screen for the company logo. It loads the setlogo web page with an inner bridge
 * whose updateImage passes the page's callback and data to updateImageBase. The upload goes
 * through UploadCompanySimplePicture with type=logo, and CardLogoObject.uploadStart is passed as
 * the first argument.
 */
package com.sytavia.manager.more.vcard;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

/**
 * 公司标志: the logo tab of the card settings; the page shows the logo and saves it itself.
 */
public class SettingLogoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		super.setWebView("page2/workfile/card/setlogo", new JavaScriptInterface());
		setLoadingBgWhite();
	}

	class JavaScriptInterface extends BaseJSInterface {

		@JavascriptInterface
		public void updateImage(String callBack, String data) {
			updateImageBase("CardLogoObject.uploadStart", callBack, null, data, null,
					"UploadCompanySimplePicture", false, "type=logo");
		}
	}
}
