/*
 * Shows a company-news web page next to a side list of tabs that filters it, and switches that web
 * view between a list page and a news detail page. onCreate reads the shared WZ state to choose
 * the first page, fetches the tabs through WeizhanCompanyBll and loads the web view. Tapping a tab
 * highlights its row and calls the page's JavaScript filterchange function with the corp id and
 * tab id. The page calls back through the inner JavaScriptInterface, whose messages 0, 3 and 2
 * open a detail, return to the list or go to the home tab. The status field records which page is
 * shown and decides the back key, the menu and touch dragging.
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

/// <summary>
/// 公司动态
/// </summary>
public class CompanyTrendsActivity extends BaseActivity {
    /**
     * Read from the intent extra; selects the category parameters and this activity's slot in WZ.
     */
    private int tabIndex;
    private String[] menus, menusTotal;
    /**
     * Banner height reported by the page through getBannerHeight, in unscaled units; touches above
     * it never start a drag.
     */
    public int height;
      //拖动变量
    private int move_width;//最大可以移动的长度
    /// <summary>
    /// 状态  0:列表  1：详情（返回列表） -1：详情（返回首页）
    /// </summary>
    public int status = 0;
    private ListView listView;
    private List<TabEntity> tabList;
    private LinearLayout lay_right; //滑动的区域
    private MyOnGestureListener myOnGestureListener;
    /**
     * Also the view id of the highlighted row, because TabListAdapter sets each row's id to its
     * position.
     */
    private int position = 0;   //当前点击的位置
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_trends);
        //1:判断是普通打开页面还是从详情页面返回首页或者返回首页
        if(WZ.instanse().isDetail){//详情页返回
            status = -1;//说明是详情返回首页
        }else{
            status = 0;
        }
        // The starting intent must carry an extras bundle, since getExtras is dereferenced
        // directly; a missing tabIndex reads as 0.
        tabIndex = this.getIntent().getExtras().getInt("tabIndex");
        WZ.instanse().setActivity(this, tabIndex);
        getTabList();
        //5:如果从详情页回来则去到详情页面
        setWebView();
    }

    /*** 设置tab数据
     */
    private void getTabList() {
        MyHandler handler =new MyHandler(this){
            @Override
            protected void dealMsg(Message msg){
                // Code -1 reports an error, code 0 carries the List<TabEntity> in obj, and any
                // other code is ignored.
                if(msg.what==-1){
                    showErrorMsg(msg);
                }else if(msg.what==0){
                    tabList=(List<TabEntity>) msg.obj;
                    setListViev();
                }
            }
        };
        new WeizhanCompanyBll().getBbsTabList(handler, WZ.instanse().getCategoryId(tabIndex));
    }

    /*** 设置列表数据及监听
     */
    private void setListViev(){
        // With no tabs, the list is left empty and no gesture listener is made, so the touch
        // listener that setOnTouch(false) installs never drags.
        if(tabList.size()==0){
            setOnTouch(false);
        }else{
            setOnTouch(true);
            listView = (ListView) findViewById(R.id.company_trends_list);
            // Starts with row 0 highlighted, which matches the initial position of 0.
            final TabListAdapter adapter=new TabListAdapter(this,tabList,0);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Looks up the old row by its id (its position); a row scrolled away is not
                    // found, and the adapter recolours it from index instead.
                    TextView tx=(TextView) listView.findViewById(CompanyTrendsActivity.this.position);
                    // the previously selected row may have scrolled out of view
                    if(tx != null){
                        tx.setTextColor(Color.WHITE);
                        tx.setBackgroundColor(Color.parseColor("#5f5f5f"));
                    }
                    tx=(TextView) view;
                    tx.setTextColor(getResources().getColor(R.color.wz_tab_select));
                    tx.setBackgroundColor(Color.parseColor("#7a7a7a"));
                    // Keeps the adapter's index in step so recycled rows redraw with the right
                    // highlight.
                    adapter.index=position;
                    CompanyTrendsActivity.this.position=position;
                    new AsynMove(lay_right, move_width).execute(-50);//移动
                    //通知js刷新事件
                    runJs("filterchange", WZ.instanse().CorpId, tabList.get(
                            CompanyTrendsActivity.this.position)
                            .getId());

                }
            });
        }
    }

    /*** 设置browser数据
     */
    private void setWebView(){
        // Both branches load the same detail URL that stepDetail builds, so a restored detail
        // matches one opened from the list.
        if(status == 0)
        {//如果是列表页面，则不从详情页面过去
            super.setWebView("page2/weizhan/page", new JavaScriptInterface(), WZ.instanse()
                    .getCategoryParams(tabIndex));
        }else{//详情
            super.setWebView("page2/weizhan/pagedetails", new JavaScriptInterface(), WZ.instanse()
                    .getCorpParams()+"&id="+WZ.instanse().newsId+"&type=news");
        }
        setLoadingBgWhite();
    }

    @Override
    public void menuButtonClick(View v)
    {
        // The menu is shown only once WZ holds the company list.
        if(WZ.instanse().list!=null){//取得公司选择列表
            if(menusTotal == null){
                menusTotal = this.getResources().getStringArray(R.array.weizhan_menu);
            }
            StringBuilder sb = new StringBuilder();
            // isAttention is used as an index into menusTotal, so entries 0 and 1 are the two
            // attention items.
            if(WZ.instanse().isAttention != -1)
                sb.append( "," +menusTotal[WZ.instanse().isAttention]);
            // Entry 2 (list) for status 0, entry 3 (back to list) for both detail states -1 and 1.
            sb.append( "," +menusTotal[status == 0 ? 2 : 3]);
            // Drops the leading comma; the builder is never empty because the list or back entry
            // is always appended. Example: isAttention 1 and status 0 give ",A1,A2", then menus =
            // [A1, A2].
            sb.deleteCharAt(0);
            menus = sb.toString().split(",");
            new MyAlertDialog(this).setItems(menus,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Items are matched by text, so either attention entry toggles attention,
                    // passing whether it is currently on.
                    if(menus[which].equals(menusTotal[0]) ||
                            menus[which].equals(menusTotal[1]) ){
                        new WeizhanCompanyBll().updateAttention(CompanyTrendsActivity.this,WZ.instanse().isAttention == 1);
                    }else if(status == 0 && myOnGestureListener != null){
                        myOnGestureListener.openList();
                    }else if(status != 0){
                        stepToList();
                    }
                }
            }).show();
        }
    }

    /*** 设置拖动更多
     */
    private void setOnTouch(boolean containTab){
        if(containTab)
        {
            if(WeizhanTabActivity.instance != null)
                WeizhanTabActivity.instance.setMenuVisible(true);
            // 150 density-independent pixels in screen pixels; with density 2 the sliding area
            // moves at most 300 px.
            move_width = (int)(150 * GlobalConfig.getDensity());
            lay_right = (LinearLayout) findViewById(R.id.company_trends_webview_lay);//滑动的区域
            myOnGestureListener = new MyOnGestureListener(lay_right , move_width);
            new GestureDetector(myOnGestureListener);
            LinearLayout.LayoutParams webParams = (LinearLayout.LayoutParams)myWebView.getLayoutParams();
            webParams.width = GlobalConfig.getScreenWidth();
            myWebView.setLayoutParams(webParams);
        }
        if(myWebView.getRefreshableView()!=null){
            myWebView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {if(status == 0 && myOnGestureListener != null&&event.getY()>(height * GlobalConfig.getDensity())){//只在列表时开启拖动
                        myOnGestureListener.onLayoyutTouch(v,event);
                    }
                    return false;
                }
            });
        }
    }
    /*** 返回列表
     */
    private void stepToList(){
        // A detail opened at start (-1) has no list page behind it, so the list is reloaded with
        // the selected tab; a detail opened from the list (1) just goes back.
        if(status == -1){
           String tagId="";
           // The tagId parameter is added only when the tab list is loaded and position is within
           // it.
           if(tabList!=null&&tabList.size()>position){
        	   tagId="&tagId="+tabList.get(position).getId();
           }	
           loadUrl("file:///android_asset/page2/weizhan/page.html?"+WZ.instanse().getCategoryParams(tabIndex)+tagId);
            status = 0;
        }else if(status ==1){
            status = 0;
            myWebView.goBack();
        }
        // Cleared in every case so onCreate and onResume no longer reopen the detail.
        WZ.instanse().isDetail = false;
    }

    /*** 进入详情
     */
    private void stepDetail(){
        // Recorded in WZ so that a later onCreate or onResume reopens this detail.
        WZ.instanse().isDetail = true;
        if(lay_right != null){
            // The sliding area's layout params must be RelativeLayout.LayoutParams for this cast;
            // it is reset to the left so the detail fills the screen.
            RelativeLayout.LayoutParams ll =(RelativeLayout.LayoutParams) lay_right.getLayoutParams();
            ll.leftMargin = 0;//移动到左侧
            lay_right.setLayoutParams(ll);
        }
        loadUrl("file:///android_asset/page2/weizhan/pagedetails.html?"+WZ.instanse().getCorpParams()+"&id="+WZ.instanse().newsId+"&type=news");
    }
	@Override
	    protected void onResume() {
	        if(WeizhanTabActivity.instance != null)
	            WeizhanTabActivity.instance.setMenuVisible((WZ.instanse().isAttention != -1) || (lay_right != null));
	    	// A pending detail is reopened as status -1, so the back key later reloads the list
	    	// page instead of calling goBack.
	    	if(status == 0 || WZ.instanse().isRefreshTrends){
	            if(WZ.instanse().isDetail){
	                WZ.instanse().isRefreshTrends = false;
	                status = -1 ;
	                this.stepDetail();//重新加载任在详情页面
	            }
	        }
	    	super.onResume();
	}

	class JavaScriptInterface extends WeizhanJSInterface{

        @Override
        protected boolean dealExtMessage(Message msg) {
            boolean done = true ;
            if(msg.what == 0)
            {
                status = 1;//进入详情
                stepDetail();
            }else if(msg.what == 3){//返回列表
                stepToList();
            }else if(msg.what == 2){//返回首页
                if (WeizhanTabActivity.instance != null)
                    WeizhanTabActivity.instance.tabChange(WZ.instanse().mainIndex, false);
            }else{
                done = super.dealExtMessage(msg);
            }
            return done;
        }

        @JavascriptInterface
        public void backToList(){
            // When the detail was the first page and isBackToMain is unset, the activity closes;
            // when it is set, code 2 is sent and code 3 follows as well.
            if(status == -1){//重新加载页面  详情页面回来的
                if(!WZ.instanse().isBackToMain){
                    finish();
                    animationLeftToRight();
                    return;
                }else{
                    handler.sendEmptyMessage(2);//返回首页
                }
            }
            handler.sendEmptyMessage(3);//返回公司列表
        }
        @JavascriptInterface
        public void stepToTrendsDetail(String newsId){
            WZ.instanse().newsId = newsId;
            handler.sendEmptyMessage(0);//进入详情
        }
        @JavascriptInterface
        public String getTabId(){
            // Returns null until the tabs have loaded or when position is out of range.
            if(tabList != null && tabList.size() > position)
                return tabList.get(position).getId();
            else
                return null;
        }
        @JavascriptInterface
        public String getBbsId(){//返回详情id
            return WZ.instanse().newsId;
        }
        @JavascriptInterface
        public void getBannerHeight(int height){//返回banner广告图高度
            CompanyTrendsActivity.this.height = height;
        }
        
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On the list page the gesture listener handles the key first, and a key it consumes stops
        // here.
        if(status == 0 && myOnGestureListener != null && myOnGestureListener.activityOnKeyUp(keyCode, event) )
            return true;
        // Only the first back press counts: a detail returns to the list and consumes it; on the
        // list, a logged-out user is sent to WeizhanActivity before the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0){
            if(status!=0){
                stepToList();
                return true;
            }			
            if (!LoginSession.getInstance().isLogined()) {
                startActivity(new Intent(this, WeizhanActivity.class));
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
