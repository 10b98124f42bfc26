/*
 * Sorts file rows newest first by their "lastModified" value; a row without a Long there counts as
 * 0 and sinks to the end.
 */
package com.sytavia.manager.tool.load;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the file rows of FileBrowseActivity newest first (by "lastModified").
 */
class FileItemComparator implements Comparator<Map<String, Object>> {

	@Override
	public int compare(Map<String, Object> a, Map<String, Object> b) {
		long ta = a.get("lastModified") instanceof Long ? (Long) a.get("lastModified") : 0;
		long tb = b.get("lastModified") instanceof Long ? (Long) b.get("lastModified") : 0;
		// Values are compared rather than subtracted, since a long difference would not fit the
		// int result.
		return ta < tb ? 1 : (ta > tb ? -1 : 0);
	}
}
