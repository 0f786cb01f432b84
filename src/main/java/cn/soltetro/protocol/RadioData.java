/*
 * Radio entry carrying only the common fields from GeneralBaseData.
 */
package cn.soltetro.protocol;

public class RadioData extends GeneralBaseData {
}
