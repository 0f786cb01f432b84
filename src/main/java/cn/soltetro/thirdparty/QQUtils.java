/*
 * Wraps the Tencent SDK for QQ login and for sharing to Qzone, QQ and QQ Weibo. login registers
 * loginListener and starts the SDK login. On completion, initOpenidAndToken stores the token and
 * openId, and getQQUserInfo fills headPhoto, nickName and sex before it reports through onSuccess;
 * errors and cancels are reported through sendMSG codes. onReturned feeds the login activity
 * result back to whichever listener loginListener holds at that moment. share builds the SDK
 * parameters for each ShareMode, and sharedListener turns each share result into a toast.
 */
package cn.soltetro.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.soltetro.protocol.DjData;
import cn.soltetro.utils.JsonUtils;
import cn.soltetro.utils.LogUtils;

import com.tencent.connect.UserInfo;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QQUtils extends UserLoginUtils implements Handler.Callback, IUserShare {

	private Tencent mTencent;
	private IUiListener loginListener;
	private UserInfo mInfo;
	
	/**
	 * login and share cast mContext to Activity, so the context passed here must be an Activity
	 * for those calls.
	 */
	public QQUtils(Context context){
		this.mContext = context;
		init();
	}
	/**
	 * 初始化
	 */
	private void init(){
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
	}
	/**
	 * 登录
	 */
	@Override
	protected void login(Handler outHandler) {
		super.login(outHandler);
		loginListener = new IUiListener() {
			
			@Override
			public void onError(UiError error) {
				LogUtils.d("QQUtils login onError errdetail : "+error.errorDetail);
				Message msg = new Message();
				// The SDK error code travels in msg.obj. The same what value is sent when
				// getQQUserInfo has no session.
				msg.what = 609002;
				msg.obj = error.errorCode;
				sendMSG(msg);
			}
			
			@Override
			public void onComplete(Object response) {
				LogUtils.d("QQUtils login onComplete");
				//设置openId和获取accesstoke
				initOpenidAndToken((JSONObject) response);
				//获取QQ的用户信息
				getQQUserInfo();
			}
			
			@Override
			public void onCancel() {
				LogUtils.d("QQUtils login onCancel");
				sendMSG(609003);
			}
		};
		//调用登录
		int result = mTencent.login((Activity) mContext, "all", loginListener);
		LogUtils.d("QQUtils login result  : "+result);
	}
	/**
	 * 初始化 token和 openId
	 * @param jsonObject
	 */
	private void initOpenidAndToken(JSONObject jsonObject) {
		// Token and openId are set only when all three values are non-empty; a missing key throws
		// before any setter runs, so the session is left unchanged.
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch(Exception e) {
			
		}
	}
	
	@Override
	public void onReturned(Object... obj) {
		super.onReturned(obj);
		// obj is expected to hold requestCode, resultCode and the result Intent in that order;
		// only request code 11101 is forwarded.
		if(obj != null && obj.length > 0)
		{
			int requestCode = (Integer) obj[0];
			if(requestCode == 11101)
			{
				 int resultCode = (Integer) obj[1];
				 Intent data = (Intent) obj[2];
				 // loginListener may have been replaced by the QQ Weibo share path, so the result
				 // goes to whichever listener was assigned last.
				 Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
			}
		}
	}
	
	/**
	 * 获取QQ的用户信息
	 */
	private void getQQUserInfo(){
		// Without a valid session no request is made and 609002 is sent at once.
		if ( mTencent != null && mTencent.isSessionValid() ){
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
					LogUtils.d("QQUtils getQQUserInfo onError  : "+e.errorDetail);
					Message msg = new Message();
					msg.what = 609002;
					msg.obj = e.errorCode;
					sendMSG(msg);
				}
				@Override
				public void onComplete(final Object response) {
					LogUtils.d("QQUtils getQQUserInfo onComplete  : "+response);
					JSONObject json = (JSONObject) response;
					// The avatar prefers figureurl_qq_2 and falls back to figureurl_qq_1 when that
					// is empty.
					headPhoto = JsonUtils.getString(json, "figureurl_qq_2");
					if(TextUtils.isEmpty(headPhoto)){
						headPhoto = JsonUtils.getString(json, "figureurl_qq_1");
					}
					nickName = JsonUtils.getString(json, "nickname");
					// Only "男" maps to "male"; every other gender value maps to "female".
					if(JsonUtils.getString(json, "gender").equals("男")){
						sex = "male";
					}
					else{
						sex = "female";
					}
					// onSuccess runs only after the profile fields are set, so any code that reads
					// headPhoto, nickName or sex there sees the new values.
					onSuccess("qq", mTencent.getQQToken().getAccessToken(), mTencent.getQQToken().getOpenId());
				}
				@Override
				public void onCancel() {
					LogUtils.d("QQUtils getQQUserInfo onCancel ");
					sendMSG(609003);
				}
			};
			mInfo = new UserInfo(mContext, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
			LogUtils.d("QQUtils getQQUserInfo start");
		}else{
			LogUtils.d("QQUtils getQQUserInfo else "+(mTencent != null)+mTencent.isSessionValid());
			sendMSG(609002);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves every message to the Handler's own handleMessage.
		return false;
	}
	
	@Override
	public void share(ShareMode shareMode, Handler handler, Activity mActivity,
			SharedData dateDesc) {
		// Qzone shares always use req_type 1 and a one-element imageUrl list.
		if (shareMode == ShareMode.QQZONE) {// qq空间
			final Bundle params = new Bundle();
			int shareType = 1;
			params.putInt("req_type", shareType);
			params.putString("title", dateDesc.title);
			params.putString("summary", dateDesc.subTitle);
			
			// targetUrl is share_url whenever it is not exactly "".
			if(!"".equals(dateDesc.share_url)) {
				params.putString("targetUrl",
						dateDesc.share_url);
			} else {
				params.putString("targetUrl",
						com.weibo.android.ui.Values.COMM_SHARE_URL);
			}

			ArrayList<String> imageUrls = new ArrayList<String>();
			// Only an image_url that is exactly "" falls back to the shared logo.
			if("".equals(dateDesc.image_url)) {//若没有资源图，默认用logo图
				imageUrls.add(com.weibo.android.ui.Values.COMM_SHARE_LOGO);
			} else {
				imageUrls.add(dateDesc.image_url);
			}
			params.putStringArrayList("imageUrl", imageUrls);
			mTencent.shareToQzone(mActivity, params, sharedListener);
		} else if (shareMode == ShareMode.QQ) {
			final Bundle params = new Bundle();
			// A non-empty share_url gives a type 1 link share; an empty one takes the type 2 audio
			// branch.
			if (!TextUtils.isEmpty(dateDesc.share_url)) {
				int shareType = 1;
				params.putInt("req_type", shareType);
				params.putString("title", dateDesc.title);
				params.putString("summary", dateDesc.subTitle);
				if("".equals(dateDesc.image_url)) {//若没有资源图，默认用logo图
					params.putString("imageUrl", com.weibo.android.ui.Values.COMM_SHARE_LOGO);
				} else {
					params.putString("imageUrl", dateDesc.image_url);
				}
				if(TextUtils.isEmpty(dateDesc.share_url)) {
					params.putString("targetUrl", com.weibo.android.ui.Values.COMM_SHARE_URL);
				} else {
					params.putString("targetUrl", dateDesc.share_url);
				}
				params
						.putInt("cflag",
								0);

			} else {// 音频类型
				// share_url is empty in this branch, so targetUrl ends up as COMM_SHARE_URL.
				// audio_url is added only when play_url is not exactly "".
				int shareType = 2;
				params.putInt("req_type", shareType);
				params.putString("title", dateDesc.title);
				params.putString("summary", dateDesc.subTitle);
				if(!TextUtils.isEmpty(dateDesc.share_url)) {
					params.putString("targetUrl", dateDesc.share_url);
				} else {
					params.putString("targetUrl", com.weibo.android.ui.Values.COMM_SHARE_URL);
				}
				if("".equals(dateDesc.image_url)) {//若没有资源图，默认用logo图
					params.putString("imageUrl", com.weibo.android.ui.Values.COMM_SHARE_LOGO );
				} else {
					params.putString("imageUrl", dateDesc.image_url);
				}
				if(!"".equals(dateDesc.play_url)) {
					params.putString("audio_url", dateDesc.play_url);
				}
				params
						.putInt("cflag",
								0);
			}
			mTencent.shareToQQ(mActivity, params, sharedListener);
		} else if (ShareMode.QQ_WB == shareMode) {// QQ微博
			// For DjData the text is cut to its first 34 characters plus "..."; a 40-character
			// string becomes 37 characters before share_url is appended.
			content = dateDesc.longStr;
			if (dateDesc.baseData instanceof DjData) {
				if (content.length() > 34) {
					content = content.substring(0, 34) + "...";
				}
			}
			content += dateDesc.share_url;
			// With no usable session, a login is started first and the tweet is sent from its
			// onComplete once ready() holds.
			if (ready()) {
				share2Tweet();
			} else {
				// 登录
				loginListener = new IUiListener(){

					@Override
					public void onError(UiError error) {
						Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT)
						.show();
					}

					@Override
					public void onComplete(Object response) {
						initOpenidAndToken((JSONObject) response);
						if (ready()) {
							share2Tweet();
						} else {
							Toast.makeText(mContext, "分享失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancel() {
						Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT)
						.show();
					}};
				int result = mTencent.login((Activity) mContext, "all", loginListener);
				LogUtils.d("QQUtils share2Tweet  login "+result);
			}
		}
	}
	/**
	 * A share counts as successful only when the response parses as JSON with ret 0; a null
	 * response, a parse error or any other ret shows the failure toast.
	 */
	private IUiListener sharedListener = new IUiListener() {
    	@Override
    	public void onCancel() {
    		Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
    	}
    	@Override
    	public void onError(UiError e) {
    		Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
    	}
		@Override
		public void onComplete(Object response) {
			if (null != response) {
				try {
					JSONObject jo = new JSONObject(response.toString());
					if (null != jo) {
						int ret = JsonUtils.getInt(jo, "ret");
						if (ret == 0) {
							Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT)
									.show();
							return;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
		}
    };
	/**
	 * Holds the tweet text that share builds; share2Tweet sends whatever text is stored here.
	 */
	private String content = "";
    private void share2Tweet(){
		// Uses the current QQ token, so it must only run after ready() returns true.
		Weibo pWeiboAPI = new Weibo(mContext, mTencent.getQQToken());
		pWeiboAPI.sendText(content, sharedListener);
	}
	
	/**
	 * Unlike the check in QQBind, this one shows no toast and also returns false when mTencent is
	 * null.
	 */
	private boolean ready() {
		return mTencent != null
				&& (mTencent.isSessionValid() && mTencent.getQQToken()
						.getOpenId() != null);
	}
}
