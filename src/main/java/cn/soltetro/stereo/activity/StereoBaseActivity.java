/*
 * Base for speaker pages. onCreate builds mHandler through the overridable initHandler, then
 * registers it for cleanup in BaseSecondFragmentActivity and for StereoManager broadcasts.
 * Subclasses override initHandler to handle messages, and must call initTitleBar only after
 * setContentView. On destroy the handler is removed from StereoManager before the base class
 * clears its pending messages.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.soltetro.soundboxandroid.R;
import cn.soltetro.soundboxandroid.lib.BaseSecondFragmentActivity;
import cn.soltetro.soundboxandroid.lib.PlayStateFragment;
import cn.soltetro.stereo.StereoManager;

/**
 * 音箱页面的基类：mHandler 在 onCreate 中注册到 StereoManager，onDestroy 中注销
 */
public class StereoBaseActivity extends BaseSecondFragmentActivity implements View.OnClickListener {
	protected Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before both registrations, or a null handler would be registered.
		initHandler();
		addHandler(mHandler);
		StereoManager.getInstance(this).addHandler(mHandler);
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, so StereoManager stops targeting this handler before its
		// queue is cleared.
		StereoManager.getInstance(this).destory(mHandler);
		super.onDestroy();
	}

	protected void initHandler() {
		mHandler = new Handler();
	}

	/**
	 * 标题栏：返回键关闭页面
	 */
	protected void initTitleBar() {
		// Needs a layout that contains title_bar_back, so call it after setContentView.
		findViewById(R.id.title_bar_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_back) {
			finish();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		TextView titleView = (TextView) findViewById(R.id.title_bar_title);
		// findViewById returns null when the layout has no title bar; then only the window title
		// changes.
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * 底部播放状态栏
	 */
	protected void initPlayState() {
		// Puts the bar over the activity's root content view; every call adds a new fragment.
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PlayStateFragment()).commit();
	}
}
