// Stand-in for the QQ SDK's QQAuth: the same signed-in session as Tencent.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public boolean isSessionValid() {
		return QQToken.session.isSessionValid();
	}

	public void logout(Context context) {
		QQToken.session.logout();
	}

	public QQToken getQQToken() {
		return QQToken.session;
	}
}
