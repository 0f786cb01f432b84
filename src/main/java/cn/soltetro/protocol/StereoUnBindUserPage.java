package cn.soltetro.protocol;

import android.content.Context;
import android.os.Handler;

import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 解绑音箱：成功给 handler 发 4120，失败发 4122
 */
public class StereoUnBindUserPage {
	private Handler mHandler;

	public StereoUnBindUserPage(String url, UploadStereoUnBindUserData data, Handler handler, Context context) {
		mHandler = handler;
	}

	public void refresh(final UploadStereoUnBindUserData data) {
		new Thread() {
			@Override
			public void run() {
				int what = 4122;
				try {
					String reply = CommUtils.httpPost("action=unBindUser&mac=" + CommUtils.ToEncoder(data.mac) + "&format=json");
					if (reply != null && JsonUtils.getInt(new JSONObject(reply), "ret") == 0) {
						what = 4120;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(what);
			}
		}.start();
	}
}
