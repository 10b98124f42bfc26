// Stand-in for the card-scan SDK's SizeApplyTask: fits the preview surface to the picture's aspect ratio.
package unnamed;

import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import cn.meldetro.uploadSdk.MkxActivityCamera;

public class SizeApplyTask implements Runnable {
	private final SizeSelector selector;
	private final int width, height;

	public SizeApplyTask(SizeSelector selector, int width, int height) {
		this.selector = selector;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		SurfaceView v = ((MkxActivityCamera) selector.activity).drWindow.getSurfaceView();
		View parent = (View) v.getParent();
		int pw = parent.getWidth(), ph = parent.getHeight();
		if (pw == 0 || ph == 0) {
			return;
		}
		if ((float) pw / ph > (float) width / height) {
			pw = ph * width / height;
		} else {
			ph = pw * height / width;
		}
		v.setLayoutParams(new FrameLayout.LayoutParams(pw, ph, Gravity.CENTER));
	}
}
