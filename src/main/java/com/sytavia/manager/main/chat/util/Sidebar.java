/*
 * Draws a vertical column of section labels (A to Z plus # until an adapter supplies its own) and,
 * while touched, turns the finger's y position into one label. It shows that label in a sibling
 * header view and scrolls the attached ListView to that section. setListView lays the rows out at
 * 80 px each, centred vertically. If that start point would be above 10 px, onDraw squeezes the
 * rows into the view height instead. The fields top, height and baseline are shared by drawing and
 * sectionForPoint, so a touch picks the row that is drawn under it.
 */
package com.sytavia.manager.main.chat.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.GlobalConfig;

/**
 * 聊天会话与联系人显示右侧字母导航Bar
 */
public class Sidebar extends View {

	/**
	 * Set together with adapter in setListView; scrolling happens only when this is non-null.
	 */
	private ListView mListView;
	private String[] sections;
	private SectionIndexer adapter;
	/**
	 * Found lazily on the first ACTION_DOWN by looking up sidebar_header in the parent view.
	 */
	private TextView header;
	
	private Paint paint;
	private final float heightDefault;
	private final float fontSize;
	/**
	 * Offset from a row's top to the text baseline, so each label sits vertically centred in its
	 * row.
	 */
	private int baseline;
	private float height;
	private float top;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.heightDefault = 80;
		fontSize = 12 * GlobalConfig.getDensity();
		// Provisional value before the paint exists; setListView or onDraw replaces it once font
		// metrics are available.
		baseline = (int)(40 + fontSize/2);
		height = heightDefault;
		top = 0;
		init();
	}

	public void setListView(ListView mListView, SectionIndexer adapter) {
		this.mListView = mListView;
		this.adapter = adapter;
		if(this.mListView != null && this.adapter != null){
			sections = (String[]) this.adapter.getSections();
			if (sections == null)
				sections = new String[0];
			height = heightDefault;
			// Before layout getHeight() is 0, so top goes negative and onDraw switches to the
			// fitted layout, e.g. 27 sections gives (0-20-2160)/2 = -1090.
			top = (getHeight() - 20 - height * sections.length) / 2;
			if(paint != null){
				FontMetricsInt f = paint.getFontMetricsInt();
				// f.top is negative, so this centres the text box in the row, e.g. height 80, top
				// -30, bottom 8 gives (80-8-30)/2+30 = 51.
				baseline = (int)((height - f.bottom + f.top) / 2 - f.top);
			}
			invalidate();
		}
	}

	private void init() {
		sections = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I",
				"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
				"V", "W", "X", "Y", "Z", "#" };
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(fontSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(sections.length == 0){
			return;
		}
		float center = getWidth() / 2;
		if(top < 10){
			top = 10;
			// Integer division spreads the rows over the view minus 20 px of margin, e.g. a 600 px
			// view with 27 sections gives 580/27 = 21 px per row.
			height = (getHeight() - 20) / sections.length;
			if(paint != null){
				FontMetricsInt f = paint.getFontMetricsInt();
				baseline = (int)((height - f.bottom + f.top) / 2 - f.top);
			}
		}
		for (int i = sections.length - 1; i > -1; i--) {
			canvas.drawText(sections[i], center, top + height * i + baseline, paint);
		}
	}

	/**
	 * 根据当前位置计算出当前列的索引
	 */
	private int sectionForPoint(float y){
		// Inverts the drawing formula, e.g. top 10, height 21 and y 95 give 85/21 = 4; values
		// above or below the column are clamped to the first or last label.
		int index = (int) ((y - top) / height);
		if (index < 0) {
			index = 0;
		}
		if (index > sections.length - 1) {
			index = sections.length - 1;
		}
		return index;
	}

	/**
	 * 根据索引设置显示值与内容滚动
	 */
	private void setHeaderTextAndscroll(MotionEvent event) {
		if (mListView != null && sections.length > 0) {
			String item = sections[sectionForPoint(event.getY())];
			header.setText(item);
			// The scroll target is looked up in the adapter's current sections by label text; the
			// loop runs from the end, so the last matching index wins.
			String[] sections = (String[]) adapter.getSections();
			try {
				for(int i = sections.length - 1 ; i > -1; i--){
					if (sections[i].equals(item)){
						mListView.setSelection(adapter.getPositionForSection(i));
						break;
					}
				}
			} catch (Exception e) {
				Log.e("setHeaderTextAndscroll", e.getMessage());
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(header == null){
					header = (TextView) ((View)getParent()).findViewById(R.id.sidebar_header);
				}
				setHeaderTextAndscroll(event);
				header.setVisibility(VISIBLE);
				// Tints the bar translucent black while a finger is down; the tint is cleared on
				// UP or CANCEL.
				setBackgroundColor(0x50000000);
				// Returning true on DOWN keeps MOVE and UP events coming to this view for the rest
				// of the gesture.
				return true;
			case MotionEvent.ACTION_MOVE:
				setHeaderTextAndscroll(event);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				header.setVisibility(INVISIBLE);
				setBackgroundColor(0x00000000);
				return true;
		}
		return super.onTouchEvent(event);
	}

}
