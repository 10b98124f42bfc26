/*
 * Lists the check-in schemes fetched from the server and returns the one the user taps. The
 * caller's current scheme id arrives as the "id" extra. After loading, renderListView marks the
 * matching row as checked, and the adapter reads each row's checkbox state from the ListView's
 * checked state. Tapping a row puts the scheme, as JSON, and the scheme count into the result,
 * then finishes the page.
 */
package com.sytavia.manager.more.checkon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.checkon.SchemeEntity;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SchemeActivity extends BaseActivity {
	private ListView listView;
	private View emptyView;
	private List<SchemeEntity> list;// 所有方案
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		init();
		getData();
	}

	private void init() {
		((TextView) findViewById(R.id.toolbar_title))
				.setText(R.string.checkon_scheme_title);
		listView = (ListView) findViewById(android.R.id.list);
		emptyView = findViewById(R.id.listview_empty);
		listView.setEmptyView(emptyView);
		// Id of the scheme to preselect; each loaded scheme is compared with it in renderListView.
		id = getIntent().getStringExtra("id");
		int padding = (int) getResources().getDimension(
				R.dimen.item_group_blank);
		listView.setPadding(padding, 0, 0, padding);
		// The result holds the tapped scheme as Gson JSON under "value" and the number of schemes
		// under "count". Any exception is swallowed and the page stays open.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Intent intent = new Intent(_this, CheckOnActivity.class);
					intent.putExtra("value",
							new Gson().toJson(list.get(position)));
					intent.putExtra("count", list.size());
					setResult(RESULT_OK, intent);
					animationLeftToRight();// 以左到右的方式关闭页面
					finish();
				} catch (Exception e) {
				}
			}
		});
		// Single choice, so setItemChecked leaves at most one row checked, and getView reads that
		// state for the checkboxes.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	public void getData() {
		showProgressBar();
		// Hides the empty view while loading so it doesn't show behind the progress bar.
		if (emptyView.getVisibility() == View.VISIBLE) {
			emptyView.setVisibility(View.GONE);
		}
		new Thread() {
			public void run() {
				PostParams pp = new PostParams();
				Type type = new TypeToken<ResultEntity<List<SchemeEntity>>>() {
				}.getType();
				final ResultEntity<List<SchemeEntity>> result = WebServer
						.hcPostData("Common/CheckOnV2/GetSchemeList", pp, type);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideProgressBar();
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

	private void renderListView(List<SchemeEntity> value) {
		// The same list object is reused and refilled. A null result leaves it empty, which shows
		// the empty view.
		if (list == null) {
			list = new ArrayList<SchemeEntity>();
		} else {
			list.clear();
		}
		if (value != null) {
			list.addAll(value);
		}
		MyAdapter adapter = new MyAdapter(_this, 0, list);
		listView.setAdapter(adapter);
		if (list.size() != 0) {
			emptyView.setVisibility(View.GONE);
			// Only the first scheme whose id matches is checked; if none matches, no row is
			// checked.
			for (int i = 0; i < list.size(); i++) {
				if (id.equals(list.get(i).getId())) {
					listView.setItemChecked(i, true);
					break;
				}
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	class MyAdapter extends ArrayAdapter<SchemeEntity> {
		private LayoutInflater inflater;
		/**
		 * One holder field shared by every call; it only holds the row currently being bound.
		 */
		private ViewHolder holder;

		@Override
		public int getCount() {
			return super.getCount();
		}

		public MyAdapter(Context context, int textViewResourceId,
				List<SchemeEntity> objects) {
			super(context, textViewResourceId, objects);
			inflater = LayoutInflater.from(context);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.common_choose_tag_list, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.common_choose_list_name);
				holder.check = (CheckBox) convertView
						.findViewById(R.id.common_choose_list_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setId(position);
			SchemeEntity item = getItem(position);
			holder.name.setText(item.getName());// 设置值
			// The checkbox mirrors the ListView's checked state, not a flag on the scheme.
			holder.check.setChecked(listView.isItemChecked(position));
			return convertView;
		}
	}

	class ViewHolder {
		TextView name;
		CheckBox check;
	}
}
