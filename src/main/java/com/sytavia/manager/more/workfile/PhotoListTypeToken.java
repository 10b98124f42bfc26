/*
 * Subclassing TypeToken keeps the full generic type (a list of maps with string keys) at run time,
 * so Gson can build the nested maps.
 */
package com.sytavia.manager.more.workfile;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Type of the photo list handed to WorkFileImgDetailActivity (src, remark, id, name, isRecommend).
 */
public class PhotoListTypeToken extends TypeToken<List<Map<String, Object>>> {

	public PhotoListTypeToken(WorkFileImgDetailActivity activity) {
	}
}
