/*
 * Lets the user pick a point on a Baidu map and turns it into a five-slot address array (country,
 * then province, city, district and street) plus a full address string, which it returns to the
 * class named in the intent extras. onCreate reads the passed coordinates and "|"-separated
 * address, builds the search bar and then sets up the map. The first point comes from the passed
 * coordinates, from a delayed forward geocode of the passed address, or from a device location
 * fix. Map taps, picked POI results and location fixes set selectPoint, redraw the marker and
 * request a reverse geocode, whose callback refills addressArray and city. The fields selectPoint,
 * address, addressArray and city carry state between these asynchronous callbacks.
 */
package com.sytavia.manager.main.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.custom.SearchBar;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

public class SettingAddressMapActivity extends MapActivity{

	private String address;
	/**
	 * Index 0 holds the country string resource; indexes 1 to 4 are filled from the split input or
	 * from reverse geocode detail.
	 */
	private String[] addressArray;
	private LocationClient mLocClient;
	
	private SearchBar searchBar;
	private LatLng selectPoint;
	private Overlay overlay;
	private PoiSearch poiSearch = null;
	private GeoCoder geoCoder = null;
	/**
	 * Fallback city for a keyword search retry, taken from addressArray[2], else [1], else [0].
	 */
	private String city = "";
	private String search;
	private BitmapDescriptor icon;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setting_address_map);
        // Order matters: init sets address and selectPoint, initSearch creates searchBar, and
        // mapInit reads those fields and calls searchBar.setSearchValue, so mapInit cannot run
        // before the other two.
        init();
        initSearch();
        mapInit();
    }
    
    private void initSearch(){
    	searchBar = new SearchBar(_this);
    	searchBar.setOnTouchListener(findViewById(R.id.address_map_mapview));
    	searchBar.setSearchClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search = searchBar.getSearchValue();
				// An empty search clears the POI markers and redraws only the selected point.
				if(Util.isEmptyOrNullJSString(search)){
					mBaiduMap.clear();
					showSelectPoint(selectPoint);
				}
				else{
					// The first search uses an empty city; if its result reports an error,
					// onGetPoiResult retries once with the stored city.
					poiSearch.searchInCity(new PoiCitySearchOption()
			        .city("")
			        .keyword(search)
			        .pageNum(0));
				}
			}
		});
    }
    
    private void init(){
    	Bundle bd = getIntent().getExtras();
    	if(bd != null){
			if(bd.containsKey("title")){
				TextView textView_title = (TextView)findViewById(R.id.toolbar_title);
				textView_title.setText(getString(R.string.setting_title) + bd.getString("title"));
			}
			double longitude = bd.getDouble("longitude");
			double latitude = bd.getDouble("latitude");
			// A zero longitude or latitude counts as no point passed, so selectPoint stays null
			// and mapInit falls back to geocoding or device location.
			if(longitude != 0d && latitude != 0d){
				selectPoint = new LatLng(latitude, longitude);
			}
			
			String value = bd.getString("address");
			addressArray = new String[5];
			addressArray[0] = getString(R.string.china);
			if(!Util.isEmptyOrNullJSString(value)){
				// Example: "X|P|C|D|S" gives five parts, address becomes "XPCDS" and slots 1 to 4
				// become P, C, D, S; "X|P" gives P in slot 1 and "" in slots 2 to 4. An empty
				// first part clears every slot and leaves address null.
				String[] array = value.split("\\|");
				if(array.length == 0 || Util.isEmptyOrNullJSString(array[0])){
					for(int i=1;i<5;i++){
						addressArray[i] = "";
					}
				}else{
					address = value.replaceAll("\\|", "");
					for(int i=1;i<5;i++){
						if(i < array.length && !Util.isEmptyOrNullJSString(array[i])){
							addressArray[i] = array[i];
						}else{
							addressArray[i] = "";
						}
					}
				}
			}else{
				emptyAddress();
			}
			
			// Example: ["China","P","","",""] gives city "P", since slot 2 is empty.
			city = addressArray[2];
			if(Util.isEmptyOrNullJSString(city)){
				city = addressArray[1];
			}
			if(Util.isEmptyOrNullJSString(city)){
				city = addressArray[0];
			}
			if(city == null){
				city = "";
			}
    	}
    }
    /**
     * Clears slots 1 to 4 and keeps the country; callers run it before a reverse geocode so old
     * parts do not mix with the new result.
     */
    private void emptyAddress(){
    	for(int i=1;i<5;i++){
			addressArray[i] = "";
		}
    }
    
    private void showSelectPoint(LatLng point){
    	showSelectPoint(point, true);
    }
    /**
     * A null point does nothing. The previous marker is removed first, so only one selection
     * marker is shown; map taps pass false so the view does not jump to the tapped spot.
     */
    private void showSelectPoint(LatLng point, boolean changeMapCenter){
		if(point != null){
			try{
				if(overlay != null){
					overlay.remove();
				}
				if(changeMapCenter){
					//将地图中心移到指定点
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
				}
				OverlayOptions options = new MarkerOptions()
		        .position(point)
		        .icon(icon);
				// Kept so the next call can remove it.
				overlay = mBaiduMap.addOverlay(options);
			}catch(Exception e){

			}
		}
    }
    private void mapInit(){
    	mapView = (MapView) findViewById(R.id.address_map_mapview);
    	mBaiduMap = mapView.getMap();
    	hideControls();
    	//设置缩放比例
    	MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(12.0f);
    	mBaiduMap.animateMapStatus(status);
    	setDefaultCenter();
    	icon = BitmapDescriptorFactory.fromResource(R.drawable.map_hot);
    	// Four cases: no point and no usable address (empty or only the country name) starts
    	// device location; no point but an address shows it and geocodes it; a point without an
    	// address reverse geocodes it; a point with an address only shows the text.
    	if(selectPoint == null){
    		if(Util.isEmptyOrNullJSString(address) || address.trim().equals(getString(R.string.china))){
				setLocation();
			}
    		else{
    			searchBar.setSearchValue(address);
    			// The delayed task runs after seListener, called at the end of this method, has
    			// created geoCoder, which is still null at this point.
    			new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try{
							geoCoder.geocode(new GeoCodeOption().city("").address(address));
						}catch(Exception e){}
					}
				}, 2000);
    		}
    	}
    	else{
    		if(Util.isEmptyOrNullJSString(address) || address.trim().equals(getString(R.string.china))){
    			new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try{
		    				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectPoint));
		    			}catch(Exception e){}
					}
				}, 2000);
			}
    		else{
    			searchBar.setSearchValue(address);
    		}
    	}

    	seListener();
    }
    
    private void seListener(){
    	
    	// geoCoder and poiSearch are created here, so mapInit must finish before any search click
    	// or geocode request.
    	geoCoder = GeoCoder.newInstance();
    	geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Util.toast(_this, _this.getString(R.string.edit_map_geogoder_error));
				}else{
					address = result.getAddress();
					// The search bar is updated only when the address is not empty.
					if(!Util.isEmptyOrNullString(address)){
						searchBar.setSearchValue(address);
					}
					try{
						ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
						
						if(detail.province != null ){
							addressArray[1] = detail.province;
						}
						if(detail.city != null ){
							addressArray[2] = detail.city;
						}
						if(detail.district != null ){
							addressArray[3] = detail.district;
						}
						if(detail.street != null ){
							addressArray[4] = detail.street;
						}
						// The number is appended to the street, e.g. "A Rd" and "12" give "A
						// Rd12".
						if(!Util.isEmptyOrNullString(detail.streetNumber)){
							addressArray[4] += detail.streetNumber;
						}
						
						// When the city name ends with the province name, e.g. both are "X", the
						// district moves into the city slot and the district slot is cleared.
						if(addressArray[2].endsWith(addressArray[1])){
							addressArray[2] = addressArray[3];
							addressArray[3] = "";
						}
						
						// Same fallback chain as in init, recomputed after new parts arrive.
						city = addressArray[2];
						if(Util.isEmptyOrNullJSString(city)){
							city = addressArray[1];
						}
						if(Util.isEmptyOrNullJSString(city)){
							city = addressArray[0];
						}
						if(city == null){
							city = "";
						}
					}catch(Exception e){}
				}
			}
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Util.toast(_this, _this.getString(R.string.edit_map_geogoder_error));
				}else{
					// A forward geocode sets the point and text and centres a marker on it;
					// addressArray is not changed here.
					selectPoint = result.getLocation();
					address = result.getAddress();
					showSelectPoint(selectPoint);
				}
			}
		});
    	
    	poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener(){

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
				Util.toast(_this, result.getName() + ": " + result.getAddress());
            }

			@Override
			public void onGetPoiResult(PoiResult result) {
				try{
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {
	                    // clear() also removes the selection marker, so it is redrawn before the
	                    // POI markers are added.
	                    mBaiduMap.clear();
	                    showSelectPoint(selectPoint);
	                    MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
	                    overlay.setCallListener(new CallBackListener() {
							
							@Override
							public void callBack(String... value) {
								try{
									// The second callback value is parsed as JSON into a PoiInfo;
									// picking a POI moves the selection, takes its city and
									// requests a reverse geocode for the address parts.
									PoiInfo info = new Gson().fromJson(value[1], PoiInfo.class);
									info.toString();
									if (info.location != null) {
										selectPoint = new LatLng(info.location.latitude, info.location.longitude);
										showSelectPoint(selectPoint);
										city = info.city;
										emptyAddress();
	                    				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectPoint));
									}
								}catch(Exception e){
								}
							}
						});
	                    // Registering the overlay as the marker click listener sends taps on POI
	                    // markers to it.
	                    mBaiduMap.setOnMarkerClickListener(overlay);
	                    overlay.setPoiSearch(poiSearch);
	                    overlay.setData(result);
	                    overlay.addToMap();
	                    overlay.zoomToSpan();
	                }
					else{
						// A non-null search marks the first failed attempt: it is retried with the
						// stored city when that is known, then cleared so a second failure shows
						// the "none found" toast. If city is empty there is no retry and no toast
						// on this pass.
						if(search != null){
							if(!Util.isEmptyOrNullString(city)){
								poiSearch.searchInCity(new PoiCitySearchOption()
						        .city(city)
						        .keyword(search)
						        .pageNum(0));
							}
							search = null;
						}else{
							Util.toast(_this, getString(R.string.chat_search_none));
						}
	                }
				}catch(Exception e){}
			}

			});
		
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			//地图点击事件监听接口
			@Override
			public boolean onMapPoiClick(MapPoi mapPoint) {
				
				return false;
			}
			
			@Override
			public void onMapClick(LatLng point) {
				selectPoint = point;
				// Clearing address keeps the old text from being returned if the reverse geocode
				// fails.
				address = null;
				// The marker moves without recentring the map.
				showSelectPoint(selectPoint, false);
				emptyAddress();
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectPoint));
			}
		});
    }
    
    private void setLocation(){
    	mLocClient = new LocationClient(getApplicationContext());
        // A fix sets the selection only if none exists yet, so a tap made meanwhile is kept; every
        // fix is saved as the default centre.
        mLocClient.registerLocationListener(new BDLocationListener(){
        	@Override
        	public void onReceiveLocation(BDLocation location) {
        		try{
        			if (location != null){
        				MyLog.i("onReceiveLocation__location:"+location.getLatitude()+","+location.getLongitude());
        				if (selectPoint == null){
        					selectPoint = new LatLng(location.getLatitude(), location.getLongitude());
        					showSelectPoint(selectPoint);
        					emptyAddress();
        					geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectPoint));
        				}
        				saveDefaultCenter(selectPoint);
        			}
        			// The client is stopped and nulled after the first callback, so the 5000 ms
        			// scan span does not keep firing and onResume will not restart it.
        			mLocClient.stop();
    				mLocClient = null;
        		}catch(Exception e){
        			MyLog.e(e);
        		}
        	}
        });
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开GPS
		option.setCoorType("bd09ll");   //设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		option.setIsNeedAddress(true);
        mLocClient.start();
    }
    
    @Override
	protected void onStop() {
    	// Location is paused and resumed only while a client exists, that is, before the first fix
    	// arrives.
    	if(mLocClient != null){
    		mLocClient.stop();
    	}
		super.onStop();
	}
    
    @Override
    protected void onResume() {
    	if(mLocClient != null){
    		mLocClient.start();
    	}
		super.onResume();
	}
    
    @Override
	protected void onDestroy() {
    	// Releases the marker bitmap and the search objects created in mapInit.
    	if(icon != null) icon.recycle();
    	if(poiSearch != null) poiSearch.destroy();
    	if(geoCoder != null) geoCoder.destroy();
		super.onDestroy();
	}
    
    @Override
    public void sendButtonClick(View view) {
    	// With a point, the result intent targets the class named by the "class" extra and carries
    	// the coordinates, addressArray and address. Any failure, such as a missing extra or an
    	// unknown class, is swallowed and the activity finishes without setting a result; with no
    	// point it just finishes.
    	if(selectPoint != null){
    		try{
    			Bundle extras = getIntent().getExtras();
    			String className = extras.getString("class");
        		Intent data = new Intent(this, Class.forName(className));
        		data.putExtra("longitude", selectPoint.longitude);
    			data.putExtra("latitude", selectPoint.latitude);
    			data.putExtra("address", addressArray);
    			data.putExtra("addressStr", address);
        		setResult(RESULT_OK, data);
    		}catch(Exception e){}
    	}
    	finish();
		animationLeftToRight();
    }
}
