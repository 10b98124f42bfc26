/*
 * Records the selected value of each filter, namely creator, unit type, state, trade, trade
 * category and region, as an id-name pair. Any of them stays null until it is set.
 */
package com.sytavia.manager.entity.customer;

import com.sytavia.manager.entity.IdNameEntity;

public class InterunitFilterEntity {

	private IdNameEntity creator;// 创建人/负责人
	private IdNameEntity type;// 往来单位类型
	private IdNameEntity status;// 跟进状态
	private IdNameEntity trade;// 所属行业
	private IdNameEntity trade2;// 经营品类
	private IdNameEntity address;// 经济区域

	/**
	 * Reads a selection's id without failing on nulls. A null entity or a null id both give "",
	 * and otherwise the id is returned. For example, getId(getTrade()) before any trade is set
	 * returns "".
	 */
	public String getId(IdNameEntity idNameEntity) {
		if (idNameEntity == null || idNameEntity.getId() == null)
			return "";
		else
			return idNameEntity.getId();
	}

	public IdNameEntity getCreator() {
		return creator;
	}

	public void setCreator(IdNameEntity creator) {
		this.creator = creator;
	}

	public IdNameEntity getType() {
		return type;
	}

	public void setType(IdNameEntity type) {
		this.type = type;
	}

	public IdNameEntity getStatus() {
		return status;
	}

	public void setStatus(IdNameEntity status) {
		this.status = status;
	}

	public IdNameEntity getTrade() {
		return trade;
	}

	public void setTrade(IdNameEntity trade) {
		this.trade = trade;
	}

	public IdNameEntity getTrade2() {
		return trade2;
	}

	public void setTrade2(IdNameEntity trade2) {
		this.trade2 = trade2;
	}

	public IdNameEntity getAddress() {
		return address;
	}

	public void setAddress(IdNameEntity address) {
		this.address = address;
	}

}
