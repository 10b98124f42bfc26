/*
 * Shows each scheme's name as a row and forwards row clicks to a listener of the
 * AdapterView.OnItemClickListener type. getView stores the row position as the view id, and the
 * single shared click listener reads it back. It passes that position as both position and id,
 * with a null parent.
 */
package com.sytavia.manager.more.checkon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.checkon.SchemeEntity;

import java.util.List;

class SchemeAdapter extends ArrayAdapter<SchemeEntity> {
	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener onItemClickListener;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				// The parent is null here, so the listener must not use it. v.getId() is the row
				// position set in getView.
				onItemClickListener.onItemClick(null, v, v.getId(), v.getId());
			}
		}
	};

	public SchemeAdapter(Context context, List<SchemeEntity> objects) {
		super(context, 0, objects);
		inflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Rows carry no holder tag, so the text view is looked up on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.checkon_scheme_list, null);
			textView = (TextView) convertView
					.findViewById(R.id.checkon_scheme_list_txt);
		} else {
			textView = (TextView) convertView
					.findViewById(R.id.checkon_scheme_list_txt);
		}
		convertView.setOnClickListener(onClickListener);
		// The id is rewritten on each bind because a recycled row may now stand for another
		// position.
		convertView.setId(position);
		SchemeEntity item = getItem(position);
		textView.setText(item.getName());
		return convertView;
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
