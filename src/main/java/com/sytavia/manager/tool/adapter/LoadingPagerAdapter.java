/*
 * Shows a fixed sequence of seven full-screen loading images in a ViewPager and picks a taller or
 * shorter image set from the screen's aspect ratio. One ImageView per page is created up front
 * with no image. instantiateItem sets the image for the page being created and blanks most other
 * pages to keep memory low. The current item of the ViewPager passed in decides which pages stay
 * loaded.
 */
package com.sytavia.manager.tool.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定 loading页
 *
 *
 */
public class LoadingPagerAdapter extends PagerAdapter {

    private ViewPager viewPager;
    private List<ImageView> views;
    private int[] imgs;

    public LoadingPagerAdapter(Context context, ViewPager viewPager) {
        this.viewPager = viewPager;
        views = new ArrayList<ImageView>();
        // Screens whose height exceeds 1.7 times the width use the tall image set.
        if ((float) GlobalConfig.getScreenHeight() / GlobalConfig.getScreenWidth() > 1.7) {
            imgs = new int[]{R.drawable.loading_1080_0, R.drawable.loading_1080_1,
                    R.drawable.loading_1080_2, R.drawable.loading_1080_3, R.drawable.loading_1080_4, R.drawable.loading_1080_5, R.drawable.loading_1080_6};
        } else {
            imgs = new int[]{R.drawable.loading_960_0, R.drawable.loading_960_1,
                    R.drawable.loading_960_2, R.drawable.loading_960_3, R.drawable.loading_960_4, R.drawable.loading_960_5, R.drawable.loading_960_6};
        }
        // Views start empty, and a drawable is set only when a page is instantiated.
        for (int i = 0; i < imgs.length; i++) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(view);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "title" + position;
    }

    /**
     * This only detaches the view; its image stays until a later instantiateItem blanks it.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Keep only the current page and its neighbour loaded; clear the others
        int currentIndex = viewPager.getCurrentItem();
        // next is the neighbour on the side away from the page being created. With current 2,
        // creating page 3 keeps page 1 and creating page 1 keeps page 3. If next falls outside 0
        // to 6, only the current page is kept.
        int next;
        if (position > currentIndex) {
            next = currentIndex - 1;
        } else {
            next = currentIndex + 1;
        }
        if (next < 0 || next >= imgs.length) {
            next = -1;
        }
        // Each view other than the current page and next gets a transparent ColorDrawable, which
        // drops its reference to the loaded image. The page being created may be blanked here too,
        // but it is set again just below.
        for (int i = 0; i < views.size(); i++) {
            if (i != currentIndex && (next == -1 || i != next)) {
                Bitmap previousbitmap = views.get(position).getDrawingCache();
                if (previousbitmap != null && !previousbitmap.isRecycled()) {
                    previousbitmap.recycle();
                }
                views.get(i).setImageDrawable(new ColorDrawable(0));
            }
        }
        System.gc();
        // If decoding runs out of memory the page stays blank and is still added; the error is
        // only logged.
        try {
            views.get(position).setImageResource(imgs[position]);
        } catch (OutOfMemoryError error) {
            System.gc();
            MyLog.i("gc:" + position);
        }
        ((ViewPager) container).addView(views.get(position));
        MyLog.i(next + "_" + currentIndex + "_" + position);
        return views.get(position);
    }
}
