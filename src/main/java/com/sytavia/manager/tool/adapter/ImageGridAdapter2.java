/*
 * Variant of ImageGridAdapter that adds a trailing plus cell for adding images and has no delete
 * button. While fewer than maxCount images are listed, getCount adds one extra position whose cell
 * shows the add drawable. Every other position binds the same three entity states as the parent.
 * This getView attaches neither the click listener nor the delete listener held by the parent.
 */
package com.sytavia.manager.tool.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.UploadEntity;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.load.ImageCompress;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

/**
 * 图片展示用+号绑定选择
 *
 *
 */
public class ImageGridAdapter2 extends ImageGridAdapter {


    public ImageGridAdapter2(Activity activity, List<UploadEntity> imgs,
                             int columnWidth) {
        super(activity, imgs, columnWidth);
    }

    @Override
    public int getCount() {
        // With maxCount 6, five images give six cells, the last being the plus cell; six images
        // give six cells and no plus cell.
        return imgs.size() < maxCount ? (imgs.size() + 1) : imgs.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MyLog.i("getView  " + position);
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout differs from the parent's, and holder.delete stays null because it is
            // never looked up here.
            convertView = layoutInflater.inflate(
                    R.layout.image_grid_view_list2, null);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.image_grid_view_list_img);
            holder.progress = (ProgressBar) convertView
                    .findViewById(R.id.image_grid_view_list_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position ids let a click listener on the grid and the load callback find the cell, as in
        // the parent.
        holder.img.setId(position);
        convertView.setId(position);
        // A position equal to the list size can only be the extra plus cell, because getCount adds
        // it only below the limit.
        if (position == imgs.size()) {
            // Plus cells and image cells share one layout and are recycled into each other, so
            // visibility is reset explicitly here.
            holder.img.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.GONE);
            holder.img.setImageResource(R.drawable.checkon_add);
            convertView.setLayoutParams(params);
        } else {
            UploadEntity e = imgs.get(position);
            if (e.isEmpty()) {
                holder.img.setVisibility(View.GONE);
                holder.progress.setVisibility(View.VISIBLE);
            } else if (e.isLocated()) {
                holder.img.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.GONE);
                String path = e.getImgCachePath();
                if (Util.isEmptyOrNullJSString(path))
                    path = e.getImgPath();
                if (!Util.isEmptyOrNullString(path)) {
                    Bitmap bm = new ImageCompress().getMaxBitmap(path, columnWidth, GlobalConfig.getScreenHeight());
                    if(bm != null)
                        holder.img.setImageBitmap(bm);
                }
            } else if (!Util.isEmptyOrNullString(e.getThumbnailUrl())||!Util.isEmptyOrNullString(e.getImgUrl())) {
                String url = e.getThumbnailUrl();
                // Same fallback as the parent: without a thumbnail, the image URL up to its first
                // "|" is used.
                if (Util.isEmptyOrNullString(e.getThumbnailUrl())) {
                    url = e.getImgUrl();
                    int index = url.indexOf("|");
                    if (index != -1)
                        url = url.substring(0, index);
                }
                if (asyncImageLoader == null) {
                    asyncImageLoader = new AsyncImageLoader();
                    asyncImageLoader.setUseCacheImg(true);
                }
                Drawable drawable = asyncImageLoader.loadDrawable(holder.img,
                        url, new AsyncImageLoader.ImageCallback() {
                            @Override
                            public void asynLoadSuccess() {
                                // The cell is looked up again by position because it may have been
                                // recycled; only img and progress are touched, since there is no
                                // delete view.
                                View convertView = parent
                                        .findViewById(position);
                                if (convertView != null) {
                                    holder = (ViewHolder) convertView.getTag();
                                    if (holder != null) {
                                        if (holder.img != null
                                                && holder.progress != null) {
                                            holder.img
                                                    .setVisibility(View.VISIBLE);
                                            holder.progress
                                                    .setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        });
                // A null return keeps the progress bar until the callback shows the image.
                if (drawable == null) {
                    holder.img.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.VISIBLE);
                } else {
                    holder.img.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                }
            }
            // Image cells get the square size here; the plus cell sets its own size in the branch
            // above.
            convertView.setLayoutParams(params);
        }
        return convertView;
    }
}
