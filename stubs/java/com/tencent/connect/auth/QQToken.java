// Stand-in for the QQ SDK's token: one signed-in session shared by Tencent and QQAuth.
package com.tencent.connect.auth;

public class QQToken {
	public static final QQToken session = new QQToken();
	private String accessToken;
	private String openId;
	private long expireTimeInSecond;

	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
		expireTimeInSecond = System.currentTimeMillis() / 1000 + Long.parseLong(expiresIn);
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && expireTimeInSecond > System.currentTimeMillis() / 1000;
	}

	public void logout() {
		accessToken = null;
		openId = null;
		expireTimeInSecond = 0;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public long getExpireTimeInSecond() {
		return expireTimeInSecond;
	}
}
