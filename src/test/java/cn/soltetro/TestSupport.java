/*
 * Shared test fixtures. reset clears the speaker list, nulls the StereoManager singleton field by
 * reflection so the next getInstance builds a fresh one, and calls ConnectToastFloat.destory.
 * startCloud serves canned JSON on the port of the server_url resource. waitFor polls a condition
 * while draining the main looper.
 */
package cn.soltetro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cloud.CloudServer;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.soundboxandroid.lib.SolteTroApplication;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.stereo.custom.ConnectToastFloat;
import cn.wifiManager.WifiManager;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;

/** Fresh speaker, manager and cloud state for each test; waits for worker-thread answers. */
public class TestSupport {

	public static void reset() throws Exception {
		WifiManager.speakers.clear();
		Field instance = StereoManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ConnectToastFloat.destory();
	}

	/** Puts a speaker on the stand-in network. */
	public static WifiManager.Speaker addSpeaker(String name) {
		WifiManager.Speaker speaker = new WifiManager.Speaker(name, "AA:BB:CC:00:11:22");
		WifiManager.speakers.add(speaker);
		return speaker;
	}

	public static CloudServer startCloud(String json) throws Exception {
		// Using the same port sends the app's own httpPost traffic to the test server.
		int port = new URL(SolteTroApplication.mContext.getString(R.string.server_url)).getPort();
		return CloudServer.start(port, JSON.parseObject(json));
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms for up to 5 s, idling the looper each turn so results handed to the
		// main thread get delivered, then fails with an AssertionError.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
