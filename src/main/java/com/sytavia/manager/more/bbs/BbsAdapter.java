/*
 * Draws the forum rows for BbsActivity. Entries without a name become blank spacers of
 * item_group_blank height, and the rest become text rows from common_listview_list.
 */
package com.sytavia.manager.more.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.bbs.BbsItemEntity;

import java.util.List;

public class BbsAdapter extends ArrayAdapter<BbsItemEntity> {
	private LayoutInflater layoutInflater;
	public BbsAdapter(Context context, List<BbsItemEntity> data) {
		super(context, 0, data);
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		BbsItemEntity entity = getItem(position);
		// A return of -1 is AdapterView's ignore type, so spacers stay out of view recycling and
		// never receive a recycled text row.
		return entity.getName() == null ? -1 : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BbsItemEntity entity = getItem(position);
		
		if (entity.getName() == null) {
			if (convertView == null) {
				convertView = new View(getContext());
				convertView.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
						(int) getContext().getResources().getDimension(R.dimen.item_group_blank)));
			}
		} else {
			TextView text;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.common_listview_list, null);
				text = (TextView) convertView.findViewById(R.id.common_listview_list_text);
			}else
				text = (TextView) convertView.findViewById(R.id.common_listview_list_text);
			text.setText(entity.getName());
			// The department (8) and group (-1) rows use a fixed colour value, and all other rows
			// are reset to item_black, which a recycled row needs.
			if((entity.getType() == 8) || (entity.getType() == -1))
				text.setTextColor(-11884555);
			else
				text.setTextColor(getContext().getResources().getColor(R.color.item_black));
		}
		return convertView;
	}
}
