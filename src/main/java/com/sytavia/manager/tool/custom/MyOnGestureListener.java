/*
 * Drives a horizontally sliding panel by changing the RelativeLayout left margin of layout_move,
 * kept between 0 and move_width. The owner feeds touches through onLayoyutTouch, which passes them
 * to the GestureDetector and, on finger up, snaps a half-dragged panel fully one way. The owner
 * routes the back key through activityOnKeyUp, so an open panel closes first. Animated moves run
 * as AsynMove tasks: a positive speed moves toward move_width and a negative speed moves toward 0.
 */
package com.sytavia.manager.tool.custom;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytavia.manager.tool.util.AsynMove;
import com.sytavia.manager.tool.util.MyLog;

/**
 * 手势监听器，用于响应手势事件
 */
public class MyOnGestureListener implements GestureDetector.OnGestureListener{

	private GestureDetector mGestureDetector;
	private LinearLayout layout_move;
	private int move_width;

	/**
	 * Set true by horizontal scrolls that stay strictly inside the range; onLayoyutTouch reads it
	 * to decide whether to snap.
	 */
	public boolean isScrolling = false;

	/**
	 * Created lazily on the first snap. onFling and activityOnKeyUp clear it, so a pending snap
	 * does not compete with a fling.
	 */
	private Handler handler;
	private float mScrollX;

	private int speed = 50;// 移动速度
	/**
	 * Minimum horizontal fling velocity, as reported by GestureDetector; slower flings are
	 * ignored.
	 */
	private final int FLING_MIN_VEL = 300;

	public MyOnGestureListener(LinearLayout layout_move, int move_width) {
		this.layout_move = layout_move;
		this.move_width = move_width;

		// The detector calls back into this instance. onDown returns true so the detector keeps
		// receiving the rest of the gesture.
		mGestureDetector = new GestureDetector(this);
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * 按下停止滑动
	 */
	@Override
	public boolean onDown(MotionEvent e) {

		mScrollX = 0;
		isScrolling = false;

		return true;
	}

	/**
	 * 快速滑动打开,或关闭列表
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		MyLog.i(velocityX + "  " + velocityY);

		// Only mostly horizontal flings count: velocityX 500 with velocityY 200 triggers a move,
		// while velocityX 500 with velocityY 600 does not.
		if (Math.abs(velocityX) > FLING_MIN_VEL
				&& Math.abs(velocityX) > Math.abs(velocityY)) {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			if (velocityX > 0) {// 打开
				new AsynMove(layout_move, move_width).execute(speed);
			} else {// 关闭
				new AsynMove(layout_move, move_width).execute(-speed);
			}
		}

		return false;
	}

	/**
	 * 横向滑动时移动布局,限制在0到move_width之间
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (Math.abs(distanceX) > Math.abs(distanceY)) {
			isScrolling = true;

			mScrollX += distanceX;

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_move
					.getLayoutParams();
			// distanceX is the previous position minus the current one, so dragging right grows
			// the margin. For example, margin 40 with distanceX -10 gives 50.
			layoutParams.leftMargin -= distanceX;
			// Reaching either end clears isScrolling, so a drag that ends fully open or closed
			// does not also schedule a snap.
			if (layoutParams.leftMargin <= 0) {
				isScrolling = false;
				layoutParams.leftMargin = 0;
			} else if (layoutParams.leftMargin >= move_width) {
				isScrolling = false;
				layoutParams.leftMargin = move_width;
			}
			layout_move.setLayoutParams(layoutParams);
		}
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	/*
	 * 不处理
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/*
	 * 将ScrollView点击事件消掉
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	/**
	 * 在布局中移动
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	public boolean onLayoyutTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction()) {
			if (isScrolling) {// 当滑动时，判断是否需要打开和关闭
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_move
						.getLayoutParams();

				if (handler == null) {
					handler = new Handler();
				}
				// The direction is chosen by half the width: with move_width 200, a margin of 99
				// closes and a margin of 100 opens.
				final boolean isLeft = layoutParams.leftMargin >= move_width / 2 ? false
						: true;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 判断是打开还是关闭
						if (isLeft) {// 关闭
							new AsynMove(layout_move, move_width)
									.execute(-speed);
						} else {// 打开
							new AsynMove(layout_move, move_width)
									.execute(speed);
						}
					}
				}, 100);
			}
		}

		// Runs after the snap is posted, so a fling detected on this same ACTION_UP can still
		// cancel it in onFling.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * 如果列表打开，则关闭列表,并不将消息继续传递给调用者
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean activityOnKeyUp(int keyCode, KeyEvent event) {
		boolean isKeyback = false;
		// Repeats are ignored. The first back press closes a panel that is not at 0 and consumes
		// the key.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			if (closeList()) {
				return true;
			}
			isKeyback = true;
		}

		if (isKeyback) {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			// With the panel already closed, pending snaps are dropped and returning false lets
			// the activity handle back normally.
			handler = null;
		}
		return false;
	}
	
	/**
	 * 打开列表
	 */
	public boolean openList(){
		boolean flag = false;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_move
				.getLayoutParams();
		// Opening starts only from the fully closed position; any partial position returns false
		// without moving.
		if (layoutParams.leftMargin == 0){
			flag = true;
			new AsynMove(layout_move, move_width).execute(speed);
		}
		return flag;
	}
	/**
	 * 关闭列表
	 * @return
	 */
	public boolean closeList(){
		boolean flag = false;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_move
				.getLayoutParams();
		if (layoutParams.leftMargin != 0) {
			flag = true;
			new AsynMove(layout_move, move_width).execute(-speed);
		}	
		return flag;
	}
}
