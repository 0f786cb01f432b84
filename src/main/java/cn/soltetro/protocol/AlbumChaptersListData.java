/*
 * Chapter list of one album, adding the album id and request url to mList.
 */
package cn.soltetro.protocol;

/**
 * 专辑的节目列表
 */
public class AlbumChaptersListData extends BaseListData {
	public String albumId;
	public String url;
}
