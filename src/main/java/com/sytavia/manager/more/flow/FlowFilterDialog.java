/*
 * Builds a pop-up filter form for a flow list and turns its field values into a FlowFilter that is
 * handed back to FlowActivity. The constructor inflates the layout, hides the fields that do not
 * apply to the flow type or tab, and restores the last filter stored as the tag of the filter
 * CheckBox. Each field opens its own picker or date picker, which writes into the LabelValueView's
 * value, arg1 (array index) or arg2 (id). Confirming reads the fields back with getFilter and uses
 * getChecked to decide whether any condition is active. It then stores the filter on the CheckBox
 * and refreshes the activity. A right swipe closes the form.
 */
package com.sytavia.manager.more.flow;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.sytavia.manager.R;
import com.sytavia.manager.entity._enum.FlowStatus;
import com.sytavia.manager.entity._enum.FlowType;
import com.sytavia.manager.entity.flow.FlowFilter;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyDatePicker;
import com.sytavia.manager.tool.custom.MyPopDialog;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.Util;

public class FlowFilterDialog extends MyPopDialog{
	private FlowActivity activity;
	private CheckBox filter;
	/**
	 * Ordinal of a FlowType value; it decides which customer, leave and business-trip fields are
	 * shown and read.
	 */
	private int flowType;

	/**
	 * Loaded from resources; a picked entry's index is kept in arg1 of the status or draft view
	 * and later used as a FlowStatus or DraftStatus ordinal.
	 */
	private String[] approveStatusArray, draftArray;

	private LabelValueView view_dept, view_creator, view_customer,
			view_leave_time_start, view_leave_time_end, view_leave_type,
			view_busi_time_start, view_busi_time_end,
			view_create_time_start, view_create_time_end,
			view_status, view_draft;
	/**
	 * Layout id of the current tab: the create tab hides department and creator, while the approve
	 * and receive tabs hide draft and status.
	 */
	private int tabId;

	public FlowFilterDialog(FlowActivity activity,
			CheckBox filter, int flowType, int tabId) {
		super(activity);
		this.activity = activity;
		this.filter = filter;
		this.flowType = flowType;
		this.tabId = tabId;
		// Field initializers such as listener and swipTouchListener run right after super, so they
		// already exist when getView attaches them here.
		setView(getView());
		getWindow().setWindowAnimations(R.style.customer_dialog);
	}

	@Override
	protected View getView() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.flow_filter, null);
		view_dept = (LabelValueView) view
				.findViewById(R.id.flow_filter_dept);
		view_creator = (LabelValueView) view
				.findViewById(R.id.flow_filter_creator);
		view_customer = (LabelValueView) view
				.findViewById(R.id.flow_filter_customer);
		view_status = (LabelValueView) view
				.findViewById(R.id.flow_filter_status);
		view_leave_time_start = (LabelValueView) view
				.findViewById(R.id.flow_filter_leave_time_start);
		view_leave_time_end = (LabelValueView) view
				.findViewById(R.id.flow_filter_leave_time_end);
		view_leave_type = (LabelValueView) view
				.findViewById(R.id.flow_filter_leave_type);
		view_draft = (LabelValueView) view
				.findViewById(R.id.flow_filter_draft);
		view_busi_time_start = (LabelValueView) view
				.findViewById(R.id.flow_filter_busi_time_start);
		view_busi_time_end = (LabelValueView) view
				.findViewById(R.id.flow_filter_busi_time_end);
		view_create_time_start = (LabelValueView) view
				.findViewById(R.id.flow_filter_create_time_start);
		view_create_time_end = (LabelValueView) view
				.findViewById(R.id.flow_filter_create_time_end);
		View btn = view.findViewById(R.id.flow_filter_btn);
		view.findViewById(R.id.cancel).setOnClickListener(listener);
		view.findViewById(R.id.clear).setOnClickListener(listener);
		btn.setOnClickListener(listener);
		view_dept.setOnClickListener(listener);
		view_creator.setOnClickListener(listener);
		view_customer.setOnClickListener(listener);
		view_status.setOnClickListener(listener);
		view_leave_time_start.setOnClickListener(listener);
		view_leave_time_end.setOnClickListener(listener);
		view_leave_type.setOnClickListener(listener);
		view_draft.setOnClickListener(listener);
		view_busi_time_start.setOnClickListener(listener);
		view_busi_time_end.setOnClickListener(listener);
		view_create_time_start.setOnClickListener(listener);
		view_create_time_end.setOnClickListener(listener);
		
		// The fields and the confirm button also get the swipe listener, so a right swipe that
		// starts on one of them still closes the dialog.
		view_dept.setOnTouchListener(swipTouchListener);
		view_creator.setOnTouchListener(swipTouchListener);
		view_customer.setOnTouchListener(swipTouchListener);
		view_status.setOnTouchListener(swipTouchListener);
		view_leave_time_start.setOnTouchListener(swipTouchListener);
		view_leave_time_end.setOnTouchListener(swipTouchListener);
		view_leave_type.setOnTouchListener(swipTouchListener);
		view_draft.setOnTouchListener(swipTouchListener);
		view_busi_time_start.setOnTouchListener(swipTouchListener);
		view_busi_time_end.setOnTouchListener(swipTouchListener);
		view_create_time_start.setOnTouchListener(swipTouchListener);
		view_create_time_end.setOnTouchListener(swipTouchListener);
		btn.setOnTouchListener(swipTouchListener);

		// Leave flows swap the customer field for leave dates and leave type; business-trip dates
		// stay only for BusinessTrip.
		if (flowType == FlowType.Leave.ordinal()) {
			view_customer.setVisibility(View.GONE);
		} else {
			view_leave_time_start.setVisibility(View.GONE);
			view_leave_time_end.setVisibility(View.GONE);
			view_leave_type.setVisibility(View.GONE);
		}
		if (flowType != FlowType.BusinessTrip.ordinal()) {
			view_busi_time_start.setVisibility(View.GONE);
			view_busi_time_end.setVisibility(View.GONE);
		}

		if(tabId == R.id.flow_tab_create){
			view_dept.setVisibility(View.GONE);
			view_creator.setVisibility(View.GONE);
		}else if(tabId == R.id.flow_tab_approve || tabId == R.id.flow_tab_receive){
			view_draft.setVisibility(View.GONE);
			view_status.setVisibility(View.GONE);
		}
		// The arrays must be loaded before setValue, which indexes them with arg1.
		approveStatusArray = activity.getResources().getStringArray(R.array.work_flow_status);
		draftArray = activity.getResources().getStringArray(R.array.work_flow_draft);

		// The CheckBox tag holds the last applied filter; if it is absent or not a FlowFilter,
		// setValue gets null and the form starts empty.
		FlowFilter entity = null;
		if(filter.getTag() != null){
			try{
				entity = (FlowFilter)filter.getTag();
			}catch(Exception e){}
		}
		setValue(entity);
		view.setClickable(true);
		view.setOnTouchListener(swipTouchListener);
		return view;
	}
	
	/**
	 * Reads the form into a new FlowFilter, taking the customer and leave or trip fields only for
	 * the flow types that show them. Leave and business-trip both write into the same start and
	 * end date properties. Because arg1 is used as an enum ordinal, the resource arrays must list
	 * entries in the order of FlowStatus and DraftStatus.
	 */
	private FlowFilter getFilter(){
		FlowFilter e = new FlowFilter();
		if (flowType != FlowType.Leave.ordinal()) {
			e.setCustomerId(view_customer.arg2);
			e.setCustomerName(view_customer.getValue());
		}
		e.setCreateDate_Start(view_create_time_start.getValueNotNull());
		e.setCreateDate_End(view_create_time_end.getValueNotNull());
		e.setDepartmentId(view_dept.arg2);
		e.setDepartmentName(view_dept.getValue());
		e.setCreatorId(view_creator.arg2);
		e.setCreatorName(view_creator.getValue());
		e.setIsDraft(FlowFilter.DraftStatus.values()[view_draft.arg1]);
		e.setBillStateType(FlowStatus.values()[view_status.arg1]);
		if (flowType == FlowType.Leave.ordinal()) {
			e.setStartDate(view_leave_time_start.getValueNotNull());
			e.setEndDate(view_leave_time_end.getValueNotNull());
			e.setLeaveTypeId(view_leave_type.arg2);
			e.setLeaveTypeName(view_leave_type.getValue());
		}
		if (flowType == FlowType.BusinessTrip.ordinal()) {
			e.setStartDate(view_busi_time_start.getValueNotNull());
			e.setEndDate(view_busi_time_end.getValueNotNull());
		}
		return e;
	}

	/**
	 * Passes the filter to FlowActivity, where null stands for no active filter.
	 */
	protected void refresh(FlowFilter e) {
		activity.refresh(e);
	}

	/**
	 * Shared by the form and its fields; a right swipe closes the dialog and a left swipe is
	 * ignored.
	 */
	private SwipTouchListener swipTouchListener = new SwipTouchListener(new SwipTouchListener.SwipListener() {
		@Override
		public void swip(boolean isSwipToRight) {
			if(isSwipToRight){
				cancel();
			}
		}
	});

	
	/**
	 * Sets the CheckBox from getChecked first, then replaces a null filter with an empty one so
	 * every field is reset. A null draft or status falls back to index 0 of its array.
	 */
	private void setValue(FlowFilter e){
		filter.setChecked(getChecked(e, tabId, flowType));
		if(e == null){
			e = new FlowFilter();
		}
		if (flowType != FlowType.Leave.ordinal()) {
			setValue(view_customer, e.getCustomerId(), e.getCustomerName());
		}
		
		view_create_time_start.setValue(e.getCreateDate_Start());
		view_create_time_end.setValue(e.getCreateDate_End());
		setValue(view_dept, e.getDepartmentId(), e.getDepartmentName());
		setValue(view_creator, e.getCreatorId(), e.getCreatorName());
		view_draft.arg1 = (e.getIsDraft() == null ? 0 : e.getIsDraft().ordinal());
		view_draft.setValue(draftArray[view_draft.arg1]);
		view_status.arg1 = (e.getBillStateType() == null ? 0 : e.getBillStateType().ordinal());
		view_status.setValue(approveStatusArray[view_status.arg1]);
		if(flowType == FlowType.Leave.ordinal()){
			view_leave_time_start.setValue(e.getStartDate());
			view_leave_time_end.setValue(e.getEndDate());
			setValue(view_leave_type, e.getLeaveTypeId(), e.getLeaveTypeName());
		}
		if(flowType == FlowType.BusinessTrip.ordinal()){
			view_busi_time_start.setValue(e.getStartDate());
			view_busi_time_end.setValue(e.getEndDate());
		}
	}
	
	/**
	 * Shows the name and keeps the id in arg2 only when both are non-empty; otherwise both are
	 * cleared, so a half-filled id/name pair never reaches the form.
	 */
	private void setValue(LabelValueView view, String id, String name){
		if(Util.isEmptyOrNullString(id) || Util.isEmptyOrNullString(name)){
			view.setValue(null);
			view.arg2 = null;
		}else{
			view.setValue(name);
			view.arg2 = id;
		}
	}
	
	/**
	 * Returns true as soon as any condition that is visible for this tab and flow type holds;
	 * conditions hidden on the tab are ignored even when set. Id/name pairs count only when both
	 * parts are non-empty, date ranges count when either end is set, and draft or status count
	 * unless they are null or All. For example, on the create tab a filter with only a department
	 * set returns false.
	 */
	public static boolean getChecked(FlowFilter e, int tabId, int flowType){
		if(e != null){
			if (flowType != FlowType.Leave.ordinal()) {
				if (!Util.isEmptyOrNullString(e.getCustomerId()) && !Util.isEmptyOrNullString(e.getCustomerName())) {
					return true;
				}
			}
			if(!Util.isEmptyOrNullString(e.getCreateDate_Start()) || !Util.isEmptyOrNullString(e.getCreateDate_End())){
				return true;
			}
			if(tabId != R.id.flow_tab_create){
				if(!Util.isEmptyOrNullString(e.getDepartmentId()) && !Util.isEmptyOrNullString(e.getDepartmentName())){
					return true;
				}
				if(!Util.isEmptyOrNullString(e.getCreatorId()) && !Util.isEmptyOrNullString(e.getCreatorName())){
					return true;
				}
			}
			if(tabId != R.id.flow_tab_approve && tabId != R.id.flow_tab_receive){
				if(e.getIsDraft() != null && e.getIsDraft() != FlowFilter.DraftStatus.All){
					return true;
				}
				if(e.getBillStateType() != null && e.getBillStateType() != FlowStatus.All){
					return true;
				}
			}
			if (flowType == 3) {
				if(!Util.isEmptyOrNullString(e.getStartDate()) || !Util.isEmptyOrNullString(e.getEndDate())){
					return true;
				}
				if(!Util.isEmptyOrNullString(e.getLeaveTypeId()) && !Util.isEmptyOrNullString(e.getLeaveTypeName())){
					return true;
				}
			}
			if (flowType == FlowType.BusinessTrip.ordinal()) {
				if(!Util.isEmptyOrNullString(e.getStartDate()) || !Util.isEmptyOrNullString(e.getEndDate())){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Cancel only closes the dialog, while clear stores an empty FlowFilter as the tag, unchecks
	 * the box and refreshes with null. Every other view id opens the matching picker for that
	 * field.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.cancel){
				cancel();
			}else if(v.getId() == R.id.clear){
				filter.setChecked(false);
				filter.setTag(new FlowFilter());
				refresh(null);
				cancel();
			}else{
				switch (v.getId()) {
				case R.id.flow_filter_dept:
					new FlowFilterDepartDialog(activity, view_dept).show();
					break;
				case R.id.flow_filter_creator:
					new FlowFilterCreatorDialog(activity, view_creator).show();
					break;
				case R.id.flow_filter_status: 
					new FlowFilterArrayDialog(activity, view_status, approveStatusArray).show();
					break;	
				case R.id.flow_filter_customer: 
					new FlowFilterCustomerDialog(activity, view_customer).show();
					break;
				case R.id.flow_filter_leave_time_start:
					new MyDatePicker(activity, view_leave_time_start.getValueView()).show();
					break;
				case R.id.flow_filter_leave_time_end:
					new MyDatePicker(activity, view_leave_time_end.getValueView()).show();
					break;
				case R.id.flow_filter_leave_type:
					new FlowFilterLeaveTypeDialog(activity, view_leave_type).show();
					break;
				case R.id.flow_filter_draft: 
					new FlowFilterArrayDialog(activity, view_draft, draftArray).show();
					break;	
				case R.id.flow_filter_busi_time_start:
					new MyDatePicker(activity, view_busi_time_start.getValueView()).show();
					break;
				case R.id.flow_filter_busi_time_end:
					new MyDatePicker(activity, view_busi_time_end.getValueView()).show();
					break;
				case R.id.flow_filter_create_time_start:
					new MyDatePicker(activity, view_create_time_start.getValueView()).show();
					break;
				case R.id.flow_filter_create_time_end:
					new MyDatePicker(activity, view_create_time_end.getValueView()).show();
					break;
				// The filter is stored as the tag even when nothing is active, so the form reopens
				// with these values, but the activity gets null unless getChecked found an active
				// condition.
				case R.id.flow_filter_btn:
					FlowFilter e = getFilter();
					boolean is = getChecked(e, tabId, flowType);
					filter.setChecked(is);
					filter.setTag(e);
					refresh(is ? e : null);
					cancel();
					break;
				}
			}
		}
	};

	/**
	 * Exceptions thrown while showing the window are swallowed.
	 */
	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {}
	}

	/**
	 * Dismisses only while showing, and swallows any exception from the window.
	 */
	@Override
	public void cancel() {
		try {
			if(isShowing()){
				dismiss();
			}
		} catch (Exception e) {}
	}
}
