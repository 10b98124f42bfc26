/*
 * Orders file maps by the numeric "lastModified" entry, oldest first; a missing or unparsable
 * entry on either side makes the pair compare as equal.
 */
package com.sytavia.manager.tool.load;

import java.util.Comparator;
import java.util.Map;

public class FileComparator implements Comparator<Map<String, Object>> {
	@Override
	public int compare(Map<String, Object> object1, Map<String, Object> object2) { // 实现接口中的方法
		int flag = 0;
		try {
			long lastModified1 = Long.parseLong(object1.get("lastModified").toString());
			long lastModified2 = Long.parseLong(object2.get("lastModified").toString());
			flag = Long.compare(lastModified1, lastModified2);
		} catch (Exception e) {
		}
		return flag;
	}
}
