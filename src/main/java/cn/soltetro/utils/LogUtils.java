/*
 * Logging and toast shortcuts under one fixed tag. d and DebugLog make the same call, and PST logs
 * an exception with its stack trace at warn level.
 */
package cn.soltetro.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtils {
	private static final String TAG = "SolteTro";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void DebugLog(String msg) {
		Log.d(TAG, msg);
	}

	public static void PST(Exception e) {
		Log.w(TAG, e);
	}

	public static void ShowToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
