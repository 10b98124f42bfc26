// Stand-in for the Baidu search SDK's TransitRoutePlanOption.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
	PlanNode from, to;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	/**
	 * The city is ignored here; the SDK needs it to plan a transit route.
	 */
	public TransitRoutePlanOption city(String city) {
		return this;
	}
}
