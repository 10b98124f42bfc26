/*
 * Shows the customer check screen and, when one of its entries is tapped, opens
 * CustomerFilterActivity with a "type" and "title" extra chosen by the tapped view's id.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;

/**
 * 往来单位检查页面
 */
public class CustomerCheckActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_check);
	}
	
	public void itemClick(View view){
		Intent intent = new Intent(_this,CustomerFilterActivity.class);
		// Only the contact entry is matched by id; every other view that reaches this handler gets
		// the "state" type and the bill title.
		if(view.getId()==R.id.customer_check_contact){
			intent.putExtra("type", "nocontact");
			intent.putExtra("title", getString(R.string.customer_check_contact));
		}else{
			intent.putExtra("type", "state");
			intent.putExtra("title", getString(R.string.customer_check_bill));
		}
		
		startActivity(intent);
		animationRightToLeft();
	}

}
