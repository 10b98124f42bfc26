/*
 * Binds a list of UploadEntity items to grid cells that hold an image, a delete button and a
 * progress bar. Each entity shows in one of three ways. An empty one shows only the progress bar.
 * A local one decodes a scaled bitmap from its cache or file path. A remote one loads its
 * thumbnail or image URL through a lazily created AsyncImageLoader. Every cell, its image and its
 * delete button get the item position as view id, so click listeners can tell which item was
 * tapped and the load callback can find the cell again through parent.findViewById.
 */
package com.sytavia.manager.tool.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
 * 绑定图片列表，展示
 *
 *
 */
public class ImageGridAdapter extends BaseAdapter {

    /**
     * Upper limit on images, which ImageGridAdapter2 uses to decide whether to add a plus cell;
     * this class's own getCount ignores it.
     */
    protected int maxCount = 6;
    protected LayoutInflater layoutInflater;
    protected List<UploadEntity> imgs;
    protected int columnWidth;
    protected AbsListView.LayoutParams params;
    protected AsyncImageLoader asyncImageLoader;
    private View.OnClickListener delClickListener, onClickListener;

    /**
     * One holder field shared by every getView call and every load callback; it points at
     * whichever cell was bound or looked up last.
     */
    protected ViewHolder holder;

    public ImageGridAdapter(Activity activity, List<UploadEntity> imgs,
                            int columnWidth) {
        this.imgs = imgs;
        this.columnWidth = columnWidth;
        params = new AbsListView.LayoutParams(columnWidth, columnWidth);
        layoutInflater = LayoutInflater.from(activity);
    }

    public void setImgMaxCount(int imgMaxCount){
        this.maxCount=imgMaxCount;
    }
    @Override
    public int getCount() {
        return imgs.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MyLog.i("getView  " + position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.image_grid_view_list, null);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.image_grid_view_list_img);
            holder.delete = (ImageView) convertView
                    .findViewById(R.id.image_grid_view_list_del);
            holder.progress = (ProgressBar) convertView
                    .findViewById(R.id.image_grid_view_list_progress);
            // Listeners are attached only when a cell is first inflated, so setters called later
            // do not reach cells that already exist.
            if (delClickListener != null) {
                holder.delete.setOnClickListener(delClickListener);
            }
            if (onClickListener != null) {
                holder.img.setOnClickListener(onClickListener);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Ids are reset on every bind so that a recycled cell reports its current position.
        holder.img.setId(position);
        holder.delete.setId(position);
        convertView.setId(position);
        UploadEntity e = imgs.get(position);
        if (e.isEmpty()) {
            holder.img.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.progress.setVisibility(View.VISIBLE);
        } else  if (e.isLocated()) {
            holder.img.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.GONE);
            // The cache path is preferred, and an empty or null-like cache path falls back to the
            // original image path.
            String path = e.getImgCachePath();
            if (Util.isEmptyOrNullJSString(path))
                path = e.getImgPath();
            if (!Util.isEmptyOrNullString(path)) {
                // The decoded bitmap is bounded by the column width and the screen height. A null
                // result leaves whatever image the reused view already had.
                Bitmap bm = new ImageCompress().getMaxBitmap(path, columnWidth, GlobalConfig.getScreenHeight());
                if(bm != null)
                    holder.img.setImageBitmap(bm);
            }
        } else if (!Util.isEmptyOrNullString(e.getThumbnailUrl())||!Util.isEmptyOrNullString(e.getImgUrl())) {
            String url = e.getThumbnailUrl();
            // Without a thumbnail the full image URL is used, cut at the first "|": for
            // "a.jpg|b.jpg" only "a.jpg" is loaded.
            if (Util.isEmptyOrNullString(e.getThumbnailUrl())) {
                url = e.getImgUrl();
                int index = url.indexOf("|");
                if (index != -1)
                    url = url.substring(0, index);
            }
            // The loader is created for the first remote item and shared after that, with its
            // image cache turned on.
            if (asyncImageLoader == null) {
                asyncImageLoader = new AsyncImageLoader();
                asyncImageLoader.setUseCacheImg(true);
            }
            // The return value picks the visibility below: null shows the progress bar until the
            // callback runs, and anything else shows the image at once.
            Drawable drawable = asyncImageLoader.loadDrawable(holder.img, url,
                    new AsyncImageLoader.ImageCallback() {
                        @Override
                        public void asynLoadSuccess() {
                            // The cell may have been recycled by the time loading ends, so it is
                            // looked up again by its position id and skipped if no child has that
                            // id.
                            View convertView = parent.findViewById(position);
                            if (convertView != null) {
                                holder = (ViewHolder) convertView.getTag();
                                if (holder != null
                                        && holder.img != null
                                        && holder.progress != null) {
                                    holder.img.setVisibility(View.VISIBLE);
                                    holder.delete.setVisibility(View.VISIBLE);
                                    holder.progress.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
            if(drawable == null){
                holder.img.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                holder.progress.setVisibility(View.VISIBLE);
            }else{
                holder.img.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.GONE);
            }
        }
        // Applied after binding so every cell, new or reused, is a columnWidth square.
        convertView.setLayoutParams(params);
        return convertView;
    }

    public void setDelClickListener(View.OnClickListener delClickListener) {
        this.delClickListener = delClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Caches the three child views of a cell in its tag so reuse skips findViewById.
     */
    class ViewHolder {
        ImageView img, delete;
        ProgressBar progress;
    }

}
