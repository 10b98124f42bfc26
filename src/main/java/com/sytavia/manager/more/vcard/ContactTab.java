/*
 * The order of these constants matters: the ordinals are the what codes that ContactLoader and
 * GroupClickListener compare.
 */
package com.sytavia.manager.more.vcard;

/**
 * Tabs of the address book; the ordinal is the tab value the loaded lists carry.
 */
public enum ContactTab {
	TOTALMEMBER, DEPART, DEPARTMEMBER, GROUP, GROUPMEMBER, OFTENMEMBER
}
