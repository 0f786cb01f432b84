// Stand-in for the speaker SDK's key record (see stubs/java/cn/wifiManager/WifiManager.java).
package cn.wifiManager.utils;

import java.io.Serializable;

import cn.soltetro.protocol.BaseListData;

/** A shortcut key: source SOURCE0..SOURCE2, what it is bound to, its name as JSON. */
public class KeyInfo implements Serializable {
	public String source;
	public String name = "";
	public String url = "";
	public int urlType;
	public BaseListData radioPlayList;
}
