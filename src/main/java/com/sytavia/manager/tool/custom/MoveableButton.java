/*
 * Makes a view draggable inside its RelativeLayout parent by changing its right and bottom margins
 * in a touch listener, then snaps it on release. A short tap calls the click listener instead; a
 * drag ends with a 200ms animation to the nearest side edge and, while the view set by setToTopBtn
 * is visible, to a vertical stop. Each handled ACTION_UP returns isForbidKeyUp, which decides
 * whether the event is consumed.
 */
package com.sytavia.manager.tool.custom;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.MyLog;

/**
 * @description 可以拖动的按钮
 */
public class MoveableButton {

	
	private ImageView btn_totop;
	/**不响应ACTION_UP事件**/
	private boolean isForbidKeyUp;
	
	private int lastX, lastY;  
    private int startX, startY;
    private long startTime;
    private int width, height;
    private int topPadding;//只可以拖到的最高的位置
    private View.OnClickListener clicklistener;
    
    /**
     * @description 创建一个能移动的按钮
     * @param v
     * @param top 只可以拖到的最高的位置
     * @param isForbidKeyUp 不响应ACTION_UP事件 
     * @param clicklistener 单击事件
     */
	public MoveableButton(View v, int top, boolean isForbidKeyUp, View.OnClickListener clicklistener){
		topPadding = top;
		this.clicklistener = clicklistener;
		this.isForbidKeyUp = isForbidKeyUp;
		v.setOnTouchListener(touchListener);
	}
	
	public void setToTopBtn(ImageView button){
		btn_totop =  button;
	}
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {  
        @SuppressWarnings("deprecation")
		@Override  
        public boolean onTouch(View v, MotionEvent event) {  
        	// Parent size is cached on the first touch; while the parent is not laid out yet
        	// (width 0) the listener returns false and does nothing.
        	if(width == 0){
        		RelativeLayout parent = (RelativeLayout) v.getParent();
        		width = parent.getWidth();
        		height = parent.getHeight();
        	}
        	if(width == 0)
        		return false;
        	
    		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
    		int right = params.rightMargin;
    		int bottom = params.bottomMargin;
    		switch (event.getAction()) {  
                case MotionEvent.ACTION_DOWN:  
                    lastX = (int) event.getRawX();  
                    lastY = (int) event.getRawY();
                 
                    startX = lastX;  
                    startY = lastY;
                    startTime = System.currentTimeMillis();
                    break;  
                // lastX and lastY are reset after each move, so dx and dy are per-event steps, and
                // a finger moving right by dx lowers the right margin by dx. Margins are clamped
                // so the view stays inside the parent, with topPadding pixels kept free at the
                // top.
                case MotionEvent.ACTION_MOVE:{  
                    int dx = (int) event.getRawX() - lastX;  
                    int dy = (int) event.getRawY() - lastY;  
                  
                    right = right - dx;
                    bottom = bottom - dy;
                  
                    right = Math.max(right, 0);
            		right = Math.min(right, width - v.getWidth());
            		bottom = Math.max(bottom, 0);
            		bottom = Math.min(bottom, height - v.getHeight() - topPadding);
                  
            		params.rightMargin = right;
            		params.bottomMargin = bottom;
            		v.setLayoutParams(params);  
            		
            		MyLog.i("position：" + right + ", " + bottom);
                  
                    lastX = (int) event.getRawX();  
                    lastY = (int) event.getRawY();  
                    break;  
                }  
                case MotionEvent.ACTION_UP:{ 
                	int _dx = (int) event.getRawX() - startX;  
					int _dy = (int) event.getRawY() - startY;
					
					//点击
					if ((Math.abs(_dx) <= 2 && Math.abs(_dy) <= 2)){ 
						if((System.currentTimeMillis() - startTime) < 1000 && clicklistener != null){
							clicklistener.onClick(v);
						}
						return isForbidKeyUp;  
					}
					
					int endY = -1;//补齐的位置
					
					// With the other button visible, a bottom margin between 1 and 55dp snaps down
					// to 0, and one from 55dp up to 110dp snaps up to 110dp.
					if(btn_totop != null && btn_totop.getVisibility() == View.VISIBLE){
						if(bottom > 1 && bottom < DisplayUtil.dip2px(v.getContext(), 55)){
							endY = 0;
						}
						else if(bottom > 1 && bottom < DisplayUtil.dip2px(v.getContext(), 110)){
							endY = DisplayUtil.dip2px(v.getContext(), 110);
						}
					}
					
					//拖动，但位置没有改变
					if(right <= 0 && right >= width - v.getWidth() && endY == -1){
						return isForbidKeyUp;
					}
					
					MyLog.i(right + " " + bottom);
					
					int center = right + v.getWidth()/2;
					int endX = 0;
					//应该补齐的位置
					if(center < width/2){
						endX = 0;
					}
					else{
						endX = width - v.getWidth();
					}
					endY = endY == -1 ? bottom : endY;
					// The animation moves the view from its current spot by (right-endX,
					// bottom-endY), where positive values go right and down, matching the margins
					// shrinking.
					TranslateAnimation animation = new TranslateAnimation(0, right - endX, 0, bottom - endY);  
					animation.setInterpolator(new AccelerateDecelerateInterpolator());  
					animation.setDuration(200);
					
					//补齐位置
					final int x = endX;
					final int y = endY;
					animation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							// Clearing the animation before writing the final margins keeps the
							// view at the snapped spot instead of jumping back.
							v.clearAnimation();
							MyLog.i(x + " ");
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
							params.rightMargin = x;
							params.bottomMargin = y;
							v.setLayoutParams(params); 
						}
					});
					v.startAnimation(animation);
                    return isForbidKeyUp;
                }  
              
            }  
            return false;  
        }  
    };  
}
