/*
 * Holds one chat message and builds the time labels shown in a list of messages. addToList appends
 * the message and picks its label, blanking a label that repeats the latest visible one. A gap of
 * more than two minutes calls dealShowTimeList, which relabels the whole list. Labels come from
 * SendTimeTicks, which new Date reads as milliseconds, through setShowTime().
 */
package com.sytavia.manager.entity.msg;

import com.sytavia.manager.entity.TimeBaseEntity;
import com.sytavia.manager.tool.util.CommonUtil;

import java.util.Date;
import java.util.List;

public class MsgChatEntity extends TimeBaseEntity{
	private boolean IsRead;
	private	long SendTimeTicks;
    private	String MsgId;
    private	String Id;
    private	String PostId;
    private	String SenderId;
    private	String Content;
    /**show send time */
    private String showTime;
    /**判断显示时间**/
    public void addToList(List<MsgChatEntity> list){
    	// A null list is ignored and nothing is added.
    	if(list!=null){
    		if(list.size()==0){
    			setShowTime();
    			list.add(this);
    		}else{
    			// Only the last element's ticks are compared, so the list is expected to stay in
    			// send order.
    			long ticks = list.get(list.size()-1).getSendTimeTicks();
    			// 2*60*1000 is 120000 ms. With the last message at 1000000 and this one at
    			// 1130000, the gap of 130000 exceeds it and the list is relabelled in full; at
    			// 1100000 (gap 100000) the else branch runs.
    			if(getSendTimeTicks()-ticks>2*60*1000){
    				list.add(this);
    				dealShowTimeList(list);
    			}else{
    				setShowTime();
    				String st="";
    				// Walks back to the latest non-empty label. If there is none, st ends as ""
    				// and this message keeps its own label.
    				for(int i=list.size()-1;i>=0;i--){
    					st = list.get(i).getShowTime();
    					if(!st.equals("")){
    						break;
    					}
    				}
    				if(!st.equals("")&&this.getShowTime().equals(st)){
    					this.setShowTime("");
    				}
    				list.add(this);
    			}
    		}
    		
    	}
    }
    
    /**
     * if add after initial list ,then call this method
     **/
    public void dealShowTimeList(List<MsgChatEntity> list){
    	// Skips null and empty lists. It recomputes every label first, so blanks left by earlier
    	// passes are cleared.
    	if(list!=null&&list.size()!=0){
    		for(int i=0;i<list.size();i++){
    			list.get(i).setShowTime();
    		}
    		MsgChatEntity entity;
			// Runs from the end down to index 1, so each item is compared with its predecessor's
			// label before that predecessor can be blanked. Labels A, A, B become A, "", B.
			for(int i=list.size()-1;i>0;i--){
				entity = list.get(i);
				if(entity.getShowTime().equals(list.get(i-1).getShowTime())){
					entity.setShowTime("");
    			}
			}
    	}
    }
    
	public String getContent() {
		return Content;
	}
	public String getId() {
		return Id;
	}
	public String getMsgId() {
		return MsgId;
	}
	public String getPostId() {
		return PostId;
	}
	
	public long getSendTimeTicks(){
		return SendTimeTicks;
	}
	public String getSenderId() {
		return SenderId;
	}
	public String getShowTime() {
		return showTime;
	}
	public boolean isIsRead() {
		return IsRead;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}
	public void setMsgId(String msgId) {
		MsgId = msgId;
	}
	public void setPostId(String postId) {
		PostId = postId;
	}
	public void setSendTimeTicks(long sendTimeTicks) {
		SendTimeTicks = sendTimeTicks;
	}
	
	public void setSenderId(String senderId) {
		SenderId = senderId;
	}
	@Override
	public void setShowTime() {
		// Formats the ticks with the shared CommonUtil.dateFormat, then passes the text to the
		// inherited convertToCustomDateTime.
		this.showTime = convertToCustomDateTime((CommonUtil.dateFormat.format(new Date(SendTimeTicks))));
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	
	
	
}
