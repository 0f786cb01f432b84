/*
 * Bottom bar fragment that shows the name of whatever PlayManager reports as playing when its view
 * is created. addHeightViewForScroll puts a blank view of the same height at the bottom of a
 * RelativeLayout, so content can scroll clear of the bar.
 */
package cn.soltetro.soundboxandroid.lib;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.utils.CommUtils;
import cn.soltetro.utils.PlayManager;

/**
 * 底部播放状态栏
 */
public class PlayStateFragment extends Fragment {
	public static final int BAR_HEIGHT_DP = 50;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.play_state_fragment, container, false);
		// Read only once here; the text does not follow later changes in what is playing.
		GeneralBaseData data = PlayManager.getInstance().getCurPlayData();
		((TextView) view.findViewById(R.id.play_state_name)).setText(data == null ? "没有正在播放的节目" : data.name);
		return view;
	}

	/**
	 * 在布局底部加一个状态栏高度的空白，使页面能滚动到状态栏之上
	 */
	public static void addHeightViewForScroll(Activity activity, RelativeLayout layout) {
		View view = new View(activity);
		// The height is BAR_HEIGHT_DP passed through CommUtils.dip2px, keeping the spacer matched
		// to the bar.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommUtils.dip2px(activity, BAR_HEIGHT_DP));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(view, params);
	}
}
