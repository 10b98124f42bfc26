/*
 * Upload listener for the article cover; it hands the returned value, as a string, to
 * submitArticle.
 */
package com.sytavia.manager.more.workfile.edit;

import com.sytavia.manager.tool.load.LoadListener2;

/**
 * The cover is uploaded first; its answer is the cover path, with which the article is sent.
 */
public class CoverUploadCallback extends LoadListener2 {
	private NewArticleActivity activity;

	public CoverUploadCallback(NewArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(Object obj) {
		// A null answer stops here, so the article is not sent and nothing is shown.
		if (obj != null)
			activity.submitArticle(obj.toString());
	}
}
