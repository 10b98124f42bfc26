/*
 * Adapter for a contact picker with a check box on each row. isCheckedArray holds each row's
 * checked state by position. Members already in the group are drawn grey and held checked.
 * getToBeAddMembers() turns the checked, not-yet-member rows into a comma-separated id string.
 */
package com.sytavia.manager.main.chat.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;

import java.util.List;

public class PickContactAdapter extends ContactAdapter {
	   private boolean[] isCheckedArray;
	   private PickerViewHolder holder; 

	   public PickContactAdapter(Context context, int resource,
	           List<ContactEntity> objects) {
	       super(context, resource, objects);
	       // The array is sized once from the list given here. Positions past that size have no
	       // slot.
	       isCheckedArray = new boolean[objects.size()];
	   }
	   private List<String> exitingMembers;
	   
	   public void setExitingMembers(List<String> exitingMembers){
		   this.exitingMembers = exitingMembers;
	   }
	   public String getToBeAddMembers(){
		   // Reads copyUserList at the same positions as isCheckedArray. Members listed in
		   // exitingMembers are skipped even though their slot is true.
		   StringBuilder sb = new StringBuilder();
		   int length = isCheckedArray.length;
		   for(int i=0;i<length;i++){
		       String id = copyUserList.get(i).getId();
		       if(isCheckedArray[i] && (exitingMembers == null || !exitingMembers.contains(id))){
		           sb.append("," + id);
		       }
		   }
		   // Each id is written with a leading comma, and the first one is dropped here. For
		   // example, checked ids "a" and "b" give ",a,b", which becomes "a,b". No checked row
		   // gives an empty string.
		   if(sb.length()!=0) sb.deleteCharAt(0);
		   return sb.toString();
	   }

	   public boolean[] getIsCheckedArray() {
	       return isCheckedArray;
	   }

	   @Override
	   public View getView(final int position, View convertView, ViewGroup parent) {
	       if (convertView == null) {
	           holder = new PickerViewHolder();
	           convertView = layoutInflater.inflate(R.layout.chat_pick_contact_list, null);
	           holder.header = (TextView) convertView
	                   .findViewById(R.id.chat_pick_list_header);
	           holder.check = (CheckBox) convertView
	                   .findViewById(R.id.chat_pick_list_check);
	           holder.photo= (ImageView) convertView
	                   .findViewById(R.id.chat_pick_list_photo);
	           holder.name = (TextView) convertView
	                   .findViewById(R.id.chat_pick_list_name);
	           convertView.setTag(holder);
	       } else {
	    	   holder = (PickerViewHolder) convertView.getTag();
	       }
	       convertView.setId(position);
	       ContactEntity user = getItem(position);
	       // 首字母
	       String header = user.getFirstLetter();
	       
	       // Row 0 always gets a header. Later rows hide it when their letter is null or equals
	       // the previous row's. For example, letters A, A, B show a header on rows 0 and 2 only.
	       // An empty letter also hides the header.
	       if (position != 0 && (header == null || header.equals(getItem(position-1).getFirstLetter()))) {
	           holder.header.setVisibility(View.GONE);
	       } else {
	    	   if("".equals(header)){
	       	     holder.header.setVisibility(View.GONE);
	       	   }else{
	    	     holder.header.setVisibility(View.VISIBLE);
	    	     holder.header.setText(header);
	       	   }
	       }
	       
	       String id = user.getId();
	       holder.name.setText(user.getName());
	       // The listener is replaced before setChecked below, so a recycled view never writes
	       // into the slot of the row it showed before. The new listener also fires for the
	       // setChecked call, which is why existing members end up stored as true.
	       holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					//已有的组员保持勾选
					if(exitingMembers != null && exitingMembers.contains(id)){
						// A click on an existing member's box is turned straight back to checked,
						// so that member can never be unchecked.
						isChecked = true;
						buttonView.setChecked(true);
					}
		           isCheckedArray[position] = isChecked;
		           
				}
	        });
       	    if(exitingMembers != null && exitingMembers.contains(id)){
       	        holder.check.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
      	        holder.check.setChecked(true);
       	    }
       	    else{
       	    	holder.check.setButtonDrawable(R.drawable.checkbox_bg_selector);
       	    	// New rows take their saved state from isCheckedArray, so ticks survive scrolling
       	    	// and view recycling.
       	    	holder.check.setChecked(isCheckedArray[position]);
       	    }
	       
	       asyncImageLoader.loadDrawable(holder.photo, user.getHeadPicture(), R.drawable.people_default);
	       
	       return convertView;
	   }

	   class PickerViewHolder extends ViewHolder {
	        CheckBox check;
	    }
	}
