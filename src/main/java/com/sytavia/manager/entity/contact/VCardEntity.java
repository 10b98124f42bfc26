package com.sytavia.manager.entity.contact;

/**
 * A parsed vCard; the same as the address book's one.
 */
public class VCardEntity extends com.sytavia.manager.entity.vcard.VCardEntity {
}
