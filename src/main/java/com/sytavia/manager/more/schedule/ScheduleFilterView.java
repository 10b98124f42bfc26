/*
 * A popup filters schedules by status and type and is opened from the toolbar filter checkbox. The
 * chosen radio ids persist in statusId and typeId between popups; each popup inflates a fresh
 * layout and re-checks them. OK converts the ids to ScheduleStatus and ScheduleType strings, gives
 * the type to the optional callback and sends both to the page with runJs("filterchange"), then
 * closes the popup. The checkbox's checked state shows whether any filter other than "total" is
 * active.
 */
package com.sytavia.manager.more.schedule;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity._enum.ScheduleStatus;
import com.sytavia.manager.entity._enum.ScheduleType;
import com.sytavia.manager.tool.util.CallBackListener;

public class ScheduleFilterView {
	private CheckBox btn_fitlter;
	private boolean isHidedPending = false;
	private BaseActivity activity;
	private View bar_mode;
	private PopupWindow pop;
	private RadioGroup view_status,view_type;
	private View type_pending,status_processing,status_completed,status_canceled;
	/**
	 * These ids, not the radio groups, hold the filter once the popup has closed; "total" means no
	 * filtering.
	 */
	private int statusId = R.id.schedule_status_total;
	private int typeId = R.id.schedule_type_total;
	private CallBackListener select;
	
	public ScheduleFilterView(BaseActivity activity){
		this.activity=activity;
		btn_fitlter = (CheckBox) activity.findViewById(R.id.toolbar_btn_filter);
		bar_mode = activity.findViewById(R.id.schedule_mode_bar);
		btn_fitlter.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) ScheduleFilterView.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm.isActive()){//输入法是否打开着
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
				show();
				  
				// Overrides the toggle the click just made, so the checkbox shows whether a filter
				// is active rather than whether it was tapped.
				btn_fitlter.setChecked(statusId != R.id.schedule_status_total || typeId != R.id.schedule_type_total);
			}
		});
	}
	
	private void show(){
		// A new window and layout are made on each show, so view_status, view_type and the status
		// views always point at the latest layout.
		pop = new PopupWindow(activity);
		pop.setContentView(getView());
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		pop.setFocusable(true);
		// Full-screen and focusable, with a translucent backdrop under the panel.
		pop.setBackgroundDrawable(new ColorDrawable(0x50000000));
		
		view_status.check(statusId);
		view_type.check(typeId);
		pop.showAsDropDown(btn_fitlter);
	}
	
	private void cancel(){
		if(pop != null && pop.isShowing()){
			pop.dismiss();
		}
		pop=null;
		
		btn_fitlter.setChecked(statusId != R.id.schedule_status_total || typeId != R.id.schedule_type_total);
	}
	
	private View getView(){
		View view = LayoutInflater.from(activity).inflate(R.layout.schedule_filter, null);
		// Tapping the backdrop closes the popup without applying changes; the empty listener on
		// the panel takes its taps so they never reach the backdrop.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		View lay = view.findViewById(R.id.schedule_filter_lay);  
		lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		View button_ok= view.findViewById(R.id.schedule_filter_ok);
		button_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unless pending is hidden, choosing the pending type hides the mode bar and any
				// other type shows it.
				if(!isHidedPending){
					if(view_type.getCheckedRadioButtonId() == R.id.schedule_type_pending){
						bar_mode.setVisibility(View.GONE);
					}else{
						bar_mode.setVisibility(View.VISIBLE);
					}
				}
				refresh();
			}
		});
		View button_clear= view.findViewById(R.id.schedule_filter_clear);
		button_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearFilter(true);
			}
		});
		
		view_status = (RadioGroup) view.findViewById(R.id.schedule_status);
		view_type = (RadioGroup) view.findViewById(R.id.schedule_type);
		status_processing = view.findViewById(R.id.schedule_status_processing);
		status_completed = view.findViewById(R.id.schedule_status_completed);
		status_canceled = view.findViewById(R.id.schedule_status_canceled);
		type_pending= view.findViewById(R.id.schedule_type_pending);
		// hidePending must be called before the popup opens, because the flag is only read when
		// the layout is inflated.
		if(isHidedPending) type_pending.setVisibility(View.GONE);
		view_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing the sign-in type forces the status back to total and disables the
				// specific statuses, so sign-in never combines with a status filter.
				if(checkedId == R.id.schedule_type_signin){
					view_status.check(R.id.schedule_status_total);
					status_processing.setEnabled(false);
					status_completed.setEnabled(false);
					status_canceled.setEnabled(false);
				}else{
					status_processing.setEnabled(true);
					status_completed.setEnabled(true);
					status_canceled.setEnabled(true);
				}
			}
		});
		
		return view;
	}
	
	private void refresh(){
		// Copied from the radio groups before cancel drops the popup.
		statusId = view_status.getCheckedRadioButtonId();
		typeId = view_type.getCheckedRadioButtonId();
		 
		String status = getStatus();
		String type = getType();
		
		if(select != null)select.callBack(type);
		
		activity.runJs("filterchange",status,type);
		
		cancel();
	}
	
	public String getFilterParams(){
		// Starts with "&" so it can be appended directly to a page query string.
		return "&status="+getStatus()+"&type="+getType();
	}
	
	/**
	 * Resets to totals; when the popup is open, it syncs the radios and closes the popup;
	 * isRefresh false resets the filter without notifying the page.
	 */
	public void clearFilter(boolean isRefresh){
		statusId = R.id.schedule_status_total;
		typeId= R.id.schedule_type_total;
		if(!isHidedPending){
			bar_mode.setVisibility(View.VISIBLE);
		}
		if(pop != null && pop.isShowing()){
			view_status.check(statusId);
			view_type.check(typeId); 
			
			cancel();
		}
		
		if(isRefresh){
			String status = getStatus();
			String type = getType();
			activity.runJs("filterchange",status,type);
		}
	}
	
	/** 是否隐藏待办 */
	public void hidePending(boolean hide){
		isHidedPending = hide;
	}
	
	public void setSelect(CallBackListener select) {
		this.select = select;
	}
	
	/**
	 * Any unknown id, including -1 when nothing is checked, falls to Total.
	 */
	private String getType(){
		ScheduleType type;
		switch (typeId) {
		case R.id.schedule_type_plan:
			type = ScheduleType.Plan;
			break;
		case R.id.schedule_type_action:
			type = ScheduleType.Action;
			break;
		case R.id.schedule_type_signin:
			type = ScheduleType.SignIn;
			break;
		case R.id.schedule_type_pending:
			type = ScheduleType.Pending;
			break;
		default:
			type = ScheduleType.Total;
			break;
		}
		return type.toString();
	}
	private String getStatus(){
		ScheduleStatus status;
		switch (statusId) {
		case R.id.schedule_status_processing:
			status = ScheduleStatus.Processing;
			break;
		case R.id.schedule_status_completed:
			status = ScheduleStatus.Completed;
			break;
		case R.id.schedule_status_canceled:
			status = ScheduleStatus.Canceled;
			break;
		default:
			status = ScheduleStatus.Total;
			break;
		}
		return status.toString();
	}
}
