/*
 * Lists the entries of one dictionary type and lets the user add, edit or delete them. onCreate
 * reads the type and its display name from the intent and calls refresh. The reply arrives in the
 * handler, which refills the shared data list and calls renderListView. renderListView wires the
 * swipe list and adapter on first use and afterwards only notifies the adapter. Edits and
 * additions go to SettingItemTextActivity, and onActivityResult merges its result into data
 * without fetching again. A delete is posted to the server on a worker thread, and on success the
 * entry is removed on the UI thread.
 */
package com.sytavia.manager.more.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.CustomerBll;
import com.sytavia.manager.entity.IdNameEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenu;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuCreator;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuItem;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuListView;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础设置删除编辑
 */
public class SettingItemActivity extends BaseActivity {

	/**
	 * Dictionary type code, passed to the server fetch and forwarded to the edit screen.
	 */
	private String type;
	/**
	 * Display name of the type, used in the title and forwarded to the edit screen.
	 */
	private String name;

	private View emptyView;
	private SwipeMenuListView listView;
	private SetAdapter adapter;
	/**
	 * Once the adapter exists it holds this same list instance, so the list is cleared and
	 * refilled in place rather than replaced.
	 */
	private List<IdNameEntity> data;

	private MyHandler handler = new MyHandler(this) {
		@Override
		protected void dealMsg(Message msg) {
			if (msg.what == -1) {
				showErrorMsg(msg);
			}
			hideProgressBar();
			// The list is created on the first reply, and later replies clear and reuse it. A null
			// payload leaves it empty.
			if(data == null){
				data = new ArrayList<IdNameEntity>();
			}else{
				data.clear();
			}
			if(msg.obj != null){
				data.addAll((List<IdNameEntity>) msg.obj);
			}			
			renderListView();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_setting_item);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			name = bundle.getString("name");
			TextView title = (TextView) findViewById(R.id.toolbar_title);
			title.setText(getString(R.string.setting_title) + name);
		}
		emptyView = findViewById(R.id.listview_empty);
		refresh();
	}

	private void refresh() {
		showProgressBar();
		// Hidden while loading; renderListView makes it visible again once a reply arrives.
		emptyView.setVisibility(View.GONE);
		// 获取该类型的字典列表
		new CustomerBll().getDictList(handler, type);
	}

	private void renderListView() {
		emptyView.setVisibility(View.VISIBLE);
		if (adapter == null) {
			// Runs once; later renders only tell the adapter that data changed.
			listView = (SwipeMenuListView) findViewById(android.R.id.list);
			adapter = new SetAdapter(this, 0, data);
			listView.addHeaderView(new View(this));
			listView.addFooterView(new View(this));
			listView.setAdapter(adapter);
			listView.setEmptyView(emptyView);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long arg3) {
					// A tap opens the same swipe menu that a swipe shows for that row.
					listView.smoothOpenMenu(position);
				}
			});

			listView.setMenuCreator(getSwipeMenuCreator());
			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public void onMenuItemClick(int position, SwipeMenu menu,
						int index) {
					// index is the menu item's place in the order the creator adds items: 0 is
					// edit, 1 is delete.
					menuClick(position, index);
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void addButtonClick(View v) {
		Intent intent = new Intent(_this, SettingItemTextActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("name", name);
		// No id or index is sent, so the edit screen treats this as an addition, and
		// onActivityResult appends its result.
		startActivityForResult(intent, 0);
		animationRightToLeft();
	}

	private void menuClick(int position, int index) {
		// The adapter's getItem returns a blank entity rather than throwing if the position is out
		// of range.
		final IdNameEntity entity = adapter.getItem(position);
		if(index == 0){
			Intent intent = new Intent(_this, SettingItemTextActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("id", entity.getId());
			// The position goes to the edit screen and comes back, so onActivityResult can rename
			// the entry in place.
			intent.putExtra("index", position);
			intent.putExtra("name", name);
			intent.putExtra("value", entity.getName());
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}else{
			// The delete request runs off the UI thread, and its result is handled back on the UI
			// thread through runOnUiThread.
			new Thread() {
				public void run() {
					PostParams params = new PostParams();
					params.add("id", entity.getId());
					Type type = new TypeToken<ResultEntity<String>>() {
					}.getType();
					final ResultEntity<String> result = (ResultEntity<String>) WebServer.hcPostData(
							"common/customer/RemoveDictInfo", params, type);
					runOnUiThread(new Runnable() {
						public void run() {
							// A false return from showErrorDialog is taken as success. In that
							// case the entry is removed from data and the list is refreshed.
							if (!result.showErrorDialog(_this)) {
								// 删除成功
								Util.toast(_this,R.string.delete_ok);
								if(adapter != null){
									data.remove(entity);
									adapter.notifyDataSetChanged();
								}								
							}
						}
					});
				};
			}.start();
		}
	}

	// 创建侧滑菜单
	private SwipeMenuCreator getSwipeMenuCreator() {
		// Adds two items in a fixed order, edit first at index 0 and delete second at index 1,
		// matching what menuClick expects.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "edit" item
				SwipeMenuItem editItem = new SwipeMenuItem(
						getApplicationContext());
				editItem.setBackground(getResources().getDrawable(
						R.drawable.btn_green_list_selector));
				editItem.setPadding(DisplayUtil.dip2px(
						_this, 10.0F));
				editItem.setTitle(R.string.edit);
				editItem.setTitleSize(16);
				editItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(editItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(getResources().getDrawable(
						R.drawable.btn_red_list_selector));
				deleteItem.setPadding(DisplayUtil.dip2px(
						_this, 10.0F));
				deleteItem.setTitle(R.string.delete);
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		return creator;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK && data != null) {	
			// An addition returns no index, so the default -1 falls to the append branch. An edit
			// of row 2 returns index 2, and data.get(2) is renamed in place.
			int index = intent.getIntExtra("index", -1);
			String value = intent.getStringExtra("value");
			String id = intent.getStringExtra("id");
			// Without both a value and an id the local list cannot be patched, so the whole list
			// is fetched again.
			if(Util.isEmptyOrNullString(value) || Util.isEmptyOrNullString(id)){
				refresh();
			}else{
				if(data == null){
					data = new ArrayList<IdNameEntity>();
				}
				if(index >= 0 && index < data.size()){
					data.get(index).setName(value);
				}else{
					data.add(new IdNameEntity(id, value));
				}				
				renderListView();
			}
		}		
	}

	/**
	 * Single-text rows like the type list. The row's image view is tagged "menutag", and the
	 * TextView is kept as the row tag.
	 */
	class SetAdapter extends ArrayAdapter<IdNameEntity> {
		private Context con;

		public SetAdapter(Context context, int resource,
				List<IdNameEntity> objects) {
			super(context, resource, objects);
			con = context;
		}

		@Override
		public IdNameEntity getItem(int pos) {
			IdNameEntity entity;
			try {
				// An out-of-range or failing lookup gives a new blank entity instead of an
				// exception.
				entity = super.getItem(pos);
			} catch (Exception e) {
				entity = new IdNameEntity();
			}
			return entity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			TextView name;
			if (convertView == null) {
				v = LayoutInflater.from(con).inflate(
						R.layout.common_listview_list, null);
				name = (TextView) v.findViewById(R.id.common_listview_list_text);
				View view = v.findViewById(R.id.common_listview_list_img);
				view.setTag("menutag");
				v.setTag(name);
			} else {
				v = convertView;
				name = (TextView) v.getTag();
			}
			IdNameEntity entity = getItem(position);
			name.setText(entity.getName());
			return v;
		}
	}
}
