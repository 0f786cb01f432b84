/*
 * Shows the user's speaker list. The fragment is added only on first creation, because after
 * recreation the fragment manager restores the one already there, and adding another would stack a
 * duplicate.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;

import cn.soltetro.soundboxandroid.R;
import cn.soltetro.stereo.fragment.StereoMineDeviceListFragment;

/**
 * 我的音箱列表，底部可添加设备
 */
public class StereoAddDeviceActivity extends StereoBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stereo_fragment_activity);
		initTitleBar();
		setTitle("我的音箱");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.stereo_fragment_content, new StereoMineDeviceListFragment()).commit();
		}
	}
}
