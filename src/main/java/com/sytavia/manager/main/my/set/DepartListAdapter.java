/*
 * Binds a list of DepartEntity items to rows of the set_depart_list layout, showing each
 * department's name and a logo loaded through AsyncImageLoader. getView inflates a row once, keeps
 * its views in a ViewHolder stored as the row's tag, and reuses that holder when a row is
 * recycled. getItem returns an empty entity when the base lookup throws, so getView always has an
 * object to read.
 */
package com.sytavia.manager.main.my.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.my.DepartEntity;
import com.sytavia.manager.tool.load.AsyncImageLoader;

import java.util.List;

/**
 * 查找可管理部门列表数据适配器
 * 
 */
public class DepartListAdapter extends ArrayAdapter<DepartEntity> {

	private LayoutInflater inflater;
	/**
	 * Points at the holder of the row bound most recently; every getView call reassigns it before
	 * use.
	 */
	private ViewHolder holder;
	public AsyncImageLoader asyncImageLoader;

	public DepartListAdapter(Context context, int resource, List<DepartEntity> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		asyncImageLoader = new AsyncImageLoader();
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.set_depart_list, null);
			holder.photo = (ImageView) v.findViewById(R.id.set_depart_list_photo);
			holder.name = (TextView) v.findViewById(R.id.set_depart_list_name);
			View clickableLayout = v.findViewById(R.id.set_depart_list_img);
			clickableLayout.setTag("menutag");
			v.setTag(holder);
		}
		else {
			holder = (ViewHolder) v.getTag();
		}
		
		// The row's id is set to its list position on every bind, including recycled rows.
		v.setId(position);
		DepartEntity entity = getItem(position);
		holder.name.setText(entity.getName());
		asyncImageLoader.loadDrawable(holder.photo, entity.getLogo(), R.drawable.depart);
		
		return v;
	}

	class ViewHolder {
		public TextView name;
		public ImageView photo;
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}
	
	@Override
	public DepartEntity getItem(int position) {
		DepartEntity entity = null;
		try {
			entity = super.getItem(position);
		} catch (Exception e) {
			// When the base lookup fails, for example for a position outside the list, a blank
			// DepartEntity is returned, so this method never returns null.
			entity = new DepartEntity();					
		}		
		return entity;
	}	
	
}
