/*
 * Picks contacts to start a new group chat. getData loads the operator list, excluding the current
 * user, on a worker thread, then renders it on the UI thread with a header, checkable rows and a
 * letter sidebar. The header rows open GroupActivity for department or group picking.
 * saveButtonClick posts the checked member ids to "HuanXin/Group/Add". On success it registers a
 * conversation for the new group and opens ChatActivity for it. Saving is refused until loading
 * has finished and the adapter exists.
 */
package com.sytavia.manager.main.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.main.chat.util.ContactEntity;
import com.sytavia.manager.main.chat.util.GroupEntity;
import com.sytavia.manager.main.chat.util.PickContactAdapter;
import com.sytavia.manager.main.chat.util.Sidebar;
import com.sytavia.manager.tool.load.AsyncHttpTask;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 联系人选择
 * 
 */
public class StartGroupChatActivity extends BaseActivity {
    private PickContactAdapter contactAdapter;
    private EditText view_search;
    private LinearLayout lay_photos;

    private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat_contact);

        init();
		getData();
	}

    private void init() {
        TextView view_title = (TextView) findViewById(R.id.toolbar_title);
        view_title.setText(R.string.chat_group_pick_title);

        findViewById(R.id.chat_start_search_lay).setVisibility(View.GONE);
        findViewById(R.id.chat_start_search_line).setVisibility(View.GONE);
    }

	/**
	 * Starts true and is cleared only on the UI thread once loading ends, whether it succeeded or
	 * failed. Until then saving is blocked.
	 */
	private boolean isRunning=true;
	private void getData() {
        showProgressBar();
		new Thread(){
			@Override
			public void run() {
                PostParams params = new PostParams();
                params.add("isExcludeSelf", "true");
                Type type = new TypeToken<ResultEntity<List<ContactEntity>>>() {
                }.getType();
                // The blocking web call runs on this worker thread. The type token lets the
                // response parse into a list of ContactEntity.
                final ResultEntity<List<ContactEntity>> result = (ResultEntity<List<ContactEntity>>) WebServer.hcPostData("HuanXin/Group/GetOpeartorList", params, type);
                //对数据进行初步的处理，将首字母"["换成"#"
                if (result.getValue() != null) {
                    for (ContactEntity entity : result.getValue()) {
                        if ("[".equals(entity.getFirstLetter()))
                            entity.setFirstLetter("#");
                    }
                }
				runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isRunning = false;
                        hideProgressBar();
                        // On error the list is not rendered, so contactAdapter stays null and a
                        // later save shows the load-error toast.
                        if (result.isError()) {
                            result.showErrorDialog(_this);
                        }else{
                        	renderListView(result.getValue());
                        }
                    }
                });
			}
		}.start();
	}

    /**
     * Builds the list header. The department entry opens GroupActivity with groupType 1 and the
     * group entry opens it with groupType 0.
     */
    private View getHeadder() {
        View header = LayoutInflater.from(this).inflate(R.layout.chat_pick_contact_header, null);
        header.findViewById(R.id.chat_pick_depart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, GroupActivity.class);
                intent.putExtra("groupType",1);
                startActivity(intent);
                animationRightToLeft();
            }
        });
        header.findViewById(R.id.chat_pick_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, GroupActivity.class);
                intent.putExtra("groupType",0);
                startActivity(intent);
                animationRightToLeft();
            }
        });
    	return header;
    }

    final private void renderListView(List<ContactEntity> list) {
        // A null list is replaced with an empty one, so the adapter and the empty view still work.
        if (list == null)
            list = new ArrayList<ContactEntity>();
    	listView = (ListView) findViewById(android.R.id.list);
    	contactAdapter=new PickContactAdapter(this,R.layout.chat_pick_contact_list,list);
    	contactAdapter.setListView(listView);
    	
    	// The header is added before setAdapter, so list positions are offset by one and position
    	// 0 is the header.
    	listView.addHeaderView(getHeadder());
    	listView.setAdapter(contactAdapter);
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 第0项是列表头
				if(position == 0){
					return;
				}
				// A tap anywhere on a row toggles its checkbox, and rows without one are ignored.
				CheckBox ck=(CheckBox)view.findViewById(R.id.chat_pick_list_check);
				if(ck!=null)
					ck.toggle();
			}
		});
        Sidebar sidebar = (Sidebar) findViewById(R.id.chat_pick_sidebar);
        sidebar.setListView(listView,contactAdapter);
        // The empty view shows when the adapter has no contacts.
        listView.setEmptyView(findViewById(R.id.listview_empty));
    }


    private AsyncHttpTask task;

    /**
     * 保存
     *
     * @param v
     */
    public void saveButtonClick(View v) {
    	if(isRunning){
    		Util.toast(_this, R.string.thread_loading);
    		return;
    	}
    	if(contactAdapter==null){
    		Util.toast(_this, R.string.load_activity_error);
    		return;
    	}
    	
        // The selection comes from the adapter as a single string; an empty or null string means
        // nothing is checked.
        String toBeAddMembers = contactAdapter.getToBeAddMembers();
        if (Util.isEmptyOrNullString(toBeAddMembers)) {
            Util.toast(_this, R.string.chat_pick_none);
            return;
        }
        // The task and its callback are built once and reused on later taps, so repeated saves
        // share one button binding.
        if (task == null) {
            task = new AsyncHttpTask(_this);
            task.setButton(v);
            Type type = new TypeToken<ResultEntity<GroupEntity>>() {
            }.getType();
            // The type makes the response parse into a GroupEntity, which success casts obj to.
            task.setType(type);
            task.setCallBck(new AsyncHttpTask.Result() {
                @Override
                public void success(Object obj) {
                    final GroupEntity entity = (GroupEntity) obj;
                    try {
                        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance()
                                .getAllConversations();
                        // Registers an empty conversation under the new group's id in the SDK's
                        // table, skipped when the table is null or the id is empty. Any exception
                        // is ignored so that navigation still happens.
                        if (conversations != null && !Util.isEmptyOrNullJSString(entity.getHuanXinId())) {
                            conversations.put(entity.getHuanXinId(), new EMConversation(
                                    entity.getHuanXinId(), true));
                        }
                    } catch (Exception e) {
                    }
                    try {
                        Intent intent = new Intent(_this,ChatActivity.class);
                        // chatType 2, with the group's id and name, tells ChatActivity which
                        // conversation to open and what title to show.
                        intent.putExtra("chatType", 2);
                        intent.putExtra("HXUserId",entity.getHuanXinId());
                        intent.putExtra("title", entity.getName());
                        startActivity(intent);
                        finish();
                        animationRightToLeft();
                    } catch (Exception e) {
                    }
                }
            });
        }
        PostParams params = new PostParams();
        // The member ids are sent in the exact string form the adapter returned.
        params.add("memberIds", toBeAddMembers);
        task.start("HuanXin/Group/Add", params);
    }
}
