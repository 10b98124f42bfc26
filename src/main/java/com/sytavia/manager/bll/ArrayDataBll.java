/*
 * Builds region lists for drop-down pickers and converts between list positions, ids and names.
 * Country and province lists are first read from JSON cached in DataIO, and otherwise fetched from
 * the GetRegionList service. Each list built from a fetch or an empty parentId gets a "-未设置-"
 * placeholder at index 0, so index 0 means not set throughout. The lookup helpers return 0 when
 * nothing matches, and the name helpers return an empty string for index 0. Fetch errors are sent
 * to the caller's MyHandler as message -1, and the method returns null.
 */
package com.sytavia.manager.bll;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.my.RegionEntity;
import com.sytavia.manager.tool.custom.LabelValueView;
import com.sytavia.manager.tool.custom.MyHandler;
import com.sytavia.manager.tool.util.DataIO;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ArrayDataBll {
	/**
	 * Cache for the country and province JSON.
	 */
	private DataIO dataIO;
	
	public ArrayDataBll(){
		dataIO = new DataIO();
	}

	/** 获取国家列表
	 * @param handler
	 * @return
	 */
	public List<RegionEntity> getCountryArray(MyHandler handler) {
		// Cache first: a non-empty cached list is parsed and returned, and it already holds the
		// placeholder because it is saved after insertion. If reading or parsing throws, the error
		// is logged and the network request is tried.
		try {
			String data = dataIO.getCountryData().trim();
			if(!Util.isEmptyOrNullString(data)){
				Type type = new TypeToken<List<RegionEntity>>() {}.getType();
				return new Gson().fromJson(data, type);
			}
		} catch (Exception e) {
			MyLog.e(e);
		}
		PostParams params = new PostParams();
		params.add("regionType", 0);
		Type type = new TypeToken<ResultEntity<List<RegionEntity>>>() {}.getType();
		ResultEntity<List<RegionEntity>> result = WebServer.hcPostData("Common/BaseData/GetRegionList", params, type);
		// On a service error the handler gets -1 with the error text, null is returned, and the
		// cache is left as it was.
		if (result.isError()) {
			handler.sendMessage(-1, result.getError());
			return null;
		} else {
			List<RegionEntity> data = result.getValue();
			if (data == null) {
				data = new ArrayList<RegionEntity>();
			}
			RegionEntity entity = new RegionEntity();
			entity.setName("-未设置-");
			// Index 0 holds the placeholder, so real regions start at 1: a reply of 34 regions
			// returns and caches 35 entries, and a null reply gives just the placeholder.
			data.add(0, entity);
			dataIO.setCountryData(new Gson().toJson(data));
			return data;
		}
	}

	/** 获取空地址
	 * @return  */
	public List<RegionEntity> getEmptyAddress() {
		List<RegionEntity> data = new ArrayList<RegionEntity>();
		RegionEntity entity = new RegionEntity();
		entity.setName("-未设置-");
		data.add(entity);
		return data;
	}
	
	/**获取中国省份数据
	 * @param handler
	 * @param parentId
	 * @param regionType
	 * @return
	 */
	public List<RegionEntity> getChineseProviceData(MyHandler handler, String parentId, int regionType){
		List<RegionEntity> data;
		// With no parent there is nothing to query, so a placeholder-only list is returned without
		// touching the cache or the service.
		if (Util.isEmptyOrNullString(parentId)) {
			data = new ArrayList<RegionEntity>();
			RegionEntity entity = new RegionEntity();
			entity.setName("-未设置-");
			data.add(0, entity);
			return data;
		} else {
			try {
				// One cached province list serves all calls: when it is non-empty it is returned
				// whatever parentId and regionType are.
				String str = dataIO.getChineseProviceData().trim();
				if(!Util.isEmptyOrNullString(str)){
					Type type = new TypeToken<List<RegionEntity>>() {}.getType();
					return new Gson().fromJson(str, type);
				}
			} catch (Exception e) {
				MyLog.e(e);
			}
			PostParams params = new PostParams();
			params.add("parentId", parentId);
			params.add("regionType", regionType);
			Type type = new TypeToken<ResultEntity<List<RegionEntity>>>() {}.getType();
			ResultEntity<List<RegionEntity>> result = WebServer.hcPostData("Common/BaseData/GetRegionList", params, type);
			if (result.isError()) {
				handler.sendMessage(-1, result.getError());
				data = null;
			} else {
				data = result.getValue();
				if (data == null) {
					data = new ArrayList<RegionEntity>();
				}
				RegionEntity entity = new RegionEntity();
				entity.setName("-未设置-");
				data.add(0, entity);
				dataIO.setChineseProviceData(new Gson().toJson(data));
			}
		}
		return data;
	}
	
	/**获取地址数据
	 * @param handler
	 * @param parentId
	 * @param regionType
	 * @return
	 */
	public List<RegionEntity> getAddressArray(MyHandler handler, String parentId, int regionType){
		List<RegionEntity> data;
		if (Util.isEmptyOrNullString(parentId)) {
			data = new ArrayList<RegionEntity>();
			RegionEntity entity = new RegionEntity();
			entity.setName("-未设置-");
			data.add(0, entity);
		} else {
			// There is no cache here, so each non-empty parentId causes a new request.
			PostParams params = new PostParams();
			params.add("parentId", parentId);
			params.add("regionType", regionType);
			Type type = new TypeToken<ResultEntity<List<RegionEntity>>>() {}.getType();
			ResultEntity<List<RegionEntity>> result = WebServer.hcPostData("Common/BaseData/GetRegionList", params, type);
			if (result.isError()) {
				handler.sendMessage(-1, result.getError());
				data = null;
			} else {
				data = result.getValue();
				if (data == null) {
					data = new ArrayList<RegionEntity>();
				}
				RegionEntity entity = new RegionEntity();
				entity.setName("-未设置-");
				data.add(0, entity);
			}
		}
		return data;
	}

	/**给控件赋值
	 * @param v
	 * @param data
	 * @param indexOfData
	 */
	public void setTextViewValue(LabelValueView v,String[] data,int indexOfData){
		// stringOfArray blanks index 0 and out-of-range indexes, and arg1 keeps the raw index for
		// later reads.
		v.setValue(stringOfArray(data, indexOfData));
		v.arg1 = indexOfData;
	}

	/**给控件赋值
	 * @param v
	 * @param data
	 * @param indexOfData
	 */
	public void setTextViewValue(LabelValueView v,String[] data,String indexOfData){
		if(Util.isEmptyOrNullString(indexOfData))
			setTextViewValue(v, data , 0);
		try {
			// The parsed value is shifted one past the placeholder slot: "2" selects data[3], and
			// text that fails to parse gives 0.
			setTextViewValue(v, data , Integer.parseInt(indexOfData)+1);
		} catch (Exception e) {
			setTextViewValue(v, data , 0);
		}
	}
	
	/**根据ID获取下拉列表中的索引
	 * @param id
	 * @param data
	 * @return
	 */
	public int indexOfList(String id,List<RegionEntity> data){
		// The first entry whose getId equals id wins; no match or an empty id gives 0, the
		// placeholder position.
		if(!Util.isEmptyOrNullString(id)){
			for(int i = 0 ; i < data.size() ; i ++){
				if(id.equals(data.get(i).getId()))
					return i;
			}
			return 0;
		}else{
			return 0;
		}
	}
	

	/**根据名称获取下拉列表中的索引
	 * @param name
	 * @param data
	 * @return
	 */
	public int indexOfListByName(String name,List<RegionEntity> data){
		if(data == null || Util.isEmptyOrNullString(name))
			return 0;
		for(int i = 0 ; i < data.size() ; i ++){
			if(name.equals(data.get(i).getName()))
				return i;
		}
		return 0;
	}
	
	/**根据索引获取下拉列表中的名称
	 * @param data
	 * @param index
	 * @return
	 */
	public String addressNameOfList(List<RegionEntity> data,int index){
		// Index 0 and indexes past the end give an empty string rather than the placeholder text.
		if(data == null || index == 0 || index >= data.size())
			return "";
		return data.get(index).getName();
	}

	/** 将地址列表转换为名称数组
	 * @param data
	 * @return
	 */
	public String[] arrayOfAddressList(List<RegionEntity> data){
		// A null or empty list still gives a one-element array holding the placeholder text.
		if(data == null || data.size() == 0)
			return new String[]{"-未设置-"};
		// Each name gets a leading comma, the first comma is dropped, and then the text is split:
		// names A and B give ",A,B", then "A,B", then {"A","B"}.
		StringBuilder array = new StringBuilder();
		for(RegionEntity entity : data){
			array.append("," + entity.getName());
		}
		array.deleteCharAt(0);
		return array.toString().split(",");
	}
	
	/**根据索引获取下拉列表中的名称
	 * @param data
	 * @param index
	 * @return
	 */
	public String stringOfArray(String[] data,int index){
		if(data == null)
			return "";
		if(index < 1 || index >= data.length)
			return "";
		return data[index];
	}
	
	/**根据ID获取下拉列表中的索引
	 * @param id
	 * @param data
	 * @return
	 */
	public int indexOfArray(String id,String[] data){
		if(!Util.isEmptyOrNullString(id)){
			// Compares id with the array's string values themselves, not with entity ids; no match
			// or an empty id gives 0.
			for(int i = 0 ; i < data.length ; i ++){
				if(id.equals(data[i]))
					return i;
			}
			return 0;
		}else{
			return 0;
		}
	}
}
