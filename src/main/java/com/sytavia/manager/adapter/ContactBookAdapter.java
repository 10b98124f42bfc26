/*
 * List adapter over an in-memory list of BookPersonEntity, with one simple_list_item_1 row per
 * person showing the name. Tapping a row sends that person to the ChatListener as what 0.
 */
package com.sytavia.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavia.manager.entity.vcard.BookPersonEntity;
import com.sytavia.manager.tool.custom.ChatListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of address-book people; a tapped person goes to the listener as what 0.
 */
public class ContactBookAdapter extends BaseAdapter {
	private ChatListener listener;
	private List<BookPersonEntity> persons = new ArrayList<BookPersonEntity>();

	public ContactBookAdapter(ChatListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		final BookPersonEntity person = persons.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(person.getName());
		// The click listener is set again on every bind, so a recycled row always reports the
		// person it now shows, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.sendMessage(0, person);
			}
		});
		return convertView;
	}
}
