/*
 * Turns a list of login records into rows showing the company name, user account and login time.
 * It keeps the caller's list rather than a copy, so changes the caller makes appear after
 * notifyDataSetChanged. getView inflates a row only when no view is recycled, and caches the row's
 * text views in a ViewHolder stored as its tag.
 */
package com.sytavia.manager.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.LoginRecordEntity;

import java.util.List;

public class LoginRecordAdapter extends BaseAdapter {

	private Context con;
	private List<LoginRecordEntity> data;
	private ViewHolder holder;

	public LoginRecordAdapter(Context context,List<LoginRecordEntity> data){
		this.con = context ;
		this.data = data ;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(R.layout.login_record_list, null);
			holder.corp=(TextView)convertView.findViewById(R.id.login_record_list_corp);
			holder.user=(TextView)convertView.findViewById(R.id.login_record_list_user);
			holder.time=(TextView)convertView.findViewById(R.id.login_record_list_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Row text comes from the record at this position; the company name is shown, not the
		// company account.
		LoginRecordEntity e = data.get(position);
		holder.corp.setText(e.getCompanyName());
		holder.user.setText(e.getUserAccount());
		holder.time.setText(e.getTime());
		return convertView;
	}

	class ViewHolder {
		TextView corp;
		TextView user;
		TextView time;
	}

}
