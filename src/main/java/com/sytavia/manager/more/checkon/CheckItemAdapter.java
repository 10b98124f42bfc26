/*
 * Fills a list with one row per scheduled time slot: the time as HH:MM, the title, check time and
 * remark lines, a check button and attachment thumbnails. A row without check data gets an enabled
 * button whose id is the row position, so the listener from setCheckListener can tell which slot
 * was tapped. A row with check data shows the result text and its background and the button is
 * disabled. Thumbnails load asynchronously from the annex server, and tapping one opens an image
 * viewer at that image's index.
 */
package com.sytavia.manager.more.checkon;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.checkon.CheckEntity;
import com.sytavia.manager.entity.checkon.ImgEntity;
import com.sytavia.manager.entity.checkon.TimeItemEntity;
import com.sytavia.manager.main.image.ShowMoreImageActivity;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.CONSTANT;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

class CheckItemAdapter extends ArrayAdapter<TimeItemEntity> {
	public AsyncImageLoader asyncImageLoader;
	private LayoutInflater inflater;
	private ViewHolder holder;
	/**
	 * Indexed by checkResult, in the same order as the checkon_result array used for the button
	 * text; there are entries only for results 0 to 6.
	 */
	private int[] checkResultBg = {
			R.drawable.btn_blue_selector, // 没有结果
			R.drawable.checkon_late, // 迟到
			R.drawable.checkon_leave_early, // 早退
			R.drawable.checkon_absence, // 缺卡
			R.drawable.checkon_normal,// 正常
			R.drawable.checkon_abnormal, // 异常
			R.drawable.btn_blue_selector, // 状态未知
	};

	private String[] results;
	private BaseActivity activity;
	private String key_checkTime;
	private String key_remark;
	private View.OnClickListener checkListener;
	private int width;
	private android.widget.LinearLayout.LayoutParams params;

	public CheckItemAdapter(BaseActivity context, List<TimeItemEntity> groups) {
		super(context, 0, groups);
		inflater = LayoutInflater.from(context);
		activity = context;

		// The result names and the two label prefixes are read once here, not on every row.
		results = context.getResources().getStringArray(R.array.checkon_result);
		key_checkTime = context.getString(R.string.check_item_list_check_key);
		key_remark = context.getString(R.string.check_item_list_summary_key);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.checkon_item_list, null);
			holder.time = (TextView) convertView.findViewById(R.id.check_item_list_time);
			holder.name = (TextView) convertView.findViewById(R.id.check_item_list_name);
			holder.check = (TextView) convertView.findViewById(R.id.check_item_list_check);
			holder.remark = (TextView) convertView.findViewById(R.id.check_item_list_summary);
			holder.button = (TextView) convertView.findViewById(R.id.check_item_list_btn);
			holder.imgs = (LinearLayout) convertView.findViewById(R.id.check_item_list_img);
			// The listener is attached only when a row is inflated, so it must be set before the
			// list first draws; recycled rows keep it.
			if (checkListener != null) {
				holder.button.setOnClickListener(checkListener);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Ids are set again on every bind because a recycled row still carries the id of its old
		// position.
		convertView.setId(position);
		TimeItemEntity entity = getItem(position);
		// For example, hour 8 and minute 5 give "08:05".
		holder.time.setText(new StringBuilder(String.format("%02d", entity.getHour())).append(":")
				.append(String.format("%02d", entity.getMinute())).toString());
		holder.name.setText(entity.getTitle());

		CheckEntity checkData = entity.getCheckData();
		if (checkData == null) {
			holder.check.setText(key_checkTime);
			holder.remark.setText(key_remark);
			holder.button.setText(R.string.checkon_row_bn);
			holder.button.setClickable(true);
			// The button id is the row position, so the check listener can map a tap back to its
			// item.
			holder.button.setId(position);
			holder.button.setEnabled(true);
			holder.button.setBackgroundResource(R.drawable.btn_blue_selector);
		} else {
			holder.check.setText(new StringBuilder(key_checkTime).append(Util.toString(checkData
					.getCheckTimeDisplayName())).toString());
			holder.remark.setText(new StringBuilder(key_remark).append(Util.toString(checkData
					.getRemark())).toString());
			holder.button.setText(results[checkData.getCheckResult()]);
			holder.button.setClickable(false);
			holder.button.setEnabled(false);
			holder.button.setId(position);
			holder.button.setBackgroundResource(checkResultBg[checkData.getCheckResult()]);
		}

		List<ImgEntity> imgs = entity.getAnnexList();
		if (imgs == null || imgs.size() == 0) {
			holder.imgs.setVisibility(View.GONE);
		} else {
			// A recycled row may still hold thumbnails from another slot, so they are removed
			// first.
			holder.imgs.removeAllViews();
			holder.imgs.setVisibility(View.VISIBLE);

			// The loader and the 60dp square size are created on the first row that has images and
			// then shared by every row.
			if (asyncImageLoader == null) {
				asyncImageLoader = new AsyncImageLoader();
				width = DisplayUtil.dip2px(activity, 60);
				params = new LinearLayout.LayoutParams(width, width);
			}
			
			int leftMargin = DisplayUtil.dip2px(activity, 5);
			String[] paths = new String[imgs.size()];
			for (int i = 0; i < imgs.size(); i++) {
				ImgEntity img = imgs.get(i);
				paths[i] = img.getPath();

				ImageView view = new ImageView(activity);
				holder.imgs.addView(view, params);
				
				// The first thumbnail sits flush left and the ones after it get a 5dp gap; the
				// cast works because the view was added with LinearLayout params.
				if (i == 0) {
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
					lp.leftMargin = 0;
					view.setLayoutParams(lp);
				} else {
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
					lp.leftMargin = leftMargin;
					view.setLayoutParams(lp);
				}
				// Each thumbnail keeps its index as its id and the whole path array as its tag,
				// and imgListener reads both.
				view.setId(i);
				view.setTag(paths);

				view.setOnClickListener(imgListener);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The thumbnail is requested by attachment id at 200×200, while the viewer gets
				// the full paths.
				String url = new StringBuilder(String.valueOf(CONSTANT.ANNEX_SERVER)).append(
						"/Thumbnail/Index?aid=").append(img.getId()).append("&w=200&h=200")
						.toString();
				asyncImageLoader.loadDrawable(view, url, null, true);
			}
		}

		return convertView;
	}

	private View.OnClickListener imgListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			try {
				String[] paths = (String[]) view.getTag();
				int index = view.getId();
				if (paths != null && paths.length > 0) {
					// An index past the end of the array falls back to the first image.
					if (index >= paths.length) {
						index = 0;
					}

					Intent intent = new Intent(activity, ShowMoreImageActivity.class);
					intent.putExtra("path", paths);
					intent.putExtra("index", index);
					activity.startActivity(intent);
					intent.putExtra("class", activity.getClass().getName());
					activity.animationRightToLeft();
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Must be called before rows are inflated, since getView attaches it only to new rows.
	 */
	public void setCheckListener(View.OnClickListener checkListener) {
		this.checkListener = checkListener;
	}

	class ViewHolder {
		TextView time;
		TextView name;
		TextView check;
		TextView remark;
		TextView button;
		LinearLayout imgs;

	}
}
