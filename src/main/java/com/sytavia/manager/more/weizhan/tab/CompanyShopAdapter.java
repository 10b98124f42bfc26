/*
 * Feeds an ExpandableListView with product tag categories as groups and their tags as children,
 * and reports selections through an UpdateCallback. It keeps one highlighted row by encoding
 * positions into view ids (group g gets g*1000, child c of group g gets g*1000+c+1) and storing
 * the highlighted id in positionId. The click listeners repaint the old and new rows, and
 * getGroupView and getChildView repaint every bound row from the same id. The constructor installs
 * the listeners on the list, and update must be called before any click because the listeners call
 * the callback directly.
 */
package com.sytavia.manager.more.weizhan.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.entity.weizhan.ProductTabEntity;
import com.sytavia.manager.entity.weizhan.TabEntity;
import com.sytavia.manager.tool.util.GlobalConfig;
import com.sytavia.manager.tool.util.MyLog;

import java.util.List;

public class CompanyShopAdapter extends BaseExpandableListAdapter { 
	private ExpandableListView listView;
	private List<ProductTabEntity> data;
	private Context context;
	private Drawable imgExpand, imgCollapse;
	private UpdateCallback update;
	/**
	 * Id of the highlighted row; group 0 also gets id 0, so group 0 starts highlighted.
	 */
	public int positionId = 0;
	public interface UpdateCallback{
		public void update(String parentId, String id,boolean isSelect);
	}
	/**
	 * Default red, replaced in the constructor by the wz_tab_select colour.
	 */
	private int selectColor = 0xffff0000;

	public CompanyShopAdapter(Context context, ExpandableListView listView, List<ProductTabEntity> data) { 
		this.context = context; 
		this.listView = listView;
		this.data = data;
		selectColor = context.getResources().getColor(R.color.wz_tab_select);
		
		imgExpand = context.getResources().getDrawable(R.drawable.jian);
		// setCompoundDrawables draws with the bounds already set, so each icon is given its
		// intrinsic size here.
		imgExpand.setBounds(0, 0, imgExpand.getIntrinsicWidth(), imgExpand.getIntrinsicHeight());
		
		imgCollapse = context.getResources().getDrawable(R.drawable.add);
		imgCollapse.setBounds(0, 0, imgCollapse.getIntrinsicWidth(), imgCollapse.getIntrinsicHeight());
		
		listView.setOnGroupClickListener(onGroupClickListener);
		listView.setOnGroupExpandListener(onGroupExpandListener); 
		listView.setOnGroupCollapseListener(onGroupCollapseListener);
		listView.setOnChildClickListener(onChildClickListener);
	} 
	
	public void update(UpdateCallback update){
		this.update = update;
	}
	
	public ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener(){
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// A group reports itself as selected only when it has no tags; a group with tags
			// passes false, which the activity's callback ignores, and only expands or collapses.
			update.update(data.get(groupPosition).getId(),null, !data.get(groupPosition).hasChild());
			
			// The previous row is found by its id and reset to the plain colours; when it is not
			// currently laid out the lookup gives null, and the row is painted correctly when next
			// bound.
			TextView tv = (TextView)listView.findViewById(positionId);
			if(tv != null){
				tv.setTextColor(0xffffffff);
				tv.setBackgroundColor(Color.parseColor("#5f5f5f"));
			}
			tv = (TextView)v;
			tv.setTextColor(selectColor);
			tv.setBackgroundColor(Color.parseColor("#7a7a7a"));
			positionId = v.getId();//组条目的id为组序号*1000
			// Returning false leaves expanding and collapsing to the list's default handling.
			return false;
		}
	};
	
	public ExpandableListView.OnGroupExpandListener onGroupExpandListener = new ExpandableListView.OnGroupExpandListener(){
		public void onGroupExpand(int groupPosition) {  
			// Collapsing every other group keeps at most one group open.
			for (int i = 0; i < data.size(); i++) {  
				if (i != groupPosition) {  
					listView.collapseGroup(i);  
				}  
			}  
		}  
	};

	public ExpandableListView.OnGroupCollapseListener onGroupCollapseListener = new ExpandableListView.OnGroupCollapseListener (){
		public void onGroupCollapse(int groupPosition) { }  
	};
	
	public ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener(){
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {  
			// For example, child 0 of group 2 sends the ids of group 2 and its first tag and
			// becomes the highlighted row with id 2001.
			update.update(data.get(groupPosition).getId(),((TabEntity)data.get(groupPosition).getTagList().get(childPosition)).getId(), true);
			MyLog.i("onChildClick:" + v.getId() +"_last:"+positionId);
			TextView tv = (TextView)listView.findViewById(positionId);
			if(tv != null){
				tv.setTextColor(0xffffffff);
				tv.setBackgroundColor(Color.parseColor("#5f5f5f"));
			}

			tv = (TextView)v;
			tv.setTextColor(selectColor);
			tv.setBackgroundColor(Color.parseColor("#7a7a7a"));
			positionId = v.getId();//子条目的id为组序号*1000+组内序号+1
			return false;
		}
	};
	  
	
	/**
	 * Builds a plain row 64 pixels high with 36 pixels of left padding and 20sp black text.
	 */
	TextView getTextView() {  
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(  
				ViewGroup.LayoutParams.FILL_PARENT, 64);  
		TextView textView = new TextView(context);  
		textView.setLayoutParams(lp);  
		textView.setGravity(Gravity.CENTER_VERTICAL);  
		textView.setPadding(36, 0, 0, 0);  
		textView.setTextSize(20);  
		textView.setTextColor(Color.BLACK);  
		return textView;  
	}  
  
	public int getGroupCount() {  
		return data.size();  
	}  

	public String getGroup(int groupPosition) {  
		return data.get(groupPosition).getName();   
	}  
	
	public long getGroupId(int groupPosition) {  
		return groupPosition;  
	}  

	public int getChildrenCount(int groupPosition) {  
		return data.get(groupPosition).getTagListSize();  
	}  
   
	public String getChild(int groupPosition, int childPosition) {  
		return ((TabEntity)data.get(groupPosition).getTagList().get(childPosition)).getName();  
	}  
	
	public long getChildId(int groupPosition, int childPosition) {  
		return childPosition;  
	}  

	public boolean hasStableIds() {  
		return true;  
	}  

	public View getGroupView(int groupPosition, boolean isExpanded,  
			View convertView, ViewGroup parent) {  
		// Recycled rows keep their old state, so the id, colours, icon and padding are all set
		// again on every bind.
		if (convertView == null) {  
			LayoutInflater inflater = LayoutInflater.from(context);  
			convertView = inflater.inflate(R.layout.company_shop_list,  
					null);  
		}  
		TextView textView = (TextView)convertView;  
		textView.setText(getGroup(groupPosition));  
		textView.setId(groupPosition * 1000);
		if(textView.getId() == positionId){
			textView.setTextColor(selectColor);
			textView.setBackgroundColor(Color.parseColor("#7a7a7a"));
		}else{
			textView.setTextColor(0xffffffff);
			textView.setBackgroundColor(Color.parseColor("#5f5f5f"));
		}
		 
		
		// Groups with tags get an expand or collapse icon and 5dp left padding; groups without
		// tags get no icon and 14dp left padding.
		if(getChildrenCount(groupPosition) != 0){
			textView.setPadding((int)(5*GlobalConfig.getDensity()), (int)(5*GlobalConfig.getDensity()), 0, (int)(5*GlobalConfig.getDensity()));

			if(isExpanded)
				textView.setCompoundDrawables(imgExpand, null, null, null);
			else
				textView.setCompoundDrawables(imgCollapse, null, null, null);
		}else{
			textView.setCompoundDrawables(null, null, null, null);
			textView.setPadding((int)(14*GlobalConfig.getDensity()), (int)(5*GlobalConfig.getDensity()), 0, (int)(5*GlobalConfig.getDensity()));
		}
		
		return convertView;  
	}  

	public View getChildView(int groupPosition, final int childPosition,  
			boolean isLastChild, View convertView, ViewGroup parent) {  
		if (convertView == null) {  
			LayoutInflater inflater = LayoutInflater.from(context);  
			convertView = inflater.inflate(  
					R.layout.company_shop_list_child, null);  
		}  
		TextView textView = (TextView)convertView;  
		String string = getChild(groupPosition, childPosition);  
		if (string != null) textView.setText(string);  
		// For example, child 3 of group 1 gets id 1004, distinct from its group's id 1000.
		textView.setId(1000 * groupPosition + childPosition + 1);
		if(textView.getId() == positionId){
			textView.setTextColor(selectColor);
			textView.setBackgroundColor(Color.parseColor("#7a7a7a"));
		}else{
			textView.setTextColor(0xffffffff);
			textView.setBackgroundColor(Color.parseColor("#5f5f5f"));
		}
		return convertView;  
	}  

	public boolean isChildSelectable(int groupPosition, int childPosition) {  
		return true;  
	}  

}
