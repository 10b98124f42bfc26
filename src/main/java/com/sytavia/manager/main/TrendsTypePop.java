/*
 * Drop-down popup that lists feed type filters under the title ArrowButton. The constructor builds
 * the content through getView. getView flips the arrow and wires each radio child to scroll the
 * page to the top, pass the child's tag to the page's filterchange, and copy its text, id and tag
 * onto the arrow. The recommendation and news rows open their own activities instead. Because the
 * arrow keeps the chosen button's id, the next popup preselects that type, and dismissing the
 * popup reverses the arrow.
 */
package com.sytavia.manager.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.more.bbs.ImportantNewsActivity;
import com.sytavia.manager.more.bbs.RecommendationActivity;
import com.sytavia.manager.tool.custom.ArrowButton;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;

public class TrendsTypePop extends PopupWindow {
	private BaseActivity activity;
	private ArrowButton arrow;
	private RadioGroup rg;
	
	public TrendsTypePop(BaseActivity activity, ArrowButton arrow) {
		super(activity);
		this.activity = activity;
		this.arrow = arrow;
		View v = getView();
		// rg is only set inside getView, so getView must run first; the title keeps its layout id
		// until the first pick, which maps to the "all" button.
		if(rg != null && arrow != null) {
			if(arrow.getId() == R.id.toolbar_title)
				rg.check(R.id.trends_type_all);
			else
				rg.check(arrow.getId());
		}
		this.setContentView(v);
		// The width is 40% of the screen; show centres it under the arrow, e.g. screen 1080 and
		// arrow 300 give x = 150 - 216 = -66.
		this.setWidth((int) (GlobalConfig.getScreenWidth() * 0.4f));
		this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		
		if(arrow != null) {
			this.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					TrendsTypePop.this.arrow.reverse();
				}
			});
		}
		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release below the bottom of the news row dismisses the popup; every touch is
				// consumed.
				int height = v.findViewById(R.id.trends_type_news).getBottom();
				int y = (int)event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP && y > height)
					dismiss();
				return true;
			}
		});
	}
	
	public void show() {
		try{
			int x = arrow.getWidth()/2 - (int)(GlobalConfig.getScreenWidth()*0.2f);
			showAsDropDown(arrow, x, DisplayUtil.dip2px(activity, -10));
		} catch(Exception ex){}
	}
	
	private View getView() {
		if(arrow != null)
			arrow.flip();
		View view = LayoutInflater.from(activity).inflate(R.layout.trends_type_pop, null);
		rg = (RadioGroup)view.findViewById(R.id.trends_type_rg);
		// Each direct child of the group gets the same filter handler.
		for (int i = 0; i < rg.getChildCount(); i++) {
			rg.getChildAt(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(activity.myWebView != null) {
						activity.myWebView.scrollToTop();
					}
					if(v.getTag() != null)
						activity.runJs("filterchange", v.getTag().toString());
					if(arrow != null) {
						arrow.setTitle(((RadioButton)v).getText().toString());
						// Moving the chosen button's id onto the arrow is what lets the
						// constructor preselect it next time.
						arrow.setId(v.getId());
						arrow.setTag(v.getTag());
					}
					dismiss();
				}
			});
		}
		
		view.findViewById(R.id.trends_type_recommendation).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, RecommendationActivity.class);
				activity.startActivity(intent);
				AnimationUtil.setRightToLeft();
				dismiss();
			}
		});
		
		view.findViewById(R.id.trends_type_news).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ImportantNewsActivity.class);
				activity.startActivity(intent);
				AnimationUtil.setRightToLeft();
				dismiss();
			}
		});
		
		return view;
	}
	
}
