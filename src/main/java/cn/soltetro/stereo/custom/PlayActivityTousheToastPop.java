/*
 * Shows a one-time guide bubble above a view of the given activity, skipped when StereoManager's
 * device list holds at most one entry. showPop checks the toushe_isshow/ishow preference flag,
 * builds the PopupWindow on demand and adds a global layout listener that places the bubble above
 * the view once its screen position is known, then writes the flag so the bubble is never shown
 * again. Later layouts move the open bubble, and closePop dismisses it.
 */
package cn.soltetro.stereo.custom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.soltetro.alarm.PreferencesUtils;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.NewLogUtils;
import cn.wifiManager.utils.DevInfo;

import java.util.List;

/**
 * 透射音频说明引导气泡
 *
 */
public class PlayActivityTousheToastPop {
	
	public final static String PRE_FILE_ISSHOW = "toushe_isshow";
	public final static String PRE_KEY_ISSHOW = "ishow";
	private Activity mContext;

	PopupWindow popupWindow = null;  
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

	public PlayActivityTousheToastPop(Activity context) {
		mContext = context;
	}
	
	
	public void creatPopupWindow() {
		if (mContext != null && !mContext.isFinishing()) {
			View contentView = LayoutInflater.from(mContext).inflate(R.layout.play_stereo_toushe_toast, null);
			
			ImageView button = (ImageView) contentView.findViewById(R.id.toushe_toast_close);
			TextView titleView =(TextView) contentView.findViewById(R.id.toushe_toast_title);
			// The span over index 3 to 4 replaces the middle of the three spaces with the icon.
			SpannableString ss = new SpannableString("点击   按钮打开可连接的设备列表");
			Drawable d = mContext.getResources().getDrawable(R.drawable.toushe_toast_pop_icon);
			// An ImageSpan drawable needs bounds, or it is drawn with zero size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());  
			ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);  
			ss.setSpan(span, 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
			titleView.setText(ss);
			
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					closePop();
				}
			});

			// The width is the screen width minus 50 dp and the height is 50 dp. The last argument
			// makes the popup focusable.
			int popWidth = CommUtils.getScreenWidth() - CommUtils.dip2px(mContext, 50);
			popupWindow = new PopupWindow(contentView, popWidth, CommUtils.dip2px(mContext, 50), true);
			popupWindow.setTouchable(true);

			// Setting a background drawable lets older Android versions dismiss the popup on
			// outside touches and the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
	}

	/**
	 * 显示气泡
	 * @param view
	 */
	public void showPop(final View view ) {  
		if (mContext != null && !mContext.isFinishing() && view != null) {
			
			List<DevInfo> devListAll = StereoManager.getInstance(mContext)
					.getWifiManagerDevInfoList();
	        
			// A null list does not stop the bubble; only a list of one entry or none does.
			if (devListAll != null && devListAll.size() <= 1) {
				return;
			}
			
			if (isShowBefor()) {
				// Already shown once: any listener left from an earlier call is dropped.
				view.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
				return;
			}
			
			if (popupWindow == null) {
				creatPopupWindow();
			}

			// No listener is added while the bubble is already showing.
			if (!popupWindow.isShowing()) {
				final int[] location = new int[2];
				view.getLocationOnScreen(location);
				// A listener from an earlier call that has not shown the bubble yet is replaced.
				view.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
				mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					
					@Override
					public void onGlobalLayout() {
						if (popupWindow != null) {
							final int[] location = new int[2];
							view.getLocationOnScreen(location);
							NewLogUtils.d("KSZ", "stereomanager", "location[0]="+location[0]);
							// Updates add 50 dp more than the first placement. Example: view x
							// 1000, popup width 930 and 50 dp = 150 px give a first x of 70, then
							// 220 on later layouts.
							if (popupWindow.isShowing()) {
								popupWindow.update(location[0] - popupWindow.getWidth() + CommUtils.dip2px(mContext, 50),
										location[1] - popupWindow.getHeight(),-1,-1);
							} else {
								if (!isShowBefor()) {
									popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]
											- popupWindow.getWidth(), location[1]
													- popupWindow.getHeight());
									// The flag is written right after the first show, so later
									// calls return early and this listener never shows the bubble
									// again.
									PreferencesUtils.writeBoolean(
											mContext, 
											PRE_FILE_ISSHOW, 
											PRE_KEY_ISSHOW, 
											true);
								}
							}
						}

					}
				};
				view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
				
			}
		}
	}

	/**
	 * 关闭气泡
	 */
	public void closePop() {
		// Dismisses only while the activity is not finishing.
		if (mContext != null && !mContext.isFinishing()) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	}
	

	/**
	 * 是否显示过
	 * @return
	 */
	public boolean isShowBefor() {
		// Returns false until the flag has been written once.
		return PreferencesUtils.getBoolean(mContext, 
				PRE_FILE_ISSHOW, 
				PRE_KEY_ISSHOW, 
				false);
	}

}
