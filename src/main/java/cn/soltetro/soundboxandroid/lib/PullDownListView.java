/*
 * Pull-to-refresh container that creates its own ListView and exposes it as mListView. The swipe
 * gesture only reaches the listener's onRefresh; onRefreshComplete must be called when loading
 * ends or the spinner stays visible.
 */
package cn.soltetro.soundboxandroid.lib;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新列表
 */
public class PullDownListView extends SwipeRefreshLayout {
	public ListView mListView;

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ListView(context);
		addView(mListView);
	}

	public void setRefreshListioner(final OnRefreshListioner listioner) {
		// Only onRefresh is forwarded; nothing in this class calls onLoadMore.
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listioner.onRefresh();
			}
		});
	}

	public void onRefreshComplete() {
		setRefreshing(false);
	}

	public interface OnRefreshListioner {
		void onRefresh();

		void onLoadMore();
	}
}
