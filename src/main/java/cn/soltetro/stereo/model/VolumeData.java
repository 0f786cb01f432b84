package cn.soltetro.stereo.model;

import java.io.Serializable;

/**
 * Current and maximum system and media volume copied from the speaker.
 */
public class VolumeData implements Serializable {
	public int sysVol;
	public int sysVolmax;
	public int mediaVol;
	public int mediaVolmax;
}
