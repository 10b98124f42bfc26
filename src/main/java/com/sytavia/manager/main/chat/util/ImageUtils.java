/*
 * Builds paths in FilePath.getImagePath from the file name after the last slash; null in gives
 * null out.
 */
package com.sytavia.manager.main.chat.util;

import com.sytavia.manager.tool.util.FilePath;

import java.io.File;

/**
 * Local places of chat pictures: a picture is kept in the image folder under the last segment of
 * its URL (as ShowChatImageActivity saves it), its thumbnail beside it with a "th" prefix.
 */
public class ImageUtils {

	public static String getImagePath(String remoteUrl) {
		if (remoteUrl == null)
			return null;
		// With no slash, lastIndexOf gives -1 and the whole string is used. Example: x/y/b.jpg
		// becomes the image folder plus "/b.jpg".
		return FilePath.getImagePath() + File.separator + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
	}

	public static String getThumbnailImagePath(String path) {
		if (path == null)
			return null;
		// Example: x/y/b.jpg gives the image folder plus "/thb.jpg".
		return FilePath.getImagePath() + File.separator + "th" + path.substring(path.lastIndexOf("/") + 1);
	}
}
