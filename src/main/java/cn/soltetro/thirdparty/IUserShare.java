/*
 * Share contract taking a share mode, a handler, the calling activity and the data to share.
 */
package cn.soltetro.thirdparty;

import android.app.Activity;
import android.os.Handler;

public interface IUserShare {
	void share(ShareMode shareMode, Handler handler, Activity activity, SharedData data);
}
