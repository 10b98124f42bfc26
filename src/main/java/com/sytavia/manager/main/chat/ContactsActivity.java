/*
 * Lists the operators returned by the server, excluding the current user, as an alphabetically
 * indexed list, and opens a chat with whichever one is tapped. getData fetches on a worker thread
 * and normalises section letters. It then passes the result to the UI thread, where renderListView
 * builds the adapter, the click handler and the sidebar index.
 */
package com.sytavia.manager.main.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.main.chat.util.ContactAdapter;
import com.sytavia.manager.main.chat.util.ContactEntity;
import com.sytavia.manager.main.chat.util.Sidebar;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 模拟通讯录的功能
 *
 */
public class ContactsActivity extends BaseActivity {

	private EditText  view_search;
	private ListView listView;
	private ContactAdapter contactAdapter;
	private List<ContactEntity> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_contact);
		
		//隐藏保存
		findViewById(R.id.toolbar_btn_save).setVisibility(View.GONE);
		
		init();
		getData();
	}
	
	
	/**
	 * 初始化
	 */
	private void init(){
		// 是否隐藏输入框
		findViewById(R.id.chat_start_search_lay).setVisibility(View.GONE);
		// On this screen the search box and its divider are always hidden.
		findViewById(R.id.chat_start_search_line).setVisibility(View.GONE);
	}
	
	
	
	/**
	 * 获取数据
	 */
	private void getData() {
		showProgressBar();
		new Thread() {
			public void run() {
				//request server
				PostParams params = new PostParams();
				// The flag is sent as the string "true" to ask the server to leave out the caller.
				params.add("isExcludeSelf", "true");
				Type type1 = new TypeToken<ResultEntity<List<ContactEntity>>>(){}.getType();
				final ResultEntity<List<ContactEntity>>result = (ResultEntity<List<ContactEntity>>) 
						WebServer.hcPostData("HuanXin/Group/GetOpeartorList",params,type1); 
				//asyn render
				List<ContactEntity> list = result.getValue();
				if(list != null){
					for(ContactEntity e: list){
						// Entries whose first letter is "[" are regrouped under "#" before
						// rendering, so the adapter and the sidebar only ever see "#".
						if("[".equals(e.getFirstLetter())){
							e.setFirstLetter("#");
						}
					}
				}
				// Views are touched only on the UI thread; on error the list is never built and
				// data stays null.
				runOnUiThread(new Runnable() {
					public void run() {
						hideProgressBar();
						if(result.isError()){
							result.showErrorDialog(_this);
						}else{
							data = result.getValue();
							renderListView();
						}
					}
				});
			};
		}.start();
	}
	
	
	/**
	 * 渲染列表显示
	 */
	private void renderListView() {
		// A null response becomes an empty list, so the empty view shows and data.get never runs
		// on null.
		if (data == null) {
			data = new ArrayList<ContactEntity>();
		}
		// 初始化界面
		listView = (ListView) findViewById(android.R.id.list);
		// 为适配器指定列表项的布局
		contactAdapter = new ContactAdapter(this,R.layout.chat_pick_contact_list, data);
		listView.setAdapter(contactAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// 获取选中的员工
				ContactEntity model = data.get(position);
				// 构造intent对象，该对象将要打开聊天页面
				Intent intent = new Intent(_this, ChatActivity.class);
				intent.putExtra("title", model.getName()) ;
				intent.putExtra("empId", model.getId()) ;
				intent.putExtra("corpId", model.getCorpId()) ;
				// ChatActivity gets only title, empId and corpId here; no chatType extra is set,
				// unlike GroupActivity, which passes 2.
				startActivityForResult(intent, 0);
				animationRightToLeft();
			}
		});
		
		
		Sidebar sidebar = (Sidebar)findViewById(R.id.chat_pick_sidebar);
		sidebar.setListView(listView , contactAdapter);
		
		// 设置空
		if (data.size() == 0) {
			findViewById(R.id.listview_empty).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.listview_empty).setVisibility(View.GONE);
		}
	}
	
}
