/*
 * Pages through several images in an ImageViewPager under an "n/total" title, in one of two modes
 * chosen by the "isWorkFilePic" extra. Plain mode takes parallel "path" and "ids" arrays and shows
 * delete, share and download entries according to caller flags. Work-file mode parses a JSON list
 * of maps from "data" into parallel arrays of source, remark, id, name and recommend flag, and
 * adds a recommend toggle, a remark line and an edit button. Every array is indexed by the pager's
 * current item. changePage refreshes the title and per-image widgets after each page change and
 * after an edit. Recommend, delete and edit set isUpdated, which makes leaving the screen return
 * RESULT_OK with "update" true.
 */
package com.sytavia.manager.main.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.WorkFileBll;
import com.sytavia.manager.more.customer.InterunitDetailActivity;
import com.sytavia.manager.more.vcard.CompanyDetailActivity;
import com.sytavia.manager.more.workfile.edit.EditFileActivity;
import com.sytavia.manager.tool.custom.LineTextView;
import com.sytavia.manager.tool.load.FileUtil;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.FilePath;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class ShowMoreImageActivity extends BaseActivity {
	private ImageViewPager pager;

	private ImagePagerAdapter adapter;
	/**
	 * Starts at the "index" extra and is replaced by the saved position when the activity is
	 * recreated.
	 */
	private int pagerPosition = 0;
	private static final String STATE_POSITION = "STATE_POSITION";
	private String[] imageUrls;
	private TextView view_title;
	private String[] remark;
	private String[] ids;
	private String[] names;
	/**
	 * Filled only in work-file mode, index for index with imageUrls; recommendToHome passes the
	 * array and the current position to WorkFileBll.
	 */
	private Boolean[] isRecommend;
	private ToggleButton view_public;
	private LineTextView view_remark;// 描述
	private boolean isWorkFilePic = false;// 是否是文件图片
	/**
	 * Set by recommend, delete and a successful edit; it controls whether leaving returns an
	 * update result.
	 */
	private boolean isUpdated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show_more);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			this.finish();
			return;
		}
		isWorkFilePic = bundle.getBoolean("isWorkFilePic");
		pagerPosition = bundle.getInt("index");// 当前显示在第几个
		if (!isWorkFilePic) {
			imageUrls = bundle.getStringArray("path");// 要显示的各个图片的路径信息
			ids = bundle.getStringArray("ids");// 要显示的各个图片的ID信息
			// The menu button appears only if delete, share or download stays visible. Delete
			// stays only when "canDel" is true and "class" names InterunitDetailActivity; "class"
			// is read only when "canDel" is true.
			boolean isShowMenu = false;
			// 如果可以删除
			if (!bundle.getBoolean("canDel")
					|| !bundle.getString("class").equals(
							InterunitDetailActivity.class.getName()))
				findViewById(R.id.image_show_more_del).setVisibility(View.GONE);
			else
				isShowMenu = true;
			// 如果不可以分享
			if (!bundle.getBoolean("canShare"))
				findViewById(R.id.image_show_more_share).setVisibility(
						View.GONE);
			else
				isShowMenu = true;
			// 如果不可以下载
			if (!bundle.getBoolean("canLoad"))
				findViewById(R.id.image_show_more_load).setVisibility(View.GONE);
			else
				isShowMenu = true;
			if (isShowMenu)
				findViewById(R.id.toolbar_btn_menu)
						.setVisibility(View.VISIBLE);
		} else {// 文件图片，先解析被映射的Json成集合
			// Any exception, including missing or malformed "data", is swallowed; if it is thrown
			// before imageUrls is assigned, the empty check below finishes the activity.
			try {
				String dataStr = bundle.getString("data");
				Type type = new TypeToken<List<Map<String, String>>>() {
				}.getType();
				List<Map<String, String>> data = new Gson()
						.fromJson(dataStr, type);
				imageUrls = new String[data.size()];
				remark = new String[data.size()];
				ids = new String[data.size()];
				names = new String[data.size()];
				isRecommend = new Boolean[data.size()];
				for (int i = 0; i < data.size(); i++) {
					Map<String, String> map = data.get(i);
					imageUrls[i] = (String) map.get("src");
					remark[i] = (String) map.get("remark");
					ids[i] = (String) map.get("id");
					names[i] = (String) map.get("name");
					// A value of "true" marks the image as recommended; a missing or other value
					// gives false.
					if ("true".equals((String) map.get("isRecommend"))
							|| new Boolean(true).equals((String) map
									.get("isRecommend")))
						isRecommend[i] = true;
					else
						isRecommend[i] = false;
				}
			} catch (Exception ex) {
			}
			String cls = bundle.getString("class");
			//企业简介里查看图片不显示下载分享
			if(!CompanyDetailActivity.class.getName().equals(cls))
				findViewById(R.id.toolbar_btn_menu).setVisibility(
						View.VISIBLE);
		}
		// Without any image there is nothing to page through, so the screen closes.
		if (imageUrls == null || imageUrls.length == 0) {
			finish();
			return;
		}

		if (savedInstanceState != null)
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);

		view_title = (TextView) findViewById(R.id.toolbar_title);
		pager = (ImageViewPager) findViewById(R.id.image_show_more_pager);

		adapter = new ImagePagerAdapter(imageUrls, this);
		// The error listener is given the pager so it can act on pages that fail to load.
		adapter.setErrorPageListener(new ErrorPageListener(pager));

		pager.setAdapter(adapter);
		pager.setCurrentItem(pagerPosition);
		pager.setOnPageChangeListener(new ViewPagerChangeListener());
		if (isWorkFilePic) {// 文件图片
			view_public = (ToggleButton) findViewById(R.id.image_show_more_public);
			view_remark = (LineTextView) findViewById(R.id.image_show_more_text);
			view_remark.setLineColor(0x88888888);// 下划线颜色
			// The remark is capped at a third of the screen height, for example 640 px on a 1920
			// px screen.
			view_remark.setMaxHeight(GlobalConfig.getScreenHeight()/3);
			view_public.setVisibility(View.VISIBLE);
			findViewById(R.id.image_show_more_edit).setVisibility(View.VISIBLE);
		}
		// The page listener is attached after setCurrentItem, so the first page is refreshed by
		// this explicit call.
		changePage();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the current page is saved, and onCreate reads it back to restore the position.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	/**
	 * Dispatches by the clicked view's id; share uses the work-file link in work-file mode and the
	 * picture itself otherwise.
	 */
	public void tabClick(View v) {
		switch (v.getId()) {
		case R.id.image_show_more_load:
			downLoad();
			break;
		case R.id.image_show_more_share:
			if (isWorkFilePic) {
				shareWorkFilePic(v);
			} else
				try {
					int pos = pager.getCurrentItem();
					new SharePop(_this)
							.sharePicture(imageUrls[pos], adapter.getCurrentImgPath(pos));
				} catch (Exception ex) {
				}
			break;
		case R.id.image_show_more_edit:
			update();
			break;
		case R.id.image_show_more_del:
			removeWorkFile();
			break;
		case R.id.image_show_more_public:
			recommendToHome();
			break;
		}
	}

	private void recommendToHome() {
		int pos = pager.getCurrentItem();
		if (ids != null && pos < ids.length) {
			String id = ids[pos];
			// The toggle is first reset to the stored flag, and WorkFileBll receives the toggle,
			// the flag array and the position.
			view_public.setChecked(isRecommend[pos]);
			new WorkFileBll().recommendToHome(_this, view_public, id, isRecommend, pos);
			isUpdated = true;
		}
	}

	private void removeWorkFile() {
		int pos = pager.getCurrentItem();
		if (ids != null && pos < ids.length) {
			String id = ids[pos];
			// isUpdated is set as soon as the request is handed off, whatever its outcome.
			new WorkFileBll().removeWorkFile(_this, id,isWorkFilePic);
			isUpdated = true;
		}
	}

	/**
	 * In plain mode names is null, so the exception shows the empty-id toast instead of opening
	 * the editor.
	 */
	private void update() {
		try {
			int pos = pager.getCurrentItem();
			Intent intent = new Intent(_this, EditFileActivity.class);
			intent.putExtra("id", ids[pos]);
			intent.putExtra("name", names[pos]);
			intent.putExtra("class", this.getClass().getName());
			// The editor's result comes back in onActivityResult, which writes the new title and
			// remark at the current position.
			startActivityForResult(intent, 0);
			animationRightToLeft();
		} catch (Exception e) {
			Util.toast(_this, getString(R.string.error_empty_id));
		}
	}

	private void shareWorkFilePic(View v) {
		int pos = pager.getCurrentItem();
		if (ids != null && pos < ids.length) {
			String id = ids[pos];
			String name = names != null && names.length > pos ? names[pos] : null;
			if (Util.isEmptyOrNullJSString(id)) {
				Util.toast(_this, getString(R.string.error_empty_id));
			} else {
				// The id is base64-decoded and URL-encoded before it becomes the share link's
				// query value.
				id = URLEncoder.encode(Util.base64Decode(id));
				String url = CONSTANT.APPFONT_URL
						+ "ShareWork/File?id=" + id;
				MyLog.i("shared  url: " + url);
				String content = getString(R.string.workfile_detail_share_content);
				// The third share type label fills the format along with the user name, the file
				// name or "", and the link.
				String type = getResources().getStringArray(
						R.array.workfile_detail_share_type)[2];
				content = String.format(content, LoginSession.getInstance()
						.getName(), type, name != null ? name : "", url);
				new SharePop(_this).setSmsContinueUrl(false).show(url, content,
						null, imageUrls[pos]);
			}
		}
	}

	/**
	 * Copies the adapter's local file for the current image into the download folder; if the
	 * adapter has no local path yet, nothing happens.
	 */
	private void downLoad() {
		int pos = pager.getCurrentItem();
		// 下载操作
		String url = imageUrls[pos];
		if (Util.isEmptyOrNullJSString(url)) {
			Util.toast(_this, getString(R.string.image_save_error));
		} else {
			String name = names != null && names.length > pos ? names[pos]
					: null;
			String path = adapter.getCurrentImgPath(pos);
			if (path != null) {
				try {
					if (Util.isEmptyOrNullJSString(name)) {
						// Without a name the last URL segment is used, for example "b.jpg" from
						// ".../a/b.jpg"; a name without a dot gets the URL's suffix, so "report"
						// becomes "report.jpg".
						name = url.substring(url.lastIndexOf("/") + 1);
					} else if (name.indexOf(".") == -1 && url != null) {// 缺少文件后缀名
						int index = url.lastIndexOf(".");
						if (index != -1)
							name += url.substring(index);
					}
					String newPath = FilePath.getDownloadPath();
					FileUtil fileUtil = new FileUtil();
					if (fileUtil.Copy(path, newPath, name)) {
						Util.toastLong(
								_this,
								getString(R.string.image_save_ok) + " "
										+ newPath + File.separator + name);
					} else {
						Util.toast(_this, getString(R.string.image_save_error));
					}
				} catch (Exception ex) {
					Util.toast(_this, getString(R.string.image_save_error));
				}
			}
		}
	}

	@Override
	public void cancelButtonClick(View v) {
		// The update flag is sent back only when something changed; otherwise the caller gets no
		// explicit result.
		if(isUpdated)
		{
			Intent intent = new Intent();
			intent.putExtra("update", true);
			setResult(RESULT_OK, intent);
		}
		finish();
		animationLeftToRight();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only a first, non-repeated back key release while isUpdated is set returns the result
		// here; super.onKeyUp still runs afterwards.
		if (isUpdated) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				Intent intent = new Intent(_this,
						InterunitDetailActivity.class);
				intent.putExtra("update", true);
				setResult(RESULT_OK, intent);
				finish();
				animationLeftToRight();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// isUpdated is set before the arrays are written; in plain mode names and remark are null,
		// and the exception is swallowed.
		if (resultCode == RESULT_OK) {
			isUpdated = true;
			try {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String r = bundle.getString("remark");
					String title = bundle.getString("title");
					names[pager.getCurrentItem()] = title;
					remark[pager.getCurrentItem()] = r;
					changePage();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 滑动ViewPager的事件监听
	 */
	private class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			changePage();
		}

	}

	/**
	 * The title is one-based, so index 2 of 10 images reads "3/10". The remark line is hidden when
	 * the remark is empty or out of range.
	 */
	public void changePage() {
		int currentIndex = pager.getCurrentItem();
		view_title.setText((currentIndex + 1) + "/" + imageUrls.length);
		if (isWorkFilePic) {
			if (isRecommend != null && isRecommend.length > currentIndex
					&& currentIndex >= 0)
				view_public.setChecked(isRecommend[currentIndex]);
			if (remark != null && remark.length > currentIndex
					&& currentIndex >= 0) {
				if (Util.isEmptyOrNullJSString(remark[currentIndex]))
					view_remark.setVisibility(View.GONE);
				else {
					view_remark.setText(remark[currentIndex]);
					view_remark.setVisibility(View.VISIBLE);
				}
			} else
				view_remark.setVisibility(View.GONE);
		}
	}
}
