/*
 * Shows a PopupWindow with one 40dp text row per entry, dropped below an anchor view, and reports
 * a tapped row through CallBack before dismissing. Entries come from a string array, given
 * directly or as a resource id, or from MenuPopItem objects whose name is shown and whose index is
 * reported. Each constructor sets itemCount and calls init only when its source is non-null; init
 * builds the rows through getView and sizes the window.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;

import java.util.List;

/**
 * @description 菜单弹出框
 */
public class MenuPop extends PopupWindow {
	
	public interface CallBack{
		public void callback(int position);
	}
	private final int lineHeight = 40;
	private CallBack listener;
	private Context context;
	private LinearLayout contentView;
	private LinearLayout view;
	private String[] titles;
	private List<MenuPopItem> items;
	private View button;
	private int itemCount = 0;

	public MenuPop(Context context, View b, int tit, CallBack listen){
		super(context);
		this.context = context;
		button = b;
		titles = context.getResources().getStringArray(tit);
		listener = listen;
		
		if (null != titles) {
			itemCount = titles.length;
			init();
		}
	}
	
	public MenuPop(Context context, View b, List<MenuPopItem> lItems, CallBack listen){
		super(context);
		this.context = context;
		button = b;
		listener = listen;
		
		if (null != lItems) {
			items = lItems;
			itemCount = items.size();
			init();
		}
	}
	
	public MenuPop(Context context, View b, String[] tit, CallBack listen){
		super(context);
		this.context = context;
		button = b;
		titles = tit;
		listener = listen;
		
		if (null != titles) {
			itemCount = titles.length;
			init();
		}
	}
	
	private void init(){
		View v = getView();
		
		setContentView(v);
		
		int width = (int) (GlobalConfig.getScreenWidth() * 0.4f);
		setWidth(width); 
		// This converts 80% of the screen height to dp for the row count; setHeight takes pixels,
		// so the value is converted back before it is passed.
		int height = DisplayUtil.px2dip(context, GlobalConfig.getScreenHeight()*0.8f);
		int maxline = (height - 30) / lineHeight;
		// When more rows are needed than fit in 80% of the screen, the window gets that fixed
		// height; otherwise it is MATCH_PARENT.
		if(maxline < itemCount){
			setHeight(DisplayUtil.dip2px(context, height)); 
		}
		else{
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        
        //点击空白区域返回
        v.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch on the root is consumed; lifting the finger below the row container
				// dismisses the window.
				int height = v.findViewById(R.id.menu_pop_lay).getBottom();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y>height){
						dismiss();
					}
				}
				return true;
			}
		});
        
	}
	
	public void showLeft(){
		// showLeft differs from show only by left-aligning the root layout's content; both swallow
		// exceptions and do nothing when no entries were given.
		if ((null != titles) || (null != items)) {
			try {
				view.setGravity(Gravity.LEFT);
				showAsDropDown(button, 0, DisplayUtil.dip2px(context, -10));
			}
			catch (Exception e) {}
		}
	}

	public void show(){
		if ((null != titles) || (null != items)) {
			try {
				showAsDropDown(button, 0, DisplayUtil.dip2px(context, -10));
			}
			catch (Exception e) {}
		}
	}
	
	private View getView(){
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		view = (LinearLayout) layoutInflater.inflate(R.layout.menu_pop, null);
		
		contentView = (LinearLayout) view.findViewById(R.id.menu_pop_lay);
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, lineHeight));
		for(int i=0; i<itemCount; i++){
			TextView child = (TextView) layoutInflater.inflate(R.layout.menu_pop_list, null);
			child.setId(i);
			if (null != titles)
				child.setText(titles[i]);
			else
				child.setText(items.get(i).name);
			
			contentView.addView(child, p);
			
			child.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The view id is the row position; for MenuPopItem lists it is mapped to the
					// item's own index, so items [(Edit,3),(Delete,7)] report 7 when the second
					// row is tapped.
					int index = v.getId();
					if (null != items)
						index = items.get(index).index;
					
					if(listener != null){
						listener.callback(index);
					}
					dismiss();
				}
			});
		}
		
		return view;
	}
	
	
	/**
	 * Pairs a shown label with the value passed to CallBack; the outer class reads its private
	 * fields directly.
	 */
	public static class MenuPopItem {
        private String name;
        private int index;

        public MenuPopItem(String name, int index) {
            this.name = name;
            this.index = index;
        }
    }
}
