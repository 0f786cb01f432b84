/*
 * Constant fallback URLs for a share page and a logo image.
 */
package com.weibo.android.ui;

public class Values {
	/** 分享时没有链接或图片用的默认值 */
	public static final String COMM_SHARE_URL = "http://127.0.0.1:8089/share.html";
	public static final String COMM_SHARE_LOGO = "http://127.0.0.1:8089/logo.png";
}
