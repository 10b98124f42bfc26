/*
 * Builds a row of category tabs for the company held in WZ, with each category backed by an
 * activity started inside the TabHost. onCreate copies the starting tab, the detail flag and the
 * optional product, bbs and require ids from the intent into the WZ singleton. setCategoryTab then
 * fetches the category list through WeizhanCompanyBll, and its handler adds one TabHost entry and
 * one label TextView per category. Highlighting is kept by hand: the label at child index i of
 * tabBar has id i. tabOnClick and tabChange repaint the old and new labels and keep WZ.current_tab
 * in step with the TabHost.
 */
package com.sytavia.manager.more.weizhan;

import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.WeizhanCompanyBll;
import com.sytavia.manager.entity.weizhan.CategoryEntity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WZ;

import java.util.List;

public class WeizhanTabActivity extends TabActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null while no tab screen exists.
	 */
	public static WeizhanTabActivity instance = null;
	private WeizhanCompanyBll bll;
	private List<CategoryEntity> CategoryList;
	private MyProgressDialog dialog;
	public LinearLayout tabBar;
	private TextView textView_num;
	private ImageView button_menu;
	private TabHost tabHost;
	
	/**
	 * ARGB text and background colours for normal and selected labels. tabBgNorColor is passed to
	 * setBackgroundResource, where 0 removes the background.
	 */
	private final int tabTextNorColor = 0xff505050,
					  tabTextFocusColor = 0xffffffff,
					  tabBgNorColor = 0,
					  tabBgFocusColor = 0xff55acef;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.weizhan_tab);
		Bundle b = getIntent().getExtras();
		if(b != null) {
			// getInt and getBoolean return 0 and false when a key is absent, so extras without
			// "tab" open the first tab.
			WZ.instanse().current_tab = b.getInt("tab");
			WZ.instanse().isDetail = b.getBoolean("isDetail");
			
			if(b.containsKey("productId"))
				WZ.instanse().productId = b.getString("productId");
			
			if(b.containsKey("bbsId"))
				WZ.instanse().newsId = b.getString("bbsId");
			
			if(b.containsKey("requireId"))
				WZ.instanse().requireId = b.getString("requireId");
		}
		
		TextView textView_title = (TextView) findViewById(R.id.toolbar_title);
		// The title is read from WZ state, not from the intent.
		textView_title.setText(WZ.instanse().CompanyCnName);
		 
		tabBar = (LinearLayout) findViewById(R.id.weizhan_tab_bar);
		
		setCategoryTab();
	}
	
	@SuppressWarnings("unchecked")
	private void setCategoryTab() {
		// The handler closes this dialog whatever message code arrives.
		showLoadingDialog();
		MyHandler handler = new MyHandler(null) {
			@Override
			protected void dealMsg(Message msg) {
				hideLoadingDialog();
				// Message codes: -1 is a failure. 1 means there are no categories; the tab is
				// reset, and the screen closes once the dialog is confirmed. 0 carries the list in
				// msg.obj.
				if (msg.what == -1) {
					showErrorMsg(WeizhanTabActivity.this, msg);
				} else if (msg.what == 1) {
					WZ.instanse().current_tab = 0;
					new MyAlertDialog(WeizhanTabActivity.this)
				    .setTitle(R.string.toast)
				    .setMessage(R.string.weizhan_category_empty)
				    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				        	finish();
				        }

				    }).show();
				} else if (msg.what == 0) {
					if (msg.obj != null) {
						CategoryList = (List<CategoryEntity>) msg.obj;
						Bundle b = getIntent().getExtras();
						WZ.instanse().list = CategoryList;
						// A stored index past the end falls back to the first tab; for example,
						// tab 5 with 3 categories opens tab 0. addTab reads current_tab for its
						// highlight, so this clamp must run before the loop.
						if (WZ.instanse().current_tab >= CategoryList.size()) {
							WZ.instanse().current_tab = 0;
						}
						for (int i = 0; i < CategoryList.size(); i++) {
							addTab(i);
						}
						// A trends-detail intent picks the tab from categoryId through
						// WZ.getTrendsTabIndex instead of the stored index.
						if(b != null && b.getBoolean("trendsDetail")) {
							WZ.instanse().isDetail = true;
							String categoryId = b.getString("categoryId");
							tabHost.setCurrentTab(WZ.instanse().getTrendsTabIndex(categoryId));
						} else if (WZ.instanse().current_tab < CategoryList.size()) {
							tabHost.setCurrentTab(WZ.instanse().current_tab);
						}
					}
				}
				hideProgressBar();
			}
		};
		// tabHost is assigned before the request is made so that the handler can add tabs to it.
		tabHost = this.getTabHost(); 
		bll = new WeizhanCompanyBll();
		bll.getWeizhanTab(handler);
	}
	
	private void showLoadingDialog() {
		dialog = new MyProgressDialog(this, "");
		dialog.show();
	}
	
	private void hideLoadingDialog() {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
	}
	
	protected void hideProgressBar() {
		View v = findViewById(R.id.loading_view);
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}

	public void setCartNum(int num) {
		num = 0;
		if (instance == null || instance.textView_num == null) {
			return;
		}
		if(num != 0) {
			((WeizhanTabActivity)instance).textView_num.setVisibility(View.VISIBLE);
			((WeizhanTabActivity)instance).textView_num.setText(num + "");
		} else {
			((WeizhanTabActivity)instance).textView_num.setVisibility(View.GONE);
		}
	}

	public void setMenuVisible(boolean isVisible) {
		// The menu button is looked up on the first call and then cached.
		if(button_menu == null) {
			button_menu = (ImageView) findViewById(R.id.toolbar_btn_menu);
		}
		button_menu.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}
	
	private View addTab(int position) {
		CategoryEntity e = CategoryList.get(position);
		// The tab's activity receives its position as the "tabIndex" extra, and the label gets the
		// same number as its view id. The click and tabChange code relies on this to find labels
		// with getChildAt.
		Intent intent = new Intent(this, e.getCls());
		intent.putExtra("tabIndex", position);
		tabHost.addTab(tabHost.newTabSpec(e.getName()).setIndicator(e.getFlag()).setContent(intent));
		
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		textView.setId(position);
		textView.setSingleLine(true);
		textView.setText(e.getName());
		if(position == WZ.instanse().current_tab) {
			textView.setTextColor(tabTextFocusColor);
			textView.setBackgroundColor(tabBgFocusColor);
		} else {
			textView.setTextColor(tabTextNorColor);
			textView.setBackgroundResource(tabBgNorColor);
		}
		// The label width is 88 scaled by GlobalConfig.getDensity(); for example, it is 176 px at
		// density 2.
		tabBar.addView(textView, new LinearLayout.LayoutParams((int)(88 * GlobalConfig.getDensity()), LinearLayout.LayoutParams.MATCH_PARENT));
		textView.setOnClickListener(tabOnClick);
		return textView;
	}
	
	private View.OnClickListener tabOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				int oTab = tabHost.getCurrentTab();
				// Clicking the label of the current tab does nothing. Otherwise the old label,
				// found by its index in tabBar, is reset to normal before the clicked one is
				// highlighted.
				if (oTab != v.getId()) {
					TextView view;
					view = (TextView) tabBar.getChildAt(oTab);
					view.setBackgroundResource(R.drawable.tab_nor);
					view.setTextColor(tabTextNorColor);
					view.setBackgroundResource(tabBgNorColor);
					
					view = (TextView) v;
					view.setTextColor(tabTextFocusColor);
					view.setBackgroundColor(tabBgFocusColor);

					WZ.instanse().current_tab = v.getId();
					WZ.instanse().isDetail = false;

					tabHost.setCurrentTab(v.getId());
				}
			} catch (Exception e) {
			}
		}
	};
	
	public void cancelButtonClick(View v) {
		startActivity(new Intent(this, WeizhanActivity.class));
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	public void shareBtnClick(View v) {
		// If the current category has a detail activity, sharing goes to its page through
		// shareDynamic. Otherwise the company link built from CONSTANT.WZ_SHARE_URL and CorpId is
		// shared, with an 80 by 80 logo thumbnail.
		BaseActivity activity = WZ.instanse().list == null ? null
				: WZ.instanse().list.get(WZ.instanse().current_tab).getDetail();
		if(activity == null) {
			String url = String.format(CONSTANT.WZ_SHARE_URL, WZ.instanse().CorpId);
			MyLog.i("shared weizhan url: " + url);
			String imgUrl = CONSTANT.ANNEX_SERVER + "Thumbnail/WzLogoPicture?corpId="
					+ WZ.instanse().CorpId + "&w=80&h=80";
			new SharePop(this).show(url, WZ.instanse().CompanyCnName, "", imgUrl);
		} else {
			activity.runJs("shareDynamic");
		}
	}
	
	public void menuButtonClick(View v) {
		if(WZ.instanse().list != null) {
			// Categories with a tag list hand the menu to WZ. Otherwise a one-item dialog shows
			// the entry of R.array.weizhan_menu at index isAttention, so 0 and 1 pick the first or
			// second string, and -1 shows a toast instead.
			if(WZ.instanse().list.get(WZ.instanse().current_tab).hasTagList()) {
				WZ.instanse().menuButtonClick(v);
			} else {
				if(WZ.instanse().isAttention == -1) {
					Util.toast(this, R.string.weizhan_tab_menu_empty);
				} else {
					final String[] menusTotal = getResources().getStringArray(R.array.weizhan_menu);
					final String[] menus = new String[] {
							menusTotal[WZ.instanse().isAttention] };
					
					
					new MyAlertDialog(this).setItems(menus, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// When isAttention is 0 or 1, the single item equals menusTotal[0] or
							// menusTotal[1], so updateAttention receives true for 1 and false for
							// 0.
							if(menus[which].equals(menusTotal[0]) || menus[which].equals(menusTotal[1])) {
								bll.updateAttention(WeizhanTabActivity.this, WZ.instanse().isAttention == 1 ? true : false);
							}
						}
					}).show();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Custom animations pending in AnimationUtil are applied once as this screen pauses and
		// then cleared, so they are not reused on a later pause.
		if (AnimationUtil.ANIM_IN != 0 && AnimationUtil.ANIM_OUT != 0) {
			super.overridePendingTransition(AnimationUtil.ANIM_IN,
					AnimationUtil.ANIM_OUT);
			AnimationUtil.clear();
		}
		super.onPause();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {  
		super.onNewIntent(intent);
	}
	
	/**
	 * Switches tabs from code. For example, tabChange(2, true) resets the current label,
	 * highlights label 2, stores 2 and the detail flag in WZ, then selects tab 2 in the TabHost.
	 */
	public void tabChange(int toTab, boolean isDetail) {
		try {
			// An out-of-range index shows an error dialog instead of switching. A null
			// CategoryList before the fetch completes throws inside the try, and the exception is
			// ignored.
			if (toTab >= 0 && toTab < CategoryList.size()) {
				WZ.instanse().isDetail = isDetail;
				int lastTab = tabHost.getCurrentTab();
				TextView tmpView = (TextView) tabBar.getChildAt(lastTab);
				tmpView.setTextColor(tabTextNorColor);
				tmpView.setBackgroundResource(tabBgNorColor);
				
				WZ.instanse().current_tab = toTab;
				tmpView = (TextView) tabBar.getChildAt(toTab);
				tmpView.setTextColor(tabTextFocusColor);
				tmpView.setBackgroundColor(tabBgFocusColor);
				
				tabHost.setCurrentTab(toTab);
			} else {
				Util.dialog(this, "step error!");
			}
		} catch (Exception e) { }
	}
}
