/*
 * Shows the forum's top menu. It lists fixed rows for recommendations and news, a blank spacer,
 * the categories from the server, an optional department row, and a group row that swaps the list
 * in place for the groups. Three BbsBll requests report to one MyHandler under what codes 0, 1 and
 * 2, and loadOver builds the rows once all are in. A tap goes by the row's type to another screen
 * or to BbsDirActivity. The toolbar title records which list is showing, and back uses it.
 */
package com.sytavia.manager.more.bbs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.BbsBll;
import com.sytavia.manager.entity._enum.Module;
import com.sytavia.manager.entity.bbs.BbsItemEntity;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛
 */
public class BbsActivity extends BaseActivity {
	private TextView textView_title;
	private List<BbsItemEntity> listData;
	private BbsAdapter adapter;
	private ListView listView;
	/**
	 * Every message, error (what -1) included, goes on to loadOver, which rebuilds only once the
	 * handler reports all requests done.
	 */
	private MyHandler handler = new MyHandler(this) {

		@Override
		protected void dealMsg(Message msg) {
			if (msg.what == -1) {
				showErrorMsg(msg);
			} else if (msg.what == 0) {
				// The flag is true only when the result's string form is exactly "true"; a null
				// result leaves it false.
				hasDepartment = msg.obj == null ? false : msg.obj.toString().equals("true") ;
			} else if (msg.what == 1) {
				// A failed category or group request leaves its list null; loadOver, stepToDir and
				// showGroupList each check for that.
				categoryData = (List<BbsItemEntity>) msg.obj;
			} else if (msg.what == 2) {
				groupData = (List<BbsItemEntity>) msg.obj;	
			}
			loadOver();
		}

	};

	private List<BbsItemEntity> groupData;
	private List<BbsItemEntity> categoryData;
	private boolean hasDepartment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs);
		init();
		getData();
		// The bbs_mask overlay appears only on the first visit, because the flag under the
		// module's name is stored before it is added; a tap on the overlay removes it.
		SharedPreferences sp = getSharedPreferences("sp_app", MODE_PRIVATE);
		if (!sp.getBoolean(Module.Bbs.toString(), false)) {
			sp.edit().putBoolean(Module.Bbs.toString(), true).commit();
			final FrameLayout lay = (FrameLayout) findViewById(R.id.bbs_parent);
			final View mask = LayoutInflater.from(_this).inflate(R.layout.bbs_mask, null);
			lay.addView(mask);
			mask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mask.setVisibility(View.GONE);
					lay.removeView(mask);
				}
			});
		}
	}
	private void getData() {
		BbsBll bll = new BbsBll(handler);
		// Set to the three requests below before any starts; their what codes 0, 1 and 2 pick the
		// branches in the handler.
		handler.setTotalNum(3);
		showProgressBar();
		bll.hasDepartment(0);
		bll.getCategoryList(1);
		bll.getGroupList(2);
	}

	private void loadOver() {
		if (handler.isExeOver()) {
			listData.clear();
			// Row order is recommendation (-3), news (-2), a nameless spacer, the categories, the
			// department (8) if present, then the group row (-1). The index arithmetic in
			// stepToDir depends on the three leading rows.
			listData.add(new BbsItemEntity(-3, getString(R.string.trends_type_recommendation)));
			listData.add(new BbsItemEntity(-2, getString(R.string.trends_type_news)));
			listData.add(new BbsItemEntity());
			if (categoryData != null) {
				listData.addAll(categoryData);
			}
			if (hasDepartment){
				listData.add(new BbsItemEntity(8, getString(R.string.bbs_deparment)));
			}
			listData.add(new BbsItemEntity(-1, getString(R.string.bbs_group)));
			adapter.notifyDataSetChanged();
			hideProgressBar();
			// The handler is dropped after this one full load; cancelButtonClick later rebuilds
			// the main rows without it.
			handler.onDestory();
			handler = null;
		}
	}

	private void init() {
		textView_title = (TextView) findViewById(R.id.toolbar_title);
		textView_title.setText(R.string.bbs_title);
		ImageView menu = (ImageView) findViewById(R.id.toolbar_btn_img);
		menu.setVisibility(View.VISIBLE);
		menu.setImageResource(R.drawable.toolbar_info_selector);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_this, CommonWebViewActivity.class);
				intent.putExtra("title", getString(R.string.bbs_help_title));
				intent.putExtra("url", "page2/bbs/operation");
				startActivity(intent);
				animationRightToLeft();
			}
		});
		
		listView = (ListView) findViewById(android.R.id.list);
		listData = new ArrayList<BbsItemEntity>();
		// Only these two fixed rows show until all requests finish.
		listData.add(new BbsItemEntity(-3, getString(R.string.trends_type_recommendation)));
    	listData.add(new BbsItemEntity(-2, getString(R.string.trends_type_news)));
		listView.setEmptyView(findViewById(R.id.listview_empty));
		adapter = new BbsAdapter(this, listData);
		//必须在设置Adapter前加上
		listView.addHeaderView(new View(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header view takes list position 0, so adapter positions are one less. The
				// nameless spacer row ignores taps.
				BbsItemEntity item = adapter.getItem(position - 1);
				if (item.getName() != null) {
					switch (item.getType()) {
					case -1:
						showGroupList();
						break;
					case -2:
						Intent intent1 = new Intent(_this, ImportantNewsActivity.class);
						BbsActivity.this.startActivity(intent1);
						animationRightToLeft();
						break;
					case -3:
						Intent intent = new Intent(_this, RecommendationActivity.class);
						BbsActivity.this.startActivity(intent);
						animationRightToLeft();
						break;
					default:
						// Categories, the department (8) and, inside the group list, groups (4)
						// all open the directory screen.
						stepToDir(item.getType(), position - 1);
						break;
					}
				}
			}
		});
	}
	
	private void stepToDir(int type, int position) {
		// The extra list keeps the order categories, department, groups, so an index into it names
		// the tapped row.
		ArrayList<BbsItemEntity> list = new ArrayList<BbsItemEntity>();
		if (categoryData != null)
			for (BbsItemEntity e : categoryData) {
				list.add(e);
			}
		if (hasDepartment) {
			BbsItemEntity depart = new BbsItemEntity(8, getString(R.string.bbs_deparment));
			depart.setId("");//部门id为空
			list.add(depart);
		}
		if (groupData != null)
			for (BbsItemEntity e : groupData) {
				list.add(e);
			}

		Intent intent = new Intent(this, BbsDirActivity.class);
		intent.putExtra("categoryData", list);
		// On the main list three rows precede the categories. The first category, at adapter
		// position 3, gets index 0, and the department after n categories gets index n.
		int index = position - 3;
		// Group rows sit after the categories and the department row, if any, so their index is
		// counted from those rather than from their place on screen.
		if (type == 4) {
			// Example: with 5 categories and a department, the third group (position 2 in the
			// group list) gets 5 + 1 + 2 = 8.
			index = 0;
			if (categoryData != null) {
				index = categoryData.size();
			}
			if (hasDepartment)
				index++;
			index += position;
		}
		// An index past the end of the extra list falls back to the first entry.
		if (index >= list.size())
			index = 0;
		intent.putExtra("index", index);
		startActivity(intent);
		animationRightToLeft();
	}

	private void showGroupList() {
		// Groups can open only after their request succeeded; otherwise a toast shows and the main
		// list stays.
		if (groupData == null) {
			Util.toast(_this, R.string.load_activity_error);
		} else {
			// This title change is what tells cancelButtonClick that the group list is showing;
			// the list then slides in from the right edge over 500 ms.
			textView_title.setText(R.string.bbs_group);
			listData.clear();
			listData.addAll(0, groupData);
			adapter.notifyDataSetChanged();
			listView.clearAnimation();
			TranslateAnimation animation = new TranslateAnimation(GlobalConfig.getScreenWidth(), 0, 0, 0);
			animation.setDuration(500);
			animation.setRepeatCount(0);
			listView.startAnimation(animation);
		}
	}

	@Override
	public void cancelButtonClick(View v) {
		// On the main title, back closes the screen. Otherwise it rebuilds the main rows in
		// loadOver's order and slides them in from the left.
		if (textView_title.getText().toString().equals(getString(R.string.bbs_title))) {
			finish();
			animationLeftToRight();
		} else {
			textView_title.setText(R.string.bbs_title);
			listData.clear();
			listData.add(new BbsItemEntity(-3, getString(R.string.trends_type_recommendation)));
			listData.add(new BbsItemEntity(-2, getString(R.string.trends_type_news)));
			listData.add(new BbsItemEntity());
			if (categoryData != null) {
				listData.addAll(categoryData);
			}
			if (hasDepartment){
				listData.add(new BbsItemEntity(8, getString(R.string.bbs_deparment)));
			}
			listData.add(new BbsItemEntity(-1, getString(R.string.bbs_group)));
			adapter.notifyDataSetChanged();
			listView.clearAnimation();
			TranslateAnimation animation = new TranslateAnimation(-GlobalConfig.getScreenWidth(), 0, 0, 0);
			animation.setDuration(500);
			animation.setRepeatCount(0);
			listView.startAnimation(animation);
		}
	}

	/**
	 * 按钮事件监视
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first back event of a press is taken, and it follows the toolbar cancel path
		// with no view.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cancelButtonClick(null);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
