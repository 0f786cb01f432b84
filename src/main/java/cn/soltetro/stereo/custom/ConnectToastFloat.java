/*
 * Keeps one process-wide floating window that reports speaker connection progress as connecting,
 * connected or failed. init() registers a main-looper Handler with StereoManager, and the messages
 * it receives set connectState, start the pull-down and pull-up animations and redraw text, icon
 * and colour through flushViewForState. The end of a slide-in starts a three-second wait
 * (CONNECTING_STATE_DELAY_TIME); when that wait ends in the connected state, a one-second
 * auto-close (STATE_DELAY_TIME) follows. isAn blocks a new slide while one is running, and isOpen,
 * set by init() and cleared on success or by the close button, keeps the window hidden. release()
 * and destory() take the view off the window and unregister the handler.
 */
package cn.soltetro.stereo.custom;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.soltetro.soundboxandroid.R;
import cn.soltetro.soundboxandroid.lib.SolteTroApplication;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.utils.ActivityUtils;
import cn.soltetro.utils.CommUtils;

/**
 * 音箱连接状态浮窗
 *
 */
public class ConnectToastFloat {
    /**
     * Message code for the delayed auto-close: delayColseConnectFloatingAn posts it one second
     * ahead, and the handler then slides the window up.
     */
    public final static int STATE_DELAY_TIME = 40851;
    /**
     * Message code posted three seconds after a slide-in ends; the handler then redraws the
     * current state and, if it is connected, schedules the auto-close.
     */
    public final static int CONNECTING_STATE_DELAY_TIME = 40852;
    /**
     * Set by init() through optionOpen; cleared when message 27 arrives and when the close button
     * is tapped, after which both show methods keep the view GONE.
     */
    public boolean isOpen = true; //是否允许显示浮窗
    private WindowManager mWindowManager;
    private View toastView;
    private Application mApplication;
    /**
     * Created by init() on the application's main looper; every delayed message of this class goes
     * through it.
     */
    private Handler mHandler;
    private AnimationSet pullDownAnSet;
    private AnimationSet pullUpAnSet;
    private static ConnectToastFloat instance = null;
    /**
     * Last state set by the handler. It is read again when the three-second wait ends, so a state
     * that arrived during the wait still reaches the view.
     */
    private int connectState;
    /**
     * Set when a slide starts and cleared in each animation's onAnimationEnd.
     */
    private boolean isAn;//是否正在执行平移动画

    /**
     * True from the end of a slide-in until the three-second message is handled; while it is true,
     * message 27 only records state 1.
     */
    private boolean isDelayThreeSeconds = false;

    /**
     * 获得单例对象
     *
     * @return
     */
    public static ConnectToastFloat getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (instance == null) {
            synchronized (ConnectToastFloat.class) {

                if (instance == null) {
                    instance = new ConnectToastFloat();

                }
            }
        }
        return instance;
    }

    /**
     * 1。初始化开关
     * 2。初始化消息接口
     * 3。初始化连接动画
     *
     * @param activity
     */
    public void init(Activity activity) {
        // A null activity leaves every field unchanged.
        if (activity != null) {
            optionOpen();//执行开
            // Only the first activity's Application is kept; later init() calls reuse it.
            if (mApplication == null) {
                mApplication = activity.getApplication();
            }
            // The handler of an earlier init() is unregistered before a new one takes its place.
            if (mHandler != null) {
                StereoManager.getInstance(SolteTroApplication.mContext).destory(mHandler);
            }
            // Bound to the main looper, so view changes run on the UI thread whichever thread sent
            // the message.
            mHandler = new Handler(mApplication.getMainLooper(), new Handler.Callback() {

                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        // Message 27 leads to state 1, the success view. isOpen is cleared first,
                        // so later show calls keep the window hidden. The view is redrawn and the
                        // one-second close is scheduled only when no slide is running and no wait
                        // is pending; otherwise only connectState records it.
                        case 27:
                            optionClose();
                            if (!isAn && !isDelayThreeSeconds) {
                                delayColseConnectFloatingAn();
                                flushViewForState(1);
                            }
                            connectState = 1;
                            break;

                        // Message 16510 leads to state 0: the window slides in if it is allowed,
                        // hidden and not animating, and shows the connecting view. If isOpen was
                        // cleared by an earlier success, it stays hidden.
                        case 16510:
                            connectState = 0;
                            showConnectFloatingViewAn();
                            flushViewForState(0);
                            break;

                        // Message 28 leads to state 2, the failure view. It only redraws the view;
                        // nothing is shown or closed from here.
                        case 28:
                            connectState = 2;
                            flushViewForState(2);
                            break;
                        // Example: a slide-in ends at time t and success arrives at t+1 s, so it
                        // is only recorded. At t+3 s this case turns the view green and posts the
                        // close, and at t+4 s the slide-up starts.
                        case ConnectToastFloat.CONNECTING_STATE_DELAY_TIME:

                            switch (connectState) {
                                case 1:
                                    delayColseConnectFloatingAn();

                                    break;
                            }
                            flushViewForState(connectState);

                            isDelayThreeSeconds = false;

                            break;
                        // Slides up only if the view is visible and no slide is running.
                        case ConnectToastFloat.STATE_DELAY_TIME:
                            closeConnectFloatingViewAn();
                            break;
                    }

                    // Returning false lets the Handler's own handleMessage run as well, which does
                    // nothing on a plain Handler.
                    return false;
                }
            });

            // release() or the next init() unregisters this handler through destory().
            StereoManager.getInstance(SolteTroApplication.mContext).addHandler(mHandler);

            // Each set is built once and reused by later init() calls.
            initAn();
        }
    }

    /**
     * 初始化动画集合
     */
    private void initAn() {
        if (mApplication != null) {
            if (pullDownAnSet == null) {
                // true makes the set's interpolator shared by its child animations.
                pullDownAnSet = new AnimationSet(true);
                Animation pullDownAnimation = AnimationUtils.loadAnimation(mApplication, R.anim.pull_connect_floating_up_in);
                pullDownAnSet.addAnimation(pullDownAnimation);
                pullDownAnSet.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    // The end of a slide-in starts the three-second wait that decides what happens
                    // next.
                    public void onAnimationEnd(Animation animation) {
                        isAn = false;
                        delayThreeSeconds();
                    }
                });

            }

            if (pullUpAnSet == null) {
                pullUpAnSet = new AnimationSet(true);
                Animation pullUpAnimation = AnimationUtils.loadAnimation(mApplication, R.anim.pull_connect_floating_down_out);
                pullUpAnSet.addAnimation(pullUpAnimation);
                pullUpAnSet.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    // The whole window view is hidden only after the slide-up ends, so it stays
                    // visible while it animates.
                    public void onAnimationEnd(Animation animation) {
                        isAn = false;
                        if (toastView != null) {
                            toastView.setVisibility(View.GONE);
                        }
                    }
                });

            }
        }
    }

    /**
     * 创建连接浮窗View
     */
    private void creatConnectFloatingView() {
        if (mApplication != null) {
            if (mWindowManager == null) {
                // The window manager is kept, and release() uses it to remove the view.
                mWindowManager = (WindowManager) mApplication.getSystemService(Service.WINDOW_SERVICE);
            }

            if (toastView == null) {
                final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
                // TYPE_PHONE makes an overlay window above application windows. FLAG_NOT_FOCUSABLE
                // lets key input keep going to the window underneath.
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                wmParams.format = PixelFormat.RGBA_8888;
                wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;   // 设置悬浮窗不获取焦点
                wmParams.gravity = Gravity.LEFT | Gravity.TOP;
                wmParams.x = 0;
                // With top-left gravity, x 0 and y set to the screen height ask for the window at
                // the bottom edge of the screen.
                wmParams.y = CommUtils.getScreenHeight();
                wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                toastView = LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.stereo_connect_floating, null);
                // The view is added to the window once and afterwards only switched between GONE
                // and VISIBLE until release() removes it.
                mWindowManager.addView(toastView, wmParams);
                toastView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));
                // Added hidden, so only the show methods make it appear.
                toastView.setVisibility(View.GONE);

                ImageView closeView = (ImageView) toastView.findViewById(R.id.sereo_connect_floating_cancel);

                // The close button clears isOpen, so later connection messages cannot reopen the
                // window until the next init(). It then slides the window up.
                closeView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        optionClose();
                        closeConnectFloatingViewAn();
                    }
                });
            }
        }
    }

    /**
     * 显示Toast通知
     */
    public void showConnectFloatingView() {
        // Does nothing before init(), because mApplication is still null then.
        if (mApplication != null) {
            if (toastView == null) {
                creatConnectFloatingView();
            }

            if (toastView != null && toastView.getVisibility() != View.VISIBLE) {
                if (!isOpen) {
                    toastView.setVisibility(View.GONE);
                } else {
                    toastView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 显示Toast通知----动画
     */
    public void showConnectFloatingViewAn() {
        // Does nothing before init(), because mApplication is still null then.
        if (mApplication != null) {
            if (toastView == null) {
                creatConnectFloatingView();
            }

            // Skipped while the view is visible or while either slide is running.
            if (toastView.getVisibility() != View.VISIBLE && !isAn) {
                if (!isOpen) {
                    toastView.setVisibility(View.GONE);
                } else {
                    toastView.setVisibility(View.VISIBLE);
                    if (pullDownAnSet != null) {
                        // The animation runs on the inner main view; the window itself stays where
                        // it was added.
                        View anView = toastView.findViewById(R.id.sereo_connect_floating_main);
                        anView.startAnimation(pullDownAnSet);
                        // Stays true until pullDownAnSet's onAnimationEnd, which then starts the
                        // three-second wait.
                        isAn = true;
                    }
                }
            }
        }
    }

    /**
     * 关闭Toast通知
     */
    public void closeConnectFloatingView() {
        if (mApplication != null) {
            // Hides at once with no animation and leaves isAn unchanged.
            if (toastView != null && toastView.getVisibility() != View.GONE) {
                toastView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关闭Toast通知---动画
     */
    public void closeConnectFloatingViewAn() {
        if (mApplication != null) {
            // Ignored while a slide is running. When the animation starts, GONE is set in
            // pullUpAnSet's onAnimationEnd.
            if (toastView != null && toastView.getVisibility() != View.GONE && !isAn) {
                if (pullUpAnSet != null) {
                    View anView = toastView.findViewById(R.id.sereo_connect_floating_main);
                    anView.startAnimation(pullUpAnSet);

                    isAn = true;
                } else {
                    toastView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 延迟1秒关闭浮窗---动画
     */
    public void delayColseConnectFloatingAn() {
        // Before init() there is no handler, and nothing is scheduled.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(ConnectToastFloat.STATE_DELAY_TIME, 1 * 1000);
        }
    }


    private void delayThreeSeconds() {
        if (mHandler != null) {
            // The flag is set before posting, so message 27 stops acting on its own from this
            // point.
            isDelayThreeSeconds = true;
            mHandler.sendEmptyMessageDelayed(ConnectToastFloat.CONNECTING_STATE_DELAY_TIME, 3 * 1000);
        }
    }

    /**
     * 开启--修改变量
     */
    public void optionOpen() {
        isOpen = true;
    }

    /**
     * 关闭--修改变量
     */
    public void optionClose() {
        isOpen = false;
    }

    /**
     * 释放资源
     */
    public void release() {
        // The view is hidden and taken off the window. The next show creates a new window view.
        if (toastView != null) {
            closeConnectFloatingView();
            mWindowManager.removeView(toastView);
            toastView = null;
        }
        // The state is reset, so the next init() starts with no state, slide or wait recorded.
        connectState = 0;
        isAn = false;
        isDelayThreeSeconds = false;

        if (mHandler != null) {
            // The handler is unregistered and its pending messages are dropped, so no delayed
            // close or wait fires against a removed view.
            StereoManager.getInstance(SolteTroApplication.mContext).destory(mHandler);

            mHandler.removeCallbacksAndMessages(null);
            mHandler.removeMessages(27);
            mHandler.removeMessages(28);
            mHandler.removeMessages(16510);
            mHandler.removeMessages(ConnectToastFloat.STATE_DELAY_TIME);
            mHandler.removeMessages(ConnectToastFloat.CONNECTING_STATE_DELAY_TIME);

        }
    }

    /**
     * 销毁对象
     */
    public static void destory() {
        // Clears the singleton, so the next getInstance() builds a new object with isOpen true.
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    /**
     * 根据状态刷新视图
     *
     * @param state 0连接中，1连接成功，2连接失败
     */
    private void flushViewForState(int state) {

        // Draws nothing before the window view exists.
        if (toastView != null && mApplication != null) {

            View backView = toastView.findViewById(R.id.sereo_connect_floating_main);
            TextView titleView = (TextView) toastView.findViewById(R.id.sereo_connect_floating_title);
            ImageView iconView = (ImageView) toastView.findViewById(R.id.sereo_connect_floating_icon);
            ProgressBar pbView = (ProgressBar) toastView.findViewById(R.id.sereo_connect_floating_progress);

            // Values other than 0, 1 and 2 leave the view unchanged.
            switch (state) {
                case 0:
                    titleView.setText("正在连接音箱，请稍后....");
                    iconView.setVisibility(View.GONE);
                    pbView.setVisibility(View.VISIBLE);
                    backView.setBackgroundColor(mApplication.getResources().getColor(R.color.stereo_connect_back_yellow));
                    // The click handler is cleared, so only the failure view reacts to taps.
                    backView.setOnClickListener(null);
                    break;
                case 1:

                    titleView.setText("音箱连接成功");
                    iconView.setVisibility(View.VISIBLE);
                    pbView.setVisibility(View.GONE);
                    iconView.setImageResource(R.drawable.stereo_connect_float_sucess_icon);
                    backView.setBackgroundColor(mApplication.getResources().getColor(R.color.stereo_connect_back_green));
                    backView.setOnClickListener(null);
                    break;
                case 2:
                    iconView.setVisibility(View.VISIBLE);
                    pbView.setVisibility(View.GONE);
                    iconView.setImageResource(R.drawable.stereo_connect_float_fail_icon);
                    titleView.setText("未成功连接音箱，\n请检查手机网络或重新配置");
                    backView.setBackgroundColor(mApplication.getResources().getColor(R.color.stereo_connect_back_red));
                    // The failure view opens the stereo settings screen through ActivityUtils.
                    backView.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            ActivityUtils.startMainActivityIntoStereoSetting(v.getContext());
                        }
                    });

                    break;
            }

        }
    }


}
