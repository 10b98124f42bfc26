/*
 * Lists groups in a ListView row layout, showing each group's name, member count and logo. Rows
 * are recycled through a tag-stored ViewHolder. Out-of-range lookups in getItem return an empty
 * GroupEntity instead of failing.
 */
package com.sytavia.manager.main.chat.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.load.AsyncImageLoader;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<GroupEntity> {

	private LayoutInflater inflater;
	/**
	 * Kept as a field and reassigned on each getView call, so it is valid only during that call.
	 */
	private ViewHolder holder;
	private String numStr;
	public AsyncImageLoader asyncImageLoader;

	public GroupAdapter(Context context, int res, List<GroupEntity> groups) {
		super(context, res, groups);
		inflater = LayoutInflater.from(context);
		numStr = context.getString(R.string.chat_group_num);
		asyncImageLoader = new AsyncImageLoader();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chat_group_list, null);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.chat_group_list_photo);
			holder.name = (TextView) convertView
					.findViewById(R.id.chat_group_list_name);
			holder.num = (TextView) convertView
					.findViewById(R.id.chat_group_list_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row's view id is set to its list position.
		convertView.setId(position);

		GroupEntity e = getItem(position);
		// FullName is preferred when present, otherwise Name is used.
		holder.name.setText(e.getFullName() == null ? e.getName() : e.getFullName());
		// Uses the MemberCount field, not the size of MemberList.
		String num = String.format(numStr, e.getMemberCount());
		holder.num.setText(num);
		// The placeholder depends on the type: 0 gets the group drawable, any other value gets the
		// department drawable.
		asyncImageLoader.loadDrawable(holder.photo, e.getLogo(),(e.getGroupType()==0? R.drawable.group:R.drawable.depart));
		return convertView;
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		return count;
	}

	@Override
	public GroupEntity getItem(int position) {
		GroupEntity e;
		try {
			// Any exception from the base lookup, such as an invalid index, yields a blank
			// GroupEntity whose getters return null or zero.
			e = super.getItem(position);
		} catch (Exception ex) {
			e = new GroupEntity();
		}
		return e;
	}

	class ViewHolder {

		ImageView photo;
		TextView name, num;
	}

}
