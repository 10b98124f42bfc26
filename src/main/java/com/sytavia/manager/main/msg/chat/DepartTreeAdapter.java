/*
 * Feeds an ExpandableListView: each MsgContactExpandableEntity in the list is a group, and its
 * persons are the children. The constructor registers the adapter as the view's child-click
 * listener, so creating it is enough to make a person tap open MsgChatActivity. The list is read
 * through the held reference on every call, so a change to it shows after notifyDataSetChanged.
 * Calling expandAll afterwards opens every group.
 */
package com.sytavia.manager.main.msg.chat;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytavia.manager.entity.msg.MsgContactExpandableEntity;
import com.sytavia.manager.entity.msg.MsgContactPersonEntity;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

/**
 * Persons by department: a group row per entity type, a row per person with the name and duty.
 * A tap on a person opens the chat with him.
 */
public class DepartTreeAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {
	private MsgContactActivity activity;
	private ExpandableListView listView;
	private List<MsgContactExpandableEntity> list;
	private LayoutInflater inflater;

	public DepartTreeAdapter(MsgContactActivity activity, ExpandableListView listView, List<MsgContactExpandableEntity> list) {
		this.activity = activity;
		this.listView = listView;
		this.list = list;
		inflater = LayoutInflater.from(activity);
		// A view keeps one child-click listener, so setting another one later replaces this
		// handler.
		listView.setOnChildClickListener(this);
	}

	/**
	 * Expands groups 0 to getGroupCount()-1. Call it after notifyDataSetChanged so that new groups
	 * are covered.
	 */
	public void expandAll() {
		for (int i = 0; i < getGroupCount(); i++)
			listView.expandGroup(i);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The extras use the keys frendId, corpId and frendName, the same ones SearchPageHandler
		// sends to MsgChatActivity. Returning true marks the click as handled.
		MsgContactPersonEntity person = getChild(groupPosition, childPosition);
		Intent intent = new Intent(activity, MsgChatActivity.class);
		intent.putExtra("frendId", person.getId());
		intent.putExtra("corpId", person.getCorpId());
		intent.putExtra("frendName", person.getName());
		activity.startActivity(intent);
		activity.applyForwardTransition();
		return true;
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count comes from getPersonListSize, while getChild indexes getPerson(). The two must
		// agree for every entity.
		return list.get(groupPosition).getPersonListSize();
	}

	@Override
	public MsgContactExpandableEntity getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public MsgContactPersonEntity getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getPerson().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions, so child ids repeat across groups. hasStableIds returning false
	 * tells the view not to rely on them.
	 */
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
		if (convertView == null)
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		MsgContactExpandableEntity entity = getGroup(groupPosition);
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		text.setTextColor(0xFF000000);
		// The group label is the type followed by its person count; a type "Sales" with 3 persons
		// reads "Sales (3)".
		text.setText(entity.getType() + " (" + entity.getPersonListSize() + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		MsgContactPersonEntity person = getChild(groupPosition, childPosition);
		TextView name = (TextView) convertView.findViewById(android.R.id.text1);
		TextView duty = (TextView) convertView.findViewById(android.R.id.text2);
		name.setTextColor(0xFF000000);
		duty.setTextColor(0xFF666666);
		// The nickname is added in brackets only when it is set. Name Ann with nickname Annie
		// shows "Ann(Annie)"; with an empty or null nickname it shows just "Ann".
		name.setText(Util.isEmptyOrNullString(person.getNickName()) ? person.getName()
				: person.getName() + "(" + person.getNickName() + ")");
		duty.setText(person.getDuty());
		return convertView;
	}
}
