/*
 * Renders contacts grouped by first letter, with a header at the start of each group and a divider
 * between rows of the same group, and returns a tapped contact to the activity that opened the
 * phone book. copyUserList holds a snapshot of all contacts, while showData is the very list the
 * ArrayAdapter displays, so the filter rebuilds the visible rows by rewriting showData from the
 * snapshot. Each row view stores its position as its id, so the shared click listener can find its
 * entity.
 */
package com.sytavia.manager.main.my.set;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ContactBookEntity;
import com.sytavia.manager.tool.util.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表适配器
 *
 */
public class PhotoBookAdapter extends ArrayAdapter<ContactBookEntity> {
	protected BaseActivity activity;
	protected LayoutInflater layoutInflater;
	protected ViewHolder holder;
	protected MyFilter myFilter;

	/**
	 * Unfiltered snapshot taken in the constructor, and every filter starts from it, so an earlier
	 * search never narrows a later one.
	 */
	protected List<ContactBookEntity> copyUserList;
	/**
	 * The same list handed to ArrayAdapter, so changing it changes what getItem and getCount
	 * return.
	 */
	protected List<ContactBookEntity> showData;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				// The row's id was set to its position in getView, so this reads the entity under
				// the current filter.
				ContactBookEntity entiy = getItem(v.getId());
				// The launching intent must name the activity to return to in its "class" extra,
				// and a missing extra or unknown class throws, is only logged, and leaves the
				// screen open.
				String className = activity.getIntent().getExtras().getString("class");
				Intent intent = new Intent(activity, Class.forName(className));
				// Spaces are stripped from the number, so "555 0100" becomes "5550100".
				intent.putExtra("phone", entiy.getNumber().replaceAll(" ", ""));
				intent.putExtra("name", entiy.getName());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				activity.animationLeftToRight();
			}catch(Exception e){
				MyLog.e(e);
			}
		}
	};

	public PhotoBookAdapter(BaseActivity activity, List<ContactBookEntity> data) {
		super(activity, 0, data);
		this.activity = activity;
		this.showData = data;
		this.layoutInflater = LayoutInflater.from(activity);
		
		this.copyUserList = new ArrayList<ContactBookEntity>();
		if(data != null)
			copyUserList.addAll(data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.set_phone_book_list, null);
			holder.view_header = (TextView) convertView.findViewById(R.id.phone_book_list_header);
			holder.view_name = (TextView) convertView.findViewById(R.id.phone_book_list_name);
			holder.view_phone = (TextView) convertView.findViewById(R.id.phone_book_list_number);
			holder.view_btn = (TextView) convertView.findViewById(R.id.phone_book_list_btn);
			holder.view_item = convertView.findViewById(R.id.phone_book_list_item);
			holder.view_line = convertView.findViewById(R.id.phone_book_list_line);
			// The listener is attached once per inflated row, and recycled rows keep it and only
			// get a new id.
			holder.view_item.setClickable(true);
			holder.view_item.setOnClickListener(onClickListener);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}

		ContactBookEntity entity = getItem(position);
		String header = entity.getFirstLetter();
		
		// A header shows on the first row and wherever the letter differs from the previous row,
		// an empty letter hides it, and "0" shows a fixed string resource instead. Rows inside a
		// group hide it explicitly, because a recycled view may still have it visible.
		if(position == 0 || (header != null && !header.equals(getItem(position-1).getFirstLetter()))){
			if("".equals(header)){
				holder.view_header.setVisibility(View.GONE);
			}else{
				holder.view_header.setVisibility(View.VISIBLE);
				if("0".equals(header))
					holder.view_header.setText(R.string.wo);
				else
					holder.view_header.setText(header);
			}
		}else{
			holder.view_header.setVisibility(View.GONE);
		}
		
		// The divider is drawn only when the next row is in the same group, so the last row of the
		// list and of each group has none. For letters A, A, B, the first row gets a divider and
		// the other two do not.
		if(position != getCount()-1 && (header == null || header.equals(getItem(position+1).getFirstLetter()))){
			holder.view_line.setVisibility(View.VISIBLE);
		}else{
			holder.view_line.setVisibility(View.GONE);
		}
		
		holder.view_name.setText(entity.getName());
		holder.view_phone.setText(entity.getNumber());
		
		// Stores the position for the click listener, which stays correct because the id is
		// rewritten every time a view is bound.
		holder.view_item.setId(position);
		
		return convertView;
	}
	
	@Override
	public Filter getFilter() {
		// Created on first use and then reused, so every search goes through the same filter
		// instance.
		if (myFilter == null){
			myFilter = new MyFilter();
		}
		return myFilter;
	}

	private class MyFilter extends Filter {
		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {
			final FilterResults results = new FilterResults();
			// An empty query restores the full snapshot.
			if (prefix == null || prefix.length() == 0){
				results.values = copyUserList;
				results.count = copyUserList.size();
			}else{
				String prefixString = prefix.toString();
				int count = copyUserList.size();
				
				ArrayList<ContactBookEntity> newValues = new ArrayList<ContactBookEntity>();

				for (int i = 0; i < count; i++) {
					ContactBookEntity value = copyUserList.get(i);
					// Matches a case-sensitive substring of the number and name joined by a comma,
					// so the query "55" matches the number "5550100". A query that contains the
					// comma can match across the end of the number and the start of the name.
					String searchValue = value.getNumber()+","+value.getName();
					if(searchValue.contains(prefixString))
						newValues.add(value);
				}
				
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}
		
		@Override
		protected synchronized void publishResults(CharSequence constraint, final FilterResults results) {
			// Rewrites showData in place rather than replacing it, since the ArrayAdapter keeps
			// its own reference to that list. An empty result invalidates the list view instead of
			// only refreshing it.
			showData.clear();
			showData.addAll((List<ContactBookEntity>)results.values);
			if (results.count > 0){
				notifyDataSetChanged();
			}else{
				notifyDataSetInvalidated();
			}
		}
	}
	
	class ViewHolder{
		protected TextView view_header;
		protected TextView view_name;
		protected TextView view_phone;
		protected TextView view_btn;
		protected View view_item;
		protected View view_line;
	}

}
