// Stand-in for the card-scan SDK's CameraHolder: parameter access to the open camera.
package unnamed;

import android.hardware.Camera;

public class CameraHolder {
	private final Camera camera;

	CameraHolder(Camera camera) {
		this.camera = camera;
	}

	/** Null when the camera cannot give them. */
	public Camera.Parameters getParameters() {
		try {
			return camera.getParameters();
		} catch (RuntimeException e) {
			return null;
		}
	}

	public void setParameters(Camera.Parameters params) {
		try {
			camera.setParameters(params);
		} catch (RuntimeException e) {
			// the camera refused a value; it keeps its own
		}
	}
}
