/*
 * Keeps a single shared WZ instance holding the state of a tabbed category screen. That state
 * covers the category list, the selected tab, the per-section indexes, the current company and
 * item ids, and the refresh flags. Activities are registered against categories by index through
 * setActivity, and menuButtonClick forwards a view click to the activity registered for
 * current_tab. The helper methods build request parameters from CorpId and the category ids, and
 * reset puts these fields back to their defaults.
 */
package com.sytavia.manager.tool.util;

import android.app.Activity;
import android.view.View;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.entity.weizhan.CategoryEntity;

import java.util.List;

public class WZ {
	/**
	 * Created eagerly, so instanse() normally returns it without entering the lock.
	 */
	private static WZ instanse = new WZ();
	private static Object _objLock = new Object();
	
	
	public List<CategoryEntity> list;
	public boolean isBackToMain;
	public int mainIndex;
	public int trendsIndex;
	public int productIndex;
	public int requireIndex;
	public int current_tab = 0;
	public boolean isDetail = false;
	
	public String CorpId;
	public String CompanyCnName;
	/**
	 * -1 marks an unset attention state, and reset restores that value.
	 */
	public int isAttention = -1;
	public boolean isAttentionChanged = false;
	public String newsId;
	public String productId;
	public String requireId;
	
	public boolean isRefreshTrends = false;
	public boolean isRefreshProduct = false;
	public boolean isRefreshRequire = false;
	
	public List<Activity> tablist;
	
	public static WZ instanse() {
	    if (instanse == null) {
	        synchronized (_objLock) {
	        	instanse = new WZ();
	        }
	    }
	    return instanse;
	}
	
	/**
	 * An index outside the list, a null list or a null entry is ignored without any effect.
	 */
	public void setActivity(BaseActivity activity,int index){
		if (list!=null && list.size()>index) {
			CategoryEntity entity=list.get(index);	
			if (entity!=null) {
				entity.setActivity(activity);
			}
		}
	}
	public void menuButtonClick(View view) {
		if (list!=null && list.size()>current_tab) {
			BaseActivity activity=(BaseActivity) list.get(current_tab).getActivity();	
			if (activity!=null) {
				activity.menuButtonClick(view);
			}
		}
	}
	
	public String getCategoryId(int index){
		// Returns null for a null list or for an index outside 0..size-1.
		return list!=null && index>=0 && index<list.size() ? list.get(index).getId():null;
	}
	public String getCurrentCategoryFlag(){
		return list==null?null:list.get(current_tab).getFlag();
	}
	public String getCorpParams() {
		return "corpId="+CorpId;
	}
	public String getCategoryParams(int index) {
		// With CorpId "c1" and category 2 having id "9", this gives "corpId=c1&cid=9". An invalid
		// index drops the cid part and gives just "corpId=c1".
		return list!=null && index>=0 && index<list.size() ? "corpId="+CorpId+"&cid="+list.get(index).getId():"corpId="+CorpId;
	}
	/**
	 * Returns the position of the first category whose id equals id. Falls back to trendsIndex
	 * when id is null, the list is null or nothing matches.
	 */
	public int getTrendsTabIndex(String id) {
		if (id!=null && list!=null) {
			for (int i = 0; i < list.size(); i++) {
				if (id.equals(list.get(i).getId())) {
					return i;
				}
			}
		}
		return trendsIndex;
	}
	
	/**
	 * tablist is not cleared here, so registered activities survive a reset.
	 */
	public static void reset() {
		if (instanse!=null) {
			instanse.list = null;
			instanse.isBackToMain = false;
			instanse.mainIndex = 0;
			instanse.trendsIndex = 0;
			instanse.productIndex = 0;
			instanse.requireIndex = 0;
			instanse.current_tab = 0;
			instanse.isDetail = false;
			
			instanse.CorpId = null;
			instanse.CompanyCnName = null;
			instanse.isAttention = -1;
			instanse.isAttentionChanged = false;
			instanse.newsId = null;
			instanse.productId = null;
			instanse.requireId = null;
			
			instanse.isRefreshTrends = false;
			instanse.isRefreshProduct = false;
			instanse.isRefreshRequire = false;
		}else {
			instanse = null;
		}
	}
	
	
}
