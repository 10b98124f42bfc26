/*
 * Covers the version check and the package download. The stub server is restarted for this class
 * to announce a newer version, and restored afterwards. The test presses the settings screen's
 * check and expects the update offer, with its message and a visible release-notes button. It
 * accepts the offer and follows the started DownLoadApkActivity to its install intent. Finally it
 * opens the stored APK as a zip and confirms the manifest names the announced version.
 */
package com.sytavia.manager.tool.load;

import static com.sytavia.manager.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.main.my.set.SettingActivity;

import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The update, with stubs/server started to announce a newer version (README): the check offers it,
 * the download stores its package.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@BeforeClass
	public static void newerVersion() throws Exception {
		// The restart makes the stub announce an update, and its second argument, 2.3, is the
		// version the dialog and the stored manifest must show.
		TestSupport.restartServer("80", "2.3");
	}

	@AfterClass
	public static void sameVersion() throws Exception {
		// Restoring the usual server keeps later test classes from being offered the update.
		TestSupport.restartServer();
	}

	@Test
	public void checkOffersTheNewVersionAndTheDownloadStoresItsPackage() throws Exception {
		TestSupport.loggedIn();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.set_version_check).performClick();
		// The check runs asynchronously, so the dialog exists only after the server's reply.
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The expected message is built from the installed 2.2 and the offered 2.3 through the
		// same string resource.
		assertEquals(settings.getString(R.string.version_update_msg, "2.2", "2.3"), shadowOf(offer).getMessage().toString());
		// the release notes are offered too
		assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the offer starts the download screen rather than downloading in place.
		Intent download = TestSupport.nextStarted(settings);
		assertEquals(DownLoadApkActivity.class.getName(), download.getComponent().getClassName());

		DownLoadApkActivity apk = Robolectric.buildActivity(DownLoadApkActivity.class, download).setup().get();
		// The download screen, built from that same intent, ends by starting ACTION_VIEW on the
		// stored package.
		Intent install = TestSupport.nextStarted(apk);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getDataString(), install.getDataString().endsWith("/zztx/zztx.apk"));
		// The stored file is opened as a zip, and the text of its AndroidManifest.xml entry must
		// carry versionName='2.3'.
		try (ZipFile stored = new ZipFile(install.getData().getPath())) {
			String manifest = new String(stored.getInputStream(stored.getEntry("AndroidManifest.xml")).readAllBytes(),
					StandardCharsets.UTF_8);
			assertTrue(manifest, manifest.contains("versionName='2.3'"));
		}
	}
}
