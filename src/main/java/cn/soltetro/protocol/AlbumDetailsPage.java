/*
 * Holds album detail page entries in mData, which starts as an empty list.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailsPage {
	public List<AlbumDetailsPageData> mData = new ArrayList<AlbumDetailsPageData>();
}
