/*
 * Checks the picture cutter. A 400 by 300 PNG written into the app cache is opened with a
 * requested size of 120 by 120. The cut frame is drawn once so that it gets placed. The send
 * button must then finish with RESULT_OK and a path to a file that exists.
 */
package com.sytavia.manager.main.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sytavia.manager.R;

import java.io.File;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cutting a picture to the size a caller asks for. */
@RunWith(RobolectricTestRunner.class)
public class ImageTest {

	/** A 400 x 300 PNG, as a camera or album would leave. */
	private static String picture() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		// ImageIO writes real PNG bytes to disk on the JVM, giving the activity a file it can
		// decode; the picture is larger than the target and not square, so producing 120 by 120
		// means scaling and cutting.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	@Test
	public void cutterReturnsAPictureOfTheAskedSize() throws Exception {
		CutImageActivity cut = Robolectric.buildActivity(CutImageActivity.class, new Intent().putExtra("path", picture())
				.putExtra("width", 120).putExtra("height", 120).putExtra("class", Activity.class.getName())).setup().get();
		CutView frame = (CutView) cut.findViewById(R.id.image_cutview);
		// the frame is placed when the view first draws
		frame.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		Bitmap framed = frame.getResult();
		assertEquals(120, framed.getWidth());
		assertEquals(120, framed.getHeight());
		// The send handler does not read its view argument here, so null is passed.
		cut.sendButtonClick(null);
		assertTrue(cut.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
		String path = shadowOf(cut).getResultIntent().getStringExtra("path");
		assertNotNull(path);
		assertTrue(new File(path).isFile());
	}
}
