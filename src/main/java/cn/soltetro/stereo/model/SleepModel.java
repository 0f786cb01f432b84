package cn.soltetro.stereo.model;

import java.io.Serializable;

/**
 * 定时休眠：type -1 未设置，0 按时间（value 为秒），1 按集数
 */
public class SleepModel implements Serializable {
	public int type = -1;
	public int value;
}
