// Stand-in for the card-scan SDK's SizeSelector: picks camera picture and preview sizes by aspect ratio.
package unnamed;

import android.app.Activity;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

public class SizeSelector {
	public Camera.Size pictureSize;
	public Camera.Size previewSize;
	public final Activity activity;

	public SizeSelector(Activity activity) {
		this.activity = activity;
	}

	/** The largest size matching the first ratio that any size matches, or null. */
	public static Camera.Size selectSize(List<Camera.Size> sizes, ArrayList<AspectRatio> ratios) {
		if (sizes == null) {
			return null;
		}
		for (AspectRatio r : ratios) {
			Camera.Size best = null;
			for (Camera.Size s : sizes) {
				if (Math.abs((float) s.width / s.height - r.ratio) <= r.tolerance + 0.001f
						&& (best == null || s.width * s.height > best.width * best.height)) {
					best = s;
				}
			}
			if (best != null) {
				return best;
			}
		}
		return null;
	}
}
