/*
 * Lets the user pick a local file, upload it, and hand the chosen path and the upload result back
 * to the caller. onCreate reads the extras, wires a radio group that switches among three tabs,
 * and starts two background threads. One walks a fixed set of download folders and splits what it
 * finds into document and other lists. The other reads the recent-file record. Each thread stores
 * its list in a field and asks the UI thread to redraw only when its tab is the one showing, and
 * refreshFileList copies the active tab's list into the single list behind the adapter. A tap
 * marks a row as currentFile; send runs the size checks, then starts a FileUpLoad whose listener
 * records the result and closes through cancelButtonClick.
 */
package com.sytavia.manager.tool.load;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.StorageSpaceBll;
import com.sytavia.manager.bll.VersionLimitBll;
import com.sytavia.manager.entity.RightSettingEntity;
import com.sytavia.manager.main.image.ShowImageActivity;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.OpenFile;
import com.sytavia.manager.tool.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUpLoadActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_upload);
		// "file" is a preselected path. It also becomes lastFile, so sendButtonClick refuses to
		// upload the same file again.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("file")) {
				lastFile = b.getString("file");
				currentFile = lastFile;
			}
			if (b.containsKey("notCheckFileSize")) {
				notCheckFileSize = b.getBoolean("notCheckFileSize");
			}
			if (b.containsKey("selectSize")) {
				selectSize = b.getLong("selectSize");
			}
			if (b.containsKey("storageSpace")) {
				storageSpace = b.getLong("storageSpace");
			}
		}
		RadioGroup radiogroup = (RadioGroup) findViewById(R.id.my_upload_rg);
		// Any checked id other than the doc and other buttons selects the recent tab. If that
		// tab's list has not loaded yet, refreshFileList shows the progress bar.
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				switch (id) {
				case R.id.my_upload_doc:
					type = Type.doc;
					break;
				case R.id.my_upload_other:
					type = Type.other;
					break;
				default:
					type = Type.recent;
					break;
				}
				refreshFileList();
			}
		});
		listView = (ListView) findViewById(android.R.id.list);
		emptyView = (TextView) findViewById(R.id.my_upload_empty);
		setListOnItemClickListener();
		// The progress bar stays up until a loader thread's refreshFileList hides it; the tab
		// starts as doc.
		showProgressBar();
		emptyView.setVisibility(View.GONE);
		// Space is fetched only when size checking is on and the caller did not pass a
		// non-negative storageSpace.
		if (!notCheckFileSize && storageSpace < 0) {
			GetStorageSpace();
		}
		getData();
	}

	private boolean notCheckFileSize;
	/**
	 * storageSpace of -1 means not yet known, and sendButtonClick refuses to send while it stays
	 * -1.
	 */
	private long storageSpace = -1, selectSize = 0;
	private String lastFile, currentFile;
	private FileUpLoad load;
	private final int ERROR = -1;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// An upload in progress gets the back key first through onKeyBack. If there is none, or it
		// does not consume the key, the screen leaves through cancelButtonClick, which returns a
		// result if one was recorded.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (load == null || !load.onKeyBack()) {
				cancelButtonClick(null);
			}
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	private void getData() {
		new Thread() {
			public void run() {
				List<Map<String, Object>> otherData = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> docData = new ArrayList<Map<String, Object>>();
				String root = FilePath.getSdCardPath();
				// 系统下载
				getFileData(root + "/download", otherData, docData);
				getFileData(FilePath.getDownloadPath(), otherData, docData);
				// 快站下载
				getFileData(root + "/kbrower_fast/download", otherData, docData);
				// 搜狗搜库下载
				getFileData(root + "/SogouSearch/download", otherData, docData);
				// 手机QQ浏览器下载
				getFileData(root + "/QQBrowser", otherData, docData);
				// 百度浏览器下载
				getFileData(root + "/baidu/flyflow/downloads", otherData, docData);
				// 360浏览器下载
				getFileData(root + "/360Browser/download", otherData, docData);
				// UC浏览器下载
				getFileData(root + "/UCDownloads", otherData, docData);
				// 手机QQ接收文件
				getFileData(root + "/Tencent/QQfile_recv", otherData, docData);
				// 微信
				getFileData(root + "/Tencent/MicroMsg/WeiXin", otherData,
						docData);
				// FileComparator orders the rows of each list before they are published.
				Collections.sort(otherData, new FileComparator());
				Collections.sort(docData, new FileComparator());
				// These fields stay null until the whole scan ends, and refreshFileList reads null
				// as still loading.
				otherList = otherData;
				docList = docData;
				// When the recent tab is showing, nothing is redrawn here; the scanned lists
				// appear once the user switches tabs.
				if (type != Type.recent) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshFileList();
						}
					});
				}
			}
		}.start();

		new Thread() {
			public void run() {
				// The listener's onPostExecute appends to this same instance after an upload.
				recentFileUtil = new RecentFileUtil();
				String datas = recentFileUtil.getRecentFiles();
				List<Map<String, Object>> recentData = new ArrayList<Map<String, Object>>();
				if (!Util.isEmptyOrNullString(datas)) {
					// The record is a comma-separated list of paths. j caps the entries examined
					// at 20, but each path that no longer names a file is removed from the record
					// and raises the cap by one. If entries 3 and 7 are gone, entries 0 through 21
					// are examined.
					String[] ds = datas.split(",");
					int j = 20;
					for (int i = 0; i < j && i < ds.length; i++) {
						if (!Util.isEmptyOrNullString(ds[i])) {
							File file = new File(ds[i]);
							if (file == null || !file.isFile()) {
								recentFileUtil.deleteRecentFile(ds[i]);
								j++;
								continue;
							}
							// Paths under the total download path but outside the app's own
							// download path are skipped, and they still count toward the cap.
							if (ds[i].startsWith(FilePath.getDownloadTotalPath())
									&& !ds[i].startsWith(FilePath
											.getDownloadPath())) {
								continue;
							}
							int res = getIconByIconForecentFile(file.getName());
							if (res != -1) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("name",
										file.getName() + "("
												+ getSize(file) + ")");
								map.put("path", file.getPath());
								map.put("lastModified", file.lastModified());
								map.put("img", res);
								// The file currently selected keeps its check mark when the list
								// is rebuilt.
								if (file.getPath().equals(currentFile)) {
									map.put("arrow", R.drawable.btn_check);
								}
								recentData.add(map);
							}
						}
					}
					Collections.sort(recentData, new FileComparator());
				}
				recentList = recentData;
				if (type == Type.recent) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshFileList();
						}
					});
				}
			}
		}.start();
	}

	private RecentFileUtil recentFileUtil;

	private List<Map<String, Object>> docList = null, otherList = null,
			recentList = null, list = null;
	private Type type = Type.doc;

	/**
	 * Recurses into every subdirectory. A file with a recognized extension becomes a row map: the
	 * file_other icon sends it to otherData, any other icon to docData. Unrecognized files are
	 * ignored, and exceptions are swallowed, so an unreadable folder adds nothing.
	 */
	private void getFileData(String path, List<Map<String, Object>> otherData,
			List<Map<String, Object>> docData) {
		File[] files = null;
		try {
			File root = new File(path);
			// A path that does not exist reports length 0 and returns here.
			if (root == null || root.length() == 0 || root.isFile()) {
				return;
			}
			files = root.listFiles();
		} catch (Exception e) {
		}
		if (files == null || files.length == 0) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				getFileData(file.toString(), otherData, docData);
			} else if (file.isFile()) {
				int res = getIconByIcon(file.getName());
				if (res != -1) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", file.getName() + "(" + getSize(file) + ")");
					map.put("path", file.getPath());
					map.put("img", res);
					if (file.getPath().equals(currentFile)) {
						map.put("arrow", R.drawable.btn_check);
					}
					if (res == R.drawable.file_other) {
						otherData.add(map);
					} else {
						docData.add(map);
					}
				}
			}
		}
	}

	/**
	 * Runs after the upload with the server's result string. Both resultUrl and resultPath are set
	 * before cancelButtonClick, so that call returns them to the caller.
	 */
	private PostExecuteListener listener = new PostExecuteListener() {
		@Override
		public void onPostExecute(String res) {
			recentFileUtil.appendRecentFile(currentFile);
			resultUrl = res;
			resultPath = currentFile;
			Util.toast(_this, R.string.edit_file_load_ok);
			cancelButtonClick(null);
		}
	};

	private ListView listView;
	private TextView emptyView;
	private SimpleAdapter adapter;

	/**
	 * Divides by 1024 until the value drops below 1024 and tags the matching unit, rounding with
	 * Util.round. For example, 500 bytes gives "500B", while 1,572,864 bytes becomes 1536 after
	 * one step and 1.5 after the next, so MB is used.
	 */
	private String getSize(File file) {
		if (file == null) {
			return "";
		}
		float size = file.length();
		if (size < 1024) {
			return (int) size + "B";
		}
		size = size / 1024;
		if (size < 1024) {
			return Util.round(size) + "KB";
		}
		size = size / 1024;
		if (size < 1024) {
			return Util.round(size) + "MB";
		}
		size = size / 1024;
		return Util.round(size) + "GB";
	}

	/**
	 * Fetches the space asynchronously. A message with what 0 carries the value in obj. If parsing
	 * fails, storageSpace stays -1 and sending stays blocked; ERROR messages are shown to the
	 * user.
	 */
	private void GetStorageSpace() {
		MyHandler handler = new MyHandler(this) {
			@Override
			protected void dealMsg(Message msg) {
				if (msg.what == ERROR) {
					showErrorMsg(msg);
				} else if (msg.what == 0) {
					try {
						storageSpace = Long.parseLong(msg.obj.toString());
					} catch (Exception e) {
					}
				}
			}
		};
		new StorageSpaceBll().getStorageSpace(handler);
	}

	/**
	 * The adapter keeps a reference to list, so the same object is cleared and refilled, then
	 * notifyDataSetChanged is called. A null source list shows the progress bar, and an empty one
	 * shows tab-specific text.
	 */
	private void refreshFileList() {
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
		} else {
			list.clear();
		}
		if (type == Type.doc) {
			if (docList == null) {
				showProgressBar();
				emptyView.setVisibility(View.GONE);
			} else {
				hideProgressBar();
				if (docList.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setText(R.string.my_upload_no_doc);
				} else {
					emptyView.setVisibility(View.GONE);
					list.addAll(docList);
				}
			}
		} else if (type == Type.other) {
			if (otherList == null) {
				showProgressBar();
				emptyView.setVisibility(View.GONE);
			} else {
				hideProgressBar();
				if (otherList.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setText(R.string.my_upload_no_other);
				} else {
					emptyView.setVisibility(View.GONE);
					list.addAll(otherList);
				}
			}
		} else {
			if (recentList == null) {
				showProgressBar();
				emptyView.setVisibility(View.GONE);
			} else {
				hideProgressBar();
				if (recentList.size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setText(R.string.my_upload_no_recent);
				} else {
					emptyView.setVisibility(View.GONE);
					list.addAll(recentList);
				}
			}
		}
		if (adapter == null) {
			// Binds the map keys img, arrow and name to the row's icon, check mark and label
			// views.
			adapter = new SimpleAdapter(this, list, R.layout.my_download_list,// 列表布局
					new String[] { "img", "arrow", "name" },
					new int[] { R.id.file_list_img, R.id.file_list_arrow,
							R.id.file_list_name });
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Matches case-sensitive suffixes. It returns -1 for any other name, so getFileData skips that
	 * file.
	 */
	private int getIconByIcon(String name) {
		int res = -1;
		if (name.endsWith(".txt")) {
			res = R.drawable.file_txt;
		} else if (name.endsWith(".doc") || name.endsWith(".docx")
				|| name.endsWith(".wps")) {
			res = R.drawable.file_word;
		} else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
			res = R.drawable.file_xls;
		} else if (name.endsWith(".ppt") || name.endsWith(".pptx")
				|| name.endsWith(".csv")) {
			res = R.drawable.file_ppt;
		} else if (name.endsWith(".zip") || name.endsWith(".rtf")
				|| name.endsWith(".pdf") || name.endsWith(".rar")
				|| name.endsWith(".7z") || name.endsWith(".iso")
				|| name.endsWith(".apk")) {
			res = R.drawable.file_other;
		}
		return res;
	}

	/**
	 * Adds image and audio/video icons to the scan's mapping, and returns file_other rather than
	 * -1 for unmatched names.
	 */
	private int getIconByIconForecentFile(String name) {
		int res = -1;
		if (name.endsWith(".txt")) {
			res = R.drawable.file_txt;
		} else if (name.endsWith(".doc") || name.endsWith(".docx")) {
			res = R.drawable.file_word;
		} else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
			res = R.drawable.file_xls;
		} else if (name.endsWith(".ppt") || name.endsWith(".pptx")
				|| name.endsWith(".csv")) {
			res = R.drawable.file_ppt;
		} else if (name.endsWith(".zip") || name.endsWith(".rtf")
				|| name.endsWith(".pdf") || name.endsWith(".rar")
				|| name.endsWith(".7z") || name.endsWith(".iso")
				|| name.endsWith(".apk")) {
			res = R.drawable.file_other;
		} else if (name.endsWith(".bmp") || name.endsWith(".jpeg")
				|| name.endsWith(".jpg") || name.endsWith(".gif")
				|| name.endsWith(".png")) {
			res = R.drawable.file_img;
		} else if (name.endsWith(".mp4") || name.endsWith(".flv")
				|| name.endsWith(".rm") || name.endsWith(".rmvb")
				|| name.endsWith(".mkv") || name.endsWith(".avi")
				|| name.endsWith(".wmv") || name.endsWith(".mpg")
				|| name.endsWith(".mpeg") || name.endsWith(".3gp")
				|| name.endsWith(".swf") || name.endsWith(".mp3")
				|| name.endsWith(".wma") || name.endsWith(".ogg")
				|| name.endsWith(".wav") || name.endsWith(".midi")
				|| name.endsWith(".rm") || name.endsWith(".asf")
				|| name.endsWith("acc") || name.endsWith(".flac")
				|| name.endsWith(".ape") || name.endsWith(".mid")
				|| name.endsWith(".amr")) {
			res = R.drawable.file_music;
		} else {
			res = R.drawable.file_other;
		}
		return res;
	}

	@Override
	public void cancelButtonClick(View v) {
		// Unless both result values are set, the screen finishes without setting a result.
		if (Util.isEmptyOrNullString(resultPath)
				|| Util.isEmptyOrNullString(resultUrl)) {
			finish();
			animationLeftToRight();
		} else {
			@SuppressWarnings("rawtypes")
			Class cls;
			Intent intent = null;
			// Missing extras or an unknown class name fall back to a plain Intent; either way the
			// intent only carries the result extras to setResult.
			try {
				String className = getIntent().getExtras().getString("class");
				cls = Class.forName(className);
				intent = new Intent(this, cls);
			} catch (Exception e) {
				intent = new Intent();
			}
			intent.putExtra("value", resultPath);
			intent.putExtra("fileUrl", resultUrl);
			setResult(RESULT_OK, intent);
			finish();
			animationLeftToRight();
		}
	}

	private enum Type {
		doc, other, recent;
	}

	private String resultUrl, resultPath;

	private void setListOnItemClickListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The rows in list are the same map objects held in docList, otherList or
				// recentList, so a check mark set here persists across tab switches.
				String filePath = (String) ((Map<String, Object>) list
						.get(position)).get("path");
				File file = new File(filePath);
				if (file.isFile()) {
					// The tapped row gets the check mark, and the row matching the previous
					// currentFile loses it. currentFile is updated only after the loop so that the
					// old row can still be found.
					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> map = list.get(i);
						if (i == position) {
							map.put("arrow", R.drawable.btn_check);
						} else {
							String path = map.get("path").toString();
							if (path.equals(currentFile)) {
								map.remove("arrow");
							}
						}
					}
					adapter.notifyDataSetChanged();
					currentFile = filePath;
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				onLongClick(position);
				return true;
			}
		});
	}

	/**
	 * Rows with the image icon open in ShowImageActivity with the "sdcard" path type. Other rows
	 * get an intent from OpenFile, and a null intent does nothing.
	 */
	private void onLongClick(final int pos) {
		int imgId = Util.toInt(list.get(pos).get("img"));
		String path = Util.toString(list.get(pos).get("path"));
		Intent intent = null;
		if (imgId == R.drawable.file_img) {
			intent = new Intent(_this, ShowImageActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("pathType", "sdcard");
		} else {
			OpenFile openFile = new OpenFile();
			intent = openFile.openFile(path);
		}
		if (intent != null) {
			startActivity(intent);
			animationRightToLeft();
		}
	}

	@Override
	public void sendButtonClick(View v) {
		// The checks run in order: storage space known, a file chosen, and a file different from
		// the preselected one.
		if (!notCheckFileSize && storageSpace == -1) {
			Util.toast(_this, getString(R.string.load_storage_space));
		} else if (currentFile == null) {
			Util.toast(_this, getString(R.string.edit_file_load_select));
		} else if (currentFile.equals(lastFile)) {
			Util.toast(_this, getString(R.string.edit_file_load_over));
		} else {
			new VersionLimitBll()
					.getRightSetting(new VersionLimitBll.CallBackListener() {
						@Override
						public void callBack(RightSettingEntity entity) {
							File file = new File(currentFile);
							long fileSize = file.length();
							if (entity == null) {
								Util.dialog(
										_this,
										getString(R.string.edit_file_beyond_size0));
							} else if (fileSize > entity.getFileSizeByte()) {
								String str = getString(R.string.edit_file_beyond_size1);
								str = String.format(str, entity.getFileSize());
								Util.dialog(_this, str);
							} else if (!notCheckFileSize
									&& selectSize + fileSize > storageSpace) {
								Util.dialog(
										_this,
										getString(R.string.edit_file_beyond_size2));
							} else {
								// The load is kept so the back key can reach it during the upload.
								load = new FileUpLoad(_this, listener);
								load.execute(new String[] { currentFile });
							}
						}
					});
		}
	}
}
