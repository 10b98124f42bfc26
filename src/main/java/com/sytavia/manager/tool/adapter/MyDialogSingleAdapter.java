/*
 * Feeds a ListView with one radio-button row per string in the array and keeps a single row
 * checked. All rows share one checked-change listener. It records the checked index and passes it
 * to the dialog's click listener as the "which" argument. It then unchecks the other rows it can
 * find by id in the list given to setListView. getView rebinds each row from checkedItem, so rows
 * scrolled back into view show the current choice.
 */
package com.sytavia.manager.tool.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sytavia.manager.R;

/**
 * 自定义单选AlertDialog
 */
public class MyDialogSingleAdapter extends BaseAdapter {
	private String[] array = null;
	private Context con;
	/**
	 * Row index that getView marks checked; a value outside 0 to length-1 leaves every row
	 * unchecked.
	 */
	private int checkedItem;
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
	/**
	 * Shared across getView calls, so it is only meaningful during the current call.
	 */
	private ViewHolder holder;
	private ListView listView;
	public MyDialogSingleAdapter(final AlertDialog dialog,Context context, String[] _array, int checkedItem,final DialogInterface.OnClickListener clickListener) {
		super();
		con = context;
		array = _array;
		this.checkedItem = checkedItem;
		onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					MyDialogSingleAdapter.this.checkedItem = buttonView.getId();
					// Called on every check before the siblings are cleared; clickListener must
					// not be null.
					clickListener.onClick(dialog, buttonView.getId());
					if(listView==null||array==null)return;
					for(int i=0;i<array.length;i++){
						if(i!=buttonView.getId()){
							// findViewById only finds rows currently attached to the list; other
							// rows take their state from checkedItem when they are bound again.
							RadioButton rb=(RadioButton)listView.findViewById(i);
							if(rb!=null)
								rb.setChecked(false);
						}
					}
				}
			}
		};
	}
	
	/**
	 * Until this is called, checking a row does not uncheck the others on screen.
	 */
	public void setListView(ListView listView){
		this.listView=listView;
	}

	public int getCount() {
		return array.length;
	}

	/**
	 * Returns the position, not the string at that position.
	 */
	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * checkedItem is updated on each check, so a recycled or redrawn row shows the last click.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent; the list attaches the returned view itself.
			convertView = LayoutInflater.from(con).inflate(R.layout.my_dialog_single_list, null);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.my_dialog_list_radio);
			holder.name = (TextView) convertView.findViewById(R.id.my_dialog_list_text);
			holder.radioButton.setOnCheckedChangeListener(onCheckedChangeListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The id is set to the row index; the listener is detached while binding so restoring
		// the state does not report a click.
		holder.radioButton.setId(position);
		holder.radioButton.setOnCheckedChangeListener(null);
		if(position==checkedItem)
			holder.radioButton.setChecked(true);
		else
			holder.radioButton.setChecked(false);
		holder.radioButton.setOnCheckedChangeListener(onCheckedChangeListener);
		holder.name.setText(array[position]);
		return convertView;
	}

	class ViewHolder {
		public RadioButton radioButton;
		public TextView name;
	}
}
