package com.prironia.ewash.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes string values in one private SharedPreferences file, named at construction.
 */
public class SharePerferenceUtil {

	private SharedPreferences sharedPreferences;

	public SharePerferenceUtil(Context context, String fileName) {
		sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getSharedPreference(String key, String defaultValue) {
		return sharedPreferences.getString(key, defaultValue);
	}

	public void setSharedPreference(String key, String value) {
		sharedPreferences.edit().putString(key, value).commit();
	}
}
