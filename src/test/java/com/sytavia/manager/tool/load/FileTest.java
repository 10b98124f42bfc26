/*
 * Checks attachments on the emulated storage. A file written to the SD card's download folder is
 * listed by the upload screen and uploaded. The returned annex URL is then downloaded into the
 * app's download path and must show on the downloads screen. A second test checks that a PDF in
 * the same folder is listed once the other-files tab is chosen. demo() prepares the logged-in
 * state, and row() finds a file by the path key of a list row's map.
 */
package com.sytavia.manager.tool.load;

import static com.sytavia.manager.TestSupport.waitFor;
import static com.sytavia.manager.MyCentreSupport.demo;
import static com.sytavia.manager.MyCentreSupport.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sytavia.manager.R;
import com.sytavia.manager.tool.util.FilePath;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Attachments: choose and upload one, download it again, see it among my downloads (the app's APK: UpdateTest). */
@RunWith(RobolectricTestRunner.class)
public class FileTest {

	@Test
	public void uploadedAttachmentDownloadsIntoMyDownloads() throws Exception {
		demo();
		// The folder is created under the SD card path that FilePath reports, which is where the
		// upload screen's lists look for files.
		File dir = new File(FilePath.getSdCardPath() + "/download");
		dir.mkdirs();
		byte[] text = "Agenda: budget, hiring.".getBytes(StandardCharsets.UTF_8);
		File plan = new File(dir, "plan.txt");
		Files.write(plan.toPath(), text);

		// class names the caller's activity, and a plain Activity suffices because the test reads
		// the result itself.
		FileUpLoadActivity upload = Robolectric.buildActivity(FileUpLoadActivity.class,
				new Intent().putExtra("class", Activity.class.getName())).setup().get();
		ListView list = (ListView) upload.findViewById(android.R.id.list);
		// the documents tab lists the file; the storage space comes from the server
		assertTrue(waitFor(() -> row(list, plan) >= 0 && (Long) field(upload, "storageSpace") > 0));
		// Selecting the row marks the file, and the send button then uploads it and finishes with
		// the annex URL in fileUrl.
		list.performItemClick(null, row(list, plan), 0);
		upload.sendButtonClick(new View(upload));
		assertTrue(waitFor(upload::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		Intent result = shadowOf(upload).getResultIntent();
		String url = result.getStringExtra("fileUrl");
		assertTrue(url, url.contains("/Annex/Download/"));

		// a page's download of that annex
		File copy = new File(FilePath.getDownloadPath(), "plan-copy.txt");
		// Deleting any old copy first means the isFile check below proves this download, not a
		// leftover from an earlier run.
		copy.delete();
		// The annex key is the text after the last slash, so a URL ending in /Annex/Download/abc
		// gives abc. The expected size is the byte count that was uploaded.
		new DownLoadNotification(upload).loadfile(url.substring(url.lastIndexOf('/') + 1), "plan-copy.txt", null, text.length);
		assertTrue(waitFor(copy::isFile));
		// Byte-for-byte equality shows that the upload and download round trip kept the content
		// intact.
		assertArrayEquals(text, Files.readAllBytes(copy.toPath()));
		MyDownLoadActivity mine = Robolectric.buildActivity(MyDownLoadActivity.class).setup().get();
		ListView downloads = (ListView) mine.findViewById(android.R.id.list);
		assertTrue(waitFor(() -> downloads.getAdapter() != null && downloads.getAdapter().getCount() >= 1));
	}

	@Test
	public void aPdfAmongTheDownloadsIsListedUnderOther() throws Exception {
		demo();
		File dir = new File(FilePath.getSdCardPath() + "/download");
		dir.mkdirs();
		File pdf = new File(dir, "report.pdf");
		Files.write(pdf.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));

		FileUpLoadActivity upload = Robolectric.buildActivity(FileUpLoadActivity.class,
				new Intent().putExtra("class", Activity.class.getName())).setup().get();
		// The other-files tab is chosen before searching, because that is where the PDF must
		// appear.
		upload.findViewById(R.id.my_upload_other).performClick();
		ListView list = (ListView) upload.findViewById(android.R.id.list);
		assertTrue(waitFor(() -> row(list, pdf) >= 0));
	}

	private static int row(ListView list, File file) {
		// The adapter is re-read on each pass since it may not be set yet. The loop compares
		// File.getPath() with the row map's path value and returns -1 when there is no adapter or
		// no match.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (file.getPath().equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("path"))) {
				return i;
			}
		}
		return -1;
	}
}
