/*
 * Adds an invite button to each contact row of PhotoBookAdapter. getView styles the button by the
 * entity's used flag; the click listener finds the entity through the position kept as the
 * button's id, sends the invitation SMS, and on a first invite appends the contact id to record,
 * saves record through DataIO on a new thread and refreshes the list so the button switches to its
 * invite-again style.
 */
package com.sytavia.manager.main.my.set;

import android.view.View;
import android.view.ViewGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ContactBookEntity;
import com.sytavia.manager.tool.util.DataIO;
import com.sytavia.manager.tool.util.IntentAction;
import com.sytavia.manager.tool.util.MyLog;

import java.util.List;

/**
 * 通讯录数据适配器
 * 
 */
public class InviteJoinAdapter extends PhotoBookAdapter {

	private String record;
	private String shareDesc;
	
	public InviteJoinAdapter(BaseActivity context, List<ContactBookEntity> objects, String record, String shareDesc) {
		super(context, objects);
		this.shareDesc = shareDesc;
		if (record == null) record = ",";
		// Ending record with a comma keeps the ",id," format when "id," is appended, e.g. ",12"
		// becomes ",12,".
		if (!record.endsWith(","))
			record += ",";
		this.record = record;
	}
	
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		View view = super.getView(position, v, parent);
		holder = (ViewHolder) view.getTag();
		
		ContactBookEntity entity = getItem(position);
				
		if (entity.isUsed()) {
			holder.view_btn.setText(R.string.invite_join_again);
			holder.view_btn.setBackgroundResource(R.drawable.btn_gray2_selector);
		} else {
			holder.view_btn.setText(R.string.invite_join_btn);
			holder.view_btn.setBackgroundResource(R.drawable.btn_green_selector);
		}
		holder.view_btn.setOnClickListener(onClickListener);
		holder.view_btn.setId(position);
		
		holder.view_btn.setVisibility(View.VISIBLE);
		
		// Only the button takes clicks; the row itself is made non-clickable.
		holder.view_item.setClickable(false);
		holder.view_btn.setClickable(true);
		
		return view;
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				int position = v.getId();
				ContactBookEntity entity = showData.get(position);
				String phone = entity.getNumber().replaceAll(" ", "");
				new IntentAction().sendSms(activity, phone, shareDesc);
				if (!entity.isUsed()) {
					entity.setUsed(true);
					if (record.indexOf("," + entity.getContactId() + ",") == -1) {
						record += entity.getContactId() + ",";
						new Thread() {

							public void run() {
								//刷新前保存纪录
								new DataIO().setInviteRecord(record);
							};
						}.start();
					}
					notifyDataSetChanged();
				}
			} catch (Exception e) {
				MyLog.e(e);
			}
		}
	};
}
