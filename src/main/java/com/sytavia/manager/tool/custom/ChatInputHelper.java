/*
 * FaceUtils bound to one context and edit box, which go to the base constructor unchanged.
 */
package com.sytavia.manager.tool.custom;

import android.content.Context;
import android.widget.EditText;

import com.sytavia.manager.tool.util.FaceUtils;

/**
 * Puts the faces picked in a FacePanel into one edit box.
 */
public class ChatInputHelper extends FaceUtils {

	public ChatInputHelper(Context context, EditText editText) {
		super(context, editText);
	}
}
