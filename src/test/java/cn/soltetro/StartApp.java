/*
 * Robolectric runner that launches StereoInitActivity and prints the activity's simple name, then
 * every visible non-empty TextView text in a depth-first walk. When the speaker system property is
 * set, it adds a speaker with that name and taps the add button. It then builds and prints
 * whichever activity the init screen started.
 */
package cn.soltetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.soltetro.soundboxandroid.R;
import cn.soltetro.stereo.activity.StereoInitActivity;
import cn.wifiManager.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher on Robolectric and prints what it shows (README's start command).
 * With -Dspeaker=NAME a speaker is on the network, 添加 is tapped and the next screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Activity activity = Robolectric.setupActivity(StereoInitActivity.class);
		print(activity);
		String speaker = System.getProperty("speaker");
		if (speaker != null) {
			WifiManager.speakers.add(new WifiManager.Speaker(speaker, "AA:BB:CC:00:11:22"));
			activity.findViewById(R.id.stereo_init_add).performClick();
			// Idling runs the work posted by the click, so the started activity is recorded before
			// it is read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			print(Robolectric.buildActivity(classOf(next), next).setup().get());
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The intent only holds the class name, so the class is loaded by name to rebuild the
			// activity; a missing class is rethrown unchecked.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static void print(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden or gone view ends the walk for its whole subtree, so none of its children
		// print.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
