/*
 * Lets the user start a stereo device search and waits up to ten seconds for a reply, with a
 * loading view shown meanwhile. A tap asks StereoManager for data and starts a one-shot timer. The
 * result comes back as a handler message: the found message opens the main stereo screen, and the
 * timeout message opens the add-device screen. Either path stops the timer and finishes this
 * screen. The timer and task fields are non-null only while a search is pending.
 */
package cn.soltetro.stereo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.soltetro.soundboxandroid.R;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.stereo.custom.ConnectToastFloat;
import cn.soltetro.utils.ActivityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class StereoInitActivity extends StereoBaseActivity {

	private TextView addView;
	private TextView searchView;
	private View loadingView;
	private Timer timeOutTimer;
	private TimerTask timeOutTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stereo_init_activity);
		initTitleBar();
		initView();
		ConnectToastFloat.getInstance().init(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancel any pending timeout so the timer thread cannot post a timeout message after this
		// screen is gone.
		stopTimer();
	}
	
	public void initView() {
		setTitle("我的设备");
		addView = (TextView) findViewById(R.id.stereo_init_add);
		searchView = (TextView) findViewById(R.id.stereo_init_search);
		loadingView = findViewById(R.id.stereo_init_searching_layout);
		searchView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}
	
	/**
	 * A second tap while a search is pending sends requestData again but does not restart the
	 * ten-second clock, because startTimer only schedules when no timer exists.
	 */
	private void search() {
		StereoManager.getInstance(this).requestData();
		loadingView.setVisibility(View.VISIBLE);
		searchView.setVisibility(View.GONE);
		startTimer();
	}
	
	private void searchSucess() {
		// Stop the timer before navigating so a late timeout cannot also open the add-device
		// screen after a success.
		stopTimer();
		Intent intent = new Intent(this, StereoMainActivity.class);
		// Both outcomes pass the same extra, "into" = 1, to the next screen.
		intent.putExtra("into", 1);
		ActivityUtils.startActivity(this, intent);
		ActivityUtils.finishActivity(this);
	}
	
	private void searchFail() {
		stopTimer();
		Intent intent = new Intent(this, StereoAddDeviceActivity.class);
		intent.putExtra("into", 1);
		ActivityUtils.startActivity(this, intent);
		ActivityUtils.finishActivity(this);
	}
	
	private void startTimer() {
		if (timeOutTimer == null) {
			timeOutTimer = new Timer();
			// The task runs on the Timer's own background thread, so it posts a message to
			// mHandler instead of navigating directly.
			timeOutTask = new TimerTask() {
				@Override
				public void run() {
					// search timed out
					mHandler.sendEmptyMessage(16503);
				}
			};
			// search timeout in milliseconds
			timeOutTimer.schedule(timeOutTask, 10000L);
		}
	}
	
	private void stopTimer() {
		if (timeOutTimer != null) {
			timeOutTimer.cancel();
			// Cleared to null because a cancelled java.util.Timer cannot schedule again, so the
			// next search needs a fresh Timer.
			timeOutTimer = null;
		}
		
		if (timeOutTask != null) {
			timeOutTask.cancel();
			timeOutTask = null;
		}
	}
	
	@Override
	protected void initHandler() {
		// Both search outcomes are routed through this handler, which runs the navigation on the
		// thread that created it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// device found
				case 16502:
					searchSucess();
					break;
				// search timed out
				case 16503:
					searchFail();
					break;

				default:
					break;
				}
			}
		};
	}
}
