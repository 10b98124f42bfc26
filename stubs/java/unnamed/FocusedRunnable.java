// Stand-in for the card-scan SDK's FocusedRunnable: enables the shutter once the camera can focus.
package unnamed;

import cn.meldetro.uploadSdk.MkxActivityCamera;

public class FocusedRunnable implements Runnable {
	private final MkxActivityCamera activity;

	public FocusedRunnable(MkxActivityCamera activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.drWindow.getShutterButton().setEnabled(true);
	}
}
