/*
 * Lets a customer record either create a new workflow or link an existing one. The contact and
 * interunit extras it receives are carried along, but only the interunit pair reaches the web
 * page. addWorkFlow starts an asynchronous rights check whose reply comes back through the handler
 * to dealExtMessage. A success there opens EditActivity for request 1113, while relevanceWorkFlow
 * opens a chooser for request 1108. onActivityResult passes a result back toward the class named
 * in this screen's "class" extra and then always finishes.
 */
package com.sytavia.manager.more.customer.edit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.WorkFlowBll;
import com.sytavia.manager.main.common.ChooseWorkFlowActivity;
import com.sytavia.manager.more.flow.EditActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class AddFlowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.toolbar_webview);
		
		view_title=(TextView)findViewById(R.id.toolbar_title);
		view_title.setText(R.string.customer_add_workflow);
		
		Bundle pars= getIntent().getExtras();
		// A missing bundle or missing key leaves the matching fields as "".
		if(pars!=null){
			if(pars.containsKey("contactId")){
				contactId=pars.getString("contactId");
				contactName=pars.getString("contactName");
			}
			if(pars.containsKey("interunitId")){
				interunitId=pars.getString("interunitId");
				interunitName=pars.getString("interunitName");
			}
		}
		
		setWebView();
	}
	
	private TextView view_title;

	private String interunitId="";
	private String interunitName="";
	private String contactId="";
	private String contactName="";
	
	private void setWebView(){
		// The contact id and name are not in the page parameters; they are only handed on to
		// EditActivity.
		String params="interunitId="+interunitId+"&interunitName="+interunitName;
		super.setWebView("page2/customer/interunit/addorrelevance", new JavaScriptInterface(),params);
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		@Override
		protected boolean dealExtMessage(Message msg){
			// Returning true marks the message as handled here. Any other msg.what falls through
			// to the base handling, which decides the result instead.
			boolean isFull=true;
			if(msg.what==0){
				hideLoadingDialog();
				Intent intent=new Intent(activity, EditActivity.class);
				// The workflow type comes from msg.arg1 of the reply, not from the string the page
				// passed to addWorkFlow.
				intent.putExtra("type", msg.arg1);
				
				intent.putExtra("class", activity.getClass().getName());
				intent.putExtra("interunitId", interunitId);
				intent.putExtra("interunitName", interunitName);
				intent.putExtra("contactId", contactId);
				intent.putExtra("contactName", contactName);
				
				startActivityForResult(intent, 1113);
				animationRightToLeft();
			}else if(msg.what==-1){
				hideLoadingDialog();
				handler.showErrorMsg(msg);
			}else{
				isFull=super.dealExtMessage(msg);
			}
			return isFull;
		}
	
		@JavascriptInterface
		public void addWorkFlow(String type){
			showLoadingDialog(AddFlowActivity.this.getString(R.string.flow_add_load));
			// The loading dialog stays up until dealExtMessage hides it on what 0 or -1.
			new WorkFlowBll(activity, type,handler).getAddRight(-1, 0);
		}
		
		@JavascriptInterface
		public void relevanceWorkFlow(String type){
			Intent intent=new Intent(_this, ChooseWorkFlowActivity.class);
			intent.putExtra("class", activity.getClass().getName());
			intent.putExtra("type", type);
			// The chooser's answer returns to onActivityResult with request code 1108.
			startActivityForResult(intent, 1108);
			animationRightToLeft();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Null data or a cancel sets no result, but the screen is still closed below.
		if(data!=null&&resultCode!=RESULT_CANCELED){
			if(requestCode==1108){
				try{
					String params=data.getExtras().getString("params");
					String type=data.getExtras().getString("type");
					// The target class comes from the "class" extra of the intent that started
					// this screen. If that extra is missing or names an unknown class, the
					// exception is swallowed and no result is set.
					String className=getIntent().getExtras().getString("class");
					
					Intent intent=new Intent(_this, Class.forName(className));
					intent.putExtra("params", params);
					intent.putExtra("type", type);
					
					setResult(RESULT_OK, intent);
				}catch(Exception e){
					
				}
			}else{
				//返回上级界面刷新
				try{
					// Any other request code, such as 1113 from EditActivity, returns RESULT_OK
					// with no extras.
					String className=getIntent().getExtras().getString("class");
					
					Intent intent=new Intent(_this, Class.forName(className));
					
					setResult(RESULT_OK, intent);
				}catch(Exception e){
					
				}
			}
		}
		// Runs on every path, so returning from either child screen always closes this screen too.
		finish();
		animationLeftToRight();
	}
}
