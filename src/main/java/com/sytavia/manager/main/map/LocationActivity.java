/*
 * Activity base that, once startMap has run, follows the device position from two sources, Android
 * GPS updates and the Baidu location client, and turns each new coordinate into an address. The
 * address comes from a server request made on a background thread and is shown in textView_map. A
 * GPS fix takes priority: a Baidu fix is used only when no GPS fix has arrived in the last 20
 * seconds. Subclasses must call startMap before onResume, because listening starts in onResume and
 * stops in onStop only while isSendAddress is true. Tapping the text view asks for confirmation,
 * then hides it and stops both sources; the first resolved point is saved to the "sp_map"
 * preferences as the default map center.
 */
package com.sytavia.manager.main.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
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
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.NetworkUtils;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;

/**
 * 地图进入页,使用文本框显示地址
 */
public class LocationActivity extends BaseActivity {

    /**
     * Looked up in startMap and null until then, which is why the Baidu error branch checks it
     * before use.
     */
    protected TextView textView_map;
    /**
     * 确定是否显示地址
     */
    protected boolean isSendAddress = false;

    /**
     * Coordinate returned by the server for the last resolved address, not the raw fix; it stays
     * null until the first successful lookup, and the Baidu error text is shown only while it is
     * null.
     */
    protected LatLng currentPoint;
    /**
     * 地址结果
     */
    protected String LocationAddress;

    /**
     * Obtained lazily in startLocation and reused on every later resume.
     */
    private LocationManager mgr;

    private LocationClient mLocClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 开启相关程序
     */
    protected void startMap() {
        // Setting this before onResume lets onResume call startLocation; it also gates
        // updateToNewLocation.
        isSendAddress = true;

        textView_map = (TextView) findViewById(R.id.edit_map);
        // When offline, only a toast and an error text are shown; the click listener is still
        // attached and location still starts on resume.
        if (!NetworkUtils.isNetConnected(_this)) {
            Util.toast(_this, this.getString(R.string.error_version_net));
            textView_map.setText(R.string.edit_map_location_normal_error_net);
        }
        textView_map.setOnClickListener(mapclickListener);
    }

    /**
     * Called from each onResume while sending; both sources are created once and then only
     * restarted.
     */
    private void startLocation() {
        if (mgr == null) {
            mgr = (LocationManager) getSystemService(
                    Context.LOCATION_SERVICE);
        }
        // Asks for updates at most every 5000 ms and 5 m; any exception is ignored, so the Baidu
        // client below still starts when GPS cannot be used.
        try {
            mgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, gpsLocationListener);
        } catch (Exception e) {

        }
        // The client is built once with bd09ll coordinates and a 5 s scan; no address is requested
        // from it because the server resolves the address.
        if (mLocClient == null) {
            mLocClient = new LocationClient(getApplicationContext());
            mLocClient.registerLocationListener(bDLocationListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(5000);
            option.setIsNeedAddress(false);
            mLocClient.setLocOption(option);
        }
        // Called on every resume; onStop and the cancel dialog call stop.
        mLocClient.start();
    }


    /**
     * 自定义编辑页面点击删除框事件监听器
     */
    private View.OnClickListener mapclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The negative button has no listener, so cancelling leaves location running.
            new MyAlertDialog(_this).setTitle(R.string.toast)
                    .setMessage(R.string.edit_map_cancel)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {//确定按钮事件
                            textView_map.setVisibility(View.GONE);
                            textView_map.setText("");

                            //关闭定位
                            if (isSendAddress && mgr != null) {
                                //删除GPS监听
                                mgr.removeUpdates(gpsLocationListener);
                            }
                            if (isSendAddress && mLocClient != null) {
                                //停止百度地图定位
                                mLocClient.stop();
                            }
                            // Clearing the flag stops onResume from restarting location and makes
                            // updateToNewLocation drop any fix still arriving.
                            isSendAddress = false;
                        }
                    }).setNegativeButton(R.string.abolish, null).show();
        }
    };

    /**
     * Wall-clock time of the last GPS fix, with 0 meaning none yet; the Baidu listener reads it to
     * give GPS priority.
     */
    private long getGpsTime = 0;
    /**
     * GPS更新事件
     */
    private LocationListener gpsLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                MyLog.i("gpsLocationListener onLocationChanged");
                // The time is stored before the update, so Baidu fixes are held back even if the
                // address request then fails.
                getGpsTime = System.currentTimeMillis();
                try {
                    // coordType is null here, so addNotNull leaves it out of the request, unlike
                    // Baidu fixes, which send "bd09ll".
                    updateToNewLocation(location.getLongitude(), location.getLatitude(), null);
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            MyLog.i("gpsLocationListener onProviderDisabled");
        }

        @Override
        public void onProviderEnabled(String provider) {
            MyLog.i("gpsLocationListener onProviderEnabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            MyLog.i("gpsLocationListener onStatusChanged");
        }
    };

    /**
     * 百度地图定位事件
     */
    private BDLocationListener bDLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location != null) {
                // Double.MIN_VALUE in either coordinate marks a failed Baidu fix.
                if (location.getLongitude() != Double.MIN_VALUE && location.getLatitude() != Double.MIN_VALUE) {
                    MyLog.i("baiduLocationListener onLocationChanged");
                    //20秒内采用GPS定位，否则采用百度定位
                    if (System.currentTimeMillis() - getGpsTime > 20 * 1000) {
                        updateToNewLocation(location.getLongitude(), location.getLatitude(), "bd09ll");
                    }
                } else {
                    if (currentPoint == null && textView_map != null) {
                        textView_map.setText(R.string.edit_map_location_error);
                    }
                }
            }
        }
    };


    /**
     * Per instance, so only the first successful lookup in each activity is saved.
     */
    private boolean isFirstSaveDefaultCenter = true;

    /**
     * 存储默认地图中心点坐标
     */
    protected void saveDefaultCenter(LatLng p) {
        // Coordinates are narrowed to float; commit writes synchronously on the UI thread.
        if (isFirstSaveDefaultCenter) {
            if (p != null) {
                SharedPreferences set = this.getSharedPreferences("sp_map", Context.MODE_PRIVATE);
                set.edit().putFloat("lat", (float) p.latitude).putFloat("lon", (float) p.longitude)
                        .commit();
                isFirstSaveDefaultCenter = false;
            }
        }
    }

    /**
     * Last coordinate sent for lookup, both 0.0 at start; used to skip repeated fixes.
     */
    private double lastLat, lastLng;

    private void updateToNewLocation(double lng, double lat, final String coordType) {
        // Exact double equality, so a fix that differs in the last digit still triggers a new
        // request.
        if (!isSendAddress || (lastLat == lat && lastLng == lng)) {
            MyLog.i("updateToNewLocation: reload");
            return;
        }
        MyLog.i("onReceiveLocation__location:" + lat + "," + lng);
        lastLat = lat;
        lastLng = lng;
        getAddress(lng,lat,coordType);
    }

    /**
     * Each call starts its own thread, so overlapping requests can finish out of order and the
     * last to finish sets the shown address.
     */
    private void getAddress(final double lng, final double lat,final String coordType){
        new Thread() {
            @Override
            public void run() {
                PostParams params = new PostParams();
                params.add("lng", lng);
                params.add("lat", lat);
                params.addNotNull("coordType", coordType);
                Type type = new TypeToken<ResultEntity<MapResultEntity>>() {
                }.getType();
                final ResultEntity<MapResultEntity> result = (ResultEntity<MapResultEntity>) WebServer.hcPostData("Maps/Index", params, type);
                // View and field updates are posted to the UI thread because this code runs on the
                // worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception while applying the result is swallowed, leaving the
                        // previous address and point in place.
                        try {
                            if (result.isError()) {
                                result.showErrorDialog(_this);
                                return;
                            }
                            MapResultEntity res = result.getValue();

                            currentPoint = new LatLng(res.getLat(), res.getLng());
                            textView_map.setText(res.getAddress());
                            LocationAddress = res.getAddress();

                            saveDefaultCenter(currentPoint);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onStop() {
        // Both sources stop whenever the activity leaves the screen; onResume restarts them if
        // isSendAddress is still true.
        if (isSendAddress && mgr != null) {
            //删除GPS监听
            mgr.removeUpdates(gpsLocationListener);
        }
        if (isSendAddress && mLocClient != null) {
            //停止百度地图定位
            mLocClient.stop();
        }

        super.onStop();
    }

    @Override
    protected void onResume() {
        if (isSendAddress) {
            startLocation();
        }
        super.onResume();
    }
}
