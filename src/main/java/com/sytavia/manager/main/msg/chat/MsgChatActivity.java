/*
 * Shows one chat conversation, picked by the friend ID and corp ID passed in the launching intent.
 * onCreate tells the channel's "ChatMsgHandler" which friend is open, wires the input box, face
 * panel and list, then shows loading and starts a loader thread; a ChatMsgManager reports back
 * through chatListener. Incoming notifications go through handleNotifyChat, which appends and
 * saves only messages for this conversation. sendBtnClick builds a pending sendingEntity and posts
 * it through a single reused MessageSendTask whose result goes to SendResultListener. The static
 * helpers let the package's listener and runnable classes set up or reset the activity's fields.
 */
package com.sytavia.manager.main.msg.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytavia.manager.MenuActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.data.ChatMsgManager;
import com.sytavia.manager.entity.im.ChatTextEntity;
import com.sytavia.manager.entity.im.NotifyChatEntity;
import com.sytavia.manager.entity.msg.MsgChatEntity;
import com.sytavia.manager.main.im.ChatMsgHandler;
import com.sytavia.manager.main.im.IMessageChannelHandler;
import com.sytavia.manager.main.im.MessageChannelClient;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.tool.util.CommonUtil;
import com.sytavia.manager.tool.util.RequestParams;
import com.sytavia.manager.tool.util.ScreenUtil;
import com.sytavia.manager.tool.util.UserSession;
import com.sytavia.manager.tool.custom.UpRefreshListView;
import com.sytavia.manager.tool.custom.ChatInputHelper;
import com.sytavia.manager.tool.custom.ChatListener;
import com.sytavia.manager.tool.custom.FacePanel;
import com.sytavia.manager.tool.load.MessageSendTask;

import java.util.List;

/**
 * 即时通信聊天消息界面。
 */
public class MsgChatActivity extends MenuActivity{
    /**
     * 即时通信消息管理接口
     */
    ChatMsgManager msgManager;

    /**
     * 消息列表对象
     */
    List<MsgChatEntity> msgList;
    /**
     * 消息列表显示控件
     */
    UpRefreshListView listView;
    /**
     * 消息列表显示适配器
     */
    ChatMsgAdapter adapter;
    /**
     * 消息输入框
     */
    EditText inputEditText;
    /**
     * 输入框输入辅助器
     */
    private ChatInputHelper inputHelper;
    /** 表情按钮 */
    private Button faceButton;
    /**
     * 即时通信消息发送任务处理对象
     */
    private MessageSendTask sendTask;

    /**
     * 联系人ID
     */
    String friendId;
    /**
     * 公司ID
     */
    String corpId;

    /**
     * Paging state starts at page 1 with 15 messages per page.
     */
    int pageNum = 1;
    int pageSize = 15;
    int pendingCount = 0;
    int refreshCount = 0;
    boolean isLoading = false;
    /**
     * scrollOffset is reset to 0 by scheduleScroll before every delayed scroll.
     */
    int scrollOffset = 0;
    /**
     * 用于延时滚动视图
     */
    Handler scrollHandler = null;
    /**
     * 延时滚动视图的任务
     */
    Runnable scrollRunnable = null;
    /**
     * 消息列表当前的子视图数量
     */
    int lastChildCount;
    /** 正在发送的消息实体 */
    MsgChatEntity sendingEntity;
    /** 数据回调监听 */
    private ChatListener chatListener = new MsgChatListener(this, this);
    /** 消息项长按监听 */
    View.OnLongClickListener longClickListener = new ChatLongClickListener(this);

    /** 创建消息列表适配器并设置到列表上 */
    static void initListAdapter(MsgChatActivity activity) {
        // The adapter is built on msgList itself, so appending to msgList and calling
        // notifyDataSetChanged (as handleNotifyChat does) shows new rows. msgList and listView
        // must already be set.
        activity.adapter = new ChatMsgAdapter(activity, activity.msgList);
        activity.adapter.setLongClickListener(activity.longClickListener);
        activity.listView.setAdapter(activity.adapter);
        activity.listView.setOnRefreshListener(new ChatRefreshListener(activity));
    }

    /** 记录当前子视图数量，延时100毫秒执行列表滚动 */
    static void scheduleScroll(MsgChatActivity activity) {
        // Cancelling the pending runnable means repeated calls within 100 ms collapse into one
        // scroll. If either the handler or the runnable is null, both are recreated. new Handler()
        // binds to the calling thread's Looper, so this must run on a thread that has one, such as
        // the UI thread.
        if (activity.scrollHandler != null && activity.scrollRunnable != null) {
            activity.scrollHandler.removeCallbacks(activity.scrollRunnable);
        } else {
            activity.scrollHandler = new Handler();
            activity.scrollRunnable = new ScrollRunnable(activity);
        }
        if (activity.listView == null) {
            // The child count is recorded at scheduling time for the delayed runnable; it is 0
            // when the list is not yet bound.
            activity.lastChildCount = 0;
        } else {
            activity.lastChildCount = activity.listView.getChildCount();
        }
        activity.scrollOffset = 0;
        activity.scrollHandler.postDelayed(activity.scrollRunnable, 100L);
    }

    static void clearScrollHandler(MsgChatActivity activity) {
        // After this, the next scheduleScroll takes its else branch and builds both a new Handler
        // and a new ScrollRunnable.
        activity.scrollHandler = null;
    }

    static void clearScrollRunnable(MsgChatActivity activity) {
        activity.scrollRunnable = null;
    }

    static void clearSendingEntity(MsgChatActivity activity) {
        // Drops the pending outgoing message, so a later send starts from a fresh entity.
        activity.sendingEntity = null;
    }

    /**
     * 处理收到的即时通信消息通知，属于当前聊天对象的消息加入列表并保存。
     *
     * @param entity
     *            收到的即时通信消息集合通知实体
     * @return 消息是否属于当前聊天对象
     */
    public final boolean handleNotifyChat(NotifyChatEntity entity) {
        // Returns false for a null entity or another conversation. corpId and friendId must be
        // non-null here, because equals is called on them. When the sender matches but the message
        // list is null, nothing is added, yet the list is still refreshed and true is returned.
        boolean success = false;
        if (entity != null) {
            String frendCorpId = entity.getFrendCorpId();
            String frendId = entity.getFrendId();
            /* 验证公司ID和用户ID是否为当前聊天对象 */
            if (corpId.equals(frendCorpId) && friendId.equals(frendId)) {
                if (entity.getMsgList() != null) {
                    for (ChatTextEntity textEntity : entity.getMsgList()) {
                        MsgChatEntity msgEntity = new MsgChatEntity();
                        // When isSendOrAccept is true the message is attributed to the logged-in
                        // user, otherwise to the friend.
                        msgEntity.setSenderId(textEntity.isSendOrAccept() ? UserSession.getInstance().getUserId() : entity.getFrendId());
                        // The ID prefix separates received items from sent ones; for example,
                        // client temp ID 42 gives "receive_42", and a send at ticks 12345 gives
                        // "send_12345".
                        msgEntity.setId("receive_" + textEntity.getClientTmpMsgId());
                        msgEntity.setSendTimeTicks(textEntity.getJavaDateTicks());
                        msgEntity.setShowTime();
                        /* 获取该消息内容 */
                        msgEntity.setContent(textEntity.getText());
                        msgEntity.addToList(msgList);
                    }
                    // The raw notification list is saved once, after all entries have been
                    // converted.
                    msgManager.saveMessages(entity.getMsgList());
                }
                adapter.notifyDataSetChanged();
                // Selecting position msgList.size() moves the view to the end of the list, where
                // the newest entries are.
                listView.setSelection(msgList.size());
                success = true;
            }
        }
        return success;
    }

    /** 视图相应背景单击事件～ */
    public void bgClick(View v) {
        // 隐藏表情
        CommonUtil.log("aa", "bgClick");
        // facePanel is null until onCreate creates it.
        if (facePanel != null) {
            facePanel.hide();
        }
    }

    /**
     * 跳转到{@link EmployeeActivity}查看用户的详细信息
     * @param v 视图对象
     */
    public void employeeInfoClick(View v) {
        Intent intent = new Intent(this, EmployeeActivity.class);
        intent.putExtra("id", friendId);
        // This differs from employeeWeiboClick only by the "tab" extra, which is 1 here and absent
        // there.
        intent.putExtra("tab", 1);
        startActivity(intent);
        this.applyForwardTransition();
    }

    /**
     * 跳转到{@link EmployeeActivity}查看用户的微博信息
     * @param v 视图对象
     */
    public void employeeWeiboClick(View v) {
        Intent intent = new Intent(this, EmployeeActivity.class);
        intent.putExtra("id", friendId);
        startActivity(intent);
        this.applyForwardTransition();
    }

    /** 表情面板 */
    com.sytavia.manager.tool.custom.FacePanel facePanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_chat);
        // The activity must be started with extras; getExtras() returns null otherwise, and the
        // next line would then throw. The keys read are "frendId", "corpId" and "frendName".
        Bundle bundle = getIntent().getExtras();
        /* 获取Activity启动的联系人ID */
        friendId = bundle.getString("frendId");
        /* 把当前聊天对象告知聊天消息处理器 */
        MessageChannelClient manager = MessageChannelClient.getInstance();
        // This is skipped silently when the client or the handler is missing. The cast assumes the
        // handler registered as "ChatMsgHandler" is a ChatMsgHandler.
        if (manager != null) {
            IMessageChannelHandler handler = manager.getHandler("ChatMsgHandler");
            if (handler != null) {
                ((ChatMsgHandler) handler).setChatFriendId(friendId);
            }
        }

        corpId = bundle.getString("corpId");
        TextView title = ((TextView) findViewById(R.id.toolbar_title));
        /* 设置标题，去掉括号及其后的内容 */
        String titleStr = bundle.getString("frendName");
        if (titleStr != null) {
            // For example, "Alice(Sales)" becomes "Alice". A name with no "(" is kept whole, and a
            // null name leaves the title unchanged.
            int indexOfBracket = titleStr.indexOf("(");
            if (indexOfBracket != -1) {
                titleStr = titleStr.substring(0, indexOfBracket);
            }
            title.setText(titleStr);
        }
        inputEditText = (EditText) findViewById(R.id.msg_chat_et);
        faceButton = (Button) findViewById(R.id.msg_chat_face_btn);
        listView = (UpRefreshListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(new ChatItemClickListener(this));
        // 创建表情面板
        facePanel = new FacePanel(this);
        facePanel.setFaceButton(faceButton);

        inputHelper = new ChatInputHelper(this, inputEditText);
        // The face panel shares the same input helper and EditText, so faces are inserted into the
        // message box.
        facePanel.setInputHelper(inputHelper);
        facePanel.setEditText(inputEditText);
        facePanel.setFaceTarget(inputEditText);
        facePanel.setListener(new FacePanelListener(this));
        showLoading();
        // msgManager is created before the loader thread is started, so it already exists when the
        // thread runs.
        msgManager = new ChatMsgManager(chatListener);
        /* 启动加载线程 */
        new LoadChatThread(this, (byte) 0).start();
    }

    @Override
    protected void onDestroy() {
        // This pairs with setCurrentActivity in onResume, so ScreenUtil's registry drops this
        // activity.
        ScreenUtil.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean success = false;
        // A first (non-repeated) Back press is offered to the face panel first. If the panel does
        // not consume it, default key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
                && facePanel.handleKeyUp(keyCode, event)) {
            success = true;
        }
        return success ? success : super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onResume() {
        ScreenUtil.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /** 发送按钮的响应事件 */
    public void sendBtnClick(View v) {
        // Taps are ignored while a send is running, so at most one message is pending and
        // sendingEntity is not overwritten mid-send.
        if (sendTask == null || !sendTask.isRunning()) {
            String contentString = inputEditText.getText().toString();
            if (CommonUtil.isEmpty(contentString)) {
                CommonUtil.showAlert(this.activity, getString(R.string.msg_chat_empty));
            } else {
                // The task is created lazily once and then reused; its trigger view and result
                // listener are set only on that first creation.
                if (sendTask == null) {
                    sendTask = new MessageSendTask(this.activity);
                    sendTask.setTriggerView(v);
                    sendTask.setResultListener(new SendResultListener(this));
                }
                sendingEntity = new MsgChatEntity();
                // 设置发送时间点
                long timeTicks = System.currentTimeMillis();
                sendingEntity.setSendTimeTicks(timeTicks);
                sendingEntity.setSenderId(UserSession.getInstance().getUserId());
                sendingEntity.setId("send_" + timeTicks);
                // The emptiness check above uses the untrimmed text, while the stored and sent
                // content is trimmed.
                sendingEntity.setContent(contentString.trim());
                RequestParams parameters = new RequestParams();
                parameters.put("val", sendingEntity.getContent());
                // The recipient is corp ID and friend ID joined by a comma, for example "c1,u9".
                parameters.put("to", (corpId + "," + friendId));
                parameters.put("tmpmsgId", timeTicks + "");
                // The entity is not added to msgList here; the send result is handled by
                // SendResultListener.
                sendTask.post("Common/Message/SendChatMessage", parameters);
            }
        }
    }
}
