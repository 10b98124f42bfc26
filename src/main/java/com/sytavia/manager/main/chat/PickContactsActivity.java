/*
 * Lets the user pick contacts to add to an existing group chat whose id arrives in the groupId
 * extra; without that id the screen finishes at once. getData loads the group's current members
 * and then the operator list on one worker thread. It renders on the UI thread, telling the
 * adapter which people are already members. Saving is refused while loading or with no adapter.
 * Otherwise the selected ids go to the AddMember endpoint through a single reused AsyncHttpTask,
 * and success returns RESULT_OK and closes.
 */
package com.sytavia.manager.main.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.main.chat.util.ContactEntity;
import com.sytavia.manager.main.chat.util.GroupEntity;
import com.sytavia.manager.main.chat.util.PickContactAdapter;
import com.sytavia.manager.main.chat.util.Sidebar;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人，添加到群聊
 *
 */
public class PickContactsActivity extends BaseActivity {

	private EditText view_search;
	private ListView listView;
	private PickContactAdapter contactAdapter;
	/**
	 * Ids of people already in the group, handed to the adapter; it stays null when the group
	 * details carry no value.
	 */
	private List<String> exitIds;
	private String groupId;
	private AsyncHttpTask task;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_contact);
		
		//基本参数
		groupId = getIntent().getStringExtra("groupId");
		
		init();
		
		// init has already run by this point, so the layout is in place even when the screen
		// finishes immediately.
		if(Util.isEmptyOrNullString(groupId))
			finish();
		else
			getData();
	}
	
	
	/**
	 * 初始化
	 */
	private void init(){
		// 是否隐藏输入框
		findViewById(R.id.chat_start_search_lay).setVisibility(View.GONE);
		findViewById(R.id.chat_start_search_line).setVisibility(View.GONE);
	}
	
	
	/**
	 * True from creation until the UI-thread callback of getData runs; saveButtonClick checks it
	 * to block saving during the load.
	 */
	private boolean isRunning = true;
	
	/**
	 * 获取数据
	 */
	private void getData() {
		showProgressBar();
		new Thread() {
			public void run() {
				PostParams groupParams = new PostParams();
				groupParams.add("groupId", groupId);
				groupParams.add("includeMember", true);
				Type groupType = new TypeToken<ResultEntity<GroupEntity>>(){}.getType();
				ResultEntity<GroupEntity> groupData = (ResultEntity<GroupEntity>) 
						WebServer.hcPostData("HuanXin/Group/GetGroupDetails",groupParams,groupType); 
				// When the group details report an error, a dialog is shown and the thread stops
				// before requesting the operator list.
				if(groupData.asynShowErrorDialog(_this)){
					return;
				}
				
				if(groupData != null && groupData.getValue() != null){
					// A missing or empty member list gives an empty, non-null exitIds.
					exitIds = new ArrayList<String>();
					List<ContactEntity> members = groupData.getValue().getMemberList();
					if(members != null && members.size() > 0){
						for(ContactEntity e : members)
							exitIds.add(e.getId());
					}
				}

				//request server
				PostParams params = new PostParams();
				params.add("isExcludeSelf", "true");
				Type type1 = new TypeToken<ResultEntity<List<ContactEntity>>>(){}.getType();
				final ResultEntity<List<ContactEntity>>result = (ResultEntity<List<ContactEntity>>) 
						WebServer.hcPostData("HuanXin/Group/GetOpeartorList",params,type1); 
				//asyn render
				List<ContactEntity> list = result.getValue();
				if(list != null){
					for(ContactEntity e: list){
						// As on the contacts screen, "[" is regrouped under "#" so the sidebar
						// sections match.
						if("[".equals(e.getFirstLetter())){
							e.setFirstLetter("#");
						}
					}
				}
				runOnUiThread(new Runnable() {
					public void run() {
						// Cleared on the UI thread, the same thread on which saveButtonClick reads
						// it.
						isRunning = false;
						hideProgressBar();
						if(result.isError()){
							result.showErrorDialog(_this);
						}else{
							renderListView(result.getValue());
						}
					}
				});
			};
		}.start();
	}
	
	
	/**
	 * 渲染列表显示
	 */
	private void renderListView(List<ContactEntity> data) {
		if (data == null) {
			data = new ArrayList<ContactEntity>();
		}
		// 初始化界面
		listView = (ListView) findViewById(android.R.id.list);
		// 为适配器指定列表项的布局
		contactAdapter = new PickContactAdapter(this,R.layout.chat_pick_contact_list, data);
		// Existing members are set before the adapter is attached, so the first drawing of the
		// list already knows them.
		contactAdapter.setExitingMembers(exitIds);
		listView.setAdapter(contactAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A tap anywhere on the row toggles that row's checkbox, so the whole row acts as
				// the checkbox.
				CheckBox checkbox = (CheckBox) view.findViewById(R.id.chat_pick_list_check);
				if (checkbox != null) {
					checkbox.toggle();
				}
			}
		});
		
		Sidebar sidebar = (Sidebar)findViewById(R.id.chat_pick_sidebar);
		sidebar.setListView(listView , contactAdapter);
		
		// 设置空
		if (data.size() == 0) {
			// There is no else branch here, because renderListView runs only once per screen.
			findViewById(R.id.listview_empty).setVisibility(View.VISIBLE);
		}
	}
	
	
	public void saveButtonClick(final View v) {
		if(isRunning){
			Util.toast(_this, R.string.thread_loading);
		}else if(contactAdapter == null){
			Util.toast(_this, R.string.load_activity_error);
		}else{
			// An empty id string means nothing new was selected.
			String id = contactAdapter.getToBeAddMembers();
			if(Util.isEmptyOrNullString(id))
				Util.toast(_this, R.string.chat_pick_none);
			else{
				// The task is created only once: the button lock and the callback are registered
				// on the first save, and later saves only call start again with new parameters.
				if(task == null){
					task = new AsyncHttpTask(_this);
					task.setButton(v);	//按钮加锁
					task.setCallBck(new AsyncHttpTask.Result(){
						@Override
						public void success(Object object) {				
							//后续工作
							Intent intent = new Intent(_this, ChatSettingGroupActivity.class);
							// The intent only carries the result back to the caller;
							// ChatSettingGroupActivity is never started from here.
							setResult(RESULT_OK, intent);
							finish();
							animationLeftToRight();
						}
					});
				}
				PostParams params = new PostParams();
				params.add("memberIds", id);
				params.add("groupId", groupId);
				
				task.start("HuanXin/Group/AddMember",params);
			}
		}
		
	}
	
}
