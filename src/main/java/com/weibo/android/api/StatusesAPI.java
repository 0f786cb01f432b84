/*
 * Posts a ready-built parameter string to the server on a new thread and reports the result to a
 * Handler as one what-4 message. The constructor ignores its context.
 */
package com.weibo.android.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.soltetro.utils.CommUtils;

import org.json.JSONObject;

/**
 * 向应用服务器提交第三方账号
 */
public class StatusesAPI {

	public StatusesAPI(Context context) {
	}

	/**
	 * 应答 what 4：arg1 0 成功（数据中带 first_qqzone、sina_friend_ids），-1 失败
	 */
	public void userWeiboAccessToken(final String para, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				// The message starts as failure (arg1 -1) and flips to 0 only when httpPostOk
				// returns a ret-0 reply, so every run sends exactly one message either way.
				Message msg = handler.obtainMessage(4, -1, 0);
				JSONObject json = CommUtils.httpPostOk(para);
				if (json != null) {
					msg.arg1 = 0;
					Bundle bundle = new Bundle();
					bundle.putString("first_qqzone", json.optString("first_qqzone"));
					bundle.putString("sina_friend_ids", json.optString("sina_friend_ids"));
					msg.setData(bundle);
				}
				msg.sendToTarget();
			}
		}.start();
	}
}
