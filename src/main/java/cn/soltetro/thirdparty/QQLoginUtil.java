/*
 * Signs the user in with QQ and shares content to QQ or Qzone through the Tencent SDK. Login opens
 * the SDK auth UI, and on success it fetches the profile. The profile fields go into the inherited
 * headPhoto, nickName and sex, and the token and open id go to onSuccess. Errors and cancels are
 * reported through sendMSG with fixed codes. share reads its inputs by position from objects,
 * builds a Bundle of SDK parameters, and starts a share task once the SDK reports completion.
 */
package cn.soltetro.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.soltetro.task.TaskManager;
import cn.soltetro.utils.JsonUtils;
import cn.soltetro.utils.LogUtils;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class QQLoginUtil extends UserLoginUtils implements Handler.Callback, IUserShare {
	/**
	 * mQQAuth supplies the session and token used for the profile request and for onSuccess;
	 * mTencent drives login and sharing.
	 */
	public QQAuth mQQAuth;
	private Tencent mTencent;
	private UserInfo mInfo;

	/**
	 * The context is cast to Activity in login, so it must be an Activity when login is called.
	 */
	public QQLoginUtil(Context context) {
		mContext = context;
		init();
	}

	private void init() {
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", mContext);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
	}

	@Override
	protected void login(final Handler outHandler) {
		super.login(outHandler);
		IUiListener listener = new IUiListener() {
			@Override
			public void onComplete(Object response) {
				// A completed login reports nothing by itself; the outcome is sent only after the
				// profile request finishes.
				getQQUserInfo();
			}

			@Override
			public void onError(UiError e) {
				Message msg = new Message();
				msg.what = 609002;
				// The SDK error code travels as the message object; login and profile failures use
				// the same message code, so a receiver cannot tell which step failed.
				msg.obj = e.errorCode;
				sendMSG(msg);
			}

			@Override
			public void onCancel() {
				sendMSG(609003);
			}
		};
		mTencent.login((Activity)mContext, "all", listener);
	}

	private void getQQUserInfo() {
		// If the session is not valid, no message is sent at all.
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
					Message msg = new Message();
					msg.what = 609002;
					msg.obj = e.errorCode;
					sendMSG(msg);
				}

				@Override
				public void onComplete(Object response) {
					LogUtils.d("getQQUserInfo onComplete " + response);
					JSONObject json = (JSONObject)response;
					headPhoto = JsonUtils.getString(json, "figureurl_qq_2");
					if (TextUtils.isEmpty(headPhoto)) {
						headPhoto = JsonUtils.getString(json, "figureurl_qq_1");
					}
					nickName = JsonUtils.getString(json, "nickname");
					// Any other gender value, including an empty one, maps to female.
					if(JsonUtils.getString(json, "gender").equals("男")){
						sex = "male";
					}else{
						sex = "female";
					}
					// Passes the platform tag "qq" with the access token and the open id.
					onSuccess("qq", mQQAuth.getQQToken().getAccessToken(), mQQAuth.getQQToken().getOpenId());
				}

				@Override
				public void onCancel() {
					sendMSG(609003);
				}
			};
			mInfo = new UserInfo(mContext, mQQAuth.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		// Returning false tells the Handler that this callback did not consume the message.
		return false;
	}

	@Override
	public void share(ShareMode mode, final Handler sharehandler, Object... objects) {
		if (mode == ShareMode.QQZONE) {
			final Activity activity = (Activity) objects[0];
			String title = (String) objects[1];
			String subTitle = (String) objects[2];
			String play_url = (String) objects[3];
			String image_url = (String) objects[4];
			
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", subTitle);

			// Only an exact empty string selects the default link; any other value is passed
			// through.
			if (!"".equals(play_url)) {
				params.putString("targetUrl", play_url);
			} else {
				params.putString("targetUrl", Values.COMM_SHARE_URL);
			}

			// Qzone takes a list of images; this list always holds exactly one.
			ArrayList<String> imageUrls = new ArrayList<String>();
			if ("".equals(image_url)) {
				imageUrls.add(Values.COMM_SHARE_LOGO);
			} else {
				imageUrls.add(image_url);
			}
			params.putStringArrayList("imageUrl", imageUrls);

			mTencent.shareToQzone(activity, params, new IUiListener() {
				@Override
				public void onComplete(Object response) {
					// The share task runs only on completion; errors and cancels are ignored.
					TaskManager.doShareTask(activity);
				}

				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onCancel() {
				}
			});
		}else if (mode == ShareMode.QQ) {
			final Activity activity = (Activity) objects[0];
			String title = (String) objects[1];
			String subTitle = (String) objects[2];
			String play_url = (String) objects[3];
			String image_url = (String) objects[4];
			String playurl = (String) objects[5];
			
			final Bundle params = new Bundle();
			// For example, an empty or null audio URL gives req_type 1, a plain link share. A
			// non-empty one gives req_type 2 with audio_url set.
			if(TextUtils.isEmpty(playurl)){
				params.putInt("req_type", 1);
				params.putString("title", title);
				params.putString("summary", subTitle);
				if("".equals(image_url)){
					params.putString("imageUrl", Values.COMM_SHARE_LOGO);
				}else{
					params.putString("imageUrl", image_url);
				}
				// This branch also treats a null link as missing and falls back to the default
				// link.
				if(play_url != null && !"".equals(play_url)){
					params.putString("targetUrl", play_url);
				}else{
					params.putString("targetUrl", Values.COMM_SHARE_URL);
				}
				params.putInt("cflag", 0);
			}else{
				params.putInt("req_type", 2);
				params.putString("title", title);
				params.putString("summary", subTitle);
				if (!"".equals(play_url)) {
					params.putString("targetUrl", play_url);
				} else {
					params.putString("targetUrl", Values.COMM_SHARE_URL);
				}
				if("".equals(image_url)){
					params.putString("imageUrl", Values.COMM_SHARE_LOGO);
				}else{
					params.putString("imageUrl", image_url);
				}
				if(!"".equals(playurl)){
					params.putString("audio_url", playurl);
				}
				params.putInt("cflag", 0);
			}
			
			mTencent.shareToQQ(activity, params, new IUiListener() {
				@Override
				public void onComplete(Object response) {
					TaskManager.doShareTask(activity);
				}

				@Override
				public void onError(UiError e) {
					// A failed QQ share is only logged; nothing is reported to the caller.
					LogUtils.d("qqshared err "+e.errorCode+","+e.errorDetail+","+e.errorMessage);
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}
}
