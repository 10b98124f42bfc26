/*
 * Shows the book list as a web page and passes navigation on from it: the page script calls
 * stepToBookCover to open a book's cover screen with its id, name, summary and cover, while the
 * toolbar send button opens a generic web view on the add-book page.
 */
package com.sytavia.manager.more.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;

public class BookActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book);
		
		TextView textView = (TextView) findViewById(R.id.toolbar_title);
		textView.setText(R.string.books_title);
		
		setWebView();
	}
	
	private void setWebView(){
		super.setWebView("page2/books/list", new JavaScriptInterface());
		setLoadingBgWhite();
	}
	
	@Override
	public void sendButtonClick(View view) {
		Intent intent = new Intent(_this, CommonWebViewActivity.class);
		intent.putExtra("title", getString(R.string.book_add));
		intent.putExtra("url", "page2/books/operation");
		startActivity(intent);
		animationRightToLeft();
	}

	// Js交互===================================================
	class JavaScriptInterface extends BaseJSInterface{

		@JavascriptInterface
		public void stepToBookCover(String bookId, String name, String summary, String cover){
			Intent intent = new Intent(activity, BookCoverActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("bookId", bookId);
			intent.putExtra("cover", cover);
			intent.putExtra("summary", summary);
			startActivity(intent);
			animationRightToLeft();
		}

	}

}
