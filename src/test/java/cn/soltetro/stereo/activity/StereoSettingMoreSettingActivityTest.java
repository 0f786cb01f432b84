/*
 * Tests StereoSettingMoreSettingActivity for a speaker at main version 1.2 and MCU version 3,
 * shown together as V1.2.3. open loads the speaker into StereoManager before starting the screen.
 * checkUpdate optionally starts a fake cloud that answers with a version object, opens the
 * firmware dialog and taps its right button. waitForVersionAnswer waits until the
 * VersionUpLvDialog loading dialog closes. The cases cover volume and rename, same, newer and
 * older versions, a down server, an upgrading speaker and a model without versions.
 */
package cn.soltetro.stereo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import cloud.CloudServer;
import cn.soltetro.TestSupport;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.stereo.StereoUtils;
import cn.soltetro.stereo.custom.VersionUpLvDialog;
import cn.soltetro.stereo.model.StereoSettingModel;
import cn.soltetro.stereo.model.VersionMainModel;
import cn.wifiManager.WifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StereoSettingMoreSettingActivityTest {
	private WifiManager.Speaker speaker;
	private CloudServer cloud;
	private StereoSettingMoreSettingActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		speaker = TestSupport.addSpeaker("客厅");
		speaker.mainVersion = "1.2";
		speaker.mcuVersion = "3";
	}

	@After
	public void tearDown() {
		// cloud stays null in tests that never start one, so stopping it is guarded.
		if (cloud != null) {
			cloud.stop();
		}
	}

	private void open() {
		StereoManager.getInstance(RuntimeEnvironment.getApplication()).requestData();
		activity = Robolectric.setupActivity(StereoSettingMoreSettingActivity.class);
	}

	/** Opens the firmware dialog from the version row and taps 检查升级. */
	private void checkUpdate(String serverVersion) throws Exception {
		if (serverVersion != null) {
			// A null serverVersion starts no server, so the version request fails.
			cloud = TestSupport.startCloud("{\"version\":" + serverVersion + "}");
		}
		open();
		activity.findViewById(R.id.stereo_setting_moreSetting_upload_layout).performClick();
		Dialog firmware = ShadowDialog.getLatestDialog();
		assertEquals("固件信息", ((TextView) firmware.findViewById(R.id.my_custom_dialog_title)).getText().toString());
		assertTrue(((TextView) firmware.findViewById(R.id.my_custom_dialog_content)).getText().toString().contains("MAC:AA:BB:CC:00:11:22"));
		firmware.findViewById(R.id.my_custom_dialog_right).performClick();
	}

	private void waitForVersionAnswer() throws Exception {
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof VersionUpLvDialog);
		// The answer arrives asynchronously, so the test polls until the loading dialog is
		// dismissed.
		TestSupport.waitFor(() -> !loading.isShowing());
	}

	@Test
	public void showsSpeakerAndChangesReminderVolume() {
		open();
		assertEquals("更多设置", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
		assertEquals("客厅", ((TextView) activity.findViewById(R.id.stereo_setting_moreSetting_rename_tv)).getText().toString());
		assertEquals("(当前版本:V1.2.3)", ((TextView) activity.findViewById(R.id.stereo_setting_moreSetting_upload_lv)).getText().toString());

		SeekBar bar = (SeekBar) activity.findViewById(R.id.stereo_setting_moreSetting_remindvolume_seekbar);
		// The reminder-volume bar has 8 positions, 0 to 7.
		assertEquals(7, bar.getMax());
		bar.setProgress(4);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// Progress 4 reaches the speaker as sysVol 7, so the bar position is converted before
		// sending, and the send is triggered by onStopTrackingTouch.
		assertEquals(7, speaker.sysVol);

		activity.findViewById(R.id.stereo_setting_moreSetting_rename_layout).performClick();
		Intent rename = shadowOf(activity).getNextStartedActivity();
		TextView text = (TextView) Robolectric.buildActivity(StereoRenameActivity.class, rename).setup().get().findViewById(R.id.stereo_plain_text);
		assertEquals("客厅", text.getText().toString());
	}

	@Test
	public void sameServerVersionIsLatest() throws Exception {
		// The server reports the speaker's own versions, so no update is offered.
		checkUpdate("{\"mainVersion\":\"1.2\",\"mcuVersion\":\"3\"}");
		waitForVersionAnswer();
		assertEquals("当前音箱版本是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerServerVersionIsOffered() throws Exception {
		// MCU 10 must count as newer than 3; a string comparison would rank 10 below 3, so this
		// case pins numeric comparison.
		checkUpdate("{\"mainVersion\":\"1.2\",\"mcuVersion\":\"10\"}");
		waitForVersionAnswer();
		TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_custom_dialog_content);
		assertEquals("发现新版本V1.2.10", text.getText().toString());
		assertFalse(ShadowToast.shownToastCount() > 0);
	}

	@Test
	public void serverDownClosesLoadingWithLatestToast() throws Exception {
		checkUpdate(null);
		waitForVersionAnswer();
		// A failed request gives the same toast as an up-to-date speaker.
		assertEquals("当前音箱版本是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void upgradingSpeakerIsNotChecked() throws Exception {
		speaker.upgrading = true;
		checkUpdate(null);
		assertEquals("音箱正在升级", ShadowToast.getTextOfLatestToast());
		// While upgrading, the check stops at the toast and never opens the loading dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof VersionUpLvDialog);
	}

	@Test
	public void olderServerVersionAndMissingVersionOfferNothing() {
		open();
		VersionMainModel older = new VersionMainModel();
		older.mainVersion = "1.1";
		older.mcuVersion = "9";
		// Server main 1.1 is older than the speaker's 1.2, so the result is 0 even though MCU 9
		// exceeds 3; the main version decides first.
		assertEquals(0, StereoUtils.isUpVersion(activity, older));

		// A fresh model without versions leaves the label empty and gives the version row no click
		// listener.
		StereoManager.getInstance(activity).stereoSettingModel = new StereoSettingModel();
		activity = Robolectric.setupActivity(StereoSettingMoreSettingActivity.class);
		assertEquals("", ((TextView) activity.findViewById(R.id.stereo_setting_moreSetting_upload_lv)).getText().toString());
		assertFalse(activity.findViewById(R.id.stereo_setting_moreSetting_upload_layout).hasOnClickListeners());
	}
}
