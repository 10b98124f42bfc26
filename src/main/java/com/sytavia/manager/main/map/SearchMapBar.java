/*
 * Wraps an activity's search field and search button: it slides the field into place, handles the
 * soft keyboard and passes search and text-change events to click listeners set by the caller. The
 * constructor looks the views up in the activity, so the activity's layout must already contain
 * them. Both listeners get the search field itself as the clicked view, and getSearchValue returns
 * its trimmed text. changeTagAndValue swaps the field's text with a value kept in its tag, so two
 * searches can share one field.
 */
package com.sytavia.manager.main.map;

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
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.DisplayUtil;

public class SearchMapBar {
	private BaseActivity activity;
	private String tag;/** 当前切换的tag,可用于活动中做判断 */
	private AutoCompleteTextView editText_search;/** 搜索框 */
	private InputMethodManager inputMethodManager;/** 软键盘管理类 */
	private View btn;/** 中间的搜索按钮 */
	
	/**
	 * Called with the search field when the keyboard's search action fires; may stay null.
	 */
	private View.OnClickListener searchClickListener;
	/**
	 * Called with the search field on every text change, including those made by empty and
	 * changeTagAndValue.
	 */
	private View.OnClickListener textChangedListener;

	public SearchMapBar(BaseActivity a){
		activity = a;
		initSearch();
	}
	
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getSearchValue(){
		return editText_search.getText().toString().trim();
	}
	
	public AutoCompleteTextView getSearchView(){
		return editText_search;
	}
	
	public void setHint(int resid){
		editText_search.setHint(resid);
	}
	
	public void empty(){
		editText_search.setText("");
	}
	
	public void setSearchClickListener(View.OnClickListener searchClickListener) {
		this.searchClickListener = searchClickListener;
	}
	
	public void setTextChangedListener(View.OnClickListener textChangedListener) {
		this.textChangedListener = textChangedListener;
	}
	
	private View.OnTouchListener touchlistener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideKeyboard();
			// Returning false lets the touched view go on handling the event after the keyboard is
			// hidden.
			return false;
		}
	};
	
	public void setOnTouchListener(View v){
		if (v != null)
			v.setOnTouchListener(touchlistener);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyboard() {
		// Does nothing when the window's soft input mode is the hidden state or when no view has
		// focus, since the window token comes from the focused view.
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (activity.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public String changeTagAndValue(){
		String tmpTag = "";
		if(editText_search != null){
			// Example: text "abc" with tag "x" leaves tag "abc" and text "x" and returns "x"; a
			// null tag counts as empty.
			if (editText_search.getTag() == null) {
				tmpTag = "";
			} else {
				tmpTag = editText_search.getTag().toString();
			}
			editText_search.setTag(getSearchValue());
			editText_search.setText(tmpTag);
			// Places the cursor at the end of the trimmed text.
			editText_search.setSelection(editText_search.getText().toString().trim().length());
		}
		return tmpTag;
	}
	
	public void show(){
		// search_lay is looked up on each call; a layout without it makes show and hide do
		// nothing.
		View search_lay = activity.findViewById(R.id.search_lay);
		if(search_lay != null) search_lay.setVisibility(View.VISIBLE);
	}
	
	public void hide(){
		View search_lay = activity.findViewById(R.id.search_lay);
		if(search_lay != null) search_lay.setVisibility(View.GONE);
	}
	
	/**
	 * 搜索组件初始化
	 */
	private void initSearch() {
		btn = activity.findViewById(R.id.search_btn);
		editText_search = (AutoCompleteTextView)activity.findViewById(R.id.search_edittext);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the field already sits within 10 dp of its parent's left edge it is only
				// focused; otherwise it first slides left by its own left offset over 400 ms.
				if (editText_search.getLeft() <= DisplayUtil.dip2px(activity, 10)) {
					editText_search.requestFocus();
					inputMethodManager.showSoftInput(editText_search, 0);
					btn.setVisibility(View.GONE);
				} else {
					TranslateAnimation animation = new TranslateAnimation(0, -editText_search.getLeft(), 0, 0);
					animation.setDuration(400);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							btn.setVisibility(View.GONE);
							editText_search.clearAnimation();
							// With the button gone and full-size layout params, the field stays at
							// the left edge once its translation is cleared.
							editText_search.setLayoutParams(new LinearLayout.LayoutParams
									(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
							editText_search.requestFocus();
							inputMethodManager.showSoftInput(editText_search, 0);
						}
					});
					editText_search.startAnimation(animation);
				}
			}
		});
		// Assigned inside initSearch, before any click or editor action can fire, so the listeners
		// above and below can use it.
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed; other actions return false and
				// get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					if(searchClickListener != null){
						searchClickListener.onClick(editText_search);
					}
					return true;
				}
				return false;
			}
		});
		editText_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(textChangedListener != null)
					textChangedListener.onClick(editText_search);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
}
