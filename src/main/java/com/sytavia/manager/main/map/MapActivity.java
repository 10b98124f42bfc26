/*
 * Base activity for screens holding a Baidu MapView: it forwards pause, resume and destroy to
 * mapView and tracks isPause. A static count of live instances makes each create register
 * BaiduMapReceiver, while only destroying the last instance unregisters it. It also reads and
 * writes a default center in the "sp_map" preferences, with the same keys LocationActivity writes.
 * Subclasses must assign mBaiduMap and mapView themselves, and the hide helpers remove mapView
 * children by position.
 */
package com.sytavia.manager.main.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.tool.broad.BaiduMapReceiver;
import com.sytavia.manager.tool.util.MyLog;

/**
 * 封装地图Activity
 * 去除水印
 */
public class MapActivity extends BaseActivity {
    /**
     * 地图
     */
    protected BaiduMap mBaiduMap = null;
    /**
     * MapView 是地图主控件
     */
    protected MapView mapView = null;

    /**
     * Per instance, so only the first non-null point saved by each activity is stored.
     */
    private boolean isFirstSaveDefaultCenter = true;
    /**
     * 当前Activity数量
     */
    public static int mapActivityNum = 0;

    /**
     * True between onPause and the next onResume or onDestroy.
     */
    protected boolean isPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static count shared by all subclasses; onDestroy decrements it.
        mapActivityNum++;
        BaiduMapReceiver.register(getApplicationContext());
    }


    /**
     * Stored 0 is the "nothing saved" default, so a saved point with latitude or longitude exactly
     * 0 is never applied. If mBaiduMap is still null, the resulting exception is swallowed.
     */
    protected void setDefaultCenter() {
        try {
            SharedPreferences set = this.getSharedPreferences("sp_map", Context.MODE_PRIVATE);
            float lat = set.getFloat("lat", 0);
            float lon = set.getFloat("lon", 0);
            if (lat != 0 && lon != 0) {
                LatLng p = new LatLng(lat, lon);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(p));
            }
        } catch (Exception e) {

        }
    }

    /**
     * 存储默认地图中心点坐标
     */
    protected void saveDefaultCenter(LatLng p) {
        if (isFirstSaveDefaultCenter) {
            if (p != null) {
                SharedPreferences set = this.getSharedPreferences("sp_map", Context.MODE_PRIVATE);
                set.edit().putFloat("lat", (float) p.latitude).putFloat("lon", (float) p.longitude)
                        .commit();
                isFirstSaveDefaultCenter = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        mapActivityNum--;
        // Clamped so an unmatched destroy cannot leave the count negative and block later
        // unregistering.
        if (mapActivityNum < 0) {
            mapActivityNum = 0;
        }
        try {
            isPause = false;
            if (mapView != null) {
                mapView.onDestroy();
                // Cleared so later onPause or onResume calls skip the destroyed view.
                mapView = null;
            }
            // Unregister only when no map activity remains, since every instance shares the
            // receiver.
            if (mapActivityNum == 0) {
                BaiduMapReceiver.unregister(_this);
            }
        } catch (Exception ex) {
            MyLog.e(ex);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        isPause = true;
        try {
            if (mapView != null) {
                mapView.onPause();
            }
        } catch (
                Exception ex
                ) {
            MyLog.e(ex);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        isPause = false;
        try {
            if (mapView != null) {
                mapView.onResume();
            }
        } catch (Exception ex) {
            MyLog.e(ex);
        }
        super.onResume();
    }

    /**
     * Hides children 1, 2 and 3 (the same ones hideLogo, hideZoomControls and hideScaleControls
     * hide one by one) only when at least 4 exist; child 0 is never touched. Any failure,
     * including a null mapView, is ignored.
     */
    protected void hideControls() {
        try {
            if (mapView.getChildCount() > 3) {
                for (int i = 1; i < 4; i++) {
                    mapView.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
        }
    }

    protected void hideZoomControls() {
        try {
            if (mapView.getChildCount() > 2) {
                mapView.getChildAt(2).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
    }

    protected void hideScaleControls() {
        try {
            if (mapView.getChildCount() > 3) {
                mapView.getChildAt(3).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
    }

    protected void hideLogo() {
        try {
            if (mapView.getChildCount() > 1) {
                mapView.getChildAt(1).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
    }
}
