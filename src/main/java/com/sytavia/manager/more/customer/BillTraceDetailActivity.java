/*
 * Shows one follow-up record in a web page keyed by billTraceId, with a toolbar menu to delete it,
 * edit it or reload it. Deleting asks for confirmation, posts the id to the server and, on
 * success, returns RESULT_OK with "delete" set before finishing. A successful edit sets isUpdated
 * and reloads the page, so a later back press returns RESULT_OK with "update" set. The returned
 * intent targets the class named in the "class" extra, falling back to InterunitDetailActivity.
 */
package com.sytavia.manager.more.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.customer.edit.EditBillTraceActivity;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

public class BillTraceDetailActivity extends BaseActivity{

	private String billTraceId = "";
	private String interunitId = "";
	/**
	 * Turns true after any child screen returns RESULT_OK and stays true; it decides whether back
	 * reports an update.
	 */
	private boolean isUpdated = false;
	/**
	 * Kept across delete attempts so a second tap cannot start a request while one is running.
	 */
	private AsyncHttpTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_interunit_detail);
		init();
		setWebView();
	}
	//初始化
	private void init(){
		TextView view_title = ((TextView)findViewById(R.id.toolbar_title));
		Bundle b = getIntent().getExtras();
		if(b != null){
			billTraceId = b.getString("billTraceId");
			interunitId = b.getString("interunitId");
		}
		view_title.setText(R.string.customer_bill_trace_detail);
		findViewById(R.id.toolbar_btn_menu).setVisibility(View.VISIBLE);
		findViewById(R.id.toolbar_btn_refresh).setVisibility(View.GONE);
	}
	@Override
	public void menuButtonClick(View v) {
		// Menu position 0 deletes after confirmation, 1 opens the editor with both ids, and any
		// other position reloads the data.
		new MenuPop(_this, v, R.array.customer_bill_trace_detail, new MenuPop.CallBack() {
			
			@Override
			public void callback(int which) {
				if(which == 0){
					new MyAlertDialog(BillTraceDetailActivity.this)
					.setTitle(R.string.toast)
					.setMessage(R.string.customer_update_bill_del_hint)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		
						@Override
						public void onClick(DialogInterface dialog, int which) {
							delete(v);
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
				}else if(which == 1){
					Intent intent = new Intent(BillTraceDetailActivity.this, EditBillTraceActivity.class);
					intent.putExtra("billTraceId",billTraceId);
					intent.putExtra("interunitId",interunitId);
					intent.putExtra("class", _this.getClass().getName());
					startActivityForResult(intent, 0);
					animationRightToLeft();
				}else{
					reloadData();
				}
			}
		}).show();
	}
	private void delete(View v){
		// The success callback is attached only when the task is first created; later taps reuse
		// it and just send the request again.
		if(task == null || !task.isRunning()){
			if(task == null){
			task = new AsyncHttpTask(_this);
			task.setButton(v);
			task.setCallBck(new AsyncHttpTask.Result(){

				@Override
				public void success(Object result) {
					Util.toast(_this, getString(R.string.customer_del_ok));
					Intent intent = getReturnIntent();
					intent.putExtra("billTraceId", billTraceId);
					intent.putExtra("delete", true);
					setResult(RESULT_OK, intent);
					finish();
					animationLeftToRight();
				}
				
			});
			}
			PostParams params = new PostParams();
			params.add("id", billTraceId);
			// The server receives only the record id, under the key "id".
			task.start("Common/Customer/RemoveBillTrace", params);
		}
	}
	private void setWebView(){
		super.setWebView("page2/customer/interunit/billtracedetails", new JavaScriptInterface(), "billTraceId=" + billTraceId);
		setLoadingBgDefault();
	}
	
	/**
	 * Any failure, such as missing extras or a class name that cannot be loaded, falls through to
	 * InterunitDetailActivity.
	 */
	private Intent getReturnIntent(){
		Intent intent;
		try{
			String className = getIntent().getExtras().getString("class");
			intent = new Intent(this, Class.forName(className));
		}catch(Exception e){
			intent = new Intent(this, InterunitDetailActivity.class);
		}
		return intent;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only a first, non-repeated back press after an update returns the "update" result;
		// otherwise back is left to the default handling.
		if(isUpdated && keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			Intent intent = getReturnIntent();
			intent.putExtra("billTraceId", billTraceId);
			intent.putExtra("update", true);
			setResult(RESULT_OK, intent);
			finish();
			animationRightToLeft();
		}
		return super.onKeyUp(keyCode, event);
	}
	public void refreshButtonClick(View v) {
		loadUrlByType("page2/customer/interunit/billtracedetails", "billTraceId=" + billTraceId);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result, from the editor or elsewhere, marks the record updated and reloads the
		// detail page.
		if (resultCode == RESULT_OK) {
			isUpdated = true;
			refreshButtonClick(null);
		}
	}
	
	class JavaScriptInterface extends BaseJSInterface{

	}
}
