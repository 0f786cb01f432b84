/*
 * Base for third-party logins that report to a caller's Handler. login stores that handler, and
 * sendMSG forwards messages only once it is set, so anything sent before login is silently
 * dropped. onSuccess packs platform, token and openId together with the protected nickName,
 * headPhoto and sex fields as they stand at that moment into a Bundle. It sends that Bundle with
 * what 609001, so the profile fields must be filled before onSuccess is called.
 */
package cn.soltetro.thirdparty;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 第三方登录的基类：成功时给调用者的 handler 发 609001，数据中带平台、token、openId 和用户资料
 */
public abstract class UserLoginUtils {
	protected Context mContext;
	private Handler outHandler;
	protected String headPhoto;
	protected String nickName;
	protected String sex;

	protected void login(Handler outHandler) {
		this.outHandler = outHandler;
	}

	protected void sendMSG(Message msg) {
		if (outHandler != null) {
			outHandler.sendMessage(msg);
		}
	}

	protected void sendMSG(int what) {
		Message msg = new Message();
		msg.what = what;
		sendMSG(msg);
	}

	protected void onSuccess(String platform, String token, String openId) {
		Bundle bundle = new Bundle();
		bundle.putString("platform", platform);
		bundle.putString("token", token);
		bundle.putString("openId", openId);
		bundle.putString("nickName", nickName);
		bundle.putString("headPhoto", headPhoto);
		bundle.putString("sex", sex);
		Message msg = new Message();
		msg.what = 609001;
		msg.setData(bundle);
		sendMSG(msg);
	}

	/**
	 * 登录页面的 onActivityResult 转给这里：requestCode, resultCode, data
	 */
	public void onReturned(Object... obj) {
	}
}
