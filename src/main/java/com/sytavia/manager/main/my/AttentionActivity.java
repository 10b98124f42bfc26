/*
 * Lists the employees the user follows, loaded from Common/Attention/GetAttentionList2 on a
 * background thread and shown through AttentionAdapter. Tapping a row opens that employee's page.
 * A long press or the swipe menu asks for confirmation and then posts to
 * Common/Attention/SetAttention with isAttention false, removing the entry on success. The same
 * list instance backs the adapter for the activity's lifetime, so reloads and removals both change
 * it in place and then notify the adapter. Other screens can set the static isRequireRefresh flag
 * to make onResume reload once.
 */
package com.sytavia.manager.main.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.AttentionEntity;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenu;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuCreator;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuItem;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuListView;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class AttentionActivity extends BaseActivity {
	/**
	 * Set from outside to request a reload. onResume clears the flag before reloading. onCreate
	 * clears it because it loads the list right away anyway.
	 */
	public static boolean isRequireRefresh = false;
	private SwipeMenuListView listView;
	private ImageView emptyView;
	private List<AttentionEntity> list;
	private AttentionAdapter adapter;
	private EditText search;
	private AsyncHttpTask task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.my_attention);
		init();
		isRequireRefresh = false;
		refresh();
	}
	
	private void init(){
		listView = (SwipeMenuListView) findViewById(android.R.id.list);
		emptyView = (ImageView) findViewById(R.id.listview_empty);
		emptyView.setImageResource(R.drawable.list_empty_attention);
		// The ListView shows this image whenever the adapter is empty. renderListView and refresh
		// also toggle it by hand.
		listView.setEmptyView(emptyView);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到关注人详情
				Intent intent = new Intent(_this, EmployeeActivity.class);
				intent.putExtra("id", list.get(position).getEmployeeId());
		    	startActivity(intent);
				animationRightToLeft();
			}
		});
		// Long press and the swipe menu lead to the same confirmation path. Returning true stops
		// the long press from also firing a normal click.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				AttentionActivity.this.cancelAttention(position);
				return true;
			}
		});

		listView.setMenuCreator(getSwipeMenuCreator());
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				AttentionActivity.this.cancelAttention(position);
			}
		});
	}


	/**
	 * 创建菜单
	 *
	 */
	private SwipeMenuCreator getSwipeMenuCreator(){
		// Each swipe menu gets exactly one item, so onMenuItemClick ignores index.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {

				// create "cancel" item
				SwipeMenuItem openItem= new SwipeMenuItem(getApplicationContext());
				// set item background
				openItem.setBackground(getResources().getDrawable(R.drawable.btn_gray_list_selector));
				openItem.setPadding(DisplayUtil.dip2px(_this, 10));
				openItem.setTitle(R.string.attention_cancel);
				openItem.setTitleSize(16);
				openItem.setTitleColor(0xFFFFFFFF);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		
		return creator;
	}

	private void cancelAttention(final int position) {
		// Positions outside the current list show no dialog. The entity is looked up only after
		// the user confirms.
		if (position >= 0 && position < list.size()) {
			Util.dialog(_this, R.string.attention_cancel_toast, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AttentionActivity.this.cancelAttention(list.get(position));
				}
			});
		}
	}

	private void cancelAttention(final AttentionEntity entity) {
		// A single task is reused across cancels, and each call replaces its callback before
		// starting.
		if(null==task){
			task = new AsyncHttpTask(_this);
		}
		task.setCallBck(new AsyncHttpTask.Result() {
			@Override
			public void success(Object result) {
				// The entry is removed by object identity or equals, and then the adapter redraws.
				list.remove(entity);
				if(null != adapter){
					adapter.notifyDataSetChanged();
				}
			}
		});
		PostParams params = new PostParams();
		params.add("operatorId", entity.getEmployeeId());
		params.add("isAttention", "false");
		task.start("Common/Attention/SetAttention", params);
	}

	public void refresh(){
		showProgressBar();
		// The empty image is hidden while loading so it does not show under the progress bar.
		if(emptyView.getVisibility() == View.VISIBLE){
			emptyView.setVisibility(View.GONE);
		}
		// The HTTP call runs off the UI thread, and its result is handed back with runOnUiThread
		// because views may only be changed on the UI thread.
		new Thread(){
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<List<AttentionEntity>>>(){}.getType();
				
				final ResultEntity<List<AttentionEntity>> result = 
						(ResultEntity<List<AttentionEntity>>)WebServer.hcPostData("Common/Attention/GetAttentionList2", params, type);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressBar();
						// hcPostData is expected to return a non-null result, because isError is
						// called on it directly.
						if(result.isError()){
							result.showErrorDialog(_this);
						}else{
							renderListView(result.getValue());
						}
					}
				});
			}
		}.start();
	}
	private void renderListView(List<AttentionEntity> value){
		// The first load adopts the returned list, or a new empty one if it is null, as the
		// adapter's backing list. Later loads clear and refill that same instance, so the adapter
		// created below keeps seeing current data.
		if(list == null){
			if(value == null){
				list = new ArrayList<AttentionEntity>();
			}else{
				list = value;
			}
		}else{
			list.clear();
			if(value!= null){
				list.addAll(value);
			}
		}
		if(adapter == null){
			adapter = new AttentionAdapter(this, 1, list);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		// The empty image's visibility is set explicitly here as well, since refresh hid it at the
		// start of the load.
		if(list.size() == 0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
	}
	
	public void searchButtonClick(View v) {
		if(null != adapter){
			adapter.getFilter().filter(search.getText().toString().trim());
		}
	}
		

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onResume() {
		super.onResume();
		if(isRequireRefresh){
			isRequireRefresh = false;
			refresh();
		}
	}
	
	
}
