/*
 * Adapter that shows the download list maps as rows with an icon, the name and size text, and an
 * optional check mark. It keeps the caller's list itself, so MyDownLoadActivity edits that list
 * and then calls notifyDataSetChanged. Image rows show a thumbnail decoded through ImageCompress
 * and fall back to the generic picture icon.
 */
package com.sytavia.manager.tool.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.Util;

import java.util.List;
import java.util.Map;

public class MyDownloadAdapter extends BaseAdapter {
	private Context con = null;
	private List<Map<String, Object>> data;
	private ViewHolder holder = null;
	private ImageCompress util;
	private int iconWidth;

	public MyDownloadAdapter(Context context, List<Map<String, Object>> data) {
		this.con = context;
		this.data = data;
		util = new ImageCompress();
		// Thumbnail side in pixels: 30 scaled by screen density, e.g. 60 at density 2.
		iconWidth = (int) (30 * GlobalConfig.getDensity());
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map; callers read rows from the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the ViewHolder stored in their tag instead of looking the views up
		// again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(con).inflate(
					R.layout.my_download_list, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.file_list_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.file_list_name);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.file_list_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> item = data.get(position);
		holder.name.setText(Util.toString(item.get("name")));
		int arrow = Util.toInt(item.get("arrow"));
		// 0 hides the mark but keeps its space; any other value is used as a drawable id.
		if (arrow == 0) {
			holder.arrow.setVisibility(View.INVISIBLE);
		} else {
			holder.arrow.setVisibility(View.VISIBLE);
			holder.arrow.setImageResource(arrow);
		}
		int imgId = Util.toInt(item.get("img"));
		if (imgId == R.drawable.file_img) {
			// Decodes the image file again on every bind of an image row.
			Bitmap b2 = util.getMaxBitmap(Util.toString(item.get("path")),
					iconWidth, iconWidth);
			if (b2 == null) {
				holder.icon.setImageResource(imgId);
			} else {
				holder.icon.setImageBitmap(b2);
			}
		} else {
			holder.icon.setImageResource(imgId);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		ImageView arrow;
	}

}
