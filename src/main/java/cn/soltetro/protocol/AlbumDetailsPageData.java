/*
 * Serializable wrapper holding one album's chapter list in mData.
 */
package cn.soltetro.protocol;

import java.io.Serializable;

public class AlbumDetailsPageData implements Serializable {
	public AlbumChaptersListData mData;
}
