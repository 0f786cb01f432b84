/*
 * Bound speaker entry parsed by fastjson from the server list, Serializable so it can pass as the
 * "mine_devicelist_data" extra.
 */
package cn.soltetro.stereo.model;

import java.io.Serializable;

/**
 * 用户绑定的音箱：src 为 2 时是亲情码添加的
 */
public class MinDeviceModel implements Serializable {
	public String mac;
	public String bnm;
	public int src;

	public String getMac() {
		return mac;
	}

	public String getBnm() {
		return bnm;
	}

	public int getSrc() {
		return src;
	}
}
