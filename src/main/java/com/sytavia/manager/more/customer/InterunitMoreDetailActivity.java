/*
 * Shows a customer's detail page in a web view keyed by the customer id from the launching intent,
 * and gives the page a JavaScript bridge to replace the stored name and to ask for a native pick
 * list. A picked entry goes back to the page as a javascript: URL that calls the page's named
 * function, posted to the handler with what code 900.
 */
package com.sytavia.manager.more.customer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.IdValueEntity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 客户更多-详细信息
 */
public class InterunitMoreDetailActivity extends BaseActivity{

	//客户ID
	private String interunitId = "";
	/**
	 * Starts as the intent extra and can be replaced by the page through setInterunitName.
	 */
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_interunit_more_detail);
		init();
		setWebView();
	}
	
	private void init(){
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Bundle.getString returns null for a missing key, so the query would then read
			// "interunitId=null".
			interunitId = b.getString("interunitId");
			name = b.getString("name");
		}
	}
	
	private void setWebView() {
		JavaScriptInterface jsInterface = new JavaScriptInterface();
		super.setWebView("page2/customer/interunit/details2", jsInterface, "interunitId=" + interunitId);
		setLoadingBgDefault();
	}
	
	public void refreshButtonClick(View v) {
		loadUrlByType("page2/customer/interunit/details2", "interunitId=" + interunitId);
	}

	class JavaScriptInterface extends BaseJSInterface {
		
		@JavascriptInterface
		public void setInterunitName(String interunitName){
			// Empty or null strings from the page are ignored so they do not overwrite a known
			// name.
			if (!Util.isEmptyOrNullJSString(interunitName)) {
				InterunitMoreDetailActivity.this.name = interunitName;
			}
        }
		
		@JavascriptInterface
        public void showListDialog(String interunitId,String list,final String functionName) {
			Type type = new TypeToken<List<IdValueEntity>>(){}.getType(); 
	        try {
	        	// Malformed JSON or a null list throws inside this try, and no dialog is shown.
	        	final List<IdValueEntity> data = new Gson().fromJson(list, type);
				final StringBuilder sb = new StringBuilder();
				// Entry 0 is always the "no setting" choice and entry i+1 is data[i], so items A
				// and B give the titles [no setting, A, B].
				sb.append(InterunitMoreDetailActivity.this.getString(R.string.no_setting));
				for(int i = 0; i < data.size(); i++){
					sb.append(",,," + data.get(i).getValue());
				}
				showListDialog(sb.toString().split(",,,"), functionName, data, interunitId);
	        } catch (Exception e) {
	        }
        }
		
		/**
		 * 显示列表对话框
		 * @param titles 标题
		 * @param functionName 客户端函数
		 */
		private void showListDialog(final String[] titles, final String functionName, final List<IdValueEntity> data, final String interunitId) {
			if (titles == null || functionName == null) {
				return;
			}
			new MyAlertDialog(activity).setItems(titles, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The chosen title, the id and the customer id are written as JSON string
					// literals because they are embedded in the JavaScript call below.
					String result = new Gson().toJson(titles[which]);
					String id;
					// Choice 0 sends an empty id, and choice k above 0 sends the id of data[k-1].
					if (which == 0) {
						id = "";
					} else {
						id = data.get(which - 1).getId();
					}
					// For function f, customer 7, id 3 and title A this gives
					// javascript:f("7","3","A"), and String.valueOf turns a null id into "null".
					result = "javascript:" + functionName + "(" + new Gson().toJson(String.valueOf(interunitId)) + "," + new Gson().toJson(String.valueOf(id)) + "," + result + ")";
					handler.sendMessage(handler.obtainMessage(900, result));
				}
			}).show();
		}
	}
}
