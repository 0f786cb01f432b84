// Stand-in for the speaker SDK's firmware version record.
package cn.wifiManager.utils;

import java.io.Serializable;

public class VersionInfo implements Serializable {
	public String mainVersion = "";
	public String mcuVersion = "";
}
