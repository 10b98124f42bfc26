/*
 * Hosts three schedule tabs (own, copied-to-me and team statistics) in a TabHost, with a radio
 * group selecting the tab. The first launch shows a one-time overlay. The live instance is exposed
 * through a static field. A new intent with a "tab" extra switches the tab and keeps the radio
 * group in step.
 */
package com.sytavia.manager.more.schedule;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.sytavia.manager.R;
import com.sytavia.manager.entity._enum.Module;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.Util;

public class ScheduleTabActivity extends TabActivity {
	private TabHost tabHost;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this activity, so an
	 * older instance being destroyed never clears a newer one.
	 */
	public static ScheduleTabActivity instance;
	
	private RadioGroup radioGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_tab);
		
		instance = this;
		
		tabHost = getTabHost();
		
		// Each tab's tag is its position as text; tabOnClick turns a clicked view's tag into the
		// index, so radio tags must match these positions.
		addTab(0, MyCreateActivity.class);
		addTab(1, CopyToMeActivity.class);
		addTab(2, TeamStatisticsActivity.class);
		 
		radioGroup = (RadioGroup) findViewById(R.id.schedule_tab_radiogroup);
		radioGroup.check(R.id.schedule_mine);
		
		// The flag is written before the mask is inflated, so the mask appears only the first time
		// this preference is missing.
		SharedPreferences sp = getSharedPreferences("sp_app", Context.MODE_PRIVATE);
		if(!sp.getBoolean(Module.Plan.toString(), false)){
			sp.edit().putBoolean(Module.Plan.toString(), true).commit();
			
			ViewStub stub = (ViewStub) findViewById(R.id.schedule_mask);
			stub.inflate();
			final View view2 = findViewById(R.id.schedule_mask_view);
			view2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					view2.setVisibility(View.GONE);
					tabHost.removeView(view2);
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		if(instance == this) instance = null;
		super.onDestroy();
	}
	
	private void addTab(int position,Class cls){
		String tag = position + "";
		
		Intent intent = new Intent(this, cls);
		// Only the first tab receives the caller's "date" extra.
		if(position == 0 && getIntent().getStringExtra("date")!= null){
			intent.putExtra("date", getIntent().getStringExtra("date"));
		}  
		
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(tag).setContent(intent));
	}
	
	public void tabOnClick(View v){
		int index = Util.toInt(v.getTag());
		
		if(tabHost.getCurrentTab() != index){
			tabHost.setCurrentTab(index);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if(bundle != null && bundle.containsKey("tab")){
			int tab = bundle.getInt("tab");
			// Only indexes 0 to 2 are accepted; the radio group is checked by hand because
			// changing the tab does not update it.
			if(tab >= 0 && tab < 3 && tabHost.getCurrentTab() != tab){
				tabHost.setCurrentTab(tab);
				
				if(tab == 0){
					radioGroup.check(R.id.schedule_mine);
				}else if(tab == 1){
					radioGroup.check(R.id.schedule_copy);
				}else if(tab == 2){
					radioGroup.check(R.id.schedule_other);
				}
			} 
		}
		super.onNewIntent(intent);
	} 
	
	@Override
	protected void onPause() {
		// A transition stored in AnimationUtil is applied once and then cleared.
		if(AnimationUtil.ANIM_IN != 0 && AnimationUtil.ANIM_OUT != 0){
			super.overridePendingTransition(AnimationUtil.ANIM_IN, AnimationUtil.ANIM_OUT);
			AnimationUtil.clear();
		}
		super.onPause();
	}
	
}
