/*
 * Empty-state page built entirely in code: each onCreateView returns a new centered TextView
 * saying no speaker is bound, with no layout file involved.
 */
package cn.soltetro.stereo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 还没有绑定音箱时的空页面
 */
public class NoCloudMessageFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setGravity(Gravity.CENTER);
		view.setText("还没有绑定的音箱");
		return view;
	}
}
