/*
 * Reads a map value as text, giving null for an absent or null value.
 */
package com.lc.ibps.base.core.util;

import java.util.Map;

/**
 * Map 工具类
 */
public class MapUtil {

	public static String getString(Map<?, ?> map, String key) {
		Object value = map.get(key);
		return value == null ? null : value.toString();
	}
}
