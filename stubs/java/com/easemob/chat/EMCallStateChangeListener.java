// Stand-in for the Easemob SDK's call state listener (voice calls are not part of the stand-in cloud).
package com.easemob.chat;

public interface EMCallStateChangeListener {
	enum CallState {
		CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED
	}

	/**
	 * CallError has no values in this stub, so no call error can be named; the SDK names the
	 * reasons a call fails.
	 */
	enum CallError {
	}

	void onCallStateChanged(CallState callState, CallError error);
}
