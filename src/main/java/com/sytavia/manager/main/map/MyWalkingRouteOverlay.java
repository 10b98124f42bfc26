/*
 * Walking route overlay whose start and end marker getters return null, because isUseDefaultIcon
 * is false and nothing in the class changes it. The icon_start and icon_end drawables are returned
 * only when that flag is true.
 */
package com.sytavia.manager.main.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.sytavia.manager.R;

/**
 * 步行路线：去除起点终点标志
 */
public class MyWalkingRouteOverlay extends WalkingRouteOverlay {
    /**
     * Private with no setter, so marker icons stay off unless this initial value is changed.
     */
    private boolean isUseDefaultIcon = false;
    public MyWalkingRouteOverlay(BaiduMap baiduMap) {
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
