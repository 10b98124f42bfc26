/*
 * Shows a multi-select list of tags passed in by the caller, pre-checks the tags whose ids appear
 * in a comma-separated "ids" extra, and returns the checked tags to the caller as an activity
 * result. init reads the extras and sets up the list, then renderListView builds the adapter and
 * restores the checks. The ListView's checked positions are the only record of the selection: the
 * adapter reads them when drawing rows, and sendButtonClick reads them when building the result.
 * Depending on the "allSelectData" extra, the result is either a JSON array of the checked
 * TagEntity objects or two parallel comma-separated strings of ids and names.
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
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.TagEntity;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择界面
 * @ClassName: ChooseTagActivity
 */
public class ChooseTagActivity extends BaseActivity {
	private ListView listView;
	private List<TagEntity> list;
	/**
	 * Comma-separated tag ids from the caller, for example "3,7", used only to pre-check rows.
	 */
	private String ids;
	private View emptyView;
	/**
	 * When true, sendButtonClick returns whole checked entities as JSON instead of id and name
	 * strings; it stays false unless the extras set it.
	 */
	private boolean allSelectData = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		init();
	}
	private void init() {
		hideProgressBar();
		TextView view_title = (TextView) findViewById(R.id.toolbar_title);
		view_title.setText(R.string.common_choose_tag);
		findViewById(R.id.toolbar_btn_text).setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(android.R.id.list);
		emptyView = findViewById(R.id.listview_empty);

		listView.setEmptyView(emptyView);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			allSelectData = bundle.getBoolean("allSelectData");
			ids = bundle.getString("ids");
			// The tag list arrives as a serializable extra under "data"; if it is absent,
			// renderListView substitutes an empty list.
			list = (List<TagEntity>) bundle.get("data");
			String title = bundle.getString("title");
			// A caller-supplied title replaces the default toolbar title only when it is
			// non-empty.
			if (!Util.isEmptyOrNullString(title)) {
				view_title.setText(title);
			}
		}
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In multiple-choice mode the ListView has already flipped this row's checked
				// state before this callback runs, so toggling the box keeps the visible check in
				// step with it.
				CheckBox cb = ((CheckBox) view.findViewById(R.id.common_choose_list_check));
				if(cb!=null){
					cb.setChecked(!cb.isChecked());
				}
			}
		});
		// Multiple-choice mode makes the ListView track checked positions, which both getView and
		// sendButtonClick read.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		renderListView();
	}


	private void renderListView() {
		if(list==null){
			list = new ArrayList<TagEntity>();
		}
		TagAdapter adapter = new TagAdapter(_this, 0, list);
		listView.setAdapter(adapter);

		if (list.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// A row is checked only if its id exactly equals one of the comma-separated entries, so
		// ids "3,7" checks the rows with ids 3 and 7, while "3, 7" would miss 7 because of the
		// space.
		if (!Util.isEmptyOrNullString(ids)) {
			for (int i = 0; i < list.size(); i++) {
				String id = list.get(i).getId();
				boolean isfind = false;
				for (String splitId : ids.split(",")) {
					if (splitId.equals(id)) {
						isfind = true;
						break;
					}
				}
				// Passing false explicitly also clears any earlier check on rows that don't match.
				listView.setItemChecked(i, isfind);
			}
		}
	}

	class TagAdapter extends ArrayAdapter<TagEntity> {
		public TagAdapter(Context context, int res, List<TagEntity> groups) {
			super(context, res, groups);
			inflater = LayoutInflater.from(context);
		}

		private LayoutInflater inflater;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.common_choose_tag_list, null);
				holder.name = (TextView) convertView.findViewById(R.id.common_choose_list_name);
				holder.check = (CheckBox) convertView.findViewById(R.id.common_choose_list_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setId(position);
			TagEntity e = getItem(position);
			holder.name.setText(e.getName());
			holder.check.setChecked(listView.isItemChecked(position));
			return convertView;
		}

		private ViewHolder holder;

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public TagEntity getItem(int position) {
			TagEntity item;
			try {
				item = super.getItem(position);
			} catch (Exception e) {
				item = new TagEntity();
			}
			return item;
		}
	}

	class ViewHolder {
		TextView name;
		CheckBox check;
	}
	@Override
	public void sendButtonClick(View v) {
		if(allSelectData){//选择全部的数据
			List<TagEntity> select = new ArrayList<TagEntity>();
			StringBuilder names = new StringBuilder();
			for(int i=0;i<list.size();i++){
				if(listView.isItemChecked(i)){
					select.add(list.get(i));
				}
			}
			// An empty selection serialises to "[]".
			String selectStr = new Gson().toJson(select);
			try {
				// The result intent targets the class named in the "class" extra; if that is
				// missing or can't be loaded, the exception is swallowed and no result is set, but
				// the activity still finishes.
				String className = getIntent().getExtras().getString("class");
				Intent intent = new Intent(_this, Class.forName(className));
				intent.putExtra("select", selectStr);
				setResult(RESULT_OK, intent);
			} catch (Exception e) {
			}
		}else{//默认
			StringBuilder names = new StringBuilder();
			StringBuilder ids = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				if (listView.isItemChecked(i)) {
					TagEntity e = list.get(i);
					// Each entry is prefixed with a comma, and the leading comma is removed
					// afterwards: checked tags A (id 1) and B (id 2) give ",A,B", which becomes
					// "A,B", with ids "1,2".
					names.append("," + e.getName());
					ids.append("," + e.getId());
				}
			}
			// Names and ids grow together, so checking the length of names covers both.
			if (names.length() != 0) {
				names.deleteCharAt(0);
				ids.deleteCharAt(0);
			}
			try {
				String className = getIntent().getExtras().getString("class");
				Intent intent = new Intent(_this, Class.forName(className));
				intent.putExtra("ids", ids.toString());
				intent.putExtra("names", names.toString());
				setResult(RESULT_OK, intent);
			} catch (Exception e) {
			}
		}
		finish();
		animationLeftToRight();
	}
}
