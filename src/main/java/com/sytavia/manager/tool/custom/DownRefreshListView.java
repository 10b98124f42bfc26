/*
 * A ListView that asks a listener for more data when the user stops scrolling at the bottom. init
 * adds a hidden loading footer and makes the list its own scroll listener. onScroll records
 * whether the last row is on screen, and onScrollStateChanged calls onRefresh when scrolling goes
 * idle there. This happens only while setLoadView(true) has made the footer visible, so callers
 * switch loading on and off with setLoadView.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sytavia.manager.R;

public class DownRefreshListView extends ListView implements AbsListView.OnScrollListener{
	private OnRefreshListener mOnRefreshListener;
	private View footView;
	private boolean isLastItem = false;
	private boolean isShowLoadView = false;

	public DownRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public DownRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DownRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setLoadView(boolean is) {
		if(is == true){
			footView.setVisibility(View.VISIBLE);
			isShowLoadView = true;
		}
		else{
			footView.setVisibility(View.GONE);
			isShowLoadView = false;
		}
	}

	private void init(Context context) {
		footView = LayoutInflater.from(context).inflate(
				R.layout.load_bottomview, null);
		addFooterView(footView);
		setFooterDividersEnabled(false);
		footView.setVisibility(View.GONE);
		// A later setOnScrollListener call from outside would replace this listener and stop the
		// bottom detection.
		super.setOnScrollListener(this);
		
	} 
	
	public void setOnRefreshListener(OnRefreshListener onRefreshListener){
		mOnRefreshListener = onRefreshListener;
	}
	
	public interface OnRefreshListener {
        public void onRefresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Example: first visible 10, with 5 visible out of 15 in total, gives 10 + 5 == 15, which
		// is true.
		isLastItem = firstVisibleItem + visibleItemCount == totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All three conditions must hold, so a fling that stops short of the end, or a hidden
		// footer, never triggers loading.
		if (isShowLoadView
			&& isLastItem
			&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			
			onRefresh();
		}
	}
	
	public void onRefresh() {
        if (mOnRefreshListener != null) {
        	mOnRefreshListener.onRefresh();
        }
	}
}
