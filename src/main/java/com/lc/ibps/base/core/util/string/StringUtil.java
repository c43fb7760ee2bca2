/*
 * Extends commons-lang3 StringUtils; build joins parts with no separator and treats null parts as
 * empty text.
 */
package com.lc.ibps.base.core.util.string;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具类
 */
public class StringUtil extends StringUtils {

	/**
	 * 拼接成一个字符串
	 */
	public static String build(Object... parts) {
		return join(parts);
	}
}
