/*
 * Checks that MyRequestListener's success, IO failure and Weibo error callbacks each delete
 * toUpImage.jpg under SolteTroApplication.gFileFolderDownImage. The loop creates the file again
 * before each call; createNewFile returning true also proves the previous call left no file
 * behind.
 */
package com.weibo.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.soltetro.soundboxandroid.lib.SolteTroApplication;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyRequestListenerTest {

	@Test
	public void eachAnswerDeletesTheUploadImage() throws Exception {
		File image = new File(SolteTroApplication.gFileFolderDownImage, "toUpImage.jpg");
		MyRequestListener listener = new MyRequestListener();
		for (int call = 0; call < 3; call++) {
			assertTrue(image.createNewFile());
			if (call == 0) {
				listener.onComplete("{}");
			} else if (call == 1) {
				listener.onIOException(new IOException());
			} else {
				listener.onError(new WeiboException());
			}
			assertFalse(image.exists());
		}
	}
}
