// Stand-in for the card-scan SDK's CameraWindow: the capture screen's views (preview surface, shot picture, cancel/shutter/retake buttons), built in code.
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CameraWindow {
	private final FrameLayout content;
	private final SurfaceView surfaceView;
	private final ImageView previewImage;
	private final ImageButton shutter, cancel, retake;

	public CameraWindow(Activity activity) {
		content = new FrameLayout(activity);
		surfaceView = new SurfaceView(activity);
		content.addView(surfaceView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
		previewImage = new ImageView(activity);
		previewImage.setVisibility(View.GONE);
		content.addView(previewImage, new FrameLayout.LayoutParams(-1, -1));
		LinearLayout bar = new LinearLayout(activity);
		bar.setOrientation(LinearLayout.VERTICAL);
		cancel = button(activity, bar, android.R.drawable.ic_menu_close_clear_cancel);
		shutter = button(activity, bar, android.R.drawable.ic_menu_camera);
		retake = button(activity, bar, android.R.drawable.ic_menu_revert);
		retake.setVisibility(View.GONE);
		content.addView(bar, new FrameLayout.LayoutParams(-2, -1, Gravity.RIGHT));
	}

	private static ImageButton button(Activity activity, LinearLayout bar, int icon) {
		ImageButton b = new ImageButton(activity);
		b.setImageResource(icon);
		bar.addView(b, new LinearLayout.LayoutParams(-2, 0, 1f));
		return b;
	}

	public View getContentView() {
		return content;
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public View getShutterButton() {
		return shutter;
	}

	public View getCancelButton() {
		return cancel;
	}

	public View getRetakeButton() {
		return retake;
	}

	public ImageView getPreviewImage() {
		return previewImage;
	}

	public void release() {
		previewImage.setImageBitmap(null);
	}
}
