/*
 * Lets the user pick one operator from a list, optionally filtered by department and a search
 * keyword, and returns the pick to the caller. init reads the preselected id and the department
 * from the extras and wires up the list and the search bar. refresh loads the matches on a worker
 * thread, and renderListView fills the list and re-checks the preselected row. A tap checks the
 * row, records its position in checkIndex and at once calls sendButtonClick, which builds the
 * result for the class named in the "class" extra and closes the screen.
 */
package com.sytavia.manager.main.my.set;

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

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.OperatorEntity;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SetOperatorActivity extends BaseActivity {
	private View emptyView;
	private ListView listView;
	private OperatorAdapter adapter;
	public AsyncImageLoader asyncImageLoader;
	private List<OperatorEntity> list;

	private SearchBar searchBar;
	private String deptId;
	private String selectId;
	/**
	 * Position of the checked row; -1 means nothing is checked yet.
	 */
	private int checkIndex = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_opertor);
		init();
		asyncImageLoader = new AsyncImageLoader();
		refresh();
	}

	private void init() {
		emptyView = findViewById(R.id.listview_empty);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ticks the tapped row's checkbox and clears the previous one by looking up the
				// view whose id equals the old position; this works because getView sets each row
				// view's id to its position.
				CheckBox cb = (CheckBox) view
						.findViewById(R.id.common_choose_list_check);
				if (cb != null) {
					cb.setChecked(true);
				}
				if (checkIndex != -1 && checkIndex != position) {
					view = listView.findViewById(checkIndex);
					if (view != null) {
						cb = (CheckBox) view
								.findViewById(R.id.common_choose_list_check);
						if (cb != null) {
							cb.setChecked(false);
						}
					}
				}
				checkIndex = position;
				sendButtonClick(null);
			}
		});
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selectId = bundle.getString("id");
			deptId = bundle.getString("deptId");
		}

		// Each search click reruns refresh, which reads the current keyword from the bar.
		searchBar = new SearchBar(_this);
		searchBar.setOnTouchListener(emptyView);
		searchBar.setSearchClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refresh();
			}
		});
	}

	private void refresh() {
		showProgressBar();
		if (emptyView.getVisibility() == View.VISIBLE) {
			emptyView.setVisibility(View.GONE);
		}
		// Every response is applied when it arrives; there is no check for a newer request.
		new Thread() {
			public void run() {

				PostParams params = new PostParams();
				params.addNotNull("deptId", deptId);
				params.addNotNull("keyword",
						searchBar.getSearchValue());

				Type type = new TypeToken<ResultEntity<List<OperatorEntity>>>() {
				}.getType();
				final ResultEntity<List<OperatorEntity>> result = (ResultEntity<List<OperatorEntity>>) WebServer
						.hcPostData("Common/Operator/GetOperatorList", params, type);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideProgressBar();
						// The list is rendered even after an error, using whatever value the
						// result holds; a null value gives an empty list.
						if (result.isError()) {
							// 错误提示信息
							result.showErrorDialog(_this);
						}
						renderListView(result.getValue());
					}
				});
			};
		}.start();
	}

	private void renderListView(List<OperatorEntity> value) {
		if (list == null) {
			list = new ArrayList<OperatorEntity>();
		} else {
			list.clear();
		}
		if (value != null) {
			list.addAll(value);
		}

		if (adapter == null) {
			adapter = new OperatorAdapter(_this, 0, list);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		if (list.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		// Checks the first row whose id equals the preselected id and stores its position, so a
		// later send returns that row.
		if (!Util.isEmptyOrNullJSString(selectId)) {
			for (int i = 0; i < list.size(); i++) {
				if (selectId.equals(list.get(i).getId())) {
					listView.setItemChecked(i, true);
					checkIndex = i;
					break;
				}
			}
		}
	}

	@Override
	public void sendButtonClick(View v) {
		// A missing "class" extra or an unknown class name throws here; the exception is swallowed
		// and the screen finishes without setting a result.
		if (adapter != null) {
			// 将选中的人，返回给告诉调用方
			try {
				String className = getIntent().getExtras().getString("class");
				Intent intent = new Intent(_this, Class.forName(className));
				// If checkIndex is still -1, the adapter's getItem returns a new empty entity, so
				// that entity's id and name are sent and no exception is thrown.
				OperatorEntity e = adapter.getItem(checkIndex);
				intent.putExtra("id", e.getId());
				intent.putExtra("name", e.getName());
				setResult(RESULT_OK, intent);
			} catch (Exception e) {
			}
		}
		finish();
		animationLeftToRight();
	}

	class OperatorAdapter extends ArrayAdapter<OperatorEntity> {
		private LayoutInflater inflater;
		private ViewHolder holder;

		public OperatorAdapter(Context context, int res,
				List<OperatorEntity> groups) {
			super(context, res, groups);
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Reuses row views through the holder kept in each view's tag; the holder field is
		 * reassigned on every call before it is used.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.common_choose_flow_copy_person_list, null);
				holder.photo = (ImageView) convertView
						.findViewById(R.id.common_choose_list_photo);
				holder.name = (TextView) convertView
						.findViewById(R.id.common_choose_list_name);
				holder.nick = (TextView) convertView
						.findViewById(R.id.common_choose_list_nick);
				holder.duty = (TextView) convertView
						.findViewById(R.id.common_choose_list_tag);
				holder.check = (CheckBox) convertView
						.findViewById(R.id.common_choose_list_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The row id is set to the position so the click listener can find the previously
			// checked row.
			convertView.setId(position);

			OperatorEntity e = getItem(position);
			holder.name.setText(e.getName());
			// The nickname appears in parentheses only when it is present and differs from the
			// name: name A with nickname B shows "(B)", while name A with nickname A hides it.
			if (!Util.isEmptyOrNullString(e.getNickName())
					&& !e.getNickName().equals(e.getName())) {
				holder.nick.setText("(" + e.getNickName() + ")");
				holder.nick.setVisibility(View.VISIBLE);
			} else {
				holder.nick.setVisibility(View.GONE);
			}
			holder.duty.setText(e.getDuty());
			holder.duty.setVisibility(View.VISIBLE);
			// The check state comes from the list's single-choice state, which renderListView sets
			// for the preselected row.
			holder.check.setChecked(listView.isItemChecked(position));
			// 加载头像
			asyncImageLoader.loadDrawable(holder.photo, e.getHeadPicture(),
					R.drawable.people_default);
			return convertView;
		}

		public int getCount() {
			return super.getCount();
		}

		/**
		 * An out-of-range position such as -1 is caught and answered with a new OperatorEntity, so
		 * callers never get an exception from here.
		 */
		public OperatorEntity getItem(int position) {
			OperatorEntity item = null;
			try {
				item = super.getItem(position);
			} catch (Exception e) {
				item = new OperatorEntity();
			}
			return item;
		}

		class ViewHolder {
			ImageView photo;
			TextView name;
			TextView nick;
			TextView duty;
			CheckBox check;
		}
	}
}
