/*
 * Static helpers for screen size, dp conversion, toasts and the form-encoded POST protocol to the
 * server_url string resource. httpPost is the base: it returns the reply text or null. httpPostOk
 * parses that reply and keeps it only when ret is 0, and add_idol runs a POST on its own thread.
 * ToEncoder and GetEncryptPara build URL-encoded parameter values. The screen-size methods and
 * httpPost read SolteTroApplication.mContext, so that context must be set before they are called.
 */
package cn.soltetro.utils;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import cn.soltetro.soundboxandroid.R;
import cn.soltetro.soundboxandroid.lib.SolteTroApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CommUtils {

	public static int getScreenWidth() {
		return SolteTroApplication.mContext.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return SolteTroApplication.mContext.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5.0, so 5 instead of a truncated 4.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 向服务器 POST "action=NAME&...&format=json"，返回应答文本，失败返回 null。不要在主线程调用
	 */
	public static String httpPost(String params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SolteTroApplication.mContext.getString(R.string.server_url)).openConnection();
			// Connecting gives up after 5 s and each read after 10 s; a timeout throws into the
			// catch, so the caller just gets null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4 KB chunks until read returns -1 at end of stream.
			while ((len = in.read(buffer)) > 0) {
				reply.write(buffer, 0, len);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			LogUtils.PST(e);
			return null;
		}
	}

	/**
	 * httpPost 的应答是 ret 为 0 的 JSON 时返回它，否则返回 null
	 */
	public static JSONObject httpPostOk(String params) {
		try {
			// A null reply from httpPost makes parsing throw, which is caught and turned into
			// null; a reply without ret reads as -1 through JsonUtils.getInt and is rejected too.
			JSONObject json = new JSONObject(httpPost(params));
			return JsonUtils.getInt(json, "ret") == 0 ? json : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 批量关注
	 */
	public static void add_idol(final String ids) {
		new Thread() {
			@Override
			public void run() {
				// Fire-and-forget: the reply is ignored, and a failure only reaches the log inside
				// httpPost.
				httpPost("action=addIdol&ids=" + ToEncoder(ids) + "&format=json");
			}
		}.start();
	}

	public static String GetCommonParameter() {
		return "os=android";
	}

	public static String ToEncoder(String value) {
		try {
			// Null is encoded as an empty string, so this never throws for null input.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 协议要求的参数编码：para 为查询串的 Base64
	 */
	public static String GetEncryptPara(String para) {
		try {
			// Base64 with NO_WRAP avoids line breaks, and the result is URL-encoded again because
			// Base64 output can contain +, / and =, which a form body would otherwise misread.
			return "para=" + ToEncoder(Base64.encodeToString(para.getBytes("UTF-8"), Base64.NO_WRAP));
		} catch (Exception e) {
			return "";
		}
	}
}
