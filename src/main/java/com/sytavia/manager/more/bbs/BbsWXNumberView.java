/*
 * Adds an optional sync-to-Weixin-public-account section to BbsNewActivity. The constructor starts
 * a background fetch of public accounts; only when the reply grants manage rights does init
 * inflate the stub and wire the switch, pickers and result callbacks, after which the first
 * account is preselected and its user groups are fetched. The account and group pickers launch
 * SettingSpinnerActivity with a names array and read the chosen index back through
 * onActivityResult, which records pubNoId and pubUserGroupId. addParams writes the switch state
 * and, when it is on, those two ids into the publish request.
 */
package com.sytavia.manager.more.bbs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.bbs.WXPublicNoEntity;
import com.sytavia.manager.main.my.SettingSpinnerActivity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MySwitch;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class BbsWXNumberView {
	
	private BbsNewActivity activity;
	private MySwitch mySwitch;
	private TextView view_desc;
	private LabelValueView view_num,view_group;
	private List<WXPublicNoEntity> list;
	/**
	 * Parallel to list, so a picker index maps straight to an account entity.
	 */
	private String[] noNameArray;
	/**
	 * Share indices, so a picked group name index gives its id.
	 */
	private String[] groupNameArray,groupIdArray;
	private String pubNoId,pubUserGroupId;
	
	public BbsWXNumberView(BbsNewActivity activity){
		this.activity=activity;
		getPublicNoList();
	}
	
	private void init(){
		ViewStub vs=(ViewStub)activity.findViewById(R.id.bbs_new_viewstub);
		// The stub can be inflated only once, so init must run once; the views looked up below
		// exist only after this.
		vs.inflate();
		mySwitch=(MySwitch)activity.findViewById(R.id.bbs_new_wx_check);
		view_desc=(TextView)activity.findViewById(R.id.bbs_new_wx_desc);
		view_num=(LabelValueView)activity.findViewById(R.id.bbs_new_wx_no);
		view_group=(LabelValueView)activity.findViewById(R.id.bbs_new_wx_group);
		final View lay_content=activity.findViewById(R.id.bbs_new_weixin_lay);
		mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					lay_content.setVisibility(View.VISIBLE);
					// Scrolling is posted to run later, after the newly visible layout has been
					// laid out.
					GlobalConfig.getHandler().post(new Runnable() {
						@Override
						public void run() {
							((ScrollView) activity.findViewById(R.id.bbs_new_scr)).fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}else {
					lay_content.setVisibility(View.GONE);
				}
			}
		});
		view_num.setOnClickListener(listener);
		view_group.setOnClickListener(listener);
		// View ids double as request codes, which is how the callback tells the two pickers apart.
		activity.addActivityResultData(view_num.getId(), onActivityResult);
		activity.addActivityResultData(view_group.getId(), onActivityResult);
	}
	
	public void addParams(PostParams params){
		// If init never ran (no manage right or no reply yet) nothing is added.
		if(mySwitch!=null){
			params.add("syncToWeixinPublic",mySwitch.isChecked());
			if(params!=null&&mySwitch.isChecked()){
				params.addNotNull("pubNoId",pubNoId);
				params.addNotNull("pubUserGroupId",pubUserGroupId);
			}
		}
	}
	
	private BaseActivity.onActivityResult onActivityResult=new BaseActivity.onActivityResult() {
		@Override
		public void callBack(int requestCode, int resultCode, Intent data) {
			if(resultCode==Activity.RESULT_OK&&data!=null){
				if(requestCode==view_num.getId()){
					// The -1 default means a missing index is ignored.
					int index=data.getIntExtra("index", -1);
					if(index>=0&&index<noNameArray.length){
						view_num.setValue(noNameArray[index]);
						WXPublicNoEntity e=list.get(index);
						pubNoId=e.getId();
						view_desc.setText(String.format(activity.getString(R.string.bbs_new_wx_select_res),e.getTypeName(),e.getLeaveMsgAmount()));
						view_desc.setVisibility(View.VISIBLE);
						// Choosing an account resets the group choice and reloads groups for the
						// new pubNoId.
						pubUserGroupId=null;
						view_group.setValue("");
						groupNameArray=null;
						getGroupList();
					}
				}else if(requestCode==view_group.getId()){
					int index=data.getIntExtra("index", -1);
					if(index>=0&&index<groupNameArray.length){
						view_group.setValue(groupNameArray[index]);
						pubUserGroupId = groupIdArray[index];
					}
				}
			}
		}
	};
	
	private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			if(v.getId()==R.id.bbs_new_wx_no){
				intent=new Intent(activity,SettingSpinnerActivity.class);
				intent.putExtra("title", view_num.getLabel());
				intent.putExtra("value", view_num.getValue());
				intent.putExtra("array", noNameArray);
			}else if(isLoadingGroup){
				Util.toast(activity, activity.getString(R.string.thread_loading));
			}else if(groupNameArray==null||groupNameArray.length==0){
				Util.toast(activity,activity.getString(R.string.bbs_new_wx_group_empty));
			}else{
				intent=new Intent(activity,SettingSpinnerActivity.class);
				intent.putExtra("title", view_group.getLabel());
				intent.putExtra("value", view_group.getValue());
				intent.putExtra("array", groupNameArray);
			}
			if(intent!=null){
				intent.putExtra("class", activity.getClass().getName());
				activity.startActivityForResult(intent,v.getId());
				activity.animationRightToLeft();
			}
		}
	};
	
	public void getPublicNoList(){
		new Thread(){
			public void run() {
				PostParams params=new PostParams();
				// The reply is parsed into ResultEntity<PublicNoList> through Gson's TypeToken.
				Type type=new TypeToken<ResultEntity<PublicNoList>>() {}.getType();
				final ResultEntity<PublicNoList> result =(ResultEntity) WebServer.hcPostData("Common/BBS/GetPublicNoList", params, type);
				// Results are applied on the UI thread only while the activity is still alive.
				if (activity != null && !activity.isFinishing()){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// An error, empty value or missing manage right returns here,
								// leaving the section uninflated; any exception in the block is
								// swallowed and the code below then shows the empty-accounts
								// message.
								if(result.showErrorDialog(activity)||result.getValue()==null||!result.getValue().HasManageRight){
									return;
								}
								init();
								list=result.getValue().PublicNoList;
								if(list!=null){
									noNameArray=new String[list.size()];
									for (int i = 0; i < list.size(); i++) {
										noNameArray[i] = list.get(i).getName();
									}
								}
							} catch (Exception e) {}
							if(noNameArray==null)noNameArray=new String[0];
							TextView view_info=(TextView)activity.findViewById(R.id.bbs_new_wx_info);
							if(noNameArray.length==0){
								view_info.setText(R.string.bbs_new_wx_select_empty);
							}else{
								view_info.setVisibility(View.GONE);
								// The account row appears only when there is more than one
								// account; the first account is always preselected.
								if(list.size()>1)view_num.setVisibility(View.VISIBLE);
								view_group.setVisibility(View.VISIBLE);
								WXPublicNoEntity e=list.get(0);
								pubNoId=e.getId();
								view_num.setValue(e.getName());
								view_desc.setText(String.format(activity.getString(R.string.bbs_new_wx_select_res),e.getTypeName(),e.getLeaveMsgAmount()));
								view_desc.setVisibility(View.VISIBLE);
								getGroupList();
							}
						}
					});
				}
			}
		}.start();
	}
	
	private boolean isLoadingGroup=false;
	public void getGroupList(){
		// Set before the request so the group picker refuses to open until the reply is handled.
		isLoadingGroup=true;
		new Thread(){
			public void run() {
				PostParams params=new PostParams();
				params.add("pubNoId", pubNoId);
				Type type=new TypeToken<ResultEntity<List<Map<String, String>>>>() {}.getType();
				final ResultEntity<List<Map<String, String>>> result =(ResultEntity) WebServer.hcPostData("Common/BBS/getGroupList", params, type);
				if (activity != null && !activity.isFinishing()){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							isLoadingGroup=false;
							if(result.showErrorDialog(activity)||result.getValue()==null)
								return;
							int size=result.getValue().size();
							// An empty list leaves the arrays untouched; after an account change
							// groupNameArray was nulled, so the picker then reports no groups.
							if(size>0){
								groupIdArray=new String[size];
								groupNameArray=new String[size];
								for(int i=0;i<size;i++){
									Map<String, String> en=result.getValue().get(i);
									// Each map supplies the group's "Id" and "Name" keys.
									groupIdArray[i]= en.get("Id");
									groupNameArray[i]= en.get("Name");
								}
							}
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * Field names match the reply's JSON keys because Gson binds by field name.
	 */
	class PublicNoList{
		boolean HasManageRight;
		List<WXPublicNoEntity> PublicNoList;
	}
}
