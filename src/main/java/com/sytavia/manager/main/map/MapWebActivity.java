package com.sytavia.manager.main.map;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.sytavia.manager.WebViewActivity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.broad.BaiduMapReceiver;

/**
 * 百度地图活动类
 *
 */
public class MapWebActivity extends WebViewActivity {
	protected MapView mapView = null;
	protected boolean paused = false;
	private boolean firstLocate = true;//是否第一次定位
	protected BaiduMap baiduMap = null;

	/**
	 * 第一次定位时把坐标保存到sp_map配置中
	 * 
	 * @param latLng
	 *            坐标对象
	 */
	public final void saveLatLng(LatLng latLng) {
		// Only the first non-null fix of this activity is saved; later fixes leave the stored
		// coordinates unchanged.
		if(firstLocate && latLng != null){
			getSharedPreferences("sp_map",Context.MODE_PRIVATE).edit()
				.putFloat("lat", (float)latLng.latitude)
				.putFloat("lon", (float)latLng.longitude)
				.commit();
			firstLocate = false;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared counter tracks live map activities so the map receiver is unregistered only
		// when the last one is destroyed.
		MapActivity.mapActivityNum++;
		// register the map broadcast receiver
		BaiduMapReceiver.register(this.getApplicationContext());
	}
	
	// release the map; the last map activity unregisters the receiver
	@Override
	protected void onDestroy() {
		MapActivity.mapActivityNum--;
		// The counter is clamped at zero so an unmatched destroy cannot drive it negative and keep
		// the receiver registered after the last one.
		if(MapActivity.mapActivityNum < 0){
			MapActivity.mapActivityNum = 0;
		}
		try{
			paused = false;
			if(mapView != null){
				mapView.onDestroy();
				mapView = null;
			}
			if(MapActivity.mapActivityNum == 0){// no map activity left: unregister the receiver
				BaiduMapReceiver.unregister(activity);
			}
		}catch(Exception e){
			CommonUtil.logError("aa", e.toString());
		}
		// super.onDestroy runs even when map cleanup throws, because errors are caught and logged.
		super.onDestroy();
	}
	
	//在Activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
	@Override
	protected void onPause() {
		paused = true;
		try {
			if (mapView != null)
				mapView.onPause();
		} catch (Exception ex) {
			CommonUtil.logError("aa", ex.toString());
		}
		super.onPause();
	}
	
	//在Activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
	@Override
	protected void onResume() {
		paused = false;
		try {
			if (mapView != null)
				mapView.onResume();
		} catch (Exception ex) {
			CommonUtil.logError("aa", ex.toString());
		}
		super.onResume();
	}
}
