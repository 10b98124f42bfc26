package com.sytavia.manager.entity.vcard;

/**
 * A department or group of the address book; the same as the contact book's one.
 */
public class GroupEntity extends com.sytavia.manager.entity.contact.GroupEntity {
}
