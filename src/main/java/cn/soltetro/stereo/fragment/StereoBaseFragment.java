/*
 * Base fragment for speaker pages. onCreate builds mHandler through the overridable initHandler
 * and registers it with StereoManager. onDestroy unregisters it and clears its pending messages,
 * so no queued broadcast reaches a destroyed fragment. isViewNull tells subclasses whether
 * mRootView has been built yet.
 */
package cn.soltetro.stereo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.soltetro.stereo.StereoManager;

/**
 * 音箱页面碎片的基类：mHandler 注册到 StereoManager，mRootView 在重建视图时复用
 */
public class StereoBaseFragment extends Fragment {
	protected Handler mHandler;
	protected View mRootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses override initHandler to handle broadcasts; it must set mHandler before
		// registration.
		initHandler();
		StereoManager.getInstance(getActivity()).addHandler(mHandler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		StereoManager.getInstance(getActivity()).destory(mHandler);
		mHandler.removeCallbacksAndMessages(null);
	}

	protected void initHandler() {
		mHandler = new Handler();
	}

	protected boolean isViewNull() {
		return mRootView == null;
	}
}
