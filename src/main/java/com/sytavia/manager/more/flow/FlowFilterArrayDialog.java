/*
 * Shows a pop-up list of fixed strings so the user can pick one filter value, and writes the
 * choice back into the LabelValueView passed in. The constructor builds the content through
 * getView, which inflates the layout, titles it with the item's label, and wires the row clicks,
 * the cancel and clear buttons, and a right swipe. Tapping a row stores the string and its index
 * in the item. The clear button resets the item to the "total" text. Every path ends in cancel.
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

import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyPopDialog;
import com.sytavia.manager.tool.util.SwipTouchListener;

public class FlowFilterArrayDialog extends MyPopDialog {
	private Activity activity;
	private LabelValueView item;
	private String[] array;	
	private ListView listView;
	
	public FlowFilterArrayDialog(Activity activity,LabelValueView item,String[] array) {
		super(activity);
		this.activity = activity;
		this.item=item;
		this.array=array;
		// getView reads item and array, so this call has to follow the field assignments above.
		setView(getView());
		getWindow().setWindowAnimations(R.style.customer_dialog);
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
		View loadView = view.findViewById(R.id.loading_view);
		loadView.setVisibility(View.GONE);
		listView = (ListView) view.findViewById(android.R.id.list);
		// This empty header takes list position 0 and shifts every row down by one. For example,
		// tapping the first string gives position 1, which stores array[0] with arg1 set to 0.
		listView.addHeaderView(new View(activity));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// skip the header view
				int p=position-1;
				if (item!=null) {					
					item.setValue(array[p]);
					// arg1 keeps the chosen index into array so later code can tell which entry
					// was picked.
					item.arg1=p;
				}
				cancel();
			}
		});

		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// The adapter's rows read listView's checked state, so the single-choice mode set just
		// above applies to them.
		listView.setAdapter(new MyAdapter(activity,array));
		listView.setClickable(true);
		// Only a swipe to the right closes the dialog; other swipes leave it open.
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
				if (item!=null) {
					item.setValue(activity
							.getString(R.string.total));
					// Clearing sets arg2 to null and arg1 to -1, so no index into array remains
					// stored.
					item.arg2 = null;
					item.arg1 = -1;
				}
				cancel();
			}
		}
	};

	@Override
	public void show() {
		// Any exception from showing the dialog is swallowed, so a failed show leaves no dialog
		// instead of crashing the caller.
		try {
			super.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void cancel() {
		try {
			// The dialog is dismissed only while it is showing, and exceptions from dismiss are
			// swallowed, so calling cancel repeatedly does nothing extra.
			if (isShowing()) {
				this.dismiss();
			}
		} catch (Exception e) {
		}
	}
	class MyAdapter extends ArrayAdapter<String> {
		private LayoutInflater inflater;
		private ViewHolder holder;

		public MyAdapter(Context context, String[] groups) {
			super(context, 0, groups);
			inflater = LayoutInflater.from(context);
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
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row view gets its adapter position as its id, and a recycled row is updated to
			// its new position.
			convertView.setId(position);
			holder.name.setText(getItem(position));
			// The checkbox mirrors listView's checked flag for this position, so a recycled row
			// never keeps an old tick.
			holder.check.setChecked(listView.isItemChecked(position));
			return convertView;
		}
	}

	/**
	 * Holds a row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView photo;
		TextView name;
		CheckBox check;
	}
}
