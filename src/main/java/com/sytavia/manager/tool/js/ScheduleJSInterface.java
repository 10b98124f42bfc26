/*
 * Extends the feed's JavaScript bridge with schedule actions: a state menu, contact details, the
 * schedule editor and detail view, and a delete notice. Editor and detail both start for result
 * code 1204. deleteOver records the change in isUpdated and tells any attached ScheduleMapView.
 */
package com.sytavia.manager.tool.js;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.main.map.ScheduleMapView;
import com.sytavia.manager.more.customer.ContactDetailActivity;
import com.sytavia.manager.more.schedule.DetailActivity;
import com.sytavia.manager.more.schedule.edit.EditScheduleActivity;

public class ScheduleJSInterface extends WeiboJSInterface {
	
	private ScheduleMapView scheduleMapView;
	
	/**
	 * Set to true by deleteOver and never cleared in this class.
	 */
	public boolean isUpdated = false;
	
	public void setScheduleMapView(ScheduleMapView scheduleMapView) {
		this.scheduleMapView = scheduleMapView;
	}

	@JavascriptInterface
	public void ChangeScheduleState(final String scheduleId, final String callback) {
		// Bridge methods run off the UI thread, so the menu is built on it. The call is skipped
		// when the activity is gone or finishing.
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new ScheduleStateMenu(activity, scheduleId, callback).show();
				}
			});
		}
	}
	
	@JavascriptInterface
	public void showContactDetails(String contactId, String name) {
		Intent intent = new Intent(activity, ContactDetailActivity.class);
		intent.putExtra("contactId", contactId);
		intent.putExtra("name", name);
		activity.startActivity(intent);
		this.setAnimationRight();
	}
	
	@JavascriptInterface
	public void editSchedule(String id) {
		Intent intent = new Intent(activity, EditScheduleActivity.class);
		intent.putExtra("class", activity.getClass().getName());
    	intent.putExtra("id", id);
    	activity.startActivityForResult(intent, 1204);
    	this.setAnimationRight();
	}
	
	/**
	 * A schedule's detail is started for a result, as an edit is (1204), so its delete or edit
	 * reaches the list; other types open as the feed's do.
	 */
	@Override
	@JavascriptInterface
	public void stepToDetail(String id, String type) {
		if (!"schedule".equalsIgnoreCase(type)) {
			super.stepToDetail(id, type);
			return;
		}
		Intent intent = new Intent(activity, DetailActivity.class);
		intent.putExtra("class", activity.getClass().getName());
		intent.putExtra("id", id);
		activity.startActivityForResult(intent, 1204);
		this.setAnimationRight();
	}

	@JavascriptInterface
	public void deleteOver() {
		this.isUpdated = true;
		// The map view is optional; without one, only the flag is set.
		if (scheduleMapView != null) {
			scheduleMapView.notifyUpdated();
		}
	}

}
