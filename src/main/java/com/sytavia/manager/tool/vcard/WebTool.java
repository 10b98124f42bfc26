/*
 * Sends a fixed image file on external storage to another app's card-recognition intent action. It
 * passes the configured app id and turns off both the returned image and image processing.
 */
package com.sytavia.manager.tool.vcard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sytavia.manager.tool.util.OEMComfig;

import java.io.File;

public class WebTool {
	private static final int LANGUAGE_ChsSimp = 1, LANGUAGE_ChsTrad = 1 << 1,
			LANGUAGE_Japan = 1 << 2, LANGUAGE_Korean = 1 << 3, LANGUAGE_France = 1 << 4,
			LANGUAGE_Spain = 1 << 5, LANGUAGE_Portuguese = 1 << 6, LANGUAGE_Italy = 1 << 8,
			LANGUAGE_Dutch = 1 << 9, LANGUAGE_German = 1 << 7, LANGUAGE_Swedish = 1 << 13,
			LANGUAGE_Finnish = 1 << 14, LANGUAGE_Danish = 1 << 15, LANGUAGE_Norwegian = 1 << 16,
			LANGUAGE_Hungarian = 1 << 17;
	private static final int REQUEST_CODE_RECOGNIZE = 4097;

	public void sendToLocal(Activity activity) {
		Intent intent = new Intent("com.intsig.camcard.RECOG_CARD");

		Uri uri = Uri.fromFile(new File("/storage/sdcard0/card.jpg"));

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("api_key", OEMComfig.getOem().CARD_APP_ID);
		intent.putExtra("return_image", false);
		intent.putExtra("image_process", false);
		// Uses request code 1008, the code that CamCardDilaog.onActivityResult treats as a
		// recognition result.
		activity.startActivityForResult(intent, 1008);
	}

}
