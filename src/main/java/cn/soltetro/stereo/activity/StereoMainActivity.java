/*
 * Hosts StereoSettingFragment, adding it only on first creation so recreation does not duplicate
 * it, and adds the bottom play state bar on every creation.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;

import cn.soltetro.soundboxandroid.R;
import cn.soltetro.stereo.fragment.StereoSettingFragment;

/**
 * 音箱设置页
 */
public class StereoMainActivity extends StereoBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stereo_fragment_activity);
		initTitleBar();
		setTitle("音箱设置");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.stereo_fragment_content, new StereoSettingFragment()).commit();
		}
		initPlayState();
	}
}
