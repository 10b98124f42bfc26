/*
 * Binds a list of InterunitMapEntity records to rows that show name, address and a distance
 * prefixed by a localized label. Recycled rows are reused through a ViewHolder stored in each
 * row's tag.
 */
package com.sytavia.manager.more.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.customer.InterunitMapEntity;

import java.util.List;

public class NearByCustomerAdapter extends ArrayAdapter<InterunitMapEntity> {
	private Context con;
	private String disStr;

	public NearByCustomerAdapter(Context context, int textViewResourceId,
			List<InterunitMapEntity> objects) {
		super(context, textViewResourceId, objects);
		con = context;
		// The label is read once here with a trailing space, so each row shows label + " " +
		// distance without looking up the resource again.
		disStr = con.getString(R.string.interunit_map_dis_str) + " ";
	}

	@Override
	public InterunitMapEntity getItem(int pos) {
		InterunitMapEntity entity;
		try {
			// Any failure from the base lookup, such as an out-of-range position, yields a new
			// blank entity, so getView never gets null from here.
			entity = super.getItem(pos);
		} catch (Exception e) {
			entity = new InterunitMapEntity();
		}
		return entity;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions themselves, so an id does not stay with an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(
					R.layout.customer_interunit_map_list, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.customer_map_list_name);
			holder.address = (TextView) convertView
					.findViewById(R.id.customer_map_list_address);
			holder.distance = (TextView) convertView
					.findViewById(R.id.customer_map_list_distance);
			convertView.setTag(holder);
		} else {
			// A recycled row was inflated by the branch above, so its tag is the ViewHolder set
			// there.
			holder = (ViewHolder) convertView.getTag();
		}

		InterunitMapEntity entity = getItem(position);
		holder.name.setText(entity.getName());
		holder.address.setText(entity.getAddress());
		holder.distance.setText(disStr + entity.getDistance());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView address;
		TextView distance;
	}
}
