/*
 * Searches the work-flow list of one type in a web page, and opens a flow's detail or edit screen.
 * onCreate takes the type position from the intent (0 when it is absent) and hands it to a
 * WorkFlowBll along with the handler. init then picks the title and the HTML folder from two
 * resource arrays, and setWebView loads page2/workflow/<folder>/list with search=true. The search
 * bar pushes its text to the page through runJs, and the page calls back through
 * JavaScriptInterface.
 */
package com.sytavia.manager.more.flow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.WorkFlowBll;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.js.BaseJSInterface;

/**
 * 搜索流程
 * @ClassName: FlowSearchActivity
 */
public class FlowSearchActivity extends BaseActivity {
	private SearchBar searchBar;
	private ArrowButton view_title;
	/** 当前类型位置 */
	protected int position = 0;
	private WorkFlowBll bll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_search);
		position = getIntent().getIntExtra("position", 0);
		bll = new WorkFlowBll(_this,position,handler);
		// init must run first, because it sets jsType, which setWebView puts into the page path.
		init();
		setWebView();
	}
	

	private void init() {
		view_title = (ArrowButton) findViewById(R.id.toolbar_title);
		types = getResources().getStringArray(R.array.work_flow_title);
		// bll.position must be a valid index into both work_flow_title and work_flow_html, or
		// these lookups throw.
		view_title.setTitle(types[bll.position]);
		view_title.setClickable(false);
		
		searchBar = new SearchBar(_this);
		searchBar.setSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking search calls the page's search function with the typed text, and the
				// page can also read that text back through getSearchKey.
				runJs("search", searchBar.getSearchValue());
			}
		});
		
		bll.setTypeMenu(types);
		if(bll.menus != null && bll.menus.length < 2){
			view_title.setClickable(false);
		}
		jsTypeArray = getResources().getStringArray(R.array.work_flow_html);
		jsType = jsTypeArray[bll.position];
	}
	private String jsType;
	private String[] jsTypeArray;
	private String[] types;
	private void setWebView() {
		jsInterface = new JavaScriptInterface();
		super.setWebView("page2/workflow/" + jsType + "/list",jsInterface,"search=true");
		setLoadingBgDefault();
	}

	public void tabButtonClick(View v) {
		
	}
	
	public void typeButtonClick(View v) {
		bll.showMenu(view_title);
	}

	@Override
	protected void onResume() {
	    // The first resume comes right after onCreate, when the page has just loaded. Only later
	    // resumes, such as returning from a detail or edit screen, ask the page to reload its
	    // data.
	    if(!isFirst){
	    	runJs("reloadData");
	    }else{
	    	isFirst = false;
	    }
		super.onResume();
	}
	
	private boolean isFirst = true;
	private MyHandler handler = new MyHandler(this) {
		@Override
		protected void dealMsg(Message msg) {
			switch (msg.what){
			case -2:
				jsInterface.hideLoadingDialog();
				showErrorMsg(msg);
				break;
			case 1:
				jsInterface.hideLoadingDialog();
				Intent intent = new Intent(_this, EditActivity.class);
				intent.putExtra("type", msg.arg1);
				intent.putExtra("class", _this.getClass().getName());
				startActivityForResult(intent, 0);
				animationRightToLeft();
				break;
			}
		}
	};

	private JavaScriptInterface jsInterface;
	
	class JavaScriptInterface extends BaseJSInterface {
		@JavascriptInterface
		public void refresh(){
		}
		
		@JavascriptInterface
		public void stepToDetail(String id,String type){
			int flowType = 0;
			// Matching ignores case, so "Fee" gives 1, and an unknown or null type falls back to
			// 0, the same as activity.
			if("activity".equalsIgnoreCase(type)){
				flowType = 0;
			}else if("fee".equalsIgnoreCase(type)){
				flowType = 1;
			}else if("leave".equalsIgnoreCase(type)){
				flowType = 2;
			}else if("businesstrip".equalsIgnoreCase(type)){
				flowType = 3;
			}
			Intent intent = new Intent(activity, FlowDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", flowType);
        	intent.putExtra("class", activity.getClass().getName());
			startActivityForResult(intent,0);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public String getSearchKey(){
			return searchBar.getSearchValue();
		}
	}
}
