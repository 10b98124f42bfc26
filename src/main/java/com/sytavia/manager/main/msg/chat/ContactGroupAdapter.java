/*
 * Lists the groups of MsgContactActivity's group tab in a ListView, using the platform's
 * simple_list_item_1 row with the group name as its only text. The list is stored as passed and is
 * read on every call.
 */
package com.sytavia.manager.main.msg.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavia.manager.entity.msg.MsgContactGroupEntity;

import java.util.List;

/**
 * Group names of the group tab, one plain row each.
 */
public class ContactGroupAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MsgContactGroupEntity> list;

	public ContactGroupAdapter(MsgContactActivity activity, List<MsgContactGroupEntity> list) {
		inflater = LayoutInflater.from(activity);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem is never reached for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public MsgContactGroupEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated. The colour and text are set on every call, so a reused row
		// never keeps another group's name.
		if (convertView == null)
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setTextColor(0xFF000000);
		text.setText(getItem(position).getName());
		return convertView;
	}
}
