/*
 * Shows a settings screen that lists dictionary types fetched asynchronously, with an extra footer
 * row that opens a help web page. onCreate starts the fetch in getData. The handler's dealMsg runs
 * on the reply, builds the list through setListView and hides the progress bar. Tapping a type
 * opens SettingItemActivity with that type's code and name so its entries can be edited.
 */
package com.sytavia.manager.more.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.CustomerBll;
import com.sytavia.manager.entity.customer.TypeNameEntity;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.tool.custom.MyHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础设置
 */
public class SettingActivity extends BaseActivity{
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_listview);
		((TextView) findViewById(R.id.toolbar_title)).setText(R.string.setting_title);
		
		getData();
	}
		
	private void getData() {
		// The progress bar stays up until the handler's reply. hideProgressBar runs after both the
		// error and the success path.
		showProgressBar();
		MyHandler handler = new MyHandler(this) {
			@Override
			protected void dealMsg(Message msg) {
				// An error is shown, but the list is still built from whatever msg.obj holds.
				if (msg.what == -1) {
					showErrorMsg(msg);
				}
				if(msg.obj == new ArrayList<TypeNameEntity>()){
					setListView(null);
				}else{
					setListView((List<TypeNameEntity>) msg.obj);
				}
				hideProgressBar();
			}
		};	
		new CustomerBll().GetInterunitDictTypeList(handler);
	}

	private void setListView(final List<TypeNameEntity> data){
		ListView listView = (ListView)findViewById(android.R.id.list);
		final SetAdapter adapter = new SetAdapter(this, 0, data);
		// An empty header view takes list position 0, so each click position is one higher than
		// the adapter index.
		listView.addHeaderView(new View(this));
		View footview = LayoutInflater.from(_this).inflate(R.layout.customer_set_product, null);
		listView.addFooterView(footview);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.listview_empty));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long arg3) {
				// Shifts past the header. With three types, taps at 1..3 map to items 0..2. A tap
				// at 4, the footer, gives 3, which equals data.size() and opens the help page.
				int position = pos -1;
				if(position == data.size()){
					Intent intent = new Intent(_this, CommonWebViewActivity.class);
					intent.putExtra("title", getString(R.string.customer_set_product));	
					intent.putExtra("url", "page2/product/help");
					startActivity(intent);
					SettingActivity.this.animationRightToLeft();
				}else{
					TypeNameEntity entity = adapter.getItem(position);
					Intent intent = new Intent(_this, SettingItemActivity.class);
					intent.putExtra("type", entity.getType());
					intent.putExtra("name", entity.getName());
					startActivity(intent);
					SettingActivity.this.animationRightToLeft();
				}
			}
		});
		
	}
	
	/**
	 * Renders each type as a single text row from the shared list layout, and keeps the TextView
	 * itself as the row tag.
	 */
	class SetAdapter extends ArrayAdapter<TypeNameEntity> {
		private Context con;
		public SetAdapter(Context context,
				int resource, List<TypeNameEntity> objects) {
			super(context, resource, objects);
			con = context;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			TextView name;
			if(convertView == null){				
				v = LayoutInflater.from(con).inflate(R.layout.common_listview_list, null);
				name = (TextView)v.findViewById(R.id.common_listview_list_text);
				v.setTag(name);
			}else{
				v = convertView;
				name = (TextView)v.getTag();
			}
			TypeNameEntity entity = getItem(position);
			name.setText(entity.getName());
			return v;
		}
	}
}
