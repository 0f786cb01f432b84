// Stand-in for the QQ SDK's Weibo: keeps the text it sends and answers {"ret":0}.
package com.tencent.open.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.Collections;

import org.json.JSONObject;

public class Weibo {
	public static String sentText;

	public Weibo(Context context, QQToken token) {
	}

	public void sendText(String text, IUiListener listener) {
		sentText = text;
		Tencent.answer(listener, new JSONObject(Collections.singletonMap("ret", 0)));
	}
}
