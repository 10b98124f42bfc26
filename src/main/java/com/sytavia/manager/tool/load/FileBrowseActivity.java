/*
 * Shows the regular files of one directory as a list with type icons, marking a preselected file
 * with a check icon, and in download mode also listing files of unrecognised types. onCreate reads
 * the optional "file" and "download" extras to pick the starting directory, the preselected file
 * and the mode. It then binds the views and calls loadFiles, which rebuilds the fileItems list
 * that the SimpleAdapter displays. Clicks and long clicks go to separate listener classes that are
 * given this activity. showDeleteDialog opens a confirmation whose positive button runs
 * DeleteConfirmListener for one list position.
 */
package com.sytavia.manager.tool.load;

import android.app.NotificationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.CustomDialogBuilder;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * ========================================================================
 * 类名称：FileBrowseActivity
 * 类描述：系统文件浏览的Activity
 * ========================================================================
 */
public class FileBrowseActivity extends MenuActivity {
	private ListView listView;
	private TextView dirLabel;
	private String sdcardLabel;
	private String filePath;
	private String selectedPath;
	/**
	 * Starts at the root path; onCreate moves it to the parent directory of the "file" extra when
	 * one is given.
	 */
	private String currentDir = ScreenUtil.getRootPath();
	private Map<String, Integer> extensionIcons = null;
	/**
	 * Backing list of the adapter: each map holds name, path, lastModified, img and, for the
	 * selected file only, arrow; once created it is cleared and refilled in place, never replaced.
	 */
	List<Map<String, Object>> fileItems = null;
	/**
	 * Length of the root path, measured before currentDir changes, so the directory label shows
	 * only the part below the root.
	 */
	private int rootLength = 0;
	private boolean downloadMode = false; // 下载模式（开启该模式时要删除相关图标）
	SimpleAdapter adapter;

	/**
	 * 弹出删除文件的确认对话框
	 */
	static void showDeleteDialog(FileBrowseActivity activity, int position) {
		// The dialog is not cancelable, so it closes only through a button; the positive button
		// passes the activity and position to DeleteConfirmListener, and the negative button has
		// no listener.
		new CustomDialogBuilder(activity).setTitle(R.string.toast)
				.setMessage(R.string.file_delete_toast).setCancelable(false)
				.setPositiveButton(R.string.ok, new DeleteConfirmListener(activity, position))
				.setNegativeButton(R.string.abolish, null).show();
	}

	/**
	 * 加载文件列表
	 * 
	 * @return -1则无法加载文件，无权限
	 */
	private int loadFiles() {
		// Stays null when listFiles finds no readable directory or throws, since the exception is
		// swallowed; that leads to the toast and -1 below.
		File[] files = null;
		try {
			files = new File(currentDir).listFiles();
		} catch (Exception e) {
		}
		if (files != null) {
			Map<String, Object> map;
			// Cleared rather than reallocated because the adapter already holds this list, and
			// notifyDataSetChanged only reflects changes made to that same list.
			if (fileItems != null) {
				fileItems.clear();
			} else
				fileItems = new ArrayList<Map<String, Object>>(files.length);
			int imgResId;
			for (File file : files) {
				// Only regular files become rows; subdirectories are skipped.
				if (file.isFile()) {
					map = new HashMap<String, Object>();
					map.put("name", file.getName());
					map.put("path", file.getPath());
					map.put("lastModified", file.lastModified());
					String fileName = file.getName();
					// Groups are tested in this order with case-sensitive endsWith, so the first
					// matching group picks the icon, and "A.TXT", for example, matches none.
					if (fileName.endsWith(".txt")) {
						imgResId = R.drawable.file_text;
					} else if (fileName.endsWith(".doc")
							|| fileName.endsWith(".docx")
							|| fileName.endsWith(".xls")
							|| fileName.endsWith(".xlsx")
							|| fileName.endsWith(".ppt")
							|| fileName.endsWith(".pptx")
							|| fileName.endsWith(".wps")
							|| fileName.endsWith(".rtf")
							|| fileName.endsWith(".pdf")) {
						imgResId = R.drawable.file_text_rich;
					} else if (fileName.endsWith(".zip")
							|| fileName.endsWith(".rar")
							|| fileName.endsWith(".7z")
							|| fileName.endsWith(".iso")) {
						imgResId = R.drawable.file_zip;
					} else if (fileName.endsWith(".bmp")
							|| fileName.endsWith(".jpeg")
							|| fileName.endsWith(".jpg")
							|| fileName.endsWith(".gif")
							|| fileName.endsWith(".png")) {
						imgResId = R.drawable.file_photo;
					} else if (fileName.endsWith(".mp4")
							|| fileName.endsWith(".flv")
							|| fileName.endsWith(".rm")
							|| fileName.endsWith(".rmvb")
							|| fileName.endsWith(".mkv")
							|| fileName.endsWith(".avi")
							|| fileName.endsWith(".wmv")
							|| fileName.endsWith(".mpg")
							|| fileName.endsWith(".mpeg")
							|| fileName.endsWith(".3gp")
							|| fileName.endsWith(".swf")) {
						imgResId = R.drawable.file_video;
					} else if (fileName.endsWith(".mp3")
							|| fileName.endsWith(".wma")
							|| fileName.endsWith(".ogg")
							|| fileName.endsWith(".wav")
							|| fileName.endsWith(".midi")
							|| fileName.endsWith(".rm")
							|| fileName.endsWith(".asf")
							|| fileName.endsWith("acc")
							|| fileName.endsWith(".flac")
							|| fileName.endsWith(".ape")
							|| fileName.endsWith(".mid")
							|| fileName.endsWith(".amr")) {
						imgResId = R.drawable.file_music;
					} else if (downloadMode)
						imgResId = R.drawable.file_other;
					else
						imgResId = -1;
					// -1 means no group matched and download mode is off, so the file is left out
					// of the list.
					if (imgResId != -1) {
						map.put("img", imgResId);
						// The check icon goes only on the file whose full path equals
						// selectedPath, the one passed in the "file" extra.
						if (file.getPath().equals(selectedPath))
							map.put("arrow", R.drawable.btn_check);
						fileItems.add(map);
					}
				}
			}
			Collections.sort(fileItems, new FileItemComparator());
			// The first call creates the adapter, binding the keys img, arrow and name to the
			// row's image, check and name views; later calls only refresh it.
			if (adapter == null) {
				adapter = new SimpleAdapter(this, fileItems,
						R.layout.main_edit_file_list, new String[] { "img",
								"arrow", "name" }, new int[] {
								R.id.file_list_img, R.id.file_list_arrow,
								R.id.file_list_name });
				listView.setAdapter(adapter);
			} else
				adapter.notifyDataSetChanged();
			// Counts every entry in the directory, including subdirectories and files left out of
			// the list, not the number of rows shown.
			return files.length;
		}
		CommonUtil.showToast(FileBrowseActivity.this, "No rights to access!");
		return -1;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_edit_file);
		rootLength = currentDir.length();
		sdcardLabel = getString(R.string.edit_file_sdcard);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("file")) {
			filePath = bundle.getString("file");
			selectedPath = filePath;
			// The extra must contain a '/'; for example "/sdcard/docs/a.txt" gives currentDir
			// "/sdcard/docs".
			currentDir = filePath.substring(0, filePath.lastIndexOf("/"));
		}

		dirLabel = (TextView) findViewById(R.id.edit_file_dir);
		// With root "/sdcard" (rootLength 7) and currentDir "/sdcard/docs", the label reads
		// sdcardLabel followed by "/docs"; this relies on currentDir starting with the root path.
		dirLabel.setText(sdcardLabel + currentDir.substring(rootLength));
		if (bundle != null && bundle.containsKey("download")) {
			// Download mode also cancels the notification with id R.string.download_id and hides
			// the upload and directory buttons.
			downloadMode = true;
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
					.cancel(R.string.download_id);
			findViewById(R.id.toolbar_btn_upload).setVisibility(View.GONE);
			findViewById(R.id.edit_file_dir_btn).setVisibility(View.GONE);
			TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
			toolbarTitle.setText(R.string.edit_file_check_title);
		}
		// Has to be looked up before loadFiles, which sets the adapter on this view.
		listView = (ListView) findViewById(android.R.id.list);
		loadFiles();

		listView.setOnItemClickListener(new FileItemClickListener(this));
		listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
	}
}
