/*
 * POI overlay that, on a marker tap, runs the base handling, then asks the injected PoiSearch for
 * details of the tapped POI by uid. It also passes the index and the POI serialized to JSON to the
 * injected callback. Both collaborators are optional and are skipped while unset.
 */
package com.sytavia.manager.main.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.sytavia.manager.tool.util.CallBackListener;

/**
 * 重写onPoiClick，尝试发起POI搜索
 */
public class MyPoiOverlay extends PoiOverlay {
    public MyPoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    private PoiSearch poiSearch;

    public void setPoiSearch(PoiSearch poiSearch) {
        this.poiSearch = poiSearch;
    }

    private CallBackListener callListener;

    public void setCallListener(CallBackListener callListener) {
        this.callListener = callListener;
    }

    @Override
    public boolean onPoiClick(int i) {
        super.onPoiClick(i);
        // i indexes the full POI list of the current result, so that result must be set before
        // taps arrive.
        PoiInfo poi = this.getPoiResult().getAllPoi().get(i);
        if (poiSearch != null) {
            try {
                // A failure to start the detail search is ignored, so the callback below still
                // runs.
                poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poi.uid));
            } catch (Exception ex) {

            }
        }
        if (callListener != null) {
            // The index goes as a string and the whole PoiInfo as Gson JSON.
            callListener.callBack(i + "", new Gson().toJson(poi));
        }
        // Always reports the tap as handled.
        return true;
    }

}
