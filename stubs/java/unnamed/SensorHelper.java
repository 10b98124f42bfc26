// Stand-in for the card-scan SDK's SensorHelper: the steadiness sensor is not used, so updates change nothing.
package unnamed;

import android.app.Activity;

public class SensorHelper {
	public SensorHelper(Activity activity) {
	}

	public void update(boolean paused, SensorListener listener) {
	}
}
