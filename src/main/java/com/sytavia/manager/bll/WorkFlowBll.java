/*
 * Builds the workflow-type menu that the user's module rights allow, switches between the workflow
 * list screens when an entry is picked, and fetches counts and add permission on background
 * threads. Shared state ties the methods together: position indexes both typeArray and types,
 * types[0] is the combined entry, and types[1..4] line up with the four rights Activity, Fee,
 * Leave and BusinessTrip. setTypeMenu must run before showMenu, since the menu reads menus and
 * types. The network calls run on their own threads and report only through the handler's message
 * codes.
 */
package com.sytavia.manager.bll;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.flow.FlowNumEntity;
import com.sytavia.manager.more.flow.BusinesstripActivity;
import com.sytavia.manager.more.flow.FeeActivity;
import com.sytavia.manager.more.flow.FlowActivity;
import com.sytavia.manager.more.flow.LeaveActivity;
import com.sytavia.manager.more.flow.NormalActivity;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.MenuCheckPop;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.Map;

public class WorkFlowBll {
	private BaseActivity activity;
	private MyHandler handler;
	/**
	 * Index into types and typeArray of the screen currently shown; showMenu compares against it,
	 * and refreshNum and the two-argument getAddRight send it to the server.
	 */
	public int position=0;
	/**
	 * Entries actually shown: types[0] plus one entry for each granted right.
	 */
	public String[] menus;
	/**
	 * Same as menus without the combined entry, so it has one element fewer.
	 */
	public String[] addMenus;
	public String[] types;//原默认的类型
	/**
	 * Server-side type names from resources, in the same index order as types.
	 */
	private String[] typeArray;
	
	/**
	 * Leaves activity, handler and typeArray null, so only fields set later can be used.
	 */
	public WorkFlowBll(){}
	
	public WorkFlowBll(BaseActivity _activity,int _position,MyHandler _handler){
		activity=_activity;
		position=_position;
		handler=_handler;
		typeArray=activity.getResources().getStringArray(R.array.work_flow_html);
	}
	
	/**
	 * Finds position by a case-insensitive match of coObjectType in typeArray; with no match it
	 * stays 0, the combined entry.
	 */
	public WorkFlowBll(BaseActivity _activity,String coObjectType,MyHandler _handler){
		activity=_activity;
		position=0;
		handler=_handler;
		typeArray=activity.getResources().getStringArray(R.array.work_flow_html);
		for(int i=0;i<typeArray.length;i++)
			if(typeArray[i].equalsIgnoreCase(coObjectType)){
				position=i;
				break;
			}
	}
	
	public void setTypeMenu(String[] _types){
		types=_types;
		//获取模块权限
		Map<String,Boolean> rightData=ModuleEnableRightBll.rightData;
		// Without rights data no menu can be built, so the screen is closed and menus keeps its
		// earlier value.
		if(rightData==null){
			if(activity!=null && !activity.isFinishing())
				activity.finish();
		}else{
			boolean[] rights=new boolean[4];
			// containsKey guards a missing module, which then counts as not granted.
			rights[0]=rightData.containsKey("Activity") && rightData.get("Activity");
			rights[1]=rightData.containsKey("Fee") && rightData.get("Fee");
			rights[2]=rightData.containsKey("Leave") && rightData.get("Leave");
			rights[3]=rightData.containsKey("BusinessTrip") && rightData.get("BusinessTrip");
			if(rights==null || rights.length!=4)
				menus=types;
			else{
				//计算权限数量
				int rightNum=0;
				for(boolean item:rights)
					if(item)
						rightNum++;
				menus=new String[rightNum+1];
				addMenus=new String[rightNum];
				menus[0]=types[0];
				int index=0;
				// types is expected to hold five entries, so i runs 0..3 against rights. Example:
				// Activity and Leave granted gives rightNum 2, menus = {types[0], types[1],
				// types[3]} and addMenus = {types[1], types[3]}.
				for(int i=0;i<types.length-1;i++)
					if(rights[i]){
						menus[index+1]=types[i+1];
						addMenus[index]=types[i+1];
						index++;
					}
			}
		}
	}
	
	public void showMenu(ArrowButton view_title){
		new MenuCheckPop(activity, view_title, menus, new MenuCheckPop.CallBack() {
			
			@Override
			public void callback(int _which) {
				MyLog.i("showMenu:"+position);
				// position indexes types, not the filtered menus, so the comparison is made on the
				// text; picking the current screen does nothing.
				if(!menus[_which].equalsIgnoreCase(types[position])){
					Intent intent=null;
					// Matching is by string, so menus must hold exactly the strings in types for a
					// screen to be found.
					if(menus[_which].equalsIgnoreCase(types[0]))
						intent=new Intent(activity, FlowActivity.class);
					else if(menus[_which].equalsIgnoreCase(types[1]))
						intent=new Intent(activity, NormalActivity.class);
					else if(menus[_which].equalsIgnoreCase(types[2]))
						intent=new Intent(activity, FeeActivity.class);
					else if(menus[_which].equalsIgnoreCase(types[3]))
						intent=new Intent(activity, LeaveActivity.class);
					else if(menus[_which].equalsIgnoreCase(types[4]))
						intent=new Intent(activity, BusinesstripActivity.class);
					if(intent!=null){
						// An instance already in the task is brought forward rather than stacked
						// again.
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						activity.startActivity(intent);
						activity.animationRightToLeft();
					}
				}
			}
		}).show();
	}
	
	public void refreshNum(boolean could){
		// With could set, the handler gets message 2 at once and no request is made.
		if(could)
			handler.sendEmptyMessage(2);
		else
			new Thread(){
				public void run() {
					// Indexed by position: 0 asks for all bill counts, 1 to 4 for the matching
					// type's filter counts.
					String[] coObjectType={"GetAllBillCount","GetActivityFilterTypeCount","GetFeeFilterTypeCount",
							"GetLeaveFilterTypeCount","GetBusinessTripFilterTypeCount"};
					PostParams params=new PostParams();
					Type type=new TypeToken<ResultEntity<FlowNumEntity>>(){}.getType();
					String url="Common/WorkFlow/"+coObjectType[position];
					ResultEntity<FlowNumEntity> result=(ResultEntity)WebServer.hcPostData(url, params, type);
					// An error is sent as what -1 and a value as what 0; a success with a null
					// value sends nothing.
					if(result.isError())
						handler.sendMessage(-1, result.getError());
					else if(result.getValue()!=null)
						handler.sendMessage(0, result.getValue());
				};
			}.start();
	}
	
	public void getAddRight(final int errorWhat,final int what){
		// Checks the type of the screen currently shown.
		getAddRight(errorWhat,what,position);
	}
	
	/**
	 * On success the handler gets what with _position-1 twice, which is the type index that
	 * EditActivity takes, since types[0] is the combined entry.
	 */
	public void getAddRight(final int errorWhat,final int what,final int _position){
		new Thread(){
			public void run() {
				PostParams params=new PostParams();
				// The server takes the type name, not the index.
				params.add("coObjectType", typeArray[_position]);
				Type type=new TypeToken<ResultEntity<String>>(){}.getType();
				String url="Common/WorkFlow/ValidateAllowUseCount";
				ResultEntity<String> result=(ResultEntity)WebServer.hcPostData(url, params, type);
				if(result.isError())
					handler.sendMessage(errorWhat, result.getError());
				else
					handler.sendMessage(what, _position-1, _position-1);
			};
		}.start();
	}
}
