/*
 * Shows the add-new-device page with its title and no text.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;

public class StereoConfigPromptActivity extends StereoPlainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("添加新设备", "");
	}
}
