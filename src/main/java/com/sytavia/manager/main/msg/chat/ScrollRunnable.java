/*
 * Shares its retry state with MsgChatActivity through lastChildCount, scrollOffset and
 * scrollHandler. Every run that does not post itself again ends in the activity's two clear
 * methods.
 */
package com.sytavia.manager.main.msg.chat;

/**
 * Scrolls the chat to its last row. While the rows are still being laid out (their number
 * changed since the last try) it tries again after 100 ms, five times at most.
 */
public class ScrollRunnable implements Runnable {
	private MsgChatActivity activity;

	public ScrollRunnable(MsgChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.listView != null && activity.adapter != null) {
			activity.listView.setSelection(activity.adapter.getCount() - 1);
			int count = activity.listView.getChildCount();
			// Retries only while the visible child count keeps changing; counts 4, 8, 8 stop at
			// the third run. scrollOffset caps the retries at 5, and a null handler stops at once.
			if (count != activity.lastChildCount && activity.scrollOffset < 5 && activity.scrollHandler != null) {
				activity.lastChildCount = count;
				activity.scrollOffset++;
				activity.scrollHandler.postDelayed(this, 100L);
				return;
			}
		}
		MsgChatActivity.clearScrollHandler(activity);
		MsgChatActivity.clearScrollRunnable(activity);
	}
}
