// Stand-in for the Tencent Weibo OAuth page: the sign-in service can't be reached, so it says so and stores no token.
package com.sytavia.manager.tool.share.tencent;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sytavia.manager.R;

public class AuthorizeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.tencent_auth_unavailable);
		setContentView(text);
		setResult(RESULT_CANCELED);
	}
}
