/*
 * Shows nearby records on a map and in a list, centred on a customer given by the intent as
 * coordinates or an address, and on the device's location. mapInit must run after init because it
 * places the customer marker and starts location updates. The first location fix, a geocoded
 * address or a finished map pan calls getData, which queries the visible map area. Results come
 * back through handler, which refills the shared list and redraws every marker. Returning detail
 * screens can delete entries and set isUpdated, which is reported to the caller on leaving. The
 * range chooser's result replaces the search params and reloads.
 */
package com.sytavia.manager.more.customer;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sytavia.manager.R;
import com.sytavia.manager.bll.CustomerBll;
import com.sytavia.manager.entity.customer.InterunitMapEntity;
import com.sytavia.manager.main.common.ChooseInterunitRangeActivity;
import com.sytavia.manager.main.map.MapActivity;
import com.sytavia.manager.tool.custom.MapPopView;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近往来单位
 */
public class NearByActivity extends MapActivity {
	
	/**
	 * Backing list for the adapter; it is cleared and refilled in place so the adapter keeps the
	 * same reference, and stays null until the first result.
	 */
	private List<InterunitMapEntity> data;
	private View emptyView;
	private ListView listView;
	private NearByCustomerAdapter adapter;
	private TextView view_title;
	private RadioGroup radioGroup;

	// 定位相关
	private LocationClient mLocClient;
	
	/**
	 * Set from intent coordinates or from a geocoded address; null when neither yields a point.
	 */
	private LatLng customerPoint;//客户导航位置
	private String customerAddress;//客户导航地址
	private LatLng currentPoint;//当前定位位置
	private BitmapDescriptor icon1;//自定义图标，客户位置
	private BitmapDescriptor icon2;//往来单位位置

	private String interunitName;//当前客户名称
	private String interunitId;//当前客户编号
	private CustomerBll bll;
	private String params;//搜索参数
	private InfoWindow infoWindow;
	private GeoCoder geoCoder = null;
	/**
	 * Makes the location callback start the first load only once, although fixes keep arriving.
	 */
	private boolean isFirst = true;
	/**
	 * Stays at 1, so each request asks for page 1 with a page size of 100.
	 */
	private int pageIndex = 1;
	/**
	 * Set when the user starts moving the map and cleared once a reload is scheduled or markers
	 * are redrawn.
	 */
	private boolean autoRefresh = false;
	/**
	 * Time of the last finished map change or marker redraw; finishes within 300 ms of it do not
	 * start a load.
	 */
	private long refreshTime = System.currentTimeMillis();
	private Runnable refreshRunnable;//地图自动刷新任务
	
	private MyHandler handler = new MyHandler(this) {
		@Override
		protected void dealMsg(Message msg) {
			// An error message is shown, but the list and map are still refreshed with whatever
			// obj holds.
			if (msg.what == -1) {
				showErrorMsg(msg);
			}
			// A null result clears the list instead of keeping stale entries.
			if (msg.obj == null) {
				showInterunitsList(null);
			} else {
				showInterunitsList((List<InterunitMapEntity>) msg.obj);
			}
			showInterunitsMap();
			hideProgressBar();
		}
	};
	private boolean isUpdated = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_map);
		init();
		mapInit();
	}
	
	private void init(){
		view_title = (TextView) findViewById(R.id.toolbar_title);
		emptyView = findViewById(R.id.listview_empty);
		listView = (ListView) findViewById(android.R.id.list);
		radioGroup = (RadioGroup) findViewById(R.id.interunit_map_rg);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.interunit_map_radio_list) {
					listView.setVisibility(View.VISIBLE);
					// A null list means nothing has loaded yet, so the empty view stays hidden
					// until a real empty result arrives.
					if(data != null && data.size() == 0){
						emptyView.setVisibility(View.VISIBLE);
					}
				} else {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
				}
			}
		});
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			double longitude = bundle.getDouble("longitude");
			double latitude = bundle.getDouble("latitude");
			// A zero latitude or longitude counts as unset, which also covers a missing extra
			// because getDouble then returns 0.
			if(longitude != 0 && latitude != 0){
				customerPoint = new LatLng(latitude, longitude);
			}
			interunitName = bundle.getString("interunitName");
			interunitId = bundle.getString("interunitId");
			if(!Util.isEmptyOrNullString(interunitName)){
				view_title.setText(new StringBuilder(
						getString(R.string.interunit_map_title)).append("(").append(interunitName).append(")").toString());
			}
			String address = bundle.getString("address");
			if (!Util.isEmptyOrNullString(address)) {
				customerAddress = address;
			}
		}
	}
	
	public void searchButtonClick(View v) {
		Intent intent = new Intent(_this, ChooseInterunitRangeActivity.class);
		// The current params are passed along, and the chooser's reply arrives with request code
		// 1001.
		intent.putExtra("params", params);
		intent.putExtra("class", _this.getClass().getName());
		startActivityForResult(intent, 1001);
		animationRightToLeft();
	}
	
	private void getData(){
		// Nothing is requested until a location fix exists.
		if (currentPoint != null) {
			showProgressBar();
			emptyView.setVisibility(View.GONE);
			if (bll == null) {
				bll = new CustomerBll();
			}
			try {
				float toolbarHeight;
				try {
					toolbarHeight = getResources().getDimension(R.dimen.toolbar_height);
				} catch (Exception e) {
					// Fallback of 50 density-independent pixels when the dimension cannot be read.
					toolbarHeight = 50f * GlobalConfig.getDensity();
				}
				// The map is taken to fill the screen below the toolbar; a 1920 px screen with a
				// 150 px toolbar gives a map height of 1770.
				int mapViewHeight = (int) (GlobalConfig.getScreenHeight() - toolbarHeight);
				int mapViewWidth = GlobalConfig.getScreenWidth();
				// p1 is the bottom-left corner and p2 the top-right corner of the visible map,
				// which bound the query area.
				LatLng p1 = mBaiduMap.getProjection().fromScreenLocation(new Point(0, mapViewHeight));
				LatLng p2 = mBaiduMap.getProjection().fromScreenLocation(new Point(mapViewWidth, 0));
				if (p1 != null && p2 != null) {
					// The result is delivered to handler, which fills the list and map.
					bll.GetNearInterunitList(handler, params, p1, p2, pageIndex, 100, interunitId, currentPoint);
				}
			} catch (Exception e) {
				Util.toast(_this, e.getMessage());
				hideProgressBar();
			}
		}
	}
	
	private void showInterunitsList(List<InterunitMapEntity> value){
		if(data == null){
			data = new ArrayList<InterunitMapEntity>();
		}else{
			data.clear();
		}
		if(value != null){
			data.addAll(value);
		}
		// The adapter and its item click listener are created once, on the first result; later
		// results only notify it.
		if(adapter == null){
			adapter = new NearByCustomerAdapter(_this, 0, data);
			listView.setAdapter(adapter);
			 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						Intent intent = new Intent(_this, InterunitDetailActivity.class);
						intent.putExtra("interunitId", data.get(position).getId());
						intent.putExtra("class", _this.getClass().getName());
						// Request code 1104 lets onActivityResult remove an entry the detail
						// screen deleted.
						startActivityForResult(intent, 1104);
						animationRightToLeft();
					} catch (Exception e) {
					}
				}
			});
		}else{
			adapter.notifyDataSetChanged();
		}
		// The empty view appears only when the list tab is selected.
		if(data.size() == 0 && radioGroup.getCheckedRadioButtonId() == R.id.interunit_map_radio_list){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
	}
	
	private void showDetail(LatLng ll, final String id, final String name){
		if(Util.isEmptyOrNullString(id) || Util.isEmptyOrNullString(name)){
			Util.toast(_this, getString(R.string.customer_map_detail_empty));
			return;
		}
		// Only one info window is kept; an open one is hidden before a new one is shown.
		if(infoWindow != null){
			mBaiduMap.hideInfoWindow();
		}
		View view = new MapPopView().getView(_this, name);
		Point point = mBaiduMap.getProjection().toScreenLocation(ll);
		LatLng lng = mBaiduMap.getProjection().fromScreenLocation(point);
		infoWindow = new InfoWindow(view, lng, -47);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The window is dropped before leaving so it is not hidden again on the next tap.
				infoWindow = null;
				Intent intent = new Intent(_this, InterunitDetailActivity.class);
				intent.putExtra("interunitId", id);
				intent.putExtra("class", _this.getClass().getName());
				startActivityForResult(intent, 1104);
				animationRightToLeft();
			}
		});
		mBaiduMap.showInfoWindow(infoWindow);
	}
	
	/**
	 * 地图初始化
	 */
	private void mapInit() {
		mapView = (MapView) findViewById(R.id.interunit_map_mapview);
		// mBaiduMap must be set before setLocation and dealCustomerInfo, and the icons before
		// dealCustomerInfo places the customer marker.
		mBaiduMap = mapView.getMap();
		hideControls();
		MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(14f);
		mBaiduMap.setMapStatus(status);
		setDefaultCenter();
		// 自定义图标
		icon1 = BitmapDescriptorFactory.fromResource(R.drawable.map_hot);
		icon2 = BitmapDescriptorFactory.fromResource(R.drawable.map_red);
		setLocation();
		dealCustomerInfo();

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				try {
					Bundle bundle = marker.getExtraInfo();
					if (bundle != null) {
						showDetail(marker.getPosition(), bundle.getString("id"), bundle.getString("name"));
					}
				} catch (Exception e) {
					MyLog.e(e);
				}
				// Returning true consumes the tap, so only this handler reacts to it.
				return true;
			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				MyLog.i("onMapStatusChangeStart");
				autoRefresh = true;
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				MyLog.i("onMapStatusChangeFinish");
				long current = System.currentTimeMillis();
				// For example, with refreshTime 500 a finish at 1000 schedules a load at 2000; a
				// further finish at 1200 falls inside 300 ms, so it only moves refreshTime and the
				// pending load still runs.
				if (autoRefresh && currentPoint != null && current > (refreshTime + 300)) {
					refreshTime = current;
					autoRefresh = false;
					// Any pending load is replaced, so quick successive pans lead to a single
					// request.
					if (refreshRunnable != null) {
						handler.removeCallbacks(refreshRunnable);
						refreshRunnable = null;
					}
					refreshRunnable = new Runnable() {
						@Override
						public void run() {
							MyLog.i("onMapMoveFinish");
							refreshRunnable = null;
							getData();
						}
					};
					handler.postDelayed(refreshRunnable, 1000);
				} else {
					refreshTime = current;
				}
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
	}
	
	/**
	 * With coordinates, this centres the map, marks the customer and loads after 500 ms. With only
	 * an address, it geocodes after 2 s and then does the same. The location callback skips its
	 * first load in the address case, so this path starts it.
	 */
	private void dealCustomerInfo(){
		if (customerPoint != null) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(customerPoint));
			Bundle bundle = new Bundle();
			bundle.putString("id", interunitId);
			bundle.putString("name", interunitName);
			OverlayOptions options = new MarkerOptions()
					.position(customerPoint).icon(icon1).extraInfo(bundle).title(interunitId); // title:作为marker的唯一标识。
			mBaiduMap.addOverlay(options);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getData();
				}
			}, 500);
		} else if (customerAddress != null) {
			// 初始化搜索模块，注册事件监听
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
				
				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				}
				
				@Override
				public void onGetGeoCodeResult(GeoCodeResult res) {
					// On failure no load is started here; later loads come only from map pans or
					// the range chooser.
					if (res == null || res.error !=  SearchResult.ERRORNO.NO_ERROR) {
						Util.toast(_this, _this.getString(R.string.edit_map_geogoder_error));
						return;
					}
					try {
						customerPoint = res.getLocation();
						mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(customerPoint));
						Bundle bundle = new Bundle();
						bundle.putString("id", interunitId);
						bundle.putString("name", interunitName);
						OverlayOptions options = new MarkerOptions()
								.position(customerPoint).icon(icon1).extraInfo(bundle).title(interunitId); // title:作为marker的唯一标识
						mBaiduMap.addOverlay(options);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								getData();
							}
						}, 500);
					} catch (Exception e) {
					}
				}
			});
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						// Called on the geocoder built above, with an empty city string.
						geoCoder.geocode(new GeoCodeOption().city("").address(customerAddress));
					} catch (Exception e) {
					}
				}
			}, 2000);
		}
	}
	
	private void showInterunitsMap(){
		if(data != null){
			// While paused, the redraw is retried every second until the activity resumes.
			if(isPause){
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						showInterunitsMap();
					}
				}, 1000);
			}else{
				try {
					// Resetting these keeps a status change that ends within 300 ms of the redraw
					// from starting another load.
					autoRefresh = false;
					refreshTime = System.currentTimeMillis();
					// clear removes every overlay, including the customer marker, which is added
					// again below.
					mBaiduMap.clear();
					if(data.size() == 0){
						Util.toast(_this, getString(R.string.interunit_map_empty));
					}else{
						for(InterunitMapEntity item : data){
							// Entries with a zero latitude or longitude get no marker.
							if(item.getLatitude() != 0 && item.getLongitude() != 0){
								LatLng point = new LatLng(item.getLatitude(),item.getLongitude());
								Bundle bundle = new Bundle();
								bundle.putString("id", item.getId());
								bundle.putString("name", item.getName());
								OverlayOptions options = new MarkerOptions()
										.position(point).icon(icon2).extraInfo(bundle).title(item.getId()); // title:作为marker的唯一标识
								mBaiduMap.addOverlay(options);
							}
						}
					}

					if(customerPoint != null){
						Bundle bundle = new Bundle();
						bundle.putString("id", interunitId);
						bundle.putString("name", interunitName);
						OverlayOptions options = new MarkerOptions()
								.position(customerPoint).icon(icon1).extraInfo(bundle).title(interunitId); // title:作为marker的唯一标识。
						mBaiduMap.addOverlay(options);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 设置当前位置
	 */
	private void setLocation() {
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				try {
					MyLog.i("onReceiveLocation__location:" + location.getLatitude() + "," + location.getLongitude());
					currentPoint = new LatLng(location.getLatitude(), location.getLongitude());
					// The first fix starts a load only when the customer point is known or no
					// address is waiting to be geocoded; without a customer point the map is
					// centred on the device.
					if (isFirst && (customerPoint != null || customerAddress == null)) {
						isFirst = false;
						if (customerPoint == null) {
							currentPoint = new LatLng(location.getLatitude(), location.getLongitude());
							mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(currentPoint));
						}
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								getData();
							}
						}, 500);
					}
					// The location dot is updated only while the activity is not paused.
					if(isPause == false){
						MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
								.direction(100) // 此处设置开发者获取到的方向信息，顺时针0-360
								.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
						mBaiduMap.setMyLocationData(locData);
					}
					saveDefaultCenter(currentPoint);
				} catch (Exception e) {
					MyLog.e(e);
				}
			}
		});
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Fixes repeat every 5 s, and isFirst keeps them from repeating the initial load.
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onStop() {
		// Location updates stop here and restart in onResume.
		if (mLocClient != null) {
			// 停止定位
			mLocClient.stop();
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		// 开启定位
		if (mLocClient != null) {
			mLocClient.start();
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The marker bitmaps are recycled once the screen is destroyed.
		if (icon1 != null) {
			icon1.recycle();
		}
		if (icon2 != null) {
			icon2.recycle();
		}
		if (geoCoder != null) {
			// 释放地理编码检索实例
			geoCoder.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only when a detail screen reported a change is the back key handled here, returning
			// update=true to the class named in the extras; if that lookup fails, the screen still
			// finishes without a result.
			if (isUpdated && event.getRepeatCount() == 0) {
				try {
					String className = getIntent().getExtras().getString("class");
					Intent intent = new Intent(this, Class.forName(className));
					intent.putExtra("update", true);
					setResult(RESULT_OK, intent);
				} catch (Exception e) {
				}
				finish();
				animationRightToLeft();
			}
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void cancelButtonClick(View v) {
		// Same result as the back key, set before the inherited cancel handling runs.
		if (isUpdated) {
			try {
				String className = getIntent().getExtras().getString("class");
				Intent intent = new Intent(this, Class.forName(className));
				intent.putExtra("update", true);
				setResult(RESULT_OK, intent);
			} catch (Exception e) {
			}
		}
		super.cancelButtonClick(v);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK && intent != null && requestCode == 1104) {
			isUpdated = true;
			Bundle b = intent.getExtras();
			String interunitId = b.getString("interunitId");
			// adapter exists whenever data does, since showInterunitsList creates both; only the
			// first entry with a matching id is removed, and then the list and markers are
			// refreshed.
			if (interunitId != null && b.containsKey("delete") && requestCode == 1104 && data != null) {
				// data is null until a list has been shown, in which case there is nothing to remove.
				for(int i = 0; i < data.size(); i++){
					InterunitMapEntity en = data.get(i);
					if (interunitId.equals(en.getId())) {
						data.remove(i);
						break;
					}
				}
				adapter.notifyDataSetChanged();
				showInterunitsMap();
			}
		} else if (resultCode == RESULT_OK && intent != null && requestCode == 1001) {
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey("params")) {
				params = bundle.getString("params");
			}
			if (currentPoint != null) {
				getData();
			}
		}
	}
}
