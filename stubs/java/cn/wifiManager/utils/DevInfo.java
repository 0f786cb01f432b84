// Stand-in for the speaker SDK's record of a speaker found on the network.
package cn.wifiManager.utils;

import java.io.Serializable;

public class DevInfo implements Serializable {
	public String name;
	public String mac;
}
