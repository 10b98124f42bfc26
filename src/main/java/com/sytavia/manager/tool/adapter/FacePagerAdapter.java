/*
 * Splits face drawable ids into ViewPager pages of 28 cells each: 27 faces, padded with -1, plus a
 * -2 delete key in the final cell. All pages are built once in the constructor as inflated layouts
 * that each hold a 7-column GridView backed by FaceGridAdapter. The pager then only adds and
 * removes these prebuilt views. A click maps a cell back to a global face index (the page start
 * plus the cell position) and forwards it to the FaceUtils given through setFaceUtils. Delete
 * clicks call it directly, while face clicks check it for null first.
 */
package com.sytavia.manager.tool.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定 表情
 *
 *
 */
public class FacePagerAdapter extends PagerAdapter {

    private Activity activity;
    private ViewGroup.LayoutParams params;
    private FaceUtils faceUtils;
    private List<LinearLayout> views;

    public void setFaceUtils(FaceUtils faceUtils) {
        this.faceUtils = faceUtils;
    }

    public FacePagerAdapter(Activity activity, int[] faceImgs, int columnWidth) {
        this.activity = activity;
        views = new ArrayList<LinearLayout>();
        // Page size fits a 7 by 4 grid: seven columns and four rows of square cells, 28 in all.
        params = new ViewGroup.LayoutParams(columnWidth * 7, columnWidth * 4);

        int pageTotalNum = 27;
        // The page count comes from a fixed total of 105 faces, not from faceImgs.length. That
        // gives 105 / 27 + 1 = 4 pages; with 105 ids the last page holds faces 81 to 104 and three
        // blanks.
        int pageNum = 105 / pageTotalNum + 1;
        for (int i = 0; i < pageNum; i++) {
            // One slot beyond the 27 faces holds the delete key.
            int[] faces = new int[pageTotalNum + 1];
            int start = pageTotalNum * i;
            for (int j = 0; j < pageTotalNum; j++) {
                // Indexes past the end of faceImgs become -1, so the last page is padded with
                // blank cells.
                if (start + j < faceImgs.length)
                    faces[j] = faceImgs[start + j];
                else
                    faces[j] = -1;
            }
            faces[pageTotalNum] = -2;
            views.add(getView(start, faces, columnWidth));
        }
    }

    /**
     * pos is the global index of the page's first face. The click listener captures it to turn a
     * cell position into a face index.
     */
    private LinearLayout getView(final int pos, int[] faces, int columnWidth) {
        LinearLayout page = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.face_pager_view_list, null);

        GridView gridView = (GridView) page.findViewById(R.id.face_grid_view);
        gridView.setAdapter(new FaceGridAdapter(activity, faces, columnWidth));
        gridView.setNumColumns(7);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The view id set by FaceGridAdapter tells what kind of cell was clicked; blank
                // cells (-1) are ignored.
                int imgId = view.getId();
                if (imgId != -1) {
                    if (imgId == -2) {
                        faceUtils.delete();
                    } else {
                        // For example, cell 5 on the second page gives 27 + 5 = 32. Indexes of 105
                        // or more are logged instead of inserted.
                        if (faceUtils != null && pos + position < 105)
                            faceUtils.insertIntoEdit(pos + position);
                        else
                            MyLog.e("faceview error position:" + (pos + position));
                    }
                }
            }
        });
        return page;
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
     * Pages live in views for the adapter's whole lifetime, so destroying only detaches a page,
     * and instantiateItem reattaches the same object.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), params);
        return views.get(position);
    }
}
