/*
 * Tests the add-speaker flow of StereoInitActivity against the in-memory WifiManager speaker list.
 * Each test resets shared state and registers a main-looper handler on StereoManager that records
 * every message. The tests then assert the exact message sequence for a found speaker, an offline
 * one and none at all.
 */
package cn.soltetro.stereo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.soltetro.TestSupport;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.stereo.model.StereoSettingModel;
import cn.wifiManager.WifiManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StereoInitActivityTest {
	private final List<String> messages = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		StereoManager.getInstance(RuntimeEnvironment.getApplication()).addHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only what 16402 carries its arg1, giving entries such as 16402/66001; every
				// other message is recorded by what alone.
				messages.add(msg.what == 16402 ? msg.what + "/" + msg.arg1 : "" + msg.what);
			}
		});
	}

	private StereoInitActivity tapAdd() {
		StereoInitActivity activity = Robolectric.setupActivity(StereoInitActivity.class);
		activity.findViewById(R.id.stereo_init_add).performClick();
		// Draining the main looper lets the click's posted work and handler messages run before
		// anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void foundSpeakerOpensMainScreenAndLoadsItsSettings() {
		TestSupport.addSpeaker("客厅");
		StereoInitActivity activity = tapAdd();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StereoMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("into", 0));
		assertTrue(activity.isFinishing());
		// The list is compared as one string, so any extra, missing or reordered message fails,
		// including the six 16402 sub-codes.
		assertEquals("[16502, 16510, 27, 16402/66001, 16402/66002, 16402/66004, 16402/66006, 16402/66007, 16402/66009, 16404]", messages.toString());
		StereoSettingModel model = StereoManager.getInstance(activity).stereoSettingModel;
		assertEquals("客厅", model.name);
		assertEquals("AA:BB:CC:00:11:22", model.mac);
		assertEquals("SOURCE2", model.keyInfos.get(2).source);
		assertTrue(model.loadingFinsh());
	}

	@Test
	public void offlineSpeakerFailsToConnectAndLoadsNothing() {
		TestSupport.addSpeaker("客厅").online = false;
		StereoInitActivity activity = tapAdd();

		// With the speaker offline the sequence ends in 28 instead of 27, and no 16402 loads
		// follow.
		assertEquals("[16502, 16510, 28]", messages.toString());
		assertFalse(StereoManager.getInstance(activity).stereoSettingModel.loadingFinsh());
	}

	@Test
	public void noSpeakerOpensAddDeviceScreenAfterTenSeconds() throws Exception {
		StereoInitActivity activity = tapAdd();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, WifiManager.search().size());

		// Sleeps on real time and then idles, so 10500 ms covers the ten-second delay with half a
		// second to spare.
		Thread.sleep(10500);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StereoAddDeviceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("into", 0));
		// With no speaker found, the handler receives no messages at all.
		assertTrue(messages.isEmpty());
	}
}
