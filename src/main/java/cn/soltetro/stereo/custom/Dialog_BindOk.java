/*
 * Two-button dialog with the _dialog_bg style. The caller wires btn0 and btn1 through setListener,
 * and show() sizes it to two thirds of the screen width.
 */
package cn.soltetro.stereo.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import cn.soltetro.soundboxandroid.R;
import cn.soltetro.utils.CommUtils;

public class Dialog_BindOk extends Dialog {

	public Dialog_BindOk(Context context) {
		super(context, R.style._dialog_bg);
		initUI();
	}

	private void initUI() {
		setContentView(R.layout.dialog_box_bindok);
	}
	
	public void setListener(View.OnClickListener listener, View.OnClickListener listener1) {
		findViewById(R.id.btn0).setOnClickListener(listener);
		findViewById(R.id.btn1).setOnClickListener(listener1);
	}
	
	@Override
	public void show() {
		super.show();
		// Attributes are changed after super.show(). For example, a 1080 px wide screen gives a
		// dialog 720 px wide.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = CommUtils.getScreenWidth() * 2 / 3;
		getWindow().setAttributes(lp);
	}
	
}
