/*
 * Public-field holder for one share: titles, play, share and image URLs, the long body text and
 * the shared item's GeneralBaseData.
 */
package cn.soltetro.thirdparty;

import cn.soltetro.protocol.GeneralBaseData;

/**
 * 分享的内容
 */
public class SharedData {
	public String title;
	public String subTitle;
	public String play_url;
	public String share_url;
	public String image_url;
	/** 微博正文 */
	public String longStr;
	public GeneralBaseData baseData;
}
