// Stand-in for the WeChat SDK's WXImageObject.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imageUrl;
	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
