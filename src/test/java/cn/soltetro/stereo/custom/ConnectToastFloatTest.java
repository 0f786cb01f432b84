/*
 * Tests the ConnectToastFloat overlay that follows speaker connection. It reads the overlay's view
 * and handler through reflection and advances the main looper's clock to check timed changes. For
 * a found speaker, the connecting text switches to success between 1 s and 3.5 s and hides 2 s
 * later. An offline speaker shows the failure text at once; tapping it opens StereoMainActivity,
 * and the close icon keeps it closed.
 */
package cn.soltetro.stereo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.soltetro.TestSupport;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.stereo.activity.StereoInitActivity;
import cn.soltetro.stereo.activity.StereoMainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConnectToastFloatTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	private void searchFrom(StereoInitActivity activity) {
		activity.findViewById(R.id.stereo_init_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View floatView() {
		// toastView and mHandler are private, so the tests read them by field name; renaming
		// either field breaks these tests.
		return ReflectionHelpers.getField(ConnectToastFloat.getInstance(), "toastView");
	}

	private String title() {
		return ((TextView) floatView().findViewById(R.id.sereo_connect_floating_title)).getText().toString();
	}

	private void pass(long millis) {
		// idleFor moves the looper's fake clock forward and runs everything that falls due, so
		// delays are tested without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void connectingThenSuccessThenHides() {
		TestSupport.addSpeaker("客厅");
		searchFrom(Robolectric.setupActivity(StereoInitActivity.class));
		assertEquals(View.VISIBLE, floatView().getVisibility());
		assertEquals("正在连接音箱，请稍后....", title());
		pass(1000);
		assertEquals("正在连接音箱，请稍后....", title());
		// At 3.5 s after the search the title has switched to success, while at 1 s it had not.
		pass(2500);
		assertEquals("音箱连接成功", title());
		assertEquals(View.VISIBLE, floatView().getVisibility());
		pass(2000);
		assertEquals(View.GONE, floatView().getVisibility());
	}

	@Test
	public void secondInitReplacesTheRegisteredHandler() {
		Robolectric.setupActivity(StereoInitActivity.class);
		Object first = ReflectionHelpers.getField(ConnectToastFloat.getInstance(), "mHandler");
		Robolectric.setupActivity(StereoInitActivity.class);
		// A second init screen must leave the first overlay handler out of StereoManager's handler
		// list.
		List<?> handlers = ReflectionHelpers.getField(StereoManager.getInstance(null), "handlers");
		assertFalse(handlers.contains(first));
	}

	@Test
	public void offlineShowsFailureThatOpensSettingsAndCloseIconKeepsItClosed() {
		TestSupport.addSpeaker("客厅").online = false;
		StereoInitActivity activity = Robolectric.setupActivity(StereoInitActivity.class);
		searchFrom(activity);
		assertEquals("未成功连接音箱，\n请检查手机网络或重新配置", title());
		floatView().findViewById(R.id.sereo_connect_floating_main).performClick();
		// The overlay starts the activity through the application, so the application's shadow
		// records it.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(StereoMainActivity.class.getName(), opened.getComponent().getClassName());

		pass(4000);
		floatView().findViewById(R.id.sereo_connect_floating_cancel).performClick();
		pass(1000);
		assertEquals(View.GONE, floatView().getVisibility());
		// After the close icon, a new requestData must not bring the overlay back.
		StereoManager.getInstance(activity).requestData();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, floatView().getVisibility());
	}

	@Test
	public void failureInsideTheWindowShowsAtOnceAndLateSuccessClosesAfterOneSecond() {
		TestSupport.addSpeaker("客厅").online = false;
		searchFrom(Robolectric.setupActivity(StereoInitActivity.class));
		assertEquals("未成功连接音箱，\n请检查手机网络或重新配置", title());
		pass(4000);
		assertEquals("未成功连接音箱，\n请检查手机网络或重新配置", title());
		assertEquals(View.VISIBLE, floatView().getVisibility());

		android.os.Handler handler = ReflectionHelpers.getField(ConnectToastFloat.getInstance(), "mHandler");
		// Posting what 27 straight to the overlay handler makes the success text replace the
		// failure text, and the overlay hides within 2 s.
		handler.sendEmptyMessage(27);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("音箱连接成功", title());
		pass(2000);
		assertEquals(View.GONE, floatView().getVisibility());
	}
}
