/*
 * Tests StereoSettingBindKeyActivity, which lists the speaker's three shortcut keys and binds
 * content to them. setUp seeds the keys, loads the speaker into StereoManager, starts a fake cloud
 * with one radio and one album result, and opens the screen on a clone of the loaded model. The
 * bind helper drives the real search screen and hands its result back. Each test then checks what
 * lands on the speaker and in the row titles.
 */
package cn.soltetro.stereo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cloud.CloudServer;
import cn.soltetro.TestSupport;
import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RadioDetailsPageData;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.stereo.StereoUtils;
import cn.soltetro.utils.PlayManager;
import cn.wifiManager.WifiManager;
import cn.wifiManager.utils.KeyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StereoSettingBindKeyActivityTest {
	private WifiManager.Speaker speaker;
	private CloudServer cloud;
	private StereoSettingBindKeyActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		speaker = TestSupport.addSpeaker("客厅");
		// Key 1 gets a JSON name whose cnm field becomes the row title, 交通广播, as the first test
		// asserts.
		speaker.bindKey("SOURCE1", "live://fm1", 0, "{\"cnm\":\"交通广播\"}", null);
		// A name that is not JSON must fall back to the placeholder title, as asserted for row 2.
		speaker.keys.get(2).name = "not json";
		// Loads the speaker's settings into StereoManager before they are cloned into the intent
		// below.
		StereoManager.getInstance(RuntimeEnvironment.getApplication()).requestData();
		// The radio result carries a play URL, but the album's url is empty, so binding it must
		// build an album-details URL from its rid instead.
		cloud = TestSupport.startCloud("{\"resources\":[{\"rtp\":\"radio\",\"rid\":\"7\",\"ChannelName\":\"音乐之声\",\"url\":\"live://music\"},"
				+ "{\"rtp\":\"album\",\"rid\":\"8\",\"ChannelName\":\"音乐故事\",\"url\":\"\"}]}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StereoSettingBindKeyActivity.class);
		intent.putExtra("setting_data", StereoUtils.cloneTo(StereoManager.getInstance(null).stereoSettingModel));
		activity = Robolectric.buildActivity(StereoSettingBindKeyActivity.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	private ViewGroup row(int index) {
		// Rows are the children of the shortcut item layout, indexed by key position 0 to 2.
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.stereo_setting_shortcut_item_layout)).getChildAt(index);
	}

	private String title(int index) {
		return ((TextView) row(index).findViewById(R.id.stereo_setting_shortcut_title)).getText().toString();
	}

	/** Taps 绑定 on the row, searches in the real search screen and picks a result (or binds the current play). */
	private void bind(int index, int result) throws Exception {
		row(index).findViewById(R.id.stereo_setting_shortcut_bind).performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(112030, request.getIntExtra("into_resouce_state", 0));
		final StereoBindClassifySearchActivity search = Robolectric.buildActivity(StereoBindClassifySearchActivity.class, request).setup().get();
		// A negative result index taps the bind-current-play button instead of searching.
		if (result < 0) {
			search.findViewById(R.id.stereo_bind_search_current).performClick();
		} else {
			((EditText) search.findViewById(R.id.stereo_bind_search_key)).setText("音乐");
			search.findViewById(R.id.stereo_bind_search_button).performClick();
			final ListView list = (ListView) search.findViewById(R.id.stereo_bind_search_list);
			// The search answers asynchronously from the fake cloud, so the helper polls until
			// both results are listed.
			TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
			list.performItemClick(null, result, result);
		}
		assertTrue(search.isFinishing());
		// The search screen was built on its own, so its result code and intent are fed back to
		// the bind screen by hand, then the looper is drained.
		shadowOf(activity).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bindsSearchedStationToKeyAndPlaysIt() throws Exception {
		assertEquals("快捷播放按钮", title(0));
		assertEquals("交通广播", title(1));
		assertEquals("快捷播放按钮", title(2));

		bind(0, 0);
		assertEquals("音乐之声", title(0));
		assertEquals("live://music", speaker.keys.get(0).url);

		// Tapping the row itself, not its bind button, plays the key's URL on the speaker.
		row(0).performClick();
		assertEquals("live://music", speaker.playing);
	}

	@Test
	public void albumResultBindsAlbumDetailsUrlAndShowsAlbumName() throws Exception {
		bind(0, 1);
		KeyInfo key = speaker.keys.get(0);
		// Album results are bound with urlType 2 and a details URL that carries the album's rid, 8
		// here.
		assertEquals(2, key.urlType);
		assertTrue(StereoUtils.isAlbumDetailUrl(key.url));
		assertTrue(key.url.contains("rid=8"));
		assertEquals("音乐故事", title(0));
	}

	@Test
	public void bindCurrentPlayTakesWhatPlayManagerPlays() throws Exception {
		RadioData live = new RadioData();
		live.id = "9";
		live.name = "经济台";
		live.url = "live://eco";
		// Type 1 binds the current item's own name and url.
		PlayManager.getInstance().setPlayData(1, live, null);
		bind(0, -1);
		assertEquals("经济台", title(0));
		assertEquals("live://eco", speaker.keys.get(0).url);

		RadioDetailsPageData page = new RadioDetailsPageData();
		page.radio = new RadioData();
		page.radio.name = "文艺台";
		page.radio.url = "live://art";
		PlayManager.getInstance().setPlayData(5, live, page);
		bind(1, -1);
		assertEquals("live://art", speaker.keys.get(1).url);

		ChaptersData chapter = new ChaptersData();
		chapter.album = new AlbumData();
		chapter.album.id = "55";
		chapter.album.name = "三国";
		chapter.details_url = "http://other/chapter";
		// Type 2 binds the chapter's album, so the title is the album name and the URL carries
		// rid=55.
		PlayManager.getInstance().setPlayData(2, chapter, null);
		bind(2, -1);
		assertEquals("三国", title(2));
		assertTrue(speaker.keys.get(2).url.contains("rid=55"));
	}

	@Test
	public void searchFailureShowsToastAndUnloadedKeysShowPlaceholders() throws Exception {
		// Stopping the cloud first makes the search POST fail, which must show the 搜索失败 toast.
		cloud.stop();
		row(0).findViewById(R.id.stereo_setting_shortcut_bind).performClick();
		StereoBindClassifySearchActivity search = Robolectric.buildActivity(StereoBindClassifySearchActivity.class,
				shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
		search.findViewById(R.id.stereo_bind_search_button).performClick();
		TestSupport.waitFor(() -> "搜索失败".equals(ShadowToast.getTextOfLatestToast()));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StereoSettingBindKeyActivity.class);
		// An empty settings model still yields three rows, with the placeholder title in row 2.
		intent.putExtra("setting_data", new cn.soltetro.stereo.model.StereoSettingModel());
		activity = Robolectric.buildActivity(StereoSettingBindKeyActivity.class, intent).setup().get();
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.stereo_setting_shortcut_item_layout)).getChildCount());
		assertEquals("快捷播放按钮", title(2));
	}
}
