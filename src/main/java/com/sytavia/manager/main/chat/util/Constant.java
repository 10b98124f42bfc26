/*
 * String keys shared by the chat code: ids of special contact list items, the account id of system
 * messages, attribute names and an account-removed flag. ChatCache uses ADMIN to skip detail
 * lookups.
 */
package com.sytavia.manager.main.chat.util;

public class Constant {
    /** 联系人页面条目-申请与通知 */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /** 联系人页面条目-群聊 */
    public static final String GROUP_USERNAME = "item_groups";
    /** 系统消息 */
    public static final String ADMIN = "admin";

    public static final String ATTRIBUTE_CORP = "corpId";
	public static final String ATTRIBUTE_ID = "userId";
	public static final String ATTRIBUTE_NAME = "name";
    
	//消息中的属性-是否是音频通话
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	//消息中的属性-是否是视频通话
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	
	//账号被移除
    public static final String ACCOUNT_REMOVED = "account_removed";
}
