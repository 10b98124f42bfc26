/*
 * Hosts two web views stacked in one FrameLayout. The first child lists exams waiting to be taken
 * and the second lists completed exams; the radio group shows one and hides the other. The
 * inherited myWebView field is pointed at the visible view, so runJs and loadUrlByType act on it.
 * The completed list loads only the first time its tab is chosen. Opening an exam starts
 * DetailActivity for a result. A RESULT_OK reply reloads the current list and sets isUpdated, so
 * the other list reloads when it is next shown.
 */
package com.sytavia.manager.more.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.MyWebView;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.Util;

/**
 * 考试页
 */
public class ExamActivity extends BaseActivity {

	private MyWebView webView_prepare;
	private MyWebView webView_completed;
	
	private RadioGroup radioGroup;
	private boolean isFirst = true;
	private boolean isUpdated;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam);
		
		init();
		
		setWebView();
	}
	
	private void init() {
		FrameLayout content = (FrameLayout) findViewById(R.id.exam_content);
		webView_prepare = (MyWebView) content.getChildAt(0);
		webView_completed = (MyWebView) content.getChildAt(1);
		
		webView_completed.setVisibility(View.GONE);
		
		radioGroup = (RadioGroup) findViewById(R.id.exam_radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.exam_prepare) {
					webView_prepare.setVisibility(View.VISIBLE);
					webView_completed.setVisibility(View.GONE);
					myWebView = webView_prepare;
				} else {
					webView_prepare.setVisibility(View.GONE);
					webView_completed.setVisibility(View.VISIBLE);
					myWebView = webView_completed;
					// 已考列表首次切换时才加载
					if(isFirst){
						isFirst = false;
						loadUrlByType("page2/exam/exampast");
						// A fresh load already shows current data, so the pending reload just
						// below is cancelled.
						isUpdated = false;
					}
				}
				if(isUpdated){
					runJs("reloadData");
					isUpdated = false;
				}
			}
		});
	}
	
	private void setWebView() {
		// Both views are set up through the shared myWebView field. The completed view gets no URL
		// yet, and the waiting view is set up last so myWebView ends on the tab shown first.
		myWebView = webView_completed;
		super.setWebView(null, new JavaScriptInterface());
		setLoadingBgWhite();
		
		myWebView = webView_prepare;
		super.setWebView("page2/exam/waitexam", new JavaScriptInterface());
		setLoadingBgWhite();
	}
	
	public void refreshButtonClick(View view) {
		runJs("reloadData");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			runJs("reloadData");
			isUpdated = true;
		}
	}
	
	class JavaScriptInterface extends BaseJSInterface{
		
		@JavascriptInterface
		public void showDetail(String _id, String _name){
			if(Util.isEmptyOrNullJSString(_id) || Util.isEmptyOrNullJSString(_name)){
				return;
			}
			
			String name = Util.base64Decode(_name);
			Intent intent = new Intent(activity, DetailActivity.class);
			intent.putExtra("examId", _id);
			intent.putExtra("name", name);
			// DetailActivity builds its result intent from this class name.
			intent.putExtra("class", activity.getClass().getName());
			activity.startActivityForResult(intent, 0);
			ExamActivity.this.animationRightToLeft();
		}
	}
}
