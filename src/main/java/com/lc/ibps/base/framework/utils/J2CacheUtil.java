/*
 * Clears a whole J2Cache region through the default channel, dropping every key in it.
 */
package com.lc.ibps.base.framework.utils;

import net.oschina.j2cache.J2Cache;

/**
 * J2Cache 缓存工具类,配置见 j2cache.properties
 */
public class J2CacheUtil {

	/**
	 * 清空缓存区域
	 */
	public static void flush(String region) {
		J2Cache.getChannel().clear(region);
	}
}
