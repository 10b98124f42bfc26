/*
 * A trade category as an id-name pair, whose TradeList holds the sub-trades beneath it.
 */
package com.sytavia.manager.entity.customer;

import com.sytavia.manager.entity.IdNameEntity;

import java.util.List;

public class InterunitFilterTradeEntity extends IdNameEntity {

	private List<IdNameEntity> TradeList;

	public List<IdNameEntity> getTradeList() {
		return TradeList;
	}

	public void setTradeList(List<IdNameEntity> tradeList) {
		TradeList = tradeList;
	}

}
