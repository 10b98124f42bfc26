/*
 * Adapter for a category list in which the row at index is highlighted with a white background and
 * a visible line, and other rows get a gray selector. getView gives each row the view id of its
 * position, so restore and changeCategory can find rows through listView.findViewById and repaint
 * them directly. changeCategory moves the highlight to a tapped row and updates index, and restore
 * moves it back to row 0.
 */
package com.sytavia.manager.more.customer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.customer.InterunitCategoryEntity;

import java.util.List;

/**
 * 往来单位分类列表的adapter
 */
public class InterunitAdapter extends BaseAdapter {
	private Context con;
	private List<InterunitCategoryEntity> data;
	/**
	 * A single holder field reused as scratch by getView, restore and changeCategory.
	 */
	private ViewHolder holder;
	/**
	 * Position of the highlighted row, 0 until changeCategory or restore changes it; getView
	 * compares every row against it.
	 */
	public int index;
	private ListView listView;

	public InterunitAdapter(Context con, ListView listView, List<InterunitCategoryEntity> data) {
		this.con = con;
		this.data = data;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(con);
			convertView = inflater.inflate(R.layout.customer_interunit_list, null);
			holder.view = (TextView) convertView.findViewById(R.id.customer_interunit_list_text);
			holder.line = convertView.findViewById(R.id.customer_interunit_list_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows are repainted from index on every bind, so a highlight never sticks to a
		// reused view.
		if (index == position) {
			holder.view.setBackgroundColor(Color.WHITE);
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.view.setBackgroundResource(R.drawable.list_trans_gray_selector);
			holder.line.setVisibility(View.GONE);
		}
		// This id lets restore and changeCategory locate rows; only rows that currently exist in
		// the list can be found this way.
		convertView.setId(position);
		InterunitCategoryEntity item = data.get(position);
		holder.view.setText(item.getName());
		return convertView;
	}

	/**
	 * 恢复选中第一项
	 */
	public void restore() {
		// Already on row 0 means nothing to repaint. An old row that is off screen is not found
		// and is skipped, but index is still reset so getView paints correctly later.
		if (index != 0) {
			try {
				View view = listView.findViewById(index);
				if (view != null) {
					holder = (ViewHolder) view.getTag();
					holder.view.setBackgroundResource(R.drawable.list_trans_gray_selector);
					holder.line.setVisibility(View.GONE);
				}
				index = 0;
				view = listView.findViewById(index);
				if (view != null) {
					holder = (ViewHolder) view.getTag();
					holder.view.setBackgroundColor(Color.WHITE);
					holder.line.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 修改当前分类
	 * 
	 * @param view
	 * @param position
	 */
	public void changeCategory(View view, int position) {
		try {
			// Clears the old highlight first, then paints the tapped row, whose tag must be a
			// ViewHolder from getView.
			View parent = listView.findViewById(index);
			if (parent != null) {
				holder = (ViewHolder) parent.getTag();
				holder.view.setBackgroundResource(R.drawable.list_trans_gray_selector);
				holder.line.setVisibility(View.GONE);
			}
			holder = (ViewHolder) view.getTag();
			holder.view.setBackgroundColor(Color.WHITE);
			holder.line.setVisibility(View.VISIBLE);
			// Set last, so an exception in the repaint leaves index at the old position.
			index = position;
		} catch (Exception e) {
		}
	}

	// 每个组件的Holder类
	class ViewHolder {
		TextView view;
		View line;
	}
}
