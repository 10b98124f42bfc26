/*
 * Sends a choice in the photo menu to the detail screen and always picks the photo from the page
 * the pager is showing.
 */
package com.sytavia.manager.more.workfile;

import android.content.DialogInterface;

/**
 * The photo menu (workfile_img_menu): delete, edit, recommend to home, save to phone, share;
 * each acts on the photo shown.
 */
public class ImageMenuListener implements DialogInterface.OnClickListener {
	private WorkFileImgDetailActivity activity;

	public ImageMenuListener(WorkFileImgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The current page is the index into the parallel arrays ids, names, recommendFlags and
		// imageUrls, which need an entry for every page; on the third page, for example, i is 2
		// and delete gets ids[2].
		int i = activity.pager.getCurrentItem();
		// Indices outside 0 to 4 do nothing.
		switch (which) {
		case 0:
			activity.deleteWorkFile(activity.ids[i]);
			break;
		case 1:
			activity.editFile(activity.ids[i], activity.names[i]);
			break;
		case 2:
			activity.setRecommend(activity.ids[i], activity.recommendFlags, i);
			break;
		case 3:
			activity.saveImage(activity.names[i], activity.imageUrls[i]);
			break;
		case 4:
			activity.shareFile(activity.ids[i], activity.names[i]);
			break;
		}
	}
}
