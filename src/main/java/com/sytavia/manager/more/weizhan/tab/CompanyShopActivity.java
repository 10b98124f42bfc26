/*
 * Shows a company's product catalogue for one tab in a web view, with a slide-out list of product
 * tag categories that filters that page. onCreate picks the starting state from the shared WZ
 * object, registers itself there, requests the tag list asynchronously and loads either the list
 * page or a product detail page. The status field records the state: -1 is a detail page opened
 * directly, 0 is the list, and 1 is a detail reached from the list. JavaScript callbacks, the menu
 * dialog, resume and the back key move between these states through stepDetail and stepToList,
 * which keep WZ.isDetail in step with status.
 */
package com.sytavia.manager.more.weizhan.tab;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.WeizhanCompanyBll;
import com.sytavia.manager.entity.weizhan.ProductTabEntity;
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

public class CompanyShopActivity extends BaseActivity {
	
	private int tabIndex;
	public int status = 0;//-1详情，0列表，1详情
	private MyOnGestureListener myOnGestureListener;
	private int move_width;
	private LinearLayout lay_right;
	private String[] menusTotal;
	private String[] menus;
	private String tagCateId;
	private String tagId;
	public int height;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_shop);
		
		if(WZ.instanse().isDetail)
			status = -1;
		else
			status = 0;
		tabIndex = this.getIntent().getExtras().getInt("tabIndex");
		
		WZ.instanse().setActivity(this, tabIndex);
		
		getTabList();
		
		setWebView();
	}
	
	private void getTabList(){
		// The handler receives the result of the tab request: what -1 carries an error to show,
		// what 0 carries the tab list, and other codes are ignored.
		MyHandler handler = new MyHandler(this){
			@Override
			protected void dealMsg(Message msg){
				if(msg.what == -1){
					this.showErrorMsg(msg);
				}else if(msg.what == 0){
					List<ProductTabEntity> tabList = (List<ProductTabEntity>)msg.obj;
				
					setListViev(tabList);
				}
			}
		};
		new WeizhanCompanyBll().getProductTabList(handler, WZ.instanse().getCategoryId(tabIndex));
	}
	
	private void setListViev(List<ProductTabEntity> tabList){
		// With no tabs the gesture listener is never created, so the touch listener attached in
		// setOnTouch forwards nothing and the side list cannot be slid open.
		if(tabList.size() == 0){
			setOnTouch(false);
		}else{
			setOnTouch(true);
			
			ExpandableListView listView = (ExpandableListView)this.findViewById(R.id.company_shop_list);
			CompanyShopAdapter adapter = new CompanyShopAdapter(this, listView, tabList);
			listView.setAdapter(adapter);
			listView.setGroupIndicator(null);  
			// Selecting a leaf group or a child tag passes its ids to the page's filterchange
			// script and then starts an AsynMove of the sliding layout with -50; a callback with
			// isSelect false changes nothing.
			adapter.update(new CompanyShopAdapter.UpdateCallback(){
				@Override
				public void update(String parentId, String id,boolean isSelect) {
					if(isSelect){
						tagCateId = parentId;
						tagId = id;
						runJs("filterchange", tagCateId,tagId);
						
						(new AsynMove(lay_right, move_width)).execute(-50);
					}
				}
				
			});
			
		
			 // Expanding group 0 also fires the adapter's expand listener, which collapses every
			 // other group.
			 listView.expandGroup(0);
		}
	}
	 
	private void setWebView(){
		if(status == 0)
			super.setWebView("page2/weizhan/product", new JavaScriptInterface(), WZ.instanse().getCategoryParams(tabIndex));
		else
			super.setWebView("page2/weizhan/productdetails", new JavaScriptInterface(), WZ.instanse().getCorpParams()+"&id=" + WZ.instanse().productId );
			
		setLoadingBgWhite();
	}
	
	private void setOnTouch(boolean hasTab){
		if(hasTab){
			if(WeizhanTabActivity.instance != null)
				WeizhanTabActivity.instance.setMenuVisible(true);
			
			// The slide distance is 150 scaled by screen density, e.g. 300 pixels at density 2.
			move_width = (int)(150 * GlobalConfig.getDensity());

			//左右滑动
			lay_right = (LinearLayout)this.findViewById(R.id.company_shop_webview_lay);
			myOnGestureListener = new MyOnGestureListener(lay_right, move_width);
			
			// Pinning the web view to the full screen width keeps it from shrinking when its
			// layout is shifted sideways.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.myWebView.getLayoutParams();
			params.width = GlobalConfig.getScreenWidth();
			this.myWebView.setLayoutParams(params);
		}
			
 
		if (myWebView.getRefreshableView() != null) {
			this.myWebView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Touches reach the gesture listener only in the list state and below height
					// scaled by density; returning false lets the web view still handle every
					// touch.
					if(status == 0 && myOnGestureListener != null && event.getY() > height*GlobalConfig.getDensity())
						myOnGestureListener.onLayoyutTouch(v, event);
					return false;
				}
			});
		}
	}
	
	@Override
	public void menuButtonClick(View v) {
		if(WZ.instanse().list == null)
			return;
		
		if(menusTotal == null)
			menusTotal = this.getResources().getStringArray(R.array.weizhan_menu);
		
		StringBuilder sb = new StringBuilder();
		// isAttention, when not -1, indexes one of the first two entries of the menu array.
		if(WZ.instanse().isAttention != -1){
			sb.append("," + menusTotal[WZ.instanse().isAttention]);
		}
		// status maps to entry 3, 4 or 5 for -1, 0 and 1; each entry gets a leading comma, the
		// first comma is removed, and the string is split back into one or two menu items.
		sb.append("," + menusTotal[status + 4]);
		sb.deleteCharAt(0);
		menus = sb.toString().split(",");

		MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.setItems(menus, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An item equal to either attention entry toggles attention; any other item opens
				// the side list in the list state or returns to the list from a detail page.
				if(menus[which].equals(menusTotal[0]) || menus[which].equals(menusTotal[1])){
					new WeizhanCompanyBll().updateAttention(CompanyShopActivity.this, WZ.instanse().isAttention== 1);
				}else if(status == 0 && myOnGestureListener != null){
					myOnGestureListener.openList();
				}else if(status != 0){
					stepToList();
				}
			}
		}).show();
	}
	
	/**
	 * Page callbacks only post message codes, and dealExtMessage acts on them: 0 opens the product
	 * detail, 3 returns to the list, 2 switches the tab host to WZ.mainIndex, and any other code
	 * goes to the parent class, whose result is returned.
	 */
	class JavaScriptInterface extends WeizhanJSInterface {  
		@Override
		protected boolean dealExtMessage(Message msg){
			boolean dealed = true;
			if(msg.what == 0){
				status = 1;
				stepDetail();				
			}else if(msg.what == 3){
				stepToList();
			}else if(msg.what == 2){
				if(WeizhanTabActivity.instance != null)
					WeizhanTabActivity.instance.tabChange(WZ.instanse().mainIndex, false);
			}else{
				dealed = super.dealExtMessage(msg);
			}
			return dealed;
		}
		
		@JavascriptInterface
		public void stepToProductDetail(String id){
			WZ.instanse().productId = id;
			handler.sendEmptyMessage(0);
		}
		
		@JavascriptInterface
		public void backToList(){
			// A detail opened directly also switches the tab host back to the main tab before the
			// list is shown.
			if(status == -1)
				handler.sendEmptyMessage(2);
			handler.sendEmptyMessage(3);
		}
	}
	
	private void stepToList(){
		// A directly opened detail has no list page in the web view history, so the list page is
		// loaded fresh; a detail reached from the list goes back to it. In the list state only the
		// flag is cleared.
		if(status == -1){
			loadUrl("file:///android_asset/page2/weizhan/product.html?" + WZ.instanse().getCategoryParams(tabIndex));
			status = 0;
		}else{ 
			if(status == 1){
				status = 0;
				myWebView.goBack();
			}
		}
		WZ.instanse().isDetail = false;
	}
	
	private void stepDetail(){
		WZ.instanse().isDetail = true;	
		// Resetting the left margin to 0 undoes any sideways shift of the web view layout before
		// the detail page loads.
		if(lay_right != null){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)lay_right.getLayoutParams();
			params.leftMargin = 0;
			lay_right.setLayoutParams(params);
		}
		loadUrl("file:///android_asset/page2/weizhan/productdetails.html?" + WZ.instanse().getCorpParams() + "&id=" + WZ.instanse().productId);
	}
	
	@Override
	protected void onResume(){
		if(WeizhanTabActivity.instance != null)
			WeizhanTabActivity.instance.setMenuVisible(WZ.instanse().isAttention != -1 || lay_right != null);
		
		// A detail flag set while this activity was in the list state, or a pending refresh
		// request, reloads the detail page as a direct detail with status -1.
		if((status == 0 || WZ.instanse().isRefreshProduct) && WZ.instanse().isDetail){
			WZ.instanse().isRefreshProduct = false;
			status = -1;
			stepDetail();
		}else if(status != 0 && !WZ.instanse().isDetail){
		}
		
		super.onResume();
	}
	 
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// In the list state the gesture listener may consume the key first.
		if(status == 0 && myOnGestureListener != null && myOnGestureListener.activityOnKeyUp(keyCode, event))
			return true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (status != 0) {
				// 返回上一个h5
				this.stepToList();
				return true;
			} else {
				// In the list state, a back press by a user who is not logged in starts
				// WeizhanActivity, and the key still goes on to the parent handler.
				if (!LoginSession.getInstance().isLogined()) {
					// 如果您没有登陆，请登录
					startActivity(new Intent(this,
							WeizhanActivity.class));
				} 
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	 
}
