/*
 * Binds ChatMsgEntity rows to the main_msg_list layout, showing a name, the last-message summary,
 * the time, an unread badge hidden at zero and an avatar. It reads the same list object the
 * activity edits, so changes appear once notifyDataSetChanged is called. Two view types let the
 * swipe list give the system row at position 0 its own menu.
 */
package com.sytavia.manager.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavia.manager.R;
import com.sytavia.manager.main.chat.util.ChatMsgDetailEntity;
import com.sytavia.manager.main.chat.util.ChatMsgEntity;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.Util;

import java.util.List;

public class MsgAdapter extends ArrayAdapter<ChatMsgEntity> {
	protected LayoutInflater layoutInflater;  
    protected Context context;  
    protected List<ChatMsgEntity> data;  
    protected List<String> list;  
    public AsyncImageLoader asyncImageLoader;
    
    public MsgAdapter(Context context, int textViewResourceId,List<ChatMsgEntity> data) {
		super(context, textViewResourceId,data);
        this.context=context;
        this.data=data;  
        this.layoutInflater = LayoutInflater.from(context);
        asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getItemViewType(int position) {
		// data.get(0) is read only when position is 0, so the list has at least one row at that
		// point.
		if(position==0&&data.get(0).isSystemMsg()){
			return 0;
		}
		return 1;
	}
	
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.main_msg_list, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.main_msg_list_photo);
			holder.name = (TextView) convertView.findViewById(R.id.main_msg_list_name);
			holder.chat = (TextView) convertView.findViewById(R.id.main_msg_list_chat);
			holder.time = (TextView) convertView.findViewById(R.id.main_msg_list_time);
			holder.num = (TextView) convertView.findViewById(R.id.main_msg_list_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The row's view id is set to its current position.
		convertView.setId(position);
		ChatMsgEntity entity = getItem(position);
		
		ChatMsgDetailEntity detail=entity.getDetail();
		if(detail!=null&&detail.getName()!=null)
			holder.name.setText(detail.getName());
		else 
			holder.name.setText("");
		if(Util.isEmptyOrNullString(entity.getLastMessageSummary())){
			holder.chat.setVisibility(View.GONE);
		}else{
			holder.chat.setVisibility(View.VISIBLE);
			holder.chat.setText(entity.getLastMessageSummary());
		}
		holder.time.setText(entity.getShowTime());
		if(entity.getCount()==0){
			holder.num.setVisibility(View.GONE);
		}else{
			holder.num.setVisibility(View.VISIBLE);
			holder.num.setText(entity.getCount()+"");
		}
		
		// The "admin" conversation always gets the fixed system icon. Other rows load their head
		// picture asynchronously, with a default chosen by row kind: system notice, group
		// (groupType 0), department (groupType 1), and otherwise a person.
		if("admin".equals(entity.getHXUserId())){
			holder.photo.setImageResource(R.drawable.msg_chat_sys);
		}else{
			int defaultImg=R.drawable.people_default;
			if(entity.isSystemMsg())
				defaultImg=R.drawable.msg_sys;
			else if(detail!=null&&!detail.getIsUser()&&detail.getGroupType()==0)
				defaultImg=R.drawable.group;
			else if(detail!=null&&!detail.getIsUser()&&detail.getGroupType()==1)
				defaultImg=R.drawable.depart;
			
			// Passes null as the picture when the row has no detail.
			asyncImageLoader.loadDrawable(holder.photo, detail!=null?detail.getHeadPicture():null,defaultImg);
		}
		return convertView;
	}
	
	public int getCount() {
		return data.size();
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	public ChatMsgEntity getItem(int position) {
		return data==null?new ChatMsgEntity():data.get(position);
	}

	/**
	 * Stored in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		public ImageView photo;
		public TextView name;
		public TextView chat;
		public TextView time;
		public TextView num;
	}
}
