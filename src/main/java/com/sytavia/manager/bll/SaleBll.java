/*
 * Fetches a year's sales task figures on a background thread and turns them into a string map for
 * display. The map has the keys year, season1 to season4 and month1 to month12. The handler
 * receives -1 with the error, or 0 with the map, which is null when the server sent no year entry.
 * If building the map throws, an empty message 0 is sent instead.
 */
package com.sytavia.manager.bll;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.sale.TaskEntity;
import com.sytavia.manager.entity.sale.TaskListEntity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SaleBll {

	public void getTask(final MyHandler handler, final String yearStr){
		new Thread() {
			@Override
			public void run() {
				PostParams params = new PostParams();
				int year = Util.toInt(yearStr);
				// A year string that converts to 0 is replaced by the current calendar year.
				if (year == 0) {
					year = Calendar.getInstance().get(Calendar.YEAR);
				}
				params.add("year", year);
				
				Type type = new TypeToken<ResultEntity<TaskListEntity>>() {
				}.getType();
				
				ResultEntity<TaskListEntity> result = WebServer.hcPostData("Common/SalePk/GetTaskList",params,type);
				if(result.isError()){
					handler.sendMessage(-1, result.getError());
				}else{
					try{
						handler.sendMessage(0, dealTaskCount(result.getValue()));
					}catch(Exception e){
						handler.sendEmptyMessage(0);
					}
				}
			}
		}.start();
	}
	
	private Map<String, String> dealTaskCount(TaskListEntity entity){
		if(entity == null || entity.getYear() == null || entity.getYear().length == 0){
			return null;
		}
		// Every one of the 17 period keys is pre-filled with an empty string, so periods the
		// server omits still have an entry.
		Map<String, String> map = new HashMap<String, String>();
		map.put("year", "");
		for(int i = 1; i < 5; i++){
			map.put("season"+i, "");
		}
		for(int i = 1; i < 13; i++){
			map.put("month"+i, "");
		}

		// Locale.US keeps '.' as the decimal separator on any device. The pattern gives at least
		// one integer digit and exactly two decimals, so 1234.5 renders as 1234.50 and 0.456 as
		// 0.46.
		DecimalFormat df = new DecimalFormat("#####0.00", new DecimalFormatSymbols(Locale.US));
		// Only the first year entry is used.
		TaskEntity  year = entity.getYear()[0];
		year.dealAmount(df);
		map.put("year", year.getAmount());
		
		if(entity.getQuarter() != null && entity.getQuarter().length != 0){
			for(TaskEntity q : entity.getQuarter()){
				q.dealAmount(df);
				// The key comes from the entry's own quarter number, so an entry for quarter 3
				// overwrites season3.
				map.put("season"+q.getQuarter(), q.getAmount());
			}
		}
		
		if (entity.getMonth() != null && entity.getMonth().length != 0) {
			for (TaskEntity m : entity.getMonth()) {
				m.dealAmount(df);
				map.put("month" + m.getMonth(), m.getAmount());
			}
		}
		
		return map;
	}
}
