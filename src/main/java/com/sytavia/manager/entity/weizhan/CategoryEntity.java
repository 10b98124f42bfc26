/*
 * Extends the base category (id, flag, name) with two things: the tab page class chosen from its
 * flag, and the activity instance that shows that tab. setCls(int) maps the flag to one of eight
 * tab activity classes. For four of the flags it also writes the tab position into the shared WZ
 * singleton, and getCls then returns the class to open. Once the page exists, setActivity stores
 * it, and getDetail returns it only while that page holds a nonzero status.
 */
package com.sytavia.manager.entity.weizhan;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.more.weizhan.tab.CompanyContactActivity;
import com.sytavia.manager.more.weizhan.tab.CompanyCustomActivity;
import com.sytavia.manager.more.weizhan.tab.CompanyIntroActivity;
import com.sytavia.manager.more.weizhan.tab.CompanyMainActivity;
import com.sytavia.manager.more.weizhan.tab.CompanyRequireActivity;
import com.sytavia.manager.more.weizhan.tab.CompanyShopActivity;
import com.sytavia.manager.more.weizhan.tab.CompanyTrendsActivity;
import com.sytavia.manager.more.weizhan.tab.LeaveWordsActivity;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WZ;

/**
 * 分类实体
 */
public class CategoryEntity extends CategorBaseEntity {
	
	public CategoryEntity(){}
	
	/**
	 * Copies the id, flag and name from another base entity; cls and activity stay null until they
	 * are set.
	 */
	public CategoryEntity(CategorBaseEntity e){
		setId(e.getId());
		setFlag(e.getFlag());
		setName(e.getName());
		setId(e.getId());
	}
	
	public boolean hasTagList(){
		// Flag checks use case-sensitive equals. An empty or null flag, "CompanyNews" or
		// "Products" gives true; "Contact" gives false.
		if (Util.isEmptyOrNullString(getFlag()) ||
				"CompanyNews".equals(getFlag()) ||
				"Products".equals(getFlag())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the stored activity, or null when it has no nonzero status to report.
	 */
	public BaseActivity getDetail(){
		int status = 0;
		// Only the shop, requirement, trends and custom pages expose a status field. Any other
		// activity type leaves status at 0, and so does a null activity, because instanceof is
		// false for null.
		try {
			if (activity instanceof CompanyShopActivity)
				status = ((CompanyShopActivity) activity).status;
			if (activity instanceof CompanyRequireActivity)
				status = ((CompanyRequireActivity) activity).status;
			if (activity instanceof CompanyTrendsActivity)
				status = ((CompanyTrendsActivity) activity).status;
			if (activity instanceof CompanyCustomActivity)
				status = ((CompanyCustomActivity) activity).status;
		} catch (Exception e) {
		}
		// For example, a trends page whose status is 1 is returned, while the same page with
		// status 0 yields null.
		if (status != 0)
			return activity;
		else
			return null;
	}
	
	
	/**
	 * 根据flag选择对应的tab页面类，并记录其位置
	 * @param pos
	 */
	public void setCls(int pos) {
		// The branches are tried in order, and a flag matching none of them leaves cls as it was.
		// A null or empty flag falls to the custom page, so hasTagList and this method agree that
		// such a category is custom content.
		if (Util.isEmptyOrNullString(getFlag())) {
			cls = CompanyCustomActivity.class;
		} else if ("Home".equals(getFlag())) {
			cls = CompanyMainActivity.class;
			// Records the position so other code can find the home tab through WZ; for example,
			// pos 0 sets mainIndex to 0.
			WZ.instanse().mainIndex = pos;
		} else if ("CompanyResume".equals(getFlag())) {
			cls = CompanyIntroActivity.class;
		} else if ("Contact".equals(getFlag())) {
			cls = CompanyContactActivity.class;
		} else if ("Products".equals(getFlag())) {
			cls = CompanyShopActivity.class;
			// Only home, products, news and requirement flags store their position; the other
			// pages are selected without touching WZ.
			WZ.instanse().productIndex = pos;
		} else if ("CompanyNews".equals(getFlag())) {
			cls = CompanyTrendsActivity.class;
			WZ.instanse().trendsIndex = pos;
		} else if ("MessageBook".equals(getFlag())) {
			cls = LeaveWordsActivity.class;
		} else if ("Requirement".equals(getFlag())) {
			cls = CompanyRequireActivity.class;
			WZ.instanse().requireIndex = pos;
		}
	}
	
	/**
	 * Stays null until one of the two setCls overloads runs.
	 */
	private Class cls;
	public Class getCls() {
		return cls;
	}
	/**
	 * Sets the class directly, with no flag lookup and no WZ index update.
	 */
	public void setCls(Class cls) {
		this.cls = cls;
	}

	/**
	 * The page instance that getDetail inspects; the caller sets it after creating the page.
	 */
	private BaseActivity activity;
	public BaseActivity getActivity() {
		return activity;
	}
	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}
}
