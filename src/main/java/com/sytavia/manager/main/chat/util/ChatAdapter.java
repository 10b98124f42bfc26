/*
 * Binds the messages of one chat conversation, read live from the chat SDK, to rows of a ListView:
 * it picks a layout per message type and direction, fills in the sender's name and avatar, sends
 * outgoing messages that are not yet sent, and shows their progress. getView creates or reuses a
 * row and its ViewHolder, looks the sender up in the members map, and passes the row to a handler
 * for its type. Unknown group senders are fetched on a background thread by refreshMember and
 * stored in members on the UI thread. SDK callbacks and 500 ms timers update holders through
 * runOnUiThread and call notifyDataSetChanged to rebind rows. Long-press menus copy, delete or
 * clear messages in the shared conversation.
 */
package com.sytavia.manager.main.chat.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;
import com.easemob.util.TextFormater;
import com.google.gson.reflect.TypeToken;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.entity.ResultEntity;
import com.sytavia.manager.main.chat.ChatActivity;
import com.sytavia.manager.main.chat.ShowChatImageActivity;
import com.sytavia.manager.main.chat.ShowNormalFileActivity;
import com.sytavia.manager.main.weibo.href.EmployeeActivity;
import com.sytavia.manager.tool.custom.MyAlertDialog;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.FaceUtils;
import com.sytavia.manager.tool.util.LoginSession;
import com.sytavia.manager.tool.util.MyClipboard;
import com.sytavia.manager.tool.util.OpenFile;
import com.sytavia.manager.tool.util.PostParams;
import com.sytavia.manager.tool.util.Util;
import com.sytavia.manager.tool.util.WebServer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChatAdapter extends BaseAdapter {
	/**
	 * Passed as the remote directory to showImageView when a sent image no longer has its local
	 * file.
	 */
	public static final String IMAGE_DIR = "chat/image/";
	public static final String VOICE_DIR = "chat/audio/";
	public static final String VIDEO_DIR = "chat/video";
	private static final String TAG = "msg";
	// 发送消息TYPE: TXT
	private static final int MESSAGE_TYPE_SENT_TXT = 1;
	// 发送消息TYPE: 图片
	private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
	// 发送消息TYPE: 语音
	private static final int MESSAGE_TYPE_SENT_VOICE = 6;
	// 发送消息TYPE: 视频
	private static final int MESSAGE_TYPE_SENT_VIDEO = 8;
	// 发送消息TYPE: 位置
	private static final int MESSAGE_TYPE_SENT_LOCATION = 3;
	// 发送消息TYPE: 普通文件
	private static final int MESSAGE_TYPE_SENT_FILE = 10;
	// 发送消息TYPE: 语音电话
	private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 12;
	// 发送消息TYPE: 视频电话
	private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 14;

	// 接收消息TYPE: TXT
	private static final int MESSAGE_TYPE_RECV_TXT = 0;
	// 接收消息TYPE: 图片
	private static final int MESSAGE_TYPE_RECV_IMAGE = 5;
	// 接收消息TYPE: 语音
	private static final int MESSAGE_TYPE_RECV_VOICE = 7;
	// 接收消息TYPE: 视频
	private static final int MESSAGE_TYPE_RECV_VIDEO = 9;
	// 接收消息TYPE: 位置
	private static final int MESSAGE_TYPE_RECV_LOCATION = 4;
	// 接收消息TYPE: 普通文件
	private static final int MESSAGE_TYPE_RECV_FILE = 11;
	// 接收消息TYPE: 语音电话
	private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 13;
	// 接收消息TYPE: 视频电话
	private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 15;

	/**
	 * The host is stored twice: as a Context for intents and as a BaseActivity for runOnUiThread,
	 * dialogs and transitions.
	 */
	private Context context;
	private LayoutInflater inflater;
	private ListView listView;
	private EMConversation conversation;
	private int chatType;
	/**
	 * Conversation id handed to the SDK; used to fetch the conversation, to clear it, and by the
	 * voice play listener.
	 */
	private String HXUserId;
	private BaseActivity activity;
	/**
	 * One polling timer per in-flight outgoing image or file message, keyed by message id. The
	 * containsKey guard in those handlers means a message gets at most one poller, however often
	 * its row is rebound.
	 */
	private Map<String, Timer> timers = new Hashtable<String, Timer>();
	/**
	 * Contacts keyed by sender string; getView looks up message.getFrom() directly, so an entry is
	 * found only when its key equals that sender string exactly.
	 */
	private Map<String, ContactEntity> members;
	private AsyncImageLoader asyncImageLoader;

	public ChatAdapter(BaseActivity context, ListView listView,
			String HXUserId, int chatType) {
		this.HXUserId = HXUserId;
		this.context = context;
		this.listView = listView;
		this.chatType = chatType;
		this.inflater = LayoutInflater.from(context);
		this.activity = context;
		// getCount and getItem read this conversation on every call, so the adapter keeps no copy
		// of its own and only needs refresh after SDK-side changes.
		conversation = EMChatManager.getInstance().getConversation(HXUserId);
		members = new HashMap<String, ContactEntity>();
		this.asyncImageLoader = new AsyncImageLoader();

		// Registers the logged-in user under the same "c_" key form, so messages whose sender
		// equals that key get a name and photo without a network request.
		ContactEntity e = new ContactEntity();
		e.setCorpId(LoginSession.getInstance().getCorpId());
		e.setId(LoginSession.getInstance().getUserId());
		e.setHeadPicture(LoginSession.getInstance().getPhotoUrl());
		e.setName(LoginSession.getInstance().getNick());
		setMember(e);
	}

	public void setMembers(List<ContactEntity> members) {
		for (ContactEntity item : members)
			setMember(item);
	}

	public void setMember(ContactEntity item) {
		// The key joins corp id and user id, e.g. corp 3 and user 42 give "c_3_42". A later
		// contact with the same key replaces the earlier one.
		String key = "c_" + item.getCorpId() + "_" + item.getId();
		members.put(key, item);
	}

	/**
	 * Only rows currently attached to the ListView are visited. holder.from stays non-null only
	 * while a row's sender is still unresolved, so rows that are already filled, or that belong to
	 * "admin", are skipped.
	 */
	public void updateAllNameAndPhoto() {
		View item;
		ViewHolder holder;
		ContactEntity contact;
		for (int i = 0; i < listView.getChildCount(); i++) {
			item = listView.getChildAt(i);
			// Rows of unsupported types are returned without a tag, so their holder is null and
			// they are skipped.
			holder = ((ViewHolder) item.getTag());

			if (holder == null || Util.isEmptyOrNullString(holder.from))
				continue;

			contact = members.get(holder.from);
			if (contact == null)
				continue;

			// 2: 群聊
			if (this.chatType == 2
					&& holder.name != null) {
				holder.name.setVisibility(View.VISIBLE);
				holder.name.setText(contact.getName());
			}
			asyncImageLoader.loadDrawable(holder.photo, contact.getHeadPicture(),
					R.drawable.people_default);
		}
	}

	@Override
	public int getCount() {
		return conversation.getMsgCount();
	}

	@Override
	public int getViewTypeCount() {
		// The sixteen type ids declared above run from 0 to 15, so each one fits below this count,
		// as ListView recycling requires.
		return 16;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public EMMessage getItem(int position) {
		return conversation.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Any type not matched below keeps -1, which Android treats as an ignored view type, so
		// such rows are never recycled into other rows.
		int type = -1;
		EMMessage message = conversation.getMessage(position);
		// A missing message is treated as received text, matching the received text row that
		// getView inflates for it.
		if (message == null)
			return MESSAGE_TYPE_RECV_TXT;

		if (message.getType() == EMMessage.Type.TXT) {
			// Call records arrive as TXT messages flagged by a boolean attribute. For example, a
			// received TXT with is_voice_call true yields 13, while a sent one yields 12.
			if (message.getBooleanAttribute("is_voice_call", false)) {
				type = message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL
						: MESSAGE_TYPE_SENT_VOICE_CALL;
			} else if (message.getBooleanAttribute("is_video_call", false)){
				type = message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL
						: MESSAGE_TYPE_SENT_VIDEO_CALL;
			} else {
				type = message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT
						: MESSAGE_TYPE_SENT_TXT;
			}
		} else if (message.getType() == EMMessage.Type.LOCATION) {
			type = message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_LOCATION
					: MESSAGE_TYPE_SENT_LOCATION;
		} else if (message.getType() == EMMessage.Type.IMAGE) {
			type = message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE
					: MESSAGE_TYPE_SENT_IMAGE;
		} else if (message.getType() == EMMessage.Type.VOICE) {
			type = message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE
					: MESSAGE_TYPE_SENT_VOICE;
		} else if (message.getType() == EMMessage.Type.FILE) {
			type = message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FILE
					: MESSAGE_TYPE_SENT_FILE;
		}
		return type;
	}

	/**
	 * Layouts are inflated without a parent. LOCATION messages, plain text and video-call records
	 * all fall to the default case and get the text row layout. Only the voice-call flag selects a
	 * layout of its own.
	 */
	private View createViewByMessage(EMMessage message, int position) {
		switch (message.getType()) {
		case IMAGE:
			return message.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(R.layout.chat_received_pic_row, null) : inflater
					.inflate(R.layout.chat_sent_pic_row, null);
		case VOICE:
			return message.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(R.layout.chat_received_voice_row, null) : inflater
					.inflate(R.layout.chat_sent_voice_row, null);
		case FILE:
			return message.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(R.layout.chat_received_file_row, null) : inflater
					.inflate(R.layout.chat_sent_file_row, null);
		default:
			// 语音通话
			if (message.getBooleanAttribute("is_voice_call", false)) {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.chat_received_voice_call_row, null)
						: inflater.inflate(R.layout.chat_sent_voice_call_row, null);
			} else {
				return message.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.chat_received_txt_row, null) : inflater
						.inflate(R.layout.chat_sent_txt_row, null);
			}
		}
	}

	/**
	 * Steps: build or reuse the row and its holder, resolve the sender, update read and delivery
	 * marks or send a read ack, run the type handler, wire the resend button, then decide whether
	 * to show the timestamp.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		EMMessage message = getItem(position);
		if (message == null) {
			// A null message gets a fresh row on every call, with no holder and no binding.
			return inflater.inflate(R.layout.chat_received_txt_row, null);
		}
		// This local EMMessage.ChatType shadows the int chatType field, so the group checks below
		// use the message's own chat type.
		final EMMessage.ChatType chatType = message.getChatType();
		ViewHolder holder;

		// findViewById returns null for ids missing from a layout, so holder fields not used by a
		// type stay null. The try blocks also swallow a cast failure if an id maps to a different
		// view class.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createViewByMessage(message, position);
			if (message.getType() == EMMessage.Type.IMAGE) {
				try {
					holder.img = (ImageView) convertView
							.findViewById(R.id.chat_img);
					holder.photo = (ImageView) convertView
							.findViewById(R.id.chat_photo);
					holder.content = (TextView) convertView
							.findViewById(R.id.chat_progress_txt);
					holder.progress = convertView
							.findViewById(R.id.chat_progress);
					holder.sent_fail = (ImageView) convertView
							.findViewById(R.id.chat_sent_fail);
					holder.name = (TextView) convertView
							.findViewById(R.id.chat_name);
				} catch (Exception e) {
				}

			} else if (message.getType() == EMMessage.Type.TXT) {
				try {
					holder.progress = convertView
							.findViewById(R.id.chat_progress);
					holder.sent_fail = (ImageView) convertView
							.findViewById(R.id.chat_sent_fail);
					holder.photo = (ImageView) convertView
							.findViewById(R.id.chat_photo);
					holder.content = (TextView) convertView
							.findViewById(R.id.chat_content);
					holder.name = (TextView) convertView
							.findViewById(R.id.chat_name);
				} catch (Exception e) {
				}

				// Call records reuse the text row's content view and additionally take its
				// chat_img icon.
				if (message.getBooleanAttribute(
						"is_voice_call", false) || 
						message.getBooleanAttribute("is_video_call", false)) {
					holder.content = (TextView) convertView
							.findViewById(R.id.chat_content);
					holder.img = (ImageView) convertView
							.findViewById(R.id.chat_img);
				}
			} else if (message.getType() == EMMessage.Type.VOICE) {
				try {
					holder.img = (ImageView) convertView
							.findViewById(R.id.chat_img);
					holder.photo = (ImageView) convertView
							.findViewById(R.id.chat_photo);
					holder.content = (TextView) convertView
							.findViewById(R.id.chat_length);
					holder.progress = convertView
							.findViewById(R.id.chat_progress);
					holder.sent_fail = (ImageView) convertView
							.findViewById(R.id.chat_sent_fail);
					holder.name = (TextView) convertView
							.findViewById(R.id.chat_name);
					holder.received_unreaded = (ImageView) convertView
							.findViewById(R.id.chat_unreaded);
				} catch (Exception e) {
				}
			} else if (message.getType() == EMMessage.Type.FILE) {
				try {
					holder.photo = (ImageView) convertView
							.findViewById(R.id.chat_photo);
					holder.content = (TextView) convertView
							.findViewById(R.id.chat_progress_txt);
					holder.file_name = (TextView) convertView
							.findViewById(R.id.chat_file_name);
					holder.file_size = (TextView) convertView
							.findViewById(R.id.chat_file_size);
					holder.progress = convertView
							.findViewById(R.id.chat_progress);
					holder.sent_fail = (ImageView) convertView
							.findViewById(R.id.chat_sent_fail);
					holder.file_state = (TextView) convertView
							.findViewById(R.id.chat_file_state);
					holder.file_lay = (LinearLayout) convertView
							.findViewById(R.id.chat_file_lay);
				} catch (Exception e) {
				}
				try {
					holder.name = (TextView) convertView
							.findViewById(R.id.chat_name);
				} catch (Exception e) {
				}
			} else {
				// Any other type, LOCATION included, returns the inflated row untouched and
				// without a tag.
				return convertView;
			}

			// The avatar's tag carries the contact id to open. An empty tag, as set for "admin",
			// makes the click do nothing.
			if (holder.photo != null) {
				holder.photo.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(v.getTag()!=null && v.getTag().toString().length()>0){
							Intent i=new Intent(activity, EmployeeActivity.class);
				    		i.putExtra("id", v.getTag().toString());
							activity.startActivity(i);
							activity.animationRightToLeft();
						}
					}
				});
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Rows of the other message types carry no holder and get no further binding.
			if (holder == null)
				return convertView;
		}
		// The view id is set to the list position on every bind.
		convertView.setId(position);

		// 发送者，联系人未加载时用于之后刷新名称和头像
		holder.from = message.getFrom();

		// System messages from "admin" get a fixed icon and no name. Clearing from keeps
		// updateAllNameAndPhoto from overwriting them. This branch needs name and photo to exist
		// in the layout.
		if ("admin".equals(message.getFrom())) {
			holder.name.setVisibility(View.GONE);
			holder.photo.setTag("");
			holder.photo.setImageResource(R.drawable.msg_chat_sys);
			holder.from = null;
		} else {
			ContactEntity contact = members.get(holder.from);

			// The name is hidden first so that a recycled row does not keep the previous sender's
			// name.
			if (holder.name != null)
				holder.name.setVisibility(View.GONE);
			
			// The sender is fetched only for received group messages. holder.from stays set, so
			// refreshMember or updateAllNameAndPhoto can fill the row in later. Each bind of such
			// a row starts its own request until members holds the sender.
			if (contact == null) {
				if (chatType == EMMessage.ChatType.GroupChat && message.direct == EMMessage.Direct.RECEIVE) {
					refreshMember(convertView, holder.from);
				}
			} else {
				// Clearing from marks the row as resolved for updateAllNameAndPhoto.
				holder.from = null;
				if (chatType == EMMessage.ChatType.GroupChat && message.direct == EMMessage.Direct.RECEIVE) {
					holder.name.setVisibility(View.VISIBLE);
					holder.name.setText(contact.getName());
				}
				holder.photo.setTag(contact.getId());
				asyncImageLoader.loadDrawable(holder.photo, contact.getHeadPicture(),
						R.drawable.people_default, true);
			}
		}

		// Receipt marks are shown only on one-to-one sent messages. Once acked, the read mark
		// shows and the delivered mark hides. Otherwise the delivered mark follows isDelivered.
		if (message.direct == EMMessage.Direct.SEND && chatType != EMMessage.ChatType.GroupChat) {
			holder.readed = (TextView) convertView.findViewById(R.id.chat_readed);
			holder.delivered = (TextView) convertView.findViewById(R.id.chat_delivered);
			if (holder.readed != null) {
				if (message.isAcked) {
					if (holder.delivered != null) {
						holder.delivered.setVisibility(View.INVISIBLE);
					}
					holder.readed.setVisibility(View.VISIBLE);
				} else {
					holder.readed.setVisibility(View.INVISIBLE);
					if (holder.delivered != null) {
						if (message.isDelivered) {
							holder.delivered.setVisibility(View.VISIBLE);
						} else {
							holder.delivered.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		} else {
			if (message.getType() == EMMessage.Type.TXT
					|| message.getType() == EMMessage.Type.LOCATION) {
				// A read ack is sent once per message: isAcked is set only after the ack call
				// succeeds, so a failed ack is tried again on the next bind.
				if (!message.isAcked && chatType != EMMessage.ChatType.GroupChat
						&& !message.getBooleanAttribute("is_voice_call", false)) {
					try {
						EMChatManager.getInstance().ackMessageRead(
								message.getFrom(), message.getMsgId());
						message.isAcked = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		switch (message.getType()) {
		// 根据消息type显示item
		case IMAGE: // 图片
			handleImageMessage(message, holder, position, convertView);
			break;
		case VOICE: // 语音
			handleVoiceMessage(message, holder, position, convertView);
			break;
		case LOCATION: // 位置
			handleLocationMessage(message, holder, position, convertView);
			break;
		case FILE: // 一般文件
			handleFileMessage(message, holder, position, convertView);
			break;
		case TXT:
			if (!message.getBooleanAttribute("is_voice_call",
					false) && !message.getBooleanAttribute("is_video_call",
					false)) {
				handleTextMessage(message, holder, position);
			} else {
				// Call records only show their text. They get no long-press menu and no send
				// handling.
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				holder.content.setText(txtBody.getMessage());
			}
			break;
		default:
			// not supported
		}

		// Sent layouts are expected to contain chat_sent_fail, since the listener is attached
		// without a null check.
		if (message.direct == EMMessage.Direct.SEND) {
			View statusView = convertView.findViewById(R.id.chat_sent_fail);
			// 重发消息
			statusView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// After confirmation the status becomes CREATE. The next bind then falls into
					// the handler's default branch, which sends the message again, and the list
					// scrolls to the last row.
					Util.dialog(activity,R.string.chat_confirm_resend, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(
								DialogInterface arg0,
								int arg1) 
						{
							// 把状态置为CREATE，刷新后会重新发送
							EMMessage msg = conversation.getMessage(position);
							msg.status = EMMessage.Status.CREATE;
							refresh();
							listView.setSelection(listView.getCount() - 1);
						}
					});
				}
			});
		}

		TextView timestamp = (TextView) convertView.findViewById(R.id.chat_date);

		// The first row always shows its time. Later rows show it only when
		// DateUtils.isCloseEnough judges the gap to the previous message large enough.
		if (position == 0) {
			timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// show time stamp if not close enough to the last message
			EMMessage prevMessage = conversation.getMessage(position - 1);

			if (DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Runs the request off the UI thread. The reply is a map keyed by the requested id, and only a
	 * found, non-null entry on a live activity is applied back on the UI thread.
	 */
	private void refreshMember(final View convertView, final String HuanXinId) {
		new Thread() {
			public void run() {
				PostParams params = new PostParams();
				params.add("ids", HuanXinId);
				Type type = new TypeToken<ResultEntity<Map<String, ChatMsgDetailEntity>>>() {
				}.getType();

				@SuppressWarnings("unchecked")
				final ResultEntity<Map<String, ChatMsgDetailEntity>> result = (ResultEntity<Map<String, ChatMsgDetailEntity>>) WebServer
						.hcPostData("HuanXin/Group/GetMessageDataList", params,
								type);

				if (result.getValue() != null) {
					final ChatMsgDetailEntity detail = (ChatMsgDetailEntity) result
							.getValue().get(HuanXinId);
					if (detail != null && activity!=null && !activity.isFinishing()) 
					{
						activity.runOnUiThread(new Runnable() {
							public void run() {
								ViewHolder holder = (ViewHolder) convertView.getTag();
								if (holder != null) 
								{
									ContactEntity e = new ContactEntity();
									e.setCorpId(detail.getCorpId());
									e.setId(detail.getId());
									e.setHeadPicture(detail.getHeadPicture());
									e.setName(detail.getName());
									// The contact is stored under the sender string itself, so the
									// next getView lookup for that sender succeeds without another
									// request.
									members.put(HuanXinId, e);

									// The row is filled in only while it still shows this sender.
									if (HuanXinId.equals(holder.from)) {
										holder.from = null;
										holder.name.setVisibility(View.VISIBLE);
										holder.name.setText(e.getName());
										holder.photo.setTag(e.getId());
										asyncImageLoader.loadDrawable(holder.photo,
												e.getHeadPicture(),
												R.drawable.people_default, true);
									}
								}
							}
						});
					}
				}
			}
		}.start();
	}

	/**
	 * 文本消息
	 */
	private void handleTextMessage(EMMessage message, ViewHolder holder, final int position) {
		// FaceUtils runs after the text is set because it rewrites the content view's own text.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		// 设置内容
		holder.content.setText(txtBody.getMessage());
		
		// 转表情
		FaceUtils.faceToText(holder.content);
		
		// 设置长按事件监听
		holder.content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showLongMenu(EMMessage.Type.TXT, position);
				return true;
			}
		});

		// Sent text uses status to choose between the progress spinner and the failure icon. Any
		// other status, such as CREATE after a resend, triggers an actual send.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS: // 发送成功
				holder.progress.setVisibility(View.GONE);
				holder.sent_fail.setVisibility(View.GONE);
				break;
			case FAIL: // 发送失败
				holder.progress.setVisibility(View.GONE);
				holder.sent_fail.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS: // 发送中
				holder.progress.setVisibility(View.VISIBLE);
				holder.sent_fail.setVisibility(View.GONE);
				break;
			default:
				// 发送消息
				sendMsgInBackground(message, holder);
			}
		}
	}

	/**
	 * 地图消息
	 */
	private void handleLocationMessage(EMMessage message, ViewHolder holder, final int position,
			final View convertView) {
	}

	/**
	 * 图片消息
	 */

	private void handleImageMessage(EMMessage message, ViewHolder holder, final int position,
			View convertView) {
		// The tag records which position this holder is bound to, so the timer below can tell when
		// the row has been recycled for another message.
		holder.progress.setTag(Integer.valueOf(position));
		holder.img.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showLongMenu(EMMessage.Type.IMAGE, position);
				return true;
			}
		});
		// 接收方向的消息
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// A received image that is still downloading shows a placeholder and attaches a
			// download callback. Otherwise the thumbnail and full-size paths are derived from the
			// remote URLs, but only when a local URL exists.
			if (message.status == EMMessage.Status.INPROGRESS) { // 正在接收
				holder.img.setImageResource(R.drawable.default_image);
				showDownloadImageProgress(message, holder);
			} else {
				holder.progress.setVisibility(View.GONE);
				holder.content.setVisibility(View.GONE);
				holder.img.setImageResource(R.drawable.default_image);
				ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
				if (imgBody.getLocalUrl() != null) {
					String remotePath = imgBody.getRemoteUrl();
					String filePath = ImageUtils.getImagePath(remotePath);
					String thumbRemoteUrl = imgBody.getThumbnailUrl();
					String thumbnailPath = ImageUtils
							.getThumbnailImagePath(thumbRemoteUrl);
					showImageView(thumbnailPath, holder.img, filePath,
							imgBody.getRemoteUrl(), message);
				}
			}
			// Returning here keeps received images out of the send-status logic below.
			return;
		}
		// 发送的消息
		// process send message
		// send pic, show the pic directly
		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
		String filePath = imgBody.getLocalUrl();
		// With the local file present, no remote directory is passed. Without it, IMAGE_DIR is
		// passed as the remote part for showImageView.
		if (filePath != null && new File(filePath).exists()) {
			showImageView(ImageUtils.getThumbnailImagePath(filePath), holder.img,
					filePath, null, message);
		} else {
			showImageView(ImageUtils.getThumbnailImagePath(filePath), holder.img,
					filePath, IMAGE_DIR, message);
		}
		// Each status sets the spinner, the percentage text and the failure icon. An unsent image
		// (default) is sent via sendPictureMessage.
		switch (message.status) {
		case SUCCESS:
			holder.progress.setVisibility(View.GONE);
			holder.content.setVisibility(View.GONE);
			holder.sent_fail.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progress.setVisibility(View.GONE);
			holder.content.setVisibility(View.GONE);
			holder.sent_fail.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.sent_fail.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.VISIBLE);
			if (!timers.containsKey(message.getMsgId())) {
				final Timer timer = new Timer();
				timers.put(message.getMsgId(), timer);
				// Polls every 500 ms starting at once, reading message.progress on the UI thread.
				// For example, progress 40 shows "40%". The timer stops once the status reaches
				// SUCCESS or FAIL.
				timer.schedule(new TimerTask() {
					public void run() {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// The row now shows another position, so only the timer is handled.
								if (!Integer.valueOf(position).equals(holder.progress.getTag())) {
									// On a recycled row the views are left alone, but the timer is
									// still cancelled once the send is finished, so it does not
									// poll forever.
									if (message.status == EMMessage.Status.SUCCESS
											|| message.status == EMMessage.Status.FAIL)
										timer.cancel();
									return;
								}
								holder.progress.setVisibility(View.VISIBLE);
								holder.content.setVisibility(View.VISIBLE);
								holder.content.setText(message.progress + "%");
								if (message.status == EMMessage.Status.SUCCESS) {
									holder.progress.setVisibility(View.GONE);
									holder.content.setVisibility(View.GONE);
									timer.cancel();
								} else if (message.status == EMMessage.Status.FAIL) {
									holder.progress.setVisibility(View.GONE);
									holder.content.setVisibility(View.GONE);
									holder.sent_fail.setVisibility(View.VISIBLE);
									
									Util.toast(activity,R.string.chat_send_fail);
									timer.cancel();
								}
							}
						});

					}
				}, 0, 500);
			}

			break;
		default:
			sendPictureMessage(message, holder);
		}

	}

	/**
	 * 语音消息
	 */
	private void handleVoiceMessage(EMMessage message, ViewHolder holder, final int position,
			View convertView) {
		// The length is shown in seconds with a trailing quote mark, e.g. 5 shows 5".
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		holder.content.setText(voiceBody.getLength() + "\"");// 显示秒数
		holder.img.setOnClickListener(new VoicePlayClickListener(message, holder.img, holder.received_unreaded,
						this, activity, HXUserId));
		holder.img.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showLongMenu(EMMessage.Type.VOICE, position);
				return true;
			}
		});
		// Casting the activity means voice rows can be bound only when the host is a ChatActivity.
		// The animated icon is used only when this message is the one recorded as playing and the
		// player reports it is playing.
		if (((ChatActivity) activity).playMsgId != null
				&& ((ChatActivity) activity).playMsgId.equals(message.getMsgId())
				&& VoicePlayClickListener.isPlaying) {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.img.setImageResource(R.anim.voice_received_icon);
			} else {
				holder.img.setImageResource(R.anim.voice_sent_icon);
			}

			AnimationDrawable voiceAnimation = (AnimationDrawable) holder.img.getDrawable();
			voiceAnimation.start();
		} else {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.img.setImageResource(R.drawable.chat_received_voice_playing);
			} else {
				holder.img.setImageResource(R.drawable.chat_sent_voice_playing);
			}
		}

		// The red unread dot follows isListened. A download still in progress shows the spinner,
		// and its callback hides the spinner and rebinds on success, or only hides it on error.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (message.isListened()) {
				// 隐藏小红点
				holder.received_unreaded.setVisibility(View.INVISIBLE);
			} else {
				holder.received_unreaded.setVisibility(View.VISIBLE);
			}
			System.err.println("it is receive msg");
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.progress.setVisibility(View.VISIBLE);
				System.err.println("!!!! back receive");
				((FileMessageBody) message.getBody()).setDownloadCallback(new EMCallBack() {

					@Override
					public void onSuccess() {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								holder.progress.setVisibility(View.INVISIBLE);
								notifyDataSetChanged();
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								holder.progress.setVisibility(View.INVISIBLE);
							}
						});
					}

				});
			} else {
				holder.progress.setVisibility(View.INVISIBLE);
			}
		} else {
			// Sent voice follows the same status rules as sent text.
			switch (message.status) {
			case SUCCESS:
				holder.progress.setVisibility(View.GONE);
				holder.sent_fail.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progress.setVisibility(View.GONE);
				holder.sent_fail.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progress.setVisibility(View.VISIBLE);
				holder.sent_fail.setVisibility(View.GONE);
				break;
			default:
				sendMsgInBackground(message, holder);
			}
		}
	}

	/**
	 * 文件消息
	 */
	private void handleFileMessage(EMMessage message, ViewHolder holder, final int position, View convertView) {
		NormalFileMessageBody fileMessageBody = (NormalFileMessageBody) message.getBody();
		final String filePath = fileMessageBody.getLocalUrl();
		holder.file_name.setText(fileMessageBody.getFileName());
		holder.file_size.setText(TextFormater.getDataSize(fileMessageBody.getFileSize()));
		// Clicking the file opens an existing local copy directly. Otherwise it opens
		// ShowNormalFileActivity with the message body for download. A received file is also acked
		// as read on click.
		holder.file_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				File file = new File(filePath);
				if (file != null && file.exists()) {
					// 文件存在，直接打开
					new OpenFile().openFile(file.toString());
				} else {
					// 下载
					context.startActivity(new Intent(context, ShowNormalFileActivity.class).putExtra("msgbody", fileMessageBody));
				}
				if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						message.isAcked = true;
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// 接收消息
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// A received file's state label depends only on whether a local file exists at its
			// local URL.
			System.err.println("it is receive msg");
			File file = new File(filePath);
			if (file != null && file.exists()) {
				holder.file_state.setText(R.string.chat_msg_file_loaded);
			}else {
				holder.file_state.setText(R.string.chat_msg_file_notload);
			}
		}else {
			// 发送消息
			switch (message.status) {
			case SUCCESS:
				holder.progress.setVisibility(View.INVISIBLE);
				holder.content.setVisibility(View.INVISIBLE);
				holder.sent_fail.setVisibility(View.INVISIBLE);
				break;
			case FAIL:
				holder.progress.setVisibility(View.INVISIBLE);
				holder.content.setVisibility(View.INVISIBLE);
				holder.sent_fail.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				if (!timers.containsKey(message.getMsgId())) {
					// Same 500 ms polling as for images, but with no position check, so it updates
					// whichever message this holder shows when it fires.
					final Timer timer = new Timer();
					timers.put(message.getMsgId(), timer);
					timer.schedule(new TimerTask() {
						public void run() {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									holder.progress.setVisibility(View.VISIBLE);
									holder.content.setVisibility(View.VISIBLE);
									holder.content.setText(message.progress + "%");
									if (message.status == EMMessage.Status.SUCCESS) {
										holder.progress.setVisibility(View.INVISIBLE);
										holder.content.setVisibility(View.INVISIBLE);
										timer.cancel();
									} else if (message.status == EMMessage.Status.FAIL) {
										holder.progress.setVisibility(View.INVISIBLE);
										holder.content.setVisibility(View.INVISIBLE);
										holder.sent_fail.setVisibility(View.VISIBLE);
										
										Util.toast(activity,R.string.chat_send_fail);
										timer.cancel();
									}
								}
							});
						}
					}, 0, 500);
				}
				break;
			default:
				sendMsgInBackground(message, holder);
				break;
			}
		}
	}

	/**
	 * 发送文字、文件、语音消息
	 */
	private void sendMsgInBackground(final EMMessage message, ViewHolder holder) {

		// Shows the spinner before the asynchronous SDK send. Both outcomes go to
		// updateSendedView, which relies on the SDK having set message.status; the rebind then
		// lets the handler's SUCCESS or FAIL branch set the icons.
		holder.sent_fail.setVisibility(View.GONE);
		holder.progress.setVisibility(View.VISIBLE);
		// 调用sdk发送异步发送方法
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				updateSendedView(message, holder);
			}

			@Override
			public void onError(int code, String error) {
				updateSendedView(message, holder);
			}

			@Override
			public void onProgress(int progress, String status) {

			}

		});

	}

	/**
	 * 展示下载image的进度
	 */
	private void showDownloadImageProgress(final EMMessage message, final ViewHolder holder) {
		System.err.println("!!! show download image progress");
		// Used for received images in progress. On success it hides the progress views and
		// rebinds; on progress it shows the percentage; onError leaves the views unchanged.
		final FileMessageBody msgbody = (FileMessageBody) message.getBody();
		if (holder.progress != null) {
			holder.progress.setVisibility(View.VISIBLE);
		}
		if (holder.content != null) {
			holder.content.setVisibility(View.VISIBLE);
		}
		msgbody.setDownloadCallback(new EMCallBack() {

			@Override
			public void onSuccess() {

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (message.getType() == EMMessage.Type.IMAGE) {
							holder.progress.setVisibility(View.GONE);
							holder.content.setVisibility(View.GONE);
						}
						notifyDataSetChanged();
					}
				});

			}

			@Override
			public void onError(int code, String message) {

			}

			@Override
			public void onProgress(final int progress, String status) {
				if (message.getType() == EMMessage.Type.IMAGE) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							holder.content.setText(progress + "%");

						}
					});
				}

			}
		});
	}

	/**
	 * 发送图片消息
	 * 
	 * @param message
	 * 
	 */
	private void sendPictureMessage(final EMMessage message, final ViewHolder holder) {
		// Unlike sendMsgInBackground, this sets message.status itself on the UI thread in each
		// callback, and shows progress text starting at "0%". Exceptions from starting the send
		// are only printed.
		try {

			message.getTo();
			holder.sent_fail.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText("0%");// 进度

			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

				@Override
				public void onSuccess() {
					Log.d(TAG, "send image message successfully");
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							message.status=EMMessage.Status.SUCCESS;
							holder.progress.setVisibility(View.GONE);
							holder.content.setVisibility(View.GONE);
						}
					});
				}

				@Override
				public void onError(int code, String error) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							holder.progress.setVisibility(View.GONE);
							holder.content.setVisibility(View.GONE);
							message.status=EMMessage.Status.FAIL;
							holder.sent_fail.setVisibility(View.VISIBLE);
							
							Util.toast(activity,R.string.chat_send_fail);

						}
					});

				}

				@Override
				public void onProgress(final int progress, String status) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							holder.content.setText(progress + "%");

						}
					});

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新页面
	 */
	private void updateSendedView(final EMMessage message, final ViewHolder holder) {
		// Runs on the UI thread because SDK callbacks may arrive on other threads. Only FAIL
		// produces a toast, and notifyDataSetChanged rebinds the row for its new status.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (message.getType() == EMMessage.Type.VIDEO) {
					holder.content.setVisibility(View.GONE);
				}
				if (message.status == EMMessage.Status.SUCCESS) {
					message.status = EMMessage.Status.SUCCESS;
				} else if (message.status == EMMessage.Status.FAIL) {
					message.status = EMMessage.Status.FAIL;
					
					Util.toast(activity,R.string.chat_send_fail);
				}
				notifyDataSetChanged();
			}
		});

	}

	/**
	 * load image into image view
	 * 
	 * @param thumbernailPath
	 * @param iv
	 * @param localFullSizePath
	 * @param remoteDir
	 * @param message
	 * @return always true
	 */
	private boolean showImageView(final String thumbernailPath, final ImageView iv,
			final String localFullSizePath, final String remoteDir, final EMMessage message) {

		String remote = remoteDir;
		EMLog.d("###", "local = " + localFullSizePath + " remote: "
				+ remote);
		// first check if the thumbnail image already loaded into cache
		Bitmap bitmap = ImageCache.getInstance().get(thumbernailPath);
		if (bitmap != null) {
			// thumbnail image is already loaded, reuse the drawable
			iv.setImageBitmap(bitmap);
			iv.setClickable(true);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.err.println("image view on click");
					Intent intent = new Intent(activity, ShowChatImageActivity.class);
					
					// The viewer gets a file URI when the full-size image is stored locally.
					// Otherwise it gets the body's secret and the remote path, for it to fetch the
					// image.
					File file = new File(localFullSizePath);
					if (file.exists()) {
						Uri uri = Uri.fromFile(file);
						intent.putExtra("uri", uri);
						System.err
								.println("here need to check why download everytime");
					}
					else
					{
						intent.putExtra("secret", ((ImageMessageBody) message.getBody()).getSecret());
						intent.putExtra("remotepath", remote);
					}

					// Viewing a received one-to-one image counts as reading it, so a read ack is
					// sent once and isAcked is set.
					if (message != null && message.direct == EMMessage.Direct.RECEIVE
							&& !message.isAcked
							&& message.getChatType() != EMMessage.ChatType.GroupChat) {
						try {
							EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
							message.isAcked = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					activity.startActivity(intent);
				}
			});

		} else {
			new LoadImageTask().execute(thumbernailPath, localFullSizePath, remote, message.getChatType(), iv, activity, message);
		}

		return true;
	}

	/**
	 * Caches the row views looked up once per created row. Fields for views a layout lacks stay
	 * null. from holds the sender string only while name and photo are still unresolved.
	 */
	public static class ViewHolder {
		String from;
		TextView content;
		ImageView photo;
		TextView name;
		LinearLayout file_lay;
		TextView file_name;
		TextView file_size;
		TextView file_state;
		ImageView img;
		View progress;
		ImageView sent_fail;
		ImageView received_unreaded;
		TextView length;
		TextView delivered;
		TextView readed;
	}

	/**
	 * Text messages get a menu that starts with a copy item. Other types use a menu without it, so
	 * their item index is shifted by one.
	 */
	private void showLongMenu(final EMMessage.Type type,
			final int position) {
		int id=R.array.chat_menu_text;
		if(type != EMMessage.Type.TXT){
			id=R.array.chat_menu_other;
		}
		new MyAlertDialog(activity).setItems(id, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(
					DialogInterface arg0,
					int which) 
			{
				try{
					// 非文本消息的菜单没有"复制"项
					if(type != EMMessage.Type.TXT){
						// For example, tapping the first item (0) of the non-text menu becomes 1,
						// the delete action.
						which = which + 1;
					}
					
					// The message is read at click time by position, so that position must still
					// refer to the same message.
					final EMMessage msg = getItem(position);
					switch (which) {
					case 0:
						new MyClipboard().copy(activity, ((TextMessageBody) msg
								.getBody()).getMessage());
						break;
					case 1:
						Util.dialog(activity,R.string.chat_msg_del_toast,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int whichButton) {
										// The message is removed from the SDK conversation by id.
										// refresh then re-reads the count, and the list stays near
										// the removed position.
										conversation.removeMessage(msg.getMsgId());
										
										refresh();
										listView.setSelection(position);
									}
								});
						break;
					case 2:
						Util.dialog(activity,R.string.chat_group_clear_toast,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// Clears every message of this conversation through the
										// SDK, not just the pressed one.
										EMChatManager.getInstance().clearConversation(HXUserId);
										refresh();
									}
								});
						break;
	
					default:
						break;
					}
				}catch(Exception e){
				}
			}
			}).show();
	}

}
