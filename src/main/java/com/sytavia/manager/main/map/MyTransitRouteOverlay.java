/*
 * Transit route overlay whose start and end marker getters return null, because isUseDefaultIcon
 * is false and nothing in the class changes it. The icon_start and icon_end drawables would be
 * returned only if the flag were true.
 */
package com.sytavia.manager.main.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.sytavia.manager.R;

/**
 * 公交换乘路线规划
 * 用于显示一条换乘路线的overlay
 * 去除起点终点标志
 */
public class MyTransitRouteOverlay extends TransitRouteOverlay {
    /**
     * Fixed at false, so both ternaries always take the null branch.
     */
    private boolean isUseDefaultIcon = false;

    public MyTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public BitmapDescriptor getStartMarker() {
        return isUseDefaultIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_start) : null;
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
        return isUseDefaultIcon ? BitmapDescriptorFactory.fromResource(R.drawable.icon_end) : null;
    }
}
