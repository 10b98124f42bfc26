/*
 * Shows one work file's detail page, chosen by the "id" and "type" extras, with a bottom bar whose
 * buttons each run a WorkFileDetails page function. The page answers through the bridge: it shows
 * the bar (hiding edit for non-creators), sets the title, opens the article or file editor, and
 * builds a share message. When an editor returns RESULT_OK, the page reloads and isUpdated is set.
 * Leaving through the cancel button or the back key then returns an "update" result for the caller
 * to refresh.
 */
package com.sytavia.manager.more.workfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.workfile.edit.EditArticleActivity;
import com.sytavia.manager.more.workfile.edit.EditFileActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.net.URLEncoder;

public class WorkFileDetailActivity extends BaseActivity {

	/**
	 * Index 0..3 into the detail title, page name and share type arrays. 0 opens
	 * EditArticleActivity for editing, and other values open EditFileActivity.
	 */
	private int type;
	private String id;
	private TextView view_title;
	private boolean isUpdated;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workfile_detail);
		init();

		setWebView();

	}

	private void init() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			id = bundle.getString("id");
			// finish only schedules closing, so init and setWebView still run after the toast.
			if (Util.isEmptyOrNullJSString(id)) {
				Util.toast(_this, getString(R.string.error_empty_id));
				finish();
			}
			// The type arrives as a string, for example "2" becomes 2; out-of-range values fall
			// back to 0.
			type = Util.toInt(bundle.getString("type"));
			if (type < 0 || type > 3) {
				type = 0;
			}
		}

		view_title = (TextView) findViewById(R.id.toolbar_title);
		String[] titles = getResources().getStringArray(
				R.array.workfile_detail_title);
		view_title.setText(titles[type]);

		// Type 0 hides the preview button. Type 2 swaps it for the load button, and both buttons
		// run preViewWorkFile.
		if (type == 0) {
			findViewById(R.id.workfile_detail_preview).setVisibility(View.GONE);
		} else if (type == 2) {
			findViewById(R.id.workfile_detail_preview).setVisibility(View.GONE);
			findViewById(R.id.workfile_detail_load).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void menuButtonClick(View _view) {
		reloadData();
	}

	public void tabClick(View _view) {

		switch (_view.getId()) {
		case R.id.workfile_detail_edit:

			runJs("WorkFileDetails.editWorkFile");

			break;

		case R.id.workfile_detail_del:

			runJs("WorkFileDetails.removeWorkFile");

			break;

		case R.id.workfile_detail_load:

			runJs("WorkFileDetails.preViewWorkFile");

			break;

		case R.id.workfile_detail_preview:

			runJs("WorkFileDetails.preViewWorkFile");

			break;

		case R.id.workfile_detail_share:

			runJs("WorkFileDetails.shareWorkFile");

			break;
		}
	}

	private void setWebView() {
		String[] urlType = getResources().getStringArray(
				R.array.workfile_tab_html);
		// The page path is the list page name with "details" appended, and the id is passed as the
		// query "id=...".
		super.setWebView("page2/workfile/" + urlType[type] + "details",
				new JavaScriptInterface(), "id=" + id);
		setLoadingBgWhite();
	}
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if(resultCode==RESULT_OK)
	        {
	        	// Once set, isUpdated stays true for the rest of this activity.
	        	isUpdated=true;
	            reloadData();
	        }
	    }
	 
	 @Override
		public void cancelButtonClick(View _view) {
			if(isUpdated)
			{
				Intent intent=new Intent();
				intent.putExtra("update", true);
				setResult(RESULT_OK, intent);
			}
			finish();
			animationLeftToRight();
			
		}
	 
	 @Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			if(isUpdated)
			{
				// Only the first back press (repeat count 0) finishes with the update result.
				// Other keys, or no update, go to the base handling.
				if (keyCode == KeyEvent.KEYCODE_BACK&&0 == event.getRepeatCount()){
					Intent intent=new Intent();
					intent.putExtra("update", true);
					setResult(RESULT_OK, intent);
					finish();
					animationLeftToRight();
				}
			}
			return super.onKeyUp(keyCode, event);
		}

	// --------------------交互

	class JavaScriptInterface extends BaseJSInterface {
		@Override
		protected boolean dealExtMessage(Message msg) {
			boolean deal = true;
			// Message 0 is posted by setName; the title becomes the name followed by vcard_title2.
			if (msg.what == 0 && msg.obj != null) {
				view_title.setText(msg.obj.toString()
						+ getString(R.string.vcard_title2));
			} else {
				deal = super.dealExtMessage(msg);
			}
			return deal;
		}
		
		@JavascriptInterface
		public void showBottomMenu(final String isCreator) {
			if (activity != null && !activity.isFinishing()) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The edit button is hidden unless isCreator is exactly "true"; the bar is
						// shown either way.
						if (!"true".equals(isCreator)) {
							findViewById(R.id.workfile_detail_edit).setVisibility(View.GONE);
						}
						findViewById(R.id.workfile_detail_bar).setVisibility(View.VISIBLE);
					}
				});
			}
		}

		@JavascriptInterface
		public void setName(String name) {
			if (!Util.isEmptyOrNullJSString(name)) {
				handler.sendMessage(0, name);
			}
		}

		@JavascriptInterface
		public void showWorkFileOperation(final String id, String name) {
			// An empty name with a valid id does nothing and shows no message.
			if (Util.isEmptyOrNullJSString(id)) {
				Util.toast(activity, getString(R.string.error_empty_id));
			} else if (!Util.isEmptyOrNullJSString(name)) {

				if ((type == 0)) {
					Intent intent = new Intent(activity,
							EditArticleActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("name", name);
					intent.putExtra("class", getClass().getName());
					startActivityForResult(intent, 0);
					animationRightToLeft();
				} else {
					Intent intent = new Intent(activity,
							EditFileActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("name", name);
					intent.putExtra("class", getClass().getName());
					startActivityForResult(intent, 0);
					animationRightToLeft();
				}
			}
		}

		@JavascriptInterface
		public void shareWorkFile(final String id, final String name) {
			if (Util.isEmptyOrNullJSString(id)) {
				Util.toast(activity, getString(R.string.error_empty_id));
			} else {
				
				// The id is Base64-decoded, then URL-encoded, before it goes into the link. Type 0
				// links to ShareWork/Article, and other types to ShareWork/File.
				String sid = Util.base64Decode(id);
				sid = URLEncoder.encode(sid);
				// 链接地址 pShareUrl
				String url = CONSTANT.APPFONT_URL;
				if (type == 0) {
					url += "ShareWork/Article?id=" + sid;
				} else {
					url += "ShareWork/File?id=" + sid;
				}
				MyLog.i("shared  url: " + url);
				String mes = getString(R.string.workfile_detail_share_content);
				String[] shareType = getResources().getStringArray(
						R.array.workfile_detail_share_type);
				// Types outside 0..3 use the last share-type entry.
				if (type < 0 || type > 3) {
					type = 3;
				}
				String pType = shareType[type];

				// A null name becomes an empty string in the message.
				String topicName =name == null ? ""
						: name;

				// 内容
				mes = String.format(mes, LoginSession.getInstance().getName(),
						pType, topicName, url);

				new SharePop(_this).setSmsContinueUrl(false).show(url, mes,
						null, null);
			}
		}

	}
}
