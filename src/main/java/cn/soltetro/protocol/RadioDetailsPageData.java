/*
 * Radio details page: the radio itself plus its program list in mList.
 */
package cn.soltetro.protocol;

/**
 * 电台详情页：电台及其节目列表
 */
public class RadioDetailsPageData extends BaseListData {
	public RadioData radio;
}
