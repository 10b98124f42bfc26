/*
 * Each voice row gets its own listener, while the static isPlaying and currentPlayListener say
 * which one is playing across the whole list. onClick first stops the current player, then plays
 * its own message's file when the message is sent or fully received. stopPlayVoice runs on a
 * second tap, on completion or from another listener; it releases the player, resets the icon and
 * refreshes the adapter. The host activity must be a ChatActivity, whose playMsgId holds the id of
 * the message playing.
 */
package com.sytavia.manager.main.chat.util;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.sytavia.manager.R;
import com.sytavia.manager.main.chat.ChatActivity;
import com.sytavia.manager.tool.util.Util;

import java.io.File;

/**
 * Plays a voice message on tap; one plays at a time, a second tap on the playing one stops it.
 * A received one is marked listened (its red dot goes) and, in a single chat, acked.
 */
public class VoicePlayClickListener implements View.OnClickListener {
	/**
	 * True while some listener's player runs; playVoice sets it and stopPlayVoice clears it.
	 */
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	private EMMessage message;
	private VoiceMessageBody voiceBody;
	private ImageView voiceIconView;
	private ImageView iv_read_status;
	private BaseAdapter adapter;
	private Activity activity;
	private MediaPlayer mediaPlayer = null;
	private AnimationDrawable voiceAnimation = null;

	public VoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status,
			BaseAdapter adapter, Activity activity, String username) {
		this.message = message;
		this.voiceBody = (VoiceMessageBody) message.getBody();
		this.voiceIconView = v;
		this.iv_read_status = iv_read_status;
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// The comparison comes before stopping because stopPlayVoice clears playMsgId. A tap
			// on the playing row only stops it; a tap on another row stops the old one and goes on
			// to play.
			boolean same = message.getMsgId().equals(((ChatActivity) activity).playMsgId);
			currentPlayListener.stopPlayVoice();
			if (same)
				return;
		}
		String path = voiceBody.getLocalUrl();
		// A sent message plays its local file; a received one plays only once its status is
		// SUCCESS.
		if (message.direct == EMMessage.Direct.SEND || message.status == EMMessage.Status.SUCCESS) {
			if (path != null && new File(path).isFile())
				playVoice(path);
			else
				Util.toast(activity, R.string.chat_voice_not_found);
		} else if (message.status == EMMessage.Status.INPROGRESS) {
			Util.toast(activity, R.string.chat_voice_downloading);
		} else {
			Util.toast(activity, R.string.chat_voice_not_found);
		}
	}

	public void stopPlayVoice() {
		if (voiceAnimation != null)
			voiceAnimation.stop();
		// Sets the still drawable for the message's direction in place of the animation.
		voiceIconView.setImageResource(message.direct == EMMessage.Direct.RECEIVE
				? R.drawable.chat_received_voice_playing : R.drawable.chat_sent_voice_playing);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Clearing the shared state lets the next tap on any row start fresh.
		isPlaying = false;
		currentPlayListener = null;
		((ChatActivity) activity).playMsgId = null;
		adapter.notifyDataSetChanged();
	}

	private void playVoice(String filePath) {
		AudioManager audioManager = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		// Plays on the music stream through the loudspeaker in normal audio mode.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(filePath);
			// prepare is synchronous, so a bad or missing file throws here and reaches the catch
			// below.
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			// The shared state is set before start, so a tap on any row during playback finds this
			// listener.
			isPlaying = true;
			currentPlayListener = this;
			((ChatActivity) activity).playMsgId = message.getMsgId();
			mediaPlayer.start();
			showAnimation();
			if (message.direct == EMMessage.Direct.RECEIVE) {
				// Only received messages from a single chat are read-acked.
				if (!message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat) {
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						message.isAcked = true;
					} catch (Exception ex) {
						// left unacked; a later play tries again
					}
				}
				// A message is marked listened only once; its read-status dot, when the row has
				// one, is hidden at the same time.
				if (!message.isListened()) {
					if (iv_read_status != null)
						iv_read_status.setVisibility(View.INVISIBLE);
					EMChatManager.getInstance().setMessageListened(message);
				}
			}
		} catch (Exception e) {
			// On failure the half-built player is released and isPlaying is cleared before the
			// toast.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			isPlaying = false;
			Util.toast(activity, R.string.chat_voice_not_found);
		}
	}

	private void showAnimation() {
		voiceIconView.setImageResource(message.direct == EMMessage.Direct.RECEIVE
				? R.anim.voice_received_icon : R.anim.voice_sent_icon);
		// The drawable is kept so that stopPlayVoice can stop the animation later.
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}
}
