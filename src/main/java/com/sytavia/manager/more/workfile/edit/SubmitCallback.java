/*
 * Success listener of the article save: it shows a toast, returns RESULT_OK and closes the editor.
 */
package com.sytavia.manager.more.workfile.edit;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.load.LoadListener2;
import com.sytavia.manager.tool.util.Util;

/**
 * The article is saved: the caller gets a result and the editor closes.
 */
public class SubmitCallback extends LoadListener2 {
	private NewArticleActivity activity;

	public SubmitCallback(NewArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(Object obj) {
		Util.toast(activity, R.string.workfile_article_add_ok);
		// The result is set before finish, because a result set after finish no longer reaches the
		// caller.
		activity.setResult(NewArticleActivity.RESULT_OK);
		activity.finish();
		activity.applyBackTransition();
	}
}
