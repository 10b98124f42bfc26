/*
 * Handles taps on the name and ">" views of a department row. Both views carry the row position as
 * their tag, and that position indexes displayDepartList.
 */
package com.sytavia.manager.main.msg.chat;

import android.view.View;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.msg.MsgContactDepartEntity;

/**
 * Tap in the department list: ">" opens the sub-departments, the name shows the department's
 * persons, the "up one level" row goes back a level.
 */
public class DepartClickListener implements View.OnClickListener {
	private MsgContactActivity activity;

	public DepartClickListener(MsgContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		MsgContactDepartEntity entity = activity.displayDepartList.get(position);
		// An entry without a TypeID is the "up one level" row. It is checked first, so neither of
		// its views loads persons.
		if (entity.getTypeID() == null) {
			activity.lastPageClick(v);
		} else if (v.getId() == R.id.msg_contact_depart_open) {
			MsgContactActivity.openChildDepart(activity, position);
		} else {
			// Marks the tapped row, then loads the department's persons as request type 1, passing
			// currentTypeId as the last type.
			activity.departAdapter.selectedPosition = position;
			activity.departAdapter.notifyDataSetChanged();
			activity.loadContacts(1, entity.getTypeID(), activity.currentTypeId);
			if (activity.slidingPane != null)
				activity.slidingPane.closePane();
		}
	}
}
