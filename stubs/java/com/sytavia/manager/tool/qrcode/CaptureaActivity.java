// Stand-in for the camera QR code scanner (request code 1009): there is no camera, so it says so and returns no result.
package com.sytavia.manager.tool.qrcode;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sytavia.manager.R;

public class CaptureaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.qrcode_scan_unavailable);
		setContentView(text);
		setResult(RESULT_CANCELED);
	}
}
