/*
 * Shows a fixed array of tag names passed in by the caller and returns the index of the tapped
 * one. init reads "index", "names" and an optional "title" from the extras, then renderListView
 * builds the adapter and checks the row at index if it is in range. A tap stores the position in
 * index and calls sendButtonClick, which puts "index" on a result Intent and finishes. Nothing is
 * loaded, so init hides the progress bar itself.
 */
package com.sytavia.manager.main.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.Util;

/**
 * 标签选择界面
 * 
 */
public class ChooseSingleTagActivity extends BaseActivity {

	private String[] names;
	/**
	 * Chosen position. Bundle.getInt gives 0 for a missing key, and the field is also 0 without
	 * extras, so row 0 is checked unless the caller passes another value such as -1.
	 */
	private int index;
	private ListView listView;
	private View emptyView;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sytavia.manager.BaseActivity#onCreate(android.os.Bundle)
	 */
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
		listView = (ListView) findViewById(android.R.id.list);
		emptyView = findViewById(R.id.listview_empty);
		listView.setEmptyView(emptyView);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			index = b.getInt("index");
			names = b.getStringArray("names");
			String title = b.getString("title");
			if (!Util.isEmptyOrNullString(title)) {
				view_title.setText(title);
			}
		}
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				CheckBox cb = (CheckBox) view
						.findViewById(R.id.common_choose_list_check);
				if (cb != null) {
					cb.setChecked(true);
				}
				if (index != -1 && index != position) {
					// Looks up the old row by the position id set in getView; null when it is off
					// screen.
					View vItem = listView.findViewById(index);
					if (vItem != null) {
						cb = (CheckBox) vItem
								.findViewById(R.id.common_choose_list_check);
						if (cb != null) {
							cb.setChecked(false);
						}
					}
				}
				index = position;
				sendButtonClick(null);
			}
		});
		// The list uses multiple-choice mode, but each tap closes the screen, so the result holds
		// one index.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		renderListView();
	}

	private void renderListView() {
		if (names == null) {
			// A null names array becomes empty, so the adapter gets a valid array and the empty
			// view shows.
			names = new String[0];
		}
		TagAdapter adapter = new TagAdapter(_this, 0, names);
		listView.setAdapter(adapter);
		if (names.length == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// Out-of-range values, such as -1 or a value equal to names.length, check nothing.
		if (index >= 0 && index < names.length) {
			listView.setItemChecked(index, true);
		}
	}

	@Override
	public void sendButtonClick(View v) {
		// A missing "class" extra or unknown class is swallowed, and the screen finishes without
		// setting RESULT_OK.
		try {
			Bundle b = getIntent().getExtras();
			String className = b.getString("class");
			Intent intent = new Intent(_this, Class.forName(className));
			intent.putExtra("index", index);
			setResult(RESULT_OK, intent);
		} catch (Exception e) {
		}
		finish();
		animationLeftToRight();
	}

	class TagAdapter extends ArrayAdapter<String> {
		private LayoutInflater inflater;
		private ViewHolder holder;

		public TagAdapter(Context context, int res, String[] groups) {
			super(context, res, groups);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.common_choose_tag_list,
						null);
				holder.name = (TextView) convertView
						.findViewById(R.id.common_choose_list_name);
				holder.check = (CheckBox) convertView
						.findViewById(R.id.common_choose_list_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position id lets the click handler find this row by findViewById.
			convertView.setId(position);
			holder.name.setText(getItem(position));
			// The tick follows the ListView's checked state, so recycled rows are correct.
			holder.check.setChecked(listView.isItemChecked(position));
			return convertView;
		}

		@Override
		public int getCount() {

			return super.getCount();
		}

		/**
		 * Any exception from the base lookup yields an empty string, so the row shows a blank
		 * name.
		 */
		@Override
		public String getItem(int position) {
			String item;
			try {
				item = super.getItem(position);
			} catch (Exception e) {
				item = "";
			}
			return item;
		}

		class ViewHolder {
			TextView name;
			CheckBox check;
		}
	}

}
