/*
 * Drives the QR scanner through Robolectric's camera and surface shadows. The flow goes from the
 * more tab to the work-file home, which starts the scanner, then feeds synthetic preview frames
 * until a code is read and returned. Frames are NV21 with a QR code drawn into the luminance
 * plane, so the decoder sees exactly the text passed in. The home screen's handling of the result
 * is checked through the server's card holder list, before and after. A second test covers a host
 * without a camera: the hint text, and a cancelled result on back.
 */
package com.sytavia.manager.tool.qrcode;

import static com.sytavia.manager.MyCentreSupport.field;
import static com.sytavia.manager.TestSupport.phone;
import static com.sytavia.manager.TestSupport.waitFor;
import static com.sytavia.manager.more.Modules2Support.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sytavia.manager.R;
import com.sytavia.manager.TestSupport;
import com.sytavia.manager.more.MoreSaleActivity;
import com.sytavia.manager.more.vcard.VcardActivity;
import com.sytavia.manager.more.workfile.HomeActivity;
import com.sytavia.manager.more.workfile.VcardFolderActivity;
import com.sytavia.manager.tool.util.CONSTANT;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/** The QR code scanner, started by the work-file home screen to accept a colleague's card. */
@RunWith(RobolectricTestRunner.class)
public class CaptureaActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestSupport.startServer();
	}

	private static <T extends Activity> T build(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The host creates the scanner's preview surface. */
	private static void showSurface(CaptureaActivity scanner) {
		// The fake holder does not fire its callbacks by itself, and surfaceCreated is what lets
		// the scanner open the camera and start the preview.
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) scanner.findViewById(R.id.qrcode_preview))
				.getFakeSurfaceHolder();
		// The loop iterates over a copy, so callbacks that register or unregister while running do
		// not disturb it.
		for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks()))
			callback.surfaceCreated(surface);
	}

	/** An NV21 preview frame of the camera: white, with text as a QR code in its luminance unless text is null. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds width*height luminance bytes followed by half as many chroma bytes; for
		// example, 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// 0xFF in every byte makes the luminance plane white.
		Arrays.fill(data, (byte) 0xFF);
		if (text != null) {
			// The code is a square whose side is the preview height, drawn from the top-left
			// corner, so it fits as long as the width is at least the height.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
			for (int y = 0; y < code.getHeight(); y++)
				for (int x = 0; x < code.getWidth(); x++)
					if (code.get(x, y))
						data[y * size.width + x] = 0;
		}
		return data;
	}

	private static String cardHolder() throws Exception {
		// A fresh VcardFolderActivity is built on each call, and the list is read through its
		// page's own request.
		return TestSupport.pagePost(build(VcardFolderActivity.class, new Intent()), "Common/WorkFile/GetCardHolderList", "");
	}

	@Test
	public void aColleaguesCardIsAcceptedByScanningItsCode() throws Exception {
		TestSupport.loggedIn();
		// The card must be absent before the scan, so that the last check shows this flow is what
		// added it.
		assertFalse(cardHolder().contains("陈杰"));
		// more tab, Work files, "accept a card by QR"
		MoreSaleActivity more = build(MoreSaleActivity.class, new Intent());
		View items = more.findViewById(R.id.more_lay);
		assertTrue(waitFor(() -> {
			// The more screen reveals its items later, so the main looper is advanced in 100 ms
			// steps to let posted work run until they are visible.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return items.getVisibility() == View.VISIBLE;
		}));
		more.findViewById(R.id.more_workfile).performClick();
		Intent next = started(more);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		HomeActivity home = build(HomeActivity.class, next);
		// acceptVcard, called as the home page calls it, starts the scanner.
		phone(home, "acceptVcard");
		Intent scan = started(home);
		assertEquals(CaptureaActivity.class.getName(), scan.getComponent().getClassName());

		// the host has a back camera
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		CaptureaActivity scanner = build(CaptureaActivity.class, scan);
		showSurface(scanner);
		// camera is a private field read by reflection, and it is set only after surfaceCreated.
		Camera camera = (Camera) field(scanner, "camera");
		ShadowCamera shadow = shadowOf(camera);
		assertTrue(shadow.isPreviewing());

		// a frame with no code: the scanner stays and hands its buffer back for the next frame
		shadow.invokePreviewCallback(frame(camera, null));
		// The buffer count reaching 2 shows the buffer was handed back after the failed decode.
		// That happens asynchronously, hence the wait.
		assertTrue(waitFor(() -> shadow.getAddedCallbackBuffers().size() == 2));
		assertFalse(scanner.isFinishing());

		// 陈杰's card link, as his card's QR code shares it
		String link = CONSTANT.APPFONT_URL + "card/home/index2?key=1001_e_4_1";
		// A frame carrying the link makes the scanner finish with RESULT_OK, with the decoded text
		// in the result extra.
		shadow.invokePreviewCallback(frame(camera, link));
		assertTrue(waitFor(scanner::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertEquals(link, shadowOf(scanner).getResultIntent().getStringExtra("result"));

		// the home screen files the card and opens it
		shadowOf(home).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		// The home screen answers the result by starting VcardActivity with empId 4, and the card
		// then appears in the holder list.
		Intent card = started(home);
		assertEquals(VcardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("4", card.getStringExtra("empId"));
		assertTrue(cardHolder().contains("陈杰"));
	}

	@Test
	public void withoutACameraTheScannerSaysSoAndBackCancels() {
		TestSupport.loggedIn();
		// No camera info is added in this test, so the scanner gets no camera and its field stays
		// null.
		CaptureaActivity scanner = build(CaptureaActivity.class, new Intent());
		showSurface(scanner);
		assertNull(field(scanner, "camera"));
		assertEquals(scanner.getString(R.string.qrcode_start_error),
				((TextView) scanner.findViewById(R.id.qrcode_hint)).getText().toString());
		// Back without a scan ends with RESULT_CANCELED, so the caller can tell a cancel apart
		// from a result.
		scanner.onBackPressed();
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
	}
}
