/*
 * Base activity that holds one reusable progress dialog and a list of handlers. On destroy it
 * dismisses the dialog and clears every registered handler's pending callbacks and messages, then
 * empties the list.
 */
package cn.soltetro.soundboxandroid.lib;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseSecondFragmentActivity extends FragmentActivity {
	private List<Handler> handlers = new ArrayList<Handler>();
	private ProgressDialog waitDialog;

	/**
	 * The handler's pending messages are cleared when the screen is destroyed.
	 */
	public void addHandler(Handler handler) {
		handlers.add(handler);
	}

	public void showWaitDialog(String text) {
		// Created once and reused; a second call only changes the message and shows it again.
		if (waitDialog == null) {
			waitDialog = new ProgressDialog(this);
		}
		waitDialog.setMessage(text);
		waitDialog.show();
	}

	public void hideWaitDialog() {
		// Does nothing when the dialog was never created or is already closed.
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideWaitDialog();
		for (Handler handler : handlers) {
			handler.removeCallbacksAndMessages(null);
		}
		handlers.clear();
	}
}
