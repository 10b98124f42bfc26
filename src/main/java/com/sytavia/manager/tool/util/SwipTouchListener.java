/*
 * Detects a horizontal swipe within one touch sequence and reports its direction to a SwipListener
 * once per press.
 */
package com.sytavia.manager.tool.util;

import android.view.MotionEvent;
import android.view.View;

public class SwipTouchListener implements View.OnTouchListener {

	private boolean isSwip = false;
	private float touchX, touchY;
	private int minx = 50;
	private SwipListener listener;
	
	public SwipTouchListener(SwipListener listener){
		this.listener = listener;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
			isSwip = false;
		}
		
		if (!isSwip && event.getAction() == MotionEvent.ACTION_MOVE) {

			float x = event.getX() - touchX;
			float y = Math.abs(event.getY() - touchY);

			
			// A swipe needs more than 50 px of sideways travel and a sideways-to-vertical ratio
			// above 3. For example, dx 120 and dy 30 give a ratio of 4, which fires. When dy is 0
			// the float ratio is infinite, so it passes.
			if (Math.abs(x) > minx && Math.abs(x)/y>3) {

				isSwip = true;
				
				if(listener != null) {
					listener.swip(x>0);
					// The event is consumed only when a listener received the swipe; every other
					// path returns false.
					return true;
				}

			} else
				MyLog.i(Math.abs(x) + "  "
						+ Math.abs(event.getY() - touchY));
		}
		
		return false;
	}

	public interface SwipListener {
		/**
		 * 
		 * @param isToRight
		 *            是否往右滑动
		 */
		public void swip(boolean isToRight);
	}
}
