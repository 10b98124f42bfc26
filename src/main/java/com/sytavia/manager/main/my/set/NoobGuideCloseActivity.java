/*
 * Shows the close-guide explanation page in the shared web view. When the page calls closeguide,
 * it records that the newbie guide was closed for the current corp and user. It then either hands
 * a result back to NoobGuideActivity or opens that activity, depending on which screen started it
 * through the "class" extra.
 */
package com.sytavia.manager.main.my.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.LoginSession;

/**
 * 
 * 新手指南-关闭
 * 
 */
public class NoobGuideCloseActivity extends BaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noob_guide_step);
		// The toolbar's text button has no role on this screen, so it is taken out of the layout.
		findViewById(R.id.toolbar_btn_text).setVisibility(View.GONE);
		hideProgressBar();
		
		TextView view_title = (TextView) findViewById(R.id.toolbar_title);
		view_title.setText(R.string.noob_close);
		
		setWebView();
	}

	private void setWebView() {
		super.setWebView("page2/newbieguide/closeexplain", new JavaScriptInterface());
	}
	
	public void closeBtnClick(View v){
	}
	

	/***************************************************************** javaScriptInterface ***********************************************************/
	class JavaScriptInterface extends BaseJSInterface{
		@JavascriptInterface
		public void closeguide(){
			// The flag is stored under the key corpId_userId in the sp_guide preferences, which is
			// the same key NoobGuideStepActivity writes on reaching step3, so the guide counts as
			// closed per user within a corp.
			SharedPreferences sp = getSharedPreferences("sp_guide", Context.MODE_PRIVATE);
			sp.edit().putBoolean(LoginSession.getInstance().getCorpId()+"_"+LoginSession.getInstance().getUserId(), true).commit();
			
			//由新手指南界面打开时,返回结果并直接finish
			if(NoobGuideActivity.class.getName().equals(getIntent().getStringExtra("class"))){
				setResult(Activity.RESULT_OK, new Intent(activity, NoobGuideActivity.class));
				finish();
				animationLeftToRight();
			}else{
				Intent intent = new Intent(activity, NoobGuideActivity.class);
				startActivity(intent);
				animationLeftToRight();
			}
		}
	}

}
