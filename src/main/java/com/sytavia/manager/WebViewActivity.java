/*
 * Hosts a WebView that loads either remote pages or bundled HTML assets and exposes a JavaScript
 * bridge named phone to local pages. setupAndLoad configures settings, the bridge and the clients,
 * then loads a page. Query parameters on local URLs are split off and handed to the bridge instead
 * of staying in the URL. runJavascript calls page functions with single-quoted, escaped string
 * arguments.
 */
package com.sytavia.manager;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.ScreenUtil;
import com.sytavia.manager.tool.custom.WebChromeClientImpl;
import com.sytavia.manager.tool.js.JsInterface;

import java.lang.reflect.Method;

public class WebViewActivity extends MenuActivity {
	public WebView webView;
	public WebChromeClientImpl chromeClient;
	public boolean pageLoaded = false;
	private JsInterface jsHandler;

	/**
	 * Calls a boolean setter by name with true through reflection, so a setter missing on a
	 * platform level is skipped silently. Returns the setter's result or null.
	 */
	private static Object invokeBooleanSetter(Class webSettingsClass,Object webSettings,String method) {
		Object ret = null;
		Object[] args = {true};
		Class[] types = {boolean.class};
		try {
			Method setter = webSettingsClass.getMethod(method, types);
			ret = setter.invoke(webSettings, args);
		} catch (Exception e) {
			// Ignore on purpose.
		}

		return ret;
	}

	/**
	 * 带参数加载url
	 * 
	 * @param url
	 */
	public final void loadUrlWithParams(String url) {
		if (url != null && webView != null) {
			CommonUtil.log("aa", url);
			int index = url.indexOf("?");
			if (index != -1) {
				String params = url.substring(index + 1);
				if (jsHandler != null) {
					jsHandler.setUrlParams(params);
				}
				url = url.substring(0, index);
			}
			webView.loadUrl(url);
		}
	}

	protected final void loadPageWithHandler(String page, JsInterface jsHandler) {
		setupAndLoad(page, jsHandler, null);
	}

	/**
	 * 初始化WebView并加载页面
	 * 
	 * @param jsHandler
	 *            注册给页面的js接口对象
	 * @param page
	 *            要跳转的页面
	 * @param params
	 *            跳转目的页面所需要的参数
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	protected final void setupAndLoad(String page, JsInterface jsHandler,
			String params) {
		try {
			WebSettings settings = webView.getSettings();
			settings.setAppCacheMaxSize(1024 * 1024 * 32);
			settings.setAppCachePath(ScreenUtil.getRootPath() + "/zztx/webcache");

			settings.setAllowFileAccess(true);
			settings.setAppCacheEnabled(true);
			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			invokeBooleanSetter(WebSettings.class, settings,
					"setDatabaseEnabled");
			invokeBooleanSetter(WebSettings.class, settings,
					"setDomStorageEnabled");

			settings.setSavePassword(false);
			settings.setSaveFormData(false);

			settings.setSupportZoom(false);

			settings.setJavaScriptEnabled(true);
			// The bridge is stored before any page loads, so loadUrlWithParams can pass it the
			// query string.
			this.jsHandler = jsHandler;
			jsHandler.init(this, webView);
			webView.addJavascriptInterface(jsHandler, "phone");
			if (chromeClient == null) {
				chromeClient = new WebChromeClientImpl(this);
			}
			webView.setWebChromeClient(chromeClient);
			webView.setOnLongClickListener(new LongClickListener(this));

			// An empty page leaves the WebView fully configured but loads nothing.
			if (CommonUtil.isEmpty(page)) {
				return;
			}

			if (page.startsWith("http")) {
				CommonUtil.log("aa", page);
				// Remote http or https pages load without the phone bridge.
				webView.removeJavascriptInterface("phone");
				webView.loadUrl(page);
				return;
			}

			if (params == null) {
				params = "";
			}
			if (params.startsWith("&")) {
				params = params.substring(1);
			}
			loadUrlWithParams("file:///android_asset/" + page + ".html"
					+ ((params.length() == 0 || params.indexOf("?") != -1) ? params
							: ("?" + params)));
		} catch (Exception ex) {
		}
	}

	/**
	 * 执行页面中的js函数，参数以字符串形式传入
	 * 
	 * @param functionName
	 * @param params
	 */
	public final void runJavascript(String functionName, String... params) {
		if (CommonUtil.isEmpty(functionName) || webView == null) {
			CommonUtil.log("aa", "runJs:null  return");
			return;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("javascript:").append(functionName);
		// A bare name f gets its own opening parenthesis, so f with a and b yields
		// javascript:f('a','b'). A name like f(1, is continued instead.
		if (functionName.indexOf("(") == -1) {
			builder.append("(");
		}

		for (String param : params) {
			builder.append("'");
			if (param != null) {
				// Backslashes are doubled first, then quotes are escaped, so It's becomes It\'s. A
				// null param is written as the text null.
				param = param.replace("\\", "\\\\").replaceAll("'", "\\\\'");
			}
			builder.append(param).append("',");
		}

		if (params.length != 0) {
			// Drops the trailing comma after the last argument.
			builder.deleteCharAt(builder.length() - 1);
		}

		builder.append(")");
		webView.loadUrl(builder.toString());
	}
}
