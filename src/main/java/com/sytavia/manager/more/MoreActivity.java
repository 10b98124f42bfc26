/*
 * Lists extra modules and routes a tap to the matching screen. init builds one row per entry of
 * the more_app_name array and pairs it by index with the intro array, the image ids and the module
 * array. A tap looks up the module at the same position. The guide entries open their own screens,
 * any other entry goes through ModuleEnableRightBll, and every tap closes this list.
 */
package com.sytavia.manager.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ModuleEnableRightBll;
import com.sytavia.manager.entity._enum.Module;
import com.sytavia.manager.main.my.set.AppGuideActivity;
import com.sytavia.manager.main.my.set.NoobGuideActivity;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.OEMComfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreActivity extends BaseActivity {
	private String[] names;
	/**
	 * The order must match the more_app_name, more_app_intro and image arrays, since all four are
	 * read by the same index.
	 */
	private Module module[] = { Module.Bbs, Module.SalePk, Module.Exam, Module.Note, Module.BirthdayPlan, Module.NoobGuide,	Module.AppGuide };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		init();
	}

	/**
	 * 动态加载列表列表项目，会与module中对应代表
	 */
	private void init() {
		names = getResources().getStringArray(R.array.more_app_name);
		String intros[] = getResources().getStringArray(R.array.more_app_intro);

		int[] imgs = { 	R.drawable.more_bbs, 
						R.drawable.more_sale, 
						R.drawable.more_exam, 
						R.drawable.more_note, 
						R.drawable.more_birthday, 
						R.drawable.more_guide, 
						R.drawable.more_nav };

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// The loop runs to names.length, so intros, imgs and module each need at least that many
		// entries or indexing throws.
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", names[i]);
			// Only the NoobGuide intro is a format pattern, and it is filled with the app name
			// from OEMComfig.
			if (Module.NoobGuide == module[i])
				map.put("intro", String.format(intros[i], OEMComfig.getAppName()));
			else
				map.put("intro", intros[i]);
			map.put("img", imgs[i]);
			data.add(map);
		}

		ListView listView = (ListView) findViewById(R.id.more_list);
		String[] from = { "title", "intro", "img" };
		listView.setAdapter(new SimpleAdapter(this, data, R.layout.more_list, from, new int[] { R.id.more_list_title, R.id.more_list_intro, R.id.more_list_image }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (Module.NoobGuide == module[position]) {
					startActivity(new Intent(_this, NoobGuideActivity.class));
				} else if (Module.AppGuide == module[position]) {
					String url = "http://www." + OEMComfig.getOem().domain + "/mobile/appguide";
					if (!OEMComfig.isZZTX())
						url += "?oemid=" + CONSTANT.oemId;
					Intent intent = new Intent(_this, AppGuideActivity.class);
					intent.putExtra("title", getString(R.string.noob_app_guide));
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					new ModuleEnableRightBll().stepToModule(_this, module[position].toString(), names[position], false);
				}
				// Runs after every branch, so the list closes whichever item was tapped.
				finish();
				animationRightToLeft();
			}
		});
	}
}
