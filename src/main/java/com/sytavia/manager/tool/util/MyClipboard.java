/*
 * Copies text to the system clipboard as a plain-text clip and confirms it with a short toast.
 */
package com.sytavia.manager.tool.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.sytavia.manager.R;

/**
 * Puts text on the system clipboard.
 */
public class MyClipboard {
	/**
	 * Copies the text and says so in a toast.
	 */
	public void copy(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The new clip replaces the previous primary clip.
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
		Toast.makeText(context, R.string.copy_ok, Toast.LENGTH_SHORT).show();
	}
}
