/*
 * Latest firmware version parsed from the server and sent with message 26404.
 */
package cn.soltetro.stereo.model;

import java.io.Serializable;

/**
 * 服务器上的最新固件版本
 */
public class VersionMainModel implements Serializable {
	public String mainVersion;
	public String mcuVersion;
}
