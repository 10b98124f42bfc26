/*
 * Lets the user pick one or several workflow records of a given type, loaded from the server with
 * an optional keyword search, and returns the picks to the caller as JSON. onCreate calls init to
 * read the extras and set the title, choice mode and search bar. It then calls refresh, which
 * fetches records on a background thread and hands them to renderListView on the UI thread. In
 * single mode a row tap checks that row, unchecks the previous one tracked by checkIndex and
 * immediately calls sendButtonClick. In multiple mode the ListView's checked positions are read
 * when the toolbar button sends.
 */
package com.sytavia.manager.main.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.common.FlowEntity;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 流程选择界面
 * @ClassName: ChooseWorkFlowActivity
 */
public class ChooseWorkFlowActivity extends BaseActivity {
	private ListView listView;
	private List<FlowEntity> list;
	private String ids;
	private View emptyView;
	/**
	 * False, meaning single choice, unless the caller's extras set it.
	 */
	private boolean isMultiple;
	/**
	 * Chooses the title for fee, activity, leave or businesstrip (case-insensitive) and is spliced
	 * into the endpoint path, so "activity" requests "GlobalCommon/GetactivityList".
	 */
	private String type;
	private SearchBar searchBar;
	/**
	 * Position of the selected row in single mode, -1 when none; sendButtonClick reads it to build
	 * the result.
	 */
	private int checkIndex = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_choose_flow);
		init();
		refresh();
	}
	private void init() {
		TextView textView_title = (TextView) findViewById(R.id.toolbar_title);
		emptyView = findViewById(R.id.listview_empty);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isMultiple = bundle.getBoolean("isMultiple");
			type = bundle.getString("type");
			if("fee".equalsIgnoreCase(type)){
				textView_title.setText(R.string.common_choose_fee_title);
			}else if("activity".equalsIgnoreCase(type)){
				textView_title.setText(R.string.common_choose_activity_title);
			}else if("leave".equalsIgnoreCase(type)){
				textView_title.setText(R.string.common_choose_leave_title);
			}else if("businesstrip".equalsIgnoreCase(type)){
				textView_title.setText(R.string.common_choose_businesstrip_title);
			}
		}
		// With no type extra the screen falls back to activity, while an unrecognised non-null
		// type is kept but sets no title.
		if(type==null){
			type = "activity";
			textView_title.setText(R.string.common_choose_activity_title);
		}
		listView = (ListView) findViewById(android.R.id.list);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(isMultiple){
					CheckBox cb = ((CheckBox) view.findViewById(R.id.common_choose_list_check));
					if(cb!=null){
						cb.setChecked(!cb.isChecked());
					}
				}else{
					CheckBox cb = ((CheckBox) view.findViewById(R.id.common_choose_list_check));
					if(cb!=null){
						cb.setChecked(true);
					}
					// Rows carry their position as their view id (set in getView), so the
					// previously chosen row is looked up by that id; only a row currently attached
					// to the list can be found and unchecked here.
					if(checkIndex!=-1&&checkIndex!=position){
						View last = listView.findViewById(checkIndex);
						if(last!=null){
							CheckBox cb_last = ((CheckBox) last.findViewById(R.id.common_choose_list_check));
							if(cb_last!=null){
								cb_last.setChecked(false);
							}
						}
					}
					checkIndex = position;
					// Single mode returns as soon as a row is tapped, passing null as the view.
					sendButtonClick(null);
				}
			}
		});
		if(isMultiple){
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}else{
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// The send button is hidden in single mode because a tap already sends.
			findViewById(R.id.toolbar_btn_text).setVisibility(View.GONE);
		}
		searchBar = new SearchBar(_this);
		searchBar.setOnTouchListener(emptyView);
		searchBar.setSearchClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A search re-runs the fetch with the current keyword.
				refresh();
			}
		});
	}
	public void refresh() {
		showProgressBar();
		// The empty view is hidden while loading so it doesn't flash over the progress bar.
		if(emptyView.getVisibility()==View.VISIBLE){
			emptyView.setVisibility(View.GONE);
		}
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				params.addPageParams(0, 100);
				// The keyword is read from the search bar on the background thread at request
				// time.
				params.add("keyword", searchBar.getSearchValue());
				Type resultType = new TypeToken<ResultEntity<List<FlowEntity>>>() {
				}.getType();
				final ResultEntity<List<FlowEntity>> result = (ResultEntity<List<FlowEntity>>) WebServer.hcPostData("GlobalCommon/Get"+type+"List", params, resultType);
				// List and dialog updates must run on the main thread, so the response is handled
				// through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressBar();
						// On error a dialog is shown and the current list is left as it was.
						if (result.isError()) {
							result.showErrorDialog(_this);
						} else {
							renderListView(result.getValue());
						}
					}
				});
			}
		}.start();
	}

	private void renderListView(List<FlowEntity> value) {
		// The same list object is cleared and refilled on each refresh, and a fresh adapter is
		// attached each time.
		if(list==null){
			list = new ArrayList<FlowEntity>();
		}else{
			list.clear();
		}
		if(value!=null){
			list.addAll(value);
		}
		FlowAdapter adapter = new FlowAdapter(_this, 0, list);
		listView.setAdapter(adapter);

		if (list.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		if (!Util.isEmptyOrNullJSString(ids)) {
			if(isMultiple){
				for (int i = 0; i < list.size(); i++) {
					String id = list.get(i).getId();
					boolean isfind = false;
					for (String splitId : ids.split(",")) {
						if (splitId.equals(id)) {
							isfind = true;
							break;
						}
					}
					listView.setItemChecked(i, isfind);
				}
			}else{
				// Single mode clears the old check, then selects the first list row whose id
				// equals the first id entry; ids "5,9" selects only the row with id 5, and if none
				// matches, checkIndex keeps its previous value.
				if(checkIndex!=-1){
					listView.setItemChecked(checkIndex, false);
				}
				for (int i = 0; i < list.size(); i++) {
					if(ids.split(",")[0].equals(list.get(i).getId())){
						listView.setItemChecked(i, true);
						checkIndex = i;
						break;
					}
				}
			}
		}
	}

	class FlowAdapter extends ArrayAdapter<FlowEntity> {
		public FlowAdapter(Context context, int res, List<FlowEntity> groups) {
			super(context, res, groups);
			inflater = LayoutInflater.from(context);
		}

		private LayoutInflater inflater;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.common_choose_flow_list, null);
				holder.name = (TextView) convertView.findViewById(R.id.common_choose_list_name);
				holder.creator = (TextView) convertView.findViewById(R.id.common_choose_list_creator);
				holder.time = (TextView) convertView.findViewById(R.id.common_choose_list_time);
				holder.check = (CheckBox) convertView.findViewById(R.id.common_choose_list_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setId(position);
			FlowEntity e = getItem(position);
			holder.name.setText(e.getTitle());
			holder.creator.setText(e.getCreatorName());
			holder.time.setText(e.getCreateDateString());
			// The checkbox mirrors the ListView's checked state so recycled rows show the right
			// selection.
			holder.check.setChecked(listView.isItemChecked(position));
			return convertView;
		}

		private ViewHolder holder;

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public FlowEntity getItem(int position) {
			FlowEntity item;
			try {
				item = super.getItem(position);
			} catch (Exception e) {
				item = new FlowEntity();
			}
			return item;
		}
	}

	class ViewHolder {
		TextView name;
		CheckBox check;
		TextView creator;
		TextView time;
	}
	/**
	 * Copies each chosen record's title into its name before serialising, so the caller receives a
	 * filled name field.
	 */
	@Override
	public void sendButtonClick(View v) {
		List<FlowEntity> result = new ArrayList<FlowEntity>();
		if(isMultiple){
			for (int i = 0; i < list.size(); i++) {
				if (listView.isItemChecked(i)) {
					list.get(i).setName(list.get(i).getTitle());
					result.add(list.get(i));
				}
			}
		}else{
			// Guards against a checkIndex left over from an earlier, longer list after a refresh.
			if(checkIndex!=-1&&checkIndex<list.size()){
				list.get(checkIndex).setName(list.get(checkIndex).getTitle());
				result.add(list.get(checkIndex));
			}
		}
		// No selection serialises to "[]".
		String params = new Gson().toJson(result);
		try {
			String className = getIntent().getExtras().getString("class");
			Intent intent = new Intent(_this, Class.forName(className));
			intent.putExtra("params", params);
			// The type is returned with the picks so the caller knows which kind of record they
			// are.
			intent.putExtra("type", type);
			setResult(RESULT_OK, intent);
		} catch (Exception e) {
		}
		finish();
		animationLeftToRight();
	}
}
