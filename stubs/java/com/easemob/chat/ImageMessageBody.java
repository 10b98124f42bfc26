// Stand-in for the Easemob SDK's ImageMessageBody; the relay keeps no separate thumbnail, so the thumbnail URL is the image URL.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
	ImageMessageBody() {
	}

	public ImageMessageBody(File file) {
		super(file);
	}

	public String getThumbnailUrl() {
		return remoteUrl;
	}
}
