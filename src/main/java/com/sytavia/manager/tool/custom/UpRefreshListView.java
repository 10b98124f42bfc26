package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks for older rows through OnRefreshListener when scrolling stops on the first
 * row.
 */
public class UpRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private OnRefreshListener mOnRefreshListener;
	private boolean isFirstItem = false;

	public UpRefreshListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public UpRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public UpRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		isFirstItem = firstVisibleItem == 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isFirstItem && scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}
}
