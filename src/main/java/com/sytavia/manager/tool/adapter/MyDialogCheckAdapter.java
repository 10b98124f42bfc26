/*
 * Binds an array of labels to checkbox rows for a multi-choice dialog, reading each row's checked
 * state from a parallel boolean array at the same index. One OnCheckedChangeListener is shared by
 * all rows. Each checkbox's id is set to its row position so the listener can tell which row
 * changed. checks needs at least array.length entries, since getView indexes it by position.
 */
package com.sytavia.manager.tool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sytavia.manager.R;

public class MyDialogCheckAdapter extends BaseAdapter {

    private String[] array;
    private Context con;
    private ViewHolder holder;
    /**
     * The adapter only reads this array; nothing here writes a box's new state back into it.
     */
    private boolean[] checks;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public MyDialogCheckAdapter(Context context, String[] array,
                                boolean[] checks, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        con = context;
        this.array = array;
        this.checks = checks;
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public int getCount() {
        return array.length;
    }

    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(con).inflate(
                    R.layout.my_dialog_check_list, null);
            holder.box = (CheckBox) convertView
                    .findViewById(R.id.my_dialog_list_check);
            holder.name = (TextView) convertView
                    .findViewById(R.id.my_dialog_list_text);
            // The listener is attached once per inflated row, so each reused box keeps the same
            // shared listener.
            holder.box.setOnCheckedChangeListener(onCheckedChangeListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The id is set before setChecked, so any listener call triggered by the state change
        // below already sees the new row position.
        holder.box.setId(position);
        // Because the listener is already attached, setChecked fires it whenever a recycled box's
        // state actually changes.
        if (checks[position])
            holder.box.setChecked(true);
        else
            holder.box.setChecked(false);
        holder.name.setText(array[position]);
        return convertView;
    }

    class ViewHolder {
        public CheckBox box;
        public TextView name;
    }
}
