/*
 * Loads an employee's location reports for a date on a worker thread and plots them as tappable
 * markers on a Baidu map inside an activity's layout. getData starts the load, and the handler
 * receives the reply. On the first reply the handler inflates the map stub and calls mapInit, and
 * on each reply it draws markers through showAddress. The map stays uninflated until that first
 * reply. The host must forward its lifecycle to onPause, onResume and onDestroyView, which set the
 * pause flag that delays drawing and keep a static instance count shared with MapActivity.
 */
package com.sytavia.manager.main.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.ScheduleBll;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.schedule.LocationReportEntity;
import com.sytavia.manager.more.schedule.DetailActivity;
import com.sytavia.manager.tool.broad.BaiduMapReceiver;
import com.sytavia.manager.tool.custom.MarkerView;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

public class ScheduleMapView  {
	private String date;	/**要查询的时间*/
	


	private ViewStub viewStub;

	/** 日程数据读取 */
	private ScheduleBll bll;

	/**
	 * 地图操作
	 */
	protected BaiduMap mBaiduMap = null;

	/**
	 * MapView是地图主控件
	 */
	protected MapView mapView = null;

	/**
	 * 屏幕旋转和返回时是否暂停加载地址
	 */
	protected boolean isPause = false;

	/**
	 * 每次定位刷新地图的文字控件
	 */
	private MarkerView markerView;

	/** 当前中心点 */
	private LatLng currentPoint;
	

	/**
	 * 自定义进度条对话框
	 */
	private MyProgressDialog dialog;

	/**
	 * 数据列表
	 */
	private List<LocationReportEntity> data;
	private String employId;
	private String employName;
	/**
	 * Set by notifyUpdated and cleared on every reload, so refreshIfNotify can reload even when
	 * the date is unchanged.
	 */
	private boolean isNotifyUpdated = false;
	/** 地图是否已加载完成 */
	private boolean isMapLoaded = false;

	@SuppressLint("HandlerLeak")
	private MyHandler handler = new MyHandler(this.activity) {

		@Override
		protected void dealMsg(Message msg) {
			// Every reply, error or not, closes the dialog that getData opened.
			hideLoadingDialog();
			// The stub is inflated and the map set up only on the first reply, so show and hide do
			// nothing until then.
			if (viewStub == null) {
				viewStub = (ViewStub)activity.findViewById(R.id.schedule_mode_map_fragment);
				viewStub.inflate();
				mapView = (MapView) activity.findViewById(R.id.schedule_mode_mapview);
				mapInit();
			}
			if (msg.obj != null) {
				ResultEntity<List<LocationReportEntity>> result = (ResultEntity<List<LocationReportEntity>>) msg.obj;
				// On error the previous data list is kept, so the button below reflects the last
				// successful load.
				if (result.isError()) {
					result.showErrorDialog(activity);
				} else {
					data = result.getValue();
					showAddress();
				}
			}
			// btn_change is shown only when the current list has at least one report; a null or
			// empty list hides it.
			if(btn_change != null){
				if(data != null && data.size() > 0){
					btn_change.setVisibility(View.VISIBLE);
				}else{
					btn_change.setVisibility(View.GONE);
				}
			}
		}
	};


	private View btn_change;
	/**
	 * Limits saveDefaultCenter to one write per instance.
	 */
	private boolean isFirstSaveDefaultCenter = true;
	protected BaseActivity activity;

	/**
	 * 初始化方法，请把此方法放到onCreate里
	 */
	public ScheduleMapView(BaseActivity _activity) {
		activity = _activity;
		// Counts live map users across instances; onDestroyView decrements it and unregisters the
		// receiver only when it reaches zero.
		MapActivity.mapActivityNum++;
		BaiduMapReceiver.register(activity.getApplicationContext());
	}
	
	/**
	 * Stores the query and starts the first load; nothing is drawn until the handler gets that
	 * reply.
	 */
	public void init(String employId, String employName, String _date, View _btn_change) {
		this.employId = employId;
		this.employName = employName;
		this.date = _date;
		this.btn_change = _btn_change;
		getData();
	}
	
	public void notifyUpdated() {
		isNotifyUpdated = true;
	}
	
	/**
	 * After inflation a ViewStub passes the visibility on to the layout it inflated.
	 */
	public void show() {
		if (viewStub != null)
			viewStub.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		if (viewStub != null)
			viewStub.setVisibility(View.GONE);
	}
	
	public void refreshIfChange(String _date) {
		// Reloads only when the date differs; the checks handle null, so null to null does not
		// reload, while null to a value or a value to null does.
		if ((_date == null && this.date != null) || (_date != null && !_date.equals(this.date))) {
			isNotifyUpdated = false;
			this.date = _date;
			getData();
		}
	}
	
	public void refreshIfNotify(String _date) {
		// Uses the same date test as refreshIfChange, and a pending notifyUpdated also forces a
		// reload.
		if (isNotifyUpdated || (_date == null && this.date != null) || (_date != null && !_date.equals(this.date))) {
			isNotifyUpdated = false;
			this.date = _date;
			getData();
		}
	}
	
	/**
	 * Always reloads and discards any pending notification.
	 */
	public void refresh(String _date) {
		isNotifyUpdated = false;
		this.date = _date;
		getData();
	}

	private void getData() {
		showLoadingDialog();
		if (bll == null) {
			bll = new ScheduleBll();
		}
		// The load runs off the calling thread; getPlanTrackList is given the handler, and dealMsg
		// reads a ResultEntity of reports from msg.obj.
		new Thread() {
			@Override
			public void run() {
				bll.getPlanTrackList(handler, date, employId);
			};
		}.start();
	}

	/**
	 * 地图初始化方法
	 */
	private void mapInit() {
		try {
			markerView = new MarkerView(activity);
			mBaiduMap = mapView.getMap();
			hideControls();
			setDefaultCenter();
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					try {
						String id = marker.getTitle();
						// A marker without a title is not consumed (false), so the map handles the
						// tap; titles carry the report id set in showAddress.
						if (Util.isEmptyOrNullString(id)) {
							return false;
						}
						Intent it = new Intent(activity, DetailActivity.class);
						it.putExtra("id", id);
						it.putExtra("class", activity.getClass().getName());
						// Request code 1207 lets the host's onActivityResult recognise the return
						// from the detail screen.
						activity.startActivityForResult(it, 1207);
						AnimationUtil.setRightToLeft();
						activity.animationRightToLeft();
					} catch (Exception e) {
						MyLog.e(e);
					}
					return true;
				}
			});
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	private void showAddress() {
		// While paused, the draw is retried every 1000 ms on the calling thread's looper until
		// onResume clears the flag.
		if (isPause) {
			// 横竖屏时的地址刷新等待
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					showAddress();
				}
			}, 1000);
		} else {
			try {
				// Old markers are removed first, so each reload shows only the current list.
				mBaiduMap.clear();
				if (data == null || data.size() == 0) {
					Util.toast(activity, activity.getString(R.string.schedule_map_empty));
				} else {
					final LatLngBounds.Builder buidler = new LatLngBounds.Builder();
					int count = 0;
					LatLng lastPoint = null;
					for (LocationReportEntity item : data) {
						// A report is skipped if either coordinate is exactly 0; it adds no marker
						// and is left out of count and bounds.
						if (item.getLatitude() == 0d || item.getLongitude() == 0d)
							continue;
						LatLng point = new LatLng(item.getLatitude(), item.getLongitude());
						buidler.include(point);
						count++;
						lastPoint = point;
					    // Each marker's icon is drawn from the report's short creation date, and
					    // its title is the report id for the click listener.
					    Bitmap bm=markerView.getBitmap(item.getShortCreateDate());  
					    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bm);  
					    bm.recycle();
					    OverlayOptions options = new MarkerOptions().position(point).icon(icon).title(item.getId());
					    mBaiduMap.addOverlay(options);
					}
					// Example: three reports, one with latitude 0, give count 2 and the bounds
					// branch; a single valid report zooms to level 12 on that point.
					if (count == 1) {
						// 只有一个有效坐标时直接定位到该点
						MapStatusUpdate status=MapStatusUpdateFactory.newLatLngZoom(lastPoint, 12f);
						mBaiduMap.animateMapStatus(status);
					} else {
						// Fitting bounds waits for the map-loaded callback until the map has loaded. If count is 0 (every
						// report lacked coordinates), the builder holds no points, and any
						// exception is swallowed here.
						BaiduMap.OnMapLoadedCallback fit = new BaiduMap.OnMapLoadedCallback() {
							@Override
							public void onMapLoaded() {
								isMapLoaded = true;
								try {
									// The bounds are fitted into two thirds of the screen; a 1080
									// by 1920 screen gives 720 by 1280.
									int width = (int) (GlobalConfig.getScreenWidth() / 1.5);
									int height = (int) (GlobalConfig.getScreenHeight() / 1.5);
									MapStatusUpdate status=MapStatusUpdateFactory.newLatLngBounds(buidler.build(),width,height);
									mBaiduMap.animateMapStatus(status);
								} catch (Exception e) {
								}
							}
						};
						// The first callback sets isMapLoaded, so later redraws fit at once
						// instead of waiting for a load event that already happened.
						if (isMapLoaded) {
							fit.onMapLoaded();
						} else {
							mBaiduMap.setOnMapLoadedCallback(fit);
						}
					}
				}
			} catch (Exception e) {
				MyLog.e(e);
			}
		}
	}

	/**
	 * 显示数据读取的进度条
	 */
	@JavascriptInterface
	public void showLoadingDialog() {
		// No dialog is shown once the activity is finishing; each call creates a new dialog the
		// user may cancel.
		if (activity != null && !activity.isFinishing()) {
			dialog = new MyProgressDialog(activity, null);
			dialog.setCanCancel(true);
			dialog.show();
		}
	}

	/**
	 * 隐藏位置数据读取进度条
	 */
	@JavascriptInterface
	public void hideLoadingDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			dialog = null;
		}
	}
	
	/**
	 * 取默认中心点
	 */
	protected void setDefaultCenter() {
		try {
			SharedPreferences set = activity.getSharedPreferences("sp_map", Context.MODE_PRIVATE);
			float lat = set.getFloat("lat", 0);
			float lon = set.getFloat("lon", 0);
			// Stored floats default to 0, so if either value is missing the map keeps its own
			// starting view.
			if (lat != 0 && lon != 0) {
				LatLng p = new LatLng(lat, lon);
				MapStatusUpdate status=MapStatusUpdateFactory.newLatLngZoom(p, 12f);
				mBaiduMap.setMapStatus(status);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 保存当前中心点
	 */
	protected void saveDefaultCenter(LatLng p) {
		// Writes only on the first call with a non-null point per instance; later calls are
		// ignored.
		if (isFirstSaveDefaultCenter && p != null) {
			SharedPreferences set = activity.getSharedPreferences("sp_map", Context.MODE_PRIVATE);
			set.edit().putFloat("lat", (float)p.latitude).putFloat("lon", (float)p.longitude).commit();
			isFirstSaveDefaultCenter = false;
		}
	}

	public void onDestroyView() {
		MapActivity.mapActivityNum--;
		// Clamped at zero so extra destroy calls cannot push the shared count negative.
		if (MapActivity.mapActivityNum < 0) {
			MapActivity.mapActivityNum = 0;
		}
		try {
			isPause = false;
			if (mapView != null) {
				mapView.onDestroy();
				mapView = null;
			}
			if (MapActivity.mapActivityNum == 0) {
				BaiduMapReceiver.unregister(activity);
			}
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	public void onPause() {
		// Raises the flag that makes showAddress wait, then forwards the pause to the map if it
		// has been inflated.
		isPause = true;
		try {
			if (mapView != null) {
				mapView.onPause();
			}
		} catch (Exception e) {
			MyLog.e(e);
		}
	}
	
	public void onStop() {
	}

	public void onResume() {
		isPause = false;
		try {
			if (mapView != null) {
				mapView.onResume();
			}
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	/**
	 * 隐藏地图自带的部分子控件
	 */
	protected void hideControls() {
		try {
			// Only when the map has more than three child views are those at positions 1 to 3
			// hidden; with fewer, all stay visible.
			if (mapView.getChildCount() > 3) {
				for (int i = 1; i < 4; i++) {
					mapView.getChildAt(i).setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
	}
	
}
