/*
 * Shows the investment handbook screen: onCreate shows the loading indicator and starts
 * BookLoadThread, and the BookHandler in listener is built at field init, before that thread
 * starts.
 */
package com.sytavia.manager.main.item;

import android.os.Bundle;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.ChatListener;

/**
 * 招商手册
 *
 */
public class InviteJoinBookActivity extends MenuActivity{
	BookDataHolder bookData;//手册数据
	ChatListener listener = new BookHandler(this,this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_invite_join_book);
		showLoading();
		new BookLoadThread(this).start();
	}
	
}
