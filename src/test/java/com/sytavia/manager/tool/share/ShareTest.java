/*
 * Checks the share pop-up of two screens. The app share shows only some channels and sends an SMS
 * with the download link, which the stub server answers with the download page. The version-notes
 * share copies its URL to the clipboard and shows a QR dialog, and the notes' update button starts
 * the package download. click() clears the recorded starts first, so the intent it returns is the
 * one its button caused, or null when the button starts nothing.
 */
package com.sytavia.manager.tool.share;

import static com.sytavia.manager.TestSupport.page;
import static com.sytavia.manager.MyCentreSupport.demo;
import static com.sytavia.manager.TestSupport.dropStarts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.load.DownLoadApkActivity;
import com.sytavia.manager.tool.load.VersionActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sharing the app and a version's notes: SMS, copied link, QR code; the download page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static Intent click(android.app.Activity activity, Dialog pop, int id) {
		// Without dropStarts, an intent recorded by an earlier step could be mistaken for the one
		// this click starts.
		dropStarts();
		pop.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void appIsSharedBySmsWithTheDownloadLink() throws Exception {
		demo();
		ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
		share.shareBtnClick(null);
		// The share button shows the pop-up as a Dialog, taken here as the latest one shown.
		Dialog pop = ShadowDialog.getLatestDialog();
		// this screen offers WeChat and SMS only
		assertEquals(View.GONE, pop.findViewById(R.id.share_lay_qrcode).getVisibility());
		assertEquals(View.GONE, pop.findViewById(R.id.share_lay_copy).getVisibility());
		// The SMS goes out through ACTION_SENDTO, with the message text in sms_body.
		Intent sms = click(share, pop, R.id.share_sms);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		String body = sms.getStringExtra("sms_body");
		assertTrue(body, body.contains("http://site.mainsite.example/download/index?aid=1001&uid=1"));

		// the link answers with the download page
		try (InputStream in = new URL("http://site.mainsite.example/download/index?aid=1001&uid=1").openStream()) {
			// The download page must point to the package download path.
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("/apkdownload"));
		}
	}

	@Test
	public void versionNotesShareByCopiedLinkAndQrCode() {
		demo();
		String url = "http://www.mainsite.example/mobile/appguide";
		VersionActivity notes = Robolectric.buildActivity(VersionActivity.class,
				new Intent().putExtra("url", url).putExtra("version", "2.2")).setup().get();
		// The notes screen loads the passed url unchanged.
		assertEquals(url, page(notes));

		notes.shareBtnClick(null);
		// Copying starts no activity, so click returns null; the URL goes to the clipboard
		// instead.
		assertTrue(click(notes, ShadowDialog.getLatestDialog(), R.id.share_copy) == null);
		ClipboardManager clip = (ClipboardManager) notes.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());

		// The share pop-up is opened again for the QR code choice.
		notes.shareBtnClick(null);
		click(notes, ShadowDialog.getLatestDialog(), R.id.share_qrcode);
		Dialog qr = ShadowDialog.getLatestDialog();
		// The QR choice shows a QrcodeDialog instead of starting an activity.
		assertTrue(qr instanceof QrcodeDialog && qr.isShowing());

		notes.updateClick(null);
		assertEquals(DownLoadApkActivity.class.getName(), shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
	}
}
