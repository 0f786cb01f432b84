/*
 * Helpers for the speaker pages: deep copies by serialization, album details url building and
 * matching, JSON and KeyInfo builders, firmware version display and comparison, and time
 * formatting. isUpVersion reads the connected speaker's version from StereoManager and shows a
 * MyCustomDialog when the server's version is newer.
 */
package cn.soltetro.stereo;

import android.content.Context;
import android.text.TextUtils;

import cn.soltetro.protocol.AlbumChaptersListData;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.soundboxandroid.bean.CollectionBean;
import cn.soltetro.soundboxandroid.layout.MyCustomDialog;
import cn.soltetro.soundboxandroid.lib.SolteTroApplication;
import cn.soltetro.stereo.model.VersionMainModel;
import cn.wifiManager.utils.KeyInfo;
import cn.wifiManager.utils.VersionInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class StereoUtils {

	/**
	 * 序列化深拷贝，null 返回 null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T cloneTo(T src) {
		if (src == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(src);
			out.close();
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String getAlbumDetailsUrl(AlbumChaptersListData data, String page, String sort, boolean desc) {
		// For example, albumId 12, page "2", sort "time" and desc true give
		// server_url?action=getAlbumDetails&rid=12&page=2&sort=time&desc=1. This needs
		// SolteTroApplication.mContext to be set.
		String url = SolteTroApplication.mContext.getString(R.string.server_url) + "?action=getAlbumDetails&rid=" + data.albumId + "&page=" + page;
		if (!TextUtils.isEmpty(sort)) {
			url += "&sort=" + sort;
		}
		if (desc) {
			url += "&desc=1";
		}
		return url;
	}

	public static boolean isAlbumDetailUrl(String url) {
		// Matches urls built by getAlbumDetailsUrl, since they contain
		// "action=getAlbumDetails&rid"; null gives false.
		return url != null && url.contains("action=getAlbumDetails&");
	}

	public static AlbumChaptersListData createBoxAlbumChaptersListData(String url, String albumId) {
		// mList starts empty; only url and albumId are filled.
		AlbumChaptersListData data = new AlbumChaptersListData();
		data.url = url;
		data.albumId = albumId;
		return data;
	}

	/**
	 * org.json drops a key whose value is null, so a null argument leaves that key out.
	 */
	public static JSONObject getAlbumJSONObject(String ad, String cd, String an, String cn, String url, int pos, String logo) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("ad", ad);
		json.put("cd", cd);
		json.put("an", an);
		json.put("cn", cn);
		json.put("url", url);
		json.put("pos", pos);
		json.put("logo", logo);
		return json;
	}

	public static KeyInfo getKeyInfoForCollect(CollectionBean bean) {
		KeyInfo info = new KeyInfo();
		info.url = bean.url;
		// "radio".equals also handles a null rtp, which maps to 2 like any other value.
		info.urlType = "radio".equals(bean.rtp) ? 0 : 2;
		return info;
	}

	/**
	 * 主版本和 MCU 版本连成显示用的版本号，如 1.2 和 3 为 1.2.3；没有主版本时为 ""
	 */
	public static String getStereoVersionShow(String mainVersion, String mcuVersion) {
		if (TextUtils.isEmpty(mainVersion)) {
			return "";
		}
		return TextUtils.isEmpty(mcuVersion) ? mainVersion : mainVersion + "." + mcuVersion;
	}

	/**
	 * 服务器版本比音箱新时提示用户并返回 1，否则返回 0
	 */
	public static int isUpVersion(Context context, VersionMainModel model) {
		// Both sides go through getStereoVersionShow and are compared numerically part by part.
		// For example, server 1.2 and 4 against speaker 1.2 and 3 gives [1,2,4] against [1,2,3];
		// at index 2, 4 > 3, so the dialog is shown and 1 is returned.
		VersionInfo cur = StereoManager.getInstance(context).stereoSettingModel.versionInfo;
		String newVersion = getStereoVersionShow(model.mainVersion, model.mcuVersion);
		String[] news = newVersion.split("\\.");
		String[] olds = getStereoVersionShow(cur.mainVersion, cur.mcuVersion).split("\\.");
		// The shorter list is padded with 0, so "1.2" equals "1.2.0". An empty version splits to
		// [""], which parses to 0.
		for (int i = 0; i < Math.max(news.length, olds.length); i++) {
			int n = i < news.length ? parseInt(news[i]) : 0;
			int o = i < olds.length ? parseInt(olds[i]) : 0;
			if (n != o) {
				// The first differing part decides; later parts are not looked at.
				if (n < o) {
					return 0;
				}
				new MyCustomDialog(context, "固件升级", "发现新版本V" + newVersion, "", "确定", "", null, null, null, null, null, true).show();
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Parts that are not numbers count as 0 rather than throwing.
	 */
	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 秒数转为 时:分:秒，如 1800 为 00:30:00
	 */
	public static String generateTime(int seconds) {
		// Hours are not wrapped, so 3725 gives 01:02:05 and 90000 gives 25:00:00.
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
