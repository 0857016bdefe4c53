/*
 * Flattens a JSONObject into a map from key to string value, and reads arrays of flat objects out
 * of a field. getValueByKey and getValuesByKeys clear the shared mapValues and then call
 * getValuesByKey and getValues. These two call each other recursively on nested objects, and every
 * leaf value goes into that same map. getListByKey takes the string form of an array field from
 * that flattening, parses it again as a JSONArray, and turns each element into its own one-level
 * map. Because the results live in instance fields, each call replaces or clears what an earlier
 * call built.
 */
package com.prironia.ewash.view.framework.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * getListByKey assigns a fresh list here on each call, so a list returned earlier is not
	 * changed by later calls.
	 */
	private List<Map<String, String>> listValues = new ArrayList<Map<String, String>>();
	/**
	 * Reassigned for every array element in getAllListValue, so each list entry is a separate map.
	 */
	private Map<String, String> map = null;// 存放listValues中每个键值对的集合
	/**
	 * Collects leaf pairs from every nesting level. The public lookups clear it first, because
	 * getValues only ever adds to it.
	 */
	private Map<String, String> mapValues = new HashMap<String, String>();// 存放递归遍历出来的所有孩子的键值对

	/**
	 * * 根据key检索同一层的value的多个值
	 */
	public List<String> getValuesByKeys(JSONObject json, String... keys) {
		// Returns one value per requested key, in the order given, with null for keys not found.
		// It returns an empty list if the flattened JSON has no leaves, for example {}.
		List<String> valuesList = new ArrayList<String>();
		mapValues.clear();
		Map<String, String> caseValues = this.getValuesByKey(json);
		if (!caseValues.isEmpty()) {// caseValues不空
			for (String key : keys) {
				String value = caseValues.get(key);
				valuesList.add(value);
			}
			return valuesList;
		} else {
			return valuesList;
		}
	}

	/**
	 * * 根据key检索同一层的value
	 */
	public String getValueByKey(JSONObject json, String keys) {
		// Returns null both when the key is absent at every level and when the JSON has no leaves.
		String valueString = null;
		mapValues.clear();
		Map<String, String> caseValues = this.getValuesByKey(json);
		if (!caseValues.isEmpty()) {// caseValues不空
			valueString = caseValues.get(keys);
			return valueString;
		} else {
			return valueString;
		}
	}

	/**
	 * * 根据JSONObject检索子孩子的key-value
	 */
	private Map<String, String> getValuesByKey(JSONObject json) {
		// Collects the keys up front so that getValues can walk them. Nested objects get their own
		// key list when getValues recurses.
		List<String> keysList = new ArrayList<String>();// 存放json中所有的key
		Iterator<String> iterator = json.keys();// 遍历json中所有的key
		// 将key放入ArrayList中
		while (iterator.hasNext()) {
			keysList.add(iterator.next());
		}
		return this.getValues(json, keysList);
	}

	/**
	 * * 根据存放当前json的key集合和json本身取它的孩子的key-value
	 */
	private Map<String, String> getValues(JSONObject json, List<String> keysList) {
		for (String key : keysList) {// 遍历同一层的key
			JSONObject childJson = null;
			// 判断json中是否有这个key(即这个key不是值的key，而是key的key)
			try {
				// A key whose value is an object is recursed into and not stored itself. Any other
				// value throws here and falls through to getString.
				childJson = json.getJSONObject(key);
			} catch (JSONException e) {
				try {
					// getString stores numbers and booleans as text ("5", "true"), and stores
					// arrays as their JSON text. getListByKey relies on that array text.
					String value = json.getString(key);
					mapValues.put(key, value);
				} catch (JSONException e1) {
				}

			}
			// All levels write into the same map, so duplicate keys overwrite each other. In
			// {"a":"1","b":{"a":"2"}}, whichever "a" is visited last wins.
			if (childJson != null) {// 判断有这个key(这个key的key)，往下递归
				this.getValuesByKey(childJson);
			}
		}
		return mapValues;
	}

	/**
	 * * 根据JSONObject父亲孩子的key(孩子只有1个key的情况)
	 */
	public List<Map<String, String>> getListByKey(JSONObject json, String key) {
		listValues = new ArrayList<Map<String, String>>();
		try {
			// The field's value must be the JSON text of an array of objects. If it is not,
			// JSONException is caught, and any elements already added stay in the returned list.
			if (this.getValueByKey(json, key) != null) {
				JSONArray jsonArray = new JSONArray(this.getValueByKey(json, key));

				// 遍历这个数组
				for (int i = 0; i < jsonArray.length(); i++) {
					// 得到数组中的jsonObject
					JSONObject object = jsonArray.getJSONObject(i);
					// Each element is flattened one level only, so a nested object or array inside
					// it stays as JSON text.
					listValues.add(getAllListKey(object));
				}

				return listValues;
			}
		} catch (JSONException e) {
		}

		return listValues;
	}

	/**
	 * * 根据JSONObject取list的同级节点的key
	 */
	private Map<String, String> getAllListKey(JSONObject json) {
		// 存放json中所有的key
		List<String> keysList = new ArrayList<String>();
		// 遍历json中所有的key
		Iterator<String> iterator = json.keys();
		// 将key放入ArrayList中
		while (iterator.hasNext()) {
			keysList.add(iterator.next());
		}
		return this.getAllListValue(json, keysList);
	}

	/**
	 * * 根据JSONObject取list的同级节点的value
	 */
	private Map<String, String> getAllListValue(JSONObject json, List<String> keysList) {
		map = new HashMap<String, String>();
		for (String key : keysList) {// 遍历同一层的key
			try {
				String value = json.getString(key);
				map.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

}
