// Stand-in for the speaker SDK's name of a live station binding; its JSON is kept as the key's name.
package cn.wifiManager.utils;

public class LivePlayName {
	public String cid;
	public String tp;
	public String cnm;
	public String rtp;
	public String logo;

	public LivePlayName() {
	}

	public LivePlayName(String cid, String tp, String cnm, String rtp, String logo) {
		this.cid = cid;
		this.tp = tp;
		this.cnm = cnm;
		this.rtp = rtp;
		this.logo = logo;
	}
}
