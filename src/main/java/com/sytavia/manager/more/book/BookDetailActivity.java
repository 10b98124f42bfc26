/*
 * Displays one chapter in a web view and drives paging through the page script. Through
 * JavaScriptInterface the page reports whether neighbouring chapters exist, whether loading
 * failed, and the chapter title and summary. Taps, swipes and buttons then call script functions
 * via runJs, or show a toast when no page remains. A chapter change either starts a fresh instance
 * and finishes this one, or re-runs init and reloads through onNewIntent when an existing instance
 * is brought to the front.
 */
package com.sytavia.manager.more.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.share.SharePop;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.MyMediaPlayer;
import com.sytavia.manager.tool.util.SwipTouchListener;
import com.sytavia.manager.tool.util.Util;

/**
 * 小说内容
 */
public class BookDetailActivity extends BaseActivity {

	/**
	 * Static, so the toolbar and button bar keep the state the reader last chose when the next
	 * chapter opens in a new instance.
	 */
	private static boolean showMenu = false;
	private String chapterId = "";
	private String cover = "";
	private String name = "";
	private String bookId = "";
	private String summary = "";
	
	/**
	 * Stays null until the page calls setArticleSummary; shareBtnClick uses that null to tell that
	 * the page is still loading.
	 */
	private String articleName;
	private String articleSummary;
	private boolean isLoadError = false;

	private TextView button_last;
	private TextView button_next;
	private LinearLayout lay_btn;
	private RelativeLayout lay_toolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_detail);
		
		Bundle bundle = getIntent().getExtras();
		init(bundle);
		setWebView();
	}
	
	private void init(Bundle bundle){
		if(bundle != null){
			name = bundle.getString("name");
			// Reset so that a new intent without a chapterId does not keep the previous chapter's
			// id.
			chapterId = "";
			if(bundle.containsKey("bookId")){
				bookId = bundle.getString("bookId");
			}
			if(bundle.containsKey("chapterId")){
				chapterId = bundle.getString("chapterId");
			}
			cover = bundle.getString("cover");
			summary = bundle.getString("summary");
			
			if(!Util.isEmptyOrNullJSString(name)){
				TextView textView = (TextView) findViewById(R.id.toolbar_title);
				textView.setText(name);
			}
		}
		
		// Views are looked up only on the first call, so later calls from onNewIntent keep the
		// existing references and their enabled state. Both page buttons start disabled until
		// showPageButton enables them.
		if(button_last == null){
			button_last = (TextView) findViewById(R.id.book_detail_last);
			button_next = (TextView) findViewById(R.id.book_detail_next);
			lay_toolbar = (RelativeLayout) findViewById(R.id.toolbar_btn_lay);
			lay_btn = (LinearLayout) findViewById(R.id.book_detail_btn_lay);
			button_last.setEnabled(false);
			button_next.setEnabled(false);

			if(showMenu){
				lay_toolbar.setVisibility(View.VISIBLE);
				lay_btn.setVisibility(View.VISIBLE);
			}else{
				lay_toolbar.setVisibility(View.GONE);
				lay_btn.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		init(intent.getExtras());
		
		loadUrlByType("page2/books/articledetails", "id=" + chapterId);
		super.onNewIntent(intent);
	}
	
	/**
	 * The enabled state of the matching button, set by showPageButton, decides between calling the
	 * script and showing the last-page or first-page toast.
	 */
	private void pageOver(boolean isNext){
		if(isNext){
			if(button_next.isEnabled()){
				runJs("pageNext");
			}else{
				Util.toast(_this, getString(R.string.book_last_page));
			}
		}else{
			if(button_last.isEnabled()){
				runJs("pagePre");
			}else{
				Util.toast(_this, getString(R.string.book_first_page));
			}
		}
	}
	
	private void setWebView(){
		super.setWebView("page2/books/articledetails", new JavaScriptInterface(), "id=" + chapterId);
		setLoadingBgWhite();
		
		if(myWebView.getRefreshableView() != null){
			// A swipe to the right means go back: isSwipToRight true becomes pageOver(false).
			myWebView.getRefreshableView().setOnTouchListener(new SwipTouchListener(
					new SwipTouchListener.SwipListener() {
						@Override
						public void swip(boolean isSwipToRight) {
							pageOver(!isSwipToRight);
						}
					}
			));
		}
	}

	public void shareBtnClick(View view){
		if(isLoadError){
			Util.toast(_this, getString(R.string.load_activity_error));
		}else if(articleName == null){ //防止页面还没有加载成功
			Util.toast(_this, getString(R.string.thread_loading));
		}else{
			String url = CONSTANT.APPFONT_URL + "book/ArticleSign?bid=" + bookId + "&aid=" + chapterId;
			MyLog.i("shared  url: " + url);
			SharePop sharePop = new SharePop(_this);
			sharePop.show(url, articleName, articleSummary,cover);
		}
	}
	
	/**
	 * These button handlers call the script directly; the first-page and last-page toasts come
	 * only from the tap and swipe paths through pageOver.
	 */
	public void pageLast(View v){
		runJs("pagePre");
	}
	
	public void pageDir(View v){
		runJs("showDirectory");
	}
	
	public void pageNext(View v){
		runJs("pageNext");
	}
	
	// Js交互===================================================
	class JavaScriptInterface extends BaseJSInterface{

		@JavascriptInterface
		public void showPageButton(final String last, final String next){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					button_last.setEnabled("true".equalsIgnoreCase(last));
					button_next.setEnabled("true".equalsIgnoreCase(next));
				}
			});
		}

		@JavascriptInterface
		public void loadOver(String isError){
			isLoadError = "true".equalsIgnoreCase(isError);
		}
		
		@JavascriptInterface
		public void setArticleSummary(String name, String summary){
			articleName = name;
			articleSummary = summary;
			//防止null
			if(articleName == null) articleName = "";
			if(articleSummary == null) articleSummary = "";
		}
		
		@JavascriptInterface
		public void bodyOnclick(final String pageX){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						int x = DisplayUtil.dip2px(activity, Util.toInt(pageX));
						int w = GlobalConfig.getScreenWidth();
						if(x > w / 3 && x < w / 3 * 2){
							if(showMenu){
								showMenu = false;
								lay_toolbar.setVisibility(View.GONE);
								lay_btn.setVisibility(View.GONE);
							}else{
								showMenu = true;
								lay_toolbar.setVisibility(View.VISIBLE);
								lay_btn.setVisibility(View.VISIBLE);
							}
						}else{
							pageOver(x > (w / 2));
						}
					}catch(Exception e){}
				}
			});
		}
		
		@JavascriptInterface
		public void stepToBookDirectory(String dirId){
			Intent intent = new Intent(_this, DirectoryActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("dirId", dirId);
			intent.putExtra("bookId", bookId);
			intent.putExtra("cover", cover);
			intent.putExtra("summary", summary);
			
			startActivity(intent);
			animationRightToLeft();
		}

		@JavascriptInterface
		public void stepToBookArticleNext(String chapterId, boolean isNext){
			MyLog.i("isNext=" + isNext);
			Intent intent = new Intent(_this, BookDetailActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("bookId", bookId);
			intent.putExtra("chapterId", chapterId);
			intent.putExtra("cover", cover);
			intent.putExtra("summary", summary);
			
			startActivity(intent);
			finish();
			if(isNext){
				overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
			}else{
				overridePendingTransition(android.R.anim.slide_in_left, R.anim.alpha_out);
			}
			MyLog.i("stepToBookArticleNext=" + isNext);
			MyMediaPlayer.getInstance(activity, R.raw.page).play();
		}

	}

}
