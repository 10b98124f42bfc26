/*
 * Binds followed-employee entities to rows that show a name, a summary, and an asynchronously
 * loaded photo. Rows are recycled through a ViewHolder kept in each view's tag. getItem never
 * throws: it returns a blank entity when the base lookup fails.
 */
package com.sytavia.manager.main.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.my.AttentionEntity;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

public class AttentionAdapter extends ArrayAdapter<AttentionEntity> {
	private LayoutInflater inflater;
	/**
	 * A single holder field is reassigned on every getView call, so it is only valid during that
	 * call.
	 */
	private ViewHolder holder;
	public AsyncImageLoader asyncImageLoader;
	private String emptyTag;
	
	public AttentionAdapter(Context context, int res,List<AttentionEntity> groups) {
        super(context, res, groups);
        this.inflater = LayoutInflater.from(context);
        asyncImageLoader = new AsyncImageLoader();
        // The fallback text is read once here, so the resource is not looked up for every row.
        emptyTag = context.getString(R.string.attention_no_intro);
    }
	class ViewHolder {
		ImageView photo;
		TextView name;
		TextView tag;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // A new row is inflated only when there is no recycled view. A recycled view brings its
	    // holder back through getTag.
	    if (convertView == null) {
	        holder = new ViewHolder();
	        convertView = inflater.inflate(R.layout.my_attention_list, null);
	        holder.photo = (ImageView)convertView.findViewById(R.id.my_attention_list_photo);
	        holder.name = (TextView)convertView.findViewById(R.id.my_attention_list_name);
	        holder.tag = (TextView)convertView.findViewById(R.id.my_attention_list_tag);
	        convertView.setTag(holder);
	    }else{
	        holder = (ViewHolder) convertView.getTag();
	    }
	    // The row view's id is set to its position each time the row is bound.
	    convertView.setId(position);
	    AttentionEntity e = getItem(position);
	    holder.name.setText(e.getEmployeeName());
	    // A null or empty summary shows the fallback text instead, so recycled rows never keep an
	    // old summary.
	    holder.tag.setText(Util.isEmptyOrNullString(e.getSummary())?emptyTag:e.getSummary());
	    // The photo loads asynchronously, with people_default as the placeholder image.
	    asyncImageLoader.loadDrawable(holder.photo, e.getHeaderPicture(), R.drawable.people_default);
	    return convertView;
	}
	@Override
	public int getCount() {
		return super.getCount();
	}
	@Override
	public AttentionEntity getItem(int position) {
		// Any exception from the base lookup, such as an out-of-range position, yields a new empty
		// AttentionEntity, so callers never get an exception from this method.
		AttentionEntity item = null;;
		try{
			item = super.getItem(position);
		}catch(Exception e){
		    // 取不到时返回空实体
			item = new AttentionEntity();
		}
		return item;
	}
}
