/*
 * Wraps one shared Jackson ObjectMapper to decode JSON arrays into typed lists, write objects as
 * JSON and test the shape of JSON text. Decoding and writing rethrow Jackson errors as
 * IllegalArgumentException. readTree turns blank or unparsable text into null, so isJsonArray and
 * isEmpty answer without throwing.
 */
package com.lc.ibps.base.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 工具类(Jackson)
 */
public class JacksonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * JSON 数组转对象列表,空白文本返回空列表
	 */
	public static <T> List<T> getDTOList(String json, Class<T> clazz) {
		if (StringUtil.isBlank(json)) {
			return new ArrayList<>();
		}
		try {
			// Each element is bound to clazz, so with Map.class each JSON object becomes one Map.
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String toJsonString(Object obj) {
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static boolean isJsonArray(String json) {
		JsonNode node = readTree(json);
		return node != null && node.isArray();
	}

	/**
	 * 空白文本,或值为 null、空数组、空对象的 JSON
	 */
	public static boolean isEmpty(String json) {
		if (StringUtil.isBlank(json)) {
			return true;
		}
		JsonNode node = readTree(json);
		// Blank text, "null", "[]" and "{}" give true; unparsable text gives false, and so does a
		// scalar such as "0".
		return node != null && (node.isNull() || (node.isContainerNode() && node.isEmpty()));
	}

	private static JsonNode readTree(String json) {
		try {
			return StringUtil.isBlank(json) ? null : MAPPER.readTree(json);
		} catch (JsonProcessingException e) {
			return null;
		}
	}
}
