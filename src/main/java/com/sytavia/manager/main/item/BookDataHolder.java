/*
 * Filled on the loading thread and read by BookHandler once the message arrives.
 */
package com.sytavia.manager.main.item;

import com.sytavia.manager.entity.ContactBookEntity;

import java.util.List;

/**
 * What InviteJoinBookActivity shows: the phone's contacts, the ids already invited
 * (",id,id,") and the invitation text sent by SMS.
 */
public class BookDataHolder {
	List<ContactBookEntity> contacts;
	String record;
	String shareText;
}
