/*
 * Shows a product detail web page, passing the logged-in user's corp id and the product id from
 * the "productId" extra as query parameters. init must run before setWebView because it fills
 * productId; if the extra is missing, the id is concatenated as "null".
 */
package com.sytavia.manager.main.common;

import android.os.Bundle;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.LoginSession;

/**
 * 产品详情界面
 * @ClassName: ProductDetailActivity
 */
public class ProductDetailActivity extends BaseActivity{
	private String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		init();
		setWebView();
	}

	private void init() {
		TextView view_title = (TextView) findViewById(R.id.toolbar_title);
		view_title.setText(R.string.common_product_detail_title);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			productId = b.getString("productId");
		}
	}
	
	private void setWebView() {
		// For example, corp id 5 and product id 8 give "corpId=5&id=8".
		String params = "corpId="+LoginSession.getInstance().getCorpId()+"&id="+productId;
		super.setWebView("page2/product/productdetails",new JavaScriptInterface(),params);
		setLoadingBgDefault();
	}
	/**
	 * Adds nothing to BaseJSInterface; it is the object exposed to the page.
	 */
	class JavaScriptInterface extends BaseJSInterface{
		public JavaScriptInterface() {
		}
	}
}
