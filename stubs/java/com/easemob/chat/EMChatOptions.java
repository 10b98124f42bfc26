// Stand-in for the Easemob SDK's EMChatOptions; requireAck and requireDeliveryAck decide which receipts the stand-in sends.
package com.easemob.chat;

import android.net.Uri;

public class EMChatOptions {
	boolean requireAck = true;
	boolean requireDeliveryAck;
	private Uri notifyRingUri;

	/**
	 * These empty setters ignore their value, unlike the SDK, which stores each option.
	 */
	public void setAcceptInvitationAlways(boolean value) {
	}

	public void setUseRoster(boolean value) {
	}

	public void setNotifyBySoundAndVibrate(boolean value) {
	}

	public void setNoticeBySound(boolean value) {
	}

	public void setNoticedByVibrate(boolean value) {
	}

	public void setUseSpeaker(boolean value) {
	}

	public void setRequireAck(boolean value) {
		requireAck = value;
	}

	public void setRequireDeliveryAck(boolean value) {
		requireDeliveryAck = value;
	}

	public void setNotifyRingUri(Uri uri) {
		notifyRingUri = uri;
	}

	public Uri getNotifyRingUri() {
		return notifyRingUri;
	}
}
