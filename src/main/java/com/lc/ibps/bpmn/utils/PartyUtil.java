/*
 * Writes party JSON through a LinkedHashMap, so type precedes id; e.g. ("u1", PARTY_USER) gives
 * {"type":"employee","id":"u1"}.
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.base.core.util.JacksonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 参与者工具类
 */
public class PartyUtil {

	/** 用户 */
	public static final String PARTY_USER = "employee";

	/**
	 * 参与者的 JSON 对象文本:{"type":type,"id":id}
	 */
	public static String getPartyStr(String id, String type) {
		Map<String, String> party = new LinkedHashMap<>();
		party.put("type", type);
		party.put("id", id);
		return JacksonUtil.toJsonString(party);
	}
}
