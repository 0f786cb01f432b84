/*
 * Shows the name of the StereoSettingModel passed in the "stereo" extra; that extra is required.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;

import cn.soltetro.stereo.model.StereoSettingModel;

public class StereoRenameActivity extends StereoPlainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("重命名", ((StereoSettingModel) getIntent().getSerializableExtra("stereo")).name);
	}
}
