/*
 * Runs the QQBind activity and checks how it binds a QQ account on the cloud server. setUp resets
 * the static session in QQToken.session and the canned account in Tencent.account and
 * Tencent.loginError, because these persist between tests. Each test waits for the activity to
 * finish, or idles the looper, then checks the latest toast and the tokens array that a local
 * CloudServer stored.
 */
package cn.soltetro.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cloud.CloudServer;
import cn.soltetro.TestSupport;

import com.alibaba.fastjson.JSONObject;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQBindTest {
	private CloudServer cloud;

	@Before
	public void setUp() throws Exception {
		// This static session would carry a login from one test into the next without this reset.
		QQToken.session.logout();
		Tencent.loginError = null;
		Tencent.account = new org.json.JSONObject("{\"access_token\":\"tok\",\"expires_in\":\"3600\",\"openid\":\"OPEN1\","
				+ "\"nickname\":\"小明\",\"gender\":\"女\",\"figureurl_qq_1\":\"h1\",\"figureurl_qq_2\":\"h2\"}");
	}

	@After
	public void tearDown() {
		if (cloud != null) {
			cloud.stop();
		}
	}

	@Test
	public void bindsAccountOnServerAndCloses() throws Exception {
		// The server state has no tokens array yet; CloudServer's list method creates it when the
		// first token is stored.
		cloud = TestSupport.startCloud("{}");
		final QQBind activity = Robolectric.setupActivity(QQBind.class);
		TestSupport.waitFor(() -> activity.isFinishing());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, cloud.state.getJSONArray("tokens").size());
		JSONObject token = cloud.state.getJSONArray("tokens").getJSONObject(0);
		// wpf, ats and uid are read from the base64 para query the app sends; ats must carry the
		// account's access token and uid its openid.
		assertEquals("qq", token.getString("wpf"));
		assertEquals("tok", token.getString("ats"));
		assertEquals("OPEN1", token.getString("uid"));
	}

	@Test
	public void sessionFromEarlierLoginBindsOnce() throws Exception {
		cloud = TestSupport.startCloud("{}");
		// A session that is already valid is used as is: the single stored token carries OPEN0,
		// not the account's OPEN1.
		QQToken.session.setAccessToken("old", "3600");
		QQToken.session.setOpenId("OPEN0");
		final QQBind activity = Robolectric.setupActivity(QQBind.class);
		TestSupport.waitFor(() -> activity.isFinishing());
		assertEquals(1, cloud.state.getJSONArray("tokens").size());
		assertEquals("OPEN0", cloud.state.getJSONArray("tokens").getJSONObject(0).getString("uid"));
	}

	@Test
	public void serverDownFailsAndCloses() throws Exception {
		// No server is started, so the bind request fails and the activity still has to close.
		final QQBind activity = Robolectric.setupActivity(QQBind.class);
		TestSupport.waitFor(() -> activity.isFinishing());
		assertEquals("绑定失败,请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileWithoutFieldsShowsLoginFailed() throws Exception {
		// An account with only token fields and no profile fields must fail the login.
		Tencent.account = new org.json.JSONObject("{\"access_token\":\"tok\",\"expires_in\":\"3600\",\"openid\":\"OPEN1\"}");
		QQBind activity = Robolectric.setupActivity(QQBind.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录失败，请重试", ShadowToast.getTextOfLatestToast());
		// After this failure the activity stays open and the session stays valid, since the token
		// itself was accepted.
		assertFalse(activity.isFinishing());
		assertTrue(QQToken.session.isSessionValid());
	}
}
