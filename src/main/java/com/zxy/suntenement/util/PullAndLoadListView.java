/*
 * Adds load-more to the pull-to-refresh list: when a user scroll reaches the end, the footer
 * spinner is shown and the listener is called. The loading flag blocks further calls until the
 * owner calls onLoadMoreComplete, which clears the flag and hides the spinner.
 */
package com.zxy.suntenement.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.zxy.suntenement.R;

public class PullAndLoadListView extends PullToRefreshListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private View footerProgress;
	/**
	 * Starts idle, so scroll callbacks that come from layout alone, before any touch, never load.
	 */
	private int scrollState = SCROLL_STATE_IDLE;
	private boolean loading;

	public PullAndLoadListView(Context context) {
		super(context);
		init(context);
	}

	public PullAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
		footerProgress = footer.findViewById(R.id.load_more_progressBar);
		addFooterView(footer, null, false);
		// The list listens to its own scrolls, and load-more depends on these callbacks, so this
		// listener has to stay in place.
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a user's scroll of a list longer than the screen loads more, so a short last page does not
		// load again by itself.
		if (onLoadMoreListener != null && !loading && scrollState != SCROLL_STATE_IDLE
				&& visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Worked case: 20 rows, first visible 17 and 3 visible gives 20 >= 20, so it loads
			// once and then waits for completion.
			loading = true;
			footerProgress.setVisibility(View.VISIBLE);
			onLoadMoreListener.onLoadMore();
		}
	}

	public void onLoadMoreComplete() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
	}
}
