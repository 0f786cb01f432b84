/*
 * Dialog for the timed-stop feature; it only applies the _dialog_bg style and a fixed title.
 */
package cn.soltetro.widget;

import android.app.Dialog;
import android.content.Context;

import cn.soltetro.soundboxandroid.R;

/**
 * 定时关闭对话框
 */
public class Dialog_ClockStop extends Dialog {

	public Dialog_ClockStop(Context context) {
		super(context, R.style._dialog_bg);
		setTitle("定时关闭");
	}
}
