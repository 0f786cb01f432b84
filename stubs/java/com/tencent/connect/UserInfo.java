// Stand-in for the QQ SDK's profile request: answers with the signed-in account's profile.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
	private QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		Object response = Tencent.account;
		if (!token.isSessionValid()) {
			response = new UiError(100030, "session invalid", "");
		}
		Tencent.answer(listener, response);
	}
}
