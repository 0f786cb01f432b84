/*
 * Opens StereoMainActivity against one speaker made by TestSupport.addSpeaker and checks the
 * settings section: its texts, the volume bar, where each row leads, the not-loaded state and
 * which parts redraw on later updates. The open helper with true calls StereoManager.requestData
 * before the activity is set up; with false it skips that call, giving the not-loaded look. After
 * each step the main looper is idled so that posted work runs before the asserts.
 */
package cn.soltetro.stereo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.soltetro.TestSupport;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.stereo.activity.StereoAlarmListActivity;
import cn.soltetro.stereo.activity.StereoMainActivity;
import cn.soltetro.stereo.activity.StereoQinqingInboxActivity;
import cn.soltetro.stereo.activity.StereoSettingBindKeyActivity;
import cn.soltetro.stereo.activity.StereoSettingMoreSettingActivity;
import cn.soltetro.stereo.activity.StereoSoundEffectChoseActivity;
import cn.soltetro.stereo.activity.TimingStopActivity;
import cn.wifiManager.WifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StereoSettingFragmentTest {
	/**
	 * The test changes this object's fields directly and reads them back, both to set up what the
	 * screen shows and to see what the screen wrote.
	 */
	private WifiManager.Speaker speaker;
	private StereoMainActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		speaker = TestSupport.addSpeaker("卧室");
		// Sleep type 0 with 1800 left is shown as "00:30:00" in the first test: 1800 seconds is 30
		// minutes.
		speaker.sleepType = 0;
		speaker.sleepValue = 1800;
		// Volume 6 is expected to show as progress 6 on a bar whose maximum is 15.
		speaker.mediaVol = 6;
		speaker.effect = "流行";
		// One alarm, which the connect-state click in the first test is expected to clear.
		speaker.alarms.add("07:00");
	}

	private void open(boolean connect) {
		if (connect) {
			StereoManager.getInstance(RuntimeEnvironment.getApplication()).requestData();
		}
		activity = Robolectric.setupActivity(StereoMainActivity.class);
		// Runs messages posted to the main looper during setup, so texts set by posted work are in
		// place before any assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view, asserts which activity it started, and returns the intent for further
	 * checks; getNextStartedActivity removes the intent it returns, so consecutive clicks don't
	 * see each other's intents.
	 */
	private Intent click(int id, Class<?> opens) {
		activity.findViewById(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(opens.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void showsSpeakerSettingsAndOpensEachRow() {
		open(true);
		assertEquals("卧室", text(R.id.stereo_setting_info_title));
		// The MAC comes from the speaker that addSpeaker made; this test never sets it.
		assertEquals("Mac:AA:BB:CC:00:11:22", text(R.id.stereo_setting_info_mac));
		assertEquals("00:30:00", text(R.id.stereo_setting_sleep_title));
		assertEquals(View.GONE, activity.findViewById(R.id.stereo_setting_loading_layout).getVisibility());
		SeekBar bar = (SeekBar) activity.findViewById(R.id.stereo_setting_volume_seekbar);
		assertEquals(15, bar.getMax());
		assertEquals(6, bar.getProgress());

		bar.setProgress(9);
		// setProgress alone is not expected to reach the speaker; calling onStopTrackingTouch by
		// hand is what must write 9 into mediaVol.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(9, speaker.mediaVol);

		// The bind-key screen must be given the setting_data extra.
		assertTrue(click(R.id.stereo_setting_bind_layout, StereoSettingBindKeyActivity.class).hasExtra("setting_data"));
		click(R.id.stereo_setting_alarm_layout, StereoAlarmListActivity.class);
		click(R.id.stereo_setting_qinqing_receivemsg_layout, StereoQinqingInboxActivity.class);
		click(R.id.stereo_setting_more_layout, StereoSettingMoreSettingActivity.class);
		click(R.id.stereo_setting_sleep_layout, TimingStopActivity.class);
		Intent effect = click(R.id.stereo_setting_soundEffect_increase_layout, StereoSoundEffectChoseActivity.class);
		// The intent is given to a real StereoSoundEffectChoseActivity to check that the current
		// effect reaches it.
		TextView shown = (TextView) Robolectric.buildActivity(StereoSoundEffectChoseActivity.class, effect).setup().get().findViewById(R.id.stereo_plain_text);
		assertEquals("流行", shown.getText().toString());

		activity.findViewById(R.id.stereo_setting_info_connet_state).performClick();
		// Clicking the connect-state view must empty the speaker's alarm list.
		assertTrue(speaker.alarms.isEmpty());
	}

	@Test
	public void beforeConnectEverySectionShowsNotLoaded() {
		open(false);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.stereo_setting_loading_layout).getVisibility());
		// Without requestData the MAC part after the "Mac:" prefix stays empty.
		assertEquals("Mac:", text(R.id.stereo_setting_info_mac));
		SeekBar bar = (SeekBar) activity.findViewById(R.id.stereo_setting_volume_seekbar);
		assertFalse(bar.isEnabled());
		assertEquals(0, bar.getProgress());
		// Sections that are not loaded must be inert: the bar is disabled at 0, the effect row is
		// not clickable and the sleep row has no click listener.
		assertFalse(activity.findViewById(R.id.stereo_setting_soundEffect_increase_layout).isClickable());
		assertFalse(activity.findViewById(R.id.stereo_setting_sleep_layout).hasOnClickListeners());
	}

	@Test
	public void sleepTypesAndRedrawOnlyTheSectionArg1Names() {
		speaker.sleepType = 1;
		speaker.sleepValue = 3;
		open(true);
		// Sleep type 1 with value 3 is shown as a count of episodes, "3集", rather than as a time.
		assertEquals("3集", text(R.id.stereo_setting_sleep_title));

		speaker.sleepType = -1;
		speaker.name = "书房";
		StereoManager.getInstance(activity).stereoSettingModel.name = "书房";
		// The speaker's sleep type and name change first, but this volume update must leave both
		// the title and the sleep text as they were.
		StereoManager.getInstance(activity).setVolume(1, 4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("卧室", text(R.id.stereo_setting_info_title));
		assertEquals("3集", text(R.id.stereo_setting_sleep_title));

		StereoManager.getInstance(activity).getSleep();
		shadowOf(Looper.getMainLooper()).idle();
		// getSleep redraws only the sleep part, now "定时休眠" for type -1, while the title keeps "卧室"
		// even though the model's name is now "书房".
		assertEquals("定时休眠", text(R.id.stereo_setting_sleep_title));
		assertEquals("卧室", text(R.id.stereo_setting_info_title));
	}
}
