/*
 * Lists chat conversations from the EaseMob chat manager, sometimes topped by a synthetic
 * system-notice row, and lets the user open, mark read or delete them. getData builds the entries
 * on a background thread under a shared static lock, sorts them newest first and fills their
 * details through ChatCache. It then swaps them into data on the UI thread, and
 * notifyDataSetChanged keeps the adapter and the empty image in step. refreshXtMsgNum adds,
 * updates or removes the system row at index 0; the adapter's view types, the swipe menus and the
 * click handlers all rely on that row being first. Returning from a started activity, or resuming
 * with isRequireRefreshHxMsg set, reloads the list and the badge count.
 */
package com.sytavia.manager.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.chat.ChatActivity;
import com.sytavia.manager.main.chat.util.ChatCache;
import com.sytavia.manager.main.chat.util.ChatMsgDetailEntity;
import com.sytavia.manager.main.chat.util.ChatMsgEntity;
import com.sytavia.manager.main.chat.util.CommonUtils;
import com.sytavia.manager.main.contact.ContactBookActivity;
import com.sytavia.manager.main.msg.MsgActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenu;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuCreator;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuItem;
import com.sytavia.manager.tool.custom.swipemenulistview.SwipeMenuListView;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.AnimationUtil;
import com.sytavia.manager.tool.util.DisplayUtil;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class MessageActivity extends BaseActivity {
	/**
	 * Set in onResume and cleared in onStop, so it is non-null only while this screen is started.
	 */
	public static MessageActivity instance;
	/**
	 * set when the conversation list should be reloaded on resume
	 */
	public static boolean isRequireRefreshHxMsg;
	
	private MsgAdapter adapter;
	private ImageView empty;
	private List<ChatMsgEntity> data;
	/**
	 * Synthetic row for unread system notices; whenever it is in data it is kept at index 0.
	 */
	private ChatMsgEntity sysEntity;
	private SwipeMenuListView listView;
	/**
	 * Lock shared by every getData worker thread, so two reloads never build their lists at the
	 * same time.
	 */
	private static final Object _o = new Object();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_msg);
		// A fresh screen loads its data directly below, so any pending refresh request is dropped
		// here.
		isRequireRefreshHxMsg=false;
		empty=(ImageView)findViewById(R.id.listview_empty);
		empty.setImageResource(R.drawable.list_empty_msg);
		renderListView();
		getData();
		MainTabActivity.updateMsgNum();
	}

	private void renderListView(){
		listView=(SwipeMenuListView)findViewById(android.R.id.list);
		// renderListView can run again from notifyDataSetChanged when adapter is null. Only the
		// first call creates the list, and it seeds it with the system row if one already exists.
		if(data==null){
			data=new ArrayList<ChatMsgEntity>();
			if(sysEntity!=null){
				data.add(0, sysEntity);
			}
		}
		listView.setEmptyView(empty);
		// Hidden until a load finishes; notifyDataSetChanged shows it when data ends up empty.
		empty.setVisibility(View.GONE);
		adapter=new MsgAdapter(this, 0,data);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> prent, View view, int position, long id) {
				final ChatMsgEntity e=data.get(position);
				// The system row opens the notice list. Every other row opens a chat, except a
				// one-to-one row whose detail id equals the logged-in user's id, which only shows
				// a dialog.
				if(e.isSystemMsg()){
					Intent intent=new Intent(_this,MsgActivity.class);
					startActivityForResult(intent, 0);
					AnimationUtil.setRightToLeft();
				}else{
					if(e.getDetail()!=null&&e.getDetail().getIsUser()&&LoginSession.getInstance().getUserId().equals(e.getDetail().getId())){
						Util.dialog(_this, getString(R.string.chat_self));
					}else{
						Intent intent=new Intent(_this,ChatActivity.class);
						// With a known id, chatType 1 is a one-to-one chat that passes empId.
						// chatType 2 is a group that passes groupId when groupType is 0 and
						// departId otherwise. With only a name, just the title and chatType are
						// set; HXUserId is passed in every case.
						if(e.getDetail()!=null&&!Util.isEmptyOrNullString(e.getDetail().getId())){
							ChatMsgDetailEntity detail=e.getDetail();
							intent.putExtra("title", detail.getName());
							intent.putExtra("corpId", detail.getCorpId());
							if(detail.getIsUser()){
								intent.putExtra("empId", detail.getId());
								intent.putExtra("chatType", 1);
							}else{
								if(detail.getGroupType()==0){
									intent.putExtra("groupId", detail.getId());
									intent.putExtra("chatType",2);
								}else{
									intent.putExtra("departId", detail.getId());
									intent.putExtra("chatType",2);
								}
							}
							intent.putExtra("title", detail.getName());
						}else if(e.getDetail()!=null&&!Util.isEmptyOrNullString(e.getDetail().getName())){
							intent.putExtra("title", e.getDetail().getName());
							if(e.getDetail().getIsUser()){
								intent.putExtra("chatType", 1);
							}else{
								intent.putExtra("chatType", 2);
							}
						}
						intent.putExtra("HXUserId", e.getHXUserId());
						startActivityForResult(intent, 0);
						AnimationUtil.setRightToLeft();
					}
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final ChatMsgEntity e=data.get(position);
				// A long press on the system row only offers clearing notices; for other rows the
				// index of the picked option goes to delChatInfo.
				if(e.isSystemMsg()){
					delSysInfo();
				}else{
					new MyAlertDialog(_this)
					.setItems(R.array.message_chat_array, new DialogInterface.OnClickListener(){  
						public void onClick(DialogInterface dialog, int which) {  
							delChatInfo(e,which);
						}
					}).show();
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		listView.setMenuCreator(getSwipeMenuCreator());
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				final ChatMsgEntity e=data.get(position);
				// Menu index 0 is "set read" and index 1 is "delete", as built in
				// getSwipeMenuCreator; on the system row any item clears the notices.
				if(e.isSystemMsg()){
					delSysInfo();
				}else{
					delChatInfo(e,index);
				}
				
			}
		});
	}
	
	/**
	 * Index 1 deletes the local conversation and removes its row. Any other index sends read acks
	 * for each received, unacked message and zeroes the row's badge. Both paths end by refreshing
	 * the list and the tab's unread total.
	 */
	private void delChatInfo(ChatMsgEntity e,int which){
		//delete the conversation
		if(which==1){
			EMChatManager.getInstance().deleteConversation(e.getHXUserId());
			data.remove(e);
			notifyDataSetChanged();
			MainTabActivity.updateMsgNum();
		//mark read
		}else{
			try {
				EMConversation conversation=EMChatManager.getInstance().getConversation(e.getHXUserId());
				// toArray gives a new array, so the loop walks a snapshot while acks change
				// message state.
				EMMessage[] messages=conversation.getAllMessages().toArray(new EMMessage[conversation.getAllMessages().size()]);
				for(EMMessage message:messages){
					if(message.direct==EMMessage.Direct.RECEIVE&&!message.isAcked){
			            try {
			                EMChatManager.getInstance().ackMessageRead(message.getFrom(),message.getMsgId());
			                // Set only after a successful ack, so a failed ack leaves the flag
			                // false and the message is tried again on the next pass.
			                message.isAcked = true;
			            } catch (EaseMobException e1) {
			            }
					}
				}
			} catch (Exception e1) {
			}
			// The badge is cleared even when the lookup or the acks threw, because both handlers
			// swallow their exceptions.
			e.setCount(0);
			notifyDataSetChanged();
			MainTabActivity.updateMsgNum();
		}
	}
	
	/**
	 * After the user confirms, asks the server to delete all unread system messages. Only on
	 * success does it drop sysEntity from data and refresh the badge.
	 */
	private void delSysInfo() {
		Util.dialog(_this, R.string.msg_system_title2_empty, new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which)  
            {  
				//delete all unread system messages on the server
            	AsyncHttpTask task=new AsyncHttpTask(_this);
				task.setCallBck(new AsyncHttpTask.Result() {
					@Override
					public void success(Object result) {
						//refresh count
						MainTabActivity.updateMsgNum();
						if(sysEntity!=null){
							data.remove(sysEntity);
						}
						sysEntity=null;
						notifyDataSetChanged();
					}

				});
				task.start("Common/Message/DeleteAllNotReadMessage", new PostParams());
            }  
        });
	}
	
	private SwipeMenuCreator getSwipeMenuCreator() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// View type 0 is the system row at position 0 (see MsgAdapter.getItemViewType) and
				// gets only the read item. Type 1 rows also get delete, so their menu indices
				// match delChatInfo's which.
				switch (menu.getViewType()) {
				case 0:
					createMenuItem1(menu);
					break;
				case 1:
					createMenuItem1(menu);
					createMenuItem2(menu);
					break;
				}
			}

			private void createMenuItem1(SwipeMenu menu) {
				SwipeMenuItem item1;
				item1 = new SwipeMenuItem(getApplicationContext());
				item1.setBackground(getResources().getDrawable(R.drawable.btn_gray_list_selector));
				item1.setPadding(DisplayUtil.dip2px(_this, 10));
				item1.setTitle(R.string.setRead);
				item1.setTitleSize(16);
				item1.setTitleColor(Color.WHITE);
				menu.addMenuItem(item1);
			}

			private void createMenuItem2(SwipeMenu menu) {
				SwipeMenuItem item2;
				item2 = new SwipeMenuItem(getApplicationContext());
				item2.setBackground(getResources().getDrawable(R.drawable.btn_red_list_selector));
				item2.setPadding(DisplayUtil.dip2px(_this, 10));
				item2.setTitle(R.string.delete);
				item2.setTitleSize(16);
				item2.setTitleColor(Color.WHITE);
				menu.addMenuItem(item2);
			}
		};
		return creator;
	}
	
	
	/**
	 * Builds the list through renderListView when no adapter exists yet, and toggles the empty
	 * image by hand on top of setEmptyView.
	 */
	private void notifyDataSetChanged(){
		if(adapter!=null)
			adapter.notifyDataSetChanged();
		else
			renderListView();
		if(data.size()==0){
			empty.setVisibility(View.VISIBLE);
		}else{
			empty.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * The progress bar stays up until the worker posts back; the flag is cleared so onResume does
	 * not queue a second reload.
	 */
	private void getData() {
		showProgressBar();
		isRequireRefreshHxMsg=false;
    	new Thread(){
    		@Override
    		public void run() {
    			synchronized (_o){
	    			Hashtable<String, EMConversation> table=EMChatManager.getInstance().getAllConversations();
	    			// With no conversation table, this only hides the progress bar and refreshes
	    			// what is already shown.
	    			if(table == null || table.values() == null){
	    				_this.runOnUiThread(new Runnable() {
	    					
							@Override
							public void run() {
								hideProgressBar();
								notifyDataSetChanged();
							}
						});
	    				return;
	    			}
	    			final List<ChatMsgEntity> list=new ArrayList<ChatMsgEntity>();
	    			
	    			List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups(); 
	    			List<String> removeKeys = new ArrayList<String>();
	    			//dealwith all conversations
	    			for(EMConversation conversation:table.values()){
	    				String hxid=conversation.getUserName();
	    				// Conversations with this id are skipped and never become rows.
	    				if(!hxid.equals("item_new_friends")){
		    				ChatMsgEntity e=new ChatMsgEntity();
		    				e.setHXUserId(hxid);
		    				ChatMsgDetailEntity detail=new ChatMsgDetailEntity();
							e.setDetail(detail);
		    				detail.setIsUser(!conversation.isGroup());
		    				// The "admin" id gets the system name. Other rows start blank and take
		    				// their name from the group name, from the last message's "name"
		    				// attribute, or later from ChatCache.
		    				if("admin".equals(hxid))
		    					detail.setName(getString(R.string.msg_system));
		    				else
		    					detail.setName("");
		    				// A group conversation whose id is not among the user's groups is
		    				// queued in removeKeys and skipped; its messages are cleared after the
		    				// loop. When getAllGroups returns null, group conversations take the
		    				// else branch and keep their raw id as coId.
		    				if(conversation.isGroup()&&groups != null){
	    						//check if i still exsist in this group.
	    						boolean isContainMe = false;
	    						List<EMGroup> myGroups = EMGroupManager.getInstance().getAllGroups();
	    						if (myGroups != null) {
		    						for (EMGroup g : myGroups) {
		    							if (g.getGroupId().equals(hxid)) {
		    								isContainMe = true;
		    							}
		    						}
	    						}
	    						//remove from conversation if group has already deleted.
	    						if (!isContainMe) {//not in the group anymore.
	    							removeKeys.add(hxid);
	    							continue;
	    						} else {
			    					EMGroup eg=null;
			    					for(EMGroup _eg:groups){
			    						if(_eg.getGroupId().equals(hxid)){
			    							eg=_eg;
			    							break;
			    						}
			    					}
			    					if(eg!=null){
				    					e.setCoId(eg.getGroupName());
				    					detail.setName(eg.getGroupName());
			    					}
	    						}
		    				}else{
		    					e.setCoId(conversation.getUserName());
		    				}
		    				// Conversations without messages are listed with a blank time and
		    				// summary, and their unread count and last time are never set.
		    				if(conversation.getAllMessages().size()==0){
		    					e.setShowTime("");
		    					e.setLastMessageSummary("");
		    					list.add(e);
		    					continue;
		    				}
		    				e.setCount(conversation.getUnreadMsgCount());
		    				//process show lastmsg summary
		    				EMMessage msg=conversation.getLastMessage();
		    				if(msg!=null){
		    					e.setLastMessageSummary(CommonUtils.getMessageDigest(msg));
				    			// In one-to-one chats, a sender name carried on the last message
				    			// replaces the blank name.
				    			if(detail.getIsUser()){
				    				String name=msg.getStringAttribute("name", null);
				    				if(!Util.isEmptyOrNullString(name))
				    					detail.setName(name);
				    			}
				    			e.setLastTime(msg.getMsgTime());
				    			e.setShowTime();
		    				}
		    				list.add(e);
	    				}
	    			}
	    			//remove deleted group
					for (String key : removeKeys) {
						EMChatManager.getInstance().clearConversation(key);
					}
	    			
	    			// Sorted newest first before ChatCache.loadDetail runs here, still on the
	    			// worker thread.
	    			sortConversationByLastChatTime(list);//sort by last chat time.
	    			ChatCache.loadDetail(list);
	    			_this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgressBar();
							//add data to this.data
							//clear old data and refresh list
							if(MessageActivity.this.data==null){
								MessageActivity.this.data = new ArrayList<ChatMsgEntity>();
							}
							// An empty list just takes the new rows. Otherwise it is cleared and
							// the system row is put back first so it stays at index 0: [sys, A, B]
							// with new rows [C] becomes [sys, C].
							if(MessageActivity.this.data.size()==0){
								MessageActivity.this.data.addAll(list);
							}else{
								MessageActivity.this.data.clear();
								if(MessageActivity.this.sysEntity!=null)
									MessageActivity.this.data.add(MessageActivity.this.sysEntity);
								MessageActivity.this.data.addAll(list);
							}
							notifyDataSetChanged();
						}
					});
	    			return;
    			}
    		}
    	}.start();
    }
	
    /** 
     * 根据最后一条消息的时间排序 
     *  
     */
    private void sortConversationByLastChatTime(List<ChatMsgEntity> conversationList) {
        // Orders by getLastTime, newest first. For times 5 and 9, compare(5, 9) returns 1, so 9
        // comes first. Equal times return 0 and keep their order, since Collections.sort is
        // stable.
        Collections.sort(conversationList, new Comparator<ChatMsgEntity>() {
            public int compare(final ChatMsgEntity con1, final ChatMsgEntity con2) {

            	return con2.getLastTime() == con1.getLastTime() ? 0 : con2.getLastTime() > con1.getLastTime() ? 1 : -1;
            }

        });
    }
    
    /**
	 * refresh hx msg listview asynchronous 
	 */
	public void refreshHXMsg(){
		// Posts to the UI thread, so getData and its progress bar call run there even when the
		// caller is on another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		});
	}

	/**
	 * When num is above 0, makes sure the system row is at index 0 and sets its count and time.
	 * With no sysEntity, it creates one and inserts it; an existing system row already at index 0
	 * is adopted; otherwise the kept sysEntity is inserted again. When num is 0 or less, it
	 * removes the row if it heads data.
	 */
	public void refreshXtMsgNum(int num,long time) {
		if(num>0){
			if(this.sysEntity==null){
				this.sysEntity=new ChatMsgEntity();
				this.sysEntity.setSystemMsg(true);
				this.sysEntity.setDetail(new ChatMsgDetailEntity());
				this.sysEntity.getDetail().setName(getString(R.string.msg_system_title2));
				if (this.data == null) {
					this.data = new ArrayList<ChatMsgEntity>();
				}
				this.data.add(0, this.sysEntity);
			} else if ((this.data.size() != 0)&&(this.data.get(0).isSystemMsg())){
				this.sysEntity = this.data.get(0);
			} else {
				this.data.add(0,this.sysEntity);
			}
			this.sysEntity.setCount(num);
			this.sysEntity.setLastTime(time);
			this.sysEntity.setShowTime();
		}else{
			if(this.sysEntity!=null&& this.data.get(0).isSystemMsg()){
				this.sysEntity=null;
				this.data.remove(0);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		instance=this;
		// Reloads only when the flag marks the conversations as stale, then clears it.
		if(isRequireRefreshHxMsg){
			refreshHXMsg();
			MainTabActivity.updateMsgNum();
			isRequireRefreshHxMsg=false;
		}
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		instance=null;
		super.onStop();
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isConsumed;
		// Only a first, non-repeated back press is handled here, and it goes to MainTabActivity's
		// "main" tab instead of the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this,MainTabActivity.class);
			intent.putExtra("tag", "main");
			startActivity(intent);
			return true;
		}else{
			isConsumed=super.onKeyUp(keyCode, event);
		}
		return isConsumed;
	}
	
	public void contactButtonClick(View v){
		Intent intent=new Intent(_this,ContactBookActivity.class);
		startActivityForResult(intent, 0);
		AnimationUtil.setLeftToRight();
	}
	
	public void addButtonClick(View v){
		 MessageMenuPop menuWindow=new MessageMenuPop(_this);
		 menuWindow.showAsDropDown(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any result from a started activity (chat, notices, contacts, menu popup) reloads the
		// list and the badge, whatever the codes are.
		refreshHXMsg();
		MainTabActivity.updateMsgNum();
		isRequireRefreshHxMsg=false;
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
