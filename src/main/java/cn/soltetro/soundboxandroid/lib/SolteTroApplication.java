/*
 * Application that keeps itself in a static context, used by code such as
 * StereoUtils.getAlbumDetailsUrl, and creates the downImage folder under internal storage, storing
 * its absolute path.
 */
package cn.soltetro.soundboxandroid.lib;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class SolteTroApplication extends Application {
	public static Context mContext;
	/** 下载图片的目录 */
	public static String gFileFolderDownImage;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		File folder = new File(getFilesDir(), "downImage");
		// mkdirs returns false when the folder already exists; that result is ignored and the path
		// is stored either way.
		folder.mkdirs();
		gFileFolderDownImage = folder.getAbsolutePath();
	}
}
