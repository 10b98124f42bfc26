/*
 * Reads its seven arguments in doInBackground and picks the thumbnail file if it exists, else a
 * full-size file, then decodes a small bitmap from it. onPostExecute shows the bitmap, caches it
 * under the thumbnail path and sets a click listener. That listener opens ShowChatImageActivity
 * with either a local file URI or the body's secret and remote path. With no usable file the task
 * returns null and leaves the ImageView untouched.
 */
package com.sytavia.manager.main.chat.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.sytavia.manager.main.chat.ShowChatImageActivity;
import com.sytavia.manager.tool.load.ImageCompress;

import java.io.File;

/**
 * Loads the thumbnail of a chat picture off the UI thread, keeps it in ImageCache and makes the
 * picture open ShowChatImageActivity. Arguments: thumbnail path, local full-size path, remote
 * URL (null for a sent picture with its file), chat type, ImageView, Activity, EMMessage.
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
	/**
	 * Requested width and height passed to ImageCompress.getSmallBitmap.
	 */
	private static final int THUMB_SIZE = 160;
	private String thumbnailPath;
	private String localFullSizePath;
	private String remotePath;
	private EMMessage.ChatType chatType;
	private ImageView iv;
	private Activity activity;
	private EMMessage message;

	@Override
	protected Bitmap doInBackground(Object... args) {
		// Arguments are cast by position, so a wrong order throws ClassCastException on the
		// background thread.
		thumbnailPath = (String) args[0];
		localFullSizePath = (String) args[1];
		remotePath = (String) args[2];
		chatType = (EMMessage.ChatType) args[3];
		iv = (ImageView) args[4];
		activity = (Activity) args[5];
		message = (EMMessage) args[6];
		// The thumbnail file comes first; if it does not exist yet, a full-size file is shrunk
		// instead, and with neither there is nothing to show.
		String path = existing(thumbnailPath);
		if (path == null)
			path = getFullSizeFile();
		if (path == null)
			return null;
		return new ImageCompress().getSmallBitmap(path, THUMB_SIZE, THUMB_SIZE);
	}

	@Override
	protected void onPostExecute(Bitmap image) {
		if (image == null)
			return;
		iv.setImageBitmap(image);
		// Cached under the thumbnail path even when the bitmap came from the full-size file.
		ImageCache.getInstance().put(thumbnailPath, image);
		iv.setClickable(true);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ShowChatImageActivity.class);
				// Looked up again at click time, because the full-size file may have been saved
				// after the thumbnail was shown.
				String path = getFullSizeFile();
				if (path != null) {
					intent.putExtra("uri", Uri.fromFile(new File(path)));
				} else {
					// With no local file, the viewer gets the body's secret and the remote path
					// instead.
					intent.putExtra("secret", ((ImageMessageBody) message.getBody()).getSecret());
					intent.putExtra("remotepath", remotePath);
				}
				// a received single-chat picture is acked when opened
				if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
						&& chatType != EMMessage.ChatType.GroupChat) {
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						message.isAcked = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				activity.startActivity(intent);
			}
		});
	}

	/** The full-size file: the given local path, else the file the SDK keeps for the body. */
	private String getFullSizeFile() {
		String path = existing(localFullSizePath);
		// The SDK's local URL is tried only for image bodies.
		if (path == null && message != null && message.getBody() instanceof ImageMessageBody)
			path = existing(((ImageMessageBody) message.getBody()).getLocalUrl());
		return path;
	}

	private static String existing(String path) {
		// Only a regular file counts; null, a missing path or a folder all give null.
		return path != null && new File(path).isFile() ? path : null;
	}
}
