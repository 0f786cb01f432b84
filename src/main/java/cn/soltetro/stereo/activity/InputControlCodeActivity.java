/*
 * Shows the control code input page with its title and no text.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;

public class InputControlCodeActivity extends StereoPlainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("输入控制码", "");
	}
}
