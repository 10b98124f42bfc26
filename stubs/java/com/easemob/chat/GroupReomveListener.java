// Stand-in for the Easemob SDK's GroupReomveListener: a group listener that only has to handle removal and dismissal.
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;

public abstract class GroupReomveListener implements EMGroupChangeListener {
	@Override
	public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
	}

	@Override
	public void onInvitationAccpted(String groupId, String inviter, String reason) {
	}

	@Override
	public void onInvitationDeclined(String groupId, String invitee, String reason) {
	}

	@Override
	public void onApplicationReceived(String groupId, String groupName, String applyer, String reason) {
	}

	@Override
	public void onApplicationAccept(String groupId, String groupName, String accepter) {
	}

	@Override
	public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason) {
	}
}
