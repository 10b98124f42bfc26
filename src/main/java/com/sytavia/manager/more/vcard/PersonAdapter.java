/*
 * Expandable list adapter for the letter sections built by ContactLoader, with sections as groups
 * and people as children, each drawn with a stock Android row. It registers itself as the list's
 * child and group click listener. Child clicks go to ContactBookListener.openCard, and group
 * clicks are swallowed so that every section stays open after expandAll.
 */
package com.sytavia.manager.more.vcard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytavia.manager.entity.vcard.BookExpandableEntity;
import com.sytavia.manager.entity.vcard.BookPersonEntity;

import java.util.List;

/**
 * People of the address book in letter sections; all sections stay open, and a person opens
 * their card.
 */
public class PersonAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {
	private AddressBookActivity activity;
	private ExpandableListView listView;
	/**
	 * One entry per letter section, in the order ContactLoader built them; the adapter holds the
	 * caller's list as given.
	 */
	private List<BookExpandableEntity> data;

	public PersonAdapter(AddressBookActivity activity, ExpandableListView listView, List<BookExpandableEntity> data) {
		this.activity = activity;
		this.listView = listView;
		this.data = data;
		// Registering here means a new adapter replaces the click listeners of any earlier one on
		// the same list.
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(this);
	}

	/**
	 * Opens every section once; onGroupClick then stops the user from folding any of them.
	 */
	public void expandAll() {
		for (int i = 0; i < data.size(); i++)
			listView.expandGroup(i);
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data.get(groupPosition).getPersonListSize();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).getPerson().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds returns false, so the list never relies on ids
		// surviving a data change.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row is reused, and only its text and background are set again.
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setText(data.get(groupPosition).getType());
		// Section headers get a light grey background to set them apart from person rows.
		convertView.setBackgroundColor(0xFFEEEEEE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		BookPersonEntity person = (BookPersonEntity) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(person.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(person.getDuty());
		return convertView;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ContactBookListener.openCard(activity, (BookPersonEntity) getChild(groupPosition, childPosition));
		// Returning true marks the click as handled.
		return true;
	}

	/** Sections do not fold, so the row positions the letter jump counts stay right. */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
