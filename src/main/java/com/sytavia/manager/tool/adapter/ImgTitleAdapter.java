/*
 * Binds ImgTitle items to icon-and-title cells. Only the icon is clickable. Its tag holds the
 * item's which value, and a click turns that tag into an int and passes it to the supplied
 * OnItemClickListener as both position and id, with a null parent.
 */
package com.sytavia.manager.tool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.ImgTitle;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

/**
 * 绑定主页图标
 *
 *
 */
public class ImgTitleAdapter extends ArrayAdapter<ImgTitle> {

	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener callback;
	private ViewHolder holder;
	/**
	 * A single listener is shared by all icons and relies entirely on the tag set in getView.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int which = Util.toInt(v.getTag());
			if (callback != null)
				callback.onItemClick(null, v, which, which);
		}
	};

	public ImgTitleAdapter(Context context, List<ImgTitle> data,
                           AdapterView.OnItemClickListener listener) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// ArrayAdapter default.
		super(context, 0, data);
		inflater = LayoutInflater.from(context);
		callback = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.img_title_list, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.img_title_list_img);
			holder.text = (TextView) convertView
					.findViewById(R.id.img_title_list_title);
			holder.img.setOnClickListener(listener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImgTitle map = getItem(position);
		holder.img.setImageResource(map.getImgId());
		holder.text.setText(map.getTitle());
		// The tag is refreshed on every bind so a recycled icon reports the current item's which
		// value, not its position.
		holder.img.setTag(map.getWhich());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView text;
	}
}
