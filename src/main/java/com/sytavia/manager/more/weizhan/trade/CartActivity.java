/*
 * Shows the cart page in a WebView, with a CartJsCallback as the page's handler and Navigator's
 * session data as the query. It loads once in onCreate and reloads on every later resume, so the
 * page picks up changes made on other screens. The menu button offers the order tab entries
 * through MenuItemClickListener. openOrders opens OrderActivity only when GlobalState.isLoggedIn
 * is set, and otherwise shows a PromptDialog.
 */
package com.sytavia.manager.more.weizhan.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.custom.PromptDialog;
import com.sytavia.manager.tool.util.GlobalState;
import com.sytavia.manager.tool.util.Navigator;

public class CartActivity extends WebViewActivity {
	/**
	 * Skips the reload on the first onResume, because onCreate has just loaded the page.
	 */
	private boolean firstResume = true;

	// Opens the order list, or shows a prompt dialog first when the flag is not set
	static void openOrders(CartActivity activity) {
		if (!GlobalState.isLoggedIn) {
			// The callback is given the activity, so it can act on it once the dialog is answered.
			PromptDialogCallback callback = new PromptDialogCallback(activity);
			PromptDialog dialog = new PromptDialog(activity);
			dialog.setCallback(callback);
			dialog.showDialog();
		} else {
			activity.startActivity(new Intent(activity, OrderActivity.class));
			activity.applyForwardTransition();
		}
	}
	@Override
	public void menuButtonClick(View view) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setItems(R.array.weizhan_tab_order_array, new MenuItemClickListener(this));
		dialog.show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_cart);
		webView = (WebView) findViewById(R.id.trade_cart_webview);
		super.setupAndLoad("page2/weizhan/cart", new CartJsCallback(this), Navigator.getInstance().getSessionData());
	}
	@Override
	protected void onResume() {
		if(firstResume){
			firstResume = false;
		}else{
			// Reads the session data again at this point rather than reusing what onCreate passed,
			// so a session that changed while away is sent to the page.
			loadUrlWithParams("file:///android_asset/page2/weizhan/cart.html?" + Navigator.getInstance().getSessionData());
		}
		super.onResume();
	}
}
