/*
 * A subclass of TypeToken, so getType returns the full generic answer type for Gson.
 */
package com.sytavia.manager.main.item;

import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.msg.CountDownEntity;

/**
 * Answer type of msg/countDown.
 */
public class CountDownType extends TypeToken<ResultEntity<CountDownEntity>> {

	public CountDownType(CountDownActivity activity) {
		super();
	}
}
