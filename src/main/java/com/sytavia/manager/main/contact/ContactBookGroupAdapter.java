/*
 * Binds department and group entries to rows that show a logo, the full name (or the short name
 * when the full one is empty) and, for groups only, an action button. The activity supplies
 * textListener and btnListener. They are attached only when a row view is first inflated, and each
 * text and button view gets its row position as its id, so the listeners can look the entry up
 * through v.getId().
 */
package com.sytavia.manager.main.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.contact.GroupEntity;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

/**
 * 通讯录部门/群组列表适配器
 */

public class ContactBookGroupAdapter extends BaseAdapter {
	private Context con;
	private List<GroupEntity> data;
	// ViewHolder
	private ViewHolder holder;
	// 图片异步加载
	private AsyncImageLoader asyncImageLoader;
	private View.OnClickListener textListener;
	private View.OnClickListener btnListener;

	public ContactBookGroupAdapter(Context c, List<GroupEntity> data) {
		con = c;
		this.data = data;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the entity.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// 加载子类的layout视图
			convertView = LayoutInflater.from(con).inflate(R.layout.contact_book_group_list, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.contact_grop_list_photo);
			holder.text = (TextView) convertView.findViewById(R.id.contact_grop_list_text);
			holder.btn = (ImageView) convertView.findViewById(R.id.contact_grop_list_btn);
			convertView.setTag(holder);
			// Listeners are bound once per inflated view; recycled rows keep the listeners they
			// were inflated with.
			holder.text.setOnClickListener(textListener);
			holder.btn.setOnClickListener(btnListener);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row, text and button ids are overwritten with the position on every bind, so
		// recycled views point at their new entry.
		convertView.setId(position);
		GroupEntity e = data.get(position);
		String name;
		if (Util.isEmptyOrNullJSString(e.getFullName())) {
			name = e.getName();
		} else {
			name = e.getFullName();
		}
		holder.text.setText(name);
		holder.text.setId(position);
		holder.btn.setId(position);
		// INVISIBLE keeps the button's space in the layout for department rows.
		if (e.isDepart()) {
			holder.btn.setVisibility(View.INVISIBLE);
		} else {
			holder.btn.setVisibility(View.VISIBLE);
		}
		// The logo loads asynchronously; the default image depends on whether the entry is a
		// department or a group.
		asyncImageLoader.loadDrawable(holder.photo, e.getLogo(), e.isDepart() ? R.drawable.depart : R.drawable.group);
		return convertView;
	}

	public void setTextListener(View.OnClickListener onClickListener) {
		this.textListener = onClickListener;

	}
	public void setBtnListener(View.OnClickListener onClickListener) {
		this.btnListener = onClickListener;
		
	}

	// 内部类
	class ViewHolder {
		public ImageView photo;
		public TextView text;
		public ImageView btn;
	}

}
