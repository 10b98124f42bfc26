/*
 * Holds the option lists offered for filtering units: follow-up states, trade categories, regions,
 * creators and unit types. Trade categories have two levels, because each
 * InterunitFilterTradeEntity carries its own TradeList. Creators also carry a head picture through
 * IdNamePicEntity, while the other lists are plain id-name pairs.
 */
package com.sytavia.manager.entity.customer;

import com.sytavia.manager.entity.IdNameEntity;

import java.util.List;

public class InterunitFilterDictEntity {

	/**
	 * Each getter returns the stored list itself, so a caller that modifies it changes this
	 * object's state.
	 */
	private List<IdNameEntity> BillTraceStateList;
	private List<InterunitFilterTradeEntity> TradeCategoryList;
	private List<IdNameEntity> RegionList;
	private List<IdNamePicEntity> CreatorList;
	private List<IdNameEntity> InterunitTypeList;

	public List<IdNamePicEntity> getCreatorList() {
		return CreatorList;
	}

	public void setCreatorList(List<IdNamePicEntity> creatorList) {
		CreatorList = creatorList;
	}

	public List<IdNameEntity> getInterunitTypeList() {
		return InterunitTypeList;
	}

	public void setInterunitTypeList(List<IdNameEntity> interunitTypeList) {
		InterunitTypeList = interunitTypeList;
	}

	public List<IdNameEntity> getBillTraceStateList() {
		return BillTraceStateList;
	}

	public void setBillTraceStateList(List<IdNameEntity> billTraceStateList) {
		BillTraceStateList = billTraceStateList;
	}

	public List<InterunitFilterTradeEntity> getTradeCategoryList() {
		return TradeCategoryList;
	}

	public void setTradeCategoryList(
			List<InterunitFilterTradeEntity> tradeCategoryList) {
		TradeCategoryList = tradeCategoryList;
	}

	public List<IdNameEntity> getRegionList() {
		return RegionList;
	}

	public void setRegionList(List<IdNameEntity> regionList) {
		RegionList = regionList;
	}

}
