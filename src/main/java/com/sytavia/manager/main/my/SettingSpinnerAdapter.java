/*
 * Renders each string as a row with a check image that is visible only on the row whose position
 * equals index. Row views keep a ViewHolder in their tag, so recycled rows are rebound without
 * inflating or looking up children again.
 */
package com.sytavia.manager.main.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;

/**
 * 
 * @className SettingSpinnerAdapter
 * @packageName com.sytavia.manager.main.my
 */
public class SettingSpinnerAdapter extends BaseAdapter {
    private Context context;
    private String[] array;
    /**
     * Position of the checked row. If no position matches, as with a negative or too-large value,
     * no row shows the check.
     */
    public int index = 0;
    private ViewHolder holder;

    public SettingSpinnerAdapter(Context context, String[] array, int index) {
        this.context = context;
        this.array = array;
        this.index = index;
    }

    @Override
    public int getCount() {
        return array.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string; callers read the text from their own array.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.common_listview_list, null);
            holder.text = (TextView) convertView
                    .findViewById(R.id.common_listview_list_text);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.common_listview_list_img);
            // The image is set only when a row is inflated; each bind changes only its visibility.
            holder.img.setImageResource(R.drawable.btn_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(array[position]);
        if (index == position) {
            holder.img.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so row text stays aligned
            // whether or not the row is checked.
            holder.img.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView text;
        ImageView img;
    }
}
