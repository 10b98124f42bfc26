/*
 * Shows the new-user guide entry screen with three actions: starting the guide at "step1",
 * resetting it, or closing it through NoobGuideCloseActivity. A RESULT_OK from that screen, or any
 * new intent delivered here, finishes this activity.
 */
package com.sytavia.manager.main.my.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.OEMComfig;

/**
 * 新手指引
 * 
 */
public class NoobGuideActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noob_guide);
		
		init();
	}
	
	private void init() {
		TextView view_title = (TextView) findViewById(R.id.noob_guide_title);
		TextView view_tag = (TextView) findViewById(R.id.noob_guide_tag);
		
		view_title.setText(String.format(getString(R.string.noob_guide_title), OEMComfig.getAppName()));
		// Each highlighted phrase is wrapped in a blue font tag and formatted into the
		// noob_guide_tag template; Html.fromHtml then renders the tags as coloured text.
		String blue_tag1 = "<font color=\"#4aa7f5\">"+getString(R.string.noob_guide_tag1)+"</font>";
		String blue_tag2 = "<font color=\"#4aa7f5\">"+getString(R.string.noob_guide_tag2)+"</font>";
		String blue_tag3 = "<font color=\"#4aa7f5\">"+getString(R.string.noob_guide_tag3)+"</font>";
		view_tag.setText(Html.fromHtml(String.format(getString(R.string.noob_guide_tag), blue_tag1, blue_tag2, blue_tag3)));
	}
	
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.noob_guide_start:
			intent = new Intent(_this, NoobGuideStepActivity.class);
			intent.putExtra( "urlName", "step1");
			startActivity(intent);
			animationRightToLeft();
			break;
		case R.id.noob_guide_again:
			// Clearing every entry in the "sp_guide" preferences resets the guide's stored state
			// before the screen closes.
			SharedPreferences sp = getSharedPreferences("sp_guide", MODE_PRIVATE);
			sp.edit().clear().commit();
			finish();
			animationLeftToRight();
			break;
		case R.id.noob_guide_close:
			intent = new Intent(_this, NoobGuideCloseActivity.class);
			intent.putExtra("class", _this.getClass().getName());
			startActivityForResult(intent, 0);
			animationRightToLeft();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only NoobGuideCloseActivity is started for a result here, with request code 0, so any OK
		// result closes this screen.
		if (resultCode == RESULT_OK)
			finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		finish();
		super.onNewIntent(intent);
	}
}
