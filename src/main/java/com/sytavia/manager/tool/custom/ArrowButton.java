/*
 * A LinearLayout that centres one inflated TextView holding a title and an arrow drawn on its
 * right. The title comes from the first attribute of the ArrowButton styleable or from setTitle.
 * flip and reverse swap the arrow between up and down images. They choose gray or white according
 * to the flag that setGray sets. setClickable(false) removes the arrow, and onMeasure clamps the
 * width between 150 dp and two thirds of the screen width.
 */
package com.sytavia.manager.tool.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

/**
 * 带箭头按钮
 */
public class ArrowButton extends LinearLayout{
	private String title;
	/**
	 * Set only by setGray and never cleared; flip and reverse read it to choose gray images.
	 */
	private boolean isGray=false;
	public TextView view_name;
	
	private Context context;
	@SuppressLint("NewApi")
	public ArrowButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init(attrs);
	}
	public ArrowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init(attrs);
	}
	public ArrowButton(Context context) {
		super(context);
		this.context=context;
		init(null);
	}
	private void init(AttributeSet attrs){
		if(attrs!=null){
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowButton);
			// Index 0 is the first attribute declared in the ArrowButton styleable.
			CharSequence cs=typedArray.getText(0);
			if(cs!=null)title=cs.toString();
			typedArray.recycle();
		}
		setGravity(Gravity.CENTER);
		// Inflated without a parent and attached by the addView call below.
		view_name=(TextView)LayoutInflater.from(context).inflate(R.layout.arrow_btn, null);
		if(!Util.isEmptyOrNullString(title))
			view_name.setText(title);
		addView(view_name);
	}
	/**
	 * 设置标题 <br/>
	 * @param resid 标题
	 */
	public void setTitle(int resid) {
		if(view_name!=null)
			view_name.setText(resid);
	}
	public void setTitle(String text) {
		if(view_name!=null)
			view_name.setText(text);
	}
	/**
	 * 获取标题
	 */
	public String getTitle() {
		// The displayed text is preferred, so changes made through setTitle or view_name are
		// returned.
		if(view_name!=null)
			title=view_name.getText().toString();
		else if(title==null)
			title="";
		return title;
	}
	@Override
	public void setClickable(boolean clickable){
		super.setClickable(clickable);
		// Only clears the arrow; passing true later does not restore it.
		if(!clickable)
			view_name.setCompoundDrawables(null, null, null, null);
	}
	/**
	 * 将箭头设置成灰色
	 */
	public void setGray(){
		if(view_name!=null){
			isGray=true;
			Drawable drawable =getResources().getDrawable(R.drawable.arrow_down_gray);
			// setCompoundDrawables draws a drawable only within bounds already set, so the minimum
			// size is applied first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());   
			view_name.setCompoundDrawables(null, null, drawable, null);
			view_name.setTextColor(getResources().getColor(R.color.item_black));
		}
	}
	/**
	 * 箭头上翻
	 */
	public void flip() {
		if(view_name!=null){
			Drawable drawable;
			if(isGray)
				drawable =getResources().getDrawable(R.drawable.arrow_up_gray);
			else
				drawable =getResources().getDrawable(R.drawable.arrow_up_white);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			view_name.setCompoundDrawables(null, null, drawable, null);
		}
	}

	/**
	 * 箭头下翻
	 */
	public void reverse() {
		if(view_name!=null){
			Drawable drawable;
			if(isGray)
				drawable =getResources().getDrawable(R.drawable.arrow_down_gray);
			else
				drawable =getResources().getDrawable(R.drawable.arrow_down_white);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			view_name.setCompoundDrawables(null, null, drawable, null);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mWidth = getMeasuredWidth();
		// For example, a 100 px measurement is raised to 150 dp. On a 1080 px wide screen it is
		// then capped at 720 px. The cap is applied last, so it wins when 150 dp is wider than two
		// thirds of the screen.
		mWidth=Math.max(DisplayUtil.dip2px(getContext(), 150), mWidth);
		mWidth=Math.min(GlobalConfig.getScreenWidth()*2/3, mWidth);
		// Only remeasures when the width changed, keeping the measured height.
		if(mWidth!=getMeasuredWidth())
			setMeasuredDimension(mWidth,getMeasuredHeight());
	}
}
