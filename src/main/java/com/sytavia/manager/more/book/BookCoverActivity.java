/*
 * Shows one book's cover page in a web view keyed by the book id received from the list screen.
 * init reads the id, name, summary and cover from the launch extras before setWebView runs,
 * because the page query is built from bookId. The same four values are then reused for sharing
 * and copied forward into every directory or chapter screen that the page opens through
 * JavaScriptInterface.
 */
package com.sytavia.manager.more.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.MyMediaPlayer;

/**
 * 小说封面
 */
public class BookCoverActivity extends BaseActivity {

	private String bookId = "";
	private String name = "";
	private String summary = "";
	private String cover = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_cover);
		
		init();
		setWebView();
	}
	
	private void init(){
		Bundle bundle = getIntent().getExtras();
		// Without extras every field keeps its empty default; name, summary and cover are read
		// without a key check, so a missing key leaves them null.
		if(bundle != null){
			if(bundle.containsKey("bookId")){
				bookId = bundle.getString("bookId");
			}
			name = bundle.getString("name");
			summary = bundle.getString("summary");
			cover = bundle.getString("cover");
		}
	}
	
	private void setWebView(){
		super.setWebView("page2/books/booksdetails", new JavaScriptInterface(), "id=" + bookId);
		setLoadingBgDefault();
	}

	public void shareBtnClick(View v){
		// Example: a bookId of "42" gives APPFONT_URL followed by "book?id=42".
		String url = CONSTANT.APPFONT_URL + "book?id=" + bookId;
		MyLog.i("shared  url: " + url);
		SharePop sharePop = new SharePop(_this);
		sharePop.show(url, name, summary,cover);
	}
	
	// Js交互===================================================
	class JavaScriptInterface extends BaseJSInterface{

		@JavascriptInterface
		public void stepToBookDirectory(String dirId){
			Intent intent = new Intent(_this, DirectoryActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("dirId", dirId);
			intent.putExtra("bookId", bookId);
			intent.putExtra("summary", summary);
			intent.putExtra("cover", cover);
			startActivity(intent);
			animationRightToLeft();
		}
		
		@JavascriptInterface
		public void stepToBookArticle(String chapterId){
			Intent intent = new Intent(_this, BookDetailActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("chapterId", chapterId);
			intent.putExtra("cover", cover);
			intent.putExtra("summary", summary);
			intent.putExtra("bookId", bookId);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
			MyMediaPlayer.getInstance(activity, R.raw.page).play();
		}

	}

}
