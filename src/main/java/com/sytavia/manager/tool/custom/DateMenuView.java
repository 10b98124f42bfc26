/*
 * Connects a radio group of date periods and a filter checkbox in the host activity to script
 * calls through runJs. The constructor runs init, which defaults the period to year, finds both
 * views, and sends "filterchange" with the period letter and today's date whenever the chosen
 * period changes. show must be called to wire up the filter: tapping it opens DateFilterActivity
 * with the current range under request 1201. Its result either falls back to a year filter or
 * sends "filterchange2" with the custom start and end. start, end and type are shared by the radio
 * path and the filter path.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.DateFilterActivity;
import com.sytavia.manager.tool.util.Util;

import java.util.Date;

public class DateMenuView {
	/**
	 * Constant names reach the script as strings through toString, so renaming one changes what
	 * runJs sends.
	 */
	private enum Type{
		d,w,m,q,y
	};
	private Type type;
	private BaseActivity activity;
	private RadioGroup radioGroup;
	private CheckBox filter;
	private String start;
	private String end;
	
	public DateMenuView(BaseActivity activity){
		this.activity = activity;
		init();
	}
	
	public void show(){
		if(filter!=null){
			filter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reverts the toggle that the tap itself made, so the box stays as it was
					// until a custom range comes back.
					filter.setChecked(!filter.isChecked());
					Intent intent = new Intent(activity,DateFilterActivity.class);
					if(start != null) intent.putExtra("start", start);
					if(end != null) intent.putExtra("end", end);
					intent.putExtra("class", activity.getClass().getName());
					activity.startActivityForResult(intent, 1201);
					activity.animationRightToLeft();
				}
			});
			activity.addActivityResultData(1201, new BaseActivity.onActivityResult() {
				
				@Override
				public void callBack(int requestCode, int resultCode, Intent intent) {
					if(resultCode == Activity.RESULT_OK && requestCode == 1201
							&& intent!=null){
						Bundle bundle = intent.getExtras();
						if (bundle != null) {
							start = bundle.getString("start");
							end = bundle.getString("end");
							// If either bound is empty, a year filter for today is sent, and type
							// and the radio selection are left unchanged.
							if(Util.isEmptyOrNullString(start)
									||Util.isEmptyOrNullString(end)){
								activity.runJs("filterchange", Type.y.toString(), Util.formatDate(new Date(), "yyyy-MM-dd"));
							}
							else{
								filter.setChecked(true);
								// Clearing type means the next radio choice always differs from it
								// and so always sends filterchange, even if it is the same period
								// as before.
								type = null;
								activity.runJs("filterchange2", start,end);
								// Checking the empty button reaches the listener's default branch,
								// which returns before clearing start and end, so the range is
								// offered again the next time the filter opens.
								radioGroup.check(R.id.date_menu_empty);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Checking a button here fires the listener first, which already sends filterchange because
	 * the initial type is y; the assignment that follows just matches it.
	 */
	public DateMenuView setDayAndWeek(boolean isHideDayAndWeek){
		if(isHideDayAndWeek){
			radioGroup.findViewById(R.id.date_menu_today).setVisibility(View.GONE);
			radioGroup.findViewById(R.id.date_menu_week).setVisibility(View.GONE);
			radioGroup.findViewById(R.id.date_menu_month).setBackgroundResource(R.drawable.tab_rb_right);
			radioGroup.check(R.id.date_menu_month);
			type = Type.m;
		}
		else{
			radioGroup.check(R.id.date_menu_today);
			type = Type.d;
		}
		return this;
	}
	
	private void init(){
		type = Type.y;
		radioGroup = (RadioGroup)activity.findViewById(R.id.date_menu_rg);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = ((RadioButton)radioGroup.findViewById(checkedId));
				if(rb.isChecked()){
					// Any real period choice discards the custom range.
					if(checkedId != R.id.date_menu_empty){
						start = null;
						end = null;
					}
					Type _type = Type.y;
					switch(checkedId){
					case R.id.date_menu_today:
						_type = Type.d;
						break;
					case R.id.date_menu_week:
						_type = Type.w;
						break;
					case R.id.date_menu_month:
						_type = Type.m;
						break;
					case R.id.date_menu_season:
						_type = Type.q;
						break;
					case R.id.date_menu_year:
						_type = Type.y;
						break;
					default:
						return;
					}
					
					// Sends only on an actual change of period, and then unchecks the filter,
					// since a period and a custom range are never both active.
					if(_type != type){
						type = _type;
						if(activity!=null && !activity.isFinishing())
							activity.runJs("filterchange", type.toString(), Util.formatDate(new Date(), "yyyy-MM-dd"));
						if(filter!=null) filter.setChecked(false);
					}
				}
			}
		});
		filter =((CheckBox)activity.findViewById(R.id.toolbar_btn_filter));
	}

}
