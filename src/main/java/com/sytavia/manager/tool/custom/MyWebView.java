/*
 * Wraps a pull-to-refresh WebView and sets up its inner WebView when setWebView runs. That call
 * stores the activity, applies the settings and exposes the JS bridge under the name "phone" for
 * asset pages or matching hosts. It also installs a chrome client and a long-press handler, then
 * loads the first page. Page names without an "http" prefix resolve to asset HTML files, and any
 * query after '?' is passed to the bridge through setUrlParams rather than kept in the file URL.
 * setWebView must run before reloadData or loadUrlByType, because webView stays null until then.
 */
package com.sytavia.manager.tool.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.pulltorefresh.library.PullToRefreshBase;
import com.sytavia.manager.tool.pulltorefresh.library.PullToRefreshWebView;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.OEMComfig;
import com.sytavia.manager.tool.util.Util;

/**
 * webView的自定义父类
 */
public class MyWebView extends PullToRefreshWebView {

	protected WebView webView;

	private BaseActivity activity;

	/**
	 * One-shot flag: onLongClick clears it after consuming a single long press, so it must be set
	 * again for each press to block.
	 */
	private boolean isForbiddenLongClick = false;//禁止弹出长按事件

	protected BaseJSInterface jsInterface;
	protected MyWebChromeClient myWebChromeClient;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyWebView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		init();
	}

	public MyWebView(Context context) {
		super(context);
		init();
	}

	public BaseActivity getActivity() {
		return activity;
	}

	private void init() {

	}

	public void setForbiddenLongClick(boolean isForbiddenLongClick){
		this.isForbiddenLongClick = isForbiddenLongClick;
	}

	public MyWebChromeClient getMyWebChromeClient() {
		return myWebChromeClient;
	}

	public void setMyWebChromeClient(MyWebChromeClient myWebChromeClient) {
		this.myWebChromeClient = myWebChromeClient;
	}

	/**
	 * 初始化webView
	 * 
	 * @param baseActivity
	 *            Activity
	 * @param jsInterface
	 *            javaBean
	 */
	public void setWebView(final BaseActivity baseActivity, String urlType,
			BaseJSInterface jsInterface) {
		setWebView(baseActivity, urlType, jsInterface, null);
	}

	/**
	 * 初始化webView
	 * 
	 * @param baseActivity
	 *            Activity
	 * @param jsInterface
	 *            javaBean
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void setWebView(final BaseActivity baseActivity, String urlType,
			BaseJSInterface jsInterface, String apendUrl) {
		this.activity = baseActivity;
		webView = this.getRefreshableView();
		try {
			WebSettings webSettings = webView.getSettings();
			webSettings.setAllowFileAccess(true);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(false);
			webSettings.setSupportZoom(false);

			webSettings.setJavaScriptEnabled(true);
			if (jsInterface != null) {
				this.jsInterface = jsInterface;
				// 把java对象暴露给js脚本使用; only the app's own pages get it, not another site's
				jsInterface.init(baseActivity, this);
				// The host check uses urlType, so an asset page name such as "home", which has no
				// http prefix, always counts as an own page.
				if (isOwnPage(urlType))
					webView.addJavascriptInterface(jsInterface, "phone");
			}

			// A client set through setMyWebChromeClient before this call is kept; only when none
			// was set is a new one built for the activity.
			if (myWebChromeClient == null){
				myWebChromeClient = new MyWebChromeClient(activity);
			}
			webView.setWebChromeClient(myWebChromeClient);

			
			webView.setOnLongClickListener(new View.OnLongClickListener(){
				@Override
				public boolean onLongClick(View v) {
					MyLog.i("webView.onLongClick");
					// Returning true consumes the long press, so WebView's default handling is
					// skipped; returning false lets it proceed.
					boolean isCancle = false;

					if (isForbiddenLongClick){
						isForbiddenLongClick = false;
						isCancle = true;
					}

					return isCancle;
				}});

			// apendUrl may be null here, in which case loadUrlByType loads the bare asset file.
			loadUrlByType(urlType, apendUrl);
		} catch (Exception e) {

		}
	}

	/** A page in the assets, or one of the brand's sites or the app's own servers. */
	private static boolean isOwnPage(String url) {
		// Any string not starting with "http" yields a null host and passes. If the domain is
		// "example.com", "a.example.com" matches but bare "example.com" passes only if it equals
		// one of the two constant hosts.
		String host = url == null || !url.startsWith("http") ? null : Uri.parse(url).getHost();
		return host == null || host.endsWith("." + OEMComfig.getOem().domain)
				|| host.equals(Uri.parse(CONSTANT.APPFONT_URL).getHost()) || host.equals(Uri.parse(CONSTANT.getWWWSite()).getHost());
	}

	/**
	 * 重新加载
	 */
	public void reloadData() {
		String url = webView.getUrl();
		if (jsInterface == null) {
			MyLog.i("webView reloadData:" + url);
		} else {
			MyLog.i("webView reloadData:" + url + " params: "
					+ jsInterface.getUrlParams());
		}
		// Goes straight to webView, so the bridge keeps the params stored by the earlier load.
		webView.loadUrl(url);
	}

	public void loadUrlByType(String urlType) {
		String url = "file:///android_asset/" + urlType + ".html";
		MyLog.i(url);
		webView.loadUrl(url);
	}

	/**
	 * 加载网址
	 * 
	 * @param urlType
	 * @param appendUrl
	 */
	public void loadUrlByType(String urlType, String appendUrl) {
		// A null or empty urlType loads nothing.
		if (!Util.isEmptyOrNullJSString(urlType)) {
			if (urlType.startsWith("http")) {
				MyLog.i(urlType);
				webView.loadUrl(urlType);
			} else {
				if (Util.isEmptyOrNullJSString(appendUrl)) {
					loadUrlByType(urlType);
				} else {
					if (appendUrl.startsWith("&")) {
						appendUrl = appendUrl.substring(1);
					}
					String url = "file:///android_asset/" + urlType + ".html";
					if (appendUrl.length() != 0
							&& appendUrl.indexOf("?") == -1) {
						appendUrl = "?" + appendUrl;
					}
					url += appendUrl;
					// Routed through this.loadUrl so the query is split off and handed to the
					// bridge; the WebView itself loads only home.html.
					this.loadUrl(url);
				}
			}
		}
	}

	/**
	 * @param mClass
	 *            类
	 * @param target
	 *            类实例
	 * @param methodName
	 *            方法名称
	 */
	public Object invoke(Class mClass, Object target, String methodName) {
		// Looks up a public method taking a single boolean and always passes true. The result is
		// null if the lookup or call throws, and also for void methods.
		Object[] methodArgs = { true };
		Class[] methodArgsType = { boolean.class };
		Object ob = null;
		try {
			ob = mClass.getMethod(methodName, methodArgsType).invoke(target,
					methodArgs);
		} catch (Exception e) {
		}
		return ob;
	}

	/**
	 * 加载URL并设置参数
	 * 
	 * @param url
	 *            参数以'?'分隔
	 */
	public void loadUrl(String url) {
		if (url != null && webView != null) {
			MyLog.i(url);
			// http and javascript URLs load unchanged, including any query.
			if (url.startsWith("http") || url.startsWith("javascript")) {
				webView.loadUrl(url);
			} else {
				String params = null;
				int index = url.indexOf("?");
				if (index != -1) {
					params = url.substring(index + 1);
					if (jsInterface != null) {
						jsInterface.setUrlParams(params);
					}
					// Only the text after the first '?' becomes params; without a bridge they are
					// dropped.
					url = url.substring(0, index);
				}
				webView.loadUrl(url);
			}
		}
	}

	/**
	 * 运行java script方法
	 */
	public void runJs(String function, String... args) {
		if (Util.isEmptyOrNullJSString(function) || webView == null) {
			MyLog.i("runJs:null  return");
			return;
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("javascript:");
		stringBuilder.append(function);
		// If function already contains '(', no '(' is added here. Example: function "show" with
		// args "a" and "it's" builds javascript:show('a','it\'s'). Backslashes are doubled first,
		// then quotes are escaped.
		if (function.indexOf("(") == -1) {
			stringBuilder.append("(");
		}

		for (String arg : args) {
			stringBuilder.append("'");
			stringBuilder.append(Util.isEmptyOrNullJSString(arg) ? ""
					: (arg.replace("\\", "\\\\").replaceAll("'", "\\\\'")));
			stringBuilder.append("',");
		}
		// Removes the trailing comma left by the loop.
		if (args.length != 0) {
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
		stringBuilder.append(")");
		if (webView != null) {
			String str = stringBuilder.toString();
			MyLog.i(str);
			webView.loadUrl(str);
		}
	}

	public void printHtml() {
		if (webView != null) {
			// Sends the page's html innerHTML to the bridge method showJSLog. This needs the
			// bridge registered as "phone".
			String js = "javascript:window.phone.showJSLog('<head>' +document.getElementsByTagName('html')[0].innerHTML+'</head>')";
			MyLog.i(js);
			webView.loadUrl(js);
		}
	}

	public void goBack() {
		if (webView != null) {
			webView.goBack();
		}
	}
}
