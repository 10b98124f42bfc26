/*
 * Wraps the server calls behind the employee-profile and group screens and the popup menu shown
 * for a colleague. Network results are handed back as messages on a MyHandler: what -1 carries a
 * ResultErrorEntity, and other codes carry the loaded value. menuButtonClick builds the popup from
 * the entity's contact fields, and its item ids are the positions dealButtonClick switches on, so
 * the two must stay in step. updateAttention creates its own handler, while the other calls use
 * the one passed to the constructor.
 */
package com.sytavia.manager.bll;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.ResultErrorEntity;
import com.sytavia.manager.entity._enum.Module;
import com.sytavia.manager.entity.weibo.EmployeeEntity;
import com.sytavia.manager.entity.weibo.GroupEntity;
import com.sytavia.manager.main.chat.ChatActivity;
import com.sytavia.manager.main.my.AttentionActivity;
import com.sytavia.manager.more.vcard.VcardActivity;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MenuPop.CallBack;
import com.sytavia.manager.tool.custom.MenuPop.MenuPopItem;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WeiboBll {
	/**
	 * Target for results. The no-argument constructor leaves it null, so that instance only suits
	 * dealButtonClick, menuButtonClick and the attention toggle, which do not read this field.
	 */
	private MyHandler handler;
	public WeiboBll(MyHandler h){
		handler =h;
	}
	public WeiboBll(){}
	/**
	 * 获取个人资料
	 * @param employeeId
	 */
	public void getFrendInfo(final String employeeId){
		// The request runs on a new thread, and its outcome comes back only through the handler
		// messages.
		new Thread(){
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.add("eid", employeeId);
				Type type = new TypeToken<ResultEntity<EmployeeEntity>>() {
					}.getType();
				ResultEntity<EmployeeEntity> result = WebServer.hcPostData("Common/BaseInfo/GetMobileEmployeeInfo",
						params, type);
				// A null result is reported as a network failure with code -1. If the server
				// answers without error but with a null value, no message is sent at all.
				if (result == null) {
					handler.sendMessage(-1, new ResultErrorEntity("网络请求失败！"));
				} else if (result.isError()) {
					handler.sendMessage(-1, result.getError());
				} else if (result.getValue() != null) {
					handler.sendMessage(1, result.getValue());
				}
			}
		}.start();
	}
	/**
	 * 获取群组信息
	 * @param groupId
	 * @param groupType
	 */
	public void getGroupInfo(String groupId,String groupType){
		// Unlike getFrendInfo, this starts no thread and posts on whatever thread calls it. The
		// group type picks both endpoint and parameter name: "Dept" sends "did" to the department
		// endpoint, and any other value sends "gid" to the group endpoint.
		PostParams params = new PostParams();
		String url;
		if("Dept".equals(groupType)){
			url ="Common/BaseInfo/GetDeptInfo";
			params.add("did", groupId);
		}else {
			url ="Common/BaseInfo/GetGroupInfo";
			params.add("gid", groupId);
		}
		Type type = new TypeToken<ResultEntity<GroupEntity>>() {
		}.getType();
		ResultEntity<GroupEntity> result = WebServer.hcPostData(url,params, type);
		if (result == null) {
			handler.sendMessage(-1, new ResultErrorEntity("网络请求失败！"));
		}else if (result.isError()) {
			handler.sendMessage(-1,result.getError());
		}else if(result.getValue()!=null){
			handler.sendMessage(1, result.getValue());
		}
	}
	/**
	 * 读取头像
	 * @param url
	 * @return
	 */
	public Drawable getPhotoDrawable(String url){
		// The image is resolved to a local file path through FileUtil before decoding.
		String path = new FileUtil().loadImageForUrl(url);
		if(path != null){
			Drawable photo = Drawable.createFromPath(path);
			if(photo!=null){
				// On success two messages go out in order: what 0 with the drawable, then what 3
				// with the source url, so the receiver can match the image to the url it asked
				// for.
				handler.sendMessage(0, photo);
				handler.sendMessage(3, url);
				return photo;
			}
		}
		// Reached when either the path or the decoded drawable is null.
		handler.sendMessage(-1, new ResultErrorEntity("读取头像文件失败！"));
		return null;
	}
	public void updateAttention(final BaseActivity activity,final EmployeeEntity entity){
		if(activity != null && entity!= null && !activity.isFinishing()){
			
			// This local handler hides the field of the same name. It is tied to the given
			// activity, so this method works on instances built without a handler.
			final MyHandler handler = new MyHandler(activity) {
				@Override
				protected void dealMsg(Message msg) {
					if(msg.what== -1){
						showErrorMsg(msg);
					}else if(msg.what == 0){
						AttentionActivity.isRequireRefresh = true;
						// The toast text is chosen from the state before the flip. For example, an
						// entity already followed (true) shows as[1], and only then becomes false.
						// Swapping these two lines would show the wrong message.
						String[] as = activity.getResources().getStringArray(R.array.frend_menu_attention_ok);
						Util.toast(activity, entity.isIsAttention()?as[1] :as[0]);
						entity.setIsAttention(!entity.isIsAttention());
					}
				}
			};
			new Thread(){
				public void run() {
					PostParams params = new PostParams();
					params.add("operatorId", entity.getId());
					// The server gets the requested new state, the inverse of the current flag.
					// The local flag changes only after the server confirms.
					params.add("isAttention", ""+(!entity.isIsAttention()));
					Type type = new TypeToken<ResultEntity<String>>() {
					}.getType();
					final ResultEntity<Boolean> result = WebServer.hcPostData("Common/Attention/SetAttention",params,
							type);
					if (result == null) {
						handler.sendMessage(-1, new ResultErrorEntity("网络请求失败！"));
					}else if (result.isError()) {
						handler.sendMessage(-1, result.getError());
					}else{
						handler.sendEmptyMessage(0);
					}
				};
			}.start();
		}
	}
/**
 * 处理菜单项点击
 * @param activity
 * @param entity
 * @param pos
 */
	public void dealButtonClick(BaseActivity activity,EmployeeEntity entity,int pos){
		Intent intent;
		// Each case number equals the MenuPopItem id set in menuButtonClick, not the position in
		// the visible list, so hidden items do not shift the actions. Cases 1 and 2 read
		// officePhone and case 3 reads officeEmail, which menuButtonClick has already overwritten
		// with the fallback value.
		switch (pos) {
		case 0:
			intent = new Intent(activity, VcardActivity.class);
			intent.putExtra("name", entity.getName());
			intent.putExtra("empId", entity.getId());
			intent.putExtra("corpId", entity.getCorpId());
			intent.putExtra("isOperator", true);
			activity.startActivity(intent);
			activity.animationRightToLeft();
			break;
		case 1:
			new IntentAction().sendCall(activity, entity.getOfficePhone());
			activity.animationRightToLeft();
			break;
		case 2:
			new IntentAction().sendSms(activity, entity.getOfficePhone());
			break;
		case 3:
			new IntentAction().sendMail(activity, entity.getOfficeEmail());
			activity.animationRightToLeft();
			break;
		case 4:
			intent = new Intent(activity, ChatActivity.class);
			intent.putExtra("title", entity.getName());
			intent.putExtra("empId",entity.getId());
			intent.putExtra("corpId",entity.getCorpId());
			activity.startActivity(intent);
			activity.animationRightToLeft();
			break;
		case 5:
			updateAttention(activity,entity);
			break;
		default:
			break;
		}
	}
	public void menuButtonClick(final BaseActivity activity,View v,final EmployeeEntity entity){
		// Indexes 0 to 6 of this array are read below, so it needs at least seven entries.
		String[] as = activity.getResources().getStringArray(R.array.frend_menu);
		List<MenuPopItem> list = new ArrayList<MenuPopItem>();
		if(new ModuleEnableRightBll().keyEnable(Module.WorkFile))
			list.add(new MenuPopItem(as[0], 0));
		// Phone falls back office, then home, then mobile. The first non-empty one is written into
		// officePhone so dealButtonClick can dial it. If all three are empty, the call and SMS
		// items are left out.
		String phone = entity.getOfficePhone();
		if(Util.isEmptyOrNullString(phone))
			phone =entity.getHomePhone();
		if(Util.isEmptyOrNullString(phone))
			phone =entity.getMobileNo();
		if(!Util.isEmptyOrNullString(phone)){
			entity.setOfficePhone(phone);
			list.add(new MenuPopItem(as[1], 1));
			list.add(new MenuPopItem(as[2], 2));
		}
		String email = entity.getOfficeEmail();
		if(Util.isEmptyOrNullString(email))
			email = entity.getHomeEmail();
		if(!Util.isEmptyOrNullString(email)){
			entity.setOfficeEmail(email);
			list.add(new MenuPopItem(as[3], 3));
		}
		list.add(new MenuPopItem(as[4], 4));
		// Both labels map to id 5. The text shown depends on whether the employee is already
		// followed.
		if(entity.isIsAttention())
			list.add(new MenuPopItem(as[6], 5));
		else
			list.add(new MenuPopItem(as[5], 5));
		new MenuPop(activity,v, list, new CallBack() {

			@Override
			public void callback(int which) {
				dealButtonClick(activity, entity,which);
			}
		}).show();
	}
}
