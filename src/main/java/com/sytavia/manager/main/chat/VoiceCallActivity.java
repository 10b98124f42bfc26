/*
 * Runs one voice call screen from the extras HXUserId, isComingCall, title, photo and loadOk. Call
 * state arrives on callStateListener, which moves to the UI thread and then updates the state
 * text, starts the timer on ACCEPTED or ends the call on DISCONNNECTED. Button clicks and failures
 * all end in endCall, which isEnded guards, so the record message is written once and the screen
 * finishes once. onDestroy removes the listener and resets the audio mode that onCreate set.
 */
package com.sytavia.manager.main.chat;

import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.sytavia.manager.BaseActivity;
import com.sytavia.manager.R;
import com.sytavia.manager.main.chat.util.Constant;
import com.sytavia.manager.tool.load.AsyncImageLoader;
import com.sytavia.manager.tool.util.Util;

/**
 * Easemob voice call with HXUserId: an outgoing one is made at once, an incoming one rings until
 * answered or declined. When the call ends a voice-call row is added to the conversation.
 */
public class VoiceCallActivity extends BaseActivity {
	private String HXUserId;
	private boolean isComingCall;
	private boolean isAccepted = false;
	private boolean isEnded = false;
	private TextView stateView;
	private Chronometer timeView;
	private Ringtone ringtone;
	/**
	 * The SDK calls this off the UI thread, so the switch runs through runOnUiThread.
	 */
	private EMCallStateChangeListener callStateListener = new EMCallStateChangeListener() {
		@Override
		public void onCallStateChanged(final CallState callState, CallError error) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (callState) {
					case CONNECTING:
						stateView.setText(R.string.chat_call_connecting);
						break;
					case CONNECTED:
						// An incoming call keeps its text until ACCEPTED; only the caller shows
						// the connected text.
						if (!isComingCall)
							stateView.setText(R.string.chat_call_connected);
						break;
					case ACCEPTED:
						onAccepted();
						break;
					case DISCONNNECTED:
						endCall();
						break;
					default:
						break;
					}
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_voice_call);
		Bundle bundle = getIntent().getExtras();
		HXUserId = bundle.getString("HXUserId");
		isComingCall = bundle.getBoolean("isComingCall");
		String title = bundle.getString("title");
		((TextView) findViewById(R.id.chat_call_name)).setText(Util.isEmptyOrNullString(title) ? HXUserId : title);
		String photo = bundle.getString("photo");
		// The photo loads only when loadOk is true and a photo URL is given; otherwise the
		// layout's image stays.
		if (bundle.getBoolean("loadOk") && !Util.isEmptyOrNullString(photo))
			new AsyncImageLoader().loadDrawable((ImageView) findViewById(R.id.chat_call_photo), photo, R.drawable.people_default);
		stateView = (TextView) findViewById(R.id.chat_call_state);
		timeView = (Chronometer) findViewById(R.id.chat_call_time);
		((AudioManager) getSystemService(AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_COMMUNICATION);
		// Registered before the call is made or answered, so no state change is missed.
		EMChatManager.getInstance().addVoiceCallStateChangeListener(callStateListener);
		if (isComingCall) {
			stateView.setText(R.string.chat_call_incoming);
			findViewById(R.id.chat_call_answer).setVisibility(View.VISIBLE);
			findViewById(R.id.chat_call_refuse).setVisibility(View.VISIBLE);
			findViewById(R.id.chat_call_hangup).setVisibility(View.GONE);
			// getRingtone may return null, for example when no default ringtone exists, so play is
			// guarded.
			ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			if (ringtone != null)
				ringtone.play();
		} else {
			stateView.setText(R.string.chat_call_calling);
			// If the call cannot start, a toast is shown and endCall records a not-connected row
			// and closes the screen.
			try {
				EMChatManager.getInstance().makeVoiceCall(HXUserId);
			} catch (Exception e) {
				Util.toast(_this, R.string.chat_call_failed);
				endCall();
			}
		}
	}

	public void answerClick(View v) {
		stopRing();
		findViewById(R.id.chat_call_answer).setVisibility(View.GONE);
		findViewById(R.id.chat_call_refuse).setVisibility(View.GONE);
		findViewById(R.id.chat_call_hangup).setVisibility(View.VISIBLE);
		// A failed answer shows a toast and ends the call the same way as a failed outgoing call.
		try {
			EMChatManager.getInstance().answerCall();
		} catch (Exception e) {
			Util.toast(_this, R.string.chat_call_failed);
			endCall();
		}
	}

	public void refuseClick(View v) {
		stopRing();
		// A failed reject is ignored; the call is ended here either way.
		try {
			EMChatManager.getInstance().rejectCall();
		} catch (Exception e) {
		}
		endCall();
	}

	public void hangupClick(View v) {
		// The SDK call is ended first, so a DISCONNNECTED state that follows finds isEnded already
		// set and does nothing.
		EMChatManager.getInstance().endCall();
		endCall();
	}

	@Override
	public void cancelButtonClick(View v) {
		hangupClick(v);
	}

	private void onAccepted() {
		stopRing();
		isAccepted = true;
		stateView.setText(R.string.chat_call_accepted);
		// The chronometer counts from now, so its text is the talk time since ACCEPTED.
		timeView.setBase(SystemClock.elapsedRealtime());
		timeView.setVisibility(View.VISIBLE);
		timeView.start();
	}

	/** Runs once: stops ringing and timing, keeps the call row and closes the screen. */
	private void endCall() {
		if (isEnded)
			return;
		isEnded = true;
		stopRing();
		timeView.stop();
		// Example: an accepted call stopped at 01:23 fills chat_call_duration with "01:23"; a call
		// never accepted gives chat_call_not_connected.
		String text = isAccepted ? getString(R.string.chat_call_duration, timeView.getText())
				: getString(R.string.chat_call_not_connected);
		// Built as a send message marked SUCCESS and only added to the conversation, not sent
		// here; the voice-call attribute marks it as a call row.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setReceipt(HXUserId);
		message.addBody(new TextMessageBody(text));
		message.setAttribute(Constant.MESSAGE_ATTR_IS_VOICE_CALL, "true");
		message.status = EMMessage.Status.SUCCESS;
		EMChatManager.getInstance().getConversation(HXUserId).addMessage(message);
		finish();
	}

	private void stopRing() {
		if (ringtone != null && ringtone.isPlaying())
			ringtone.stop();
	}

	@Override
	protected void onDestroy() {
		// Undoes onCreate by removing the listener and restoring normal audio mode, and stops any
		// ringing left if the screen closed some other way.
		EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
		((AudioManager) getSystemService(AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
		stopRing();
		super.onDestroy();
	}
}
