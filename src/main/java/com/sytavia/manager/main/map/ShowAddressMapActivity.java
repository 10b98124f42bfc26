/*
 * Shows one address on a Baidu map and plans a bus, driving or walking route to it from the
 * device's position. The target point comes from the intent when both coordinates are non-zero;
 * otherwise it comes from geocoding the address two seconds after setup, and a reverse geocode
 * fills in the city. Placing the marker starts a LocationClient whose fixes set currentPoint and
 * may set the city. Each route button clears the old route and polls until a position is known,
 * then asks RoutePlanSearch, whose callback draws the first returned line and keeps it for later
 * removal.
 */
package com.sytavia.manager.main.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.sytavia.manager.R;
import com.sytavia.manager.more.customer.NearByActivity;
import com.sytavia.manager.tool.custom.MyProgressDialog;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

public class ShowAddressMapActivity extends MapActivity {
	private String address = "";
	/**
	 * Every writer checks for "-1" first, so the first value written stays, even a null or empty
	 * name; showRoute turns "-1", null or empty into an empty city for transit search.
	 */
	private String city = "-1";//城市名，"-1"表示尚未获取
	/**
	 * Destination. It is taken from the extras or from the first successful geocode, and a later
	 * geocode never replaces it.
	 */
	private LatLng selectPoint;
	/**
	 * Latest location fix, overwritten on every fix; while null, route planning cannot start.
	 */
	private LatLng currentPoint;
	
	private String interunitId;
	private String interunitName;
	
	private RoutePlanSearch routePlanSearch = null;
	private GeoCoder geoCoder = null;
	/**
	 * Route overlay now on the map; each route button removes it before searching, and each drawn
	 * route replaces it.
	 */
	private OverlayManager overlayManager = null;
	private BitmapDescriptor icon;
	private LocationClient mLocClient;
	/**
	 * Number of 100 ms polls made by waitToGetCurrentAddress; polling stops at 50 and the count is
	 * reset to 0.
	 */
	private int waitNum=0;
	
	private MyProgressDialog dialog;
	private RadioButton nav_bus;
	private RadioButton nav_driving;
	private RadioButton nav_walk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.href_show_address_map);
		init();
		mapInit();
	}
	
	/**
	 * Bundle.getDouble returns 0.0 for a missing key, so absent coordinates leave selectPoint null
	 * and send mapInit down the geocoding branch; a point with exactly zero latitude or longitude
	 * is also treated as absent.
	 */
	private void init(){
		TextView textView_title = (TextView) findViewById(R.id.toolbar_title);
		
		Bundle bundle = getIntent().getExtras();
		// Name and id are read only as a pair; if either key is missing, both stay null and the
		// nearby row is hidden below.
		if (bundle.containsKey("interunitName")&&bundle.containsKey("interunitId")) {
			interunitName=bundle.getString("interunitName");
			interunitId=bundle.getString("interunitId");
        }
		if(bundle.containsKey("title")){
			address = bundle.getString("title");
			textView_title.setText(address);
		}
		double longitude = bundle.getDouble("longitude");
		double latitude = bundle.getDouble("latitude");
		if(longitude!=0&&latitude!=0){
			selectPoint=new LatLng(latitude,longitude);
		}
		
		nav_bus=(RadioButton)findViewById(R.id.address_map_bus);
		nav_driving=(RadioButton)findViewById(R.id.address_map_driving);
		nav_walk=(RadioButton)findViewById(R.id.address_map_walk);
		
		if(Util.isEmptyOrNullJSString(interunitId)){
			findViewById(R.id.address_map_nearby_lay).setVisibility(View.GONE);
		}
	}
	
	/**
	 * The map must be bound before hideControls and setDefaultCenter use it, and icon must be
	 * loaded before showSelectPoint draws the marker.
	 */
	private void mapInit(){
		mapView = (MapView) findViewById(R.id.address_map_mapview);
		mBaiduMap = mapView.getMap();
		
		hideControls();
		
		MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(12.0f);
		mBaiduMap.animateMapStatus(status);
		setDefaultCenter();
		
		icon=BitmapDescriptorFactory.fromResource(R.drawable.map_hot);
		
		seListener();
		
		if (selectPoint != null) {
			showSelectPoint(selectPoint,address);
			// Runs on the main thread after 2000 ms and only fetches the city for a point from the
			// extras; any exception is dropped, leaving city to the location callback.
			new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	try {
	            		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectPoint));
					} catch (Exception e) {}
	            }
	        }, 2000);
		}else{
			new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	try {
	            		// The title address is searched with an empty city; without a title extra,
	            		// address is still the empty default.
	            		geoCoder.geocode(new GeoCodeOption().city("").address(address));
					} catch (Exception e) {}
	            }
	        }, 2000);
		}
	}
	
	private void seListener() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult res) {
				// A failed geocode only shows a toast, so selectPoint stays null and the
				// navigation row stays hidden.
				if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {
					Util.toast(_this, _this.getString(R.string.edit_map_geogoder_error));
				}else{
					try {
						// A point from the extras wins over the geocoded one; the reverse geocode
						// then runs only while the city is unknown.
						if (selectPoint==null) {
							selectPoint=res.getLocation();
							if (selectPoint!=null) {
								showSelectPoint(selectPoint,res.getAddress());
							}
						}
						if ("-1".equals(city)) {
							geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectPoint));
						}
					} catch (Exception e) {}
				}
			}
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
				if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {
					Util.toast(_this, _this.getString(R.string.edit_map_geogoder_error));
				}else{
					try {
						ReverseGeoCodeResult.AddressComponent address = res.getAddressDetail();
						// Whichever comes first, this callback or a location fix, sets the city.
						if (address!=null&&"-1".equals(city)) {
							city=address.city;
						}
					} catch (Exception e) {}
				}
			}
		});
		
		routePlanSearch = RoutePlanSearch.newInstance();  
		routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {  
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult res) {
				onWalkingRouteResult(res);
			}
			@Override
			public void onGetTransitRouteResult(TransitRouteResult res) {
				onTransitRouteResult(res);
			}
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult res) {
				onDrivingRouteResult(res);
			}
		});
	}
	
	private void showSelectPoint(LatLng ll,String address){
		try {
			if(address==null){
				address="";
			}
			// clear also wipes any drawn route, so only the marker remains; the navigation row
			// becomes visible only once a marker exists.
			mBaiduMap.clear();
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
			OverlayOptions options = new MarkerOptions()
					.position(ll).icon(icon)
					.title(address);
			mBaiduMap.addOverlay(options);
			findViewById(R.id.address_map_navigation).setVisibility(View.VISIBLE);
			
			// Location tracking starts once, on the first marker.
			if(mLocClient==null){
				setLocation();
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Fixes arrive every 5 seconds in bd09ll coordinates, the same system as the map. Each fix
	 * replaces currentPoint and hands it to saveDefaultCenter.
	 */
	private void setLocation(){
		mLocClient = new LocationClient(getApplicationContext()); 
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					try {
						MyLog.i("onReceiveLocation__location:"+location.getLatitude()+","+location.getLongitude());
						currentPoint=new LatLng(location.getLatitude(),location.getLongitude());
						if ("-1".equals(city)) {
							city=location.getCity();
						}
						saveDefaultCenter(currentPoint);//保存一个地址中心
					} catch (Exception e) {}
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); 
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
		option.setScanSpan(5*1000);  // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true); 
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/**
	 * nav 1 plans driving, 2 plans walking, and any other value (the bus button passes 0) plans
	 * transit, which is the only mode that takes the city.
	 */
	private void showRoute(int nav){
		PlanNode stNode=PlanNode.withLocation(currentPoint);
		PlanNode enNode=PlanNode.withLocation(selectPoint);
		if (nav==1) {
			routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
		}else if (nav==2) {
			routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
		}else {
			String routeCity = city;
			if ("-1".equals(routeCity)||Util.isEmptyOrNullString(routeCity)) {
				routeCity="";
			}
			routePlanSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(routeCity).to(enNode));
		}
	}
	
	/**
	 * The nearby row is shown only when interunitId is present, but the point can still be missing
	 * if geocoding failed; NearByActivity then locates the unit by its address.
	 */
	public void nearByClick(View v){
		Intent intent=new Intent(_this, NearByActivity.class);
		intent.putExtra("interunitName", interunitName);
		intent.putExtra("interunitId", interunitId);
		intent.putExtra("address", address);
		// Without a point the coordinate extras are left out, so the receiver sees its own
		// defaults.
		if (selectPoint!=null) {
			intent.putExtra("latitude", selectPoint.latitude);
			intent.putExtra("longitude", selectPoint.longitude);
		}
		startActivity(intent);
		animationRightToLeft();
	}
	

	/**
	 * The three radio buttons are checked by hand as one group. Each route click opens a new
	 * loading dialog, which closes in the route callback or when polling gives up.
	 */
	public void busNavClick(View v){
		nav_bus.setChecked(true);
		nav_driving.setChecked(false);
		nav_walk.setChecked(false);
		try {
			showLoadingDialog();
			if (overlayManager!=null) {
				overlayManager.removeFromMap();
				overlayManager=null;
			}
			waitToGetCurrentAddress(0);
		} catch (Exception e) {}
	}
	
	public void drivingNavClick(View v){
		nav_bus.setChecked(false);
		nav_driving.setChecked(true);
		nav_walk.setChecked(false);
		try {
			showLoadingDialog();
			if (overlayManager!=null) {
				overlayManager.removeFromMap();
				overlayManager=null;
			}
			waitToGetCurrentAddress(1);
		} catch (Exception e) {}
	}
	public void walkNavClick(View v){
		nav_bus.setChecked(false);
		nav_driving.setChecked(false);
		nav_walk.setChecked(true);
		try {
			showLoadingDialog();
			if (overlayManager!=null) {
				overlayManager.removeFromMap();
				overlayManager=null;
			}
			waitToGetCurrentAddress(2);
		} catch (Exception e) {}
	}
	/**
	 * Example: if no fix has come after the first click, the check repeats every 100 ms; waitNum
	 * reaches 50 after about five seconds. It then routes if a position exists, even while city is
	 * still "-1" (transit then gets an empty city), or else closes the dialog and shows the
	 * location error.
	 */
	private void waitToGetCurrentAddress(final int nav){
		if ((currentPoint == null ||"-1".equals(city))&&waitNum<50) {
			new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	waitToGetCurrentAddress(nav);
	            	waitNum++;
	            }
	        }, 100);
		}else {
			if (currentPoint != null) {
				showRoute(nav);
				waitNum=0;
			}else {
				hideLoadingDialog();
				Util.dialog(ShowAddressMapActivity.this, getString(R.string.address_location_error));
				waitNum=0;
			}
		}
	}

	/**
	 * The dialog is hidden before the result is checked. On success, the first route line is
	 * drawn, the map is zoomed to fit it, and marker taps are routed to it. Any previous overlay
	 * is removed only after the new one has been added.
	 */
	private void onDrivingRouteResult(DrivingRouteResult result) {
		try {
			hideLoadingDialog();
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Util.dialog(ShowAddressMapActivity.this, getString(R.string.address_route_error));
			}
			// An ambiguous address shows this dialog after the general route-error dialog above,
			// so both appear.
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				Util.dialog(ShowAddressMapActivity.this, getString(R.string.address_route_not_found));
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				OverlayManager routeOverlay = new MyDrivingRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(routeOverlay);
				DrivingRouteLine routeLine = result.getRouteLines().get(0);
				((MyDrivingRouteOverlay) routeOverlay).setData(routeLine);
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
				if (overlayManager!=null) {
					overlayManager.removeFromMap();
				}
				overlayManager=routeOverlay;
			}
		} catch (Exception e) {}
	}

	/**
	 * Same flow as onDrivingRouteResult, using the walking overlay.
	 */
	private void onWalkingRouteResult(WalkingRouteResult result) {
		try {
			hideLoadingDialog();
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Util.dialog(ShowAddressMapActivity.this, getString(R.string.address_route_error));
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				Util.dialog(ShowAddressMapActivity.this, getString(R.string.address_route_not_found));
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				OverlayManager routeOverlay = new MyWalkingRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(routeOverlay);
				WalkingRouteLine routeLine = result.getRouteLines().get(0);
				((MyWalkingRouteOverlay) routeOverlay).setData(routeLine);
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
				if (overlayManager!=null) {
					overlayManager.removeFromMap();
				}
				overlayManager=routeOverlay;
			}
		} catch (Exception e) {}
	}

	/**
	 * Same flow as onDrivingRouteResult, using the transit overlay.
	 */
	private void onTransitRouteResult(TransitRouteResult result) {
		try {
			hideLoadingDialog();
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Util.dialog(ShowAddressMapActivity.this, getString(R.string.address_route_error));
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				Util.dialog(ShowAddressMapActivity.this, getString(R.string.address_route_not_found));
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				OverlayManager routeOverlay = new MyTransitRouteOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(routeOverlay);
				TransitRouteLine routeLine = result.getRouteLines().get(0);
				((MyTransitRouteOverlay) routeOverlay).setData(routeLine);
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
				if (overlayManager!=null) {
					overlayManager.removeFromMap();
				}
				overlayManager=routeOverlay;
			}
		} catch (Exception e) {}
	}
	
	@Override
	protected void onStop() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onStop();
	}
	@Override
	protected void onResume() {
		if (mLocClient != null) {
			mLocClient.start();
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		if (icon!=null) {
			icon.recycle();
		}
		if (routePlanSearch!=null) {
			routePlanSearch.destroy();
		}
		if (geoCoder!=null) {
			geoCoder.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Creates a new cancelable dialog on each call, replacing the field's previous reference.
	 */
	public void showLoadingDialog() {
		dialog = new MyProgressDialog(_this, "");
		dialog.setCanCancel(true);
		dialog.show();
	}
	@Override
	public void hideLoadingDialog() {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
	}
	
}
