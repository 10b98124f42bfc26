/*
 * Renders one page of face icons in a grid from an int array of drawable ids. Each cell's view id
 * is set to its array value so that a click listener can read it back. Two sentinel values change
 * a cell's look: -1 is a blank cell and -2 is the delete key. Every cell is a square of the given
 * column width.
 */
package com.sytavia.manager.tool.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sytavia.manager.R;

/**
 * 绑定 表情
 *
 *
 */
public class FaceGridAdapter extends BaseAdapter {

    private Activity activity;
    private int[] faceImgs;

    /**
     * Square size shared by every inflated cell: columnWidth by columnWidth pixels.
     */
    private AbsListView.LayoutParams params;

    public FaceGridAdapter(Activity activity, int[] faceImgs, int columnWidth) {
        this.activity = activity;
        this.faceImgs = faceImgs;
        this.params = new AbsListView.LayoutParams(columnWidth, columnWidth);
    }

    @Override
    public int getCount() {
        return faceImgs.length;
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
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.face_grid_view_list, null);
            convertView.setLayoutParams(params);
        }
        // The image is found by its tag "img" rather than by id, because the cell's own id is
        // overwritten on each bind.
        ImageView imageView = (ImageView) convertView.findViewWithTag("img");
        int imgId = faceImgs[position];
        // -1 marks a padding cell past the last face, and -2 marks the delete key that sits last
        // on each page.
        if (imgId == -1) {
            imageView.setBackgroundColor(android.R.color.transparent);
            convertView.setBackgroundResource(R.drawable.transparent);
        } else if (imgId == -2) {
            imageView.setImageResource(R.drawable.face_del);
            convertView.setBackgroundResource(R.drawable.corners_face_selector);
        } else {
            imageView.setImageResource(imgId);
            convertView.setBackgroundResource(R.drawable.corners_face_selector);
        }
        // The pager's click handler reads this id to tell a face from a blank or delete cell, so
        // it is set on every bind, recycled views included.
        convertView.setId(imgId);
        return convertView;
    }

}
