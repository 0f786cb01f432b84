/*
 * Field names match the JSON keys that fastjson maps when search results are parsed.
 */
package cn.soltetro.soundboxandroid.bean;

import java.io.Serializable;

/**
 * 搜索或收藏的资源：rtp 为 radio 时是电台，其余为专辑
 */
public class CollectionBean implements Serializable {
	public String rtp;
	public String rid;
	public String ChannelName;
	public String logo;
	public String url;
}
