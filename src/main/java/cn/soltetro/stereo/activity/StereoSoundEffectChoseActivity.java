/*
 * Shows the sound effect name from the "soundEffectName" string extra.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;

public class StereoSoundEffectChoseActivity extends StereoPlainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPlain("音效", getIntent().getStringExtra("soundEffectName"));
	}
}
