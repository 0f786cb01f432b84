/*
 * Stand-in for the speaker SDK and the Wi-Fi speakers it talks to. Each speaker is an object in
 * memory; runs and tests put speakers in the public list. Only StereoManager calls it, and it
 * answers at once on the calling thread.
 */
package cn.wifiManager;

import cn.soltetro.protocol.BaseListData;
import cn.wifiManager.utils.DevInfo;
import cn.wifiManager.utils.KeyInfo;

import java.util.ArrayList;
import java.util.List;

public class WifiManager {
	/** The speakers on the network. */
	public static final List<Speaker> speakers = new ArrayList<Speaker>();

	public static List<DevInfo> search() {
		List<DevInfo> list = new ArrayList<DevInfo>();
		for (Speaker speaker : speakers) {
			DevInfo info = new DevInfo();
			info.name = speaker.name;
			info.mac = speaker.mac;
			list.add(info);
		}
		return list;
	}

	/** The speaker with this mac, or null when it is not there or does not answer. */
	public static Speaker connect(String mac) {
		for (Speaker speaker : speakers) {
			if (speaker.mac.equals(mac) && speaker.online) {
				return speaker;
			}
		}
		return null;
	}

	public static class Speaker {
		public String name;
		public String mac;
		public boolean online = true;
		public String mainVersion = "";
		public String mcuVersion = "";
		public boolean upgrading;
		public List<KeyInfo> keys = new ArrayList<KeyInfo>();
		public int sysVol = 5, sysVolmax = 10, mediaVol = 5, mediaVolmax = 15;
		/** -1 off, 0 seconds left, 1 episodes left */
		public int sleepType = -1, sleepValue;
		public String effect = "";
		public List<String> alarms = new ArrayList<String>();
		/** the url it plays now */
		public String playing;

		public Speaker(String name, String mac) {
			this.name = name;
			this.mac = mac;
			for (int i = 0; i < 3; i++) {
				KeyInfo key = new KeyInfo();
				key.source = "SOURCE" + i;
				keys.add(key);
			}
		}

		public void bindKey(String source, String url, int urlType, String name, BaseListData playList) {
			for (KeyInfo key : keys) {
				if (key.source.equals(source)) {
					key.url = url;
					key.urlType = urlType;
					key.name = name;
					key.radioPlayList = playList;
				}
			}
		}

		/** A key's source stands for the url bound to that key. */
		public void play(String url) {
			playing = url;
			for (KeyInfo key : keys) {
				if (key.source.equals(url)) {
					playing = key.url;
				}
			}
		}

		public void setVolume(int type, int volume) {
			if (type == 0) {
				sysVol = volume;
			} else {
				mediaVol = volume;
			}
		}
	}
}
