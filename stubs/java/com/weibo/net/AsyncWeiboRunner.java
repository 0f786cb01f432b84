// Stand-in for the old Weibo SDK's request runner; only its listener type is used.
package com.weibo.net;

import java.io.IOException;

public class AsyncWeiboRunner {

	public interface RequestListener {
		void onComplete(String response);

		void onIOException(IOException e);

		void onError(WeiboException e);
	}
}
