/*
 * Hosts four card-setting screens as tabs of one TabHost and switches them from a radio group
 * instead of the tab indicators. Tabs are added in a fixed order and the listener maps each radio
 * id to that position, so the two lists must stay aligned. On pause, any pending transition
 * animation is applied and then cleared.
 */
package com.sytavia.manager.more.vcard;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.AnimationUtil;

@SuppressWarnings("deprecation")
public class SettingTabActivity extends TabActivity {

	RadioGroup radioGroup;
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vcard_setting_tab);
		tabHost = getTabHost();
		// This order gives the indices 0 to 3 used in the radio listener below.
		addTab("info", SettingIntroActivity.class);
		addTab("content", SettingContactActivity.class);
		addTab("logo", SettingLogoActivity.class);
		addTab("img", SettingImgActivity.class);
		radioGroup = (RadioGroup) this.findViewById(R.id.vcard_set_radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.vcard_set_intro:
					tabHost.setCurrentTab(0);
					break;
				case R.id.vcard_set_contact:
					tabHost.setCurrentTab(1);
					break;
				case R.id.vcard_set_logo:
					tabHost.setCurrentTab(2);
					break;
				case R.id.vcard_set_img:
					tabHost.setCurrentTab(3);
					break;
				}
			}
		});
		// Checked after the listener is set, so the listener fires and selects tab 0 to match the
		// checked button.
		radioGroup.check(R.id.vcard_set_intro);
	}

	/**
	 * 添加标签内容
	 * 
	 * @param tag
	 *            标签名称
	 * @param cls
	 *            标签内容界面
	 */
	private void addTab(String tag, final Class cls) {
		// Each tab's content is a separate activity started from this intent, and the tag also
		// serves as the indicator text.
		Intent intent = new Intent(this, cls);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag)
				.setContent(intent));
	}

	/** 取消按钮被点击 */
	public void cancelButtonClick(View v) {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onPause() {
		// Both animation ids must be non-zero; clearing them afterwards means they are used for
		// one transition only.
		if (AnimationUtil.ANIM_IN != 0 && AnimationUtil.ANIM_OUT != 0) {
			super.overridePendingTransition(AnimationUtil.ANIM_IN,
					AnimationUtil.ANIM_OUT);
			AnimationUtil.clear();
		}
		super.onPause();
	}
}
