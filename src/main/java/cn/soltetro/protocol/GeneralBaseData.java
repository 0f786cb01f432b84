/*
 * Common Serializable fields shared by program, album and radio entries.
 */
package cn.soltetro.protocol;

import java.io.Serializable;

/**
 * 节目、专辑、电台的公共数据
 */
public class GeneralBaseData implements Serializable {
	public String id;
	public String name;
	public String url;
	public String logo;
	/** 音箱播放地址 */
	public String steroPlayUrl;
}
