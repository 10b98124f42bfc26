/*
 * Shows a check-in form for one scheduled time slot: it reads the location, slot time, compare
 * type and scheme from intent extras and shows whether checking in now would be normal, late,
 * early or out of range, then posts the check-in. The static instance lets refresh() push new
 * location fixes into the screen that is open, and onCreate finishes any earlier instance so only
 * the newest one gets them. setStatus runs on every init and refresh and also schedules itself
 * once, so the label changes when the time limit passes. The send button builds the request and
 * starts a reused AsyncHttpTask; on success it returns RESULT_OK to the caller and closes.
 */
package com.sytavia.manager.more.checkon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.checkon.SchemeEntity;
import com.sytavia.manager.tool.custom.ImageGridView2;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.AddressDistanceTool;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

public class AddCheckOnActivity extends BaseActivity {
	protected String locationAddress;

	protected LatLng currentPoint;

	private SchemeEntity schemeInfo;

	private TextView view_status;

	private long checkTime;

	private int compareType;

	private AsyncHttpTask task;

	private String id;

	private ImageGridView2 img;

	private TextView view_imgCount;

	private TextView view_distance;

	private EditText view_remark;

	private Runnable runnable;

	private static AddCheckOnActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkon_add);
		// Finishing the older screen before replacing the static reference keeps refresh() aimed
		// at a single live instance.
		if (instance != null && !instance.isFinishing()) {
			instance.finish();
		}

		instance = this;
		init(getIntent().getExtras());

		img = new ImageGridView2(_this);
		img.hideLine();
		img.setLimitSize(false);
		// At most three images can be attached, and each change to the count is formatted into the
		// count label that init looked up.
		img.setImgMaxCount(3);
		img.setRefreshListener(new ImageGridView2.refreshCount() {

			@Override
			public void refresh(int count) {
				view_imgCount
						.setText(String.format(
								getString(R.string.checkon_add_img2), count));
			}
		});
	}

	private void init(Bundle parameter) {
		if (parameter != null) {
			// Bundle.getDouble returns 0.0 for a missing key, so a bundle without coordinates
			// still gives a non-null point.
			currentPoint = new LatLng(parameter.getDouble("latitude"),
					parameter.getDouble("longitude"));
			locationAddress = parameter.getString("address");
			checkTime = parameter.getLong("checkTime");
			compareType = parameter.getInt("compareType");
			id = parameter.getString("id");

			try {
				// If the scheme JSON cannot be parsed, the user sees a toast and the screen is
				// closed.
				schemeInfo = new Gson().fromJson(
						parameter.getString("schemeInfo"), SchemeEntity.class);
			} catch (Exception e) {
				Util.toast(_this, R.string.load_activity_error);
				finish();
			}

			TextView title = (TextView) findViewById(R.id.toolbar_title);
			title.setText(parameter.getString("title"));
		} else {
			finish();
		}

		// Views are looked up only on the first init, and onNewIntent reuses them.
		if (view_status == null) {
			view_status = (TextView) findViewById(R.id.checkon_add_status);
			view_distance = (TextView) findViewById(R.id.checkon_add_distance);
			view_remark = (EditText) findViewById(R.id.checkon_add_remark);
			view_imgCount = (TextView) findViewById(R.id.checkon_add_img);
		}

		setStatus();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A reused activity reads the new extras into the same fields, so it shows the new slot.
		init(intent.getExtras());
		super.onNewIntent(intent);
	}

	/**
	 * Called from elsewhere with a new location fix; it does nothing when no form is open.
	 */
	public static void refresh(LatLng latitudeLongitude, String address) {
		if (instance != null) {
			instance.currentPoint = latitudeLongitude;
			instance.locationAddress = address;

			instance.setStatus();
		}
	}

	private void setStatus() {
		if (currentPoint == null) {
			view_status.setText(R.string.edit_map_locationing);
			view_distance.setVisibility(View.GONE);
		} else {
			boolean distanceIsOver = false;
			// A valid distance of 0 turns off the range check, so distanceIsOver stays false and
			// the distance label is left as it was.
			if (schemeInfo.getValidDistance() != 0) {

				view_distance.setVisibility(View.VISIBLE);
				AddressDistanceTool distanceTool = new AddressDistanceTool();
				double dis = distanceTool.getDistance(currentPoint,
						schemeInfo.getLongitude(), schemeInfo.getLatitude());

				// For example, a valid distance of 500 and a measured distance of 620 set
				// distanceIsOver, so the status shows out of range unless a time rule applies
				// first.
				if (dis > schemeInfo.getValidDistance()) {
					distanceIsOver = true;
				} else {
					distanceIsOver = false;
				}

				String disStr = String.format(
						getString(R.string.checkon_add_dis),
						distanceTool.getDistanceStr(dis));
				view_distance.setText(disStr);
			}

			String[] res = getResources().getStringArray(R.array.checkon_result);
			long currentTime = System.currentTimeMillis();

			// The time rules come before the distance rule. Compare type 0 has a 60000 ms grace:
			// with checkTime at 9:00:00, a check at 9:00:59 is still normal and one at 9:01:00 is
			// late.
			if (compareType == 1 && currentTime < checkTime) {
				view_status.setText(res[2]); // 早退
				view_status.setTextColor(0xffffc14a);
			} else if (compareType == 0
					&& currentTime >= checkTime + 60000L) {
				view_status.setText(res[1]); // 迟到
				view_status.setTextColor(0xfff27f65);
			} else if (distanceIsOver) {
				view_status.setText(res[5]); // 超出范围
				view_status.setTextColor(0xfff27f65);
			} else {
				view_status.setText(res[4]); // 正常
				view_status.setTextColor(0xff60a8eb);
			}

			// One re-check is scheduled just after the limit: checkTime+2 s for type 1 and
			// checkTime+62 s for type 0. For example, at 8:59:00 with checkTime 9:00:00 and type
			// 1, the delay is 62000 ms. The null guard stops refresh() calls from stacking
			// callbacks, and clearing the runnable after it runs lets a later call schedule again.
			if (compareType == 1 && currentTime < checkTime && runnable == null) {
				runnable = new Runnable() {

					@Override
					public void run() {
						setStatus();
						runnable = null;
					}
				};
				new MyHandler(_this).postDelayed(runnable, checkTime + 2000
						- currentTime);
			} else if (compareType == 0
					&& currentTime < checkTime + 60000L
					&& runnable == null) {
				runnable = new Runnable() {

					@Override
					public void run() {
						setStatus();
						runnable = null;
					}
				};
				new MyHandler(_this).postDelayed(runnable, checkTime + 62000
						- currentTime);
			}
		}
	}

	@Override
	public void sendButtonClick(View view) {
		// Taps are ignored while a request is running, and without a location fix the user gets a
		// dialog instead.
		if (task == null || !task.isRunning()) {
			if (currentPoint == null || locationAddress == null) {
				Util.dialog(this, getString(R.string.checkon_add_address_empty));
				return;
			}

			// The task and its callback are created once and reused when the user sends again.
			if (task == null) {
				task = new AsyncHttpTask(_this);
				task.setButton(view);
				task.setCallBck(new AsyncHttpTask.Result() {

					@Override
					public void success(Object result) {
						Intent intent = new Intent(_this, CheckOnActivity.class);
						setResult(RESULT_OK, intent);
						finish();
						animationLeftToRight();
					}
				});
			}

			// Coordinates go as strings, the remark is trimmed, and annexList comes from the image
			// grid.
			PostParams param = new PostParams();
			param.add("schemeId", schemeInfo.getId());
			param.add("timeId", id);
			param.add("clientType", 2);
			if (currentPoint != null) {
				param.add("latitude", currentPoint.latitude + "");
				param.add("longitude", currentPoint.longitude + "");
			}
			param.add("address", locationAddress);
			param.add("remark", view_remark.getText().toString().trim());
			if (img != null) {
				param.add("annexList", img.getAddResult());
			}
			task.start("Common/CheckOnV2/ExecCheckOn", param);
		}
	}

	@Override
	protected void onDestroy() {
		// The static field is cleared only if it still points here, because a newer instance may
		// already have replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
