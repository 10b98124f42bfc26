/*
 * Picker for employees, departments or groups shown in a web page; native tabs, a search box and
 * send buttons drive it by calling named JavaScript functions. Each tab stores its function name
 * as its view tag, and tabClick runs that function when the selection moves to a different tab,
 * recording the chosen kind in promptType for sendButtonClick. The intent extras "emp" and
 * "onlyCopy" trim the layout: the first hides the tabs and send buttons and shows the OK button,
 * the second hides only the send buttons.
 */
package com.sytavia.manager.main.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.ScreenUtil;

/** 人员或部门或常用群组选择 */
public class AutoPromptActivity extends WebViewActivity{
	EditText searchEdit;
	private LinearLayout searchLayout;
	private TextView tabEmployees,tabDepartments,tabGroups;
	private TextView selectedTab;
	/**
	 * Starts as emp to match the initially highlighted employees tab; sent to the page as the
	 * first argument of AutoPrompt.getSelected.
	 */
	private PromptType promptType = PromptType.emp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_prompt);
		
		searchEdit = (EditText)findViewById(R.id.search_edittext);
		tabEmployees = (TextView)findViewById(R.id.common_prompt_tab1);
		tabDepartments = (TextView)findViewById(R.id.common_prompt_tab2);
		tabGroups = (TextView)findViewById(R.id.common_prompt_tab3);
		searchLayout = (LinearLayout) findViewById(R.id.search_lay);
		
		// Tags hold the JavaScript function each tab calls, read back in tabClick.
		tabEmployees.setTag("AutoPrompt.getEmployees");
		tabDepartments.setTag("AutoPrompt.getDepartments");
		tabGroups.setTag("AutoPrompt.getGroups");
		
		// The selected tab shows white text on flow_tab; the others show the reverse.
		selectedTab = tabEmployees;
		selectedTab.setTextColor(Color.WHITE);
		selectedTab.setBackgroundColor(getResources().getColor(R.color.flow_tab));
		
		Bundle bundle = getIntent().getExtras();
		// emp takes precedence; onlyCopy is checked only when emp is absent.
		if(bundle!=null && bundle.containsKey("emp")){//过滤人员
			findViewById(R.id.common_prompt_tab_lay).setVisibility(View.GONE);
			findViewById(R.id.common_prompt_btn_lay).setVisibility(View.GONE);
			findViewById(R.id.toolbar_btn_ok).setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)searchLayout.getLayoutParams();
			// With the tabs hidden, the search bar gets a 10dp top margin converted to pixels,
			// e.g. 20 px at density 2.0.
			params.topMargin = (int) (10*ScreenUtil.getDensity());
			searchLayout.setLayoutParams(params);
			((TextView)findViewById(R.id.toolbar_title)).setText(R.string.common_prompt_title_only);
		}else if(bundle!=null && bundle.containsKey("onlyCopy")){//只显示抄送按钮
			findViewById(R.id.common_prompt_btn_lay).setVisibility(View.GONE);
			findViewById(R.id.toolbar_btn_ok).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.toolbar_title)).setText(R.string.common_prompt_title_only);
		}
		
		this.webView = (WebView)super.findViewById(R.id.common_prompt_webView);
		super.loadPageWithHandler("page2/commonUI/AutoPrompt", new AutoPromptWebCallback(this));
	}
	
	public void searchButtonClick(View v){
		// Search always queries employees, whichever tab is active.
		runJavascript("AutoPrompt.getEmployees", searchEdit.getText().toString().trim());
	}
	
	/** 选择人员、发送、抄送*/
	public void sendButtonClick(View v){
		// The send2 button marks a copy; the flag is sent as the string "true" or "false".
		boolean isCopy = v.getId()==R.id.common_prompt_send2;//是否为抄送
		runJavascript("AutoPrompt.getSelected", promptType.toString(),isCopy+"");
	}
	
	public void tabClick(View v){
		if(v.getId() == R.id.common_prompt_tab1){
			searchLayout.setVisibility(View.VISIBLE);
			promptType = PromptType.emp;
		}
		else if(v.getId() == R.id.common_prompt_tab2){
			searchLayout.setVisibility(View.GONE);
			promptType =  PromptType.dept;
		}
		else if(v.getId() == R.id.common_prompt_tab3){
			searchLayout.setVisibility(View.GONE);
			promptType = PromptType.group;
		}
		// Clicking the current tab again still updates promptType and the search bar's visibility,
		// but skips the highlight swap, the search reset and the reload.
		if(selectedTab.getId()!=v.getId()){
			selectedTab.setTextColor(getResources().getColor(R.color.flow_tab));
			selectedTab.setBackgroundColor(Color.WHITE);
			
			selectedTab = (TextView)v;
			selectedTab.setTextColor(Color.WHITE);
			selectedTab.setBackgroundColor(getResources().getColor(R.color.flow_tab));
			
			// Clears the search text before asking the page to load the new tab's list.
			searchEdit.setText("");
			runJavascript(v.getTag().toString());
		}
	}
	
}
