/*
 * Turns a downward drag at the top of the list into a refresh. The header's top padding grows by
 * half the finger travel, and a release past the threshold shows the progress, sets the refreshing
 * text and calls the listener. A new pull can't start until onRefreshComplete clears the
 * refreshing state. Touches are only watched here and are always passed on to the list.
 */
package com.zxy.suntenement.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zxy.suntenement.R;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private View header, headerProgress;
	private TextView headerText;
	private int headerPaddingTop, threshold;
	/**
	 * -1 means no pull is in progress; a real value is kept only when a touch starts with the
	 * first row visible while not refreshing.
	 */
	private float downY = -1;
	private boolean refreshing;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headerProgress = header.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerPaddingTop = header.getPaddingTop();
		// 40 dp in pixels, for example 80 px at density 2, which takes 160 px of finger travel
		// because the pull is halved.
		threshold = ZiTi.dip2px(context, 40);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = !refreshing && getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0) setPull(Math.max(0, (int) (ev.getY() - downY) / 2));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (downY >= 0) {
				// Only ACTION_UP counts; a cancelled gesture just springs the header back without
				// refreshing.
				boolean pulled = ev.getAction() == MotionEvent.ACTION_UP && (ev.getY() - downY) / 2 >= threshold;
				downY = -1;
				setPull(0);
				if (pulled) {
					refreshing = true;
					headerProgress.setVisibility(View.VISIBLE);
					headerText.setText("正在刷新...");
					if (onRefreshListener != null) onRefreshListener.onRefresh();
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void setPull(int pull) {
		header.setPadding(header.getPaddingLeft(), headerPaddingTop + pull, header.getPaddingRight(),
				header.getPaddingBottom());
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerProgress.setVisibility(View.GONE);
		headerText.setText("下拉刷新");
	}
}
