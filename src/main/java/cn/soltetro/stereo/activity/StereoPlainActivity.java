/*
 * Base for pages that only show a title and one line of text. onCreate sets the layout and title
 * bar, so subclasses call showPlain after super.onCreate, when stereo_plain_text exists.
 */
package cn.soltetro.stereo.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.soltetro.soundboxandroid.R;

/**
 * 只显示标题和传入内容的页面
 */
public class StereoPlainActivity extends StereoBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stereo_plain_activity);
		initTitleBar();
	}

	protected void showPlain(String title, String text) {
		// Goes through StereoBaseActivity.setTitle, which also updates the title bar text.
		setTitle(title);
		((TextView) findViewById(R.id.stereo_plain_text)).setText(text);
	}
}
