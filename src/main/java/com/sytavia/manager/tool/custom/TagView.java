/*
 * Manages tag choice through ChooseTagActivity, started with request code 1010; its result returns
 * through a callback registered on the BaseActivity under that code. In the first mode, the list
 * constructor keeps the tags and a TextView, and show launches the chooser with the current ids.
 * The result stores the chosen ids in tabId and writes the names into the TextView, while initTab
 * and selectTab preset a choice without the chooser. In the second mode, the JSON constructor
 * parses the tags, launches the chooser at once and passes the chosen "select" value and ext to a
 * named JavaScript function.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.TagEntity;
import com.sytavia.manager.main.common.ChooseTagActivity;
import com.sytavia.manager.tool.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TagView {
	
	private TextView textView;
	private ArrayList<TagEntity> list;
	private String tabId;
	private BaseActivity context;
	/**
	 * Sent to the chooser as "title" only when non-null.
	 */
	private String title = null; 
	
	//所有标签
	public TagView(BaseActivity context, TextView tv, List<TagEntity> list) {
		// A null TextView is replaced by an unattached one, so later setText calls have a target.
		// list must be an ArrayList or null, and null becomes an empty list.
		if(tv == null){
			tv = new TextView(context);
		}
		this.list = (ArrayList<TagEntity>)list;
		if(this.list == null){
			this.list = new ArrayList<TagEntity>();
		}
		this.context = context;
		this.textView = tv;
		
		// Registers the handler that fills tabId and the TextView when the chooser returns.
		context.addActivityResultData(1010, initOnActivityResult());
	}
	
	//设置标签 页面title.  如：选择客户、选择参与人等
	public void setTitle(String title) {
		this.title = title;
	}
	
	//javascript 打开标签窗体
	/**
	 * @param activity 调用标签窗体的父窗体
	 * @param selectListStr json类型的已选标签
	 * @param tabAllListStr json类型的所有标签
	 * @param functionName 执行的javascript函数名
	 * @param ext 参数
	 */
	public TagView(final BaseActivity activity, String selectListStr, String tabAllListStr, final String functionName, String title, final String ext){
		//所有标签信息
		if(Util.isEmptyOrNullJSString(tabAllListStr) || Util.isEmptyOrNullJSString(functionName)){
			//没有分组信息 或  页面没有执行函数名
			Util.toast(activity, R.string.no_data);
			return;
		}
		
		// A parse failure is swallowed and leaves list null. That, like an empty list, ends the
		// constructor without launching anything.
		Type type = new TypeToken<List<TagEntity>>(){}.getType();
		try {
			list = (ArrayList<TagEntity>) new Gson().fromJson(tabAllListStr, type);
		} catch (Exception e) {
		}
		if(list == null || list.size() == 0){
			return;
		}
		
		//人员分组原始选定id
		if(!Util.isEmptyOrNullJSString(selectListStr)){
			try {
				type = new TypeToken<List<TagEntity>>(){}.getType();
				List<TagEntity> selectList = new Gson().fromJson(selectListStr, type);
				StringBuilder ids = new StringBuilder();
				// Joins the selected ids with commas: [{id "3"}, {id "5"}] gives ",3,5", trimmed
				// to "3,5". A parse failure leaves tabId null, so no "ids" extra is sent.
				for(TagEntity s : selectList){
					ids.append("," + s.getId());
				}
				if(ids.length()>0){
					ids.deleteCharAt(0);
				}
				tabId = ids.toString();
			} catch (Exception e) {
			}
		}
		
		activity.addActivityResultData(1010, new BaseActivity.onActivityResult() {
			
			@Override
			public void callBack(int requestCode, int resultCode, Intent data) {
				if(resultCode == Activity.RESULT_OK && data != null && requestCode == 1010){
					// The chosen "select" extra is passed unchanged, together with ext, to
					// functionName.
					activity.runJs(functionName, data.getStringExtra("select"), ext);
				}
			}
		});
		
		Intent intent = new Intent(activity, ChooseTagActivity.class);
		intent.putExtra("class", activity.getClass().getName());
		if(tabId != null){
			intent.putExtra("ids", tabId);
		}
		intent.putExtra("data", list);
		// Asks the chooser to offer a select-all button, which show does not request.
		intent.putExtra("allSelectData", true); //显示全选按钮
		if(title != null){
			intent.putExtra("title", title);
		}
		activity.startActivityForResult(intent, 1010);
	}

	/**
	 * 返回 已选分组id列表
	 */
	public String getTabId() {
		return tabId;
	}
	
	private BaseActivity.onActivityResult initOnActivityResult(){
		return new BaseActivity.onActivityResult() {
			
			@Override
			public void callBack(int requestCode, int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK && data != null && requestCode==1010) {
					// Both extras replace the earlier state wholesale.
					tabId = data.getStringExtra("ids");
	    			textView.setText(data.getStringExtra("names"));
				}
			}
		};
	}
	
	/**
	 * 初始化标签
	 * @param TagIdList
	 */
	public void initTab(String[] TagIdList){
		// Maps ids to names in input order, skipping unknown ids. With tags 1→A and 2→B,
		// ["2","9","1"] gives the text "B,A" and tabId "2,1". If no id matches, tabId keeps its
		// value but the text is cleared.
		if(TagIdList == null || TagIdList.length == 0){
			return;
		}
		StringBuilder names = new StringBuilder();
		StringBuilder ids = new StringBuilder();
		String id = null;
		TagEntity tab = null;
		for (String name : TagIdList) {
			id = name;
			for(int i=0; i<list.size(); i++){
				tab = list.get(i);
				if(tab.getId() != null && tab.getId().equals(id)){
					names.append("," + tab.getName());
					ids.append("," + id);
					break;
				}
			}
		}
		
		if(names.length() != 0)
			names.deleteCharAt(0);
		if(ids.length() != 0)
			tabId = ids.deleteCharAt(0).toString();
		
		textView.setText(names.toString());
	}

	/**
	 * 打开标签选择窗体
	 */
	public void show() {
		Intent intent = new Intent(context, ChooseTagActivity.class);
		intent.putExtra("class", context.getClass().getName());
		if(tabId != null){
			intent.putExtra("ids", tabId);
		}
		intent.putExtra("data", list);
		if(title != null){
			intent.putExtra("title", title);
		}
		context.startActivityForResult(intent, 1010);
	}
	
	/**
	 * 选择某个分组
	 */
	public void selectTab(String id){
		// Picks a single tag by id; an unknown id changes nothing.
		if(list == null || id == null){
			return;
		}
		for(int i=0; i<list.size(); i++){
			if(id.equals(list.get(i).getId())){
				this.tabId = id;
				this.textView.setText(list.get(i).getName());
				break;
			}
		}
	}
}
