/*
 * Dialog built from one layout with a title, content and three buttons. Each text view is hidden
 * when its text is null or empty, so callers pass "" to drop a button. Every button click first
 * dismisses the dialog and then calls its optional listener with the clicked view. Dismiss and
 * cancel listeners and the cancelable flag are applied last.
 */
package cn.soltetro.soundboxandroid.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.soltetro.soundboxandroid.R;

/**
 * 通用对话框：标题、内容和左、中、右三个按钮，文字为空的按钮不显示
 */
public class MyCustomDialog extends Dialog {

	public MyCustomDialog(Context context, String title, String content, String leftText, String rightText,
			String middleText, OnCustomDialog_button_Listener middleListener,
			OnCustomDialog_button_Listener leftListener, OnCustomDialog_button_Listener rightListener,
			DialogInterface.OnDismissListener dismissListener, DialogInterface.OnCancelListener cancelListener,
			boolean cancelable) {
		super(context, R.style._dialog_bg);
		setContentView(R.layout.my_custom_dialog);
		setText(R.id.my_custom_dialog_title, title);
		setText(R.id.my_custom_dialog_content, content);
		setButton(R.id.my_custom_dialog_left, leftText, leftListener);
		setButton(R.id.my_custom_dialog_middle, middleText, middleListener);
		setButton(R.id.my_custom_dialog_right, rightText, rightListener);
		setOnDismissListener(dismissListener);
		setOnCancelListener(cancelListener);
		setCancelable(cancelable);
	}

	/**
	 * TextUtils.isEmpty treats null like "", so a null title or content collapses the view with
	 * GONE instead of leaving blank space.
	 */
	private TextView setText(int id, String text) {
		TextView view = (TextView) findViewById(id);
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return view;
	}

	/**
	 * Reuses setText, so a button with empty text is hidden and its click listener can never fire.
	 */
	private void setButton(int id, String text, final OnCustomDialog_button_Listener listener) {
		setText(id, text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissal happens before the listener runs, so a listener that shows another
				// dialog is not covered by this one; a null listener only closes the dialog.
				dismiss();
				if (listener != null) {
					listener.back(v);
				}
			}
		});
	}

	public interface OnCustomDialog_button_Listener {
		void back(View v);
	}
}
