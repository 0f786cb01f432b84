/*
 * Process-wide singleton, created eagerly, that records what is playing: a type code, the current
 * item and an optional list. setPlayData replaces all three together. The getters return the
 * values last set, or null and 0 before the first call.
 */
package cn.soltetro.utils;

import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.GeneralBaseData;

/**
 * 当前播放的内容。type 1 直播电台，2 专辑节目，5 电台详情页
 */
public class PlayManager {
	private static PlayManager instance = new PlayManager();
	private GeneralBaseData curPlayData;
	private int playType;
	private BaseListData playListData;

	public static PlayManager getInstance() {
		return instance;
	}

	/** 播放器开始播放时调用 */
	public void setPlayData(int type, GeneralBaseData data, BaseListData listData) {
		playType = type;
		curPlayData = data;
		playListData = listData;
	}

	public GeneralBaseData getCurPlayData() {
		return curPlayData;
	}

	public int getPlayType() {
		return playType;
	}

	public BaseListData getPlayListData() {
		return playListData;
	}
}
