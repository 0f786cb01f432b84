/*
 * One chapter entry with its details url and a reference to its album.
 */
package cn.soltetro.protocol;

/**
 * 专辑中的一集
 */
public class ChaptersData extends GeneralBaseData {
	public String details_url;
	public GeneralBaseData album;
}
