package com.prironia.ewash.framework.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mapValues and listValues are replaced at the start of each public call, so results from
 * earlier calls do not carry over.
 */
public class JsonUtils {

	private List<Map<String, String>> listValues = new ArrayList<Map<String, String>>();
	private Map<String, String> map = null;
	private Map<String, String> mapValues = new HashMap<String, String>();

	/**
	 * 此方法按传入的 keys 依次返回对应的 value集
	 * 
	 * @param jsonObject
	 * @param keyStrings
	 * @return
	 */
	public List<String> getValuesByKeys(JSONObject jsonObject,String... keyStrings) {
		List<String> resultValues = new ArrayList<String>();
		mapValues = new HashMap<String, String>();
		// Nested objects are flattened into one map, and a key seen later overwrites one seen
		// earlier.
		Map<String, String> values = getValuesByKey(jsonObject);
		if (!values.isEmpty()) {
			// A requested key that is absent adds null. An empty map yields an empty list.
			for (String key : keyStrings) {
				resultValues.add(values.get(key));
			}

			return resultValues;
		} else {
			return resultValues;
		}
	}

	/**
	 * 此方法可将传入的Key 与value 进行配匹 返回一个 具体的Value值
	 * 
	 * @param jsonObject
	 * @param keyString
	 * @return
	 */
	public String getValueByKey(JSONObject jsonObject,String keyString) {
		mapValues = new HashMap<String, String>();
		Map<String, String> values = getValuesByKey(jsonObject);
		if (!values.isEmpty()) {
			return values.get(keyString);
		} else {
			return null;
		}

	}

	/**
	 * 此方法将jsonObject中 所有的Key返回到一个 map集合内
	 * 
	 * @param jsonObject
	 * @return
	 */
	private Map<String, String> getValuesByKey(JSONObject jsonObject) {
		List<String> keys = new ArrayList<String>();
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			keys.add(iterator.next());
		}
		return (Map<String, String>) getValues(jsonObject, keys);
	}

	/**
	 * 此方法将jsonObject中 有相同key 的Value 集 返回出来
	 * 
	 * @param jsonObject
	 * @param keys
	 * @return
	 */
	private Map<String, String> getValues(JSONObject jsonObject,List<String> keys) {
		Iterator<String> iterator = keys.iterator();
		String key = null;
		while (iterator.hasNext()) {
			key = iterator.next();

			try {
				// A nested object is recursed into and its own key is not stored. Any other value
				// is stored as its string form, with arrays as JSON text.
				JSONObject chilsJson = jsonObject.getJSONObject(key);
				getValuesByKey(chilsJson);
			} catch (JSONException e) {
				try {
					mapValues.put(key, jsonObject.getString(key));
				} catch (JSONException e1) {
				}
			}

		}
		// Returns the shared field, not a copy.
		return mapValues;
	}
	
	/**
	 * 此方法将listjson 中 有相同key 的Value 集 返回到一个list 集合中
	 * @param jsonObject
	 * @param key
	 * @return
	 */
	public List<Map<String, String>> getListByKey(JSONObject jsonObject,String key) {
		listValues = new ArrayList<Map<String, String>>();
		try {
			// The key may sit at any nesting depth, and its value must be JSON array text.
			if (getValueByKey(jsonObject, key)!=null) {
				JSONArray object = new JSONArray(getValueByKey(jsonObject, key));
				for (int i = 0; i < object.length(); i++) {
					// Every element must be an object. Otherwise the JSONException returns the
					// items added so far.
					JSONObject jsonItem = object.getJSONObject(i);
					listValues.add(getAllListKey(jsonItem));
				}
				return listValues;
			}
			return listValues;

		} catch (JSONException e) {
			return listValues;
		}
	}

	/**
	 * 此方法将所有相关的 键与值都 返回到一个 map集合中
	 * @param jsonObject
	 * @return
	 */
	private Map<String, String> getAllListKey(JSONObject jsonObject) {
		List<String> keys = new ArrayList<String>();
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			keys.add(iterator.next());
		}
		return getAllListValue(jsonObject, keys);
	}

	/**
	 * 此方法为遍历给定的 key键集 并将存入一个map集合中
	 * @param jsonObject
	 * @param keys
	 * @return
	 */
	private Map<String, String> getAllListValue(JSONObject jsonObject,List<String> keys) {
		// A fresh map per array item, so items do not share entries.
		map = new HashMap<String, String>();
		Iterator<String> iterator = keys.iterator();
		String key = null;
		while (iterator.hasNext()) {
			key = iterator.next();
			try {
				map.put(key, jsonObject.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

}
