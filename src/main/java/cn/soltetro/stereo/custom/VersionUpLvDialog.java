/*
 * Waiting dialog with its own layout. setCancnelListenr attaches the given listener to the cancel
 * view, and the dialog closes only if that listener closes it.
 */
package cn.soltetro.stereo.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.soltetro.soundboxandroid.R;

/**
 * 检查固件版本时的等待框
 */
public class VersionUpLvDialog extends Dialog {

	public VersionUpLvDialog(Context context) {
		super(context, R.style._dialog_bg);
		setContentView(R.layout.version_up_lv_dialog);
	}

	public void setCancnelListenr(View.OnClickListener listener) {
		findViewById(R.id.version_up_lv_cancel).setOnClickListener(listener);
	}
}
