/*
 * Lets the user search employees by keyword and pick one as a filter value, written back into the
 * given LabelValueView. A search click calls getData, which posts the keyword to the
 * GlobalCommon/GetEmployeeList2 service on a background thread and then renders the result on the
 * UI thread. The shared list field is filled by renderListView and read by the row click handler
 * and the selection restore. Picking a row stores the name, id and index in the item, and clear
 * empties them. cancel hides the keyboard before it dismisses.
 */
package com.sytavia.manager.more.flow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.common.CoperEntity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyPopDialog;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FlowFilterCreatorDialog extends MyPopDialog {
	private Activity activity;
	private LabelValueView item;
	private View loadView;
	private ListView listView;
	private View emptyView;
	private SearchBar searchBar;
	private View view_hint;

	public FlowFilterCreatorDialog(Activity activity, LabelValueView item) {
		super(activity);
		this.activity = activity;
		this.item = item;
		setView(getView());
		getWindow().setWindowAnimations(R.style.customer_dialog);
	}

	@Override
	protected View getView() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.flow_flter_creator, null);
		if (item != null) {
			TextView view_title = (TextView) view
					.findViewById(R.id.toolbar_title);
			view_title.setText(item.getLabel());
		}

		view.findViewById(R.id.cancel).setOnClickListener(clickListener);
		view.findViewById(R.id.clear).setOnClickListener(clickListener);
		loadView = view.findViewById(R.id.loading_view);
		emptyView = view.findViewById(R.id.listview_empty);
		view_hint = view.findViewById(R.id.listview_hint);
		listView = (ListView) view.findViewById(android.R.id.list);
		// The empty header shifts row positions by one. For example, tapping list position 3 reads
		// list.get(2).
		listView.addHeaderView(new View(activity));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// skip the header view
				int p = position - 1;
				if (item != null) {
					// list is filled only by renderListView, and rows exist only after it has set
					// the adapter, so a tapped row always has a backing entry.
					CoperEntity e = list.get(p);
					item.setValue(e.getName());
					item.arg2 = e.getId();
					item.arg1 = p;
				}
				cancel();
			}
		});

		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		searchBar = new SearchBar(activity, view);
		searchBar.setOnTouchListener(emptyView);
		searchBar.setSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String world = searchBar.getSearchValue();
				// Each search click starts a separate request, and each response redraws the list
				// when it arrives.
				getData(world);
			}
		});
		// The loading indicator stays hidden until the first search is started.
		loadView.setVisibility(View.GONE);
		listView.setClickable(true);
		listView.setOnTouchListener(new SwipTouchListener(
				new SwipTouchListener.SwipListener() {
					@Override
					public void swip(boolean isSwipToRight) {
						if (isSwipToRight) {
							cancel();
						}
					}
				}));

		return view;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.cancel) {
				cancel();
			} else if (v.getId() == R.id.clear) {
				if (item != null) {
					// Clearing leaves an empty label, a null id and index -1.
					item.setValue("");
					item.arg2 = null;
					item.arg1 = -1;
				}
				cancel();
			}
		}
	};

	public void getData(final String search) {
		// The loader is shown and any earlier empty-result view is hidden before the request
		// starts.
		loadView.setVisibility(View.VISIBLE);
		if (this.emptyView.getVisibility() == View.VISIBLE) {
			this.emptyView.setVisibility(View.GONE);
		}
		// The network call runs on a plain thread, and all view changes are posted back through
		// runOnUiThread.
		new Thread() {
			@Override
			public void run() {
				// 添加请求参数
				PostParams params = new PostParams();
				params.add("keyword", search);
				// The TypeToken keeps the generic type at runtime, so the response parses into a
				// list of CoperEntity rather than raw maps.
				Type type = new TypeToken<ResultEntity<List<CoperEntity>>>() {
				}.getType();
				final ResultEntity<List<CoperEntity>> result = (ResultEntity<List<CoperEntity>>) WebServer
						.hcPostData("GlobalCommon/GetEmployeeList2", params, type);

				// The result is dropped when the activity is gone or finishing, so no views are
				// touched after that.
				if (activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadView.setVisibility(View.GONE);
							view_hint.setVisibility(View.GONE);
							// On error, a dialog is shown and the previous list stays as it was.
							if (result.isError()) {
								result.showErrorDialog(activity);
							} else {
								renderListView(result.getValue());
							}
						}
					});
				}
			}
		}.start();
	}

	private List<CoperEntity> list;

	private void renderListView(List<CoperEntity> value) {
		// The same list instance is reused and refilled, so the click handler's reference stays
		// valid across searches.
		if (list == null) {
			list = new ArrayList<CoperEntity>();
		} else {
			list.clear();
		}
		// A null value renders as an empty list, which shows the empty view.
		if (value != null) {
			list.addAll(value);
		}

		CoperAdapter adapter = new CoperAdapter(activity, 0, list);
		listView.setAdapter(adapter);
		if (list.size() == 0) {
			this.emptyView.setVisibility(View.VISIBLE);
		} else {
			this.emptyView.setVisibility(View.GONE);
		}

		// Restores the earlier choice: when the item already holds an id, the first entry with
		// that id is marked checked, and the loop stops there.
		if (item != null && !Util.isEmptyOrNullJSString(item.arg2)) {
			for (int i = 0; i < list.size(); i++) {
				CoperEntity e = list.get(i);
				if (item.arg2.equals(e.getId())) {
					listView.setItemChecked(i, true);
					break;
				}
			}
		}
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void cancel() {
		// The keyboard is hidden first so it does not stay on screen after the dialog closes.
		Util.hideKeyboard(activity, searchBar.getSearchView());
		try {
			if (isShowing()) {
				this.dismiss();
			}
		} catch (Exception e) {
		}
	}

	class CoperAdapter extends ArrayAdapter<CoperEntity> {
		private LayoutInflater inflater;
		private ViewHolder holder;
		private AsyncImageLoader asyncImageLoader;

		public CoperAdapter(Context context, int res, List<CoperEntity> groups) {
			super(context, res, groups);
			inflater = LayoutInflater.from(context);
			asyncImageLoader = new AsyncImageLoader();
		}

		@Override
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
			convertView.setId(position);
			CoperEntity e = (CoperEntity) getItem(position);
			holder.name.setText(e.getName());
			// A nickname is shown only when it is non-empty and differs from the name. For
			// example, name "A" with nickname "B" shows "(B)", and nickname "A" is hidden.
			if (!Util.isEmptyOrNullString(e.getNickName())
					&& !e.getNickName().equals(e.getName())) {
				holder.nick.setText("(" + e.getNickName() + ")");
				holder.nick.setVisibility(View.VISIBLE);
			} else {
				holder.nick.setVisibility(View.GONE);
			}
			holder.duty.setText(e.getDuty());
			holder.duty.setVisibility(View.VISIBLE);
			// The checkbox follows listView's checked state, which renderListView sets when it
			// restores a choice.
			holder.check.setChecked(listView.isItemChecked(position));
			// The photo loads asynchronously, with people_default as the fallback image.
			asyncImageLoader.loadDrawable(holder.photo, e.getHeadPicture(),
					R.drawable.people_default);
			return convertView;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		/**
		 * Any exception from the lookup yields a blank CoperEntity, so getView never receives a
		 * null entry from here.
		 */
		@Override
		public CoperEntity getItem(int position) {
			CoperEntity item;
			try {
				item = super.getItem(position);
			} catch (Exception e) {
				item = new CoperEntity();
			}
			return item;
		}

		/**
		 * Caches a row's child views in the row's tag for reuse when rows are recycled.
		 */
		class ViewHolder {
			ImageView photo;
			TextView name, nick, duty;
			CheckBox check;
		}
	}
}
