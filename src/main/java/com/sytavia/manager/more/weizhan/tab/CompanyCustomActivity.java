/*
 * Shows a page list in a web view beside a header list. The headers are fetched with
 * WeizhanCompanyBll into tabList. When headers exist, MyOnGestureListener and AsynMove slide the
 * web view pane to reveal them. Picking a header slides the pane back and calls the page's
 * filterchange with CorpId and the header id. status holds the list (0) or detail (1) state. The
 * page's JavaScript posts handler messages 0 and 1, which dealExtMessage turns into loading a
 * detail or going back. The key, touch and menu handlers all branch on status.
 */
package com.sytavia.manager.more.weizhan.tab;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.WeizhanCompanyBll;
import com.sytavia.manager.entity.weizhan.TabEntity;
import com.sytavia.manager.more.weizhan.WeizhanActivity;
import com.sytavia.manager.more.weizhan.WeizhanTabActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyOnGestureListener;
import com.sytavia.manager.tool.js.WeizhanJSInterface;
import com.sytavia.manager.tool.util.AsynMove;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.WZ;

import java.util.List;

public class CompanyCustomActivity extends BaseActivity {

	/**
	 * This is the banner height reported by the page. Touches above height times density never
	 * reach the gesture listener.
	 */
	public int height;
	private LinearLayout lay_right;
	private int move_width;
	private ListView listView;
	public int status = 0;// 0-list,1-detail
	private MyOnGestureListener myOnGestureListener;
	private String detailId = "";
	private List<TabEntity> tabList;// 表头数据
	private int position = 0;
	private String[] menus;//菜单数据
	private String[] menusTotal;
	private int tabIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_trends);
		tabIndex = this.getIntent().getExtras().getInt("tabIndex");
		WZ.instanse().setActivity(this, tabIndex);
		getTabList();
		setWebView();
	}
	

	// 获取表头数据
	private void getTabList() {
		MyHandler h = new MyHandler(this) {
			@Override
			protected void dealMsg(Message msg) {
				// -1 shows the error. 0 with a list builds the header list. A null list leaves the
				// headers unbuilt and sliding is never set up.
				if (msg.what == -1) {
					showErrorMsg(msg);
				} else if (msg.what == 0) {
					if (msg.obj != null) {
						tabList = (List<TabEntity>) msg.obj;
						setListViev();
					}
				}
			}
		};
		WeizhanCompanyBll bll = new WeizhanCompanyBll();
		bll.getBbsTabList(h, WZ.instanse().getCategoryId(tabIndex));
	}


	// 配置表头列表
	private void setListViev() {
		// An empty list creates no gesture listener, so the pane cannot slide and the touch
		// handler does nothing.
		if (tabList.size() == 0) {
			setOnTouch(false);
			return;
		} else {
			setOnTouch(true);
		}
		listView = (ListView) findViewById(R.id.company_trends_list);
		// 设置自定义列表Adapter
		final TabListAdapter adapter = new TabListAdapter(this, tabList, 0);
		listView.setAdapter(adapter);

		// 为ListView项设置事件监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 将上一次点击的背景设为默认色，文字设置为默认色
				TextView v = (TextView) listView.findViewById(position);
				v.setTextColor(Color.WHITE);
				v.setBackgroundColor(Color.parseColor("#5f5f5f"));
				// 设置当前点击背景色，文字颜色
				v = (TextView) arg1;
				v.setTextColor(getResources()
						.getColor(R.color.wz_tab_select));
				v.setBackgroundColor(Color.parseColor("#7a7a7a"));
				// 设置点击索引号
				adapter.index = arg2;
				position = arg2;
				// Slides the pane by the same width the gesture listener uses, then tells the page
				// to filter by the newly selected header's id.
				new AsynMove(lay_right, move_width)
						.execute(-50);

				runJs("filterchange",
						WZ.instanse().CorpId,
						tabList.get(position).getId());
			}
		});
	}

	private void setWebView() {
		super.setWebView("page2/weizhan/page", new JavaScriptInterface(), WZ
				.instanse().getCategoryParams(tabIndex));
		setLoadingBgWhite();
	}

	@Override
	public void menuButtonClick(View v) {
		if (WZ.instanse().list == null) {
			// 列表没有数据，不支持菜单弹出
			return;
		}
		if(menusTotal==null){
			menusTotal = getResources().getStringArray(R.array.weizhan_menu);
		}
		StringBuilder menuStr = new StringBuilder();
		// isAttention, when 0 or 1, picks the follow entry, and status + 2 picks entry 2 or 3.
		// Example: isAttention 1 and status 0 build ",menusTotal[1],menusTotal[2]". Dropping the
		// first comma leaves two items.
		if (WZ.instanse().isAttention != -1) {
			// 非“我”的微站，显示关注/取消关注
			menuStr.append("," + menusTotal[WZ.instanse().isAttention]);
		}
		menuStr.append("," + menusTotal[status + 2]);
		menuStr.deleteCharAt(0);// 去掉第一个，
		menus = menuStr.toString().split(",");
		new MyAlertDialog(this).setItems(menus,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Either attention entry calls updateAttention, passing true when
						// isAttention is 1. Any other entry opens the header list from the list
						// state, or returns to the list from a detail.
						if (menus[which].equals(menusTotal[0]) || menus[which].equals(menusTotal[1])) {
							new WeizhanCompanyBll().updateAttention(
									CompanyCustomActivity.this, WZ.instanse().isAttention == 1);
						} else if (status == 0 && myOnGestureListener != null) {
							myOnGestureListener.openList();
						} else if (status != 0) {
							stepToList();
						}
					}
				}).show();
	}

	
	// 设置触碰事件
	private void setOnTouch(boolean hasTab) {
		if(hasTab){
			// 显示菜单按钮
			if (WeizhanTabActivity.instance != null) {
				WeizhanTabActivity.instance.setMenuVisible(true);
			}
			// 计算移动的偏移位置
			move_width = (int) (150 * GlobalConfig.getDensity());
			lay_right = (LinearLayout) findViewById(R.id.company_trends_webview_lay);
			myOnGestureListener = new MyOnGestureListener(lay_right, move_width);
			@SuppressWarnings("unused")
			GestureDetector gestureDetector = new GestureDetector(myOnGestureListener);
			LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)myWebView.getLayoutParams();
			// Pins the web view to the full screen width so it keeps that width while the pane
			// slides.
			lp.width=GlobalConfig.getScreenWidth();
			myWebView.setLayoutParams(lp);
		} 
		if (myWebView.getRefreshableView() != null) {
			myWebView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touches go to the gesture listener only in the list state and below the
					// banner. Returning false lets the web view still handle every touch.
					if (status == 0
							&& myOnGestureListener != null
							&& event.getY() > height
									* GlobalConfig.getDensity()) {
						myOnGestureListener.onLayoyutTouch(v, event);
					}
					return false;
				}
			});
		}
	}

	private void stepToList() {
		// stepDetail opens the detail with loadUrl, so going back in the web view's history is
		// what returns to the list.
		status = 0;
		myWebView.goBack();
	}

	private void stepDetail() {
		if (lay_right != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lay_right
					.getLayoutParams();
			// Clears any slide offset so the detail shows with the pane in its resting place.
			layoutParams.leftMargin = 0;
			lay_right.setLayoutParams(layoutParams);
		}
		loadUrl("file:///android_asset/page2/weizhan/pagedetails.html?"
				+ WZ.instanse().getCorpParams() + "&id=" + detailId
				+ "&type=news");
	}

	@Override
	protected void onResume() {
		if (WeizhanTabActivity.instance != null) {
			WeizhanTabActivity.instance
					.setMenuVisible(WZ.instanse().isAttention != -1||lay_right!=null);
		}
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// In the list state the gesture listener sees the key first. If it consumes the key,
		// nothing else runs.
		if (status == 0
				&& myOnGestureListener != null
				&& myOnGestureListener.activityOnKeyUp(keyCode, event)) {
			return true;
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (status != 0) {
				// 详情界面，按了返回键，前往动态列表
				stepToList();
				return true;
			} else if (!LoginSession.getInstance().isLogined()) {
				startActivity(new Intent(this, WeizhanActivity.class));
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	class JavaScriptInterface extends WeizhanJSInterface {

		@JavascriptInterface
		public void stepToTrendsDetail(String newsId) {
			detailId = newsId;
			handler.sendEmptyMessage(0);
		}

		@JavascriptInterface
		public String getTabId() {
			// Returns null while the headers are not loaded or when position is out of range.
			return tabList == null || tabList.size() <= position ? null
					: tabList.get(position).getId();
		}

		@JavascriptInterface
		public void getBannerHeight(int h) {
			height = h;
		}

		@JavascriptInterface
		public void backToList() {
			handler.sendEmptyMessage(1);
		}

		@Override
		protected boolean dealExtMessage(Message msg) {
			boolean isDeal = true;
			/** A:移动平台自定义 **/
			if (msg.what == 0) {// 步至动态详情
				status = 1;
				stepDetail();
			}
			/** E:移动平台自定义 **/
			else if (msg.what == 1) {// 返回动态列表
				stepToList();
			} else
				isDeal = super.dealExtMessage(msg);
			return isDeal;
		}

	}

}
