/*
 * Keeps parameters in insertion order; adding a key again keeps its first position but takes the
 * new value.
 */
package com.prironia.ewash.control.login;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数,按加入顺序拼成 key=value&key=value
 */
public class RequestParams {
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	/**
	 * @return key=value&key=value 形式的参数字符串
	 */
	public String getStringParams() {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(e.getKey()).append("=").append(e.getValue()).append("&");
		}
		// Drops the trailing "&"; needs at least one param, because with none deleteCharAt(-1)
		// throws.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
}
