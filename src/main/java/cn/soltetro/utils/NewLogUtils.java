/*
 * Debug logging with a caller-chosen tag and the module name prefixed to the message.
 */
package cn.soltetro.utils;

import android.util.Log;

public class NewLogUtils {

	public static void d(String tag, String module, String msg) {
		Log.d(tag, module + ": " + msg);
	}
}
