/*
 * Builds a three-tab sales screen whose tabs host the task, report and rank activities, with a
 * radio group serving as the visible tab bar. Tabs are tagged "0" to "2" by position, and both
 * click handling and incoming intents choose a tab by that index. onNewIntent keeps the radio
 * group in step when another screen asks for a tab, and onPause applies any pending transition
 * animation.
 */
package com.sytavia.manager.more.sale;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.Util;

public class SaleTabActivity extends TabActivity {

	RadioGroup radioGroup;
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_tab);

		tabHost = getTabHost();
		
		addTab(0, SaleTaskActivity.class);
		addTab(1, SaleReportActivity.class);
		addTab(2, SaleRankActivity.class);
		
		radioGroup = (RadioGroup) findViewById(R.id.sale_tab_radiogroup);
		radioGroup.check(R.id.sale_tab_task);
	}

	@SuppressWarnings("rawtypes")
	private void addTab(int position, Class cls) {
		// The position serves as both tag and indicator text, so tab 1 is tagged "1"; tabOnClick
		// relies on its views carrying that same index as their tag.
		String tag = position + "";
		Intent intent = new Intent(this, cls);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag)
				.setContent(intent));
	}

	public void tabOnClick(View v) {
		int index = Util.toInt(v.getTag());
		if (tabHost.getCurrentTab() != index) {
			tabHost.setCurrentTab(index);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Bundle b = intent.getExtras();
		// Only indexes 0 to 2 are accepted. The radio button is checked only when the tab actually
		// changes, so asking for the current tab does nothing.
		if (b != null && b.containsKey("tab")) {
			int tab = b.getInt("tab");
			if (tab >= 0 && tab < 3) {
				if (tabHost.getCurrentTab() != tab) {
					tabHost.setCurrentTab(tab);
					if(tab == 0){
						radioGroup.check(R.id.sale_tab_task);
					} else if(tab == 1){
						radioGroup.check(R.id.sale_tab_report);
					} else if (tab == 2){
						radioGroup.check(R.id.sale_tab_rank);
					}
				}
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		// The transition runs only when both animation ids are nonzero, and clear follows so the
		// same animation does not play again on the next pause.
		if (AnimationUtil.ANIM_IN != 0 && AnimationUtil.ANIM_OUT != 0) {
			super.overridePendingTransition(AnimationUtil.ANIM_IN, AnimationUtil.ANIM_OUT);
			AnimationUtil.clear();
		}
		super.onPause();
	}
}
