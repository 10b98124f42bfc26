/*
 * Variant of ImageGridView that keeps its container visible from setup onward and uses 60dp of
 * margins. Tapping an image asks to delete it, and tapping a position past the list opens the
 * camera. After each refresh a listener, if one is set, receives the number of images, not
 * counting upload placeholders.
 */
package com.sytavia.manager.tool.custom;

import android.view.View;
import android.widget.AdapterView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.UploadEntity;
import com.sytavia.manager.tool.adapter.ImageGridAdapter2;
import com.sytavia.manager.tool.util.GlobalConfig;

import java.util.ArrayList;

/**
 * 自定义的gridview，刷新时回调图片数量（不含上传中的占位项）
 * 
 */
public class ImageGridView2 extends ImageGridView {

	private refreshCount refreshListener;

	public ImageGridView2(BaseActivity context) {
		super(context);
	}

	@Override
	protected void refresh() {
		// Counts only filled entries; for example three entries, one of them still uploading,
		// report 2.
		super.refresh();

		if (refreshListener != null) {
			int count = imgs.size();
			for (UploadEntity e : imgs)
				if (e.isEmpty())
					count--;
			refreshListener.refresh(count);
		}
	}

	@Override
	protected void setView() {
		gridView = (MyGridView) activity.findViewById(R.id.image_gridview);
		parent = activity.findViewById(R.id.image_grid_lay);
		parent.setVisibility(View.VISIBLE);

		imgs = new ArrayList<UploadEntity>();

		// For example 1080px at density 3 gives (1080 - 180) / 3 = 300px per column.
		int columnWidth = (int) ((GlobalConfig.getScreenWidth() - 60 * GlobalConfig
				.getDensity()) / 3);
		adapter = new ImageGridAdapter2(activity, imgs, columnWidth);
		gridView.setAdapter(adapter);
		gridView.setNumColumns(columnNum);// 每行显示3张
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions past the image list call openCamera(-1L); every other position goes
				// through the delete or cancel confirmation.
				if (position >= imgs.size()) {
					openCamera(-1L);
				} else
					deleteImage(position);
			}
		});
	}

	public void setRefreshListener(refreshCount refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新时设置数量的回调
	 */
	public interface refreshCount {
		public void refresh(int count);
	}
}
