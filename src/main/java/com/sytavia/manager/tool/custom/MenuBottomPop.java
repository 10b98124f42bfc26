/*
 * Builds a bottom menu dialog on top of MyPopDialog: the constructor inflates the layout with its
 * cancel row, and setItems then adds one full-width 50dp text row per string. Tapping a row
 * reports its array position to the AdapterView listener and then calls cancel(); the cancel row
 * only calls cancel(). The setters return this for chaining.
 */
package com.sytavia.manager.tool.custom;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.DisplayUtil;

public class MenuBottomPop extends MyPopDialog {
	private BaseActivity activity;
	private AdapterView.OnItemClickListener listener;
	private LinearLayout parent;
	private boolean isFirstBtn = true;
	private TextView cancel;
	
	public MenuBottomPop(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		setView(getView());
	}
	
	public MenuBottomPop setItems(String[] array, AdapterView.OnItemClickListener listener) {
		this.listener = listener;
		// Walking the array backwards while addButton inserts at index 0 keeps rows in array
		// order: for {A,B,C}, C is added first, then B above it, then A on top.
		for (int i=array.length-1; i>=0; --i)
			addButton(array[i], i);
		
		return this;
	}
	
	public MenuBottomPop setItems(int arrayId, AdapterView.OnItemClickListener listener) {
		this.listener = listener;
		String[] array = activity.getResources().getStringArray(arrayId);
		for (int i=array.length-1; i>=0; --i)
			addButton(array[i], i);
		
		return this;
	}
	
	public MenuBottomPop hideCancelButton() {
		cancel.setVisibility(View.GONE);
		return this;
	}
	
	public MenuBottomPop setCancelText(String text) {
		cancel.setText(text);
		return this;
	}

	@Override
	protected View getView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.menu_bottom_pop_menu, null);
		parent = (LinearLayout)view.findViewById(R.id.pop_layout);
		cancel = (TextView)view.findViewById(R.id.pop_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		return view;
	}
	
	private void addButton(String title, int position) {
		TextView item = new TextView(activity);
		parent.addView(item, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(activity, 50)));

		// Only the first row added, which ends up last on screen, gets no bottom margin; every
		// other row gets a 1-pixel gap below it.
		if (isFirstBtn)
			isFirstBtn = false;
		else {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)item.getLayoutParams();
			params.setMargins(0, 0, 0, 1);
			item.setLayoutParams(params);
		}

		item.setBackgroundResource(R.drawable.list_white_gray_selector);
		item.setGravity(Gravity.CENTER);
		item.setText(title);
		item.setTextColor(activity.getResources().getColor(R.color.item_black));
		item.setTextSize(18);
		item.setClickable(true);
		// The view id holds the array position so the shared click handler can report it, passed
		// as both position and id with a null parent.
		item.setId(position);
		item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null){
					listener.onItemClick(null, v, v.getId(), v.getId());
				}
				cancel();
				
			}
		});
	}
}
