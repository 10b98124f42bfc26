/*
 * Two WebViews, one for choosing copy recipients through AutoPrompt and one listing frequently
 * used templates, switched by a radio group. The code points the inherited webView field at one of
 * them before each page load or JavaScript call. onCreate loads the template list first, with an
 * optional type= parameter taken from the "type" extra, then the prompt page, so webView ends on
 * the prompt view.
 */
package com.sytavia.manager.main.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.CommonUtil;

/** 发送工作时获取选择抄送人和经常使用模板 */
public class ChooseWorkCopyActivity extends WebViewActivity {
	WebView promptWebView, templateWebView;
	RadioGroup tabGroup;
	LinearLayout searchLayout;
	EditText searchEdit;
	/** 经常使用模板的类型 */
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_work_flow_copy);

		promptWebView = (WebView) findViewById(R.id.common_work_webView1);
		templateWebView = (WebView) findViewById(R.id.common_work_webView2);
		searchEdit = (EditText) findViewById(R.id.search_edittext);
		searchLayout = (LinearLayout) findViewById(R.id.common_work_searchlay);
		tabGroup = (RadioGroup) findViewById(R.id.common_work_radiogroup);
		tabGroup.setOnCheckedChangeListener(new WorkCopyCheckListener(this));
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
		}
		// The order matters: webView points at the template view during its load and ends on
		// promptWebView, so searchButtonClick's AutoPrompt call reaches the prompt page until
		// sendButtonClick switches it.
		webView = templateWebView;
		super.setupAndLoad("page2/commonUI/templateList", new WorkCopyWebCallback(this),
				CommonUtil.isEmpty(type).booleanValue() ? "" : "type="+type);
		webView = promptWebView;
		super.loadPageWithHandler("page2/commonUI/AutoPrompt", new WorkCopyWebCallback(this));
	}

	public void searchButtonClick(View v) {
		runJavascript("AutoPrompt.getEmployees", searchEdit.getText().toString().trim());
	}

	/** 确定 */
	public void sendButtonClick(View v) {
		// Tab 1 shows the prompt page and search bar and asks AutoPrompt for its selection; any
		// other tab shows the templates and asks CheckFixedTemplate for the selected data.
		if (tabGroup.getCheckedRadioButtonId() == R.id.common_work_tab1){
			promptWebView.setVisibility(View.VISIBLE);
			templateWebView.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			webView = promptWebView;
			runJavascript("AutoPrompt.getSelected");
		}
		else{
			promptWebView.setVisibility(View.GONE);
			templateWebView.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			webView = templateWebView;
			runJavascript("CheckFixedTemplate.getSelectedData");
			
		}
	}
}
