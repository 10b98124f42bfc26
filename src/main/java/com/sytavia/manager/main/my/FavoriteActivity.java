/*
 * Shows the user's favorites in a web page that switches between a weibo page and a bbs page
 * through a radio group. The page controls the toolbar toggle through setRightTopStatus, which
 * sets its checked state and visibility. Tapping the toggle runs editList or complete in the page,
 * depending on its checked state.
 */
package com.sytavia.manager.main.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.WeiboJSInterface;

/**
 * @describe 我的收藏
 */
public class FavoriteActivity extends BaseActivity {
	private ToggleButton btn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_favorite);
        
        btn = (ToggleButton) findViewById(R.id.toolbar_btn_right);
        // The toggle stays hidden until the page calls setRightTopStatus with isVisible set to
        // "true".
        btn.setVisibility(View.GONE);
        
        RadioGroup radiogroup = (RadioGroup) findViewById(R.id.favorite_radiogroup);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The weibo radio loads the weibo page, and any other checked id loads the bbs
				// page. The toggle is hidden again so the new page can report its own state.
				boolean isWeibo = checkedId == R.id.favorite_weibo;
				refreshHtml(isWeibo);
				btn.setVisibility(View.GONE);
			}
		});
        
        setWebView();
    }
    
    private void setWebView(){
    	// The weibo page is loaded first.
    	super.setWebView("page2/favorite/myfavorite_weibo", new JavaScriptInterface());
		setLoadingBgWhite();
    }
    
    /**
     * 刷新页面
     * @param isWeibo
     */
    private void refreshHtml(boolean isWeibo){
		if(isWeibo){
			loadUrlByType("page2/favorite/myfavorite_weibo");
		}else{
	    	loadUrlByType("page2/favorite/myfavorite_bbs");
		}
    }
    
    /**
     * 编辑
     * @param v
     */
    @Override
    public void sendButtonClick(View v){
    	// If the toggle is already checked, the page is asked for editList. Otherwise the toggle
    	// is marked checked and complete runs.
    	if(btn.isChecked()){
    		runJs("editList");
    	}else{
	    	btn.setChecked(true);
	    	runJs("complete");
    	}
	}
    
    class JavaScriptInterface extends WeiboJSInterface {
    	/**
		 * 设置菜单
		 * @param isEditing 是否编辑中
		 * @param isVisible 是否显示
		 */
    	@JavascriptInterface
    	public void setRightTopStatus(final String isEditing, final String isVisible){
    		// Bridge methods are not called on the UI thread, so the toggle is updated through
    		// runOnUiThread.
    		FavoriteActivity.this.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Only the exact string "true" counts as true. Any other value, including
					// null, unchecks or hides the toggle.
					btn.setChecked("true".equals(isEditing));
					if("true".equals(isVisible)){
						btn.setVisibility(View.VISIBLE);
					}else{
						btn.setVisibility(View.GONE);
					}
				}
	    	});
    	}
	}
}
