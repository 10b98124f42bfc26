/*
 * Full-screen popup, shown from the message screen's add button, that offers starting a one-to-one
 * chat or a group chat. Tapping the dimmed area outside pop_layout dismisses it. Each option
 * starts its activity for a result on the host activity and then dismisses, so the host's
 * onActivityResult runs when that activity returns.
 */
package com.sytavia.manager.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.chat.ContactsActivity;
import com.sytavia.manager.main.chat.StartGroupChatActivity;
import com.sytavia.manager.tool.util.AnimationUtil;

public class MessageMenuPop extends PopupWindow {
	private BaseActivity activity;

	public MessageMenuPop(BaseActivity activity) {
		super(activity);
		this.activity=activity;
		View v = getView();
		setContentView(v);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Focusable so the popup, not the activity below it, receives touches and key events while
		// it is shown.
		setFocusable(true);
		// Translucent black background that dims the screen behind the menu.
		ColorDrawable dw = new ColorDrawable(0x50000000);
		setBackgroundDrawable(dw);
	}

	private View getView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.main_msg_menu, null);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		//without this,click popmenu's layout will call parent'layout click listener.
		view.findViewById(R.id.pop_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		view.findViewById(R.id.main_msg_chat_single).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,ContactsActivity.class);
				// Started through the host activity, so the result is delivered to the host rather
				// than to this popup.
				activity.startActivityForResult(intent, 0);
				AnimationUtil.setRightToLeft();
				dismiss();
			}
		});
		view.findViewById(R.id.main_msg_chat_group).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,StartGroupChatActivity.class);
				activity.startActivityForResult(intent, 0);
				AnimationUtil.setRightToLeft();
				dismiss();
			}
		});
		return view;
	}
}
