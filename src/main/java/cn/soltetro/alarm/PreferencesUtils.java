/*
 * Stores and reads boolean flags in a named private preferences file; writeBoolean uses commit, so
 * it blocks until the value is saved, and getBoolean returns defValue when the key is absent.
 */
package cn.soltetro.alarm;

import android.content.Context;

public class PreferencesUtils {

	public static void writeBoolean(Context context, String file, String key, boolean value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}
}
