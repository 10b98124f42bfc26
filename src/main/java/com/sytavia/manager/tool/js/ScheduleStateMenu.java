/*
 * Pops up a status menu for one schedule entry and reports the chosen status back to page script.
 * The constructor stores the activity, schedule id and script callback name before building the
 * view. Every button shares one click listener, which calls the callback through the activity and
 * then closes the dialog.
 */
package com.sytavia.manager.tool.js;

import android.view.LayoutInflater;
import android.view.View;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyPopDialog;

public class ScheduleStateMenu extends MyPopDialog
{
	private BaseActivity activity;
	private String scheduleId;
	private String callback;
	public ScheduleStateMenu(BaseActivity activity, String scheduleId, String callback)
	{
		super(activity);

		this.activity = activity;
		this.scheduleId = scheduleId;
		this.callback = callback;
		// Field initializers, including listener, have already run once super returns, so the
		// buttons get a non-null listener here.
		setView(getView());
		
	}
	@Override
	protected View getView() {
		View menu = LayoutInflater.from(activity).inflate(R.layout.schedule_status_menu, null);
		menu.findViewById(R.id.schedule_status_processing).setOnClickListener(listener);
		menu.findViewById(R.id.schedule_status_completed).setOnClickListener(listener);
		menu.findViewById(R.id.schedule_status_canceled).setOnClickListener(listener);
		menu.findViewById(R.id.schedule_status_close).setOnClickListener(listener);
		return menu;
	}
	private View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			// The callback receives the schedule id and a status code as strings: 0 for
			// processing, 1 for completed, 2 for canceled.
			case R.id.schedule_status_processing:
				activity.runJs(callback, scheduleId, "0");
				break;
			case R.id.schedule_status_completed:
				activity.runJs(callback, scheduleId, "1");
				break;
			case R.id.schedule_status_canceled:
				activity.runJs(callback, scheduleId, "2");
				break;
			default:
				break;
			}
			// Runs for every button, so the close button, which falls to default, only dismisses
			// the menu.
			cancel();
		}
		
	};
}
