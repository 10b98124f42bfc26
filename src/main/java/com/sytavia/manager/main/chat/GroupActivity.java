/*
 * Lists either chat groups or departments, chosen by the groupType extra (0 for groups, anything
 * else for departments), and opens a group chat when an entry is tapped. refresh fetches from the
 * matching endpoint on a worker thread and renders on the UI thread. It uses refreshCount as a
 * generation number so that only the newest request's response is shown. Other code can trigger a
 * reload through the static instance via asynRefresh, or by setting isRequireRefresh, which
 * onResume consumes.
 */
package com.sytavia.manager.main.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.main.chat.util.GroupAdapter;
import com.sytavia.manager.main.chat.util.GroupEntity;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends BaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
	 * is alive.
	 */
	public static GroupActivity instance;
	private GroupAdapter groupAdapter;
	private ListView groupListView;
	private View emptyView;
	/**
	 * Requests a reload on the next onResume; onCreate resets it because its own refresh already
	 * loads fresh data.
	 */
	public static boolean isRequireRefresh = false;
	/**
	 * Incremented by each refresh; each worker thread compares its captured value against it to
	 * tell whether a newer request has started.
	 */
	private int refreshCount = 0;
	private int groupType;
	
	private List<GroupEntity> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_group);
		
		init();
		
		instance = this;
		isRequireRefresh = false;
		refresh();
	}
	

	private void init(){

		//0表示群组，非0表示部门
		groupType = getIntent().getIntExtra("groupType", 0);
		if(groupType!=0){
			((TextView)findViewById(R.id.toolbar_title)).setText(R.string.chat_depart_title);
		}
		
		groupListView = (ListView) findViewById(android.R.id.list);
		emptyView = findViewById(R.id.listview_empty);
		// The list shows emptyView automatically, and refresh and renderListView also set its
		// visibility explicitly.
		groupListView.setEmptyView(emptyView);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(GroupActivity.this, ChatActivity.class);
				GroupEntity group = groupAdapter.getItem(position);

				// chatType 2 marks a group conversation; the id key is chosen by the entity's own
				// groupType, not by this screen's.
				intent.putExtra("chatType", 2);
				intent.putExtra("HXUserId", group.getHuanXinId());
				intent.putExtra("title", group.getName());
				
				if(group.getGroupType()==0)
					intent.putExtra("groupId", group.getId());
				else
					intent.putExtra("departId", group.getId());
				startActivityForResult(intent, 0);
			}
		});
	}	
	
	//异步刷新
	public void asynRefresh(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// refresh touches views, so calls from other threads are moved onto the UI thread
				// first.
				refresh();
			}
		});
	}
	
	
	public void refresh(){
		showProgressBar();
		if(emptyView.getVisibility()==View.VISIBLE){
			emptyView.setVisibility(View.GONE);
		}
		refreshCount++;
		new Thread(){
			public void run() {
				// Example: two quick refreshes capture 1 and 2; when the first thread finishes,
				// refreshCount is 2, so its response is dropped and only the second hides the
				// progress bar. The check repeats on the UI thread because another refresh may
				// start between posting and running.
				final int count = refreshCount;
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<List<GroupEntity>>>(){}.getType();
				String web="HuanXin/Group/GetGroupList";
				if(groupType!=0)
					web="HuanXin/Group/GetDepartmentList";
               	final ResultEntity<List<GroupEntity>>result = (ResultEntity<List<GroupEntity>>) 
               			WebServer.hcPostData(web,params,type);
               	if(count == refreshCount){
               		runOnUiThread(new Runnable() {
               			public void run() {
               				if(count == refreshCount){
               					hideProgressBar();
               					if(result.isError()){
               						result.showErrorDialog(_this);
               					}else{
               						renderListView(result.getValue());
               					}
               				}
               			}
               		});
               	}
			};
		}.start();
	}
	
	private void renderListView(List<GroupEntity> value){
		// The same list instance is reused so an existing adapter sees new contents via
		// notifyDataSetChanged; a null value leaves it empty.
		if(list == null){
			list = new ArrayList<GroupEntity>();
		}else{
			list.clear();
		}
		if(value != null)
			list.addAll(value);
		if(groupAdapter == null){
			groupAdapter = new GroupAdapter(this, 1,list);
			groupListView.setAdapter(groupAdapter);									
		}else{
			groupAdapter.notifyDataSetChanged();
		}
		if(list.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before refreshing, so each request to refresh triggers exactly one
		// reload.
		if(isRequireRefresh){
			isRequireRefresh = false;
			refresh();
		}
	}
	
	
	/* （非 Javadoc）
	* @see android.app.Activity#onDestroy()
	*/
	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
	
}
