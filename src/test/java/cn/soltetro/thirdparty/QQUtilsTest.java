/*
 * Calls QQUtils.login and share directly on a bare Activity. Tencent.account and
 * Tencent.loginError decide what the QQ login returns, while Tencent.sharedParams and
 * Weibo.sentText record what a share sent. The login helper collects what its handler receives and
 * expects exactly one message. The share helper expects the success toast and returns the recorded
 * share params.
 */
package cn.soltetro.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.soltetro.protocol.DjData;
import cn.soltetro.protocol.GeneralBaseData;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.android.ui.Values;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQUtilsTest {
	/**
	 * Kept across login calls within one test, which is why the error test clears it between
	 * calls.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		QQToken.session.logout();
		Tencent.account = new JSONObject("{\"access_token\":\"tok\",\"expires_in\":\"7776000\",\"openid\":\"OPEN1\","
				+ "\"nickname\":\"小明\",\"gender\":\"男\",\"figureurl_qq_1\":\"head1\",\"figureurl_qq_2\":\"\"}");
		Tencent.loginError = null;
		activity = Robolectric.setupActivity(Activity.class);
	}

	private Message login() {
		new QQUtils(activity).login(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copies the message because the looper recycles the original after handleMessage
				// returns.
				messages.add(Message.obtain(msg));
			}
		});
		// The result is posted to the main looper, so it is only delivered once the looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, messages.size());
		return messages.get(0);
	}

	private SharedData data(String shareUrl, String playUrl, String imageUrl) {
		SharedData data = new SharedData();
		data.title = "标题";
		data.subTitle = "副标题";
		data.share_url = shareUrl;
		data.play_url = playUrl;
		data.image_url = imageUrl;
		return data;
	}

	private Bundle share(ShareMode mode, SharedData data) {
		new QQUtils(activity).share(mode, null, activity, data);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		return Tencent.sharedParams;
	}

	@Test
	public void loginSendsProfileWithTokenAndOpenId() {
		Message msg = login();
		// 609001 is the success code; the remaining fields are copied from the account JSON.
		assertEquals(609001, msg.what);
		Bundle data = msg.getData();
		assertEquals("qq", data.getString("platform"));
		assertEquals("tok", data.getString("token"));
		assertEquals("OPEN1", data.getString("openId"));
		assertEquals("小明", data.getString("nickName"));
		// The gender "男" must arrive as "male".
		assertEquals("male", data.getString("sex"));
		assertEquals("head1", data.getString("headPhoto"));
	}

	@Test
	public void loginCancelAndErrorAreReported() throws Exception {
		Tencent.account = null;
		// A null account gives 609003.
		assertEquals(609003, login().what);
		messages.clear();
		Tencent.loginError = new UiError(110, "denied", "");
		Message msg = login();
		assertEquals(609002, msg.what);
		// The UiError code 110 is passed on as the message's obj.
		assertEquals(110, msg.obj);
		messages.clear();
		Tencent.loginError = null;
		// expires_in "0" makes the expiry equal to the current second, so QQToken.isSessionValid
		// (expiry greater than now) is false and login reports 609002.
		Tencent.account = new JSONObject("{\"access_token\":\"tok\",\"expires_in\":\"0\",\"openid\":\"OPEN1\"}");
		assertEquals(609002, login().what);
	}

	@Test
	public void qqShareParamsFollowShareUrlAndFallBackToCommonOnes() {
		// An empty share_url gives req_type 2 with audio_url set, and both targetUrl and imageUrl
		// fall back to the common values in Values.
		Bundle audio = share(ShareMode.QQ, data("", "http://play/1.mp3", ""));
		assertEquals(2, audio.getInt("req_type"));
		assertEquals(Values.COMM_SHARE_URL, audio.getString("targetUrl"));
		assertEquals(Values.COMM_SHARE_LOGO, audio.getString("imageUrl"));
		assertEquals("http://play/1.mp3", audio.getString("audio_url"));

		// With share_url set, req_type is 1, the data's own url and image are used, and no
		// audio_url is added.
		Bundle page = share(ShareMode.QQ, data("http://share/1", "", "http://img/1"));
		assertEquals(1, page.getInt("req_type"));
		assertEquals("http://share/1", page.getString("targetUrl"));
		assertEquals("http://img/1", page.getString("imageUrl"));
		assertFalse(page.containsKey("audio_url"));

		Bundle zone = share(ShareMode.QQZONE, data("http://share/2", "", ""));
		assertEquals("http://share/2", zone.getString("targetUrl"));
		// For QQZONE, imageUrl is a list; with an empty image_url its first entry is the common
		// logo.
		assertEquals(Values.COMM_SHARE_LOGO, zone.getStringArrayList("imageUrl").get(0));
	}

	@Test
	public void weiboShareSignsInAndCutsDjText() {
		SharedData dj = data("http://s/9", "", "");
		dj.longStr = "1234567890123456789012345678901234567890";
		dj.baseData = new DjData();
		share(ShareMode.QQ_WB, dj);
		// DjData text is cut to its first 34 characters plus "..." before the url: the
		// 40-character string loses its last 6.
		assertEquals("1234567890123456789012345678901234...http://s/9", Weibo.sentText);

		SharedData other = data("http://s/9", "", "");
		other.longStr = dj.longStr;
		other.baseData = new GeneralBaseData();
		share(ShareMode.QQ_WB, other);
		// Other base data keeps the whole text, with the url appended directly.
		assertEquals(dj.longStr + "http://s/9", Weibo.sentText);
	}
}
