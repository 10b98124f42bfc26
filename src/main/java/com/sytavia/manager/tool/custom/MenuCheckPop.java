/*
 * Shows a PopupWindow holding a RadioGroup with one 40dp radio per title, dropped below an anchor
 * view; picking a radio reports its index through CallBack and dismisses the window. One
 * constructor takes a plain ImageView and uses its tag to pre-check a title; the other takes an
 * ArrowButton, calls flip when the menu is built and reverse on dismiss, and can copy the picked
 * title onto it. Each constructor builds the views with getView before init, because init sets
 * them as content and sizes the window from the title count.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

public class MenuCheckPop extends PopupWindow {
	
	public interface CallBack{
		public void callback(int position);
	}
	private int width;
	private final int lineHeight = 40;
	private CallBack listener;
	private Context context;
	private LinearLayout view;
	private String[] titles;
	private View button;
	private boolean isUpdateTitle = false;//选择后是否改变标题
	private ArrowButton arrow;
	private RadioGroup rg;

	public MenuCheckPop(Context context, ImageView b, String[] tit, CallBack listen){
		super(context);
		this.context = context;
		button = b;
		titles = tit;
		listener = listen;
		
		if (null != titles) {
			getView();
			boolean isfind = false;
			if(rg != null && button != null && button.getTag() != null){
				String select = button.getTag().toString();
				for (int i = 0; i < titles.length; ++i) {
					if(titles[i].equals(select)){
						rg.check(i);
						isfind = true;
						break;
					}
				}
			}
			// Falls back to the first radio when the tag is missing or matches no title; the
			// ArrowButton constructor has no such fallback and leaves no radio checked.
			if(rg != null && !isfind){
				rg.check(0);
			}
			
			init();
		}
	}
	
	public MenuCheckPop(Context context, ArrowButton b, String[] tit, CallBack listen){
		super(context);
		this.context = context;
		arrow = b;
		button = arrow;
		titles = tit;
		listener = listen;
		
		if (null != titles) {
			getView();
			
			if(rg != null && b != null ){
				for (int i = 0; i < titles.length; ++i) {
					if(titles[i].equals(b.getTitle())){
						rg.check(i);
						break;
					}
				}
			}
			init();
		}
	}
	
	/**
	 * 自适应宽度
	 * @param pos
	 */
	public MenuCheckPop setAutoWidth(int pos) {
		if(titles == null || pos >= titles.length){
			return this;
		}
		return setAutoWidth(titles[pos]);
	}
	
	/**
	 * 自适应宽度
	 * @param text 文本内容
	 */
	public MenuCheckPop setAutoWidth(String text) {
		if(!Util.isEmptyOrNullString(text)){
			RadioButton item = (RadioButton) LayoutInflater.from(context).inflate(R.layout.menu_pop_check_list, null);
			// Width is the measured text plus 52dp, clamped between 40% of the screen width and
			// the full screen width; it overrides the 40% that init sets, so it must be called
			// after construction.
			width = (int)item.getPaint().measureText(text) + DisplayUtil.dip2px(context, 52);
			width = Math.min(GlobalConfig.getScreenWidth(), width);
			width = Math.max((int)(GlobalConfig.getScreenWidth() * 0.4f), width);
			super.setWidth(width);
		}
		return this;
	}
	
	private void init(){
		setContentView(view);
		
		width = (int) (GlobalConfig.getScreenWidth() * 0.4f);
		setWidth(width); 
		// Height is capped at whole 40dp rows plus 30dp: if px2dip gives 384dp for 60% of the
		// screen, maxline is (384-30)/40 = 8 and the cap is dip2px(350); more than 8 titles get
		// that height, otherwise MATCH_PARENT.
		int maxHeight = DisplayUtil.px2dip(context, GlobalConfig.getScreenHeight()*0.6f);
		int maxline = (maxHeight - 30) / lineHeight;
		maxHeight = DisplayUtil.dip2px(context, maxline * lineHeight + 30);
		if(maxline < titles.length){
			setHeight(maxHeight); 
		}
		else{
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        if(arrow!= null){
	        setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					arrow.reverse();
				}
			});
        }
        
        //点击空白区域返回
        view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// All touches on the root are consumed; a finger lifted below the bottom of the
				// radio group dismisses the window.
				int height = v.findViewById(R.id.menu_pop_rg).getBottom();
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
	
	/**
	 * 是否在选中后改变标题
	 * @param isUpdate
	 */
	public MenuCheckPop setUpdateTitle(boolean isUpdate){
		isUpdateTitle = isUpdate;
		return this;
	}
	
	public void showLeft(){
		if (null != titles) {
			try {
				view.setGravity(Gravity.LEFT);
				showAsDropDown(button, 0, DisplayUtil.dip2px(context, -10));
			}
			catch (Exception e) {}
		}
	}

	public void show(){
		if (null != titles) {
			try {
				int sw = GlobalConfig.getScreenWidth();
				// The offset centres the popup on the anchor: with a 1080 screen, width 432 and a
				// 200-wide button, x = 324 - 440 = -116, which equals (200-432)/2. Exceptions from
				// showing are swallowed.
				int x = (sw - width) / 2 - ((sw - button.getWidth()) / 2);
				showAsDropDown(button, x, DisplayUtil.dip2px(context, -10));
			}
			catch (Exception e) {}
		}
	}
	
	private View getView(){
		if(arrow != null){
			arrow.flip();
		}
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		view = (LinearLayout) layoutInflater.inflate(R.layout.menu_pop_check, null);
		
		rg = (RadioGroup) view.findViewById(R.id.menu_pop_rg);
		
		RadioGroup.LayoutParams p = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, lineHeight));
		for(int i=0; i<titles.length; i++){
			RadioButton child = (RadioButton) layoutInflater.inflate(R.layout.menu_pop_check_list, null);
			child.setId(i);
			child.setText(titles[i]);
			
			rg.addView(child, p);
			
			child.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.callback(v.getId());
					}
					// With isUpdateTitle the ArrowButton takes the radio's text, id and tag;
					// without an ArrowButton the text goes into the anchor's tag, where the
					// ImageView constructor finds it the next time.
					if(isUpdateTitle && arrow != null)
					{
						arrow.setTitle(((RadioButton)v).getText().toString());
						arrow.setId(v.getId());
						arrow.setTag(v.getTag());
					}
					else if(arrow == null && button != null)
					{
						button.setTag(((RadioButton)v).getText().toString());
					}
					dismiss();
				}
			});
		}
		
		return view;
	}
}
