/*
 * Hosts a simple and a particular report page in two web views stacked in one frame, and a radio
 * group picks which one is visible. The inherited myWebView field marks the active view, so each
 * runJs and setWebView call goes to whichever view it points at at that moment. Through the script
 * interface, either page can open product and operator pickers, whose results return through
 * registered activity-result callbacks, and can close the screen after a save.
 */
package com.sytavia.manager.more.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.ChooseOperatorActivity;
import com.sytavia.manager.main.common.ChooseProductActivity;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.Util;

public class SaleReportActivity extends BaseActivity {

	private RadioGroup radioGroup;
	private MyWebView webView_particular;
	private MyWebView webView_simple;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_report);

		init();
		setWebView();
	}
	
	private void init(){
		// The frame's first child must be the simple view and its second the particular view; the
		// particular one starts hidden, so the simple report shows by default.
		FrameLayout content = (FrameLayout)findViewById(R.id.sale_report_content);
		webView_simple = (MyWebView) content.getChildAt(0);
		webView_particular = (MyWebView) content.getChildAt(1);
		webView_particular.setVisibility(View.GONE);
		
		radioGroup = (RadioGroup) findViewById(R.id.sale_report_radiogroup);
		// Each radio change swaps visibility and repoints myWebView, so later runJs calls reach
		// the page the user sees; any id other than the simple button selects the particular view.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.sale_report_simple){ 
					webView_simple.setVisibility(View.VISIBLE);
					webView_particular.setVisibility(View.GONE);
					myWebView = webView_simple;
				} else { 
					webView_simple.setVisibility(View.GONE);
					webView_particular.setVisibility(View.VISIBLE);
					myWebView = webView_particular;
				}
			}
		});
		
	}
	
	private void setWebView() {
		// Each page loads in turn by pointing myWebView at its view before the base setWebView
		// call. The simple view goes last, so it is the active view when onCreate ends, which
		// matches its visible state.
		myWebView = webView_particular;
		setLoadingBgDefault();
		super.setWebView("page2/salepk/particularreported", new JavaScriptInterface());
		
		myWebView = webView_simple;
		setLoadingBgDefault();
		super.setWebView("page2/salepk/simplereported", new JavaScriptInterface());
	}

	public void saveButtonClick(View v) {
		// Brings visibility and myWebView back in line with the checked button before saving, so
		// saveData runs in the report the user selected.
		int checkedId = radioGroup.getCheckedRadioButtonId();
		if(checkedId == R.id.sale_report_simple){ 
			webView_simple.setVisibility(View.VISIBLE);
			webView_particular.setVisibility(View.GONE);
			myWebView = webView_simple;
		} else { 
			webView_simple.setVisibility(View.GONE);
			webView_particular.setVisibility(View.VISIBLE);
			myWebView = webView_particular;
		}
		
		runJs("saveData");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public void openProduct()
		{
			// The callback is registered under code 1106 before the picker starts. On a result it
			// needs that same code, RESULT_OK and non-null data before it passes the "params"
			// extra to the page's setProductVal.
			activity.addActivityResultData(1106, new onActivityResult() {
				@Override
				public void callBack(int requestCode, int resultCode, Intent data) 
				{
					if(resultCode == RESULT_OK && data != null && requestCode == 1106)
					{
						runJs("setProductVal", data.getStringExtra("params"));
					}
				}
			});

			Intent intent = new Intent(activity, ChooseProductActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			activity.startActivityForResult(intent, 1106);
			
			AnimationUtil.setRightToLeft();
		}
		
		@JavascriptInterface
		public void chooseOperator(final String cb, String id) 
		{
			activity.addActivityResultData(1101,
					new onActivityResult() {
						@Override
						public void callBack(int requestCode, int resultCode, Intent data) {
							if (resultCode == RESULT_OK && data != null
									&& requestCode == 1101) {
								  runJs(cb, data.getStringExtra("id"),data.getStringExtra("name"));
							}
						}
					});

			Intent intent = new Intent(activity, ChooseOperatorActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			intent.putExtra("id", id);
			intent.putExtra("title", getString(R.string.sale_report_choose_operator));
			activity.startActivityForResult(intent, 1101);
			
			AnimationUtil.setRightToLeft();
		}
		
		@Override
		@JavascriptInterface
		public void closeWindow(boolean isRefreshLast) 
		{
			// The page calls this after a save. It shows a success toast, starts SaleTabActivity
			// and finishes this screen, and it ignores isRefreshLast.
			Util.toast(_this,R.string.sale_report_save_ok);
			
			Intent intent = new Intent(_this, SaleTabActivity.class);
			startActivity(intent);
			finish();
			AnimationUtil.setLeftToRight();
		}
	}
}
