/*
 * Lists connection status titles in a native list and opens CustomerFilterActivity with the tapped
 * title and its days value. Titles come from one string-array resource and days values from
 * another, paired by index, so the days array needs at least as many entries as the titles array.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionActivity extends BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		TextView view_title = ((TextView)findViewById(R.id.toolbar_title));
		view_title.setText(R.string.customer_connection);
		hideProgressBar();
		getData();
	}
	
	private void getData(){
		List<Map<String,String>> data = new ArrayList<Map<String,String>>();
		String[] daysArray = getResources().getStringArray(R.array.customer_days_value);
		String[] daysTitles = getResources().getStringArray(R.array.customer_connection_status);
		Map<String,String> map;
		// The loop is bounded by the titles, so any extra days values are ignored.
		for(int i = 0; i < daysTitles.length;i++){
			map = new HashMap<String,String>();
			map.put("title", daysTitles[i]);
			map.put("days", daysArray[i]);
			data.add(map);
		}
		setListView(data);
	}
	private void setListView(final List<Map<String,String>> data){
		ListView listView = (ListView) findViewById(android.R.id.list);
		// An empty header view takes list position 0 and shifts every data row down by one.
		listView.addHeaderView(new View(this));
        listView.setAdapter(new SimpleAdapter(this, 
        		data,
        		R.layout.common_listview_list,
        		new String[]{"title"},
        		new int[]{R.id.common_listview_list_text}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, tapping the second title gives position 2, which becomes dataId 1.
				int dataId=position-1;
				Intent intent = new Intent(_this,CustomerFilterActivity.class);
				intent.putExtra("title",  data.get(dataId).get("title"));
				// The days value goes on as an intent extra for CustomerFilterActivity, paired
				// with the tapped title.
				intent.putExtra("days",  data.get(dataId).get("days"));
				startActivity(intent);
				animationRightToLeft();
			}
        	
        });
	}
}
