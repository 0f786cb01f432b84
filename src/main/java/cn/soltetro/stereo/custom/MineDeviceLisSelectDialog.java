/*
 * Option menu for one device from a list. The caller passes the device with setModel before
 * showing, onCreate fills in the name, and each option click opens a screen with the device as the
 * "mine_devicelist_data" extra, or just dismisses. After any click, the optional
 * MineDevDialogLinstener receives the clicked view and the device.
 */
package cn.soltetro.stereo.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.soltetro.soundboxandroid.R;
import cn.soltetro.stereo.activity.CreatDeviceControlCodeActivity;
import cn.soltetro.stereo.activity.CreatNewCloudMsgActivity;
import cn.soltetro.stereo.model.MinDeviceModel;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;

/**
 * 列表多功能Dialog
 *
 */
public class MineDeviceLisSelectDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private TextView deviceNameView;
	private TextView controlCodeView;
	private View controlCodeUnderlineView;
	private TextView sendCloundMsgView;
	private TextView deleteDeviceView;
	private MinDeviceModel minDeviceModel;//设备数据

	private MineDevDialogLinstener mineDevDialogLinstener;

	public void setMineDevDialogLinstener(
			MineDevDialogLinstener mineDevDialogLinstener) {
		this.mineDevDialogLinstener = mineDevDialogLinstener;
	}

	/**
	 * The theme argument is unused; both constructors apply _dialog_bg.
	 */
	public MineDeviceLisSelectDialog(Context context, int theme) {
		super(context, R.style._dialog_bg);
		mContext = context;
	}

	public MineDeviceLisSelectDialog(Context context) {
		super(context, R.style._dialog_bg);
		mContext = context;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
      //点击Dialog区域外退出Dialog
        this.setCanceledOnTouchOutside(true);
        // onCreate runs on the first show(), so setModel must come before that for the name and
        // option visibility to match the device.
        initData();
        setContentView(R.layout.mine_devicelist_select_activity);
        initView();
    }
	
	@Override
	public void show() {
		super.show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Divides first. For example, on a 1000 px screen 1000 / 3 = 333, times 2 gives 666.
		lp.width = CommUtils.getScreenWidth() / 3 * 2;
		getWindow().setAttributes(lp);
	}
	
	private void initData() {

	}
	
	private void initView() {
		deviceNameView = (TextView) findViewById(R.id.mine_devicelist_devicename);
		controlCodeView = (TextView) findViewById(R.id.mine_devicelist_select_controlcode);
		controlCodeUnderlineView = findViewById(R.id.mine_devicelist_select_controlcode_underline);
		sendCloundMsgView = (TextView) findViewById(R.id.mine_devicelist_select_sendcloundmsg);
		deleteDeviceView = (TextView) findViewById(R.id.mine_devicelist_select_delete);
		controlCodeView.setOnClickListener(this);
		sendCloundMsgView.setOnClickListener(this);
		deleteDeviceView.setOnClickListener(this);
		
		if (minDeviceModel != null) {
			deviceNameView.setText(minDeviceModel.getBnm());
		}
		// A device whose getSrc() is 2 gets no control-code option or underline.
		if (minDeviceModel != null && minDeviceModel.getSrc() == 2) {
			controlCodeView.setVisibility(View.GONE);
			controlCodeUnderlineView.setVisibility(View.GONE);
		}
	}
	
	public void setModel(final MinDeviceModel model) {
		minDeviceModel = model;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_devicelist_select_controlcode:
			Intent intent = new Intent(mContext, CreatDeviceControlCodeActivity.class);
			// The model goes into the Intent as an extra, so it must be Serializable or
			// Parcelable.
			intent.putExtra("mine_devicelist_data", minDeviceModel);
			ActivityUtils.startActivity(mContext, intent);
			dismiss();
			break;
		case R.id.mine_devicelist_select_sendcloundmsg:
			Intent intent1 = new Intent(mContext, CreatNewCloudMsgActivity.class);
			intent1.putExtra("mine_devicelist_data", minDeviceModel);
			ActivityUtils.startActivity(mContext, intent1);
			dismiss();
			break;
		case R.id.mine_devicelist_select_delete:
			// The delete option only dismisses here; anything more rests with the listener below.
			dismiss();
			break;
		default:
			break;
		}
		// Runs after the switch for every click, including after dismiss().
		if (null != mineDevDialogLinstener) {
			mineDevDialogLinstener.onclick(v, minDeviceModel);
		}
	}
	
	public interface MineDevDialogLinstener {
		void onclick(View v, MinDeviceModel model);
	}
	
}
