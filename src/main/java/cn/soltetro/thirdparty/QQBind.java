/*
 * Binds the user's QQ account to this app's server account. onCreate sets up the QQ SDK objects
 * and starts a QQ login when there is no valid session. The login listener and the profile request
 * both end in updateUserInfo, which reads the QQ profile into a QQData and posts it to a
 * main-thread handler. That handler passes the data to UpToken, which uploads the QQ token through
 * StatusesAPI and closes the activity once the server answers. onActivityResult must forward
 * results to Tencent so that the login listener is called.
 */
package cn.soltetro.thirdparty;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.soltetro.protocol.FirstQQData;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.soundboxandroid.lib.SolteTroApplication;
import cn.soltetro.soundboxandroid.lib.BaseSecondFragmentActivity;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.LogUtils;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.android.api.StatusesAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class QQBind extends BaseSecondFragmentActivity {
	
	
	private  static final String APP_ID = "YOUR_QQ_APP_ID" ;
	private final String SCOPE = "get_simple_userinfo,get_info,add_weibo,add_t del_t,add_pic_t,get_repost_list,get_other_info get_fanslistget_idollist,add_idol,del_idol,add_share,check_page_fans";
	private SharedPreferences preferences;
	private Tencent mTencent;
	public QQAuth mQQAuth;
	private Handler handler;
	private UserInfo mInfo;

	private final int getQQMessageSuccess = -103;
	private final int getQQMessageFailed = -104;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_activity);
		
		preferences = SolteTroApplication.mContext.getSharedPreferences(
				"SolteTro", MODE_PRIVATE);
		
		mQQAuth = QQAuth.createInstance(APP_ID, this );
		mTencent = Tencent.createInstance(APP_ID, this);
		
		if(!mQQAuth.isSessionValid()){
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError error) {
					LogUtils.ShowToast(QQBind.this, getString(R.string.LoginFaild), Toast.LENGTH_LONG);
				}
				
				@Override
				public void onComplete(Object response) {
					updateUserInfo();
				}
				
				@Override
				public void onCancel() {
				}
			};
			mTencent.login(this, "all", listener);
		}
		
		
		// The handler has to be assigned before the updateUserInfo call below, because the profile
		// listener posts its results to it.
		handler = new Handler(Looper.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				// Messages that arrive after the activity has started finishing are dropped, so no
				// bind request or toast starts on a closing screen.
				if (isFinishing() || QQBind.this == null) {// 是否已被销毁
					return;
				}
				
				switch (msg.what) {
				case getQQMessageSuccess:
					
					// msg.obj is the QQData built in updateUserInfo's onComplete.
					UpToken((QQData) msg.obj);
					break;
				case getQQMessageFailed:
					LogUtils.ShowToast(QQBind.this, getString(R.string.LoginFaild), Toast.LENGTH_LONG);
					break;
				}
			}
		};
		
		addHandler(handler);
		
		// With a session from an earlier login the profile is read here; otherwise the login
		// answer reads it.
		updateUserInfo();
		
	}
	
	private void updateUserInfo() {
		// With no valid QQAuth session nothing is requested, so no message is posted and no bind
		// happens until login completes.
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
					handler.sendEmptyMessage(getQQMessageFailed);
				}

				@Override
				public void onComplete(final Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					handler.sendMessage(msg);
					
					JSONObject json = (JSONObject) response;
					
					try{
					
						QQData data = new QQData();
						// The avatar comes from figureurl_qq_2 and falls back to figureurl_qq_1
						// when that is empty; getString throws JSONException if a key is absent,
						// which leads to the failure message below.
						data.head = json.getString("figureurl_qq_2");
						if(TextUtils.isEmpty(data.head)){
							data.head = json.getString("figureurl_qq_1");
						}
						data.qqName = json.getString("nickname");
						// Only a gender value exactly equal to "男" gives "male"; any other value,
						// including an empty one, gives "female".
						if(json.getString("gender").equals("男")){
							data.sex = "male";
						}
						else{
							data.sex = "female";
						}
						
						Message dataMsg = handler.obtainMessage();
						dataMsg.obj = data;
						dataMsg.what = getQQMessageSuccess;
						handler.sendMessage(dataMsg);
					}
					catch (JSONException e) {
						LogUtils.PST(e);
						Message failedMsg = handler.obtainMessage();
						failedMsg.what = getQQMessageFailed;
						handler.sendMessage(failedMsg);
					}
					
				}

				@Override
				public void onCancel() {
				}

			};
			mInfo = new UserInfo(this, mQQAuth.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}
	
	/**
	 * Tencent needs the login activity's result to deliver it to the IUiListener that was passed
	 * to login.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Returns true only when the session is valid and an openId is present; otherwise it shows a
	 * toast and returns false.
	 */
	private boolean ready() {
		boolean ready = mTencent.isSessionValid()
				&& mTencent.getOpenId() != null;
		if (!ready) {
			Toast.makeText(this, "login and get openId first, please!",
					Toast.LENGTH_SHORT).show();
		}
		return ready;
	}
	
	private void UpToken(QQData data){
		
		// The wait dialog stays up until bindhandler gets its reply message.
		showWaitDialog("正在绑定...");
		Handler bindhandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
				// Only what == 4 is handled. An arg1 of 0 counts as success and -1 as failure; any
				// other arg1 hides the dialog but leaves the activity open.
				case 4:
					
					hideWaitDialog();
					if (msg.arg1 == 0) {
						
						CommUtils.showToast(QQBind.this, "绑定成功");
						
						Bundle bundle = msg.getData();
						if(bundle != null)
						{
							String first_qqzone = bundle.getString("first_qqzone");
							String sina_friend_ids = bundle.getString("sina_friend_ids");
							
							// The friend ids are handed to CommUtils.add_idol only when the server
							// returns a non-empty value.
							if(!TextUtils.isEmpty(sina_friend_ids))
							{
								// 批量关注
								CommUtils.add_idol(sina_friend_ids);
							}
							
							if(!TextUtils.isEmpty(first_qqzone))
							{
								FirstQQData firstQQData = new FirstQQData();
								try {
									// A parse error here is only printed, so the activity still
									// finishes after a success.
									firstQQData.parse(new JSONObject(first_qqzone));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
						}
						
				
						QQBind.this.finish();
					} else if (msg.arg1 == -1) {
						QQBind.this.finish();
						CommUtils
								.showToast(QQBind.this, "绑定失败,请重试");
					}
					break;
				}

			}
		};

		String para1 = CommUtils.GetCommonParameter();
		StatusesAPI statusApi = new StatusesAPI(null);
		// Builds "wpf=qq&ats=<token>&eid=<expiry seconds>&uid=<openId>&<common params>", passing
		// each token value through CommUtils.ToEncoder first.
		String paraUpToken = "wpf=qq&ats=" + CommUtils.ToEncoder(mQQAuth.getQQToken().getAccessToken())
				+ "&eid=" + CommUtils.ToEncoder(Long.toString(mQQAuth.getQQToken().getExpireTimeInSecond()))
				+ "&uid=" + CommUtils.ToEncoder(mQQAuth.getQQToken().getOpenId()) + "&" + para1;

		// The whole query is passed through GetEncryptPara and then wrapped with the action name
		// and format=json before it is sent.
		String paraRealToken = CommUtils.GetEncryptPara(paraUpToken);
		paraRealToken = "action=upUserWeiboAccessToken&" + paraRealToken
				+ "&format=json";
		LogUtils.DebugLog("up paraRealToken prepared");
		statusApi.userWeiboAccessToken(paraRealToken, bindhandler);
	
	}

}
