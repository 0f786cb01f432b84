/*
 * Serializable list of common program, album or radio entries; mList starts empty.
 */
package cn.soltetro.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseListData implements Serializable {
	public List<GeneralBaseData> mList = new ArrayList<GeneralBaseData>();
}
