/*
 * Lists people in the order given, grouped by first letter: a letter header is shown on the first
 * row of each run, and a divider sits between rows of the same run. As a SectionIndexer,
 * getSections builds the maps that getPositionForSection and getSectionForPosition read, so it
 * must be called before them. Tapping a row opens a ContactMenuPop for that person, found through
 * the row position stored as the view id.
 */
package com.sytavia.manager.main.contact;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.contact.BookPersonEntity;
import com.sytavia.manager.tool.custom.LineTextView;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ContactBookPersonAdapter extends ArrayAdapter<BookPersonEntity> implements SectionIndexer {
	protected ContactBookActivity activity;
	protected List<BookPersonEntity> showData;
	/**
	 * Section letters in order, built by getSections.
	 */
	protected List<String> list;
	/**
	 * Maps a section index to its first position; sectionOfPosition below maps the other way. Both
	 * are rebuilt on each getSections call.
	 */
	protected SparseIntArray positionOfSection;
	protected SparseIntArray sectionOfPosition;
	protected LayoutInflater layoutInflater;
	public AsyncImageLoader asyncImageLoader;
	private ViewHolder holder;

	public ContactBookPersonAdapter(ContactBookActivity context, int textViewResourceId, List<BookPersonEntity> showData) {
		super(context, textViewResourceId, showData);
		this.activity = context;
		this.showData = showData;
		layoutInflater = LayoutInflater.from(activity);
		// 初始化异步加载类
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return showData.size();
	}

	@Override
	public BookPersonEntity getItem(int position) {
		// A null list yields a new empty entity.
		return showData == null ? new BookPersonEntity() : showData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// 加载子类的layout视图
			convertView = layoutInflater.inflate(R.layout.contact_book_person_child_list, null);
			// 设置点击事件
			convertView.setOnClickListener(onClickListener);
			holder.view_header = (LineTextView) convertView.findViewById(R.id.contact_book_list_header);
			holder.view_img = (ImageView) convertView.findViewById(R.id.contact_book_list_img);
			holder.view_name = (TextView) convertView.findViewById(R.id.contact_book_list_name);
			holder.view_tag = (TextView) convertView.findViewById(R.id.contact_book_list_tag);
			holder.view_duty = (TextView) convertView.findViewById(R.id.contact_book_list_duty);
			holder.view_phone = (TextView) convertView.findViewById(R.id.contact_book_list_phone);
			holder.view_line = convertView.findViewById(R.id.contact_book_list_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 记录当前的位置
		convertView.setId(position);
		BookPersonEntity entity = getItem(position);
		String header = entity.getFirstLetter();
		// The header shows only at position 0 or when the letter changes from the row above; a
		// null letter on a later row hides it. Example with A, A, B: rows 0 and 2 show A and B,
		// and row 1 shows none.
		if (position != 0 && (header == null || header.equals(getItem(position - 1).getFirstLetter()))) {
			holder.view_header.setVisibility(View.GONE);
		} else {
			// An empty letter hides the header even where the letter changes; "0" shows the
			// R.string.wo text instead of the letter.
			if ("".equals(header)) {
				holder.view_header.setVisibility(View.GONE);
			} else {
				holder.view_header.setVisibility(View.VISIBLE);
				if ("0".equals(header)) {
					holder.view_header.setText(R.string.wo);
				} else {
					holder.view_header.setText(header);
				}
				// 在这里设置每行的头部
				if (position == 0) {
					holder.view_header.setTopLine(false);
				} else {
					holder.view_header.setTopLine(true);
				}
			}
		}
		// The divider shows when the next row continues the same letter, so it is hidden at the
		// end of each run and on the last row; with A, A, B only row 0 gets it.
		if (position != getCount() - 1 && (header == null || header.equals(getItem(position + 1).getFirstLetter()))) {
			holder.view_line.setVisibility(View.VISIBLE);
		} else {
			holder.view_line.setVisibility(View.GONE);
		}
		holder.view_name.setText(entity.getName());
		holder.view_tag.setText(entity.getNickName());
		// The phone falls back from the mobile number to the phone, then to a placeholder text.
		String phone = entity.getMobileNo();
		if (Util.isEmptyOrNullString(phone)) {
			phone = entity.getPhone();
		}
		if (Util.isEmptyOrNullString(phone)) {
			phone = activity.getString(R.string.msg_contact_person_phone_empty);
		}
		holder.view_phone.setText(phone);
		holder.view_duty.setText(entity.getDuty());
		asyncImageLoader.loadDrawable(holder.view_img, entity.getHeadPicture(), R.drawable.people_default);
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a missing key, so unknown sections or positions map to
		// 0.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	// 设置头部对象
	@Override
	public Object[] getSections() {
		// Rebuilt from scratch on each call, so both maps follow the current list.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		// 获取列表的长度
		int count = getCount();
		// 如果列表长度为0 直接返回一个空数组
		if (count == 0) {
			return new String[0];
		}
		// 创建一个arrayList
		list = new ArrayList<String>();
		// 获取第一个对象的header的值
		String letter = getItem(0).getFirstLetter();
		// Null or empty letters fall into a "#" section; "0" entries get no section and no
		// mapping.
		if (Util.isEmptyOrNullString(letter)) {
			letter = "#";
		}
		if (!"0".equals(letter)) {
			// 添加到字符串数组中
			list.add(letter);
			// 第一个字符从头开始
			positionOfSection.put(0, 0);
			sectionOfPosition.put(0, 0);
		}
		// 从1循环到数组total
		for (int i = 1; i < count; i++) {
			letter = getItem(i).getFirstLetter();
			if ("0".equals(letter)) {
				continue;
			}
			if (Util.isEmptyOrNullString(letter)) {
				letter = "#";
			}
			MyLog.e("contactadapter getsection getHeader:" + letter + " name:" + getItem(i).getName());
			// 位置加入到一个sparsearray
			int section = list.size() - 1;
			// section is -1 while no letter has been listed yet, for example when the first entry
			// was "0"; in that case the letter is added.
			if (section >= 0 && (list.get(section) == null || list.get(section).equals(letter))) {
				sectionOfPosition.put(i, section);
				continue;
			}
			list.add(letter);
			section++;
			positionOfSection.put(section, i);
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}


	// 内部类
	public class ViewHolder {
		private LineTextView view_header;
		private ImageView view_img;
		private TextView view_name;
		private TextView view_tag;
		private TextView view_duty;
		private TextView view_phone;
		private View view_line;
	}

	// 点击处理
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// v.getId() is the position stored in getView.
			BookPersonEntity entity = getItem(v.getId());
			if (entity != null) {
				ContactMenuPop pop = new ContactMenuPop(activity, entity);
				pop.show();
			}

		}
	};

}
