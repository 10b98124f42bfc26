/*
 * Lists saved login records and lets the user pick, delete or clear them. init shows a progress
 * bar and asks LoginRecordBll to read the records asynchronously. The handler then binds them
 * through LoginRecordAdapter and wires the tap and long-press actions. Tapping reopens
 * LoginActivity with the record's company, user and photo url. Deleting or clearing edits the list
 * the adapter shares, refreshes the view and writes the whole list back through the same bll.
 */
package com.sytavia.manager.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.LoginRecordBll;
import com.sytavia.manager.entity.LoginRecordEntity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;

import java.util.ArrayList;
import java.util.List;

public class LoginRecordActivity extends BaseActivity {

	private LoginRecordAdapter adapter;
	/**
	 * The list the adapter displays. A null load result is replaced by an empty list, so after
	 * loading it is never null.
	 */
	private List<LoginRecordEntity> data = null;
	private LoginRecordBll bll;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_record);
		// Marked as not logged in, the same as LoginActivity.
		isLogined=false;
		init();
	}
	
	private void init(){
		MyHandler handler = new MyHandler(this) {
			@Override
			protected void dealMsg(Message msg) {
				hideProgressBar();
				if(msg.obj!=null)
					data = (List<LoginRecordEntity>) msg.obj;
				else 
					data = new ArrayList<LoginRecordEntity>();
				// The toolbar image button is shown only when at least one record exists.
				if(data.size()>0)
					findViewById(R.id.toolbar_btn_img).setVisibility(View.VISIBLE);
				ListView listview = (ListView)findViewById(android.R.id.list);
				adapter = new LoginRecordAdapter(_this, data);
				listview.setEmptyView(findViewById(R.id.listview_empty));
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// arg2 is the tapped position, which indexes data directly because the
						// adapter shows data in the same order.
						LoginRecordEntity e = data.get(arg2);
						Intent i = new Intent(_this, LoginActivity.class);
						i.putExtra("login_record", true);
						i.putExtra("corp", e.getCompanyAccount());
						i.putExtra("user", e.getUserAccount());
						i.putExtra("photourl", e.getPhotoUrl());
						startActivity(i);
						animationLeftToRight();
					}
				});
				listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,	View arg1, final int arg2, long arg3) {
						new MyAlertDialog(_this)
						.setTitle(R.string.toast)
						.setMessage(R.string.login_record_del_toast)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Removes the record at the position captured at the long press,
								// then saves the whole remaining list.
								data.remove(arg2); 
								adapter.notifyDataSetChanged();
								
								bll.asynUpdateLoginRecord(data);
							}
						})
						.setNegativeButton(R.string.abolish, null)
						.show();
						return true;
					}
				});
			}
		};
		// The handler hides the progress bar when the records arrive.
		showProgressBar();
		bll = new LoginRecordBll(_this);
		bll.asynGetLoginRecord(handler);
	}
	
	/**
	 * 标题栏清空按钮单击事件
	 */
	public void emptyClick(View v){
		new MyAlertDialog(_this)
		.setTitle(R.string.toast)
		.setMessage(R.string.login_record_empty_toast)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears the same list object the adapter holds, so the refresh shows the empty
				// view. The empty list is then saved.
				data.clear(); 
				adapter.notifyDataSetChanged();
				
				bll.asynUpdateLoginRecord(data);
			}
		})
		.setNegativeButton(R.string.abolish, null)
		.show();
	}

	
}
