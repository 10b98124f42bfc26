/*
 * Shows a book's table of contents in a web view, and the contents can be nested. A sub-directory
 * opens another instance for a result, and choosing a chapter closes the whole chain of directory
 * screens. Query parameters come only from the ids present in the launch extras.
 */
package com.sytavia.manager.more.book;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

import java.util.Dictionary;

public class DirectoryActivity extends BaseActivity {

	private String bookId = "";
	private String dirId = "";
	private String chapterId = "";
	private String cover = "";
	private String name = "";
	private String summary = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_dir);

		init();
		setWebView();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("bookId")) {
				bookId = bundle.getString("bookId");
			}
			name = bundle.getString("name");
			if (bundle.containsKey("dirId")) {
				dirId = bundle.getString("dirId");
			}
			if (bundle.containsKey("chapterId")) {
				chapterId = bundle.getString("chapterId");
			}
			cover = bundle.getString("cover");
			summary = bundle.getString("summary");
		}
	}

	private void setWebView() {
		// Each present id adds "&key=value" and the first "&" is removed afterwards. For example,
		// chapterId "12" and bookId "5" give "chapterId=12&bookId=5", and no ids give an empty
		// string.
		StringBuilder params = new StringBuilder();
		if(!Util.isEmptyOrNullJSString(chapterId)){
			params.append("&chapterId=" + chapterId);
		}
		if(!Util.isEmptyOrNullJSString(dirId)){
			params.append("&dirId=" + dirId);
		}
		if(!Util.isEmptyOrNullJSString(bookId)){
			params.append("&bookId=" + bookId);
		}
		if(params.length() > 0){
			params.deleteCharAt(0);
		}
		
		super.setWebView("page2/books/directory", new JavaScriptInterface(), params.toString());
		setLoadingBgWhite();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(RESULT_OK == resultCode){
			finish();
		}
	}
	
	// Js交互===================================================
	class JavaScriptInterface extends BaseJSInterface{

		@JavascriptInterface
		public void stepToBookArticle(String chapterId){
			Intent intent = new Intent(_this, BookDetailActivity.class);
			// If a BookDetailActivity is already in the task, it is moved to the front and gets
			// these extras through its onNewIntent instead of a second copy being created.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("name", name);
			intent.putExtra("bookId", bookId);
			intent.putExtra("chapterId", chapterId);
			intent.putExtra("cover", cover);
			intent.putExtra("summary", summary);
			startActivity(intent);
			if(activity.getClass().getName().equals(getIntent().getStringExtra("class"))){  //如果是从目录过来的，则返回之前的
				setResult(RESULT_OK,  new Intent(activity, Dictionary.class));
			}
			finish();
			overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
		}
		
		@JavascriptInterface
		public void stepToBookDirectory(String dirId){
			Intent intent = new Intent(_this, DirectoryActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("dirId", dirId);
			intent.putExtra("bookId", bookId);
			intent.putExtra("cover", cover);
			intent.putExtra("summary", summary);
			// The class name lets the child tell, in stepToBookArticle, that it was opened from
			// another directory and must report RESULT_OK back.
			intent.putExtra("class", activity.getClass().getName());
			startActivityForResult(intent, 0);
			animationRightToLeft();
		}
	}
}
