/*
 * Shows more settings for the speaker: its name with a link to the rename screen, its firmware
 * version with an upgrade-check dialog, and a reminder-volume slider. Works on a clone of
 * StereoManager's model taken at creation and again on each message 16402, where arg1 66001
 * redraws the name and 66007 redraws the version. A check requests the version, shows a loading
 * dialog and sets isShowUpToast; reply 26405 or 26404 closes the dialog and shows the "latest
 * version" toast at most once per request.
 */
package cn.soltetro.stereo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltetro.soundboxandroid.R;
import cn.soltetro.soundboxandroid.layout.MyCustomDialog;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.stereo.StereoUtils;
import cn.soltetro.stereo.custom.VersionUpLvDialog;
import cn.soltetro.stereo.model.StereoSettingModel;
import cn.soltetro.stereo.model.VersionMainModel;
import cn.soltetro.utils.ActivityUtils;
import cn.wifiManager.utils.VersionInfo;

public class StereoSettingMoreSettingActivity extends StereoBaseActivity {
    private StereoSettingModel stereoSettingModel;

    /**
     * Loading dialog kept open while a version request is pending; a reply or its own cancel
     * button closes it.
     */
    private VersionUpLvDialog versionUpLvDialog;
    /**
     * True only between a user-started check and the first reply, so replies that nobody asked for
     * on this screen show no toast.
     */
    private boolean isShowUpToast;

    @Override
    protected void initHandler() {

        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 16402:
                        stereoSettingModel = StereoUtils.cloneTo(StereoManager.getInstance(StereoSettingMoreSettingActivity.this).stereoSettingModel);
                        switch (msg.arg1) {
                            case 66001:
                                flushNameView();
                                break;
                            case 66007:
                                flushVersion();
                            default:
                                break;
                        }
                        break;
                    case 26405:
                        closeVersionUpLvDialog();
                        if (isShowUpToast) {
                            Toast.makeText(StereoSettingMoreSettingActivity.this, "当前音箱版本是最新版本", Toast.LENGTH_LONG).show();
                        }
                        isShowUpToast = false;
                        break;
                    // msg.obj carries a VersionMainModel that StereoUtils.isUpVersion judges; only
                    // a result of 0 shows the toast, and only when the user started the check.
                    case 26404:
                        closeVersionUpLvDialog();
                        VersionMainModel versionMainModel = (VersionMainModel) msg.obj;
                        int upState = StereoUtils.isUpVersion(StereoSettingMoreSettingActivity.this, versionMainModel);
                        if (upState == 0 && isShowUpToast) {
                            Toast.makeText(StereoSettingMoreSettingActivity.this, "当前音箱版本是最新版本", Toast.LENGTH_LONG).show();
                        }
                        isShowUpToast = false;
                        break;
                }
            }

        };
    }

    protected void flushAll() {
        flushNameView();
        flushVersion();
        flushVolumeSeekBar();
    }

    /**
     * The rename click passes the current model to the rename screen under "stereo".
     */
    private void flushNameView() {
        RelativeLayout renameView = (RelativeLayout) findViewById(R.id.stereo_setting_moreSetting_rename_layout);
        TextView nameTv = (TextView) findViewById(R.id.stereo_setting_moreSetting_rename_tv);
        nameTv.setText(stereoSettingModel.name);
        renameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StereoSettingMoreSettingActivity.this, StereoRenameActivity.class);
                intent.putExtra("stereo", stereoSettingModel);
                ActivityUtils.startActivity(StereoSettingMoreSettingActivity.this, intent);
            }
        });
    }

    private void flushVersion() {
        RelativeLayout versionLayout = (RelativeLayout) findViewById(R.id.stereo_setting_moreSetting_upload_layout);
        TextView versionView = (TextView) findViewById(R.id.stereo_setting_moreSetting_upload_lv);
        versionView.setText("");

        // An empty version string clears the label and removes the click listener, so the firmware
        // dialog cannot open without a version to show.
        if (stereoSettingModel != null) {
            versionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openVersionSelectDialog();

                }
            });
            VersionInfo versionInfo = stereoSettingModel.versionInfo;
            String versionStr = StereoUtils.getStereoVersionShow(versionInfo.mainVersion, versionInfo.mcuVersion);
            versionView.setText("(当前版本:V" + versionStr + ")");
            if (TextUtils.isEmpty(versionStr)) {
                versionView.setText("");
                versionLayout.setOnClickListener(null);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_more_setting);
        initTitleBar();
        setTitle("更多设置");
        initData();
        initView();

    }

    private void initData() {
        stereoSettingModel = StereoUtils.cloneTo(StereoManager.getInstance(this).stereoSettingModel);

    }

    private void initView() {
        flushAll();
    }

    // 版本升级
    private void openVersionSelectDialog() {
        if (stereoSettingModel != null) {

            VersionInfo versionInfo = stereoSettingModel.versionInfo;
            if (versionInfo != null) {
                String versionStr = StereoUtils.getStereoVersionShow(versionInfo.mainVersion, versionInfo.mcuVersion);
                String subTitle = "MAC:"+stereoSettingModel.mac+"\n\n固件版本号:" + versionStr;

                MyCustomDialog dialog = new MyCustomDialog(this, "固件信息", subTitle, "取消", "检查升级", "", null, new MyCustomDialog.OnCustomDialog_button_Listener() {

                    @Override
                    public void back(View v) {

                    }
                }, new MyCustomDialog.OnCustomDialog_button_Listener() {

                    @Override
                    public void back(View v) {
                        // isToastVersionUpDialog decides whether a check may start; otherwise only
                        // the "upgrading" toast is shown.
                        if (StereoManager.getInstance(StereoSettingMoreSettingActivity.this).isToastVersionUpDialog) {
                            createVersionUpLoading();
                        } else {
                            Toast.makeText(StereoSettingMoreSettingActivity.this, "音箱正在升级", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null, null, true);
                dialog.show();
            }
        }

    }

    private void createVersionUpLoading() {
        StereoManager.getInstance(this).requestVersion();
        // Marks the request as user-started so the reply handler shows its toast.
        isShowUpToast = true;
        versionUpLvDialog = new VersionUpLvDialog(this);
        versionUpLvDialog.setCancnelListenr(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (versionUpLvDialog != null) {
                    versionUpLvDialog.dismiss();
                }

            }
        });
        versionUpLvDialog.show();

    }

    private void closeVersionUpLvDialog() {
        if (versionUpLvDialog != null) {
            if (versionUpLvDialog.isShowing()) {
                versionUpLvDialog.dismiss();
            }
        }
    }

    /**
     * Slider positions are offset by a minimum of 3. With sysVolmax 0, treated as 10, the maximum
     * position is 7; a sysVol of 5 shows position 2, and releasing at position 4 sends volume 7.
     * Only releasing the slider sends a value, not dragging.
     */
    private void flushVolumeSeekBar() {
        SeekBar volumeSeekBar = (SeekBar) findViewById(R.id.stereo_setting_moreSetting_remindvolume_seekbar);
        int VOLUME_MAX = StereoManager.getInstance(this).getCurVolumeData().sysVolmax;
        if (VOLUME_MAX == 0) {
            VOLUME_MAX = 10;
        }
        final int volume_min = 3;
        final int volume_max = VOLUME_MAX - volume_min;
        volumeSeekBar.setMax(volume_max);
        if (stereoSettingModel != null) {
            final int pos = stereoSettingModel.volumeData.sysVol - volume_min;
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    int dest = seekBar.getProgress();
                    StereoManager.getInstance(StereoSettingMoreSettingActivity.this).setVolume(0, dest + volume_min);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });
            // Set after the listener is attached; the empty onProgressChanged means this initial
            // position sends no volume.
            volumeSeekBar.setProgress(pos);
        }
    }

}
