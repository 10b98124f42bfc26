/*
 * Issues server requests for schedules, tags, daily summaries and location tracks, and opens the
 * schedule editors from an add menu. GetScheduleDetails, getCopyDefault, GetTagList and
 * getPlanTrackList run on the caller's thread, so they block it for the request, and they hand the
 * whole ResultEntity to the handler for the caller to check. GetDailyDetails starts its own thread
 * and splits the result into -1 with the error or 0 with the value. addBtnClick maps the chosen
 * menu index to an activity and a request code.
 */
package com.sytavia.manager.bll;

import android.content.Intent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.TagEntity;
import com.sytavia.manager.entity._enum.ScheduleType;
import com.sytavia.manager.entity.schedule.DailyDetailEntity;
import com.sytavia.manager.entity.schedule.LocationReportEntity;
import com.sytavia.manager.entity.schedule.ScheduleEntity;
import com.sytavia.manager.more.schedule.edit.AddLocationReportActivity;
import com.sytavia.manager.more.schedule.edit.DailySummaryActivity;
import com.sytavia.manager.more.schedule.edit.EditScheduleActivity;
import com.sytavia.manager.tool.custom.MenuPop;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleBll {

	
	/**
	 * The result is sent whether or not it holds an error; the receiver must check.
	 */
	public void GetScheduleDetails(final MyHandler handler, final int msgWhat, final String scheduleId){
		PostParams params = new PostParams();
		params.add("scheduleId",scheduleId);
		Type type = new TypeToken<ResultEntity<ScheduleEntity>>(){}.getType();
		ResultEntity<ScheduleEntity> result = WebServer.hcPostData("Common/Plan/GetScheduleDetails", params, type);
		handler.sendMessage(msgWhat, result);
	}
	
	public void getCopyDefault(final MyHandler handler, final int msgWhat){
		PostParams params = new PostParams();
		params.add("coType", "Schedule");
		params.add("fnName", "Operation");
		params.add("moduleKey", "");
		Type type = new TypeToken<ResultEntity<String>>(){}.getType();
		ResultEntity<String> result = WebServer.hcPostData("GlobalCommon/GetConfigValue",params, type);
		handler.sendMessage(msgWhat, result);
	}
	
	public void GetTagList(final MyHandler handler, final int msgWhat){
		PostParams params = new PostParams();
		Type type = new TypeToken<ResultEntity<List<TagEntity>>>(){}.getType();
		ResultEntity<List<TagEntity>> result = WebServer.hcPostData("Common/Plan/GetTagList", params, type);
		handler.sendMessage(msgWhat, result);
	}
	
	/**
	 * args is sent back as both message arguments, so the receiver can tell which request
	 * answered.
	 */
	public void GetDailyDetails(final MyHandler handler, final int msgWhat, final int args, final String dateStr){
		new Thread(){
			@Override
			public void run() {
				// A missing or unparsable date falls back to today.
				Calendar cal = Calendar.getInstance();
				if(!Util.isEmptyOrNullString(dateStr)){
					Date date = Util.getDate(dateStr);
					if(date != null){
						cal.setTime(date);
					}
				}
				int year = cal.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so 1 is added. The id pads to four, two and two
				// digits; the fifth day of the third month gives month 3, day 5, and an id ending
				// in 0305.
				int month = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DATE);
				String coObjectId =String.format("%04d%02d%02d",year, month,day); 
				PostParams params = new PostParams();
				params.add("year", year);
				params.add("month", month);
				params.add("day", day);
				params.add("coObjectId",coObjectId);
				Type type = new TypeToken<ResultEntity<DailyDetailEntity>>(){}.getType();
				ResultEntity<DailyDetailEntity> result = WebServer.hcPostData("Common/Plan/GetDailySummaryDetails", params, type);
				if(result.isError()){
					handler.sendMessage(-1, args, args, result.getError());
				}else{
					handler.sendMessage(0, args, args, result.getValue());
				}
			}
		}.start();
		
	}
	
	public void getPlanTrackList(final MyHandler handler, final String dateStr, final String employeeId){
		Calendar cal = Calendar.getInstance();
		if(!Util.isEmptyOrNullString(dateStr)){
			Date date = Util.getDate(dateStr);
			if(date != null){
				cal.setTime(date);
			}
		}
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		PostParams params = new PostParams();
		params.add("year", year);
		params.add("month", month);
		params.add("day", day);
		// When Util.isEmptyOrNullJSString accepts employeeId, the logged-in user's id is sent
		// instead.
		String empId = Util.isEmptyOrNullJSString(employeeId) ? LoginSession.getInstance().getUserId() : employeeId;
		params.addNotNull("empId", empId);
		Type type = new TypeToken<ResultEntity<List<LocationReportEntity>>>(){}.getType();
		ResultEntity<List<LocationReportEntity>> result = WebServer.hcPostData("Common/LocationReport/GetPlanTrackList",params,type);
		// What is always 0, even on error; the receiver inspects the result.
		handler.sendMessage(0,result);
	}
	
	public void addBtnClick(final BaseActivity activity,View v, final String date, final boolean hasDaily){
		new MenuPop(activity, v, R.array.schedule_add, new MenuPop.CallBack() {
			
			@Override
			public void callback(int which) {
				// Menu index 4 opens the daily summary, 3 a location report, 0 an action and 1 a
				// plan; any other index opens a pending item.
				if(which == 4){
					Intent intent = new Intent(activity,DailySummaryActivity.class);
					// The summary opens in add mode only when the day has none yet.
					intent.putExtra("isAdd",hasDaily ? false : true);
					intent.putExtra("class", activity.getClass().getName());
					if(date != null){
						intent.putExtra("date", date);
					}
					// Each editor has its own request code, so onActivityResult can tell which one
					// returned.
					activity.startActivityForResult(intent, 1205);
					AnimationUtil.setRightToLeft();
					activity.animationRightToLeft();
				}else{
					if(which == 3){
						Intent intent = new Intent(activity, AddLocationReportActivity.class);
						intent.putExtra("class", activity.getClass().getName());
						if(date != null){
							intent.putExtra("date", date);
						}
						activity.startActivityForResult(intent, 1203);
						AnimationUtil.setRightToLeft();
						activity.animationRightToLeft();
					}else{
						Intent intent = new Intent(activity, EditScheduleActivity.class);
						intent.putExtra("class", activity.getClass().getName());
						if(date != null){
							intent.putExtra("date", date);
						}
						if(which == 0){
							// The type travels as an ordinal, so the receiver must decode it with
							// the same ScheduleType order; reordering the enum changes the
							// meaning.
							intent.putExtra("type", ScheduleType.Action.ordinal());
						}else if(which == 1){
							intent.putExtra("type", ScheduleType.Plan.ordinal());
						}else{
							intent.putExtra("type", ScheduleType.Pending.ordinal());
						}
						
						activity.startActivityForResult(intent, 1202);
						AnimationUtil.setRightToLeft();
						activity.animationRightToLeft();
					}
				}
			}
		}).show();
	}
}
