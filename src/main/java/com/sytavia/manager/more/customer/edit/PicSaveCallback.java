/*
 * Success handler of the picture save request. It builds the result from the screen's current
 * picId and its trimmed title and intro fields, sets RESULT_OK, and closes the screen.
 */
package com.sytavia.manager.more.customer.edit;

import android.app.Activity;
import android.content.Intent;

import com.sytavia.manager.tool.load.AsyncHttpTask;

/**
 * Answer of the picture save: returns picId, title and intro, which InterunitDetailActivity
 * (request 1102) passes to the page, and closes the screen.
 */
class PicSaveCallback extends AsyncHttpTask.Result {
	private EditPicActivity activity;

	PicSaveCallback(EditPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(Object obj) {
		Intent intent = new Intent();
		intent.putExtra("picId", activity.picId);
		intent.putExtra("title", activity.titleEdit.getText().toString().trim());
		intent.putExtra("intro", activity.introEdit.getText().toString().trim());
		// The result is set before finish so that the calling screen receives it.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		activity.applyBackTransition();
	}
}
