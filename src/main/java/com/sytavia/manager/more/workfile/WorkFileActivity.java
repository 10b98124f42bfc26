/*
 * One work-file list screen, chosen by the "tab" extra (0 to 3) and used as each tab's content in
 * WorkFileTabActivity. The tab index picks the toolbar title and the page from the
 * workfile_tab_html array. It also decides what the add button does: camera upload on tab 2, a new
 * article on tab 0, or a help page on tabs 1 and 3. The page opens detail and image screens
 * through the bridge. A RESULT_OK that RequestCode.continueCode does not claim reloads the list.
 */
package com.sytavia.manager.more.workfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.main.image.ShowMoreImageActivity;
import com.sytavia.manager.more.workfile.edit.EditArticleActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.RequestCode;
import com.sytavia.manager.tool.util.Util;

public class WorkFileActivity extends BaseActivity {

	/**
	 * Tab index, clamped to 0..3 in init before it indexes the two resource arrays.
	 */
	private int tab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolbar_webview);
		init();

		setWebView();

	}

	private void init() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getInt returns 0 when the key is missing, so a missing extra opens the first
			// tab.
			tab = bundle.getInt("tab");
		}
		// An out-of-range value such as 7 or -1 falls back to tab 0.
		if (tab < 0 || tab > 3) {
			tab = 0;
		}

		TextView view_title = (TextView) findViewById(R.id.toolbar_title);
		String[] titles = getResources()
				.getStringArray(R.array.workfile_tab_title);
		view_title.setText(titles[tab]);

		ImageView view_menu = (ImageView) findViewById(R.id.toolbar_btn_img);
		view_menu.setVisibility(View.VISIBLE);
		view_menu.setImageResource(R.drawable.toolbar_add_selector);
	}


	@Override
	public void sendButtonClick(View _view) {

		if (tab == 2) {
			// The images tab hands the upload to the page's UploadPicture.openCamera function
			// rather than opening an editor.
			runJs("UploadPicture.openCamera");
		} else if (tab == 0) {
			Intent intent = new Intent(_this, EditArticleActivity.class);
			startActivityForResult(intent, 0);
			animationRightToLeft();
		} else if (tab == 1 || tab == 3) {
			Intent intent = new Intent(_this, CommonWebViewActivity.class);
			intent.putExtra("title",
					getString(R.string.workfile_file_add_intro));
			intent.putExtra("url", "page2/workfile/help");
			startActivity(intent);
			animationRightToLeft();
		}

	}

	private void setWebView() {
		String[] urlType = getResources().getStringArray(
				R.array.workfile_tab_html);
		super.setWebView("page2/workfile/" + urlType[tab],
				new JavaScriptInterface());
		setLoadingBgWhite();
	}

	@Override
	public void reloadData() {
		runJs("reloadData");
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first. Requests that RequestCode.continueCode reports are
        // not followed by a reload.
        if(resultCode==RESULT_OK&&!RequestCode.continueCode(requestCode))
        {   
            reloadData();
        }
    }
	// --------------------交互

	class JavaScriptInterface extends BaseJSInterface {
		@JavascriptInterface
		public void openCameraAndAlbum(String uploadBefore, String uploadAfter,
				String uploadError) {
			// Forwards the page's three arguments to the base image upload and leaves the
			// remaining options null, with the boolean flag set.
			updateImageBase(uploadBefore, uploadAfter, uploadError, null, null,
					null, true, null);
		}

		@JavascriptInterface
		public void showWorkFileDetails(String type, String id) {
			Intent intent = new Intent(activity, WorkFileDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", type);
			intent.putExtra("class", activity.getClass().getName());
			// Request code 0 means a RESULT_OK from the detail screen reloads this list.
			startActivityForResult(intent, 0);
			animationRightToLeft();
			
		}
		
		@JavascriptInterface
		public void showWorkFileForPicture(String pShowPicture,String selectIndex)
		{
			
			Intent intent = new Intent(activity, ShowMoreImageActivity.class);
			intent.putExtra("data", pShowPicture);
			// The page sends the selected index as a string, and Util.toInt converts it.
			intent.putExtra("index", Util.toInt(selectIndex));
			intent.putExtra("isWorkFilePic", true);
			intent.putExtra("class", activity.getClass().getName());
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}

	}
}
