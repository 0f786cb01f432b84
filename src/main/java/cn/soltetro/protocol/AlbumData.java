/*
 * Album entry carrying only the common fields from GeneralBaseData.
 */
package cn.soltetro.protocol;

public class AlbumData extends GeneralBaseData {
}
