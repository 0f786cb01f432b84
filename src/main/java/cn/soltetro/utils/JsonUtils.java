/*
 * Read helpers over org.json's opt getters, so a missing or mistyped key yields a fixed default
 * instead of an exception.
 */
package cn.soltetro.utils;

import org.json.JSONObject;

public class JsonUtils {

	/** 没有该键时返回 "" */
	public static String getString(JSONObject json, String key) {
		return json.optString(key, "");
	}

	/** 没有该键时返回 -1 */
	public static int getInt(JSONObject json, String key) {
		return json.optInt(key, -1);
	}
}
