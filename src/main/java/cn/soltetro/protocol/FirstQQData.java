/*
 * Holds the title and content parsed from a server JSON object.
 */
package cn.soltetro.protocol;

import org.json.JSONObject;

/**
 * 首次绑定QQ时服务器返回的QQ空间数据
 */
public class FirstQQData {
	public String title;
	public String content;

	/**
	 * optString yields an empty string rather than null when a key is missing.
	 */
	public void parse(JSONObject json) {
		title = json.optString("title");
		content = json.optString("content");
	}
}
