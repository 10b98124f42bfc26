/*
 * MyHandler subclass that adds nothing but a constructor taking the owning screen.
 */
package com.sytavia.manager.tool.custom;

import com.sytavia.manager.BaseActivity;

/**
 * Handler of a screen of the MenuActivity stack; subclasses handle the messages in dealMsg,
 * which stops once the screen is destroyed.
 */
public class ChatListener extends MyHandler {

	public ChatListener(BaseActivity activity) {
		super(activity);
	}
}
