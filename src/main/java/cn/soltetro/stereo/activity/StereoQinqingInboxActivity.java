/*
 * Shows the family inbox page with its title and no text.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;

public class StereoQinqingInboxActivity extends StereoPlainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("亲情信箱", "");
	}
}
