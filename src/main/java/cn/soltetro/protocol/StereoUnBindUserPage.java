/*
 * Sends the unbind action for a speaker's URL-encoded mac on a new thread each time refresh is
 * called. The handler kept by the constructor receives 4120 when the response is not null and 4122
 * otherwise.
 */
package cn.soltetro.protocol;

import android.content.Context;
import android.os.Handler;

import cn.soltetro.utils.CommUtils;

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
				boolean ok = CommUtils.httpPostOk("action=unBindUser&mac=" + CommUtils.ToEncoder(data.mac) + "&format=json") != null;
				// Only the handler is needed after the thread starts; sendEmptyMessage delivers
				// the result on the handler's own thread.
				mHandler.sendEmptyMessage(ok ? 4120 : 4122);
			}
		}.start();
	}
}
