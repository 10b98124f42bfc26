/*
 * Shows a workflow's state page in the shared web view under a fixed toolbar title, passing the
 * "id" and "type" intent extras as the query string.
 */
package com.sytavia.manager.more.flow;

import android.os.Bundle;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class ApprovalStateActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		TextView txt = (TextView) findViewById(R.id.toolbar_title);
		txt.setText(R.string.work_flow_status_title);
		setWebView();
	}
	
	private void setWebView(){
		String id = getIntent().getStringExtra("id");
		String type = getIntent().getStringExtra("type");
		// An absent extra is concatenated as the text "null", so the query becomes, for example,
		// "id=null&type=fee".
		super.setWebView("page2/workflow/all/workflowstate", new BaseJSInterface(), "id="+id+"&type="+type);
	}
	
}
