/*
 * Slides a layout sideways in timed steps: the background thread only paces the steps and
 * publishes each one, while the UI-thread callback moves the left margin and stops the task at
 * either bound.
 */
package com.sytavia.manager.tool.util;

import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 滑动的内容，可以滑左滑右<br>
 * 控件的滑动效果<br>
 * 主要是线程进程异步通知控件改变
 */
public class AsynMove extends AsyncTask<Integer, Integer, Void> {
	private LinearLayout layout_move;
	private int move_width;
	private int left = 0;

	public AsynMove(LinearLayout layout_move, int move_width) {

		this.layout_move = layout_move;
		this.move_width = move_width;
	}

	public AsynMove setLeft(int left) {
		this.left = left;
		return this;
	}

	@Override
	protected Void doInBackground(Integer... params) {

		int times;

		// The sign of the step is the direction, and its size is both the pixels per step and the
		// pause in milliseconds; the count rounds up, so width 300 with step -40 gives 8 steps.
		if (move_width % Math.abs(params[0]) == 0)
			times = move_width / Math.abs(params[0]);
		else
			times = move_width / Math.abs(params[0]) + 1;
		for (int i = 0; i < times; i++) {
			this.publishProgress(params[0]);
			try {
				Thread.sleep(Math.abs(params[0]));
			} catch (InterruptedException e) {

			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		// The cast needs the layout to sit in a RelativeLayout; the margin stays clamped between
		// left and move_width.
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) layout_move
				.getLayoutParams();

		if (values[0] > 0)
			lParams.leftMargin = Math.min(lParams.leftMargin + values[0],
					move_width);
		else
			lParams.leftMargin = Math.max(lParams.leftMargin + values[0], left);

		if (lParams.leftMargin <= left || lParams.leftMargin >= move_width)
			cancel(true);

		layout_move.setLayoutParams(lParams);
	}
}
