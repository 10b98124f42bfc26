/*
 * Inflates the map_pop_view layout and sets its text view to the given message padded with three
 * spaces on each side, building a new view on every call.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sytavia.manager.R;

/**
 * @Description:地图标注图层信息
 */
public class MapPopView {
	public View getView(Context context, String msg){
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.map_pop_view, null);
		TextView textView = (TextView) view.findViewById(R.id.map_pop_view);
		textView.setText("   " + msg + "   ");
		
		return view;
	}

}
