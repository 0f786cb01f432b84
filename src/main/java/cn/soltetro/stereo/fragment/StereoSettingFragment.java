/*
 * Shows the settings of the current sound box: its name and mac, the sleep timer, a volume seek
 * bar and the sound effect entry, plus rows that open other settings screens. All of these read
 * stereoSettingModel, a copy taken from StereoManager through StereoUtils.cloneTo in onCreate.
 * Message 16402 takes that copy again and redraws only the part named by arg1. Message 16404 hides
 * the loading overlay. Until isLoadingFinishHasMap marks a part as loaded, that part is blanked or
 * disabled.
 */
package cn.soltetro.stereo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.soltetro.soundboxandroid.R;
import cn.soltetro.soundboxandroid.lib.PlayStateFragment;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.stereo.StereoUtils;
import cn.soltetro.stereo.activity.StereoAlarmListActivity;
import cn.soltetro.stereo.activity.StereoQinqingInboxActivity;
import cn.soltetro.stereo.activity.StereoSettingBindKeyActivity;
import cn.soltetro.stereo.activity.StereoSettingMoreSettingActivity;
import cn.soltetro.stereo.activity.StereoSoundEffectChoseActivity;
import cn.soltetro.stereo.activity.TimingStopActivity;
import cn.soltetro.stereo.model.StereoSettingModel;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.widget.Dialog_ClockStop;
import cn.wifiManager.utils.KeyInfo;

import org.json.JSONObject;

public class StereoSettingFragment extends StereoBaseFragment {
	private StereoSettingModel stereoSettingModel;
	private Activity mActivity = null;
	private View loadingView;

	/**
	 * initData runs here, before onCreateView, because initView calls
	 * stereoSettingModel.loadingFinsh() without checking the field for null.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		initData();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(isViewNull()) {
			mRootView = inflater.inflate(R.layout.stereo_setting_fragment, container, false);
			initView();
			return mRootView;
		}else {
			initView();
			return mRootView;
		}
	}
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void initData() {
		stereoSettingModel = StereoUtils.cloneTo(StereoManager.getInstance(mActivity).stereoSettingModel);
	}
	/**
	 * The default title and the bare "Mac:" label are set first and only replaced when a model
	 * exists, so a null model still leaves readable text.
	 */
	private void flushNameLayout() {
		TextView mBoxName = ((TextView) mRootView.findViewById(R.id.stereo_setting_info_title));
		TextView mMacView = ((TextView) mRootView.findViewById(R.id.stereo_setting_info_mac));
		mBoxName.setText("优听云音箱");
		mMacView.setText("Mac:");
		if (stereoSettingModel != null) {
			mBoxName.setText(stereoSettingModel.name);
			mMacView.setText("Mac:"+stereoSettingModel.mac);
		}

		
	}
	/**
	 * 布局
	 */
	private void initView() {
		// The whole settings model is passed to the bind-key screen under "setting_data".
		View bindkeyView = mRootView.findViewById(R.id.stereo_setting_bind_layout);
		bindkeyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), StereoSettingBindKeyActivity.class);
				intent.putExtra("setting_data", stereoSettingModel);
				ActivityUtils.startActivity(v.getContext(), intent);
			}
		});
		
		
		// Asks the manager for the sleep setting each time the view is set up.
		StereoManager.getInstance(mActivity).getSleep();
		View alarmView = mRootView.findViewById(R.id.stereo_setting_alarm_layout);
		alarmView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtils.startActivity(mActivity, StereoAlarmListActivity.class);
			}
		});
		
		View qinqingInbox = mRootView.findViewById(R.id.stereo_setting_qinqing_receivemsg_layout);
		qinqingInbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, StereoQinqingInboxActivity.class);
				ActivityUtils.startActivity(mActivity, intent);
			}
		});
		
		View moreSetting = mRootView.findViewById(R.id.stereo_setting_more_layout);
		moreSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, StereoSettingMoreSettingActivity.class);
				ActivityUtils.startActivity(mActivity, intent);
			}
		});
		
		mRootView.findViewById(R.id.stereo_setting_info_connet_state).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StereoManager.getInstance(mActivity).clearAlarmData();
			}
		});
		// The overlay is visible until the model reports that loading has finished, or until
		// message 16404 hides it.
		loadingView = mRootView.findViewById(R.id.stereo_setting_loading_layout);
		boolean isLoadFinish = stereoSettingModel.loadingFinsh();
		if (isLoadFinish) {
			loadingView.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.VISIBLE);
		}
		PlayStateFragment.addHeightViewForScroll(getActivity(), (RelativeLayout) mRootView.findViewById(R.id.stereo_setting_info_bottom_layout));
		flushAll();
	}
	
	private void flushVolumeSeekBar() {
		final SeekBar volumeSeekBar = (SeekBar) mRootView.findViewById(R.id.stereo_setting_volume_seekbar);

		// The bar is made 30 thumb widths wide. For example, a 40 px thumb gives a 1200 px bar.
		int thumbw = volumeSeekBar.getThumb().getIntrinsicWidth();
		ViewGroup.LayoutParams slp = volumeSeekBar.getLayoutParams();
		slp.width = thumbw * 30;
		volumeSeekBar.setLayoutParams(slp);
		int VOLUME_MAX = StereoManager.getInstance(getActivity()).getCurVolumeData().mediaVolmax;
		// A maximum of 0 from the manager falls back to 15 steps.
		if (VOLUME_MAX == 0) {
			VOLUME_MAX = 15;
		}
		volumeSeekBar.setMax(VOLUME_MAX);
		// With no model, only the width and the maximum are set. No listener or progress is
		// applied.
		if  (stereoSettingModel != null) {
		int pos = stereoSettingModel.volumeData.mediaVol;
		volumeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The volume is sent only when the drag ends, so one drag sends a single
						// setVolume(1, dest) rather than one call per step.
						int dest = seekBar.getProgress();
						StereoManager.getInstance(mActivity).setVolume(1, dest);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {

					}
				});
		volumeSeekBar.setProgress(pos);
		volumeSeekBar.setEnabled(true);
		boolean isLoadFinish = stereoSettingModel.isLoadingFinishHasMap.get("volume");
	 	// While volume is not loaded, the bar is disabled and shown at 0, which overrides the
	 	// progress set just above.
	 	if (!isLoadFinish) {
			volumeSeekBar.setEnabled(false);
			volumeSeekBar.setProgress(0);
		}
		}
	}
	private void flushSleepTime() {
		
		
		View sleepLayout = mRootView.findViewById(R.id.stereo_setting_sleep_layout);
		TextView timeView = (TextView) mRootView
		.findViewById(R.id.stereo_setting_sleep_title);
		// The views are found before the null check, but a null model changes nothing on screen.
		if (stereoSettingModel == null) return;
		timeView.setText("定时休眠");
		timeView.setTextColor(getActivity().getResources().getColor(R.color.stereo_setting_button_text));
		sleepLayout.setVisibility(View.VISIBLE);
		
		if (stereoSettingModel.sleepModel != null) {
			// Type 0 formats value with StereoUtils.generateTime, type 1 shows value followed by
			// 集, and -1 resets to the default text. Any other type keeps the default text set
			// above.
			switch(stereoSettingModel.sleepModel.type) {
			case 0:
				String timeStr = StereoUtils.generateTime(stereoSettingModel.sleepModel.value);
				timeView.setText(timeStr);
				timeView.setTextColor(getActivity().getResources().getColor(R.color.stereo_setting_sleep_time));
				break;
			case 1:
				timeView.setText(stereoSettingModel.sleepModel.value + "集");
				timeView.setTextColor(getActivity().getResources().getColor(R.color.stereo_setting_sleep_time));
				break;
			case -1:
				timeView.setText("定时休眠");
				timeView.setTextColor(getActivity().getResources().getColor(R.color.stereo_setting_button_text));
				break;
			}
			sleepLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityUtils.startActivity(getActivity(), TimingStopActivity.class);
				}
			});
			
			boolean isLoadFinish = stereoSettingModel.isLoadingFinishHasMap.get("sleep");
			// While sleep is not loaded, the text is blanked and the click handler removed. A
			// later refresh with loaded data sets the listener again.
			if (!isLoadFinish) {
				timeView.setText("");
				sleepLayout.setOnClickListener(null);
			}
		}
	}
	
	private void flushSoundEffectView() {
		View soundEffectLayout = mRootView.findViewById(R.id.stereo_setting_soundEffect_increase_layout);
		if (stereoSettingModel != null) {
				soundEffectLayout.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						// The current effect value is passed to the chooser under the key
						// "soundEffectName".
						Intent intent = new Intent(mActivity, StereoSoundEffectChoseActivity.class);	
						intent.putExtra("soundEffectName", stereoSettingModel.effectVaule);
						ActivityUtils.startActivity(mActivity, intent);
					}
				});
				boolean isLoadFinish = stereoSettingModel.isLoadingFinishHasMap.get("dsp");
				if (!isLoadFinish) {
					// This runs after setOnClickListener, which turns clickability back on, so the
					// layout stays disabled while dsp is not loaded. The next flush after loading
					// makes it clickable again.
					soundEffectLayout.setClickable(false);
				}
		}
	}
	
	/**
	 * Redraws every part from the current copy of the model. initView calls it after the listeners
	 * are set.
	 */
	public void flushAll() {
		flushNameLayout();
		flushSleepTime();
		flushVolumeSeekBar();
		flushSoundEffectView();
	}

	protected void initHandler() {
		mHandler = new Handler(){

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 16402:
					// The whole model is copied again each time, even though only one part is
					// redrawn. An arg1 not listed here updates the copy, and the next flush shows
					// it.
					stereoSettingModel = StereoUtils.cloneTo(StereoManager.getInstance(mActivity).stereoSettingModel);
					switch (msg.arg1) {
					case 66004:
					case 66005:
					case 66008:
						flushSleepTime();
						break;
					case 66000:
					case 66001:
						flushNameLayout();
						break;
					case 66006:
						flushVolumeSeekBar();
						break;
					case 66009:
						flushSoundEffectView();
						break;
					}
					break;
				case 16404:
					// The null check covers this message arriving before initView has found the
					// overlay.
					if (loadingView != null) {
						loadingView.setVisibility(View.GONE);
					}
					break;
				}
			}
		};
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves every key event unhandled by this fragment.
		return false;
	}
	
	public void bindKeyPlay(KeyInfo keyInfo) {
		// A null keyInfo does nothing. Otherwise keyInfo's source and urlType are played with
		// empty extra data, and any exception is dropped.
		if (keyInfo != null) {
			try {
				int type = keyInfo.urlType;
				String url = keyInfo.source;
				JSONObject playData = new JSONObject();
				
				StereoManager.getInstance(mActivity).play(playData, "", url, type,false);
				
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void creatClockDialog() {
		// Builds a new Dialog_ClockStop for the host activity each call and shows it.
		Dialog_ClockStop dialog_ClockStop = new Dialog_ClockStop(getActivity());
		dialog_ClockStop.show();
	}
}
