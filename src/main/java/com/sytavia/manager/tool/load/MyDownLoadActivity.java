/*
 * Lists the files in the download folder, filtered by the tab chosen in a RadioGroup, and lets the
 * user open a file with a tap or delete it after a long-press confirmation. Each refresh scans the
 * folder on a worker thread and keeps the files whose name maps to an icon for the current tab. It
 * sorts them with FileComparator and posts the result to the UI thread, where it replaces the
 * contents of the shared list that the adapter shows. Rows are maps with name, path, lastModified,
 * img and, for the file named in the launching intent, arrow; that extra also clears the download
 * notification.
 */
package com.sytavia.manager.tool.load;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.image.ShowImageActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.OpenFile;
import com.sytavia.manager.tool.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDownLoadActivity extends BaseActivity {
	/**
	 * Folder scanned on each refresh, read once when the activity is created.
	 */
	private String path = FilePath.getDownloadPath();
	/**
	 * Backs the adapter; it is created on the first delivered scan and after that only cleared and
	 * refilled, so the adapter keeps the same list instance.
	 */
	private List<Map<String, Object>> list = null;;
	private ListView listView;
	private TextView emptyView;
	/**
	 * Tab currently selected; getIconByIcon filters by this field, and finished scans compare
	 * their own tab against it.
	 */
	private Type type = Type.total;
	private MyDownloadAdapter adapter;
	/**
	 * Path passed as the file extra; its row gets the check mark.
	 */
	private String currentFile;
	/**
	 * Returned by getIconByIcon for names not shown on the current tab.
	 */
	private final int ERROR = -1;

	private enum Type {
		total, pic, doc, other
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_download);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.my_download_rg);
		radioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (checkId) {
						case R.id.my_download_total:
							type = Type.total;
							break;
						case R.id.my_download_pic:
							type = Type.pic;
							break;
						case R.id.my_download_doc:
							type = Type.doc;
							break;
						// Any other checked id counts as the other tab.
						default:
							type = Type.other;
							break;
						}
						refreshFileList(type);
					}
				});
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("file")) {
				currentFile = b.getString("file");
				NotificationManager manager = (NotificationManager) this
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// When opened with a file extra, the activity removes the notification posted
				// under the download_id key.
				manager.cancel(R.string.download_id);
			}
		}
		listView = (ListView) findViewById(android.R.id.list);
		emptyView = (TextView) findViewById(R.id.my_download_empty);
		refreshFileList(Type.total);
		setListOnItemClickListener();
	}

	private void refreshFileList(final Type type) {
		showProgressBar();
		emptyView.setVisibility(View.GONE);
		// Clearing the visible rows at once keeps rows of the previous tab off screen while the
		// new scan runs; before the first scan there is no adapter to notify.
		if (list != null) {
			if (adapter != null) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
		}
		new Thread() {
			@Override
			public void run() {
				File[] files = null;
				try {
					// listFiles returns null if the folder is missing or unreadable, which leaves
					// the list empty and shows the empty text.
					files = new File(path).listFiles();
				} catch (Exception e) {
				}
				final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				if (files != null) {
					for (File f : files) {
						if (f.isFile()) {
							int img = getIconByIcon(f.getName());
							if (img != ERROR) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("name",
										f.getName() + "(" + getSize(f) + ")");
								map.put("path", f.getPath());
								map.put("lastModified", f.lastModified());
								map.put("img", img);
								// Compared by full path, so only the file named in the intent is
								// marked.
								if (f.getPath().equals(currentFile)) {
									map.put("arrow", R.drawable.btn_check);
								}
								data.add(map);
							}
						}
					}
				}
				Collections.sort(data, new FileComparator());
				// drop the result if another tab was selected meanwhile
				if (type == MyDownLoadActivity.this.type) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							hideProgressBar();
							// Picks the empty message that matches the tab that was scanned.
							if (data == null || data.size() == 0) {
								emptyView.setVisibility(View.VISIBLE);
								if (type == Type.total) {
									emptyView
											.setText(R.string.download_no_total);
								} else if (type == Type.pic) {
									emptyView.setText(R.string.download_no_pic);
								} else if (type == Type.doc) {
									emptyView.setText(R.string.download_no_doc);
								} else {
									emptyView
											.setText(R.string.download_no_other);
								}
							}
							if(list != null){
								list.clear();
							}else{
								list = new ArrayList<Map<String, Object>>();
							}
							list.addAll(data);
							if (adapter == null) {
								adapter = new MyDownloadAdapter(
										MyDownLoadActivity.this, list);
								listView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Formats a length with B, KB, MB or GB, dividing by 1024 while the value is 1024 or more. For
	 * example, 500 bytes give 500B, and 1536 bytes give 1.5 passed to Util.round with KB. GB is
	 * the last unit however large the value is.
	 */
	private String getSize(File file) {
		if (file == null) {
			return "";
		}
		float ret = file.length();
		String s = "B";
		if (ret < 1024) {
			return ((int) (Math.ceil(ret))) + s;
		}
		ret = ret / 1024;
		s = "KB";
		if (ret < 1024) {
			return Util.round(ret) + s;
		}
		ret = ret / 1024;
		s = "MB";
		if (ret < 1024) {
			return Util.round(ret) + s;
		}
		ret = ret / 1024;
		s = "GB";
		return Util.round(ret) + s;
	}

	/**
	 * Maps a file name to a list icon by extension and returns ERROR for names ending in .temp or
	 * whose group does not belong to the current tab. Text and office files go to doc, images to
	 * pic, and archives, media and unknown types to other, while the total tab takes them all.
	 * Matching is case-sensitive, so photo.JPG falls through to the last branch and is filed under
	 * other.
	 */
	private int getIconByIcon(String name) {
		int ret = ERROR;
		if (name.endsWith(".temp")) {
			// 零时文件
		} else if (name.endsWith(".txt")) {
			if (type == Type.total || type == Type.doc) {
				ret = R.drawable.file_txt;
			}
		} else if (name.endsWith(".doc") || name.endsWith(".docx")) {
			if (type == Type.total || type == Type.doc) {
				ret = R.drawable.file_word;
			}
		} else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
			if (type == Type.total || type == Type.doc) {
				ret = R.drawable.file_xls;
			}
		} else if (name.endsWith(".ppt") || name.endsWith(".pptx")
				|| name.endsWith(".csv")) {
			if (type == Type.total || type == Type.doc) {
				ret = R.drawable.file_ppt;
			}
		} else if (name.endsWith(".zip") || name.endsWith(".rtf")
				|| name.endsWith(".pdf") || name.endsWith(".rar")
				|| name.endsWith(".7z") || name.endsWith(".iso")
				|| name.endsWith(".apk")) {
			if (type == Type.total || type == Type.other) {
				ret = R.drawable.file_other;
			}
		} else if (name.endsWith(".bmp") || name.endsWith(".jpeg")
				|| name.endsWith(".jpg") || name.endsWith(".gif")
				|| name.endsWith(".png")) {
			if (type == Type.total || type == Type.pic) {
				ret = R.drawable.file_img;
			}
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
			if (type == Type.total || type == Type.other) {
				ret = R.drawable.file_music;
			}
		} else {
			if (type == Type.total || type == Type.other) {
				ret = R.drawable.file_other;
			}
		}
		return ret;
	}

	/**
	 * Tapping an image row opens ShowImageActivity on the local path; any other row gets an Intent
	 * from OpenFile, and nothing starts when that is null. Exceptions are swallowed, so a failed
	 * open leaves the screen as it is.
	 */
	@SuppressWarnings("unchecked")
	private void setListOnItemClickListener() {
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Intent i = null;
					int img = Util.toInt(((Map<String, Object>) list
							.get(position)).get("img"));
					String f = Util.toString(((Map<String, Object>) list
							.get(position)).get("path"));
					if (img == R.drawable.file_img) {
						i = new Intent(MyDownLoadActivity.this,
								ShowImageActivity.class);
						try {
							i.putExtra("path", f);
							i.putExtra("pathType", "sdcard");
						} catch (Exception e) {
							return;
						}
					} else {
						i = new OpenFile().openFile(f);
					}
					if (i != null) {
						startActivity(i);
						animationRightToLeft();
					}
				} catch (Exception e) {
				}
			}
		});
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view,
					int position, long id) {
				onLongClick(position);
				// Returning true consumes the long press so no click follows.
				return true;
			}
		});
	}

	/**
	 * Asks before deleting; on OK the file is removed from storage and its row from the list,
	 * using the position captured at the long press.
	 */
	private void onLongClick(final int pos) {
		new MyAlertDialog(this)
				.setTitle(R.string.toast)
				.setMessage(R.string.file_delete_toast)
				.setCancelable(false)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String f = list.get(pos).get("path").toString();
								File file = new File(f);
								// A file already gone from storage still has its row removed.
								if (file != null && file.exists()) {
									file.delete();
								}
								list.remove(pos);
								adapter.notifyDataSetChanged();
							}
						}).setNeutralButton(R.string.abolish, null).show();
	}
}
