// Stand-in for the speaker SDK's name of an album binding; its JSON is kept as the key's name.
package cn.wifiManager.utils;

public class AlbumPlayName {
	public String ad;
	public String cd;
	public String an;
	public String tp;
	public String cn;
	public String logo;

	public AlbumPlayName() {
	}

	public AlbumPlayName(String ad, String cd, String an, String tp, String cn, String logo) {
		this.ad = ad;
		this.cd = cd;
		this.an = an;
		this.tp = tp;
		this.cn = cn;
		this.logo = logo;
	}

	public String getAd() {
		return ad;
	}

	public String getCd() {
		return cd;
	}

	public String getAn() {
		return an;
	}

	public String getCn() {
		return cn;
	}

	public String getLogo() {
		return logo;
	}
}
