/*
 * Shows a check-in page whose content is a web view, and feeds that page the device's position. On
 * resume it starts two sources: a GPS listener on the platform location manager and a Baidu
 * location client. Each fix goes through updateToNewLocation, which skips unchanged coordinates
 * and asks the server to turn them into a point and an address. The address is then shown with the
 * distance to the configured check-in point and pushed to the page. The page opens the remark form
 * through the JavaScript interface, and checkClick sends the remark back. On stop both sources
 * stop, and clearRunnable wipes the position one minute later unless a resume cancels it.
 */
package com.sytavia.manager.more.checkon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.MapResultEntity;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.checkon.CheckOnConfigInfoEntity;
import com.sytavia.manager.main.common.CommonWebViewActivity;
import com.sytavia.manager.tool.js.BaseJSInterface;
import com.sytavia.manager.tool.util.AddressDistanceTool;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.NetworkUtils;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.Calendar;

public class CheckOnOldActivity extends BaseActivity {
	private LocationClient mLocClient;
	protected TextView textView_map;
	protected TextView textView_distance;
	/**
	 * Point resolved by the server for the latest fix. It is null while a lookup is pending or
	 * after clearing, and refreshLocation only pushes a position once both this and
	 * LocationAddress are set.
	 */
	protected LatLng currentPoint;
	protected String LocationAddress;
	private EditText editText_summary;
	private LocationManager mgr;
	private TextView view_addTitle;
	/**
	 * Check-in settings loaded by getCheckConfigInfo. They stay null until that request succeeds,
	 * and until then showAddressText shows the address without a distance.
	 */
	private CheckOnConfigInfoEntity info;
	private View lay_add;

	/**
	 * Posted by onStop with a one-minute delay and removed in onResume, so a short absence keeps
	 * the last position and a longer one resets the text, the page map and the last-seen
	 * coordinates. Zeroing lastLat and lastLng makes the next fix count as new.
	 */
	private Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			runJs("clearPosMapInfo");
			textView_map.setText(R.string.edit_map_locationing);
			textView_distance.setText("");
			currentPoint = null;
			LocationAddress = null;
			lastLat = 0;
			lastLng = 0;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkon_old);
		init();
		setWebView();
		getCheckConfigInfo();
	}

	// 获取考勤配置信息
	private void getCheckConfigInfo() {
		// The request runs on a worker thread and its result is applied on the UI thread, so info
		// is only written there.
		new Thread() {
			public void run() {
				PostParams pp = new PostParams();
				Type type = new TypeToken<ResultEntity<CheckOnConfigInfoEntity>>() {
				}.getType();
				final ResultEntity<CheckOnConfigInfoEntity> result = WebServer
						.hcPostData("Common/Checkon/GetCheckConfigInfo", pp,
								type);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (result.isError()) {
							result.showErrorDialog(_this);
						} else {
							info = result.getValue();
						}
					}
				});
			}
		}.start();
	}

	// 显示地址信息
	private void showAddressText(String address) {
		String distance_tip = "";
		// A zero latitude or longitude in the settings is taken as no check-in point, so only the
		// address is shown.
		if (info == null || (info.getLatitude() == 0.0f)
				|| (info.getLongitude() == 0)) {
			textView_map.setText(address);
			textView_distance.setText("");
		} else {
			distance_tip = getString(R.string.checkon_dis)
					+ new AddressDistanceTool().getDistanceStr(currentPoint,
							info.getLongitude(), info.getLatitude());
			textView_map.setText(address);
			textView_distance.setText(distance_tip + ")");
			// When address and distance together are wider than the screen less 100dp, the address
			// view is narrowed to what remains so the distance stays visible. For example, if
			// maxWidth is 780px, a 700px address beside a 200px distance gets a 580px-wide address
			// view.
			float addressWidth = textView_map.getPaint().measureText(
					textView_map.getText().toString());
			float disWidth = textView_distance.getPaint().measureText(
					textView_distance.getText().toString());
			int maxWidth = GlobalConfig.getScreenWidth()
					- DisplayUtil.dip2px(_this, 100);
			if ((addressWidth + disWidth) > maxWidth) {
				textView_map.setLayoutParams(new LinearLayout.LayoutParams(
						(int) (maxWidth - disWidth), LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				textView_map.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		// Reached in both branches, so the page map gets the point and address even when no
		// settings are loaded.
		runJs("setPosMapInfo", currentPoint.longitude + "",
				currentPoint.latitude + "", LocationAddress);
	}

	private void init() {
		TextView view_date = (TextView) findViewById(R.id.checkon_date);
		Calendar c = Calendar.getInstance();
		String[] week = getResources().getStringArray(R.array.week);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one gives a 0-based index into
		// the week array.
		String title_week = week[c.get(Calendar.DAY_OF_WEEK) - 1];
		view_date.setText(String.format(getString(R.string.schedule_title_date),
				(c.get(Calendar.MONTH) + 1), c.get(Calendar.DATE), title_week));
		lay_add = findViewById(R.id.checkon_add_lay);
		// The remark form stays hidden until the page asks for it through showCommentView.
		lay_add.setVisibility(View.GONE);
		editText_summary = (EditText) findViewById(R.id.checkon_add_et);// 内容
		view_addTitle = (TextView) findViewById(R.id.checkon_add_title);// 标题
		textView_map = (TextView) findViewById(R.id.edit_map);
		textView_distance = (TextView) findViewById(R.id.edit_map_dis);
		// When offline, a network error replaces the address text and the view gets a fixed width.
		// Location still starts in onResume.
		if (!NetworkUtils.isNetConnected(_this)) {
			Util.toast(_this, getString(R.string.error_version_net));
			textView_map.setText(R.string.edit_map_location_normal_error_net);
			int maxWidth = GlobalConfig.getScreenWidth()
					- DisplayUtil.dip2px(_this, 100);
			textView_map.setLayoutParams(new LinearLayout.LayoutParams(
					maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	private void setWebView() {
		super.setWebView("page2/checkon/index", new JavaScriptInterface());
	}

	@Override
	public void sendButtonClick(View v) {
		Intent intent = new Intent(_this, CommonWebViewActivity.class);
		intent.putExtra("title", getString(R.string.checkon_help_title));
		intent.putExtra("url", "page2/checkon/help");
		startActivity(intent);
		animationRightToLeft();// 以右到左的方式开启新页面
	}

	public void newHintClick(View v) {
		Intent intent = new Intent(_this, CommonWebViewActivity.class);
		intent.putExtra("title", getString(R.string.checkon_old_hint_title));
		String url = CONSTANT.getWWWSite()
				+ "mobile/checkonv2?corpid="
				+ LoginSession.getInstance().getCorpId();
		intent.putExtra("url", url);
		startActivity(intent);
		animationRightToLeft();// 以右到左的方式开启新页面
	}

	/**
	 * Manual refresh clears the shown and stored position so that the next fix is looked up again.
	 * Without a network, an error is shown instead of the locating text.
	 */
	public void refreshAddressClick(View v) {
		if (!NetworkUtils.isNetConnected(_this)) {
			Util.toast(_this, getString(R.string.error_version_net));
			textView_map.setText(R.string.edit_map_location_normal_error_net);
			int maxWidth = GlobalConfig.getScreenWidth()
					- DisplayUtil.dip2px(_this, 100);
			textView_map.setLayoutParams(new LinearLayout.LayoutParams(
					maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			textView_map.setText(R.string.edit_map_locationing);
			textView_map.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		textView_distance.setText("");
		currentPoint = null;
		LocationAddress = null;
		// With these zeroed, the next fix passes the change check in updateToNewLocation even if
		// its coordinates are the same.
		lastLat = 0;
		lastLng = 0;
		runJs("clearPosMapInfo");
	}

	/**
	 * Reads the id that dealExtMessage stored as the field's tag. The remark is trimmed and
	 * base64-encoded before it goes to the page.
	 */
	public void checkClick(View v) {
		lay_add.setVisibility(View.GONE);
		String remark = editText_summary.getText().toString().trim();
		remark = Util.base64Encode(remark);
		String id = editText_summary.getTag().toString();
		runJs("excuteCheckOn", id, remark);
	}

	public void cancelClick(View v) {
		lay_add.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyUp(int key, KeyEvent event) {
		// Back closes an open remark form instead of leaving the page; only the first,
		// non-repeated key event counts.
		if ((key == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
				&& (lay_add.getVisibility() == View.VISIBLE)) {
			lay_add.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyUp(key, event);
	}

	@Override
	public void reloadData() {
		runJs("reloadData");
	}

	class JavaScriptInterface extends BaseJSInterface {
		@Override
		protected boolean dealExtMessage(Message msg) {
			switch (msg.what) {
			// Message 0 comes from showCommentView with obj as "id,title". The first part becomes
			// the tag that checkClick reads and the second the form title, so "12,Morning" gives
			// id "12" and title "Morning".
			case 0:
				if (msg.obj == null)
					return super.dealExtMessage(msg);
				lay_add.setVisibility(View.VISIBLE);
				editText_summary.setText("");
				String value = msg.obj.toString();
				String id = value.split(",")[0];
				String title = value.split(",")[1];
				editText_summary.setTag(id);
				view_addTitle.setText(title);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText_summary, 0);
				break;
			default:
				return super.dealExtMessage(msg);
			}
			return true;
		}

		@JavascriptInterface
		public void showHelp() {
			sendButtonClick(null);
		}

		@JavascriptInterface
		public void showCommentView(String id, String title) {
			// JavaScript interface methods are called on a WebView background thread, so the
			// request is handed through handler to dealExtMessage, which changes the views.
			handler.sendMessage(0, id + "," + Util.base64Decode(title));
		}

		@JavascriptInterface
		public void refreshLocation() {
			// Lets the page ask again for the last resolved position. Nothing is sent until a
			// lookup has finished.
			if (currentPoint != null && LocationAddress != null) {
				runJsOnInterface("setPosMapInfo", currentPoint.longitude + "",
						currentPoint.latitude + "", LocationAddress);
			}
		}
	}

	// 定位
	private LocationListener gpsLocationListener = new LocationListener() {

		public void onProviderDisabled(String provider) {
			MyLog.i("gpsLocationListener onProviderDisabled");
		}

		public void onProviderEnabled(String provider) {
			MyLog.i("gpsLocationListener onProviderEnabled");
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			MyLog.i("gpsLocationListener onStatusChanged");
		}

		public void onLocationChanged(Location location) {
			if (location != null) {
				MyLog.i("gpsLocationListener onLocationChanged");
				// Stamps the GPS time so that Baidu fixes are ignored while GPS keeps reporting.
				getGpsTime = System.currentTimeMillis();
				try {
					updateToNewLocation(location.getLongitude(),
							location.getLatitude(), null);
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * Coordinates of the last fix sent for lookup; used to skip repeated fixes.
	 */
	private double lastLat;
	private double lastLng;
	/**
	 * Time of the last GPS fix in milliseconds. The initial 0 lets Baidu fixes through from the
	 * start.
	 */
	private long getGpsTime = 0;
	private BDLocationListener bDLocationListener = new BDLocationListener() {
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// A coordinate of Double.MIN_VALUE marks a failed fix. The error is shown only if
				// no point is resolved yet, so an earlier address stays on screen.
				if ((location.getLongitude() == Double.MIN_VALUE
						|| location.getLatitude() == Double.MIN_VALUE)) {
					if (currentPoint == null) {
						textView_map
								.setText(R.string.edit_map_location_error);
						textView_distance.setText("");
					}
				} else {
					MyLog.i("baiduLocationListener onLocationChanged");
					// A Baidu fix is used only after more than 20 seconds without GPS. For
					// example, a GPS fix at t=0 blocks Baidu fixes until t=20s. Baidu fixes pass
					// "bd09ll" as their coordinate type, while GPS fixes pass null.
					if (System.currentTimeMillis() - getGpsTime > 1000 * 20) { // 连续20秒无gps信息
						updateToNewLocation(location.getLongitude(),
								location.getLatitude(), "bd09ll");
					}
				}
			}
		}
	};

	private void startLocation() {
		if (mgr == null) {
			mgr = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
		}
		try { // 注册监听函数
			// Asks for GPS updates every 5000 ms or every 5 m. A failure here is ignored and the
			// Baidu client still starts.
			mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5,
					gpsLocationListener);
		} catch (Exception e) {
		}

		// The client and its options are built once and reused on later resumes; only start()
		// repeats.
		if (mLocClient == null) {
			mLocClient = new LocationClient(getApplicationContext());
			mLocClient.registerLocationListener(bDLocationListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(5000);
			// No address from the SDK, because the server resolves the address in getAddress.
			option.setIsNeedAddress(false);
			mLocClient.setLocOption(option);
		}
		mLocClient.start();
	}

	private void updateToNewLocation(double lng, double lat, String coordType) {
		// Exact double comparison, so an identical fix triggers no request. Clearing currentPoint
		// keeps refreshLocation quiet until the new result arrives.
		if ((lastLat != lat) || (lastLng != lng)) {
			MyLog.i("onReceiveLocation__location:" + lat + "," + lng);
			lastLat = lat;
			lastLng = lng;
			currentPoint = null;
			getAddress(lng, lat, coordType);
		}
	}

	/**
	 * 根据坐标从服务器获取位置和地址
	 * */
	private void getAddress(final double lng, final double lat,
			final String coordType) {
		new Thread() {
			public void run() {
				PostParams pp = new PostParams();
				pp.add("lng", lng);
				pp.add("lat", lat);
				pp.addNotNull("coordType", coordType);
				Type type = new TypeToken<ResultEntity<MapResultEntity>>() {
				}.getType();
				final ResultEntity<MapResultEntity> result = WebServer
						.hcPostData("Maps/Index", pp, type);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							if (result.isError()) {
								result.showErrorDialog(_this);
							} else {
								MapResultEntity item = result.getValue();
								currentPoint = new LatLng(item.getLat(), item
										.getLng());
								LocationAddress = item.getAddress();
								// Only the first resolved point of this activity instance is
								// saved; see saveDefaultCenter.
								saveDefaultCenter(currentPoint);
								showAddressText(LocationAddress);
							}
						} catch (Exception e) {
						}
					}
				});
			}
		}.start();
	}

	@Override
	protected void onStop() {
		if (mgr != null) {
			mgr.removeUpdates(gpsLocationListener);
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// 1000 * 60 * 1 ms is one minute.
		GlobalConfig.getHandler().postDelayed(clearRunnable,
				1000 * 60 * 1);// 一分钟后清除定位信息
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Cancels a pending clear before location restarts, so a resume within a minute keeps the
		// shown position.
		GlobalConfig.getHandler().removeCallbacks(clearRunnable);
		startLocation();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Cleared after the first successful save, so later points never overwrite the stored center.
	 */
	private boolean isFirstSaveDefaultCenter = true;

	protected void saveDefaultCenter(LatLng point) {
		if (isFirstSaveDefaultCenter) {
			if (point != null) {
				// Stores latitude and longitude as floats in the "sp_map" preferences. commit()
				// writes them synchronously.
				SharedPreferences set = getSharedPreferences(
						"sp_map", Context.MODE_PRIVATE);
				set.edit()
						.putFloat("lat",
								(float) point.latitude)
						.putFloat("lon",
								(float) point.longitude).commit();
				isFirstSaveDefaultCenter = false;
			}
		}
	}
}
