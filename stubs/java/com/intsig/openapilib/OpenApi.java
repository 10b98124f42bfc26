// Stand-in for the CamCard open API's OpenApi: the CamCard app is not on this device, so it reports not installed and starts no recognition.
package com.intsig.openapilib;

import android.app.Activity;
import android.content.Context;

public class OpenApi {
	public static OpenApi instance(String appKey, String userId) {
		return new OpenApi();
	}

	public boolean isCamCardInstalled(Context context) {
		return false;
	}

	public boolean isExistAppSupportOpenApi(Context context) {
		return false;
	}

	/** Where CamCard can be installed from. */
	public String getDownloadLink() {
		return "https://www.camcard.com/";
	}

	public boolean recognizeCardByCapture(Activity activity, int requestCode, OpenApiParams params) {
		return false;
	}

	public boolean recognizeCardByImage(Activity activity, String path, int requestCode, OpenApiParams params) {
		return false;
	}
}
