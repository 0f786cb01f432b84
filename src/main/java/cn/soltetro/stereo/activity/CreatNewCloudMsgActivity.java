/*
 * Shows the bnm of the MinDeviceModel from the "mine_devicelist_data" extra; that extra is
 * required.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;

import cn.soltetro.stereo.model.MinDeviceModel;

public class CreatNewCloudMsgActivity extends StereoPlainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("云消息", ((MinDeviceModel) getIntent().getSerializableExtra("mine_devicelist_data")).getBnm());
	}
}
