/*
 * Singleton holding the connected speaker and its settings, and broadcasting every state change to
 * all registered handlers. requestData searches for speakers and connects the first one.
 * Connecting rebuilds stereoSettingModel part by part, sends 16402 with a different arg1 after
 * each part, and ends with 16404. Volume, key binding and sleep calls read back from the speaker
 * and broadcast again. Server requests run on new threads and report through the same broadcast.
 */
package cn.soltetro.stereo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.soltetro.protocol.BaseListData;
import cn.soltetro.stereo.model.MinDeviceModel;
import cn.soltetro.stereo.model.SleepModel;
import cn.soltetro.stereo.model.StereoSettingModel;
import cn.soltetro.stereo.model.VersionMainModel;
import cn.soltetro.stereo.model.VolumeData;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.JsonUtils;
import cn.wifiManager.WifiManager;
import cn.wifiManager.utils.AlbumPlayName;
import cn.wifiManager.utils.DevInfo;
import cn.wifiManager.utils.KeyInfo;
import cn.wifiManager.utils.LivePlayName;
import cn.wifiManager.utils.VersionInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 音箱状态的唯一持有者。每个消息发给所有注册的 handler：
 * 16502 找到音箱，16510/27/28 连接中/已连接/连接失败，16402 设置数据变化（arg1 指明哪部分），
 * 16404 全部加载完，616509/616510 绑定列表，26404/26405 服务器版本
 */
public class StereoManager {
	private static StereoManager instance;
	/**
	 * CopyOnWriteArrayList lets background threads iterate in sendMessage while the UI adds or
	 * removes handlers, without ConcurrentModificationException.
	 */
	private List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
	private List<DevInfo> devInfoList;
	private WifiManager.Speaker speaker;

	public StereoSettingModel stereoSettingModel = new StereoSettingModel();
	public List<MinDeviceModel> mineDeviceList;
	/** 音箱没在升级时为 true */
	public boolean isToastVersionUpDialog = true;

	/**
	 * The context argument is not used; every caller shares the one instance.
	 */
	public static synchronized StereoManager getInstance(Context context) {
		if (instance == null) {
			instance = new StereoManager();
		}
		return instance;
	}

	public void addHandler(Handler handler) {
		// Duplicates are skipped, so registering a handler twice still delivers each message only
		// once.
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void destory(Handler handler) {
		handlers.remove(handler);
	}

	private void sendMessage(int what, int arg1, Object obj) {
		for (Handler handler : handlers) {
			// Each handler gets its own Message but the same obj, and handleMessage runs on that
			// handler's looper thread.
			Message.obtain(handler, what, arg1, 0, obj).sendToTarget();
		}
	}

	/**
	 * 搜索音箱，找到后连接第一个
	 */
	public void requestData() {
		devInfoList = WifiManager.search();
		// When no speaker is found, no message is sent at all, so listeners see neither 16502 nor
		// a failure code.
		if (devInfoList.size() > 0) {
			sendMessage(16502, 0, null);
			connect(devInfoList.get(0));
		}
	}

	public List<DevInfo> getWifiManagerDevInfoList() {
		return devInfoList;
	}

	private void connect(DevInfo devInfo) {
		// 16510 goes out before connecting, so listeners can show progress. On failure only 28 is
		// sent, and the previous stereoSettingModel is kept.
		sendMessage(16510, 0, null);
		speaker = WifiManager.connect(devInfo.mac);
		if (speaker == null) {
			sendMessage(28, 0, null);
			return;
		}
		sendMessage(27, 0, null);
		// A fresh model resets all four loading flags to false before the parts are loaded again.
		stereoSettingModel = new StereoSettingModel();
		stereoSettingModel.name = speaker.name;
		stereoSettingModel.mac = speaker.mac;
		sendMessage(16402, 66001, null);
		loadKeys();
		getSleep();
		loadVolume();

		VersionInfo versionInfo = new VersionInfo();
		versionInfo.mainVersion = speaker.mainVersion;
		versionInfo.mcuVersion = speaker.mcuVersion;
		stereoSettingModel.versionInfo = versionInfo;
		// Set before 66007 is sent, so listeners for that message read the current upgrading
		// state.
		isToastVersionUpDialog = !speaker.upgrading;
		sendMessage(16402, 66007, null);

		stereoSettingModel.effectVaule = speaker.effect;
		stereoSettingModel.isLoadingFinishHasMap.put("dsp", true);
		sendMessage(16402, 66009, null);
		// 16404 follows 66009; by then bindSource, sleep, volume and dsp are all marked true, so
		// loadingFinsh returns true.
		sendMessage(16404, 0, null);
	}

	/**
	 * Copies the speaker's key list into a new ArrayList. There is no null check on speaker, so
	 * this is only called after speaker is known to be non-null.
	 */
	private void loadKeys() {
		stereoSettingModel.keyInfos = new ArrayList<KeyInfo>(speaker.keys);
		stereoSettingModel.isLoadingFinishHasMap.put("bindSource", true);
		sendMessage(16402, 66002, null);
	}

	/**
	 * Takes current and maximum system and media volume from the speaker. Like loadKeys, it runs
	 * only after speaker is checked.
	 */
	private void loadVolume() {
		VolumeData volumeData = new VolumeData();
		volumeData.sysVol = speaker.sysVol;
		volumeData.sysVolmax = speaker.sysVolmax;
		volumeData.mediaVol = speaker.mediaVol;
		volumeData.mediaVolmax = speaker.mediaVolmax;
		stereoSettingModel.volumeData = volumeData;
		stereoSettingModel.isLoadingFinishHasMap.put("volume", true);
		sendMessage(16402, 66006, null);
	}

	/**
	 * Public and guarded, since callers may use it before any speaker has connected.
	 */
	public void getSleep() {
		if (speaker != null) {
			SleepModel sleepModel = new SleepModel();
			sleepModel.type = speaker.sleepType;
			sleepModel.value = speaker.sleepValue;
			stereoSettingModel.sleepModel = sleepModel;
			stereoSettingModel.isLoadingFinishHasMap.put("sleep", true);
			sendMessage(16402, 66004, null);
		}
	}

	public VolumeData getCurVolumeData() {
		return stereoSettingModel.volumeData;
	}

	/**
	 * @param type 0 系统音量，1 媒体音量
	 */
	public void setVolume(int type, int volume) {
		if (speaker != null) {
			// The volume is read back from the speaker afterwards, so listeners get 66006 with the
			// speaker's values.
			speaker.setVolume(type, volume);
			loadVolume();
		}
	}

	public void clearAlarmData() {
		if (speaker != null) {
			speaker.alarms.clear();
		}
	}

	public void play(JSONObject name, String id, String url, int type, boolean isList) {
		// Only url reaches the speaker; without a connected speaker the call does nothing.
		if (speaker != null) {
			speaker.play(url);
		}
	}

	public void bindKeyAlbum(String albumId, String source, String url, int type, AlbumPlayName name) {
		// The album name object is serialized to JSON with fastjson; album bindings carry no play
		// list.
		bindKey(source, url, type, JSON.toJSONString(name), null);
	}

	public void bindKeyLive(String radioId, String source, String url, int type, LivePlayName name, BaseListData playList) {
		bindKey(source, url, type, JSON.toJSONString(name), playList);
	}

	private void bindKey(String source, String url, int type, String name, BaseListData playList) {
		if (speaker != null) {
			// Keys are reloaded afterwards, so listeners receive 66002 with the speaker's updated
			// list.
			speaker.bindKey(source, url, type, name, playList);
			loadKeys();
		}
	}

	/**
	 * 向服务器查询最新固件版本：26404 带 VersionMainModel，26405 失败
	 */
	public void requestVersion() {
		new Thread() {
			@Override
			public void run() {
				// The mac is read when the thread runs, so it belongs to the speaker connected at
				// that moment.
				JSONObject json = CommUtils.httpPostOk("action=getStereoVersion&mac=" + CommUtils.ToEncoder(stereoSettingModel.mac) + "&format=json");
				// An empty mainVersion counts as failure and sends 26405, the same as a null
				// response.
				if (json != null && JsonUtils.getString(json, "mainVersion").length() > 0) {
					VersionMainModel model = new VersionMainModel();
					model.mainVersion = JsonUtils.getString(json, "mainVersion");
					model.mcuVersion = JsonUtils.getString(json, "mcuVersion");
					sendMessage(26404, 0, model);
				} else {
					sendMessage(26405, 0, null);
				}
			}
		}.start();
	}

	/**
	 * 向服务器请求用户绑定的音箱：616509 成功（mineDeviceList），616510 失败
	 */
	public void requestMinDeviceList() {
		new Thread() {
			@Override
			public void run() {
				JSONObject json = CommUtils.httpPostOk("action=getMineDeviceList&format=json");
				if (json != null) {
					// The list is assigned before 616509 is sent, so a handler reading
					// mineDeviceList on that message sees the new list.
					mineDeviceList = JSON.parseArray(json.optString("list"), MinDeviceModel.class);
					sendMessage(616509, 0, null);
				} else {
					sendMessage(616510, 0, null);
				}
			}
		}.start();
	}
}
