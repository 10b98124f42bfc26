/*
 * Driving route overlay whose start and end marker getters return null, because isUseDefaultIcon
 * is false and nothing in the class changes it. The icon_start and icon_end drawables are returned
 * only when that flag is true.
 */
package com.sytavia.manager.main.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.sytavia.manager.R;

/**
 * 驾车路径规划
 * 用于显示一条驾车路线的overlay
 * 去除起点终点标志
 */
public class MyDrivingRouteOverlay extends DrivingRouteOverlay {
    /**
     * Private and fixed at false; set it to true to restore the start and end icons.
     */
    private boolean isUseDefaultIcon = false;
    public MyDrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
    @Override
    public BitmapDescriptor getStartMarker() {
        if(isUseDefaultIcon) {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_start);
        }
        return null;
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
        if(isUseDefaultIcon) {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_end);
        }
        return null;
    }
}
