/*
 * Pop-up department picker that loads the department list from the server while it is being built
 * and writes the chosen department into a LabelValueView. getView builds the layout and starts
 * getData, which posts the request on a background thread. The result comes back on the UI thread,
 * where it either shows an error dialog or goes to renderListView. renderListView installs a new
 * adapter and checks the department whose id matches item.arg2. Picking a row, Clear, Cancel or a
 * right swipe closes the dialog.
 */
package com.sytavia.manager.more.flow;

import android.app.Activity;
import android.content.Context;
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
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.common.CommonDepartEntity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyPopDialog;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 部门选择器
 * 
 */
public class FlowFilterDepartDialog extends MyPopDialog {
	/**
	 * Used for inflation and for runOnUiThread; the worker thread posts back only while this
	 * activity is not finishing.
	 */
	private Activity activity;
	private ListView listView;
	private View loadView;
	private View emptyView;
	private List<CommonDepartEntity> list;
	private LabelValueView item;

	public FlowFilterDepartDialog(Activity activity, LabelValueView item) {
		super(activity);
		this.activity = activity;
		this.item = item;
		setView(getView());
		getWindow().setWindowAnimations(R.style.customer_dialog);
	}

	protected View getView() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.customer_interunit_flter_item, null);

		if (item != null) {
			TextView view_title = (TextView) view
					.findViewById(R.id.toolbar_title);
			view_title.setText(item.getLabel());
		}
		view.findViewById(R.id.cancel).setOnClickListener(clickListener);
		view.findViewById(R.id.clear).setOnClickListener(clickListener);
		loadView = view.findViewById(R.id.loading_view);
		emptyView = view.findViewById(R.id.listview_empty);

		listView = (ListView) view.findViewById(android.R.id.list);
		// An empty View becomes the header, so the department rows start at ListView position 1
		// rather than 0.
		listView.addHeaderView(new View(activity));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 减去列表头部占用的位置
				position--;
				if (item != null) {
					// For example, tapping the first department gives position 1, decremented to
					// 0, so list.get(0) is used and arg1 stores that list index.
					CommonDepartEntity e = list.get(position);
					item.setValue(e.getName());
					item.arg2 = e.getId();
					item.arg1 = position;
				}
				cancel();
			}
		});
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The load starts during construction, before the dialog is shown; loadView and emptyView
		// are assigned above, which getData needs.
		getData();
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

	/** 获取部门列表 */
	public void getData() {
		loadView.setVisibility(View.VISIBLE);
		if (emptyView.getVisibility() == View.VISIBLE)
			emptyView.setVisibility(View.GONE);
		// The blocking hcPostData call runs off the UI thread; every view change is posted back
		// with runOnUiThread.
		new Thread() {
			public void run() {
				PostParams params = new PostParams();
				Type type = new TypeToken<ResultEntity<List<CommonDepartEntity>>>() {
				}.getType();
				final ResultEntity<List<CommonDepartEntity>> result = (ResultEntity<List<CommonDepartEntity>>) WebServer
						.hcPostData(
								"Common/AddressBook/GetDepartmentList", params,
								type);
				if (activity != null && !activity.isFinishing()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadView.setVisibility(View.GONE);
							// On error the dialog is shown and the list and adapter are left as
							// they were.
							if (result.isError())
								result.showErrorDialog(activity);
							else {
								renderListView(result.getValue());
							}
						}
					});
				}
			}
		}.start();
	}

	/**
	 * A new DepartAdapter is built on every call over the same list object, which is cleared and
	 * refilled first.
	 */
	private void renderListView(List<CommonDepartEntity> value) {
		if (list == null)
			list = new ArrayList<CommonDepartEntity>();
		else
			list.clear();

		if (value != null)
			list.addAll(value);

		DepartAdapter adapter = new DepartAdapter(activity, 0, list);
		listView.setAdapter(adapter);
		if (list.size() == 0)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);

		// The check uses the list index i, matched on id, and stops at the first department with
		// that id.
		if (item != null && !Util.isEmptyOrNullJSString(item.arg2)) {
			for (int i = 0; i < list.size(); i++) {
				CommonDepartEntity e = list.get(i);
				if (item.arg2.equals(e.getId())) {
					listView.setItemChecked(i, true);
					break;
				}
			}
		}
	}

	class ViewHolder {
		TextView name;
		CheckBox check;
		ImageView photo;
	}

	class DepartAdapter extends ArrayAdapter<CommonDepartEntity> {
		private LayoutInflater inflater;
		public AsyncImageLoader asyncImageLoader;

		public DepartAdapter(Context context, int resource,
				List<CommonDepartEntity> groups) {
			super(context, resource, groups);
			inflater = LayoutInflater.from(context);
			asyncImageLoader = new AsyncImageLoader();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.common_choose_depart_list, null);
				holder.photo = (ImageView) convertView
						.findViewById(R.id.common_choose_list_photo);
				holder.name = (TextView) convertView
						.findViewById(R.id.common_choose_list_name);
				holder.check = (CheckBox) convertView
						.findViewById(R.id.common_choose_list_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setId(position);
			CommonDepartEntity e = getItem(position);
			// Rows show the full name, while a selection writes getName into the item.
			holder.name.setText(e.getFullName());
			holder.check.setChecked(listView
					.isItemChecked(position));
			asyncImageLoader.loadDrawable(holder.photo, e.getLogo(),
					R.drawable.depart);
			return convertView;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		/**
		 * Any exception from the lookup yields a new empty CommonDepartEntity, so getView always
		 * gets an object to bind.
		 */
		@Override
		public CommonDepartEntity getItem(int position) {
			CommonDepartEntity item;
			try {
				item = super.getItem(position);
			} catch (Exception e) {
				item = new CommonDepartEntity();
			}
			return item;
		}

	}

	/**
	 * Exceptions from showing the window are swallowed.
	 */
	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Unlike the customer picker, no keyboard is hidden here; dismiss runs only while showing, and
	 * exceptions are swallowed.
	 */
	@Override
	public void cancel() {
		try {
			if (isShowing())
				FlowFilterDepartDialog.this.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Clear empties the value, nulls arg2, sets arg1 to -1 and closes.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.cancel)
				cancel();
			else if (v.getId() == R.id.clear) {
				if (item != null) {
					item.setValue("");
					item.arg2 = null;
					item.arg1 = -1;
				}
				cancel();
			}
		}
	};
}
