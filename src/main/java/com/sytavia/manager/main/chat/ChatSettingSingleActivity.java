/*
 * Shows the settings screen for a one-to-one chat. It reads the contact's chat account, phone, ids
 * and flags from the launching intent, hides rows that do not apply, and sends row taps to
 * calling, texting, viewing the profile, opening the homepage, toggling the favourite-contact flag
 * or clearing the conversation. Toggling the favourite posts to the server on a background thread
 * and hands the outcome to a MyHandler, which updates the flag and label. On close, the flag is
 * compared with the launch value, so the caller gets a result only when it changed.
 */
package com.sytavia.manager.main.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity._enum.Module;
import com.sytavia.manager.main.contact.ContactBookActivity;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.more.vcard.VcardActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * 聊天，单聊设置
 *
 */
public class ChatSettingSingleActivity extends BaseActivity {
	
	/**
	 * HXUserId is the conversation key given to EMChatManager when clearing history; phone drives
	 * calling and texting, and whether the phone row is shown at all.
	 */
	private String HXUserId, phone;
	
	private String empId, corpId, name;
	
	/**
	 * IsCommonlyUsed starts as the launch value and is flipped only after a successful add or
	 * remove response; cancelButtonClick compares it against the original intent extra.
	 */
	private boolean IsCommonlyUsed, isOperator;
	
	
	private TextView commonlyUsed;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_set_single);
		
		init();
	}
	
	
	/**
	 * 初始化
	 */
	private void init(){
		//基本参数
		Bundle bundle = getIntent().getExtras();
		// Without extras every field stays null or false, so the phone row is hidden and the label
		// shows the "add" text.
		if(bundle != null){
			HXUserId = bundle.getString("HXUserId");		//环信账号
			phone = bundle.getString("phone");				//电话
			empId = bundle.getString("empId");				//员工id
			name = bundle.getString("name");				//员工name
			corpId = bundle.getString("corpId");			//员工所属企业
						
			IsCommonlyUsed = bundle.getBoolean("IsCommonlyUsed");//是否是常用联系人
			isOperator = bundle.getBoolean("isOperator");	//是否操作员
		}
		
		//隐藏部分相关项
		if(Util.isEmptyOrNullString(phone))
			findViewById(R.id.chat_set_phone_lay).setVisibility(View.GONE);
		
		//添加常用联系人
		commonlyUsed = (TextView)findViewById(R.id.chat_set_often);
		// The label always reflects the current flag; the handlers in addCommonlyUser and
		// removeCommonlyUser swap between the same two strings.
		if(IsCommonlyUsed)
			commonlyUsed.setText(R.string.contact_book_menu_often_cancel);
		else
			commonlyUsed.setText(R.string.contact_book_menu_often);
		
		//隐藏名片功能
		ModuleEnableRightBll moduleEnableRightBll = new ModuleEnableRightBll();
		// The profile row is hidden whenever ModuleEnableRightBll reports Module.WorkFile as
		// disabled.
		boolean enable = moduleEnableRightBll.keyEnable(Module.WorkFile);
		if(!enable){//隐藏资料
			findViewById(R.id.chat_set_vcard).setVisibility(View.GONE);
		}
	}
	
	//点击事件
	public void itemClick(View v){
		// Row taps are dispatched by view id; ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.chat_set_phone:
			new IntentAction().sendCall(_this, phone);
			break;
		case R.id.chat_set_sms:
			new IntentAction().sendSms(_this, phone);
			break;
		case R.id.chat_set_vcard:
			//查看资料信息
			Intent intent = new Intent(_this, VcardActivity.class);
			intent.putExtra("isOperator", isOperator);
			intent.putExtra("name", name);
			intent.putExtra("empId", empId);
			intent.putExtra("corpId", corpId);
			intent.putExtra("class", ContactBookActivity.class.getName());
			startActivityForResult(intent, 1301);
			
			animationRightToLeft();
			break;
		case R.id.chat_set_home:
			//主页
			Intent empintent = new Intent(_this, EmployeeActivity.class);
			empintent.putExtra("id", empId);
			startActivity(empintent);
			
			animationRightToLeft();
			break;
		case R.id.chat_set_often://收藏常用联系人做相应逻辑判断
			// Add or remove is chosen from the current flag, which changes only when a response
			// arrives, so a second tap before then sends the same request again.
			if(IsCommonlyUsed)
				removeCommonlyUser();
			else
				addCommonlyUser();
			break;
		case R.id.chat_set_clear:
			// The history is cleared only after the user confirms in the dialog; it clears the
			// local conversation for HXUserId through EMChatManager.
			Util.dialog(this, R.string.chat_single_clear_toast,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							EMChatManager.getInstance().clearConversation(HXUserId);
							Util.toast(_this, R.string.chat_single_clear_ok);
						}
					});
			break;
		}
	}
	
	@Override
	public void cancelButtonClick(View v) {
		// Example: launched with true and then removed, so false differs from true and RESULT_OK
		// carries IsCommonlyUsed=false; if nothing changed, setResult is never called and the
		// caller sees the default cancelled result.
		boolean isCommonlyUsed = getIntent().getBooleanExtra("IsCommonlyUsed", false);
		if(isCommonlyUsed != IsCommonlyUsed){//刷新主页面
			Intent intent = new Intent(_this, ChatActivity.class);
			intent.putExtra("IsCommonlyUsed", IsCommonlyUsed);
			setResult(RESULT_OK, intent);
		}
		finish();
		animationLeftToRight();
	}
	
	/*
	 * 监控物理返回键
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// The back key goes through the same path, so the result is set before finishing;
			// super.onKeyUp is still called afterwards.
			cancelButtonClick(null);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
	/*
	 * 添加常用联系人
	 */
	public void addCommonlyUser() {

		// The handler gets what=-1 with the error text, or 0 with the server value. On success it
		// flips the flag, swaps the label, and asks a still-open ContactBookActivity to reload its
		// favourites, ignoring any exception from that call.
		final MyHandler handler = new MyHandler(_this) {
			@Override
			protected void dealMsg(Message msg) {
				removeDestoryListeners();
				if (msg.what == -1) {
					showErrorMsg(msg);
				} else {
					IsCommonlyUsed = true;
					commonlyUsed.setText(R.string.contact_book_menu_often_cancel);
					Util.toast(_this,
							_this.getString(R.string.vcard_add_often_contact_ok));
					try{
						if(ContactBookActivity.instance != null && !ContactBookActivity.instance.isFinishing()){//刷新之前的列表信息
							ContactBookActivity.instance.refreshOften();
						}
					}catch (Exception e) {}
				}
			}
		};

		new Thread() {
			public void run() {
				PostParams params = new PostParams();
				params.add("id", empId);
				params.add("isEmployee",true);
				// The anonymous TypeToken subclass keeps the generic type ResultEntity<String> so
				// that WebServer can deserialize the response.
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();
				ResultEntity<String> result = (ResultEntity<String>) WebServer
						.hcPostData(
								"Common/WorkFile/AddCommonlyUser",
								params, type);
				// The outcome is posted to the handler rather than touching views from this worker
				// thread.
				if (result.isError()) {	
					handler.sendMessage(-1, result.getError());
				} else {
					handler.sendMessage(0, result.getValue());
				}
			};
		}.start();
	}
	
	
	/*
	 * 取消收藏常用联系人
	 */
	public void removeCommonlyUser() {

		// Mirrors addCommonlyUser, with the remove endpoint and the flag set to false; the two
		// must stay in step because each one sets the label the other expects.
		final MyHandler handler = new MyHandler(_this) {
			@Override
			protected void dealMsg(Message msg) {
				removeDestoryListeners();
				if (msg.what == -1) {
					showErrorMsg(msg);
				} else {
					IsCommonlyUsed = false;
					commonlyUsed.setText(R.string.contact_book_menu_often);
					Util.toast(_this,
							_this.getString(R.string.vcard_del_often_contact_ok));
					try{
						if(ContactBookActivity.instance != null && !ContactBookActivity.instance.isFinishing()){//刷新之前的列表信息
							ContactBookActivity.instance.refreshOften();
						}
					}catch (Exception e) {}
				}
			}
		};

		new Thread() {
			public void run() {
				PostParams params = new PostParams();
				params.add("id", empId);
				params.add("isEmployee",true);
				Type type = new TypeToken<ResultEntity<String>>() {
				}.getType();
				ResultEntity<String> result = (ResultEntity<String>) WebServer
						.hcPostData(
								"Common/WorkFile/RemoveCommonlyUser",
								params, type);
				if (result.isError()) {	
					handler.sendMessage(-1, result.getError());
				} else {
					handler.sendMessage(0, result.getValue());
				}
			};
		}.start();
	}
	
}
