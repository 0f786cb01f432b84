/*
 * Thin wrappers for starting and finishing activities. startActivity adds FLAG_ACTIVITY_NEW_TASK
 * only when the context is not an Activity, because Android refuses a start from a non-Activity
 * context without it.
 */
package cn.soltetro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.soltetro.stereo.activity.StereoMainActivity;

public class ActivityUtils {

	public static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, new Intent(context, cls));
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	public static void finishActivity(Activity activity) {
		activity.finish();
	}

	/**
	 * 打开音箱设置页
	 */
	public static void startMainActivityIntoStereoSetting(Context context) {
		Intent intent = new Intent(context, StereoMainActivity.class);
		// Added even when the context is an Activity, unlike startActivity above.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
