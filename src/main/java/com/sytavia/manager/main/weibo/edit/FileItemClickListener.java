/*
 * Each entry is a map whose path and name are read with toString, with an isSdcard key on card
 * roots. Opening a folder updates dirText and currentPath, reloads the list and slides it in from
 * the right. Choosing a file sets selectedPath and reloads, so the check mark moves.
 */
package com.sytavia.manager.main.weibo.edit;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.ScreenUtil;

import java.io.File;
import java.util.Map;

/**
 * Tap on a row of EditOpenFileActivity: a card or folder is opened (the shown path grows by its
 * name), a file becomes the chosen one and gets the check mark.
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
	private EditOpenFileActivity activity;

	FileItemClickListener(EditOpenFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> entry = activity.entries.get(position);
		// Every entry must hold a path value.
		File file = new File(entry.get("path").toString());
		if (file.isDirectory()) {
			// A card root shows its own label; goUp relies on it having no separator.
			if (entry.containsKey("isSdcard")) {
				activity.dirText.setText(entry.get("name").toString());
			} else {
				// A folder adds a separator and its name to the shown path; "SD" and folder "DCIM"
				// give "SD/DCIM" where the separator is "/".
				activity.dirText.setText(activity.dirText.getText() + File.separator + file.getName());
			}
			activity.currentPath = file.getPath();
			activity.loadFiles();
			// Starts one screen width to the right and slides to 0 in 400 ms. fillAfter keeps the
			// end position.
			Animation animation = new TranslateAnimation(ScreenUtil.getScreenWidth(), 0, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(400);
			activity.listView.startAnimation(animation);
		} else if (activity.freeSize != -1 && activity.selectSize + file.length() > activity.freeSize) {
			// selectSize is what the caller has attached already.
			CommonUtil.showToast(activity, R.string.edit_file_beyond_size2);
		} else {
			// Reached when freeSize is -1, which skips the size check, or when the file fits. With
			// 3 MB attached and a 2 MB file, 4 MB free refuses the file and 6 MB free accepts it.
			activity.selectedPath = file.getPath();
			activity.loadFiles();
		}
	}
}
