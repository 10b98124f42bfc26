/*
 * Reacts to tab changes in ChooseWorkCopyActivity's radio group by writing straight into that
 * activity's view fields.
 */
package com.sytavia.manager.main.common;

import android.view.View;
import android.widget.RadioGroup;

import com.sytavia.manager.R;

/**
 * Tabs of ChooseWorkCopyActivity: the first shows the people page and its search, the other the
 * template page; webView follows the page shown.
 */
public class WorkCopyCheckListener implements RadioGroup.OnCheckedChangeListener {
	private ChooseWorkCopyActivity activity;

	public WorkCopyCheckListener(ChooseWorkCopyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than common_work_tab1 counts as the template tab; webView is switched along
		// with the visibility, so it always names the page on screen.
		boolean isPrompt = checkedId == R.id.common_work_tab1;
		activity.promptWebView.setVisibility(isPrompt ? View.VISIBLE : View.GONE);
		activity.templateWebView.setVisibility(isPrompt ? View.GONE : View.VISIBLE);
		activity.searchLayout.setVisibility(isPrompt ? View.VISIBLE : View.GONE);
		activity.webView = isPrompt ? activity.promptWebView : activity.templateWebView;
	}
}
