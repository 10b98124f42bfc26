/*
 * Loads the country list from the server and stores it as JSON through DataIO, with a not-set
 * entry added at the front, and reports whether a stored copy exists. The lookup methods pass
 * straight to ArrayDataBll's helpers, so their indexes line up with the stored list.
 */
package com.sytavia.manager.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.bll.ArrayDataBll;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.RegionEntity;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.DataIO;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Region lists for the address pickers, as ArrayDataBll keeps them (index 0 is "not set").
 */
public class SpinnerHelper extends ArrayDataBll {

	/** true when the country list is stored on the phone. */
	public boolean updateAllLocal() {
		// Trimming first makes a stored string of only spaces count as no data.
		return !Util.isEmptyOrNullString(new DataIO().getCountryData().trim());
	}

	/** Loads the country list from the server and stores it; a failed load stores nothing. */
	public void update() {
		PostParams params = new PostParams();
		params.add("regionType", 0);
		// The anonymous TypeToken subclass keeps the generic type at run time, so Gson builds a
		// List of RegionEntity rather than plain maps.
		Type type = new TypeToken<ResultEntity<List<RegionEntity>>>() {
		}.getType();
		ResultEntity<List<RegionEntity>> result = WebServer.hcPostData("Common/BaseData/GetRegionList", params, type);
		if (!result.isError() && result.getValue() != null) {
			List<RegionEntity> data = result.getValue();
			RegionEntity entity = new RegionEntity();
			entity.setName(CONSTANT.NOSETTING);
			// Inserting at 0 moves every server region up by one; the first country goes from
			// index 0 to 1, which leaves 0 for not set.
			data.add(0, entity);
			new DataIO().setCountryData(new Gson().toJson(data));
		}
	}

	public int indexOf(String name, List<RegionEntity> list) {
		return indexOfListByName(name, list);
	}

	public String getName(List<RegionEntity> list, int index) {
		return addressNameOfList(list, index);
	}

	public String[] getNames(List<RegionEntity> list) {
		return arrayOfAddressList(list);
	}
}
