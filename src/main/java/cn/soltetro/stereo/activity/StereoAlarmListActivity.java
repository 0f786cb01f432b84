/*
 * Shows the alarm page with its title and no text.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;

public class StereoAlarmListActivity extends StereoPlainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("闹钟", "");
	}
}
