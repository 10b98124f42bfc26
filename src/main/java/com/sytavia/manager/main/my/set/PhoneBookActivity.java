/*
 * Loads every phone-number row from the device contacts on a background thread and turns each into
 * a ContactBookEntity with a one-letter section header. The list then reaches the main thread
 * through a MyHandler, which builds a PhotoBookAdapter for the list view. The search bar filters
 * that adapter on every click and every text change, and tapping a row is handled by the adapter.
 */
package com.sytavia.manager.main.my.set;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ContactBookEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录页面
 *
 */
public class PhoneBookActivity extends BaseActivity{
	private SearchBar searchBar;
	private View emptyView;
	private PhotoBookAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.set_phone_book);
		
		emptyView = findViewById(R.id.listview_empty);
		
		//搜索
		searchBar = new SearchBar(_this);
		searchBar.setOnTouchListener(emptyView);
		// One listener serves both the search button and typing, and before the data has loaded
		// the adapter is null, so the search does nothing.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//过滤
				if(adapter != null){
					adapter.getFilter().filter(searchBar.getSearchValue());
				}
			}
		};

		searchBar.setSearchClickListener(listener);
		searchBar.setTextChangedListener(listener);
		
		showProgressBar();
        getData();
	}
	
	/**
	 * Runs on the main thread once the loader posts its list as msg.obj, and filtering only
	 * becomes possible after the adapter is created here.
	 */
	private MyHandler handler = new MyHandler(this) {
		@Override
		protected void dealMsg(Message msg) {
			hideProgressBar();
			ListView listview = (ListView) findViewById(android.R.id.list);
			
			adapter = new PhotoBookAdapter(_this, (List<ContactBookEntity>) msg.obj);
			listview.setEmptyView(emptyView);
			listview.setAdapter(adapter);
		}
	};

	private void getData() {
		new Thread(){
			public void run(){
				List<ContactBookEntity> data = new ArrayList<ContactBookEntity>();
				try{
					ContentResolver resolver = PhoneBookActivity.this.getContentResolver();
					//查询电话本中的号码,按sort_key排序
					Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"contact_id","display_name","data1","sort_key"}, null, null, "sort_key");
					if(cursor != null){
						while(cursor.moveToNext()){
							String number = cursor.getString(2);
							if (!TextUtils.isEmpty(number)){
								ContactBookEntity model = new ContactBookEntity();
								model.setName(cursor.getString(1));
								model.setNumber(number);
								String firstLetter = cursor.getString(3);
								// The header letter is the uppercased first character of sort_key,
								// so a sort_key of "bob" gives "B", while a missing sort_key puts
								// the row under "#".
								if(Util.isEmptyOrNullString(firstLetter))
									firstLetter = "#";
								else
									firstLetter = firstLetter.substring(0, 1).toUpperCase();
								model.setFirstLetter(firstLetter);
								data.add(model);
							}
						}
						cursor.close();
					}
				}catch(Exception e){
				}
				
				// Any failure while querying is swallowed, and whatever rows were collected,
				// possibly none, are still posted so that the progress bar gets hidden.
				handler.sendMessage(0, data);
			}
		}.start();
	}
}
