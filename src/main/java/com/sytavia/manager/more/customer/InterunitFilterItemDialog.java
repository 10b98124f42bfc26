/*
 * Implements a single-choice list picker bound to one LabelValueView row. Picking an entry writes
 * its name as the row's value, its id to arg2 and its list index to arg1. Clearing resets the row
 * to "total", with arg2 null and arg1 -1. Either action then runs the optional callback and closes
 * the dialog. Entries are read as IdNameEntity. When the bound row is the creator row, each entry
 * also shows a head picture.
 */
package com.sytavia.manager.more.customer;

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

import com.sytavia.manager.R;
import com.sytavia.manager.entity.IdNameEntity;
import com.sytavia.manager.entity.customer.IdNamePicEntity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyPopDialog;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

public class InterunitFilterItemDialog extends MyPopDialog {
	private ListView listView;
	private Activity activity;
	private LabelValueView item;
	/**
	 * Raw list whose elements are cast to IdNameEntity wherever they are read.
	 */
	private List list;
	private CallBackListener listener;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.cancel) {
				cancel();
			} else if (view.getId() == R.id.clear) {
				if(item!=null){
					item.setValue(activity.getString(R.string.total));
					item.arg2 = null;
					item.arg1 = -1;
				}
				if (listener != null) {
					listener.callBack();
				}
				cancel();
			}
		}
	};

	public InterunitFilterItemDialog(Activity activity, LabelValueView item,
			List list) {
		super(activity);
		this.activity = activity;
		this.item = item;
		this.list = list;
		this.setView(getView());
		getWindow().setWindowAnimations(R.style.customer_dialog);
	}

	/**
	 * Returns this so a callback can be chained between construction and show().
	 */
	public InterunitFilterItemDialog setListener(CallBackListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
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
		view.findViewById(R.id.loading_view).setVisibility(View.GONE);
		listView = (ListView) view.findViewById(android.R.id.list);
		// The empty header shifts every adapter position up by one in the ListView, which is why
		// the click handler subtracts one.
		listView.addHeaderView(new View(activity));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// skip the header view
				int realPosition = position - 1;
				if (item != null) {
					IdNameEntity entity = (IdNameEntity) list
							.get(realPosition);
					item.setValue(entity.getName());
					item.arg2 = entity.getId();
					item.arg1 = realPosition;
				}
				if (listener != null) {
					listener.callBack();
				}
				cancel();
			}
		});
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new MyAdapter(activity, list));
		// Pre-selects the entry whose id equals the row's current arg2, stopping at the first
		// match; when arg2 is empty, no entry is marked.
		if (item != null && !Util.isEmptyOrNullJSString(item.arg2)) {
			for (int i = 0; i < list.size(); i++) {
				IdNameEntity entity = (IdNameEntity) list.get(i);
				if (item.arg2.equals(entity.getId())) {
					listView.setItemChecked(i, true);
					break;
				}
			}
		}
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

	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void cancel() {
		try {
			if (isShowing()) {
				dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Renders one entry per row, reusing inflated rows through a ViewHolder kept in the view tag.
	 * Each row's checkbox mirrors the ListView's checked state for that position.
	 */
	class MyAdapter extends ArrayAdapter<IdNameEntity> {
		private LayoutInflater inflater;
		private ViewHolder holder;
		public AsyncImageLoader asyncImageLoader;

		public MyAdapter(Context context, List<IdNameEntity> groups) {
			super(context, 0, groups);
			inflater = LayoutInflater.from(context);
			asyncImageLoader = new AsyncImageLoader();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.customer_interunit_filter_list, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.interunit_filter_list_name);
				holder.check = (CheckBox) convertView
						.findViewById(R.id.interunit_filter_list_check);
				// The photo view is looked up and shown only for the creator row, so holder.photo
				// stays null for every other row.
				if (item != null && item.getId() == R.id.interunit_filter_creator) {
					holder.photo = (ImageView) convertView
							.findViewById(R.id.interunit_filter_list_photo);
					holder.photo.setVisibility(View.VISIBLE);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setId(position);
			IdNameEntity entity = getItem(position);
			holder.name.setText(entity.getName());
			holder.check.setChecked(listView.isItemChecked(position));
			if (item != null && item.getId() == R.id.interunit_filter_creator) {
				String imgUrl = null;
				try {
					// Entries that are not IdNamePicEntity leave imgUrl null, and the loader is
					// given people_default for that case.
					imgUrl = ((IdNamePicEntity) entity).getHeadPicture();
				} catch (Exception e) {
				}
				asyncImageLoader.loadDrawable(holder.photo, imgUrl,
						R.drawable.people_default);
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView name;
		CheckBox check;
		ImageView photo;
	}
}
