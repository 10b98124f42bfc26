/*
 * Shows the detail page of one sales ranking in a web view, using the ranking type and display
 * name from the launching intent's extras. init must run before setWebView, because the type it
 * reads becomes the page's query string and also sets the date menu mode. The page's script calls
 * back through the inner interface to open one unit's detail screen.
 */
package com.sytavia.manager.more.sale;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.customer.InterunitDetailActivity;
import com.sytavia.manager.tool.custom.DateMenuView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

public class RankDetailActivity extends BaseActivity {

	/**
	 * Both stay empty when the intent has no extras; if the bundle lacks a key, getString returns
	 * null instead.
	 */
	private String type = "";
	private String name = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_rank_detail);

		init();
		setWebView();
	}

	private void init(){
		Bundle b = getIntent().getExtras();
		if(b != null){
			type = b.getString("type");
			name = b.getString("name");
		}
		
		// The toolbar title is replaced only when name passes Util's empty-or-null check;
		// otherwise the layout's own title stays.
		if(!Util.isEmptyOrNullJSString(name)){
			TextView title = (TextView) findViewById(R.id.toolbar_title);
			title.setText(name);
		} 
		
		// Day-and-week mode is on only for types containing "CompletionRate", e.g.
		// "monthCompletionRate" turns it on while "salesTotal" does not; the null check covers a
		// missing extra.
		new DateMenuView(this)
			.setDayAndWeek(type != null && type.indexOf("CompletionRate") != -1)
			.show();
	}
	
	private void setWebView(){
		super.setWebView("page2/salepk/rankdetail",new JavaScriptInterface(),"type="+type);
		setLoadingBgWhite();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public void stepToTotalStatisticDetail(String type, String name) 
		{
			// The page's type value is forwarded as the interunitId extra, and nothing opens when
			// it is empty.
			if (!Util.isEmptyOrNullJSString(type)) {
				Intent intent = new Intent(activity,InterunitDetailActivity.class);
				intent.putExtra("interunitId", type);
				intent.putExtra("name", name);
				startActivity(intent);
				animationRightToLeft();
			}
		}
	}
}
