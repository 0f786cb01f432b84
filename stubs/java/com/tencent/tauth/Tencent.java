/*
 * Stand-in for the QQ SDK (sign-in and share), which can't be had here. Login answers with the
 * account that a run or test set in `account` (or with `loginError`), and cancels when none is
 * set; like every answer of this stand-in it comes after the call returns, posted to the main
 * looper, as the SDK answers through the activity result. The session (token, expiry, openid)
 * becomes valid only with that answer, just before onComplete. Shares answer {"ret":0} and keep
 * what they were given in `sharedParams`.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import java.util.Collections;

import org.json.JSONObject;

public class Tencent {
	/** The signed-in QQ account: access_token, expires_in, openid and the profile fields. */
	public static JSONObject account;
	public static UiError loginError;
	/** What the last share to QQ or Qzone was given. */
	public static Bundle sharedParams;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public static void answer(final IUiListener listener, final Object response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (response instanceof UiError) {
					listener.onError((UiError) response);
				} else if (response == null) {
					listener.onCancel();
				} else {
					listener.onComplete(response);
				}
			}
		});
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		if (loginError != null) {
			answer(listener, loginError);
		} else if (account != null) {
			final JSONObject signedIn = account;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					QQToken.session.setAccessToken(signedIn.optString("access_token"), signedIn.optString("expires_in"));
					QQToken.session.setOpenId(signedIn.optString("openid"));
					listener.onComplete(signedIn);
				}
			});
		} else {
			answer(listener, null);
		}
		return 0;
	}

	public void setAccessToken(String token, String expiresIn) {
		QQToken.session.setAccessToken(token, expiresIn);
	}

	public void setOpenId(String openId) {
		QQToken.session.setOpenId(openId);
	}

	public boolean isSessionValid() {
		return QQToken.session.isSessionValid();
	}

	public String getOpenId() {
		return QQToken.session.getOpenId();
	}

	public QQToken getQQToken() {
		return QQToken.session;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	private void share(Bundle params, IUiListener listener) {
		sharedParams = params;
		answer(listener, new JSONObject(Collections.singletonMap("ret", 0)));
	}
}
