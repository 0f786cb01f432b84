/*
 * Settings of the connected speaker as filled by StereoManager.connect. The constructor seeds four
 * loading flags with false, and each loader sets its flag to true after storing its part.
 * loadingFinsh reports whether no flag is still false.
 */
package cn.soltetro.stereo.model;

import cn.wifiManager.utils.KeyInfo;
import cn.wifiManager.utils.VersionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音箱设置数据。每部分加载完后 isLoadingFinishHasMap 中对应的键为 true
 */
public class StereoSettingModel implements Serializable {
	public String name = "";
	public String mac = "";
	public List<KeyInfo> keyInfos = new ArrayList<KeyInfo>();
	public VolumeData volumeData = new VolumeData();
	public SleepModel sleepModel;
	public VersionInfo versionInfo = new VersionInfo();
	public String effectVaule;
	public HashMap<String, Boolean> isLoadingFinishHasMap = new HashMap<String, Boolean>();

	public StereoSettingModel() {
		isLoadingFinishHasMap.put("bindSource", false);
		isLoadingFinishHasMap.put("volume", false);
		isLoadingFinishHasMap.put("sleep", false);
		isLoadingFinishHasMap.put("dsp", false);
	}

	public boolean loadingFinsh() {
		// A fresh model gives false. After connect sets bindSource, sleep, volume and dsp to true,
		// it gives true. Any extra key set to false also gives false.
		return !isLoadingFinishHasMap.containsValue(false);
	}
}
