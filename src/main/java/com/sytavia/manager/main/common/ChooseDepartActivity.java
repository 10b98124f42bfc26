/*
 * Loads the department list from the server and lets the user choose one or several departments,
 * which are returned to the calling screen. Rows whose ids appear in the ids extra are checked
 * after loading. An empty header view takes ListView position 0, so every position the ListView
 * reports is the data index plus one. Submitting returns the chosen entities as JSON, and in
 * single mode also as separate id, typeId and name extras.
 */
package com.sytavia.manager.main.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.common.CommonDepartEntity;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店/部门界面
 * 
 */
public class ChooseDepartActivity extends BaseActivity {

	private boolean isMultiple;
	/**
	 * Comma-separated ids from the ids extra, used to preselect rows after each load.
	 */
	private String ids;
	private List<CommonDepartEntity> list;
	private ListView listView;
	/**
	 * Data index, header excluded, of the single-mode choice, or -1 when nothing is chosen. It is
	 * also used as a row's view id, since getView sets each row's id to its data index.
	 */
	private int checkIndex = -1;
	private View emptyView;
	public AsyncImageLoader asyncImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_listview);
		this.init();
		this.getData();
		// The adapter reads this loader only in getView. getView runs on the UI thread after
		// onCreate has returned, so creating the loader after getData has started is still early
		// enough.
		this.asyncImageLoader = new AsyncImageLoader();
	}
	
	private void init() {
		((TextView) this.findViewById(R.id.toolbar_title))
				.setText(R.string.common_choose_depart);
		this.listView = (ListView) findViewById(android.R.id.list);
		this.emptyView = findViewById(R.id.listview_empty);
		this.listView.setEmptyView(this.emptyView);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null){
			this.ids = bundle.getString("ids");
			this.isMultiple = bundle.getBoolean("isMultiple");
		}
		
		// This header is the reason for the minus one in the click listener and the plus one in
		// setItemChecked and isItemChecked.
		this.listView.addHeaderView(new View(this));
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position_, long id) {
				// 减去列表头占用的位置
				int position = position_ - 1;
				if (isMultiple) {
					CheckBox cb = (CheckBox) view
							.findViewById(R.id.common_choose_list_check);
					if (cb != null)
						cb.setChecked(!cb.isChecked());
				} else {
					CheckBox cb = (CheckBox) view
							.findViewById(R.id.common_choose_list_check);
					if (cb != null)
						cb.setChecked(true);
					// Unchecks the previous row if it is on screen; if it has scrolled away,
					// getView resets its box from isItemChecked when the row is bound again.
					if (checkIndex != -1
							&& checkIndex != position) {
						View oldView = listView
								.findViewById(checkIndex);
						if (oldView != null) {
							cb = (CheckBox) oldView
									.findViewById(R.id.common_choose_list_check);
							if (cb != null)
								cb.setChecked(false);
						}
					}

					checkIndex = position;
					sendButtonClick(null);
				}
			}

		});
		
		if (this.isMultiple) {
			this.listView
					.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			this.findViewById(R.id.toolbar_btn_text).setVisibility(View.VISIBLE);
		} else {
			this.listView
			.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
	}
	
	public void getData(){
		this.showProgressBar();
		if(this.emptyView.getVisibility() == View.VISIBLE)this.emptyView.setVisibility(View.GONE);
		// The web call runs on a background thread, and the result is handed to the UI thread,
		// which either shows an error dialog or renders the list.
		new Thread() {
			
			public void run() {
				PostParams params = new PostParams();
				final Type t = new TypeToken<ResultEntity<List<CommonDepartEntity>>>() {
				}.getType();
				final ResultEntity<List<CommonDepartEntity>> result = (ResultEntity) WebServer
						.hcPostData(
								"Common/AddressBook/GetDepartmentList",
								params, t);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideProgressBar();
						if (result.isError())
							result.showErrorDialog(ChooseDepartActivity.this);
						else
							renderListView(result.getValue());
					}
				});
			}
		}.start();
	}

	private void renderListView(List<CommonDepartEntity> value) {
		if (this.list == null)
			this.list = new ArrayList<CommonDepartEntity>();
		else
			this.list.clear();
		if (value != null)
			this.list.addAll(value);

		DepartAdapter adapter = new DepartAdapter(this, 0, this.list);
		this.listView.setAdapter(adapter);
		if (this.list.size() == 0)
			this.emptyView.setVisibility(View.VISIBLE);
		else
			this.emptyView.setVisibility(View.GONE);
		
		// Example: with ids "3,7" in multiple mode, rows with id 3 or 7 are checked and all other
		// rows unchecked. In single mode only the first id, 3, is looked for: the old checkIndex
		// row is cleared first and checkIndex moves to the match.
		if (!Util.isEmptyOrNullJSString(this.ids))
			if (this.isMultiple) {
				for (int i = 0; i < this.list.size(); i++) {
					String id = this.list.get(i).getId();
					boolean isfind = false;
					for (String s : this.ids.split(",")) {
						if (s.equals(id)) {
							isfind = true;
							break;
						}
					}
					// setItemChecked is given the data index plus one, since the ListView counts
					// the header as position 0.
					this.listView.setItemChecked(i + 1, isfind);
				}
			} else {
				if (this.checkIndex != -1)
					this.listView.setItemChecked(this.checkIndex + 1, false);
				for (int i = 0; i < this.list.size(); i++)
					if (this.ids.split(",")[0].equals(list.get(i)
							.getId())) {
						this.listView.setItemChecked(i + 1, true);
						this.checkIndex = i;
						break;
					}
			}
	}
	
	/**
	 * 点击提交按钮
	 */
	@Override
	public void sendButtonClick(View v) {
		// Collects the checked rows in multiple mode, or the checkIndex row in single mode, with
		// the header offset applied to isItemChecked.
		List<CommonDepartEntity> list = new ArrayList<CommonDepartEntity>();
		if (this.isMultiple) {
			for (int i = 0; this.list != null && i < this.list.size(); i++)
				if (this.listView.isItemChecked(i + 1))
					list.add(this.list.get(i));
		} else {
			if(this.checkIndex != -1 && this.checkIndex < this.list.size())
				list.add(this.list.get(this.checkIndex));
		}
		// With nothing selected the screen stays open and shows a toast instead of returning.
		if(list.size() == 0)
			Util.toast(this, R.string.common_choose_depart_empty);
		else{
			Gson gson = new Gson();
					
			String params = gson.toJson(list);
			try {
				String className = this.getIntent().getExtras().getString("class");
				Intent intent = new Intent(this,
						Class.forName(className));
				// Single mode also puts the chosen row's id, typeId and name as separate extras
				// beside the params JSON.
				if(isMultiple == false){
					if(checkIndex != -1 && checkIndex < this.list.size()){
						intent.putExtra("id", this.list.get(checkIndex).getId());
						intent.putExtra("typeId", this.list.get(checkIndex).getTypeID());
						intent.putExtra("name", this.list.get(checkIndex).getName());
					}
				}
				intent.putExtra("params", params);
				this.setResult(RESULT_OK, intent);
			} catch (Exception e) {

			}
			this.finish();
			this.animationLeftToRight();
		}
	}
	
	class DepartAdapter extends ArrayAdapter<CommonDepartEntity> {

		private LayoutInflater inflater;
		private ViewHolder holder;

		public DepartAdapter(Context context, int res,
				List<CommonDepartEntity> groups) {
			super(context, res, groups);
			this.inflater = LayoutInflater.from(context);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				this.holder = new ViewHolder();
				convertView = this.inflater.inflate(
						R.layout.common_choose_depart_list, null);
	
				this.holder.photo = (ImageView) convertView
						.findViewById(R.id.common_choose_list_photo);
				this.holder.name = (TextView) convertView
						.findViewById(R.id.common_choose_list_name);
				this.holder.check = (CheckBox) convertView
						.findViewById(R.id.common_choose_list_check);
	
				convertView.setTag(this.holder);
	
			} else {// 有直接获得ViewHolder
				this.holder = (ViewHolder) convertView.getTag();
			}
	
			convertView.setId(position);// 为每个ListItem（view）设置一个Id
			CommonDepartEntity e = this.getItem(position);
	
			this.holder.name.setText(e.getFullName());
			// The plus one converts the data index into the ListView position, which counts the
			// header.
			this.holder.check.setChecked(listView
					.isItemChecked(position + 1));
			
			asyncImageLoader.loadDrawable(this.holder.photo,
					e.getLogo(), R.drawable.depart);

			return convertView;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public CommonDepartEntity getItem(int position) {
			CommonDepartEntity item = null;

			try {
				item = super.getItem(position);
			} catch (Exception e) {
				item = new CommonDepartEntity();
			}
			return item;
		}
	}
	
	class ViewHolder {
		public ImageView photo;
		public TextView name;
		public CheckBox check;
	}
}
