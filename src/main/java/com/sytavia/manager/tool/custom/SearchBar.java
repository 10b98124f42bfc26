/*
 * Controls a search row made of a search button and an EditText, found by id in a given parent
 * view or, failing that, in the activity. initSearch wires three behaviours. Tapping the button
 * slides the field left, widens it and opens the keyboard. The keyboard's search action hides the
 * keyboard and calls searchClickListener. Every text change calls textChangedListener. Both
 * listeners receive the EditText as their view and are read at event time, so they can be set at
 * any point. The other methods read or replace the text, show or hide the whole row, and close the
 * keyboard on touches elsewhere.
 */
package com.sytavia.manager.tool.custom;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.DisplayUtil;

public class SearchBar {

	/**
	 * 当前所在的Activity
	 */
	private Activity activity;
	
	/**
	 * 搜索按钮
	 */
	private View btn;
	
	/**
	 * 搜索框
	 */
	private EditText editText_search;
	
	/**
	 * 输入法管理器
	 */
	private InputMethodManager inputMethodManager;
	
	/**
	 * 搜索事件
	 */
	private View.OnClickListener searchClickListener;
	
	/**
	 * 文本改变事件
	 */
	private View.OnClickListener textChangedListener;
	
	/**
	 * 搜索父部件
	 */
	private View parent;
	
	/**
	 * A free label kept for callers; the bar itself never reads it.
	 */
	private String tag;
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSearchValue(){
		return editText_search.getText().toString().trim();
	}
	
	public EditText getSearchView(){
		return editText_search;
	}
	
	public void setSearchValue(String txt){
		// null becomes empty text, and setting the text fires textChangedListener. If the button
		// is still showing, the field is widened and the button hidden at once, with no slide
		// animation.
		if(txt == null){
			txt = "";
		}
		editText_search.setText(txt);
		if(btn.getVisibility() == View.VISIBLE){
			editText_search.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			btn.setVisibility(View.GONE);
		}
	}
	
	public void setHint(int resid){
		editText_search.setHint(resid);
	}
	
	public void empty(){
		// Like any other text change, this fires textChangedListener.
		editText_search.setText( "");
	}
	
	public void setSearchClickListener(View.OnClickListener searchClickListener) {
		this.searchClickListener = searchClickListener;
	}
	
	public void setTextChangedListener(View.OnClickListener textChangedListener) {
		this.textChangedListener = textChangedListener;
	}

	public SearchBar(Activity activity){
		this.activity = activity;
		initSearch();
	}
	
	public SearchBar(Activity activity,View parent){
		this.activity = activity;
		this.parent = parent;
		initSearch();
	}
	
	//设置点击其它区域是否关闭键盘
	public void setOnTouchListener(View v){
		// Registers only for a non-null view. The shared touchlistener closes the keyboard and
		// returns false, so v still handles the touch.
		if(v != null){
			v.setOnTouchListener(touchlistener);
		}
	}
	
	public void hideKeyboard(){
		// The keyboard is left alone when the window's soft input mode is exactly
		// SOFT_INPUT_STATE_HIDDEN. Otherwise it is hidden only if some view has focus, because
		// that view's window token is needed.
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null)
            	inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
	
	/**
	 * 触摸事件
	 */
	private View.OnTouchListener touchlistener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideKeyboard();
			// Returning false leaves the touch unconsumed, so normal handling continues.
			return false;
		}
	};
	
	/**
	 * 交换 当前显示的和需要显示的部件的Tag值
	 */
	public String changeTagAndValue(){
		// Swaps the visible text with the value kept in the field's tag. Text "abc" with tag "x"
		// becomes text "x" with tag "abc", and "x" is returned. A null tag counts as empty.
		// Without a field, "" is returned and nothing changes. The new text fires
		// textChangedListener.
		String oldTag = "";
		if(editText_search != null){
			if(editText_search.getTag() == null){
				oldTag = "";
			}else{
				oldTag = editText_search.getTag().toString();
			}
			editText_search.setTag(getSearchValue());
			editText_search.setText(oldTag);
			// Puts the cursor at the trimmed length of the new text.
			editText_search.setSelection(editText_search.getText().toString().trim().length());
		}
		return oldTag;
	}
		
	/**
	 * 显示搜索框
	 */
	public void show(){
		View search_lay = null;
		// Uses the same lookup rule as initSearch: the parent if one was given, else the activity.
		// A missing search_lay is ignored.
		if(parent == null){
			search_lay = activity.findViewById(R.id.search_lay);
		}else{
			search_lay = parent.findViewById(R.id.search_lay);
		}
		if (search_lay != null) {
			search_lay.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏搜索框
	 */
	public void hide(){
		View search_lay = null;
		if(parent == null){
			search_lay = activity.findViewById(R.id.search_lay);
		}else{
			search_lay = parent.findViewById(R.id.search_lay);
		}
		if (search_lay != null) {
			search_lay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs from the constructors after activity and parent are set, since it looks views up
	 * through them. search_btn and search_edittext must exist in that container.
	 */
	private void initSearch() {
		btn = activity.findViewById(R.id.search_btn);
		if(parent == null){
			btn = activity.findViewById(R.id.search_btn);
			editText_search = (EditText)activity.findViewById(R.id.search_edittext);
		}else{
			btn = parent.findViewById(R.id.search_btn);
			editText_search = (EditText)parent.findViewById(R.id.search_edittext);
		}
		
		
		/**
		 * 搜索按钮监听
		 */
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A field whose left edge is at or below DisplayUtil.dip2px(activity, 10) counts
				// as already slid over, so it only gets focus and the keyboard.
				if (editText_search.getLeft() <= DisplayUtil.dip2px(activity, 10)) {//搜索框已经位移
					editText_search.requestFocus();
					inputMethodManager.showSoftInput(editText_search, 0);
					btn.setVisibility(View.GONE);
				} else {
					// Slides the field from its place to x 0 over 400 ms. The animation moves only
					// the drawing, so onAnimationEnd clears it and sets MATCH_PARENT params so the
					// real layout matches.
					TranslateAnimation animation = new TranslateAnimation(0, -editText_search.getLeft(), 0, 0);
					animation.setDuration(400);
					animation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {}
						
						@Override
						public void onAnimationRepeat(Animation animation) {}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							btn.setVisibility(View.GONE);
							editText_search.clearAnimation();
							editText_search.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							editText_search.requestFocus();
							inputMethodManager.showSoftInput(editText_search, 0);
						}
					});
					editText_search.startAnimation(animation);
				}
			}
		});

		// Assigned after the click listener is attached but before any click or editor action,
		// both of which use it, can run.
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		/**
		 * 搜索框的回车监听
		 */
		editText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean flag = false;
				// Only the search action is consumed by returning true; other actions return false
				// and get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					inputMethodManager.hideSoftInputFromWindow(editText_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					
					// 查询逻辑
					if(searchClickListener != null){
						searchClickListener.onClick(editText_search);
					}
					
					flag = true;
				}
				return flag;
			}
		});

		/**
		 * 监听输入框中文本的变化
		 */
		editText_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Fires on every edit, including the code's own setText calls in setSearchValue,
				// empty and changeTagAndValue.
				if(textChangedListener != null){
					textChangedListener.onClick(editText_search);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
}
