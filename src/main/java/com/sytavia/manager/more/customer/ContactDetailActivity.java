/*
 * Shows one contact's details in a web page, keyed by the contactId the launcher passes in. The
 * page reports the user's rights through setUpdateRight and the contact's names through
 * setContactInfo. Those fields shape the native menu and the extras sent to the schedule, dynamic
 * and workflow screens. Child screens use request codes 1105 (edit), 1108 (workflow), 1111
 * (dynamic) and 1112 (schedule), and onActivityResult maps each one back to a page refresh. After
 * a delete, or when leaving after an edit, it returns RESULT_OK with "delete" or "update" so the
 * calling list can refresh.
 */
package com.sytavia.manager.more.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.CommentParmsEntity;
import com.sytavia.manager.more.customer.edit.AddFlowActivity;
import com.sytavia.manager.more.customer.edit.EditContactActivity;
import com.sytavia.manager.more.customer.edit.EditTrendsActivity;
import com.sytavia.manager.more.flow.FlowDetailActivity;
import com.sytavia.manager.more.schedule.edit.EditScheduleActivity;
import com.sytavia.manager.tool.custom.CommentView;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MenuPop.CallBack;
import com.sytavia.manager.tool.custom.MenuPop.MenuPopItem;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.js.WeiboJSInterface;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.load.AsyncHttpTask.Result;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailActivity extends BaseActivity {
	
	/**
	 * Created on the first delete and reused afterward. isRunning stops a second delete request
	 * while one is still in flight.
	 */
	private AsyncHttpTask task;
	
	/**
	 * If the extras lack contactId, it becomes null and the page query reads "id=null".
	 */
	private String contactId = "", interunitId = "", contactName = "", interunitName = "";
	/**
	 * isUpdated turns true only after the edit screen (1105) returns RESULT_OK. From then on,
	 * back, cancel and closeDetail report an update to the caller.
	 */
	private boolean isCanUpdate, isCanDel, isUpdated;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_contact_detail);
		isUpdated = false;
		init();
		
		setWebView();
	}
	
	private void init(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			contactId = bundle.getString("contactId");
			if (bundle.containsKey("interunitId")) {
				interunitId = bundle.getString("interunitId");
			}
			if (bundle.containsKey("name")) {
				contactName = bundle.getString("name");
			}
		}
	}
	
	private void setWebView(){
		super.setWebView("page2/customer/contact/details", new JavaScriptInterface(), "id=" + contactId);
		setLoadingBgDefault();
	}
	
	/**
	 * Rebuilds an intent for the caller's class from the "class" extra. Any failure falls back to
	 * ContactActivity: missing extras, a null name, or an unknown class. The intent only carries
	 * result extras through setResult, so its target does not change who receives the result.
	 */
	private Intent getReturnIntent() {
		Intent intent;
		try {
			String className = getIntent().getExtras().getString("class");
			intent = new Intent(this, Class.forName(className));
		} catch (Exception e) {
			intent = new Intent(this, ContactActivity.class);
		}
		return intent;
	}
	
	public void refreshButtonClick(View v) {
		reloadHtml();
	}
	
	/**
	 * Update (id 1) and delete (id 0) appear only when the page has granted those rights; refresh
	 * (id 2) is always shown.
	 */
	@Override
	public void menuButtonClick(View v) {
		List<MenuPopItem> data = new ArrayList<MenuPopItem>();
		if (isCanUpdate) {
			data.add(new MenuPopItem(getString(R.string.update), 1));
		}
		if (isCanDel) {
			data.add(new MenuPopItem(getString(R.string.delete), 0));
		}
		data.add(new MenuPopItem(getString(R.string.refresh), 2));
		new MenuPop(_this, v, data, new CallBack() {
			
			@Override
			public void callback(int which) {
				if (which == 0) {
				   // Asks for confirmation, and only the dialog's positive click starts the
				   // delete.
				   Util.dialog(_this, R.string.customer_update_contact_del_hint, new DialogInterface.OnClickListener() {
					   
						@Override
						public void onClick(DialogInterface dialog, int which) {
							delete(v);
						}
					});
				} else if (which == 1) {
					Intent intent = new Intent(_this, EditContactActivity.class);
					intent.putExtra("contactId", contactId);
					intent.putExtra("interunitId", interunitId);
					intent.putExtra("class", _this.getClass().getName());
					// Request code 1105 is what marks isUpdated in onActivityResult.
					startActivityForResult(intent, 1105);
					animationRightToLeft();
				} else {
					reloadHtml();
				}
			}
		}).show();
	}

	private void delete(View v) {
		// Skips the request while a previous one is still running. The callback is attached only
		// when the task is first created.
		if (task == null || !task.isRunning()) {
			if (task == null) {
				task = new AsyncHttpTask(_this);
				task.setButton(v);
				task.setCallBck(new Result() {
					
					@Override
					public void success(Object o) {
						Util.toast(_this, getString(R.string.customer_del_ok));
						// Replies with "delete", which makes ContactActivity remove the row from
						// its page rather than reload it.
						Intent intent = getReturnIntent();
						intent.putExtra("contactId", contactId);
						intent.putExtra("interunitId", interunitId);
						intent.putExtra("delete", true);
						setResult(RESULT_OK, intent);
						finish();
						animationLeftToRight();
					}
				});
			}
			PostParams params = new PostParams();
			params.add("id", contactId);
			task.start("Common/Customer/RemoveContact", params);
		}
	}


	@Override
	public void cancelButtonClick(View v) {
		// Without an edit, no result is set, so the caller gets Android's default RESULT_CANCELED.
		if(isUpdated){
			Intent intent = getReturnIntent();
			intent.putExtra("interunitId", interunitId);
			intent.putExtra("update", true);
			intent.putExtra("contactId", contactId);
			setResult(RESULT_OK, intent);
		}
		super.cancelButtonClick(v);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// After an edit, back sets the update result and finishes here. super.onKeyUp still runs
		// afterward, and its return value is passed on.
		if (isUpdated && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = getReturnIntent();
			intent.putExtra("interunitId", interunitId);
			intent.putExtra("update", true);
			intent.putExtra("contactId", contactId);
			setResult(RESULT_OK, intent);
			finish();
			animationLeftToRight();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	private void reloadHtml(){
		loadUrlByType("page2/customer/contact/details", "id=" + contactId);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are handled. Codes 1111 and 1112 refresh the matching section of
		// the page, and only when data is present.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1111 && data != null) {
				runJs("refreshDynamic","dynamic");
			} else if (requestCode == 1112
					&& data != null) {
				runJs("refreshDynamic","schedule");
			} else if (requestCode == 1108
					&& data != null) {
				// A workflow reply with extras forwards its params and type to the page. A reply
				// without extras only refreshes the workflow section.
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String params = bundle.getString("params");
					String type = bundle.getString("type");
					runJs("setCoWorkFlow",params,type);
				}else{
					runJs("refreshDynamic","workflow");
				}
			} else if (requestCode == 1105) {
				isUpdated = true;
				reloadHtml();
			}
		}
	}
	
	class JavaScriptInterface extends WeiboJSInterface{
		
		/**
		 * Created on first use, then shared by both reply paths below.
		 */
		private CommentView commentView;
		
		@Override
		@JavascriptInterface
		public void replayComment(final String coObjectId, final String coObjectType,
				String commentId, String replayerId, String replayerName, boolean isCanDelete, String accountId) {
			final CommentParmsEntity commentParams = new CommentParmsEntity(coObjectId, commentId, replayerId, replayerName, coObjectType, accountId);
			// A user who cannot delete goes straight to the reply box. Otherwise a two-item list
			// offers delete (item 0, done by the page) or reply (item 1).
			if (!isCanDelete) {
				if (commentView == null) {
					commentView = new CommentView(activity);
				}
				commentView.show(commentParams);
			} else {
				new MyAlertDialog(activity).setItems(
						R.array.weibo_reply_menu,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										runJsOnInterface("Dynamic.common.deleteComment", commentParams.getCommentId(), coObjectType, coObjectId);
										break;
		
									case 1:
										if (commentView == null) {
											commentView = new CommentView(activity);
										}
										commentView.show(commentParams);
										break;
								}
							}
						}).show();
			}
		}
		
		@Override
		@JavascriptInterface
		public void stepToDetail(String _id, String type){
			// Ignores a link back to this same contact. Type names are matched without regard to
			// case, so "Fee" gives flow type 1 and opens FlowDetailActivity with code 1108.
			// Unmatched types go to the base interface.
			if(!"contact".equalsIgnoreCase(type) ||_id == null ||!_id.equals(contactId)){
				int flowType = -1;
				if("activity".equalsIgnoreCase(type)){
					flowType = 0;
				}else if("fee".equalsIgnoreCase(type)){
					flowType = 1;
				}else if("leave".equalsIgnoreCase(type)){
					flowType = 2;
				}else if("businesstrip".equalsIgnoreCase(type)){
					flowType = 3;
				}
				// The range holds exactly when one of the four names matched, since -1 is the only
				// other value.
				if(flowType >= 0 && flowType < 4){
					Intent intent = new Intent(activity, FlowDetailActivity.class);
					intent.putExtra("id", _id);
					intent.putExtra("type", flowType);
					intent.putExtra("class", _this.getClass().getName());
					activity.startActivityForResult(intent, 1108);
					setAnimationRight();
				}else{
					super.stepToDetail(_id, type);
				}
			}
		}
		
		@JavascriptInterface
		public void editSchedule(String id) {
			Intent intent = new Intent(activity, EditScheduleActivity.class);
			intent.putExtra("id",id);
			intent.putExtra("interunitId",interunitId);
			intent.putExtra("interunitName",interunitName);
			intent.putExtra("title",getString(R.string.customer_add_schedule));
			intent.putExtra("class", activity.getClass().getName());
			activity.startActivityForResult(intent, 1112);
			setAnimationRight();
		}
		
		@JavascriptInterface
		public void addDynamic() {
			Intent intent = new Intent(activity, EditTrendsActivity.class);
			intent.putExtra("interunitId",interunitId);
			intent.putExtra("interunitName",interunitName);
			intent.putExtra("contactId",contactId);
			intent.putExtra("class", activity.getClass().getName());
			activity.startActivityForResult(intent, 1111);
			setAnimationRight();
		}
		
		@JavascriptInterface
		public void addSchedule() {
			Intent intent = new Intent(activity, EditScheduleActivity.class);
			intent.putExtra("interunitId",interunitId);
			intent.putExtra("interunitName",interunitName);
			intent.putExtra("contactId",contactId);
			intent.putExtra("contactName",contactName);
			intent.putExtra("title",getString(R.string.customer_add_schedule));
			intent.putExtra("class", activity.getClass().getName());
			activity.startActivityForResult(intent, 1112);
			setAnimationRight();
		}
		
		@JavascriptInterface
		public void addWorkFlow() {
			Intent intent = new Intent(activity, AddFlowActivity.class);
			intent.putExtra("interunitId",interunitId);
			intent.putExtra("interunitName",interunitName);
			intent.putExtra("contactId",contactId);
			intent.putExtra("contactName",contactName);
			intent.putExtra("class", activity.getClass().getName());
			activity.startActivityForResult(intent, 1108);
			setAnimationRight();
		}
		
		@JavascriptInterface
		public void setContactInfo(String _contactName, String _interunitId, String _interunitName) {
			if(!Util.isEmptyOrNullJSString(_contactName)){
				contactName = _contactName;
			}
			if(!Util.isEmptyOrNullJSString(_interunitId)){
				interunitId = _interunitId;
				interunitName = _interunitName;
			}
		}
		
		@JavascriptInterface
		public void closeDetail(boolean isRefreshList) {
			if (isRefreshList) {
				Intent intent = getReturnIntent();
				intent.putExtra("interunitId", interunitId);
				intent.putExtra("update", true);
				intent.putExtra("contactId", contactId);
				setResult(RESULT_OK, intent);
			}
			finish();
			animationLeftToRight();
		}
		
		@JavascriptInterface
		public void openMail(String email) {
			new IntentAction().sendMail(activity, email);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public void updateImage(String id) {
			updateImageBase("uploadStart", id, null, null, null, "UploadHeadPicture1", false, null, 162, 162);
		}
		
		@JavascriptInterface
		public void setUpdateRight(String isCanDelStr, String isCanUpdateStr) {
			isCanDel = !"false".equals(isCanDelStr);
			isCanUpdate = !"false".equals(isCanUpdateStr);
			MyLog.i("setUpdateRight:" + isCanDelStr +"_"+ isCanUpdateStr);
			if (isCanDel || isCanUpdate) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						findViewById(R.id.toolbar_btn_refresh).setVisibility(View.GONE);
						findViewById(R.id.toolbar_btn_menu).setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}
}
