/*
 * Same flow as ImportantNewsCallback: the typed field gives applyForwardTransition, and the detail
 * starts with the post id and this activity's class name.
 */
package com.sytavia.manager.main.item;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.more.bbs.BbsDetailActivity;
import com.sytavia.manager.tool.js.JsInterface;

/**
 * Page object of page2/bbs/recommendation: a recommended post opens its detail.
 */
public class RecommendationCallback extends JsInterface {
	private RecommendationActivity itemActivity;

	public RecommendationCallback(RecommendationActivity activity) {
		this.activity = activity;
		this.itemActivity = activity;
	}

	@JavascriptInterface
	public void stepToDetail(String id) {
		// Called from the page's script, so the id arrives exactly as the page passed it.
		Intent intent = new Intent(itemActivity, BbsDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("class", itemActivity.getClass().getName());
		itemActivity.startActivity(intent);
		itemActivity.applyForwardTransition();
	}
}
