/*
 * Binds one level of departments to the side ListView. getView wires each row's name and ">" views
 * to the single listener given through setDepartClickListener. That listener must be set before
 * rows are drawn, or taps do nothing. The click listener writes selectedPosition and calls
 * notifyDataSetChanged to move the mark.
 */
package com.sytavia.manager.main.msg.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.msg.MsgContactDepartEntity;

import java.util.List;

/**
 * Departments of one level (msg_contact_depart_list): the name, and ">" when it has
 * sub-departments. The selected row is marked. Taps on the name or ">" go to the depart click
 * listener, with the row position as the view's tag.
 */
public class DepartGroupAdapter extends BaseAdapter {
	/**
	 * Index of the marked row. It starts at 0, the first row.
	 */
	public int selectedPosition = 0;
	private ListView listView;
	private List<MsgContactDepartEntity> list;
	/**
	 * Shared by all rows; the view's tag, not the listener, tells which row was tapped.
	 */
	private View.OnClickListener departClickListener;

	public DepartGroupAdapter(ListView listView, MsgContactActivity activity, List<MsgContactDepartEntity> list) {
		this.listView = listView;
		this.list = list;
	}

	public void setDepartClickListener(View.OnClickListener listener) {
		departClickListener = listener;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MsgContactDepartEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(listView.getContext()).inflate(R.layout.msg_contact_depart_list, parent, false);
		MsgContactDepartEntity entity = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.msg_contact_depart_name);
		View open = convertView.findViewById(R.id.msg_contact_depart_open);
		name.setText(entity.getName());
		// INVISIBLE rather than GONE keeps the ">" space reserved whether or not the department
		// has sub-departments.
		open.setVisibility(entity.isHasChildren() ? View.VISIBLE : View.INVISIBLE);
		// The mark needs both the selected index and a TypeID, so the up-one-level row is never
		// marked, even at position 0. Every other row is set fully transparent, so a reused view
		// loses an old mark.
		convertView.setBackgroundColor(position == selectedPosition && entity.getTypeID() != null ? 0xFFDDE8F5 : 0x00000000);
		// Tags are reset on each bind because a recycled view may last have shown another
		// position.
		name.setTag(Integer.valueOf(position));
		open.setTag(Integer.valueOf(position));
		name.setOnClickListener(departClickListener);
		open.setOnClickListener(departClickListener);
		return convertView;
	}
}
