/*
 * List adapter for a contact list grouped by first letter, with a letter index and text search. A
 * row shows a letter header only on the first contact of each letter. getSections rebuilds the two
 * maps that the index methods read. The filter narrows showData using a full copy kept in
 * copyUserList. showData is the same list passed to the constructor and served by ArrayAdapter, so
 * filtering changes the caller's list in place.
 */
package com.sytavia.manager.main.chat.util;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends ArrayAdapter<ContactEntity>  implements
		SectionIndexer {
	/**
	 * When true, the next notifyDataSetChanged replaces the search baseline copyUserList with the
	 * current showData. A non-empty filter result resets it to false.
	 */
	protected boolean isUpdateAllUsers = false;
	private ViewHolder holder;
	protected Context context;
	/**
	 * Maps a section index to its first position. Only getSections fills it, so getSections must
	 * run before either index method.
	 */
	protected SparseIntArray positionOfSection;
	protected SparseIntArray sectionOfPosition;
	protected List<String> list;
	protected List<ContactEntity> copyUserList;
	protected List<ContactEntity> showData;
	protected LayoutInflater layoutInflater;
	protected MyFilter myFilter;
	private ListView listView;
	public AsyncImageLoader asyncImageLoader;
	
	public ContactAdapter(Context context, int textViewResourceId,
						  List<ContactEntity> userList) {
		super(context, textViewResourceId, userList);
		this.context = context;
		showData = userList;
		copyUserList = new ArrayList<ContactEntity>();
		// Kept as a separate copy so filtering can restore every contact after showData is
		// cleared.
		copyUserList.addAll(userList);
		layoutInflater = LayoutInflater.from(context);
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
				convertView = layoutInflater.inflate(
								R.layout.chat_contact_list, null);
				holder.header = (TextView) convertView.findViewById(R.id.chat_pick_list_header);
				holder.photo = (ImageView) convertView.findViewById(R.id.chat_pick_list_photo);
				holder.name = (TextView) convertView.findViewById(R.id.chat_pick_list_name); 
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//手动给contactsyncbaseadapter设置id，让其和findviewbyid的结果相匹配，这样就不用
		//调用内部的listview进行比较了
		convertView.setId(position);
			ContactEntity user = getItem(position);
			String header = user.getFirstLetter();
			
			// Past the first row, the header is hidden when its letter is null or matches the
			// previous row's letter; an empty letter is always hidden. For example, letters A, A,
			// B show headers on rows 0 and 2.
			if (position != 0 
					  && (header == null || header.equals(getItem(position - 1).getFirstLetter()))){
				// 同样的字母开头的用户只显示一个
				holder.header.setVisibility(View.GONE);
			} else if ("".equals(header)){
				holder.header.setVisibility(View.GONE);
			} else {
				holder.header.setVisibility(View.VISIBLE);
				holder.header.setText(header);
			}
			
			user.getId();


			holder.name.setText(user.getName());
			asyncImageLoader.loadDrawable(holder.photo, user.getHeadPicture(), R.drawable.people_default);

		return convertView;
	}

	public class ViewHolder {
		public TextView header;
		public ImageView photo;
		public TextView name;
	}

	@Override
	public int getCount() {
		// Counts showData, the filtered list, not the full copy.
		return showData.size();
	}

	@Override
	public int getPositionForSection(int section) {
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		// Rebuilds both maps on every call and groups null or empty letters under "#". For
		// example, letters A, A, B, "" give sections [A, B, #], positionOfSection {0:0, 1:2, 2:3}
		// and sectionOfPosition {0:0, 1:0, 2:1, 3:2}. Only adjacent letters merge, so each letter
		// appears once only if the list is sorted by letter.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		list = new ArrayList<String>();
		if(getCount() !=0){
			String letter = getItem(0).getFirstLetter();
			if(Util.isEmptyOrNullString(letter)){
				letter ="#";
			}
			list.add(letter); // 添加首字母
			positionOfSection.put(0, 0); // 首字母在list中位置
			sectionOfPosition.put(0, 0); // 位置所属的首字母位置
			for (int i = 1; i < count; i++) {
				letter = getItem(i).getFirstLetter();
				if(Util.isEmptyOrNullString(letter)){
					letter ="#";
				}
				System.err.println("contactadapter getsection getHeader:"+letter+" name:"+getItem(i).getName());
				int section = list.size() - 1;
				if (list.get(section) != null && !list.get(section).equals(letter)) {
					list.add(letter);
					section++;
					positionOfSection.put(section, i);
				}
				sectionOfPosition.put(i, section);
			}
			return list.toArray(new String[list.size()]);
		}else{
			String[] strs = {};
			return strs;
		}
	}

	// ---------------------search 自定义filiter ---------------------------
	@Override
	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new MyFilter();
		}
		return myFilter;
	}

	private class MyFilter extends Filter {
		@Override
		protected synchronized FilterResults performFiltering(CharSequence ch) {

			FilterResults results = new FilterResults();
			// An empty query restores the full copy.
			if (ch == null || ch.length() == 0) {
				results.values = copyUserList;
				results.count = copyUserList.size();
			} else {
				String prefixString = ch.toString();
				final int count = copyUserList.size();
				final ArrayList<ContactEntity> newValues = new ArrayList<ContactEntity>();
				for (int i = 0; i < count; i++) {
					final ContactEntity user = copyUserList.get(i);
					// Matches the query anywhere in the letter joined to the name,
					// case-sensitively. For letter "A" and name "Anna", the joined text is
					// "AAnna", so both "Ann" and "AA" match.
					String value = user.getFirstLetter() + user.getName();
					if (value.contains(prefixString)) {
						newValues.add(user);
					}
				}

				results.values = newValues;
				results.count = newValues.size();

			}
			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
			showData.clear();
			showData.addAll((List<ContactEntity>) results.values);
			// Zero matches invalidate instead of notifying. The override below then never runs, so
			// isUpdateAllUsers and copyUserList stay as they were.
			if (results.count > 0) {
				isUpdateAllUsers = false;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	public void setUpdateAllUsers(boolean isUpdateAllUsers) {
		this.isUpdateAllUsers = isUpdateAllUsers;
	}

	/**
	 * 更新数据源
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (isUpdateAllUsers) {
			copyUserList.clear();
			copyUserList.addAll(showData);
		}
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	// getView中已把position设为view的id
	protected View getViewByPosition(int pos) {
		return listView.findViewById(pos);
	}
}
