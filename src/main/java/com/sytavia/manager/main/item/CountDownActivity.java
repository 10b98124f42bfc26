/*
 * Fetches a named countdown target from the server and shows how long remains until it, in
 * minutes, hours or days. onCreate looks up the three text views, then a background thread posts
 * to msg/countDown and decodes the answer with the Type from CountDownType. The result is applied
 * on the UI thread, where an error opens its own error dialog. remainingCount and unitText carry
 * the chosen number and unit from the calculation to the two setText calls.
 */
package com.sytavia.manager.main.item;

import android.os.Bundle;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.msg.CountDownEntity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.WebServer;
import com.sytavia.manager.tool.util.RequestParams;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;

public class CountDownActivity extends MenuActivity{
	private String unitText;//单位(天、时、分)
	private long remainingCount;//剩余多少
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_count_down);
		final TextView titleView = (TextView) findViewById(R.id.item_count_down_title);
		final TextView countView = (TextView) findViewById(R.id.item_count_down_count);
		final TextView unitView = (TextView) findViewById(R.id.item_count_down_unit);
		
		final Type type = new CountDownType(this).getType();
		CommonUtil.prepareRequest();
		// The request runs off the UI thread and its answer is shown on it; a null value leaves
		// the title and count views unset.
		new Thread(){ @Override public void run() {
		final ResultEntity resultEntity = (ResultEntity) WebServer.hcPostData("msg/countDown", new RequestParams(),type);
		runOnUiThread(new Runnable(){ @Override public void run() {
		if(resultEntity.isError()){
			resultEntity.getError().showErrorDialog(CountDownActivity.this);
		}else{
			if(resultEntity.getValue() == null){
				return;
			}
			CountDownEntity countDownEntity = (CountDownEntity) resultEntity.getValue();
			titleView.setText(countDownEntity.getName());
			Date toDate = CommonUtil.parseDate(countDownEntity.getTime());
			// When the time string does not parse, the view shows 0 minutes.
			if(toDate == null){
                remainingCount = 0;
                unitText = getString(R.string.count_down_minutes);
            }else{
            	Calendar calendar = Calendar.getInstance();
            	//距离多少分钟
            	long minutes = (toDate.getTime() - calendar.getTimeInMillis()) / (1000 * 60);
            	
            	// Integer division truncates at each step: 90 minutes gives 1 hour, and 3000
            	// minutes gives 50 hours and so 2 days. A past target gives negative minutes,
            	// which are clamped to 0.
            	if(minutes < 60){
            		remainingCount = minutes < 0 ? 0 : minutes;
                    unitText = getString(R.string.count_down_minutes);
            	}else{
            		long hours = minutes / 60;//距离多少个小时
            		if(hours < 24){
            			remainingCount = hours;
                        unitText = getString(R.string.count_down_hour);
            		}else{
            			long days = hours / 24;//距离多少天
            			remainingCount = days;
                        unitText = getString(R.string.count_down_tian);
            		}
            	}
            }
			countView.setText(remainingCount + "");
    		unitView.setText(unitText);
		}
		}});
		}}.start();
	}

}
