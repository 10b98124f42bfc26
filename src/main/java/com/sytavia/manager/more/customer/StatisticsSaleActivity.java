/*
 * Shows the sales statistics web page and links it to native controls. The radio group sends the
 * chosen scope to the page's "filterchange" function as an enum ordinal. The title menu opens the
 * other statistics screens. The page calls back into JavaScriptInterface to open a sale's detail
 * screen.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.custom.MenuCheckPop;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.MyLog;

public class StatisticsSaleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_statistics_sale);

		init();

		setWebView();
	}
	
	private ArrowButton view_title;
	
	private void init(){
		view_title=(ArrowButton)findViewById(R.id.toolbar_title);
		view_title.setTitle(R.string.statistics_sale_title);

		RadioGroup radio_group=(RadioGroup)findViewById(R.id.customer_statistics_radiogroup);
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Starts at All so that any checked id not listed below, such as -1 when the group
				// is cleared, still sends a valid scope.
				Type type=Type.All;
				switch (checkedId) {
				case R.id.customer_statistics_sale_all:
					type=Type.All;
					break;
				case R.id.customer_statistics_sale_depart:
					type=Type.Department;
					break;
				case R.id.customer_statistics_sale_my:
					type=Type.Personal;
					break;
				}
				
				// The page receives the ordinal as a string, so it depends on the order of the
				// enum declarations. For example, choosing "my" gives Personal and sends "0",
				// while "all" sends "2".
				runJs("filterchange",type.ordinal()+"");
			}
		});
	}
	
	public void typeButtonClick(View v){
		new MenuCheckPop(_this,view_title,getResources().getStringArray(R.array.statistics_title),new MenuCheckPop.CallBack() {
			@Override
			public void callback(int which) {
				Class goClass=null;
				// Only indexes 0 to 2 choose a screen. Any other index leaves goClass null, so
				// nothing is started.
				switch (which) {
				case 0:
					goClass=StatisticsTotalActivity.class;
					break;
				case 1:
					goClass=StatisticsPersonalActivity.class;
					break;
				case 2:
					goClass=StatisticsTypeActivity.class;
					break;
				}
				if(goClass!=null){
					Intent intent=new Intent(_this, goClass);
					// REORDER_TO_FRONT brings an existing instance of the target screen forward
					// instead of stacking a second copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					animationRightToLeft();
				}
			}
		}).setAutoWidth(2).show();
	}
	
	private void setWebView() {
		super.setWebView("page2/customer/statistics/sale", new JavaScriptInterface());
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public void stepToSaleDetail(String id,String date){
			MyLog.i("stepToSaleDetail");
			Intent intent=new Intent(_this, StatisticsSaleDetailActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			animationRightToLeft();
		}		
	}
	
	/**
	 * Personal = 0, Department = 1 and All = 2 are the values the page's filter sees, so adding or
	 * reordering constants changes what it receives.
	 */
	private enum Type {
		Personal,
		Department,
		All
	}
}
