/*
 * Shows the sleep timer page with its title and no text.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;

public class TimingStopActivity extends StereoPlainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("定时休眠", "");
	}
}
