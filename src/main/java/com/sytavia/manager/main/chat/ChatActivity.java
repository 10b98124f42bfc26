/*
 * Runs a one-to-one, group or system ('admin') chat screen on top of the Easemob SDK. onCreate
 * sends a logged-out user to LoginActivity; otherwise initView wires the input bar, voice recorder
 * and face panel, and initChat reads the intent, works out HXUserId and opens the EMConversation.
 * The ChatAdapter is built at once only for the admin screen; otherwise it is built on the UI
 * thread after a background server lookup (getDetail or getGroupDetail) succeeds, so every send
 * and refresh path checks adapter for null. Outgoing text, voice, image, file and location
 * messages follow one pattern: build the message, tag it with the session's name, userId and
 * corpId, add it to the conversation and refresh the list. The static instance field and the
 * public asynRefreshMsg let other code refresh this screen from any thread, while onResume/onStop,
 * initChat/onDestroy and onPause pair up listener registration, the wake lock, playback and
 * recording.
 */
package com.sytavia.manager.main.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMNotifierEvent;
import com.easemob.EMNotifierEvent.Event;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.VoiceRecorder;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.entity.weibo.EmployeeEntity;
import com.sytavia.manager.login.LoginActivity;
import com.sytavia.manager.main.MessageActivity;
import com.sytavia.manager.main.chat.util.ChatAdapter;
import com.sytavia.manager.main.chat.util.ContactEntity;
import com.sytavia.manager.main.chat.util.GroupEntity;
import com.sytavia.manager.main.chat.util.HXUtils;
import com.sytavia.manager.main.chat.util.MyEMEventListener;
import com.sytavia.manager.main.chat.util.MyGroupReomveListener;
import com.sytavia.manager.main.chat.util.VoicePlayClickListener;
import com.sytavia.manager.tool.custom.FaceView;
import com.sytavia.manager.tool.custom.ImageChatDialog;
import com.sytavia.manager.tool.util.CallBackListener;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyLog;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class ChatActivity extends BaseActivity {	
	/**
	 * Set in initChat and onResume, and set back to null in onDestroy.
	 */
	public static ChatActivity instance = null;
	
	/**
	 * Result code a child screen can return; onActivityResult then sets RESULT_OK and finishes
	 * this chat, whatever the request code.
	 */
	public static final int RESULT_CODE_EXIT_GROUP = 7;
	/**
	 * Values of the "chatType" extra. Any value other than CHATTYPE_SINGLE takes the group branch
	 * in initChat, but only CHATTYPE_GROUP marks outgoing messages as GroupChat.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;
	
	/**
	 * Request code for the settings screens; menuButtonClick passes the literal 21, which equals
	 * this value.
	 */
	public static final int REQUEST_CODE_SETTING = 21;

	private TextView view_title;
	private View recordingContainer;
	private ImageView micImage;
	private TextView recordingHint;
	private String empId;
	private String corpId;
	private String title;
	/**
	 * Conversation id given to the SDK. For a single chat it is rebuilt from corpId and empId when
	 * both arrive; otherwise it is parsed back into them.
	 */
	private String HXUserId;
	/**
	 * Filled by getDetail on success and null until then and in group chats; menuButtonClick,
	 * onActivityResult and the voice-call button all check it.
	 */
	private EmployeeEntity emp;
	private View btnKeyboard;
	private View btnVoice;
	private View btnSpeak;
	private View btnMore;
	private View btnContainer;
	private ImageView btnFace;
	private ListView listView;
	private EditText editText;
	private View btnSend;
	private Drawable micImages[];
	private VoiceRecorder voiceRecorder;
	private ChatAdapter adapter;
	private EMConversation conversation;
	private MyEMEventListener eventListener;
	private ImageChatDialog imgDialog;
	
	/**
	 * Read once in initChat from the "chatType" extra, defaulting to CHATTYPE_SINGLE.
	 */
	private int chatType;
	
	/**
	 * Dim-screen wake lock taken only while the speak button is held; it is released on lift, on a
	 * failed start and in onPause.
	 */
	private WakeLock wakeLock;
	
	/**
	 * getGroupDetail fills groupId when the server reports group type 0 and departId otherwise. A
	 * non-empty groupId is what enables the group settings menu.
	 */
	private String groupId;
	private String departId;
	
	private MyGroupReomveListener groupListener;
	
	/**
	 * The layout is inflated in both branches. When the session is not logged in, no views or chat
	 * are wired and the screen finishes right after starting LoginActivity with CLEAR_TOP and the
	 * exit_login flag.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		if(!LoginSession.getInstance().isLogined()){
			Intent intent = new Intent(_this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("exit_login", true);
			startActivity(intent);
			finish();
		}else{
			// Flags MessageActivity to reload its Easemob messages later.
			MessageActivity.isRequireRefreshHxMsg = true;
			initView();
			initChat();
		}
	}
	
	protected void initView() {		
		view_title = (TextView)findViewById(R.id.toolbar_title);
		recordingContainer = findViewById(R.id.chat_record_lay);
		micImage = (ImageView) findViewById(R.id.chat_mic_image);
		recordingHint = (TextView) findViewById(R.id.chat_recording_hint);
		listView = (ListView) findViewById(android.R.id.list);
		editText = (EditText) findViewById(R.id.chat_et);
		btnVoice = findViewById(R.id.chat_btn_voice);
		btnSend = findViewById(R.id.chat_btn_send);
		btnSpeak = findViewById(R.id.chat_btn_speak);
		btnKeyboard = findViewById(R.id.chat_btn_keybord);
		btnFace = (ImageView)findViewById(R.id.chat_btn_face);
		btnMore = findViewById(R.id.chat_btn_more);
		btnContainer = findViewById(R.id.chat_btn_container);
		
		// Fourteen recording frames. The recorder's handler uses msg.what as an index, so what = 5
		// shows record_animate_06, and any value outside 0..13 is ignored.
		micImages = new Drawable[] {
				getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06),
				getResources().getDrawable(R.drawable.record_animate_07),
				getResources().getDrawable(R.drawable.record_animate_08),
				getResources().getDrawable(R.drawable.record_animate_09),
				getResources().getDrawable(R.drawable.record_animate_10),
				getResources().getDrawable(R.drawable.record_animate_11),
				getResources().getDrawable(R.drawable.record_animate_12),
				getResources().getDrawable(R.drawable.record_animate_13),
				getResources().getDrawable(R.drawable.record_animate_14) };
		
		// A Handler built without a looper binds to the creating thread, here the UI thread, so it
		// may touch micImage. Frames are skipped while isReleaseTocancel is set, which keeps the
		// cancel icon chosen in ACTION_MOVE on screen.
		voiceRecorder = new VoiceRecorder(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(!isReleaseTocancel){
					if (msg.what >= 0 && msg.what < micImages.length)
						micImage.setImageDrawable(micImages[msg.what]);
				}
			}
		});
		
		btnSpeak.setOnTouchListener(new PressToSpeakListen());
		
		// Shows the send button instead of the more button as soon as the field has text, and
		// swaps back when it is emptied, so only one of the two is ever visible.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					btnMore.setVisibility(View.GONE);
					btnSend.setVisibility(View.VISIBLE);
				} else {
					btnMore.setVisibility(View.VISIBLE);
					btnSend.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});	
		
		setFaceView();

		// Gaining focus or being tapped closes the face panel and the extra-buttons container,
		// leaving the keyboard as the only input panel.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					faceView.closeFaceView();
					btnContainer.setVisibility(View.GONE);
				}
			}
		});
		
		editText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				faceView.closeFaceView();
				btnContainer.setVisibility(View.GONE);
			}
		});
		
		btnSpeak.setOnTouchListener(new PressToSpeakListen());
	}
	
	/**
	 * Created in setFaceView during initView; later methods use it without null checks, so
	 * initView must run before any of them.
	 */
	private FaceView faceView;
	private FaceUtils faceUtils;
	
	/**
	 * Binds the face panel to the text field and the face button. The extra listener hides
	 * btnContainer whenever the face button is clicked, so the two panels do not show together.
	 */
	private void setFaceView(){
		faceView = new FaceView(this);
		faceUtils = new FaceUtils(this, editText);
		faceView.setFaceUtils(faceUtils);		
		faceView.setFaceImgBtn(btnFace);
		
		faceView.setFaceButtonExtListener(new OnClickListener() {					
			@Override
			public void onClick(View v) {
				btnContainer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Sets up the chat from the intent extras along three paths. HXUserId "admin" is a read-only
	 * system channel with no input bar or menu and an adapter built immediately; a single chat
	 * resolves its ids and fetches the employee; any other type fetches the group. Both fetch
	 * paths build the adapter later on the UI thread.
	 */
	private void initChat() {
		
		instance = this;
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Tagged with the package name; it is acquired only in PressToSpeakListen.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getPackageName());
		
		Intent intent = getIntent();
		
		chatType = intent.getIntExtra("chatType", CHATTYPE_SINGLE);
		HXUserId = intent.getStringExtra("HXUserId");
		
		if("admin".equals(HXUserId)){
			findViewById(R.id.chat_bottom).setVisibility(View.GONE);
			findViewById(R.id.toolbar_btn_menu).setVisibility(View.GONE);
			view_title.setText(R.string.msg_system);
			// No server request runs on this path, so the progress bar is hidden here directly.
			hideProgressBar();
			adapter = new ChatAdapter(_this, listView, HXUserId, chatType);
			listView.setAdapter(adapter);
			int count = listView.getCount();
			if (count > 0) {
				listView.setSelection(count - 1);
			}
			listView.setOnScrollListener(new ListScrollListener());
		}else{
			if(chatType == CHATTYPE_SINGLE){
				empId = intent.getStringExtra("empId");
				corpId = intent.getStringExtra("corpId");
				title = intent.getStringExtra("title");	
				// When both ids are present, HXUserId is rebuilt from them with HXUtils.getHXId,
				// overriding any HXUserId extra.
				if(!Util.isEmptyOrNullJSString(empId) && !Util.isEmptyOrNullJSString(corpId)){
					HXUserId = HXUtils.getHXId(corpId, empId);
				}		
				
				findViewById(R.id.toolbar_btn_menu).setVisibility(View.GONE);
				
				// When only an HXUserId arrived, an id that splits on "_" into three parts
				// supplies corpId from part 1 and empId from part 2, so "x_12_34" gives corpId 12
				// and empId 34. Any other shape is used as the title instead.
				if(Util.isEmptyOrNullJSString(empId) && !Util.isEmptyOrNullJSString(HXUserId)){
					String[]as = HXUserId.split("_");
					if(as.length == 3){
						empId = as[2];
						corpId = as[1];
					}else{
						title = HXUserId;
					}
				}
				if(Util.isEmptyOrNullJSString(title)){
					view_title.setText("");
				}else{
					view_title.setText(title);
				}
				
				// Runs with whatever empId was resolved above, which may still be empty.
				getDetail();
			}else{
				// Voice calls are hidden for group chats.
				findViewById(R.id.chat_btn_voice_call_lay).setVisibility(View.GONE);
				groupId = intent.getStringExtra("groupId");
				departId = intent.getStringExtra("departId");
				corpId = intent.getStringExtra("corpId");
				title = intent.getStringExtra("title");	
				
				// The lookup thread starts before the HXUserId check below, so it runs even when
				// initChat then returns early.
				getGroupDetail();
				// Without a group Easemob id a toast is shown and initChat stops here, leaving
				// conversation and the touch and group listeners unset.
				if(Util.isEmptyOrNullJSString(HXUserId)){
					Util.toast(_this, R.string.chat_group_not_exit);
					return;
				}
				if(!Util.isEmptyOrNullString(title)){
					view_title.setText(title);
				}					
				// Hides the menu when no groupId was passed; getGroupDetail shows it again if the
				// server reports group type 0.
				if(Util.isEmptyOrNullString(groupId)){
					findViewById(R.id.toolbar_btn_menu).setVisibility(View.GONE);
				}
			}
		}
		// If the SDK cannot open the conversation, the error text is shown in a dialog whose
		// button finishes the screen.
		try {
			conversation = EMChatManager.getInstance().getConversation(HXUserId);
		} catch (Exception e) {
			MyLog.e(e);
			Util.dialog(_this, e.getMessage(), new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			return;
		}
		// 把此会话的未读数置为0
		conversation.resetUnsetMsgCount();
		
		// Touching the list closes the keyboard and face panel. Returning false lets the list
		// still scroll and handle clicks.
		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				faceView.closeKeyBoardAndFaceView();
				return false;
			}
		});
		
		// Registered for this HXUserId and removed in onDestroy.
		groupListener = new MyGroupReomveListener(this, HXUserId);
		EMGroupManager.getInstance().addGroupChangeListener(groupListener);
	}
	
	/**
	 * Also stores the new title, so menuButtonClick and the voice-call button pass the updated
	 * name on.
	 */
	public void updateTitle(String title){
		this.title = title;
		view_title.setText(title);
	}
	
	/**
	 * haveMoreData turns false once a page returns fewer than pagesize messages or none, and after
	 * that no more pages are loaded for the life of this screen.
	 */
	private boolean isloading;
	private final int pagesize = 20;
	private boolean haveMoreData = true;
	
	/**
	 * Loads older messages when the list comes to rest with its first row visible. It asks the
	 * conversation for up to pagesize messages older than the oldest shown one
	 * (adapter.getItem(0)), using the single or group loader according to chatType, then notifies
	 * the adapter and selects the last new row. A page of 20 selects row 19 and keeps
	 * haveMoreData; a page of 7 selects row 6 and sets haveMoreData to false.
	 */
	private class ListScrollListener implements OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(adapter != null){
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (view.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
						showProgressBar();
						List<EMMessage> messages;
						try {
							if(chatType == CHATTYPE_SINGLE){
								messages = conversation.loadMoreMsgFromDB(adapter.getItem(0).getMsgId(),pagesize);
							} else {
								messages = conversation.loadMoreGroupMsgFromDB(adapter.getItem(0).getMsgId(),pagesize);
							} 
						} catch (Exception e1) {
							hideProgressBar();
							return;
						}
						try {
							// Pauses 300 ms before updating the list; scroll callbacks run on the
							// UI thread.
							Thread.sleep(300);
						} catch (InterruptedException e) {
						}
						if (messages.size() != 0) {
							adapter.notifyDataSetChanged();
							listView.setSelection(messages.size() - 1);
							if (messages.size() != pagesize)
								haveMoreData = false;
						} else {
							haveMoreData = false;
						}
						hideProgressBar();
						isloading = false;
	
					}	
					break;
				default:
					break;
				}
			}			
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			
		}
	}
	
	
	/**
	 * Fetches the employee by empId on a worker thread and applies the result on the UI thread. On
	 * success it sets the title, shows the menu, replaces empId and corpId with the server's
	 * values, builds the ChatAdapter with a ContactEntity for the other party, scrolls to the
	 * newest message and attaches the paging listener. On an error result a dialog is shown and no
	 * adapter is made, so later sends still reach the conversation but the list is not refreshed.
	 */
	private void getDetail(){
		new Thread(){
			public void run() {
				PostParams pm = new PostParams();
				pm.add("eid", empId);
				Type type = new TypeToken<ResultEntity<EmployeeEntity>>(){}.getType();
				// The Gson type token tells hcPostData to parse the reply into
				// ResultEntity<EmployeeEntity>; the cast depends on that.
				final ResultEntity<EmployeeEntity> result = (ResultEntity<EmployeeEntity>) WebServer.hcPostData("Common/BaseInfo/GetMobileEmployeeInfo", pm, type);
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						hideProgressBar();
						if(result.isError()){
							result.showErrorDialog(_this);
						}else if(result.getValue() != null){
							emp = result.getValue();
							title = emp.getName();
							view_title.setText(title);
							findViewById(R.id.toolbar_btn_menu).setVisibility(View.VISIBLE);
							empId = emp.getId();
							corpId = emp.getCorpId();
							adapter = new ChatAdapter(_this, listView, HXUserId, chatType);
							ContactEntity c = new ContactEntity();
							c.setCorpId(corpId);
							c.setId(empId);
							c.setHeadPicture(emp.getHeadPicture());
							c.setName(title);
							adapter.setMember(c);
							listView.setAdapter(adapter);
							
							int count = listView.getCount();
							if (count > 0) {
								listView.setSelection(count - 1);
							}
							listView.setOnScrollListener(new ListScrollListener());
						}
					}					
				});
			}
		}.start();
	}  
	
	/**
	 * Shows the passed title at once, then fetches the group by groupId, deptId and Easemob id,
	 * including members. On success, group type 0 is treated as a group with its own settings
	 * (groupId set, menu shown) and any other type fills departId; corpId is taken from the server
	 * in both cases. The adapter gets the member list when one is returned.
	 */
	private void getGroupDetail(){
		if(Util.isEmptyOrNullString(title)){
			view_title.setText("");
		}else{
			view_title.setText(title);
		}
		new Thread(){
			public void run() {
				PostParams pm = new PostParams();
				pm.add("groupId", groupId);
				pm.add("deptId", departId);
				pm.add("huanxinId", HXUserId);
				pm.add("includeMember", true);
				Type type = new TypeToken<ResultEntity<GroupEntity>>(){}.getType();
				final ResultEntity<GroupEntity> result = (ResultEntity<GroupEntity>) WebServer.hcPostData("HuanXin/Group/GetDetails", pm, type);
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						hideProgressBar();
						if(result.isError()){
							result.showErrorDialog(_this);
						}else if(result.getValue() != null){
							GroupEntity g = result.getValue();
							title = g.getName();
							if(Util.isEmptyOrNullString(title)){
								title = result.getValue().getName();
							}
							view_title.setText(title);
							
							if(g.getGroupType() == 0){
								groupId = g.getId();
								findViewById(R.id.toolbar_btn_menu).setVisibility(View.VISIBLE);
								corpId = g.getCorpId();
							}else{
								departId = g.getId();
								corpId = g.getCorpId();
							}   
							adapter = new ChatAdapter(_this, listView, HXUserId, chatType);
							
							if(g.getMemberList() != null){
								adapter.setMembers(g.getMemberList());
							}

							listView.setAdapter(adapter);
							
							int count = listView.getCount();
							if (count > 0) {
								listView.setSelection(count - 1);
							}
							listView.setOnScrollListener(new ListScrollListener());
						}
					}					
				});
			}
		}.start();
	}   
	
	/**
	 * Hold-to-talk handling for btnSpeak. DOWN stops any playing voice, takes the wake lock, shows
	 * the recording overlay and starts recording; any failure undoes all of that and returns
	 * false, so the gesture is not consumed. MOVE above the button switches to the
	 * release-to-cancel state. UP hides the overlay, then discards the recording or stops and
	 * sends it. Other actions, such as CANCEL, discard the recording.
	 */
	class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean consume = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				try {
					micImage.setImageDrawable(micImages[0]);
					v.setPressed(true);
					wakeLock.acquire();
					if (VoicePlayClickListener.isPlaying)
						VoicePlayClickListener.currentPlayListener.stopPlayVoice();
					recordingContainer.setVisibility(View.VISIBLE);
					recordingHint.setText(getString(R.string.chat_move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(null, HXUserId, getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					recordingContainer.setVisibility(View.INVISIBLE);
					Util.toast(_this, R.string.chat_recoding_open_fail);
					consume = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				recordingContainer.setVisibility(View.INVISIBLE);
				if (wakeLock.isHeld())
					wakeLock.release();
				// The y value is relative to the button, so a negative value means the finger was
				// lifted above it and the recording is dropped without sending.
				if (event.getY() < 0) {
					voiceRecorder.discardRecording();

				} else {
					try {
						// A positive return is sent as the voice length. -1011 shows the
						// chat_recoding_no_right toast, and any other non-positive value shows
						// chat_recoding_no_time.
						int length = voiceRecorder.stopRecoding();
						if (length > 0) {
							sendVoice(
									voiceRecorder.getVoiceFilePath(),
									voiceRecorder.getVoiceFileName(HXUserId),
									Integer.toString(length), false);
						} else if (length == -1011) {
							Util.toast(_this, R.string.chat_recoding_no_right);
						}else{
							Util.toast(_this, R.string.chat_recoding_no_time);
						}
					} catch (Exception e) {
						Util.toast(_this, R.string.chat_recoding_send_fail);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getY() < 0) {
					isReleaseTocancel = true;
					micImage.setImageResource(R.drawable.record_cancel);
					recordingHint.setText(getString(R.string.chat_release_to_cancel));
					recordingHint.setBackgroundResource(R.drawable.chat_recording_text_hint_bg);
				} else {
					micImage.setImageDrawable(micImages[0]);
					isReleaseTocancel = false;
					recordingHint.setText(getString(R.string.chat_move_up_to_cancel));
					recordingHint.setBackgroundColor(Color.TRANSPARENT);
				}
				break;
			default:
				recordingContainer.setVisibility(View.INVISIBLE);
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				consume = false;
			}

			return consume;
		}
	}
	
	/**
	 * RESULT_CODE_EXIT_GROUP closes this chat with RESULT_OK. For RESULT_OK, a settings result may
	 * carry IsCommonlyUsed, which is copied to emp for single chats, and request 1004 is the
	 * picker from selectFileFromLocal, whose Uri is sent as a file. Afterwards, if the
	 * conversation has messages, the list is refreshed and RESULT_OK is set for the caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_CODE_EXIT_GROUP){
            setResult(RESULT_OK);
            finish();
        }else if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SETTING) {
            	if(chatType == CHATTYPE_SINGLE && data != null &&
    					data.getExtras() != null && data.getExtras().containsKey("IsCommonlyUsed") && emp != null){
    				emp.setIsCommonlyUsed(data.getExtras().getBoolean("IsCommonlyUsed"));
    			}
            }
            if(requestCode == 1004){
    			if(data != null){			
    				Uri uri = data.getData();
    				if (uri != null) {
    					sendFile(uri);
    				}
    			}
    		}
            if (conversation != null && conversation.getMsgCount() > 0) {
            	if(adapter != null){
            		adapter.refresh();
            	}
                setResult(RESULT_OK);
            }
        }
	}
	
	/**
	 * Reads longitude, latitude and addressStr from the bundle; a missing or empty address shows a
	 * toast instead of sending.
	 */
	private void dealMapResult(Bundle b){
		double longitude = b.getDouble("longitude");
		double latitude = b.getDouble("latitude");
		String locationAddress = b.getString("addressStr");
		if (locationAddress != null && !locationAddress.equals("")) {
			sendLocationMsg(latitude, longitude, "", locationAddress);
		} else {
			Util.toast(_this, R.string.chat_unable_to_get_loaction);
		}
	}
	
	/**
	 * Builds a location message the same way as the other send methods. GroupChat is set only for
	 * CHATTYPE_GROUP, the sender is tagged from LoginSession, and the message is added to the
	 * conversation and shown at the end of the list.
	 */
	private void sendLocationMsg(double latitude, double longitude, String imagePath, String locationAddress){
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		if(chatType == CHATTYPE_GROUP)
			message.setChatType(ChatType.GroupChat);
		LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
		message.addBody(locBody);
		message.setAttribute("name", LoginSession.getInstance().getName());
		message.setAttribute("userId", LoginSession.getInstance().getUserId());
		message.setAttribute("corpId", LoginSession.getInstance().getCorpId());
		message.setReceipt(HXUserId);
		conversation.addMessage(message);
		if(adapter != null){
			adapter.refresh();
			listView.setSelection(listView.getCount() - 1);
		}
        // Whoever started this screen gets RESULT_OK back.
        setResult(RESULT_OK);
	}
	
	public void titleClick(View v){
		
	}
	
	/**
	 * Click handler for the input-bar buttons, matched by view id. Voice mode hides the text field
	 * and the face and send buttons and shows the keyboard and speak buttons. Keyboard mode
	 * reverses that and picks send or more from whether the field has text, following the same
	 * rule as the TextWatcher.
	 */
	public void btnClick(View v){
		switch (v.getId()) {
		case R.id.chat_btn_send:
			sendText(editText.getText().toString()); 
			break;
		case R.id.chat_btn_voice:
			faceView.closeKeyBoardAndFaceView();
			btnContainer.setVisibility(View.GONE);
			faceView.closeKeyBoardAndFaceView();
			editText.setVisibility(View.GONE);
			btnFace.setVisibility(View.GONE);
			btnVoice.setVisibility(View.GONE);
			btnSend.setVisibility(View.GONE);
			btnKeyboard.setVisibility(View.VISIBLE);
			btnSpeak.setVisibility(View.VISIBLE);
			btnMore.setVisibility(View.VISIBLE);
			break;
		case R.id.chat_btn_keybord:
			btnContainer.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			editText.requestFocus();
			btnFace.setVisibility(View.VISIBLE);
			btnKeyboard.setVisibility(View.GONE);
			btnSpeak.setVisibility(View.GONE);
			btnVoice.setVisibility(View.VISIBLE);
			if(editText.getText().toString().length() > 0){
				btnSend.setVisibility(View.VISIBLE);
				btnMore.setVisibility(View.GONE);
			}else{
				btnSend.setVisibility(View.GONE);
				btnMore.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.chat_btn_more:
			faceView.closeKeyBoardAndFaceView();
			btnContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.chat_btn_pic:
		case R.id.chat_btn_camera:
			// The image dialog is made once and reused; its callback sends the first returned path
			// as a picture.
			if(imgDialog == null){
				imgDialog = new ImageChatDialog(_this, new CallBackListener(){
					@Override
					public void callBack(String... values) {
						if(values != null && values.length > 0){
							sendPicture(values[0]);
						}						
					}					
				});				
			}
			if(v.getId() == R.id.chat_btn_camera){
				imgDialog.startCamera();
			}else{
				imgDialog.selectPicFromLocal();
			}						
			break;
		case R.id.chat_btn_file:
			selectFileFromLocal();
			break;
		// Voice calls need a live SDK connection. The callee's photo and loadOk are passed only
		// once getDetail has filled emp.
		case R.id.chat_btn_voice_call:
			if(!EMChatManager.getInstance().isConnected()){
				Util.toast(_this, R.string.chat_not_connect_to_server);
				return;
			}
			Intent intent = new Intent(_this, VoiceCallActivity.class);
			intent.putExtra("HXUserId", HXUserId);
			if(emp != null){
				intent.putExtra("photo", emp.getHeadPicture());
				intent.putExtra("loadOk", true);
			}
			intent.putExtra("title", title);
			intent.putExtra("empId", empId);
			intent.putExtra("isComingCall", false);
			startActivity(intent);
			break;
		}
}

	/**
	 * Below API 19 any openable file type can be picked; from 19 on, the picker offers images from
	 * external media. Either way the result returns to onActivityResult under request code 1004.
	 */
	private void selectFileFromLocal() {
		Intent intent = null;
		if (Build.VERSION.SDK_INT < 19) { //4.4以前的版本
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);

		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 1004);
	}
	
	/**
	 * Empty text is ignored. After a send the field is cleared, which through the TextWatcher
	 * shows the more button again.
	 */
	private void sendText(String content) {

		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			if (chatType == CHATTYPE_GROUP)
				message.setChatType(ChatType.GroupChat);
			TextMessageBody txtBody = new TextMessageBody(content);
			message.addBody(txtBody);
			message.setAttribute("name", LoginSession.getInstance().getName());
			message.setAttribute("userId", LoginSession.getInstance().getUserId());
			message.setAttribute("corpId", LoginSession.getInstance().getCorpId());
			message.setReceipt(HXUserId);
			conversation.addMessage(message);
			if(adapter != null){
				adapter.refresh();
				listView.setSelection(listView.getCount() - 1);
			}
			editText.setText("");
            setResult(RESULT_OK);
		}
	}
	
	/**
	 * Does nothing when the recorded file is missing. length is the recorder's return value as
	 * text and is parsed back to int; any exception here is caught and logged, so no message is
	 * added.
	 */
	private void sendVoice(String filePath, String fileName, String length,	boolean isResend) {
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			if (chatType == CHATTYPE_GROUP)
				message.setChatType(ChatType.GroupChat);
			message.setReceipt(HXUserId);
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			message.addBody(body);
			message.setAttribute("name", LoginSession.getInstance().getName());
			message.setAttribute("userId", LoginSession.getInstance().getUserId());
			message.setAttribute("corpId", LoginSession.getInstance().getCorpId());
			conversation.addMessage(message);
			if(adapter != null){
				adapter.refresh();
				listView.setSelection(listView.getCount() - 1);
			}
	        setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The adapter is reattached before refreshing, and the list is scrolled to its end even when
	 * no adapter exists yet.
	 */
	private void sendPicture(String filePath) {
		String to = HXUserId;
		// create and add image message in view
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		if (chatType == CHATTYPE_GROUP)
			message.setChatType(ChatType.GroupChat);
		message.setReceipt(to);
		ImageMessageBody body = new ImageMessageBody(new File(filePath));
		message.addBody(body);
		message.setAttribute("name", LoginSession.getInstance().getName());
		message.setAttribute("userId", LoginSession.getInstance().getUserId());
		message.setAttribute("corpId", LoginSession.getInstance().getCorpId());
		conversation.addMessage(message);
		if(adapter != null){
			listView.setAdapter(adapter);
			adapter.refresh();
		}
		listView.setSelection(listView.getCount() - 1);
        setResult(RESULT_OK);
	}
	
	/**
	 * Turns the Uri into a local path: content Uris are queried for the _data column, file Uris
	 * use their path, and other schemes give no path. A missing path or file shows
	 * chat_file_empty; a file over 5 * 1024 * 1024 = 5,242,880 bytes shows edit_file_beyond_size3
	 * and is not sent.
	 */
	private void sendFile(Uri uri) {       
		String filePath = null;          
		if ("content".equalsIgnoreCase(uri.getScheme())) {             
			String[] projection = { "_data" };
			Cursor cursor = null;         
			try { 
				// A failing query, a null cursor or an absent _data column ends in the catch and
				// leaves filePath null.
				cursor = getContentResolver().query(uri, projection, null, null, null);  
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					filePath = cursor.getString(column_index);
				}
			} catch (Exception e) {            
				e.printStackTrace();          
			}     
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			filePath = uri.getPath();       
		}                 
		File file = filePath == null ? null : new File(filePath);    
		if (file == null || !file.exists()) {  
			Util.toast(_this, R.string.chat_file_empty); 
			return;       
		}   
		//文件不能大于5M 
		if (file.length() > 5 * 1024 * 1024) {
			Util.toast(_this, R.string.edit_file_beyond_size3);
			return; 
		}   
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
		if (chatType == CHATTYPE_GROUP)
			message.setChatType(ChatType.GroupChat);
		message.setReceipt(HXUserId);
		NormalFileMessageBody body = new NormalFileMessageBody(new File(filePath)); 
		message.addBody(body);
		message.setAttribute("name", LoginSession.getInstance().getName());
		message.setAttribute("userId", LoginSession.getInstance().getUserId());
		message.setAttribute("corpId", LoginSession.getInstance().getCorpId());
		conversation.addMessage(message);
		if(adapter != null){
			listView.setAdapter(adapter);
			adapter.refresh();
			listView.setSelection(listView.getCount() - 1);
		}
        setResult(RESULT_OK);	       
	}
	
	/**
	 * Opens this chat's settings with request code 21. For a single chat, the phone passed is the
	 * first non-empty of the mobile, office and home numbers; without emp only the title goes as
	 * the name. Group settings open only when groupId is set.
	 */
	@Override
	public void menuButtonClick(View view) {
		if(chatType == CHATTYPE_SINGLE){
            Intent intent = new Intent(this, ChatSettingSingleActivity.class);
            intent.putExtra("empId", empId);
            intent.putExtra("HXUserId", HXUserId);
            intent.putExtra("corpId",corpId);
            intent.putExtra("isOperator", true);
            
            if(emp != null){
            	intent.putExtra("IsCommonlyUsed", emp.isIsCommonlyUsed());	
        		 String phone = emp.getMobileNo();
        		 if(Util.isEmptyOrNullString(phone)){
        			 phone = emp.getOfficePhone();
        		 }
        		 if(Util.isEmptyOrNullString(phone)){
        			 phone = emp.getHomePhone();
        		 }
        		 intent.putExtra("phone", phone);
        		 intent.putExtra("name", emp.getName());
            }else{
            	 intent.putExtra("name", title);
            }
           
            startActivityForResult(intent, 21);
            animationRightToLeft();
		}else{//群聊
			if(!Util.isEmptyOrNullString(groupId)){//属于自己的群聊
				Intent intent = new Intent(this, ChatSettingGroupActivity.class);
				intent.putExtra("departId", departId);
				intent.putExtra("HXUserId", HXUserId);
				intent.putExtra("title", title);
				intent.putExtra("groupId", groupId);				
				startActivityForResult(intent, 21);
				animationRightToLeft();
			}			
		}
	}

	/**
	 * May be called from any thread, because the refresh is posted to the UI thread. isNewMsg also
	 * scrolls to the newest row. Nothing happens before the adapter exists.
	 */
	public void asynRefreshMsg(final boolean isNewMsg){
		
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(adapter != null){
					adapter.refresh();
					if(isNewMsg){
						listView.setSelection(listView.getCount() - 1);
					}
				}
			}			
		});
	}
	
	public String playMsgId;
	
	/**
	 * Clears instance and removes the group listener added in initChat; groupListener stays null
	 * when initChat returned early.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		if(groupListener != null){
			EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
		}
	}
	
	/**
	 * The event listener is registered again in the next onResume, so SDK events are handled only
	 * between onResume and onStop.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (eventListener != null) {
			EMChatManager.getInstance().unregisterEventListener(eventListener);
		}
	}
	
	/**
	 * Makes this the current instance, resets the notifier and refreshes the list. It creates the
	 * event listener once per screen, only when HXUserId is set, and registers it for new-message,
	 * offline-message, delivery-ack and read-ack events.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		HXUtils.getInstance(this).getNotifier().reset();
		if(adapter != null){
			adapter.refresh();
		}
		if(eventListener == null && !Util.isEmptyOrNullJSString(HXUserId)){
			eventListener = new MyEMEventListener(this, HXUserId);
		}
		if(eventListener != null){
			EMChatManager.getInstance().registerEventListener(
					eventListener,
					new EMNotifierEvent.Event[] { Event.EventNewMessage,
							Event.EventOfflineMessage,
							Event.EventDeliveryAck, Event.EventReadAck });
		}
	}
		
	/**
	 * Releases what the speak button may still hold: the wake lock, a playing voice and an
	 * unfinished recording, which is discarded and its overlay hidden. Exceptions from the
	 * recorder are swallowed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
		
		try {
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingContainer.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Back first closes an open face panel or extra-buttons container and scrolls to the newest
	 * message, consuming the key. Only when neither was open does Back reach the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (faceView.onKeyUp(keyCode, event)) {
				btnContainer.setVisibility(View.GONE);
				listView.setSelection(listView.getCount() - 1);
				return true;
			}else if(btnContainer.getVisibility() == View.VISIBLE){
				btnContainer.setVisibility(View.GONE);
				listView.setSelection(listView.getCount() - 1);
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * A new intent for the same HXUserId goes to the default handling and the screen stays open.
	 * An intent for another user finishes this screen and starts a fresh one with that intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String username = intent.getStringExtra("HXUserId");
		if (HXUserId.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			animationRightToLeft();
			startActivity(intent);
		}

	}
	
	/**
	 * True while the finger is above the speak button during recording; while it is set, the
	 * recorder's level frames are not drawn.
	 */
	public boolean isReleaseTocancel = false;

}
